/*
 * Splits a list of download tasks into pages of ten and shows each page as a GridView inside a
 * ViewPager. The constructor builds every page view up front in initPages. Each page gets its own
 * StudyToolsAdapter, which is told the page index, the full list, the type and whether the course
 * is bought. The pager then only adds and removes these prebuilt views by position.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class CourseToolsPagerAdapter extends PagerAdapter {
    private List<View> pageViews;
    private List<DownloadTask> items;
    private int pageSize = 10;
    private Context context;
    private StudyToolsAdapter gridAdapter;
    private GridView gridView;
    private CourseDetail subject;
    private final int type;
    private String buyFlag;

    public CourseToolsPagerAdapter(Context context, List<DownloadTask> items, String buyFlag, CourseDetail subject, int type) {
        this.context = context;
        this.items = items;
        this.subject = subject;
        this.buyFlag = buyFlag;
        this.type = type;
        initPages();
    }

    /**
     * Page count is (size - 1) / pageSize + 1. For example, 25 tasks give 24 / 10 + 1 = 3 pages
     * and 10 tasks give 1. An empty list gives -1 / 10 + 1 = 1 page, because integer division
     * truncates toward zero. Calling this again rebuilds all pages from scratch.
     */
    public void initPages() {
        pageViews = new ArrayList<View>();
        if (items != null && context != null) {

            for (int i = 0; i < (items.size() - 1) / pageSize + 1; i++) {
                View view = View.inflate(context, R.layout.course_tools_gridview_layout, null);
                gridView = (GridView) view
                        .findViewById(R.id.gv_study_tools_grid);
                gridAdapter = new StudyToolsAdapter(context, subject, i, items, type);
                // "0" means not bought. buyFlag must be non-null whenever items and context are
                // present.
                gridAdapter.setIsBuy(!buyFlag.equals("0"));
                gridView.setAdapter(gridAdapter);
                pageViews.add(view);
            }
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page object, so an identity
        // comparison is enough.
        return (view == object);
    }
}
