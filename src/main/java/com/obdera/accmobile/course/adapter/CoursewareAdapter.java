/*
 * Adapts a list of course items for a RecyclerView, showing each row's title (with an optional
 * bracketed label), teacher name, a status or study-progress bar, a teacher image, and the open
 * and new icons. setCourses only stores the list reference, so refresh() must follow any change to
 * the list before rows reflect it. The context used for image loading is captured when the first
 * holder is created. bindViewHolder calls setOpenState before updateNewFlag, so a new course's
 * icon settings win. A row click goes to the click tracker and then to the registered listener, if
 * one is set at click time.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CoursewareAdapter extends RecyclerView.Adapter {
    /**
     * Taken from the parent in createCoursewareViewHolder and passed only to ImageLoader while
     * binding, so it stays null until a holder has been created.
     */
    private Context context;

    /**
     * May be null or set later; the row click handler reads this field when the click happens, not
     * when the row is bound.
     */
    private OnCoursewareClickListener listener;

    /**
     * Held by reference, not copied; a null list gives zero items.
     */
    private List<CourseItem> courses;

    /**
     * Fixed at construction; when true, the first row's title is highlighted and a positive study
     * progress is drawn as a bar.
     */
    private boolean showProgress;

    public CoursewareAdapter(boolean showProgress) {
        this.showProgress = showProgress;
    }

    // 子项 holder
    public class CoursewareViewHolder extends RecyclerView.ViewHolder {
        public TextView teacherName;
        public TextView title;
        public ImageView teacherImage;
        public ImageView openIcon;
        public ImageView newIcon;
        public ImageView arrow;
        public LinearLayout barContainer;
        public ProgressBar progressBar;
        public TextView progressText;

        public CoursewareViewHolder(View itemView) {
            super(itemView);

            teacherName = (TextView) itemView.findViewById(R.id.teachername);
            title = (TextView) itemView.findViewById(R.id.course_listview_title);
            teacherImage = (ImageView) itemView.findViewById(R.id.teacher_img);
            openIcon = (ImageView) itemView.findViewById(R.id.main_class_open);
            newIcon = (ImageView) itemView.findViewById(R.id.main_class_new);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            barContainer = (LinearLayout) itemView.findViewById(R.id.bar_container);
        }

        /**
         * 判断是否为最新课程
         */
        public void updateNewFlag(String createDate) {
            // Both dates are reduced to whole days since the epoch before subtracting, so hours
            // are ignored. For example, creation on day 100 and today on day 129 gives 29, which
            // counts as new; day 130 gives 30, which does not. A future date gives a negative
            // difference and so counts as new. If parsing throws or returns null, the resulting
            // exception is caught and logged, and the icon stays hidden.
            try {
                boolean isNewVideo = false;
                // Hidden up front so a recycled holder never keeps the previous row's icon, even
                // if parsing fails below.
                newIcon.setVisibility(View.GONE);
                // The literal text "null" is treated as a missing date.
                if (StringUtil.isNotEmpty(createDate)
                        && !createDate.equalsIgnoreCase("null")) {
                    Date date = DateUtil.parseDate(createDate);
                    // 创建日期在 30 天以内视为新课程
                    isNewVideo = new Date().getTime() / 1000 / 3600 / 24
                            - date.getTime() / 1000 / 3600 / 24 < 30;
                }
                // A new course forces the open icon hidden, the arrow shown and the teacher name
                // black, overriding what setOpenState just set.
                if (isNewVideo) {
                    openIcon.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                    teacherName.setTextColor(Color.BLACK);
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.log("ChildViewHolder",e.toString());
            }

        }

        /**
         * 设置课程开放状态
         */
        public void setOpenState(boolean isOpen) {
            // The arrow is shown in both branches; only the open icon depends on the state, and it
            // is shown for courses that are not open.
            if (isOpen) {
                openIcon.setVisibility(View.GONE);
                arrow.setVisibility(View.VISIBLE);
            } else {
                openIcon.setVisibility(View.VISIBLE);
                arrow.setVisibility(View.VISIBLE);
            }
        }

    }

    // Item点击的 接口
    public interface OnCoursewareClickListener {
        void onCoursewareClick(CourseItem course);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    /**
     * Rebinds every view of a possibly recycled holder from the course at this position, so each
     * branch below has to set any view it touches.
     */
    public void bindViewHolder(final CoursewareViewHolder holder, final int position) {
        final CourseItem course = courses.get(position);
        // A null entry leaves the holder showing whatever it showed for its previous row.
        if (course == null) {
            return;
        }

        String title = course.getTitle();
        String progress = null;
        // The label is appended only when labelFlag is "1". For example, title "Intro" with label
        // "Free" shows "Intro[Free]".
        if (!TextUtils.isEmpty(course.getLabel())) {
            progress = course.getLabel();
            if ("1".equals(course.getLabelFlag())) {
                title += "[" + progress + "]";
            }
        }
        holder.title.setText(title);
        // Only the first row is highlighted, and only in progress mode; every other row gets the
        // default color so recycled rows reset.
        if (position == 0 && showProgress) {
            // 显示进度时第一项标题高亮
            holder.title.setTextColor(Color.parseColor("#f2b53f"));
        } else {
            holder.title.setTextColor(Color.parseColor("#222222"));
        }

        // The literal text "null" hides the teacher line, just as an empty name does.
        if (!TextUtils.isEmpty(course.getTeacherName())
                && !"null".equals(course.getTeacherName())) {
            holder.teacherName.setVisibility(View.VISIBLE);
            holder.teacherName.setText("讲师：" + course.getTeacherName());
        } else {
            holder.teacherName.setVisibility(android.view.View.GONE);
        }

        // 未开放且有状态文字时显示状态文字，否则按进度或状态显示状态栏
        if (course.getOpenState().equals("1") || !StringUtil.isNotEmpty(course.getStateText()))
        {
            // Progress is rounded to two decimals with US symbols so the decimal point is always
            // '.', which keeps parseDouble working in any locale. For example, 45.678 becomes
            // 45.68; the bar gets 45 and the text reads 45.68%. A parse failure leaves 0.0, which
            // skips the bar.
            double progressValue = 0.0;
            try {
                progressValue = Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
                        .format(course.getStudyProgress()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 显示当前学习进度
            if (showProgress && progressValue > 0) {
                holder.barContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress((int)progressValue);
                holder.progressText.setText("学完" + progressValue + "%");
            }
            else if (course.getStatus() == 4) {
                holder.barContainer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setText(course.getStateText());
            }

            // 其余情况不显示状态栏
            else {
                holder.barContainer.setVisibility(View.GONE);
            }
        } else {
            holder.barContainer.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setText(course.getStateText());
        }

        ImageLoader.loadImage(context, holder.teacherImage, course.getTeacherImageUrl(), R.drawable.p_mrt_bg2_2);

        // The order matters: updateNewFlag runs after this and may override the icons set here.
        holder.setOpenState(course.getOpenState().equals("1"));
        holder.updateNewFlag(course.getCreateDate());

        // A fresh listener is set on each bind, capturing this row's course and replacing the one
        // from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null) {
                    listener.onCoursewareClick(course);
                }
            }
        });
    }

    public void setListener(OnCoursewareClickListener listener) {
        this.listener = listener;
    }

    public void setCourses(List<CourseItem> courses) {
        this.courses = courses;
    }


    /**
     * The context is overwritten on every creation. The view is inflated against the parent
     * without attaching it, because RecyclerView attaches it itself.
     */
    public  CoursewareViewHolder createCoursewareViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coursecware_item, viewGroup, false);
        return new CoursewareViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCoursewareViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((CoursewareViewHolder)viewHolder, i);
    }



    public void setOnCoursewareClickListener(OnCoursewareClickListener listener) {
        setListener(listener);
    }

    /**
     * Redraws every row; needed after setCourses or after changing the list in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
