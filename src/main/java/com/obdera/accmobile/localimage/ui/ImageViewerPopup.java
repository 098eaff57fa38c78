/*
 * Shows a full-screen popup that pages through local image files. One SmoothPhoto view is built up
 * front for each path and reused by the pager adapter. The constructor copies the preview settings
 * and inflates the layout; initPhotos then builds the views and installs the adapter, and
 * setupPageListener keeps the indicator dots in step with scrolling. The starting page plays an
 * enter transform. Tapping a photo plays its exit transform and dismisses when it ends, while
 * tapping the background dismisses at once.
 */
package com.obdera.accmobile.localimage.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.tracker.ClickTracker;
import com.obdera.baseui.picture.imagewidget.ImageAttacher;
import com.obdera.baseui.picture.imagewidget.bean.ImagePreviewData;
import com.obdera.baseui.picture.imagewidget.bean.PhotoConfig;
import com.obdera.baseui.picture.imagewidget.view.ImageViewPager;
import com.obdera.baseui.picture.imagewidget.view.SmoothPhoto;
import com.obdera.framework.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览框
 */

public class ImageViewerPopup extends PopupWindow {

    private Context context;
    private View contentView;
    /**
     * Page shown first; it is also the only page given the enter transform and the dot highlighted
     * at start.
     */
    private int initialIndex;
    private ImageViewPager viewPager;
    private LinearLayout dotContainer;
    private PhotoConfig photoConfig;
    /**
     * Holds one view per entry of imagePaths at the same index. The adapter and
     * animateCurrentPhoto look views up by pager position, so the two lists must stay the same
     * length.
     */
    private ArrayList<SmoothPhoto> photoViews;
    private List<String> imagePaths;
    private boolean showIndicator;

    /**
     * 图片预览框初始化
     * @param context 上下文环境
     * @param imageConfig 图片配置数据
     */
    public ImageViewerPopup(Context context, ImagePreviewData imageConfig) {
        super();

        showIndicator = imageConfig.showIndicator;
        photoConfig = imageConfig.photoConfig;
        initialIndex = imageConfig.position;
        imagePaths = imageConfig.imagePaths;

        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_showimage_ppw, null);

        this.context = context;

        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Tapping the backdrop closes the popup without the exit animation.
        contentView.findViewById(R.id.rl_showimage_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                dismiss();
            }
        });

        photoViews = new ArrayList<>();
        // The pager and dot container must be looked up before initPhotos, because initPhotos ends
        // in setupAdapter, which uses both.
        viewPager = (ImageViewPager) contentView.findViewById(R.id.image_viewpager);
        dotContainer = (LinearLayout) contentView.findViewById(R.id.image_doteroot);

        initPhotos();
        setupPageListener();
    }

    /**
     * 初始化图片预览框
     */
    private void initPhotos() {
        ViewPager.LayoutParams layout;
        SmoothPhoto imagePhoto;
        for (int count = 0; count < imagePaths.size(); count++) {

            imagePhoto = new SmoothPhoto(context);

            layout = new ViewPager.LayoutParams();
            layout.height = ViewPager.LayoutParams.MATCH_PARENT;
            layout.width = ViewPager.LayoutParams.MATCH_PARENT;
            imagePhoto.setPhotoConfig(photoConfig.type, photoConfig.scale, photoConfig.control, photoConfig.mode);

            // Only the starting photo animates in; the rest skip the transform, so swiping to them
            // shows no transition.
            if (count == initialIndex) {
                imagePhoto.transformIn();
            } else {
                imagePhoto.skipTransform();
            }
            imagePhoto.setOnViewTapListener(new ImageAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    animateCurrentPhoto();
                }
            });
            imagePhoto.setLayoutParams(layout);

            photoViews.add(imagePhoto);
        }
        setupAdapter();
    }

    /**
     * 刷新指示点
     * @param index    指定的index和显示点
     */
    private void refreshDots(int index) {
        // Rebuilds the dots from scratch: one per path, blue at index and white elsewhere, each
        // with a 3 dp right margin. For example, three paths and index 1 give white, blue, white.
        this.dotContainer.removeAllViews();
        for (int i = 0; i < imagePaths.size(); i++) {
            ImageView dot = new ImageView(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DisplayUtil.dpToPx(3);
            if (i != index) {
                dot.setBackgroundResource(R.drawable.image_dote_white);
            } else {
                dot.setBackgroundResource(R.drawable.image_dote_blue);
            }
            dot.setLayoutParams(params);
            this.dotContainer.addView(dot);
        }
    }

    /**
     * 取消预览框
     */
    private void animateCurrentPhoto() {
        // Runs the exit transform on the page currently shown and dismisses only when the listener
        // reports STATE_OUT; other completion modes are ignored.
        int currentIndex = this.viewPager.getCurrentItem();
        SmoothPhoto imagePhoto = photoViews.get(currentIndex);
        imagePhoto.transformOut();
        imagePhoto.setOntransformListener(new SmoothPhoto.OnTransformListener() {
            @Override
            public void onTransformComplete(int mode) {
                switch (mode) {
                    case SmoothPhoto.STATE_OUT: {
                        dismiss();
                    }
                    break;
                }
            }
        });
    }

    /**
     * 选择指示点
     * @param index 指定图片到相应的位置
     */
    private void selectDot(int index) {

        // Only recolors dots that already exist; with a single image refreshDots never ran, so
        // there are none.
        if (imagePaths.size() > 1) {
            for (int i = 0; i < this.dotContainer.getChildCount(); i++) {
                ImageView dot = (ImageView) this.dotContainer.getChildAt(i);
                if (i == index) {
                    dot.setBackgroundResource(R.drawable.image_dote_blue);
                } else {
                    dot.setBackgroundResource(R.drawable.image_dote_white);
                }
            }
        }
    }

    /**
     * 设置页面监听
     */
    private void setupPageListener() {
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // ViewPager passes the index of the leftmost visible page, so swiping from page 2
                // to page 3 keeps dot 2 highlighted until page 3 settles.
                selectDot(arg0);
            }
            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }
    /**
     * 图片适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt view itself as the page key, which isViewFromObject relies on.
            return createPhoto(container, position);
        }

        /**
         * 设置图片资源
         * @param parent 父对象
         * @param position 指定位置
         */
        public SmoothPhoto createPhoto(ViewGroup parent, int position) {
            // The file is decoded again each time the page is instantiated. decodeFile returns
            // null for a file it cannot decode, which leaves the view without a bitmap.
            SmoothPhoto imagePhoto = photoViews.get(position);
            imagePhoto.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
            parent.addView(imagePhoto);
            return imagePhoto;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in photoViews and is added again when the page
            // comes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data set is reported
            // changed.
            return POSITION_NONE;
        }
    }

    /**
     * 加载图片适配器
     */
    private void setupAdapter() {
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        this.viewPager.setAdapter(adapter);
        this.viewPager.setCurrentItem(initialIndex);
        if (imagePaths.size() > 1) {
            refreshDots(initialIndex);
        }
    }
}
