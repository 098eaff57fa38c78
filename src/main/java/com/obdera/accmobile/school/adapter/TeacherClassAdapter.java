/*
 * Lists classes as rows, each with a name and one of three icons that cycle by position. The list
 * starts empty and is replaced through setClasses, and refresh then redraws it. Click and
 * long-click listeners are attached during binding only if a listener has already been set. When a
 * row is tapped, the handlers report that row's current layout position.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so the count is zero until setClasses runs. A null list passed
     * later is also shown as empty.
     */
    private List<TeacherClassList.ClassListEntity> classes=new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    public TeacherClassAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassHolder(parent,viewType);
    }

    @Override
    public int getItemCount() {
        return null==classes?0:classes.size();
    }

    public ClassViewHolder createClassHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.school_class_item, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClassHolder((ClassViewHolder) holder,position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public void bindClassHolder(final ClassViewHolder holder, final int position){
        holder.nameText.setText(classes.get(position).getClassName());
        // Position modulo 3 chooses the icon: positions 0, 3 and 6 get the first, 1 and 4 the
        // second, and 2 and 5 the third. Positions are never negative, so exactly one branch
        // applies.
        if(position%3==0){
            holder.iconView.setBackgroundResource(R.drawable.msb_bjkm_image_cwgl);
        }else if(position%3==1){
            holder.iconView.setBackgroundResource(R.drawable.msb_bjkm_image_jjf);
        }else if(position%3==2){
            holder.iconView.setBackgroundResource(R.drawable.msb_bjkm_image_zjkjsw);
        }
        // The listener is checked when the row is bound. Rows bound before setOnItemClickListener
        // get no handlers until they are bound again.
        if(listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    // The position is read when the row is tapped instead of being captured at
                    // bind time, so it reflects any inserts or moves since the last bind.
                    int position=holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView,position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position=holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView,position);
                    // Returning false leaves the long press unconsumed. Android then also performs
                    // a normal click when the finger lifts, so onItemClick follows
                    // onItemLongClick.
                    return false;
                }
            });
        }
    }
    /**
     * Swaps the list reference without notifying the view; call refresh afterwards for the change
     * to show.
     */
    public void setClasses(List<TeacherClassList.ClassListEntity> classList){
        this.classes=classList;
    }

    /**
     * Redraws every row, rebinding names, icons and click handlers.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameText;
        public ClassViewHolder(View view) {
            super(view);
            iconView= (ImageView) view.findViewById(R.id.iv_class_ic);
            nameText= (TextView) view.findViewById(R.id.tv_class_name);
        }
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
