/*
 * Shows a profile's activity feed as a list whose position 0 is a fixed header; the remaining
 * positions map to items shifted by one. The header hosts a StateView and a LoadingView stacked in
 * one FrameLayout. Both views are created only when the header holder is built and back
 * hideContent, refresh and showState, which switch the header between loading, error-with-retry,
 * empty and hidden. Item rows show the actor's avatar, action, question title and time, plus
 * either answerer avatars or a follower count depending on tqType. Row clicks go to the inherited
 * item listener, and retry clicks go to the RetryListener given to setRetryListener.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.common.util.ImageLoader;
import com.telnofen.questionlibray.common.view.LoadingView;
import com.telnofen.questionlibray.common.view.StateView;
import com.telnofen.questionlibray.mine.base.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.view.AnswerAvatarsView;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description : 显示个人首页界面动态列表的适配器
 */

public class PersonalDynamicAdapter extends BaseRecyclerAdapter<PersonalPageDynamic.DynamicListBean, BaseViewHolder> {

    private static final String TAG = PersonalDynamicAdapter.class.getSimpleName();

    private HeaderViewHolder headerHolder;

    /**
     * Both are assigned together in createViewHolder and stay null until the header holder exists,
     * so the null check on loadingView alone also covers stateView.
     */
    private StateView stateView;
    private LoadingView loadingView;

    private RetryListener retryListener;

    private static int TYPE_HEADER = 0;

    private static int TYPE_ITEM = 1;

