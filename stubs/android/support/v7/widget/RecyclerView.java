// Stand-in for the obfuscated support library's RecyclerView: hands on to androidx.recyclerview.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An adapter. */
    public static abstract class a<VH extends u> extends Adapter<VH> {

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        public abstract int a();

        public int a(int position) {
            return 0;
        }

        public void a(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        public void d() {
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return a(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            a(holder, position);
        }

        @Override
        public int getItemCount() {
            return a();
        }

        @Override
        public int getItemViewType(int position) {
            return a(position);
        }

        @Override
        public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
            a((RecyclerView) recyclerView);
        }
    }

    /** A view holder. */
    public static abstract class u extends ViewHolder {

        public u(View itemView) {
            super(itemView);
        }
    }
}
