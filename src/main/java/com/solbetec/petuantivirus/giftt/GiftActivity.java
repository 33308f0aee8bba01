/*
 * Shows gifts in three swipeable tabs. onCreate hides the tabs and pager behind a progress bar and
 * asks GiftLoader for gifts. The callback posts a runnable to the main looper 100 ms later. That
 * runnable sorts each gift by category into the featured, app or games list, then calls setupTabs
 * and reveals the tabs. setupTabs builds three tabs and three fragments over a ViewPager, links
 * tab taps and swipes in both directions, and adds a scale-and-fade page transformer. The three
 * category lists are filled only by that runnable and read by setupTabs, so sorting must finish
 * before setupTabs runs.
 */
package com.solbetec.petuantivirus.giftt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.adapter.TabPagerAdapter;
import com.solbetec.petuantivirus.giftt.loader.GiftLoader;
import com.solbetec.petuantivirus.giftt.fragment.AppFragment;
import com.solbetec.petuantivirus.giftt.fragment.FeaturedFragment;
import com.solbetec.petuantivirus.giftt.fragment.GamesFragment;
import com.solbetec.petuantivirus.giftt.models.Gift;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends AppCompatActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ProgressBar progressBar;

    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread and may change views
     * and the category lists there.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each list starts empty and grows only in the load callback. setupTabs casts them to
     * ArrayList, which holds because each is created as an ArrayList here.
     */
    private List<Gift> featuredGifts = new ArrayList<>();
    private List<Gift> gamesGifts = new ArrayList<>();
    private List<Gift> appGifts = new ArrayList<>();

    /**
     * Bounds for the page transformer in setupTabs. MIN_SCALE is the smallest scale a sliding page
     * shrinks to, and MIN_ALPHA is the alpha a page has at that scale.
     */
    public enum TransformerLimits {

        MIN_SCALE(0.85f), MIN_ALPHA(0.5f);

        private float value;

        TransformerLimits(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.action_gift_title));
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        progressBar = findViewById(R.id.progressBar);

        // Until the gifts arrive, only the progress bar is visible.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        new GiftLoader().loadGifts(this, new GiftLoader.LoadCallback() {
            @Override
            public void onGiftsLoaded(final List<Gift> gifts) {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        // An empty list ends the progress with a message; the tabs stay hidden.
                        if(gifts.size() != 0) {

                            for (int i = 0; i < gifts.size(); i++) {

                                Gift gift = gifts.get(i);
                                // A string switch: only the exact strings "featured" and "app" are
                                // matched, and every other category lands in gamesGifts.
                                // getCategory must not return null, since a string switch on null
                                // throws NullPointerException.
                                switch (gift.getCategory()) {
                                    case "featured":
                                        featuredGifts.add(gift);
                                        break;
                                    case "app":
                                        appGifts.add(gift);
                                        break;
                                    default:
                                        gamesGifts.add(gift);
                                        break;
                                }
                            }

                            // The fragments receive the lists when they are created, so setupTabs
                            // must come after the loop has filled them.
                            setupTabs();

                            tabLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(GiftActivity.this, R.string.no_gifts, Toast.LENGTH_LONG).show();
                        }
                    }
                };

                // Runs the sorting and UI update on the main thread 100 ms after the callback.
                handler.postDelayed(runnable, 100);
            }
        });
    }

    /**
     * Tabs are added in the order Featured, App, Games, matching the fragment array order, so tab
     * i and page i show the same category.
     */
    private void setupTabs() {

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.featured)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.app)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.games )));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        Fragment[] listFragments = new Fragment[] {
                FeaturedFragment.newInstance((ArrayList<Gift>) featuredGifts),
                AppFragment.newInstance((ArrayList<Gift>) appGifts),
                GamesFragment.newInstance((ArrayList<Gift>) gamesGifts)
        };
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), listFragments);
        viewPager.setAdapter(adapter);
        // With only three pages, a limit of 3 keeps every page's fragment alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Swiping a page moves the tab indicator, and the listener below makes tapping a tab move
        // the pager. Together they keep the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {

            }

            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            public void transformPage(View page, float position) {
                // position is the page's offset from centre: 0 is centred and -1 or 1 is one full
                // page away. Pages beyond that range are made invisible. Inside it, scale is
                // max(0.85, 1-|position|) and alpha rises linearly from 0.5 at scale 0.85 to 1 at
                // scale 1. For example, position 0.1 gives scale 0.9 and alpha 0.5+(0.05/0.15)*0.5
                // ≈ 0.667, while any |position| ≥ 0.15 gives scale 0.85 and alpha 0.5.
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                if (position < -1) {
                    page.setAlpha(0);
                } else if (position <= 1) {
                    float scaleFactor = Math.max(TransformerLimits.MIN_SCALE.getValue(), 1 - Math.abs(position));

                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Shifts a shrunk page back toward the centre, rightward for pages on the left
                    // and leftward for pages on the right. For example, a 1000×1600 page at scale
                    // 0.9 has horzMargin 50 and vertMargin 80, so it shifts by 50-40 = 10 px.
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    page.setAlpha(TransformerLimits.MIN_ALPHA.getValue() +
                            (scaleFactor - TransformerLimits.MIN_SCALE.getValue()) /
                                    (1-TransformerLimits.MIN_SCALE.getValue()) * (1 - TransformerLimits.MIN_ALPHA.getValue()));

                } else {
                    page.setAlpha(0);
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button closes the screen. The result still comes from the superclass call below.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
