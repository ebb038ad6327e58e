/*
 * Introductory onboarding screen: an auto-advancing carousel of three images plus an OK button
 * that moves to the next page, with the skip button hidden. The adapter reports 1000 pages and
 * cycles three drawables by position mod 3, and the pager starts on page 1. swipeToNextPage posts
 * a move one page forward or back after 2 s. Each page selection cancels any pending move and
 * schedules the next one, so the carousel runs as a self-renewing chain on the shared handler.
 * mDirection flips at either end, so the movement reverses; onDestroy clears the handler.
 */
package com.zalnevan.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnevan.onboarding.views.SlowAutoSwipeViewPager;
import com.zalnevan.zalnevan.R;

public class OnboardingExperienceFragment extends GenericOnboardingFragment {

    private static final String SCREEN_NAME = "onboarding_introduction";
    public static final String TAG = "OnboardingExperienceFragment";
    private static final long VIEWPAGER_SCREEN_DURATION = 2000;

    /**
     * True moves forward, false backward; flipped only at either end of the adapter's range.
     */
    private boolean mDirection = true;

    /**
     * Holds the pending auto-swipe; bound to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    private SlowAutoSwipeViewPager mViewPager;
    private PagerAdapter mAdapter;

    private void initializeViewPager() {
        mAdapter = new ExperienceCardsAdapter(getOnboardingActivity());

        mViewPager.setAdapter(mAdapter);
        // Keeps four pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
        // Posted so the width is known. 10% side padding with clipToPadding off lets the
        // neighbouring cards show; a 1080 px pager gets 108 px on each side.
        mViewPager.post(() -> {
            int width = mViewPager.getWidth();
            mViewPager.setPadding((int) (width * 0.1), 0, (int) (width * 0.1), 0);
            mViewPager.setClipToPadding(false);
        });
        // Starting at 1 leaves a page to the left; position 1 shows the page1 drawable.
        mViewPager.setCurrentItem(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Cancelling first keeps only one swipe pending, so a manual swipe restarts the 2
                // s timer.
                handler.removeCallbacksAndMessages(null);
                swipeToNextPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        // The listener is added after setCurrentItem(1), so this call is what starts the chain.
        swipeToNextPage(mViewPager.getCurrentItem());

    }

    private void setupBottomLayout(View view) {
        view.findViewById(R.id.onboarding_bottom_layout_skip_button).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.onboarding_bottom_layout_ok_button).setOnClickListener(
                (v) -> {
                    getOnboardingActivity().goToNextPage();
                }
        );
    }

    public static OnboardingExperienceFragment newInstance() {
        OnboardingExperienceFragment fragment = new OnboardingExperienceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void animateEntrance() {
        super.animateEntrance();
    }

    @Override
    protected String getOnboardingScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onboarding_experience, container, false);
        mViewPager = (SlowAutoSwipeViewPager) v.findViewById(R.id.onboarding_experience_viewpager);
        setupBottomLayout(v);
        initializeViewPager();
        return v;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class ExperienceCardsAdapter extends PagerAdapter {

        /**
         * Large fixed count that makes three images appear to repeat.
         */
        private final int LOOPS_COUNT = 1000;
        private final Context mContext;

        public ExperienceCardsAdapter(OnboardingActivity context) {
            mContext = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return LOOPS_COUNT;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(this.mContext);
            // Position mod 3 maps 0 to page3, 1 to page1 and 2 to page2, so positions 1, 2 and 3
            // show page1, page2 and page3.
            switch(position%3) {
                case 0:
                    imageView.setImageResource(R.drawable.onboarding_experience_page3);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.onboarding_experience_page1);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.onboarding_experience_page2);
                    break;
            }
            container.addView(imageView, 0);
            return imageView;
        }
    }

    /**
     * position is captured when the move is posted. At index 999 going forward, the direction
     * flips and the pager moves to 998; at 0 going back, it flips and moves to 1. Exceptions
     * thrown during the move are swallowed.
     */
    public void swipeToNextPage(int position) {
        handler.postDelayed(() -> {
            try {
                if ((mAdapter != null) && (mViewPager.getAdapter().getCount() > 0)) {
                    if (mDirection) {
                        if (position < mAdapter.getCount() - 1) {
                            mViewPager.setCurrentItem(position + 1, true);
                        } else {
                            mDirection = !mDirection;
                            mViewPager.setCurrentItem(position - 1, true);
                        }
                    } else {
                        if (position > 0) {
                            mViewPager.setCurrentItem(position - 1, true);
                        } else {
                            mDirection = !mDirection;
                            mViewPager.setCurrentItem(position + 1, true);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }, VIEWPAGER_SCREEN_DURATION);
    }

}
