package com.obdera.accmobile.taxrule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

/**
 * 法规详情：标题、文号、颁布单位、颁布日期、时效和正文
 */
public class TaxDetailActiviy extends Activity {

    public static void start(Context context, LawEntity law) {
        Intent intent = new Intent(context, TaxDetailActiviy.class);
        intent.putExtra("lawEntity", law);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_detail_activity);
        findViewById(R.id.tv_tax_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LawEntity law = (LawEntity) getIntent().getSerializableExtra("lawEntity");
        if (law == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_tax_detail_title)).setText(html(law.getTitle()));
        StringBuilder meta = new StringBuilder();
        appendLine(meta, "文号", law.getWenhao());
        appendLine(meta, "颁布单位", law.getPiwen());
        appendLine(meta, "颁布日期", law.getBbdate());
        appendLine(meta, "地区", law.getArea());
        appendLine(meta, "时效", law.getSx());
        ((TextView) findViewById(R.id.tv_tax_detail_meta)).setText(meta);
        ((TextView) findViewById(R.id.tv_tax_detail_content)).setText(html(law.getContent()));
    }

    private static CharSequence html(String text) {
        return text == null ? "" : Html.fromHtml(text);
    }

    private static void appendLine(StringBuilder sb, String label, String value) {
        if (value != null && value.length() > 0) {
            sb.append(sb.length() > 0 ? "\n" : "").append(label).append("：").append(value);
        }
    }
}
