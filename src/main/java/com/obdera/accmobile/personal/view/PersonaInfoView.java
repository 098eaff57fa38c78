package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.accmobile.personal.model.UserProfile;

/**
 * 个人页顶部：头像、昵称和等级。未登录时显示“点击登录”
 */
public class PersonaInfoView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView levelView;

    public PersonaInfoView(Context context) {
        this(context, null);
    }

    public PersonaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(120, 120));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        levelView = new TextView(context);
        texts.addView(nameView);
        texts.addView(levelView);
        addView(texts);
        refresh();
    }

    /** 按当前登录状态显示昵称和头像 */
    public void refresh() {
        if (AppState.isSyncing()) {
            String nickname = AppState.getUserNickName();
            nameView.setText(nickname == null || nickname.isEmpty() ? AppState.getUserName() : nickname);
            ImageLoader.loadImage(getContext(), avatarView, AppState.getAvatarUrl(), R.drawable.p_mrt_bg1);
        } else {
            nameView.setText("点击登录");
            levelView.setText("");
            avatarView.setImageResource(R.drawable.p_mrt_bg1);
        }
    }

    /** 服务器返回的个人信息 */
    public void setViewData(UserProfile profile) {
        if (profile == null) {
            return;
        }
        if (profile.getNickname() != null && !profile.getNickname().isEmpty()) {
            nameView.setText(profile.getNickname());
        }
        levelView.setText(profile.getLevel() == null ? "" : "等级 " + profile.getLevel());
        if (profile.getAvatar() != null && !profile.getAvatar().isEmpty()) {
            ImageLoader.loadImage(getContext(), avatarView, profile.getAvatar(), R.drawable.p_mrt_bg1);
        }
    }
}
