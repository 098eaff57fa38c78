/*
 * Shows the course's chapters and their videos as a fully expanded list and reports taps over
 * EventBus. onAttach takes the chapter list, purchase flag and current video id from the
 * arguments; onCreateContent builds the expandable list around VideoChapterAdapter and marks that
 * video. A tap posts "chapter_click" with the group and child positions, and a "chapter_position"
 * event moves the mark to another video.
 */
package com.obdera.accmobile.wzwpractice.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.course.entity.CourseSection;
import com.obdera.accmobile.player.viewmodel.adapter.VideoChapterAdapter;
import com.obdera.accmobile.player.viewmodel.listener.VideoSelectListener;
import com.obdera.accmobile.wzwpractice.widget.StatefulFragment;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VideoListFragment extends StatefulFragment {
    private RecyclerView videoListView;
    private Bundle arguments;
    /**
     * Starts empty, but onAttach replaces it with the "chapterList" argument, which is null when
     * that key is absent.
     */
    private ArrayList<CourseSection> chapters = new ArrayList<>();
    private VideoChapterAdapter adapter;
    /**
     * Read from the "isBuy" argument in onAttach.
     */
    private boolean buyStatus;
    private RecyclerViewExpandableItemManager expandManager;
    private RecyclerView.Adapter wrapperAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private String videoId;

    /**
     * 视频点击监听器
     */
    private VideoSelectListener chapterClickListener = new VideoSelectListener() {
        @Override
        public void onVideoSelected(int groupPosition, int childPosition) {
            // Example: a tap on group 1, child 2 posts a bundle with groupPosition 1 and
            // childPosition 2 under "chapter_click". Nothing is posted while chapters is null.
            if (chapters != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("groupPosition", groupPosition);
                bundle.putInt("childPosition", childPosition);
                AppLogger.log(">>>>>>>>>> EventBus post group=" + groupPosition);
                EventBus.getDefault().post(bundle, "chapter_click");
            }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        initLayout(R.layout.fragment_video_recycler_menu);
        EventBus.getDefault().register(this);
        videoListView = (RecyclerView) findViewById(R.id.videoListView);
        expandManager = new RecyclerViewExpandableItemManager(null);
        // The adapter gets whatever chapters holds at this point, which is the value onAttach
        // stored.
        adapter = new VideoChapterAdapter(chapters, chapterClickListener);
        layoutManager = new LinearLayoutManager(getContext());
        videoListView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) videoListView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The wrapped adapter, not the chapter adapter itself, goes on the RecyclerView.
        wrapperAdapter = expandManager.createWrappedAdapter(adapter);
        videoListView.setAdapter(wrapperAdapter);
        // All groups start open.
        expandManager.expandAll();
        expandManager.attachRecyclerView(videoListView);
        if (adapter != null) {
            // Marks the video whose id came in the "videoID" argument.
            adapter.selectVideo(videoId);
        }

    }

    @Override
    public void onVisibilityChanged(int position, boolean visibility) {

    }

    @Override
    public void onChildVisibilityChanged(int position, boolean visibility) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        arguments = getArguments();
        if (arguments != null) {
            // Arguments are read at attach time, which comes before the fragment's view stage, so
            // the adapter built later sees these values.
            chapters = (ArrayList<CourseSection>) arguments.get("chapterList");
            buyStatus = arguments.getBoolean("isBuy");
            videoId = arguments.getString("videoID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscriber(tag = "chapter_position")
    public void refreshList(Bundle bundle) {
        if (bundle != null) {
            // This key is "VideoID", not the "videoID" argument key; a bundle without it passes
            // null to selectVideo.
            String vid = bundle.getString("VideoID");
            if (adapter != null) {
                adapter.selectVideo(vid);
            }
        }
    }

}
