package com.obdera.accmobile.taxrule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 输入全文搜索的关键词；确定后以结果码 0 返回 keyWords
 */
public class InputKeywordActivity extends Activity {

    private EditText keywordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_input_keyword_activity);
        keywordView = (EditText) findViewById(R.id.et_tax_keyword);
        CharSequence keyword = getIntent().getCharSequenceExtra("keyWords");
        if (keyword != null) {
            keywordView.setText(keyword);
            keywordView.setSelection(keyword.length());
        }
        keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    confirm();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_tax_keyword_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        Intent data = new Intent();
        data.putExtra("keyWords", keywordView.getText().toString().trim());
        setResult(0, data);
        finish();
    }
}
