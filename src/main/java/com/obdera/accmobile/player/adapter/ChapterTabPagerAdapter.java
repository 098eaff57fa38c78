/*
 * Supplies the pages and tab views for a chapter indicator bar from a list of PracticeCourseware
 * set through setChapters. For each position, getItem picks a fragment class by the courseware's
 * subject name and passes it data from that courseware as arguments. getView builds the tab from
 * the teacher name and, when the adapter is not in chapter mode, shows an expand icon on tabs
 * whose name contains "章节". Tapping that icon forwards the tab position to the registered
 * ClickListener.
 */
package com.obdera.accmobile.player.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.player.listener.ClickListener;
import com.obdera.accmobile.player.ui.fragment.ChapterFragment;
import com.obdera.accmobile.player.ui.fragment.ChapterListFragment2;
import com.obdera.accmobile.player.ui.fragment.ChapterListFragment3;
import com.obdera.accmobile.player.ui.widget.ChapterIndicatorRelativeLayout;
import com.obdera.accmobile.wzwpractice.model.PracticeCourseware;
import com.obdera.accmobile.wzwpractice.ui.ChapterListFragment;
import com.obdera.accmobile.wzwpractice.ui.ResourceListFragment;
import com.obdera.baseui.indicator.view.indicator.IndicatorBinder;
import com.obdera.framework.log.Logger;

import java.util.List;

/**
 * 功能：导航栏的内容适配器
 */
public class ChapterTabPagerAdapter extends IndicatorBinder.IndicatorPagerAdapter {
    /**
     * Null until setChapters is called, and getCount reports zero pages while it is null; getItem
     * and getView index into it directly.
     */
    private List<PracticeCourseware> chapters;
    /**
     * Fixed at construction; when true, no tab shows the expand icon and no icon tap reaches the
     * listener.
     */
    private boolean isChapterMode = false;
    private boolean enabled = true;
    private ClickListener chapterClickListener;
    private Context context;

    /**
     * 构造方法
     *
     * @param fragmentManager fragment管理类
     */
    public ChapterTabPagerAdapter(FragmentManager fragmentManager, boolean isChapterMode, Context context) {
        super(fragmentManager);
        this.context = context;
        this.isChapterMode = isChapterMode;
    }

    @Override
    public int getCount() {
        return (chapters == null ? 0 : chapters.size());
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        // The subject name, not the position, decides the page type: a courseware whose subject
        // name is "知识点" gets a ChapterListFragment2 wherever it sits in the list.
        PracticeCourseware courseware = chapters.get(position);
        Fragment chapterFragment = null;
        String title = courseware.getSubjectName();
        switch (title) {
            case "讲义":
                chapterFragment = new ChapterFragment();
                break;
            case "章节":
                chapterFragment = new ChapterListFragment3();
                break;
            case "知识点":
                chapterFragment = new ChapterListFragment2();
                break;
            case "实训中心":
                chapterFragment = new ChapterListFragment<>();
                break;
            case "学习资源":
                chapterFragment = new ResourceListFragment<>();
                break;
        }
        // Every page type receives the same four arguments, all read from the courseware at this
        // position.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cware", courseware.getCware());
        bundle.putString("from", courseware.getVideoId());
        bundle.putString("videoID", courseware.getVideoTime());
        bundle.putString("pointId", courseware.getVideoName());
        chapterFragment.setArguments(bundle);
        return chapterFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new tab layout is inflated on every call and convertView is not reused.
        final ChapterIndicatorRelativeLayout layout = (ChapterIndicatorRelativeLayout) LayoutInflater.from(context).inflate(R.layout.course_chapter_tab, parent, false);
        TextView tabTextView = (TextView) layout.findViewById(R.id.tv_tab_name);
        final ImageView tabImageView = (ImageView) layout.findViewById(R.id.iv_expand);
        try {
            // The tab label comes from the teacher name, while getItem chooses the page type from
            // the subject name.
            tabTextView.setText(chapters.get(position).getTeacherName());
            tabImageView.setVisibility(View.VISIBLE);
            // Example: with isChapterMode false, a tab named "第一章节" shows the icon and one named
            // "讲义" hides it.
            if (!isChapterMode && chapters.get(position).getTeacherName().contains("章节")) {
                tabImageView.setVisibility(View.VISIBLE);
            } else {
                tabImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("FaqPersonalAdapter", e.toString());
        }
        tabImageView.setImageResource(R.drawable.course_open_selector);
        tabImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The same condition is checked again at tap time against the current list, so
                // only tabs that show the icon report a tap.
                if (chapterClickListener != null && !isChapterMode && chapters.get(position).getTeacherName().contains("章节")) {
                    chapterClickListener.onClick(position);
                }
            }
        });
        // The custom indicator layout is given its icon and label views.
        layout.setImageView(tabImageView);
        layout.setTextView(tabTextView);
        return layout;
    }

    public void setChapterClickListener(ClickListener chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }

    public void setChapters(List<PracticeCourseware> chapters) {
        this.chapters = chapters;
    }
}
