/*
 * Shows a list of paper records, one row per entry, with a user name, a subject name and a score.
 * Rows are reused through a ViewHolder stored in each row's tag, and all three text fields are set
 * again on every bind.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.gson.PaperInfo;

import java.util.List;

public class PaperInfoAdapter extends BaseAdapter {
    /**
     * Held by reference. A null list shows no rows.
     */
    private List<PaperInfo.PaperInforEntity> papers;
    private Context context;

    public PaperInfoAdapter(List<PaperInfo.PaperInforEntity> papers, Context context) {
        this.papers = papers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return null==papers?0:papers.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; callers look entries up in their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its text views cached only when there is no view to reuse.
        if(convertView==null){
            convertView=View.inflate(context,R.layout.paper_infor_item,null);
            holder=new ViewHolder();
            holder.userNameText= (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.subjectText= (TextView) convertView.findViewById(R.id.tv_subject_name);
            holder.userScoreText= (TextView) convertView.findViewById(R.id.tv_user_score);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // Every field is written on each bind, so no text from a recycled row is left behind.
        PaperInfo.PaperInforEntity paper=papers.get(position);
        holder.userNameText.setText(paper.getName());
        holder.subjectText.setText(paper.getSunjectName());
        holder.userScoreText.setText(paper.getUserScore());
        return convertView;
    }
    class ViewHolder{
        TextView userNameText;
        TextView subjectText;
        TextView userScoreText;
    }
}
