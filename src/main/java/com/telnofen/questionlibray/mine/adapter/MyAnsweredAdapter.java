/*
 * Binds each answered question from an untyped list into one recycled row. Each row shows vote
 * counts, answer time, title, an image marker, a row of answerer avatars, an accept-state badge
 * and a question-type label. The base adapter inflates the row through onCreateItemView and wraps
 * it in AnsweredViewHolder. It then calls bindViewHolder, which casts the holder and hands off to
 * bindAnswer. The bean's isReport value drives both the badge and the click: a reported question
 * (1) or one that failed review (2) shows a toast instead of opening FaqDetailActivity.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.util.DensityUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.activity.FaqDetailActivity;
import com.telnofen.questionlibray.faqcontent.util.FaqContentHelper;
import com.telnofen.questionlibray.mine.base.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.view.AnswerAvatarsView;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;

import java.util.List;

/**
 * The list is raw, so every element must be a MyAnswerQuestion.QuestionListBean; any other element
 * makes the cast in bindAnswer throw ClassCastException.
 */
public class MyAnsweredAdapter extends BaseRecyclerAdapter {

    public MyAnsweredAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.mine_item_my_answered, parent, false);
    }

    @Override
    public AnsweredViewHolder createViewHolder(View itemView, int type) {
        return new AnsweredViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        bindAnswer((AnsweredViewHolder) holder, position);
    }

    protected void bindAnswer(AnsweredViewHolder holder, int position) {
        final MyAnswerQuestion.QuestionListBean bean = (MyAnswerQuestion.QuestionListBean) items.get(position);

        // Captured as final so the click listener below uses the report state as of this bind.
        final int isReport = bean.getIsReport();

        holder.upText.setText(bean.getUpCount() + "");
        holder.downText.setText(bean.getDownCount() + "");
        holder.timeText.setText("回答于" + bean.getCreateTime());
        holder.questionText.setText(bean.getQuestionTitle());

        // Holders are reused, so the avatar row of the previously bound question is removed first;
        // without this each rebind would stack another avatar view.
        holder.answerContainer.removeAllViews();

        String questionBody = bean.getQuestionContent();
        if (FaqContentHelper.containsImage(questionBody)) {
            holder.imageIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows with and without images
            // line up the same.
            holder.imageIcon.setVisibility(View.INVISIBLE);
        }

        // A new AnswerAvatarsView is built on every bind from the bean's answer list, total answer
        // count, the constant 3 and the question type; only its root view is kept, inside
        // answerContainer.
        AnswerAvatarsView answerAvatarsView = new AnswerAvatarsView(context, bean.getAnswerList(), bean.getAnswerCount(), 3, bean.getQuestionType());
        holder.answerContainer.addView(answerAvatarsView.getView());

        /**
         * /api >= 16
         */
        if (Build.VERSION.SDK_INT >= 16) {
            // setAcceptState calls View.setBackground, which exists only from API 16; on older
            // devices the badge keeps whatever it last showed.
            setAcceptState(holder.stateText, bean.getAcceptFlag(), isReport);
        }
        setRewardType(holder.typeText, bean.getQuestionType());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any isReport value other than 1 or 2, including 0, opens the detail page for the
                // question ID.
                if (isReport == 1) {
                    Toast.makeText(context, "问题已被举报", Toast.LENGTH_SHORT).show();
                } else if (isReport == 2) {
                    Toast.makeText(context, "问题审核未通过", Toast.LENGTH_SHORT).show();
                } else {
                    /**
                     * 跳转
                     */
                    FaqDetailActivity.start(context, bean.getQuestionID());
                }
            }
        });
    }

    /**
     * 设置问题状态
     *
     * @param stateText 问题状态显示控件
     * @param type      状态
     * @note isReport 1：已被举报 2:审核未通过
     */
    private void setAcceptState(TextView stateText, int type, int isReport) {
        int stateResId;
        String text;
        // The accept flag picks a default: 1 gives the green accepted badge and any other value
        // gives the purple not-accepted one. A report state of 1 or 2 then overrides both fields.
        // For example, acceptFlag 1 with isReport 2 ends with the report background and the
        // failed-review text.
        switch (type) {
            case 1:
                stateResId = R.drawable.choose_button_bg_green;
                text = "被采纳";
                break;
            default:
                stateResId = R.drawable.choose_button_bg_purple;
                text = "未采纳";
                break;
        }

        if (isReport == 1) {
            stateResId = R.drawable.choose_button_bg_jubao;
            text = "已举报";
        } else if (isReport == 2) {
            stateResId = R.drawable.choose_button_bg_jubao;
            text = "审核未通过";
        }

        Drawable drawable = DensityUtil.getDrawable(stateResId);
        stateText.setBackground(drawable);
        stateText.setText(text);
    }

    /**
     * 设置问题的类型
     *
     * @param typeText  "问题类型"控件
     * @param typeValue "问题类型"值
     * @note 问题类型有 - 1：悬赏问题 2 ：专家问题 3: 免费问题
     */
    private void setRewardType(TextView typeText, int typeValue) {
        // Type values other than 1 to 3 keep these defaults, so the label shows the reward icon
        // with empty text.
        int drawableId = R.drawable.icon_reward;
        String text = "";

        switch (typeValue) {
            case 1:
                text = "悬赏问题";
                drawableId = R.drawable.icon_reward;
                break;
            case 2:
                text = "专家问题";
                drawableId = R.drawable.icon_zj;
                break;
            case 3:
                text = "免费问题";
                drawableId = R.drawable.icon_free;
                break;
        }

        Drawable drawable = DensityUtil.getDrawable(drawableId);
        // A compound drawable draws nothing without bounds; here they come from the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        typeText.setCompoundDrawablePadding(DensityUtil.dpToPx(15));
        typeText.setCompoundDrawables(drawable, null, null, null);
        typeText.setText(text);
    }

    /**
     * Looks up the row's child views once per inflated row; each cast assumes
     * mine_item_my_answered declares that id with that view type.
     */
    static class AnsweredViewHolder extends BaseViewHolder {

        private LinearLayout rootLayout;

        private TextView typeText;
        private TextView timeText;
        private TextView questionText;
        private TextView stateText;

        private TextView upText;
        private TextView downText;

        private LinearLayout answerContainer;

        private ImageView imageIcon;

        public AnsweredViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);

            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            questionText = (TextView) itemView.findViewById(R.id.tv_question);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            answerContainer = (LinearLayout) itemView.findViewById(R.id.ll_answer_people);

            upText = (TextView) itemView.findViewById(R.id.tv_up);
            downText = (TextView) itemView.findViewById(R.id.tv_down);

            imageIcon = (ImageView) itemView.findViewById(R.id.iv_have_image);
        }
    }
}
