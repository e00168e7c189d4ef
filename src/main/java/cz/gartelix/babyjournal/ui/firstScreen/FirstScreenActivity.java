/*
 * Shows an intro pager of three pages and keeps its dot indicators and skip button in step with
 * the selected page. onCreate binds the views, attaches the page listener and then sets the
 * adapter, which builds each page fragment when the pager needs it. The skip button here and the
 * start button on the last page both finish this activity and open ChildrenActivity.
 */
package cz.gartelix.babyjournal.ui.firstScreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

/**
 * Activity which displays intro/explanation of the app.
 */
public class FirstScreenActivity extends BaseActivity {
    /**
     * This is the number of intro pages. The adapter's getCount() returns it, and both switch statements
     * handle positions 0 to 2 only, so changing it needs matching cases in each.
     */
    private static int pageCount = 3;

    /**
     * These fields must not be private, because the view binder assigns them directly.
     */
    @Bind(R.id.viewPager) ViewPager viewPager;
    @Bind(R.id.ivPageIndicator_1) ImageView  ivPageIndicator_1;
    @Bind(R.id.ivPageIndicator_2) ImageView  ivPageIndicator_2;
    @Bind(R.id.ivPageIndicator_3) ImageView  ivPageIndicator_3;
    @Bind(R.id.bSkip) Button bSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        // This must run after setContentView, since the binder looks the views up in the inflated
        // layout; until it runs, every bound field is null.
        ButterKnife.bind(this);

        FirstScreenPagerAdapter adapter = new FirstScreenPagerAdapter(getSupportFragmentManager());
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the PageChangeListener added in onCreate, so the pager keeps no reference to
        // this activity's inner listener after destruction.
        viewPager.clearOnPageChangeListeners();
    }

    @OnClick(R.id.bSkip)
    public void bSkipClick() {
        // finish only marks the activity for closing, so the startActivity call below still runs
        // from it. The intro therefore leaves the back stack, and Back from ChildrenActivity does
        // not return here.
        finish();
        startActivity(new Intent(this, ChildrenActivity.class));
    }


    /**
     * Keeps the three indicator dots and the skip button in step with the page shown. Only
     * onPageSelected does any work; the other callbacks are left empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position 2 is the last page, which shows its own start button, so the skip button is
            // hidden there. Any position above 2 matches no case and leaves the indicators
            // unchanged.
            switch (position) {
                case 0:
                    ivPageIndicator_1.setImageResource(R.drawable.view_pager_indicator_dot_big);
                    ivPageIndicator_2.setImageResource(R.drawable.view_pager_indicator_dot_small);
                    ivPageIndicator_3.setImageResource(R.drawable.view_pager_indicator_dot_small);
                    bSkip.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ivPageIndicator_1.setImageResource(R.drawable.view_pager_indicator_dot_small);
                    ivPageIndicator_2.setImageResource(R.drawable.view_pager_indicator_dot_big);
                    ivPageIndicator_3.setImageResource(R.drawable.view_pager_indicator_dot_small);
                    bSkip.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ivPageIndicator_1.setImageResource(R.drawable.view_pager_indicator_dot_small);
                    ivPageIndicator_2.setImageResource(R.drawable.view_pager_indicator_dot_small);
                    ivPageIndicator_3.setImageResource(R.drawable.view_pager_indicator_dot_big);
                    bSkip.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * FragmentPagerAdapter keeps the fragments it has created in the fragment manager and calls
     * getItem only when no fragment exists yet for a position, so each page is built once. The
     * class is non-static so that getItem can call the activity's getString.
     */
    public class FirstScreenPagerAdapter extends FragmentPagerAdapter {

        public FirstScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Returns null for any position outside 0 to 2. Positions stay in range only while getCount()
         * returns pageCount and this switch has a case for each page.
         */
        @Override
        public Fragment getItem(int position) {
            FirstScreenPageFragment page = null;
            switch (position) {
                case 0:
                    page = FirstScreenPageFragment.newInstance(R.drawable.onboarding_illustration_01, getString(R.string.onboardingMilestones));
                    break;
                case 1:
                    page = FirstScreenPageFragment.newInstance(R.drawable.onboarding_illustration_02, getString(R.string.onboardingFace));
                    break;
                case 2:
                    // The third page gets no image or text; the fragment shows only its start
                    // button there.
                    page = FirstScreenPageFragment.newJustButtonInstance();
                    break;
            }

            return page;
        }
    }

}
