package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提问前填写位置：选择章节，填写页码、题号、小节；只显示提问类别要求的项
 */
public class ChapterSelectView extends LinearLayout {

    private final LinearLayout chapterRow;
    private final TextView chapterText;
    private final ImageButton chapterButton;
    private final EditText pageInput;
    private final EditText numberInput;
    private final EditText measureInput;
    private final Button nextButton;

    public ChapterSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        chapterRow = new LinearLayout(context);
        chapterText = new TextView(context);
        chapterText.setHint("请选择章节");
        chapterButton = new ImageButton(context);
        chapterButton.setImageResource(android.R.drawable.arrow_down_float);
        chapterRow.addView(chapterText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        chapterRow.addView(chapterButton);
        chapterRow.setVisibility(GONE);
        addView(chapterRow);
        pageInput = numberField(context, "请输入页码");
        numberInput = numberField(context, "请输入题号");
        measureInput = numberField(context, "请输入小节号");
        nextButton = new Button(context);
        nextButton.setText("下一步");
        addView(nextButton);
    }

    private EditText numberField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setVisibility(GONE);
        addView(field);
        return field;
    }

    /** 点击监听交给章节选择、箭头和下一步按钮 */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        chapterText.setOnClickListener(listener);
        chapterButton.setOnClickListener(listener);
        nextButton.setOnClickListener(listener);
    }

    public void showChapterSelect() {
        chapterRow.setVisibility(VISIBLE);
    }

    public void showPageInput() {
        pageInput.setVisibility(VISIBLE);
    }

    public void showQuestionNumberInput() {
        numberInput.setVisibility(VISIBLE);
    }

    public void showSectionInput() {
        measureInput.setVisibility(VISIBLE);
    }

    public void setETchapteText(String text) {
        chapterText.setText(text);
    }

    public ImageButton getImageButton() {
        return chapterButton;
    }

    public TextView getEtchapter() {
        return chapterText;
    }

    public Button getBt_next() {
        return nextButton;
    }

    public LinearLayout getEtChapterLl() {
        return chapterRow;
    }

    public LinearLayout getEtchapterll() {
        return chapterRow;
    }

    public EditText getEtpage() {
        return pageInput;
    }

    public EditText getEtnumber() {
        return numberInput;
    }

    public EditText getEtmeasure() {
        return measureInput;
    }

    public String getChapterNumber() {
        return chapterText.getText().toString().trim();
    }

    public String getPageNumber() {
        return pageInput.getText().toString().trim();
    }

    public String getQuestionrNumber() {
        return numberInput.getText().toString().trim();
    }

    public String getMeasureNumber() {
        return measureInput.getText().toString().trim();
    }
}
