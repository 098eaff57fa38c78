/*
 * Backs a two-level expandable RecyclerView of course groups and their course items, using the
 * advrecyclerview AbstractExpandableItemAdapter. The library asks for counts, ids and holders
 * through the onCreate and onBind overrides, which delegate to public create and bind methods.
 * bindGroupView shows the group name and an expand or collapse icon chosen from the holder's
 * expand flags. bindChildView fills one CourseItem: its title, an optional lecturer line, progress
 * bar or text, a thumbnail from Universal Image Loader, the open and arrow icons, and a "new"
 * badge. The group list is supplied through the constructor or setData, and refresh must follow
 * setData for the list to redraw; child taps go to the OnChildClickListener, which must be set
 * before any row is tapped.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.CourseGroup;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 课件列表Adapter
 *
 */
public class CourseCwareAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    public String tag = "CourseCwareRclistAdapter";

    /**
     * Outer list of groups, where each group's getCourseItems() supplies its children. It may be
     * null, in which case getGroupCount reports zero.
     */
    private List<CourseGroup> data;
    private Context context;
    private OnChildClickListener childClickListener;
    /**
     * Enables the percentage progress bar in bindChildView, together with groupMode 0 and a
     * positive rating.
     */
    private boolean showProgress;
    /**
     * Only mode 0 allows the percentage progress bar in bindChildView.
     */
    private int groupMode;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private ImageLoadingListener imageListener;
    /**
     * Compared with each item's getProgress(). It is set to "1" in the constructor and never
     * reassigned in this class. A match marks the row as expanded and skips the download-URL text
     * branch.
     */
    private String buyFlag;

    public CourseCwareAdapter(Context context, List<CourseGroup> data, boolean showProgress, int groupMode) {
        this.data = data;
        this.context = context;
        // Stable ids let the expandable library track rows across changes. The ids used are plain
        // positions (see getGroupId and getChildId).
        setHasStableIds(true);
        initImageLoader();
        buyFlag = "1";

        this.showProgress = showProgress;
        this.groupMode = groupMode;
    }


    private void initImageLoader() {

        imageLoader = ImageLoader.getInstance();
        // The placeholder icon is shown while loading, for empty URIs and on failure.
        // resetViewBeforeLoading clears a recycled ImageView before the new image arrives, and
        // images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.main_class_icon)
                .showImageForEmptyUri(R.drawable.main_class_icon)
                .showImageOnFail(R.drawable.main_class_icon).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true).build();
        // The listener fades each image in only the first time its URI is displayed.
        imageListener = new ImageFadeListener();
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.major_group_item, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int viewType) {
        bindGroupView((GroupViewHolder) holder, groupPosition, viewType);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType) {
        bindChildView((ChildViewHolder) holder, groupPosition, childPosition, viewType);
    }

    public void bindChildView(final ChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {

        // Looks the child up by group and child index. A null item leaves the recycled row showing
        // its previous content.
        CourseItem entity = data.get(groupPosition).getCourseItems().get(childPosition);

        if (entity != null) {
            holder.titleView.setText(entity.getStatusText());
            // The lecturer line is hidden when the node id is empty or is the literal text "null".
            if (!TextUtils.isEmpty(entity.getNodeId()) && !"null".equals(entity.getNodeId())) {
                holder.teacherName.setVisibility(View.VISIBLE);
                holder.teacherName.setText("讲师：" + entity.getNodeId());
            } else {
                holder.teacherName.setVisibility(View.GONE);
            }

            // Rounds the rating to two decimals by formatting it with a US locale, so the
            // separator is a dot, then parsing it back. For example, 45.678 becomes "45.68" and
            // then 45.68. If parsing fails the rating stays 0, which hides the percentage bar.
            double rating = 0;
            try {
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                rating = Double.parseDouble(df.format(entity.getRating()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // When the item's progress differs from buyFlag and it has a download URL, that URL
            // text replaces the percentage and the bar itself is hidden. getProgress() must be
            // non-null here.
            if (!entity.getProgress().equals(buyFlag)
                    && StringUtil.isNotEmpty(entity.getDownloadUrl())) {
                holder.barContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(entity.getDownloadUrl());
            } else {
                // The bar appears only when progress display is on, groupMode is 0 and the rating
                // is positive. For example, a rating of 45.68 sets the bar to 45 (cast truncates)
                // and the text to 学完45.68%.
                if (showProgress && groupMode == 0 && rating > 0) {
                    holder.barContainer.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress((int) rating);
                    //完成的进度文字显示
                    holder.progressText.setText("学完" + rating + "%");
                } else {
                    holder.barContainer.setVisibility(View.GONE);
                }
            }
            // The thumbnail URL comes from the item's node name. An empty value sets the
            // placeholder directly, without going through the loader.
            final String url = entity.getNodeName();

            if (!TextUtils.isEmpty(url)) {
                try {
                    imageLoader.displayImage(url, holder.teacherImage, displayOptions, imageListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    holder.teacherImage.setImageResource(R.drawable.main_class_icon);
                } catch (Exception e) {

                }
            }
            // Items whose progress equals buyFlag show only the arrow; all others show both the
            // open icon and the arrow.
            holder.setExpanded(entity.getProgress().equals(buyFlag));
            // Runs after setExpanded, so a recent item's badge logic overrides the icons and hides
            // the open icon.
            holder.updateNewFlag(entity.getExtraInfo());
            // A new listener is attached on every bind, so the captured positions match the
            // current bind. It needs a listener set through setOnChildClickListener.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    childClickListener.onChildClick(groupPosition, childPosition);
                }
            });
        }
    }

    /**
     * 设置课件分组标题view
     *
     * @param holder
     * @param groupPosition
     * @param viewType
     */
    public void bindGroupView(GroupViewHolder holder, int groupPosition, int viewType) {

        // The group title is the group name with 课程 appended.
        CourseGroup entity = data.get(groupPosition);
        if (entity != null) {
            holder.groupName.setText(entity.getGroupName() + "课程");
            holder.groupIcon.setVisibility(View.VISIBLE);

            // API 16 and later use setBackground; older versions use setBackgroundDrawable. Both
            // make the same choice: list_shouqi_n when expanded and list_zhankai_n otherwise. Any
            // exception is printed and leaves the icon unchanged.
            try {
                // bit 4 of the expand state flags: group is expanded
                if (Build.VERSION.SDK_INT >= 16) {
                    if ((holder.getExpandStateFlags() & 4) != 0) {
                        holder.groupIcon.setBackground(context.getResources().getDrawable(R.drawable.list_shouqi_n));
                    } else {
                        holder.groupIcon.setBackground(context.getResources().getDrawable(R.drawable.list_zhankai_n));
                    }
                } else {
                    if ((holder.getExpandStateFlags() & 4) != 0) {
                        holder.groupIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_shouqi_n));
                    } else {
                        holder.groupIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_zhankai_n));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public void setData(List<CourseGroup> data) {
        this.data = data;
    }

    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }


    /**
     * Delegates to checkCanExpandOrCollapseGroup, whose answer decides whether a tap on the group
     * toggles it.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int viewType, boolean groupExpand) {
        return checkCanExpandOrCollapseGroup((GroupViewHolder) holder, groupPosition, childPosition, viewType, groupExpand);
    }

    //判断是否执行 expand-or-collapse
    public boolean checkCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // Always true, so every expand or collapse request goes ahead. Being public and non-final,
        // it can be overridden to refuse some.
        return true;
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }


    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cware_item, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Returns 0 for a null list or a null group. Otherwise the group's item list must be
        // non-null.
        return (data == null || data.get(groupPosition) == null) ? 0 : data.get(groupPosition).getCourseItems().size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child positions themselves, so they stay stable only while items are not
        // inserted, removed or reordered.
        return childPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * Holds the views of one course row. setExpanded and updateNewFlag switch its icons, and the
     * later call wins.
     */
    class ChildViewHolder extends AbstractExpandableItemViewHolder {
        public LinearLayout container;
        public TextView teacherName;
        public TextView titleView;
        public ImageView teacherImage;
        public ImageView openIcon;
        public ImageView newIcon;
        public ImageView arrowIcon;
        public ProgressBar progressBar;
        public TextView progressText;
        public LinearLayout barContainer;

        public ChildViewHolder(View view) {
            super(view);

            container = (LinearLayout) view.findViewById(R.id.ll_cwares_item);
            teacherName = (TextView) view.findViewById(R.id.teachername);
            titleView = (TextView) view.findViewById(R.id.course_listview_title);
            teacherImage = (ImageView) view.findViewById(R.id.teacher_img);
            openIcon = (ImageView) view
                    .findViewById(R.id.main_class_open);
            newIcon = (ImageView) view.findViewById(R.id.main_class_new);

            arrowIcon = (ImageView) view.findViewById(R.id.arrow);

            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressText = (TextView) view.findViewById(R.id.tv_progress);
            barContainer = (LinearLayout) view.findViewById(R.id.bar_container);
        }

        /**
         * Hides the badge first. It is then shown only when the date string parses and falls
         * within 30 days of today; empty or "null" text returns early.
         */
        public void updateNewFlag(String time) {
            try {
                newIcon.setVisibility(View.GONE);
                if (!StringUtil.isNotEmpty(time) || time.equalsIgnoreCase("null")) {
                    return;
                }
                //新标识（和保存时间相关）：NEW_TAG
                Date m = DateUtil.parse(time);
                // Both timestamps are floored to whole days since the epoch, counted in UTC. An
                // update 29 days earlier gives 29, which is under 30 and shows the badge; 30 days
                // earlier gives 30 and hides it.
                long latestDate_d = m.getTime() / 1000 / 60 / 60 / 24;   //最近更新日期 的"天"
                long currentDate_d = new Date().getTime() / 1000 / 60 / 60 / 24; //当前的时间戳 的"天"
                long NEW_TAG = 30; //多少天内显示【新】的标识给用户看
                if (
                        (currentDate_d - latestDate_d < NEW_TAG)  //当前的时间戳 - 课程的最近更新日期 ＜ 30天
                        ) {
                    // A recent item also hides the open icon, shows the arrow and turns the
                    // lecturer name black, overriding what setExpanded set.
                    openIcon.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.VISIBLE);
                    teacherName.setTextColor(Color.BLACK);
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                // Any exception, for example from parsing, is logged and leaves the badge hidden
                // from the first step.
                Logger.error("ChildViewHolder", e.toString());
            }
        }

        /**
         * Both branches show the arrow; the flag only decides whether the open icon is hidden.
         */
        public void setExpanded(boolean isExpansion) {
            if (isExpansion) {
                openIcon.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
            } else {
                openIcon.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    class GroupViewHolder extends AbstractExpandableItemViewHolder {
        public TextView groupName;
        public ImageView groupIcon;

        public GroupViewHolder(View view) {
            super(view);
            groupName = (TextView) view.findViewById(R.id.major_name);
            groupIcon = (ImageView) view.findViewById(R.id.group_icon);
        }
    }

    /**
     * 课件图片渐现加载监听器
     *
     */
    public static class ImageFadeListener extends SimpleImageLoadingListener {
        /**
         * Static, so the record of URIs already faded in is shared by every listener instance for
         * the life of the process. It is wrapped in a synchronized list and grows by one entry per
         * distinct URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Fades in over 1000 ms only the first time a URI is shown. Later displays, for
                // example after scrolling back, appear without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }



    /**
     * Redraws every row. It is needed after setData, because setData does not notify the view.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