    public PersonalDynamicAdapter(Context context, List<PersonalPageDynamic.DynamicListBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        // The view type comes from getItemViewType: position 0 gets the header layout and every
        // other position gets the item layout.
        return viewType == TYPE_HEADER
                ? inflater.inflate(R.layout.item_mine_header, parent, false)
                : inflater.inflate(R.layout.mine_item_personal_dynamic, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int type) {
        BaseViewHolder viewHolder;
        if (type == TYPE_HEADER) {
            headerHolder = new HeaderViewHolder(itemView);

            // Both overlays share these params: full width and a fixed height of 1000 pixels.
            // Because a FrameLayout stacks its children, visibility decides which of the two
            // shows.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1000);

            // Empties the header container before the fresh state and loading views are added.
            headerHolder.container.removeAllViews();

            stateView = new StateView(context);
            loadingView = new LoadingView(context);

            headerHolder.container.addView(stateView.getView(), layoutParams);
            headerHolder.container.addView(loadingView.getView(), layoutParams);

            viewHolder = headerHolder;
        } else {
            viewHolder = new DynamicViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder originHolder, final int position) {
        // The header has nothing to bind here; its content is driven by the state methods below.
        if (getItemViewType(position) != TYPE_HEADER) {
            // Subtracts one for the header. With three items, getItemCount returns 4, position 1
            // binds items[0] and position 3 binds items[2].
            PersonalPageDynamic.DynamicListBean bean = items.get(position - 1);
            DynamicViewHolder viewHolder = (DynamicViewHolder) originHolder;
            ImageLoader.loadImage(bean.getHeadUrl(), viewHolder.avatarView, new WeakReference<Context>(context));

            // tqType 1 shows answerer avatars and the type label. Any other value hides the
            // avatars, shows the follower count and keeps typeText's space by making it INVISIBLE.
            if (bean.getTqType() == 1) {
                viewHolder.whoText.setText(bean.getAskNickName() + getOperateText(bean));

                viewHolder.answerPeopleLayout.setVisibility(View.VISIBLE);
                viewHolder.attentionNumText.setVisibility(View.GONE);

                // Cleared on each bind because the holder is recycled; otherwise avatar views from
                // earlier rows would pile up.
                viewHolder.answerPeopleLayout.removeAllViews();

                viewHolder.typeText.setVisibility(View.VISIBLE);

                // Same avatar row as elsewhere, built here with the constant 5.
                AnswerAvatarsView answerAvatarsView = new AnswerAvatarsView(context, bean.getAnswerList(), bean.getAnswerCount(), 5, bean.getQuestionType());
                viewHolder.answerPeopleLayout.addView(answerAvatarsView.getView());
            } else {
                viewHolder.whoText.setText(bean.getAskNickName() + getOperateText(bean));

                viewHolder.answerPeopleLayout.setVisibility(View.GONE);
                viewHolder.attentionNumText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setVisibility(View.INVISIBLE);

                viewHolder.attentionNumText.setText(bean.getAttentionCount() + "人关注");
            }

            viewHolder.questionText.setText(bean.getQuestionTitle());
            viewHolder.timeText.setText(bean.getQuestionTime());
            // Only question types 1 and 2 set the label's text and icon. For any other value
            // typeText's text and icon are cleared.
            setQuestionTypeLabel(viewHolder.typeText, bean.getQuestionType());

            // The listener receives the adapter position including the header, so position 1
            // refers to items[0]. The null check is needed because the inherited listener may be
            // unset.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Maps operateType 1 to 4 to an action phrase appended to the nickname; any other value yields
     * an empty string, leaving just the nickname.
     */
    private String getOperateText(PersonalPageDynamic.DynamicListBean bean) {
        String operateText = "";
        switch (bean.getOperateType()) {
            case 1:
                operateText = "回答了问题";
                break;
            case 2:
                operateText = "发起了提问";
                break;
            case 3:
                operateText = "看了问题";
                break;
            case 4:
                operateText = "关注了话题";
            break;
        }
        return operateText;
    }

    private void setQuestionTypeLabel(TextView typeText, int typeValue) {
        String text = "";
        // Starts from the reward icon. Cases 1 and 2 choose both text and icon, while the default
        // sets -1 so that the final block is skipped.
        int imageId = R.drawable.icon_reward;

        switch (typeValue) {
            case 1:
                text = "悬赏问题";
                imageId = R.drawable.icon_reward;
                break;
            case 2:
                text = "专家问题";
                imageId = R.drawable.icon_zj;
                break;
            default:
                imageId = -1;
                // Clearing matters because the recycled TextView may still hold the label of an
                // earlier row.
                typeText.setCompoundDrawables(null, null, null, null);
                typeText.setText("");
                break;
        }

        if (imageId != -1 && StringUtil.isNotEmpty(text)) {
            Drawable drawable = DensityUtil.getDrawable(imageId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            typeText.setCompoundDrawablePadding(DensityUtil.dpToPx(15));
            typeText.setCompoundDrawables(drawable, null, null, null);
            typeText.setText(text);
        }
    }

    /**
     * Hides both overlays so the header shows no state; does nothing before the header holder
     * exists.
     */
    public void hideContent() {
        if (loadingView != null) {
            loadingView.getView().setVisibility(View.GONE);
            stateView.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading view and empties the list, so only the header row remains and getItemCount
     * returns 1.
     */
    public void refresh() {
        if (loadingView != null) {
            loadingView.getView().setVisibility(View.VISIBLE);
            stateView.getView().setVisibility(View.GONE);

            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list first, even before the header exists. State 1 shows a network-failure
     * message with a retry click, state 2 shows an empty-data message without retry, and any other
     * value only clears the list.
     */
    public void showState(int state) {
        items.clear();
        notifyDataSetChanged();
        switch (state) {
            case 1:
                if (loadingView != null) {
                    loadingView.getView().setVisibility(View.GONE);

                    stateView.getView().setVisibility(View.VISIBLE);
                    stateView.setMessage("网络请求失败，请重试");
                    stateView.setRetry(true);
                    stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a RetryListener the click does nothing. Offline, it only
                            // shows a toast. Otherwise refresh() switches the header to loading
                            // and clears rows before onRetry asks the caller to reload.
                            if (retryListener != null) {
                                if (!NetworkUtil.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                refresh();
                                retryListener.onRetry();
                            }
                        }
                    });
                }
                break;
            case 2:
                if (loadingView != null) {

                    loadingView.getView().setVisibility(View.GONE);

                    stateView.getView().setVisibility(View.VISIBLE);
                    stateView.setMessage("暂无数据");
                    stateView.setRetry(false);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still renders the header row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Holds only the FrameLayout into which createViewHolder places the state and loading views.
     */
    static class HeaderViewHolder extends BaseViewHolder {

        private FrameLayout container;

        public HeaderViewHolder(View view) {
            super(view);

            container = (FrameLayout) view.findViewById(R.id.fl_load_error);
        }
    }

    static class DynamicViewHolder extends BaseViewHolder {

        private RelativeLayout rootLayout;

        private LinearLayout answerPeopleLayout;

        private ImageView avatarView;
        private TextView whoText;
        private TextView timeText;
        private TextView typeText;
        private TextView questionText;
        private TextView attentionNumText;

        public DynamicViewHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);

            answerPeopleLayout = (LinearLayout) view.findViewById(R.id.ll_answer_people);

            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            whoText = (TextView) view.findViewById(R.id.tv_who);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            questionText = (TextView) view.findViewById(R.id.tv_question);
            attentionNumText = (TextView) view.findViewById(R.id.tv_attention_num);

        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void onRetry();
    }
}
