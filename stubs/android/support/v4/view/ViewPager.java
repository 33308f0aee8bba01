// Stand-in for the obfuscated support library's ViewPager: hands on to androidx.viewpager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void a(boolean reverseDrawingOrder, final g transformer) {
        setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transformer.a(page, position);
            }
        });
    }

    /** A page transformer. */
    public interface g {
        void a(View page, float position);
    }
}
