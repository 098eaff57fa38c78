/*
 * RecyclerView adapter for a task list. Each OrderInfo row shows its name, a reward line built
 * from gold, experience and fragments, and a status button whose look and action depend on the
 * status code. Status "2" hands the row to the listener registered through setOnItemClickListener,
 * and status "3" opens a screen chosen by the task code. Showing fragments and the status "3"
 * navigation share one gate: AppState.isAgreed() and a memberFlag of "1".
 */
package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.daytest.DayTestMainActivity;
import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.personal.model.OrderInfo;
import com.obdera.accmobile.player.cache.StudyTimeDao;
import com.obdera.framework.util.StringUtil;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed in, so the caller's list is what gets displayed.
     */
    private List<OrderInfo> items;
    private Context context;
    /**
     * Only the value "1" passes the member gate used for fragments and navigation.
     */
    private String memberFlag;
    private OnItemClickListener listener;

    /**
     * Leaves items null, which getItemCount reports as zero rows.
     */
    public TaskListAdapter(){

    }

    public TaskListAdapter(Context context, List<OrderInfo> items, String memberFlag) {
        this.context = context;
        this.items = items;
        this.memberFlag=memberFlag;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TaskViewHolder viewHolder = (TaskViewHolder) holder;
        final OrderInfo info = items.get(position);
        // 设置内容
        viewHolder.nameText.setText(info.getName());
        // 设置经验和金币
        StringBuffer buffer=new StringBuffer();
        // Each nonzero reward adds one part, with three spaces before it only when something came
        // earlier. Gold 10, experience 5 and no fragments gives "10金币   5经验"; all zero gives an
        // empty line.
        if(info.getGold()!=0){
            buffer.append(info.getGold()+"金币");
        }
        if(info.getExperience()!=0){
            if(buffer.toString().length()>0){
                buffer.append("   "+info.getExperience()+"经验");
            }else {
                buffer.append(info.getExperience() + "经验");
            }
        }
        if(info.getFragment()!=0 && AppState.isAgreed() && "1".equals(memberFlag)){
            if(buffer.toString().length()>0){
                buffer.append("   "+info.getFragment()+"碎片");
            }else {
                buffer.append(info.getFragment() + "碎片");
            }
        }
        //添加任务完成特殊逻辑
        if("kk_1".equals(info.getTaskCode()) || "kk_2".equals(info.getTaskCode())){
            buffer.append(" (已完成"+(StudyTimeDao.getStudyTime(AppState.getServerUrl())+300)/60+"分钟)");
        }
        viewHolder.expText.setText(buffer.toString());
        // 设置状态
        if(!StringUtil.isEmpty(info.getStatus())) {
            switch (info.getStatus()) {
                case "1":
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_black3_color));
                    viewHolder.statusText.setBackground(null);
                    viewHolder.statusText.setText("已完成");
                    break;
                case "2":
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.main_bg_white_color));
                    viewHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.list_btn_rece));
                    viewHolder.statusText.setText("领取奖励");
                    break;
                // Without the gate the row reads as not finished, and the click handler below then
                // does nothing for it.
                case "3": // 如果是同意协议,且是付费会员才显示立即前往
                    if(AppState.isAgreed() && "1".equals(memberFlag)) {
                        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff9a49));
                        viewHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.list_btn_go));
                        viewHolder.statusText.setText("立即前往");
                    }else{
                        viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.main_color));
                        viewHolder.statusText.setBackground(null);
                        viewHolder.statusText.setText("未完成");
                    }
                    break;

                default:
                    break;

            }
        }
        // A new listener is set on every bind and captures this row's info and position, so a
        // click acts on the data last bound to the holder.
        viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Only status "2" reaches the external listener, and only if one has been
                // registered.
                if ("2".equals(info.getStatus())) {
                    if (listener != null) {
                        listener.onItemClick(info, position);
                    }
                } else if ("3".equals(info.getStatus())) { // 直接跳到指定页面
                    if(AppState.isAgreed() && "1".equals(memberFlag)) {
                        // Task codes not listed here leave intent null, so the click does nothing;
                        // the two "kk" codes also pass target 2 to MainActivity.
                        Intent intent = null;
                        if ("ydzx_1".equals(info.getTaskCode())) {
                            intent = new Intent(context, MainActivity.class);
                        } else if ("kk_1".equals(info.getTaskCode())) {
                            intent = new Intent(context, MainActivity.class);
                            intent.putExtra("target", 2);
                        } else if ("ydzx_2".equals(info.getTaskCode())) {
                            intent = new Intent(context, MainActivity.class);
                        } else if ("kk_2".equals(info.getTaskCode())) {
                            intent = new Intent(context, MainActivity.class);
                            intent.putExtra("target", 2);
                        } else if ("mrqd1_1".equals(info.getTaskCode())) {//每日签到
                            intent = new Intent(context, SignInActivity.class);
                        } else if ("mryldd_1".equals(info.getTaskCode())) {
                            intent = new Intent(context, DayTestMainActivity.class);
                        }
                        if (intent != null)
                            context.startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from task_item, and the holder looks up its three text views once per row.
        View view = View.inflate(context, R.layout.task_item, null);
        return new TaskViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;
        TextView expText;
        TextView statusText;

        public TaskViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameText = (TextView) itemView.findViewById(R.id.tv_use_name);
            this.expText = (TextView) itemView.findViewById(R.id.tv_exper_and_gold);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_finish_flag);
        }
    }

    /**
     * Called with the task and its position when a reward-claim row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(OrderInfo info, int i);
    }
}
