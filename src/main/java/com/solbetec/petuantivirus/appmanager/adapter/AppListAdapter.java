/*
 * Binds a list of ApplicationInfo to a RecyclerView as one storage header row followed by one row
 * per app. Adapter position 0 is always the header with the total and free space. Every later
 * position p shows apps.get(p - 1), so the item count is the list size plus one, and an empty list
 * still shows the header. Rows take label, package name and icon from the PackageManager. The
 * showUninstall flag shows or hides the uninstall icon, and a tap on it reports the list index,
 * not the adapter position, to the listener.
 */
package com.solbetec.petuantivirus.appmanager.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbetec.petuantivirus.R;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so removals the owner makes in this list appear after
     * notifyDataSetChanged.
     */
    private List<ApplicationInfo> apps;
    private PackageManager packageManager;
    private OnUninstallClickListener listener;
    /**
     * The owner sets these before the adapter is attached; the setters don't notify, so later
     * changes appear only when the header is bound again.
     */
    private double totalSize;
    private double freeSize;
    private boolean showUninstall;

    public AppListAdapter(Context context, List<ApplicationInfo> apps, boolean showUninstall, OnUninstallClickListener listener) {
        this.apps = apps;
        this.packageManager = context.getPackageManager();
        this.listener = listener;
        this.showUninstall = showUninstall;
    }

    public double getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public double getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(double freeSize) {
        this.freeSize = freeSize;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Any view type other than TYPE_ITEM gets a header holder.
        if (viewType == ViewType.TYPE_ITEM.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_m, parent, false);
            viewHolder = new ItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_list_header_manager, parent, false);
            viewHolder = new HeaderHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            // Subtracts one to skip the header row.
            ApplicationInfo app = apps.get(position - 1);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.appNameView.setText(app.loadLabel(packageManager));
            itemHolder.packageNameView.setText(app.packageName);
            itemHolder.iconView.setImageDrawable(app.loadIcon(packageManager));

            if (showUninstall) {
                itemHolder.uninstallView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.uninstallView.setVisibility(View.GONE);
            }

            // The listener is attached even when the icon is hidden, and the index is fixed when
            // the row is bound: for example, adapter position 3 reports index 2.
            itemHolder.uninstallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUninstallClick(position - 1);
                    }
                }
            });
        } else {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // These are the GB figures already rounded by the caller, for example 11.44 GB.
            headerHolder.totalSizeView.setText(getTotalSize() + " GB");
            headerHolder.freeSizeView.setText(getFreeSize() + " GB");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return ViewType.TYPE_HEADER.getValue();
        else
            return ViewType.TYPE_ITEM.getValue();
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return apps.size() + 1;
    }

    /**
     * Values 1 and 2 are the view-type ids that RecyclerView passes back to onCreateViewHolder.
     */
    private enum ViewType {

        TYPE_HEADER(1), TYPE_ITEM(2);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        private TextView totalSizeView;
        private TextView freeSizeView;

        /**
         * Constructor of the holder class.
         *
         * @param itemView item view
         */
        HeaderHolder(View itemView) {
            super(itemView);

            totalSizeView = itemView.findViewById(R.id.tvTotalSize);
            freeSizeView = itemView.findViewById(R.id.tvFreeSize);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView appNameView;
        private TextView packageNameView;
        private ImageView iconView;
        private ImageView uninstallView;

        /**
         * Constructor of the holder class.
         *
         * @param itemView item view
         */
        ItemHolder(View itemView) {
            super(itemView);

            appNameView = itemView.findViewById(R.id.app_name);
            packageNameView = itemView.findViewById(R.id.app_paackage);
            iconView = itemView.findViewById(R.id.app_icon);
            uninstallView = itemView.findViewById(R.id.imgUninstall);
        }
    }

    /**
     * Receives the list index (adapter position minus one) of the row whose uninstall icon was
     * tapped.
     */
    public interface OnUninstallClickListener {
        void onUninstallClick(int position);
    }
}
