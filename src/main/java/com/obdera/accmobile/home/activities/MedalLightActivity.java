package com.obdera.accmobile.home.activities;

import android.view.Gravity;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

/**
 * 点亮勋章（extra "medalID"）并显示结果
 */
public class MedalLightActivity extends BaseModelActivity {

    private TextView resultView;

    @Override
    protected void setContentLayout() {
        resultView = new TextView(this);
        resultView.setGravity(Gravity.CENTER);
        resultView.setTextSize(18);
        resultView.setTextColor(0xFF333333);
        setContentView(resultView);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("点亮勋章");
    }

    @Override
    protected void loadData() {
        showLoading();
        ApiRequestType api = ApiRequestType.LIGHT_MEDAL;
        api.put("userID", AppState.getUserId());
        api.put("medalID", getIntent().getStringExtra("medalID"));
        new HomeRequest<Object>(api, new ResponseCallback<Object>() {
            @Override
            public void onResponse(ApiResponse<Object> response) {
                hideLoading();
                resultView.setText(response.isSuccess() ? "勋章已点亮" : "点亮失败，请稍后再试");
            }
        }, HttpSender.POST).execute();
    }
}
