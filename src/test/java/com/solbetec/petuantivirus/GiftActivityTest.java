/*
 * Exercises the gift screen in two setups. With the bundled assets, it checks three tabs of two
 * gifts each, a cover sized to a dimension resource and an install button that opens a store link.
 * With an AssetManager holding none of the app's assets, it checks that GiftLoader reports an
 * empty list and that the screen hides its progress bar and pager and shows a toast. grid reaches
 * a tab's RecyclerView through the BaseFragment at that index and its currentFragment, so it
 * relies on the fragment manager listing the pages in tab order.
 */
package com.solbetec.petuantivirus;

import static com.solbetec.petuantivirus.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solbetec.petuantivirus.fragments.BaseFragment;
import com.solbetec.petuantivirus.giftt.GiftActivity;
import com.solbetec.petuantivirus.giftt.loader.GiftLoader;
import com.solbetec.petuantivirus.giftt.models.Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    /** A gift screen whose assets hold no gift list. */
    public static class NoGiftsActivity extends GiftActivity {
        @Override
        public AssetManager getAssets() {
            try {
                // A reflectively built AssetManager carries none of the app's assets, so opening
                // the gift list fails as if it were missing; the checked reflection exception is
                // wrapped so getAssets keeps its signature.
                return AssetManager.class.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static RecyclerView grid(GiftActivity activity, int tab) {
        // getFragments lists the added fragments in order; the cast fails if any other fragment
        // sits at that index.
        BaseFragment page = (BaseFragment) activity.getSupportFragmentManager().getFragments().get(tab);
        return page.currentFragment.getView().findViewById(R.id.recyclerViewGift);
    }

    @Test
    public void bundledGiftsFillThreeTabsWithCoversAndInstallOpensLink() {
        GiftActivity activity = Robolectric.buildActivity(GiftActivity.class).setup().visible().get();
        // await steps the looper until loading has ended and the pager is visible; the extra idle
        // then runs the pending layout passes that bind the grids' view holders.
        await(() -> activity.findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Games", tabs.getTabAt(2).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        for (int tab = 0; tab < 3; tab++)
            assertEquals(2, grid(activity, tab).getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null until the grid has been laid out, which is
        // why the idle above is needed.
        View cell = grid(activity, 2).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Puzzle Blocks", ((TextView) cell.findViewById(R.id.tvNameGift)).getText().toString());
        ImageView cover = cell.findViewById(R.id.imgCoverGift);
        int coverHeight = (int) activity.getResources().getDimension(R.dimen.layout_500);
        // The cover is loaded asynchronously and its height is set to the layout_500 dimension, so
        // both conditions are awaited together.
        await(() -> cover.getDrawable() != null && cover.getLayoutParams().height == coverHeight);

        cell.findViewById(R.id.btnInstall).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.puzzleblocks", view.getDataString());
    }

    @Test
    public void missingGiftListEndsProgressWithAMessage() {
        NoGiftsActivity activity = Robolectric.buildActivity(NoGiftsActivity.class).setup().get();
        AtomicReference<List<Gift>> loaded = new AtomicReference<>();
        // GiftLoader is called directly with a callback that stores the list, so the test can wait
        // on the callback rather than on the screen.
        new GiftLoader().loadGifts(activity, loaded::set);
        await(() -> loaded.get() != null);
        // One more simulated second lets the UI updates and the toast that follow the callback
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, loaded.get().size());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(activity.getString(R.string.no_gifts), ShadowToast.getTextOfLatestToast());
    }
}
