/*
 * Runs a three-card onboarding screen in a ViewPager. Each card change is tracked, stored in
 * mCurrentCard and shown with a circular reveal of that card's foreground view. When the reveal
 * ends, the matching background becomes the only visible one. The fragment is its own page
 * listener and page transformer, fading pages as they move. mCurrentCard and mOnAppStared survive
 * state saves, so the shown card and the finished start animation are restored. onAppStart swaps
 * the progress view for the get-started button, whose click tracks the current card and removes
 * the fragment.
 */
package com.ft.news.presentation.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ft.news.R;
import com.ft.news.domain.tracking.TrackerFactory;
import com.ft.news.domain.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.relex.circleindicator.CircleIndicator;

public class OnBoardingFragment extends Fragment implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Shared by transformPage for every page on every scroll frame; the reveal animators each
     * build their own interpolator instance.
     */
    private final TimeInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Zero-based index of the shown card, from 0 to 2; any other value makes upgradeBackgrounds
     * and onPageSelected throw.
     */
    private int mCurrentCard;
    /**
     * Set once the progress-to-button animation has started, so onAppStart runs it at most once,
     * including after a state restore.
     */
    private boolean mOnAppStared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = requireActivity().getWindow().getDecorView();
        // ORs the light status bar flag onto the existing flags rather than replacing them, so
        // other system UI settings are kept.
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (savedInstanceState != null) {
            // Keys are the class's string form plus the field name and must match those written in
            // onSaveInstanceState; the current field value is the fallback.
            mOnAppStared = savedInstanceState.getBoolean(getClass() + "mOnAppStared", mOnAppStared);
            mCurrentCard = savedInstanceState.getInt(getClass() + "mCurrentCard", mCurrentCard);
        } else {
            // Opening events are sent only on a fresh start, so a recreation such as a rotation is
            // not counted as another view. Card 0 is tracked directly here, while later cards are
            // tracked in onPageSelected.
            TrackerFactory.get(requireActivity()).track(TrackingEvent.builder()
                    .action("view")
                    .category("android-onboarding")
                    .build());

            trackCardView(0);
        }
    }

    private void trackCardView(int card) {
        Map<String, String> parameters = new HashMap<>();
        // The reported page is one-based: card 0 is sent as "1".
        parameters.put("page", String.valueOf(card + 1));
        TrackerFactory.get(requireActivity()).track(TrackingEvent.builder()
                .action("view-card")
                .category("android-onboarding")
                .parameters(parameters)
                .build());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(getClass() + "mOnAppStared", mOnAppStared);
        outState.putInt(getClass() + "mCurrentCard", mCurrentCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.onboarding_fragment_layout, container, false);

        ViewPager pager = layout.findViewById(R.id.pager);
        // The adapter is built from the pager view itself, the same view that was just looked up.
        pager.setAdapter(new ViewGroupPagerAdapter((ViewGroup) layout.findViewById(R.id.pager)));
        pager.addOnPageChangeListener(this);
        OverScrollDecoratorHelper.setUpOverScroll(pager);
        // The fragment also acts as the page transformer; false keeps the normal child drawing
        // order.
        pager.setPageTransformer(false, this);

        CircleIndicator indicator = layout.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        Button getStarted = layout.findViewById(R.id.get_started);
        // The start event reports the one-based card the user was on when leaving, for example "3"
        // from the last card.
        getStarted.setOnClickListener(v -> {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("page", String.valueOf(mCurrentCard + 1));
            TrackerFactory.get(requireActivity()).track(TrackingEvent.builder()
                    .action("start")
                    .category("android-onboarding")
                    .parameters(parameters)
                    .build());

            // Dismiss the onboarding screen with a fade out
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.anim.fade_out, 0, android.R.anim.fade_out)
                    .remove(OnBoardingFragment.this)
                    .commit();
        });

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Backgrounds are set to match the restored card before the pager is moved to that card,
        // so a recreated screen starts with the right background.
        upgradeBackgrounds();
        ((ViewPager)view.findViewById(R.id.pager)).setCurrentItem(mCurrentCard);
    }

    // Shows only the background that belongs to the current card
    private void upgradeBackgrounds() {
        // The view can be gone when this runs from the end of a reveal animation that finished
        // after the view was destroyed.
        if (getView() == null) {
            return;
        }

        View firstBg = getView().findViewById(R.id.background_first);
        View secondBg = getView().findViewById(R.id.background_second);
        View thirdBg = getView().findViewById(R.id.background_third);

        switch (mCurrentCard) {
            case 0:
                firstBg.setVisibility(View.VISIBLE);
                secondBg.setVisibility(View.INVISIBLE);
                thirdBg.setVisibility(View.INVISIBLE);
                break;
            case 1:
                firstBg.setVisibility(View.INVISIBLE);
                secondBg.setVisibility(View.VISIBLE);
                thirdBg.setVisibility(View.INVISIBLE);
                break;
            case 2:
                firstBg.setVisibility(View.INVISIBLE);
                secondBg.setVisibility(View.INVISIBLE);
                thirdBg.setVisibility(View.VISIBLE);
                break;
            default:
                throw new RuntimeException();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the click listener so the button no longer holds the lambda, which refers to this
        // fragment.
        Button getStarted = getView().findViewById(R.id.get_started);
        getStarted.setOnClickListener(null);
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages a full width or more from the centre are hidden, and the centred page is fully
        // opaque.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0F);
        } else if (position == 0) {
            page.setAlpha(1F);
        } else {
            // Doubling the offset makes a page fully transparent once it is half a width away. At
            // 0.25 the input is 0.5, which the accelerate-decelerate curve maps to 0.5, giving
            // alpha 0.5; at 0.5 or beyond, alpha is 0.
            float interpolatedPosition = mInterpolator.getInterpolation(Math.min(1F, Math.abs(2 * position)));
            page.setAlpha(1 - interpolatedPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tracks and records the new card before animating, so the stored index is correct even if
        // the posted animation never runs.
        trackCardView(position);

        mCurrentCard = position;

        int revealedId;
        int[] hiddenIds;
        // Chooses the foreground to reveal and the two to hide; only the indices 0 to 2 exist.
        switch (position) {
            case 0:
                hiddenIds = new int[]{R.id.onBoard_second, R.id.onBoard_third};
                revealedId = R.id.onBoard_first;
                break;
            case 1:
                hiddenIds = new int[]{R.id.onBoard_first, R.id.onBoard_third};
                revealedId = R.id.onBoard_second;
                break;
            case 2:
                hiddenIds = new int[]{R.id.onBoard_first, R.id.onBoard_second};
                revealedId = R.id.onBoard_third;
                break;
            default:
                throw new RuntimeException();
        }

        View revealed = getView().findViewById(revealedId);
        int cx = (revealed.getLeft() + revealed.getRight()) / 2;
        // The reveal centre is mid-width and a third of the way down, using the view's edges in
        // its parent. The radius is the distance from that point to the farthest corner, so the
        // circle ends up covering the view. For example, a 600 by 900 view at the origin gives cx
        // 300, cy 300 and a radius of hypot(300, 600), about 671.
        int cy = (revealed.getTop() + revealed.getBottom()) / 3;
        float radius = (float) Math.hypot(Math.max(cx, revealed.getWidth() - cx), Math.max(cy, revealed.getHeight() - cy));
        // Posting defers creating and starting the reveal until the view's queued work runs on the
        // UI thread.
        revealed.post(() -> {
            Animator animator = ViewAnimationUtils.createCircularReveal(revealed, cx, cy, 0, radius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(requireActivity().getResources().getInteger(android.R.integer.config_longAnimTime));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The background is switched to the new card only after the reveal finishes,
                    // so the old background stays behind the growing circle.
                    upgradeBackgrounds();
                }
            });
            animator.start();

            // The view is made visible just after the animator starts, so the growing circle is
            // what appears; the other foregrounds are hidden in the same pass.
            revealed.setVisibility(View.VISIBLE);

            for (int id: hiddenIds) {
                getView().findViewById(id).setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Replaces the progress view with the get-started button, animating this only once and only
     * while the activity is alive; otherwise it shows the final state straight away.
     */
    public void onAppStart() {
        if (getActivity() != null && !getActivity().isFinishing() && !mOnAppStared) {
            mOnAppStared = true;
            View progress = getView().findViewById(R.id.progress);
            int cx = (progress.getLeft() + progress.getRight()) / 2;
            int cy = (progress.getTop() + progress.getBottom()) / 2;
            float radius = (float) Math.hypot(Math.max(cx, progress.getWidth() - cx), Math.max(cy, progress.getHeight() - cy));

            // Shrinks the progress view from its covering radius to zero; the button reveal starts
            // only when this ends, which chains the two animations.
            Animator animator = ViewAnimationUtils.createCircularReveal(progress, cx, cy, radius, 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(requireActivity().getResources().getInteger(android.R.integer.config_shortAnimTime));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progress.setVisibility(View.GONE);

                    View getStarted = getView().findViewById(R.id.get_started_container);
                    int cx = (getStarted.getLeft() + getStarted.getRight()) / 2;
                    int cy = (getStarted.getTop() + getStarted.getBottom()) / 2;
                    float radius = (float) Math.hypot(Math.max(cx, getStarted.getWidth() - cx), Math.max(cy, getStarted.getHeight() - cy));

                    // Grows the button container from a point out to its farthest corner, the
                    // reverse of the progress collapse.
                    Animator animator = ViewAnimationUtils.createCircularReveal(getStarted, cx, cy, 0, radius);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(requireActivity().getResources().getInteger(android.R.integer.config_shortAnimTime));
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            getStarted.setVisibility(View.VISIBLE);
                        }
                    });
                    // Made visible before start so the reveal is drawn; the end listener sets
                    // visibility again.
                    getStarted.setVisibility(View.VISIBLE);
                    animator.start();
                }
            });
            animator.start();
        } else {
            // Used when the animation has already run or the activity is finishing: the button
            // shows at once and the progress view is hidden.
            getView().findViewById(R.id.get_started_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        }
    }
}
