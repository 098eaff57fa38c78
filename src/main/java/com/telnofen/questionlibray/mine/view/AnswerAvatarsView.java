package com.telnofen.questionlibray.mine.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnofen.questionlibray.common.util.ImageLoader;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 一排回答者头像（最多 maxCount 个）和回答人数；专家问题（questionType 2）标注“专家回答”
 */
public class AnswerAvatarsView {

    private final LinearLayout view;

    public AnswerAvatarsView(Context context, List<MyAnswerQuestion.AnswerListBean> answers, int answerCount,
                             int maxCount, int questionType) {
        view = new LinearLayout(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        if (answers != null) {
            for (int i = 0; i < answers.size() && i < maxCount; i++) {
                ImageView avatar = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 4;
                view.addView(avatar, lp);
                ImageLoader.loadImage(answers.get(i).getHeadUrl(), avatar, new WeakReference<Context>(context));
            }
        }
        TextView countText = new TextView(context);
        countText.setTextColor(0xFF999999);
        countText.setText(answerCount + "人回答" + (questionType == 2 ? "（专家回答）" : ""));
        view.addView(countText);
    }

    public View getView() {
        return view;
    }
}
