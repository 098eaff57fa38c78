package com.obdera.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Shows question HTML that plain text views cannot (tables, images), sized to its content.
 */
public class ExamView extends WebView {
    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>body{margin:0;font-size:%dpx;color:#333333;word-wrap:break-word;}"
            + "img,table{max-width:100%%;}</style></head><body>%s</body></html>";
    private OnExamViewTouchEvent onExamViewTouchEvent;

    public interface OnExamViewTouchEvent {
        void onExamViewTouch(MotionEvent event);
    }

    public ExamView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public void setOnExamViewTouchEvent(OnExamViewTouchEvent listener) {
        this.onExamViewTouchEvent = listener;
    }

    /** Shows the material a group of questions shares, in a smaller type. */
    public void loadParent(String html) {
        load(html, 14);
    }

    /** Shows a question stem or its analysis. */
    public void loadContent(String html) {
        load(html, 16);
    }

    private void load(String html, int fontSize) {
        loadDataWithBaseURL(null, String.format(PAGE, fontSize, html == null ? "" : html),
                "text/html", "utf-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onExamViewTouchEvent != null) {
            onExamViewTouchEvent.onExamViewTouch(event);
        }
        return super.onTouchEvent(event);
    }
}
