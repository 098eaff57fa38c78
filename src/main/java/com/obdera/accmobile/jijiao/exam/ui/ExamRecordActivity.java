package com.obdera.accmobile.jijiao.exam.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.exam.helper.ExamDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The exams the user has taken on this device: paper, kind, attempts and the last time.
 */
public class ExamRecordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> lines = new ArrayList<>();
        for (String[] row : ExamDataHelper.listAttempts(UserPrefs.getUid())) {
            lines.add(row[0] + "（" + row[1] + "）\n考试" + row[2] + "次，最近：" + row[3]);
        }
        if (lines.isEmpty()) {
            lines.add("暂无考试记录");
        }
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        setContentView(list);
    }
}
