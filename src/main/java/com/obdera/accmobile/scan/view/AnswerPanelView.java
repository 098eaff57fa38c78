package com.obdera.accmobile.scan.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.scan.util.ScanApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关答疑：按知识点（逗号分隔）、题目和识别结果向服务器取答疑列表（SCAN_ANSWER），每条显示 title 和 content
 */
public class AnswerPanelView {

    private final ScrollView view;
    private final TextView text;
    private final Map<String, String> params = new HashMap<>();

    public AnswerPanelView(Context context) {
        view = new ScrollView(context);
        text = new TextView(context);
        text.setPadding(30, 30, 30, 30);
        view.addView(text);
    }

    public View getView() {
        return view;
    }

    public void load(String pointIds, String questionId, String resultId) {
        params.put("pointIDs", pointIds);
        params.put("questionID", questionId);
        params.put("resultID", resultId);
        reload();
    }

    @SuppressWarnings("rawtypes")
    public void reload() {
        text.setText("加载中...");
        ScanApi.request("SCAN_ANSWER", params, Map.class, new ScanApi.Callback<Map>() {
            @Override
            public void onResult(List<Map> list) {
                if (list.isEmpty()) {
                    text.setText("暂无相关答疑");
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (Map item : list) {
                    sb.append(item.get("title")).append('\n').append(item.get("content")).append("\n\n");
                }
                text.setText(sb.toString().trim());
            }
        });
    }
}
