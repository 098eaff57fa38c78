/*
 * Binds a list of lesson entries into rows that show a date and time range, the class name, and
 * two tappable areas, one for the video and one for the handout. getView reuses rows through a
 * ViewHolder kept in the row's tag. On each bind it stores the row's entry as the tag of both
 * tappable areas, so the shared click code reads the entry from the clicked view rather than from
 * a captured position. A flag of exactly "1" shows the greyed state and turns a tap into a toast.
 * Any other flag forwards the entry to the listener set through setOnLessonClickListener.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 补课列表adapter
 */
public class MakeUpLessonAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. getCount treats null as an empty list, and getView indexes
     * into it directly.
     */
    private List<NewApplyLesson.ApplyListEntity> lessons;
    /**
     * Keeps only month and day, each as two digits. The year from the class date is dropped from
     * the row.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("MM/dd");
    private Context context;
    /**
     * Optional. While it is null, taps on either area are only passed to the tracker and nothing
     * else happens.
     */
    private OnLessonClickListener listener;
    /**
     * Overwritten on every getView call, so it holds whichever entry was bound last, not one the
     * user picked.
     */
    private NewApplyLesson.ApplyListEntity selectedLesson;

    public <S> MakeUpLessonAdapter(List<NewApplyLesson.ApplyListEntity> lessons, Context context) {
        this.lessons = lessons;
        this.context = context;
    }
    /**
     * A video flag of "1" shows the greyed "制作中" state. "2" shows the active video entry and tags
     * statusText with the row position. Any other value shows the same active entry, as the click
     * handler and a freshly inflated row treat it.
     */
    private void setVideoStatus(int position,ViewHolder holder, NewApplyLesson.ApplyListEntity lesson) {

        // Switching on a String calls hashCode on it, so a null video flag throws
        // NullPointerException here rather than reaching the default branch.
        switch (lesson.getVideoFlag()){
            case "1":
                holder.statusText.setText("制作中");
                holder.statusText.setTextColor(0xFFC3C3C3);
                holder.statusIcon.setImageResource(R.drawable.msb_jl_btn_yp_d);
                break;
            case "2":
            default:
                holder.statusText.setTag(position);
                holder.statusIcon.setImageResource(R.drawable.msb_jl_btn_yp_n);
                holder.statusText.setText("课程");
                holder.statusText.setGravity(Gravity.CENTER);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                break;
        }
    }

    public void setOnLessonClickListener(OnLessonClickListener listener){
        this.listener=listener;
    }
    @Override
    public int getCount() {
        // The row count follows the list, which is the only way rows are reached; getItem and
        // getItemId expose no item object or id.
        return null==lessons?0:lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Both reads take the same element; position comes from the ListView and is below
        // getCount.
        final NewApplyLesson.ApplyListEntity lesson=lessons.get(position);
        selectedLesson=lessons.get(position);
        // A null convertView means a new row is inflated and its child views are looked up once.
        // Otherwise the cached holder is reused, so row views are bound through the holder and
        // never searched again.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.make_up_lesson_new_item,null);
            holder=new ViewHolder();
            holder.dateText= (TextView) convertView.findViewById(R.id.tv_date);
            holder.subjectText= (TextView) convertView.findViewById(R.id.tv_subject_name);
            holder.statusText= (TextView) convertView.findViewById(R.id.tv_status);
            holder.jyIcon= (ImageView) convertView.findViewById(R.id.iv_jy_icon);
            holder.statusIcon= (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.jyText= (TextView) convertView.findViewById(R.id.tv_jy);
            holder.jyLayout= (LinearLayout) convertView.findViewById(R.id.ll_jy_layout);
            holder.videoLayout= (LinearLayout) convertView.findViewById(R.id.ll_video_layout);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // The tags must be reset on every bind, not only when the row is inflated, or a recycled
        // row would hand the previous entry to the click handlers.
        holder.jyLayout.setTag(lesson);
        holder.videoLayout.setTag(lesson);
        // New listeners are attached on every bind. They hold no row data themselves, since they
        // read the entry from the view tag when tapped.
        bindClickListeners(holder.jyLayout,holder.videoLayout);

        // The class date is parsed with the yyyy-MM-dd pattern and reformatted with dateFormat.
        // The begin and end times are appended unchanged, giving text of the form "MM/dd
        // begin~end".
        Date lessonDate= DateUtil.strToDate(lesson.getClassDate(),"yyyy-MM-dd");
        holder.dateText.setText(dateFormat.format(lessonDate)+" "+
                lesson.getBeginTime()+"~"+lesson.getEndTime());
        holder.subjectText.setText(lesson.getClassName());
        // Both setters run on every bind, so a recycled row always gets its text, colour and icon
        // set again from this entry's flags.
        setVideoStatus(position,holder,lesson);
        setBookStatus(lesson,holder);

        return convertView;
    }

    /**
     * The book flag uses the same values as the video flag: "1" is the greyed in-production state
     * and "2" the active handout. Other values show the active handout too.
     */
    private void setBookStatus(NewApplyLesson.ApplyListEntity lesson, ViewHolder holder) {
        switch (lesson.getBookFlag()){
            case "1":
                holder.jyText.setText("制作中");
                holder.jyText.setTextColor(0xFFC3C3C3);
                holder.jyIcon.setImageResource(R.drawable.msb_jl_btn_jy_d);
                break;
            case "2":
            default:
                holder.jyText.setText("讲义");
                holder.jyText.setTextColor(context.getResources().getColor(R.color.text_black2_color));
                holder.jyIcon.setImageResource(R.drawable.msb_jl_btn_jy_n);
                break;
        }

    }

    /**
     * Both handlers follow the same steps: record the click with the tracker, do nothing more if
     * no listener is set, then read the entry from the tapped view's tag.
     */
    private void bindClickListeners(LinearLayout jyLayout, LinearLayout videoLayout) {
        jyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(listener!=null){
                    NewApplyLesson.ApplyListEntity entity= (NewApplyLesson.ApplyListEntity) v.getTag();
                    // Only the exact string "1" blocks the callback. A null or any other book flag
                    // goes to onBookClick, matching the default branch of setBookStatus.
                    if(!"1".equals(entity.getBookFlag())){
                        listener.onBookClick(entity);
                    }else{
                        ToastUtil.showToast(context,"制作中");
                    }
                }

            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if(listener!=null){
                    NewApplyLesson.ApplyListEntity entity= (NewApplyLesson.ApplyListEntity) v.getTag();
                    // Same rule as the handout area, applied to the video flag.
                    if(!"1".equals(entity.getVideoFlag())){
                        listener.onVideoClick(entity);
                    }else{
                        ToastUtil.showToast(context,"制作中");
                    }

                }
            }
        });
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips repeated lookups.
     */
    class ViewHolder{
        TextView dateText;
        TextView subjectText;
        TextView statusText;
        ImageView statusIcon;
        ImageView jyIcon;
        TextView jyText;
        LinearLayout jyLayout;
        LinearLayout videoLayout;
    }
    /**
     * Each method receives the entry bound to the tapped row. A method is called only when that
     * row's matching flag is not "1".
     */
    public interface  OnLessonClickListener{
        void onVideoClick(NewApplyLesson.ApplyListEntity entity);
        void onBookClick(NewApplyLesson.ApplyListEntity entity);
    }
}
