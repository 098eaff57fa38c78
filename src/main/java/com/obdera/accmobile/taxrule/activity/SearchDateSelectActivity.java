package com.obdera.accmobile.taxrule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.obdera.accmobile.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择颁布日期的年月，返回“yyyy年M月”；年份选“不限”返回“0年0月”。
 * 编辑的是开始还是结束日期由 SearchMainActivity.dateTarget（11 开始、12 结束）决定
 */
public class SearchDateSelectActivity extends Activity {

    private static final int FIRST_YEAR = 1949;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_date_select_activity);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[thisYear - FIRST_YEAR + 2];
        years[0] = "不限";
        for (int i = 1; i < years.length; i++) {
            years[i] = (FIRST_YEAR + i - 1) + "年";
        }
        yearPicker = (NumberPicker) findViewById(R.id.np_tax_year);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(years.length - 1);
        yearPicker.setDisplayedValues(years);
        yearPicker.setValue(years.length - 1);
        monthPicker = (NumberPicker) findViewById(R.id.np_tax_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(Calendar.getInstance().get(Calendar.MONTH) + 1);

        boolean start = SearchMainActivity.dateTarget == 11;
        CharSequence current = getIntent().getCharSequenceExtra(start ? "start_time" : "stop_time");
        Matcher matcher = Pattern.compile("(\\d{4})年(\\d{1,2})月").matcher(current == null ? "" : current);
        if (matcher.matches()) {
            int year = Integer.parseInt(matcher.group(1));
            if (year >= FIRST_YEAR && year <= thisYear) {
                yearPicker.setValue(year - FIRST_YEAR + 1);
                monthPicker.setValue(Integer.parseInt(matcher.group(2)));
            }
        }
        findViewById(R.id.tv_tax_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        String date = yearPicker.getValue() == 0 ? "0年0月"
                : (FIRST_YEAR + yearPicker.getValue() - 1) + "年" + monthPicker.getValue() + "月";
        Intent data = new Intent();
        if (SearchMainActivity.dateTarget == 11) {
            data.putExtra("start_time", date);
            data.putExtra("stop_time", "");
        } else {
            data.putExtra("stop_time", date);
        }
        setResult(0, data);
        finish();
    }
}
