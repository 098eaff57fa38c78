/*
 * Renders a list of appointment call-back records in a RecyclerView built on BaseRecyclerAdapter.
 * The base class takes the inflated row from createItemView and the holder from createViewHolder,
 * then calls renderItem for each position. renderItem casts the holder and hands off to
 * bindRecord, which reads one AppointmentEntity.ReCallListBean from the inherited items list. It
 * fills in the time, the call type, a two-colour remark line, and a status block whose label,
 * colour and text depend on the call status string. Each bind sets the container's visibility
 * before branching, so a recycled row never keeps the previous row's shown or hidden state.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.adapter.BaseViewHolder;
import com.obdera.accmobile.course.entity.gsonbean.AppointmentEntity;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class AppointmentAdapter extends BaseRecyclerAdapter {

    public AppointmentAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * Maps the numeric call type to a display name. Only 1 and 2 are known; any other value
     * returns null, which setText shows as empty text.
     */
    private String getCallTypeName(int type) {
        String name = null;
        switch (type) {
            case 1:
                name = "专业问题";
                break;
            case 2:
                name = "客服问题";
                break;
        }
        return name;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.course_item_appointment_record, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return createAppointmentViewHolder(view, viewType);
    }

    protected void bindRecord(AppointmentViewHolder holder, int position) {
        // The cast assumes every element of items is a ReCallListBean; any other element type
        // throws ClassCastException here.
        AppointmentEntity.ReCallListBean entity = (AppointmentEntity.ReCallListBean) items.get(position);
        // Date and time range are joined with two spaces between them. A null part would print as
        // the word null through string concatenation.
        String time = entity.getReservedDate() + "  ";
        String timerange = entity.getReservedTimeStr();
        holder.timeView.setText(time + timerange);
        holder.typeView.setText(getCallTypeName(entity.getCallType()));
        String tips = "预约说明:  ";
        String content = entity.getReserveRemark();
        if (content == null) {
            content = "";
        }
        // A null remark is shown as an empty remark.
        SpannableString remark = new SpannableString(tips + content);
        // The 7-character prefix 预约说明 followed by ':' and two spaces is grey over [0, 7). With a
        // 10-character remark, the darker span set below covers [7, 17).
        ForegroundColorSpan tipsFcs = new ForegroundColorSpan(Color.parseColor("#999999"));
        remark.setSpan(tipsFcs, 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan remarkFcs = new ForegroundColorSpan(Color.parseColor("#555555"));
        // The remark span starts where the prefix span ends. With an empty remark it is zero
        // length, [7, 7).
        remark.setSpan(remarkFcs, tips.length(), remark.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.infoView.setText(remark);

        boolean hasReply;
        String callStatus = entity.getCallStatus();
        // Reset to visible first, because holders are recycled and an earlier bind may have hidden
        // the container.
        holder.container.setVisibility(View.VISIBLE);
        // Status "0" shows a red failure label. The reply text is used when it is non-empty;
        // otherwise a fixed default message is shown.
        if ("0".equals(callStatus)) {
            holder.stateLabel.setText("回访失败：");
            holder.stateLabel.setTextColor(Color.parseColor("#f93b3b"));
            hasReply = StringUtil.isNotEmpty(entity.getReplyContent());
            if (hasReply) {
                holder.stateContent.setText(entity.getReplyContent());
            } else {
                holder.stateContent.setText("电话未接通，老师会换个时间再与您沟通，您方便时也可以预约班主任回访。");
            }
        } else if ("1".equals(callStatus)) {
            holder.stateLabel.setText("回访成功：");
            holder.stateLabel.setTextColor(Color.parseColor("#249ff6"));
            hasReply = StringUtil.isNotEmpty(entity.getReplyContent());
            if (hasReply) {
                holder.stateContent.setText(entity.getReplyContent());
            } else {
                holder.stateContent.setText("有什么需要，请继续预约，我们将竭诚为您服务");
            }
        } else if ("2".equals(callStatus)) {
            hasReply = StringUtil.isNotEmpty(entity.getReplyContent());
            if (hasReply) {
                holder.stateLabel.setText("预约成功：");
                holder.stateLabel.setTextColor(Color.parseColor("#249ff6"));
                holder.stateContent.setText(entity.getReplyContent());
            } else {
                holder.container.setVisibility(View.GONE);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }
    }

    public AppointmentViewHolder createAppointmentViewHolder(View view, int viewType) {
        return new AppointmentViewHolder(view);
    }

    @Override
    protected void renderItem(BaseViewHolder holder, int position) {
        AppointmentViewHolder viewHolder = (AppointmentViewHolder) holder;
        bindRecord(viewHolder, position);
    }

    /**
     * Looks up the six row views once per inflated row, so bindRecord does not search the view
     * tree on every bind.
     */
    static class AppointmentViewHolder extends BaseViewHolder {
        private RelativeLayout container;
        private TextView timeView;
        private TextView typeView;
        private TextView stateLabel;
        private TextView stateContent;
        private TextView infoView;

        public AppointmentViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_2);
            timeView = (TextView) view.findViewById(R.id.tv_time_content);
            typeView = (TextView) view.findViewById(R.id.tv_type_content);
            stateLabel = (TextView) view.findViewById(R.id.tv_state);
            stateContent = (TextView) view.findViewById(R.id.tv_state_content);
            infoView = (TextView) view.findViewById(R.id.tv_info);
        }
    }
}
