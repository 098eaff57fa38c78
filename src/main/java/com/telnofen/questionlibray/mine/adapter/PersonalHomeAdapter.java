/*
 * Renders a personal home page as PersonalHomeItem rows. Every row uses the same layout with one
 * LinearLayout container, and the item's itemType serves as the view type. Each bind stores the
 * item's userId in a shared field and dispatches on itemType. Type 1 requests user info through
 * MineRepository.fetchUserInfo; on a usable reply it fills the container with a PersonalInfoView
 * when pageType is 1, or with a PersonalDetailView plus EventBus broadcasts otherwise. Type 2 goes
 * to loadNothing, and type 3 goes to loadDynamicList, whose callback fills the container with a
 * DynamicListView. These views are built once and reused, and the last loaded user info is kept so
 * updateAttentionCount can adjust its counts.
 */
package com.telnofen.questionlibray.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.mine.base.BaseRecyclerAdapter;
import com.telnofen.questionlibray.mine.base.BaseViewHolder;
import com.telnofen.questionlibray.mine.view.DynamicListView;
import com.telnofen.questionlibray.mine.view.PersonalDetailView;
import com.telnofen.questionlibray.mine.view.PersonalInfoView;
import com.telnofen.questionlibray.mine.model.MineRepository;
import com.telnofen.questionlibray.mine.model.entity.PersonalHomeItem;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PersonalHomeAdapter extends BaseRecyclerAdapter<PersonalHomeItem, BaseViewHolder> {

    /**
     * Overwritten on every bind, and read by bindUserInfo only when the response arrives, so it
     * then holds the id of the most recently bound item.
     */
    private String userId;
    /**
     * 1 selects PersonalInfoView in bindUserInfo; any other value selects PersonalDetailView and
     * the EventBus broadcasts.
     */
    private int pageType;

    private PersonalInfoView infoView;
    private DynamicListView dynamicView;

    private PersonalDetailEntity.UserInfoBean userInfo;

    private PersonalDetailView detailView;

    public PersonalHomeAdapter(Context context, List<PersonalHomeItem> dataList, int pageType) {
        super(context, dataList);
        this.pageType = pageType;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType, LayoutInflater inflater) {
        return inflater.inflate(R.layout.mine_item_home_list, parent, false);
    }

    @Override
    public HomeViewHolder createViewHolder(View itemView, int type) {
        return new HomeViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        bindHomeItem((HomeViewHolder) holder, position);
    }

    private void loadUserInfo(final HomeViewHolder holder) {

        ResponseCallback<PersonalDetailEntity> responseCallback = new ResponseCallback<PersonalDetailEntity>() {
            @Override
            public void onResponse(ApiResponse<PersonalDetailEntity> response) {

                // Item type 1 makes an empty or failed reply post 3 to the state-view tag before
                // returning.
                if (checkEmptyResponse(response, holder, 1))
                    return;

                // 4 is posted as soon as the reply is non-empty and successful, before the entity
                // is checked; an entity without code 1 or user info then also posts 3.
                EventBus.getDefault().post(Integer.valueOf(4), "TAG_SHOW_STATE_VIEW");

                // Only the first element of the data list is used.
                PersonalDetailEntity detailEntity = response.getData().get(0);
                if (detailEntity != null && detailEntity.getCode() == 1 && detailEntity.getUserInfo() != null) {

                    userInfo = detailEntity.getUserInfo();
                    bindUserInfo(holder);

                } else {
                    EventBus.getDefault().post(Integer.valueOf(3), "TAG_SHOW_STATE_VIEW");
                }
            }
        };

        MineRepository.fetchUserInfo(userId, responseCallback);
    }

    private void loadNothing(HomeViewHolder holder) {

    }

    private void loadDynamicList(HomeViewHolder holder) {

        ResponseCallback<PersonalPageDynamic> responseCallback = new ResponseCallback<PersonalPageDynamic>() {
            @Override
            public void onResponse(ApiResponse<PersonalPageDynamic> response) {

                if (checkEmptyResponse(response, holder, 3))
                    return;

                PersonalPageDynamic dynamic = response.getData().get(0);
                if (dynamic != null && dynamic.getCode() == 1 && dynamic.getDynamicList() != null && dynamic.getDynamicList().size() > 0) {
                    bindDynamicList(holder, dynamic.getDynamicList());
                }
            }
        };
    }

    private void bindUserInfo(HomeViewHolder holder) {

        holder.container.setVisibility(View.VISIBLE);
        holder.container.removeAllViews();

        // Copies the shared userId into the entity so the views and event receivers get it with
        // the rest of the info.
        userInfo.setUid(userId);
        if (1 == pageType) {
            if (infoView == null)
                infoView = new PersonalInfoView(context, userInfo);
            else
                infoView.setUserInfo(userInfo);

            View infoContent = infoView.getView();
            // A View can have only one parent, and addView throws IllegalStateException otherwise.
            // The reused view may still sit in an earlier holder's container, so it is detached
            // first.
            if (infoContent.getParent() != null)
                ((ViewGroup) infoContent.getParent()).removeView(infoContent);
            holder.container.addView(infoContent);
        } else {
            EventBus.getDefault().post(userInfo, "TAG_REFRESH_PERSONAL_INFO_ENTITY");
            EventBus.getDefault().post(Integer.valueOf(userInfo.getIsAttention()), "TAG_REFRESH_PERSONAL_PAGE_ATTENTION_STATE");

            // When isProfessor is anything other than 1, "-1" is posted in place of a pay amount.
            String payMoney = userInfo.getIsProfessor() == 1 ? userInfo.getPayMoney() : "-1";
            EventBus.getDefault().post(payMoney, "TAG_REFRESH_PERSONAL_PAGE_PAY_MONEY");

            if (detailView == null)
                detailView = new PersonalDetailView(context, userInfo);
            else
                detailView.setUserInfo(userInfo);

            View detailContent = detailView.getView();
            if (detailContent.getParent() != null)
                ((ViewGroup) detailContent.getParent()).removeView(detailContent);
            holder.container.addView(detailContent);
        }
    }

    private void bindDynamicList(HomeViewHolder holder, List<PersonalPageDynamic.DynamicListBean> dynamicList) {
        holder.container.removeAllViews();

        // The DynamicListView is built once and afterwards only handed the new list.
        if (dynamicView == null)
            dynamicView = new DynamicListView(context, dynamicList);
        else
            dynamicView.setItems(dynamicList);

        holder.container.addView(dynamicView.getView());
    }

    /**
     * Returns true when the reply failed, has null data or has an empty list. Side effects depend
     * on itemType: 1 posts 3 to the state tag, 2 hides the container, and any other value does
     * nothing more.
     */
    private boolean checkEmptyResponse(ApiResponse response, HomeViewHolder holder, int itemType) {

        if (!response.isSuccess() || response.getData() == null || response.getData().size() <= 0) {
            switch (itemType) {
                case 1:
                    EventBus.getDefault().post(Integer.valueOf(3), "TAG_SHOW_STATE_VIEW");
                    break;

                case 2:
                    holder.container.setVisibility(View.GONE);
                    break;
            }
            return true;
        } else
            return false;
    }

    protected void bindHomeItem(HomeViewHolder holder, int position) {
        PersonalHomeItem item = items.get(position);

        userId = item.getUserId();

        // Item types other than 1, 2 and 3 leave the container untouched.
        if (item.getItemType() == 1) {
            loadUserInfo(holder);
        } else if (item.getItemType() == 2) {
            loadNothing(holder);
        } else if (item.getItemType() == 3) {
            loadDynamicList(holder);
        }
    }

    /**
     * Adds increaseNum to a count stored as a string, so "12" with increaseNum 1 becomes "13".
     * Type 1 changes the topic-follow count and type 2 the follow count. Integer.parseInt throws
     * NumberFormatException for a non-numeric count. Only infoView is refreshed, and nothing
     * happens before user info has loaded.
     */
    public void updateAttentionCount(int increaseNum, int type) {
        if (userInfo != null) {
            switch (type) {
                case 1:
                    userInfo.setAttentionTopicCount(String.valueOf(Integer.parseInt(userInfo.getAttentionTopicCount()) + increaseNum));
                    break;
                case 2:
                    userInfo.setAttentionCount(String.valueOf(Integer.parseInt(userInfo.getAttentionCount()) + increaseNum));
                    break;
            }
            if (infoView != null)
                infoView.setUserInfo(userInfo);
        }
    }

//  ==========================================================
//                        ViewHolder
//  ==========================================================

    static class HomeViewHolder extends BaseViewHolder {

        private LinearLayout container;

        public HomeViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_container);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every type maps to the same layout and holder, since onCreateItemView and
        // createViewHolder ignore the view type.
        return items.get(position).getItemType();
    }

    @Override
    public void setItems(List<PersonalHomeItem> items) {
        super.setItems(items);
    }
}
