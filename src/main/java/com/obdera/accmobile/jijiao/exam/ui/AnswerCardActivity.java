package com.obdera.accmobile.jijiao.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.exam.entity.ExamQuestion;

import java.util.ArrayList;

/**
 * The answer card: every question's number, answered ones marked; picking one returns its
 * position ("currentPosition") to the exam.
 */
public class AnswerCardActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<ExamQuestion> questions = (ArrayList<ExamQuestion>) getIntent().getSerializableExtra("questions");
        GridView grid = new GridView(this);
        grid.setNumColumns(5);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return questions == null ? 0 : questions.size();
            }

            @Override
            public Object getItem(int position) {
                return questions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(AnswerCardActivity.this);
                cell.setGravity(android.view.Gravity.CENTER);
                cell.setPadding(0, 24, 0, 24);
                boolean done = questions.get(position).getStatus() == 2;
                cell.setBackgroundColor(Color.parseColor(done ? "#2E7DD7" : "#EEEEEE"));
                cell.setTextColor(done ? Color.WHITE : Color.parseColor("#333333"));
                cell.setText(String.valueOf(position + 1));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("currentPosition", position));
                finish();
            }
        });
        setContentView(grid);
    }
}
