/*
 * Shows score entries as grid cells, each with a score, a rank and a paper name. Rows are reused
 * through a ViewHolder kept in the view tag. On every bind the cell is resized from the width of
 * the GridView given to the constructor, so that two cells fit across.
 */
package com.obdera.accmobile.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.framework.util.DensityUtil;

import java.util.List;

/**
 * 成绩排名
 */
public class StudentRankAdapter extends BaseAdapter {
    private List<StudentRank.ScoreListEntity> scores;
    private Context context;
    /**
     * Kept only to read its current width, which sizes each cell.
     */
    private GridView gridView;

    public StudentRankAdapter(List<StudentRank.ScoreListEntity> scores, Context context, GridView gridView) {
        this.scores = scores;
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return null==scores?0:scores.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the three text views only when no row is available to reuse.
        if(convertView==null){
            convertView=View.inflate(context,R.layout.my_rank_item,null);
            holder=new ViewHolder();
            holder.scoreText= (TextView) convertView.findViewById(R.id.tv_score);
            holder.rankText= (TextView) convertView.findViewById(R.id.tv_rank);
            holder.paperNameText= (TextView) convertView.findViewById(R.id.tv_paper_name);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so recycled cells show only this entry's values.
        StudentRank.ScoreListEntity score=scores.get(position);
        holder.scoreText.setText(score.getUserScore());
        holder.rankText.setText(score.getRank());
        holder.paperNameText.setText(score.getPaperName());
        // Width is half the grid's current width minus 5dp, and height is fixed at 150dp. If 5dp
        // is 10px, a 1000px grid gives cells 490px wide. The width is read on every bind, so cells
        // follow the grid's width at the time they are bound.
        AbsListView.LayoutParams layoutParams
                =new AbsListView.LayoutParams(gridView.getWidth()/2 - DensityUtil.dp2px(5),
                                              DensityUtil.dp2px(150));
        convertView.setLayoutParams(layoutParams);
        return convertView;
    }
    class ViewHolder{
        TextView scoreText;
        TextView rankText;
        TextView paperNameText;
    }
}
