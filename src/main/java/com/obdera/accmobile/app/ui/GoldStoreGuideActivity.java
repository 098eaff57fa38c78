/*
 * Shows four full-screen guide images in a swipeable pager and closes the screen once the user
 * moves past the last one. buildGuidePages fills guidePages with one ImageView per drawable, and
 * the inline adapter serves those same views, so the list must be filled before the pager asks for
 * pages. dispatchTouchEvent watches every touch before the pager does. It uses touchDownX and the
 * pager's current item to close the screen or to turn the page.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币商城引导页
 *
 */
public class GoldStoreGuideActivity extends BaseModelActivity {

    private ViewPager viewPager;
    /**
     * Page order follows this array, and its length also sets the offscreen limit and the index of
     * the last page.
     */
    private int[] guideImageIds = {R.drawable.jbsc_yd1, R.drawable.jbsc_yd2, R.drawable.jbsc_yd3, R.drawable.jbsc_yd4};
    private List<ImageView> guidePages = new ArrayList<>();
    /**
     * X position of the latest ACTION_DOWN, kept so a later ACTION_MOVE can measure how far the
     * finger has moved.
     */
    private int touchDownX = 0;

    @Override
    protected void initContentView() {
        setContentView(R.layout.app_activity_gold_store_guide_layout);
    }

    @Override
    public TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initData() {
        buildGuidePages();
    }

    private void buildGuidePages() {
        for (int imageResId : guideImageIds) {
            ImageView guideImage = new ImageView(getApplicationContext());
            guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
            guideImage.setImageResource(imageResId);
            guidePages.add(guideImage);
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
        // With the limit equal to the page count, every page stays within range of the current
        // one, so pages are kept attached rather than destroyed and rebuilt while paging.
        viewPager.setOffscreenPageLimit(guideImageIds.length);
        PagerAdapter pageAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(guidePages.get(position));
                // Returning the view itself as the page key lets isViewFromObject match pages by
                // identity.
                return guidePages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(guidePages.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return guidePages.size();
            }
        };
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void refreshUi() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The true value is returned only when the swipe on the last page closes the screen;
        // otherwise the result comes from the normal dispatch.
        boolean dispatchResult = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = (int) ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the last page (index 3 with four images) reacts to a move.
            if (viewPager.getCurrentItem() == guideImageIds.length - 1) {
                // A leftward drag of more than 30 pixels counts as swiping past the end. For
                // example, down at 500 and move at 460 gives 40, so the screen closes and the
                // event is not passed to the pager.
                if (touchDownX - (int) ev.getX() > 30) {
                    onBackPressed();
                    touchDownX = 0;
                    return dispatchResult;
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (viewPager.getCurrentItem() == guideImageIds.length - 1) {
                onBackPressed();
            }
            touchDownX = 0;
            // Any touch that ends here also advances the pager by one page, so a tap acts like a
            // swipe to the next image.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
        dispatchResult = super.dispatchTouchEvent(ev);
        return dispatchResult;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GoldStoreGuideActivity.class);
        context.startActivity(intent);
    }
}
