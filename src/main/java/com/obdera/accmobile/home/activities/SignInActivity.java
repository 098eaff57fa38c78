package com.obdera.accmobile.home.activities;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.SignInInfo;
import com.obdera.accmobile.home.net.api.ApiRequestType;
import com.obdera.accmobile.home.net.request.HomeRequest;
import com.obdera.accmobile.home.parser.SignInParser;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 每日签到：打开即签到，显示本月签到天数、获得的金币和已签到的日期
 */
public class SignInActivity extends BaseModelActivity {

    public static final String TAG = SignInActivity.class.getSimpleName();

    private TextView topView;
    private TextView countView;
    private TextView datesView;
    private TextView bottomView;

    @Override
    protected void setContentLayout() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        topView = addText(box, 18);
        countView = addText(box, 15);
        datesView = addText(box, 14);
        bottomView = addText(box, 13);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(box);
        setContentView(scroll);
    }

    private TextView addText(LinearLayout box, int size) {
        TextView view = new TextView(this);
        view.setTextSize(size);
        view.setTextColor(0xFF333333);
        view.setPadding(0, 10, 0, 10);
        box.addView(view);
        return view;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("每日签到");
    }

    @Override
    protected void loadData() {
        showLoading();
        ApiRequestType api = ApiRequestType.SIGN_IN;
        api.put("userID", AppState.getUserId());
        new HomeRequest<SignInInfo>(api, new ResponseCallback<SignInInfo>() {
            @Override
            public void onResponse(ApiResponse<SignInInfo> response) {
                hideLoading();
                List<SignInInfo> data = response.getData();
                if (data == null || data.isEmpty()) {
                    showErrorView();
                } else {
                    show(data.get(0));
                }
            }
        }, HttpSender.POST) {
            @Override
            public BaseParser<SignInInfo> createParser() {
                return new SignInParser<>();
            }
        }.execute();
    }

    private void show(SignInInfo info) {
        if (info.code != 1) {
            topView.setText(info.msg == null || info.msg.isEmpty() ? "签到失败" : info.msg);
            return;
        }
        topView.setText(info.topMsg);
        countView.setText("本月已签到 " + info.monthSignNumber + " 天，获得金币 " + info.goldCnt);
        StringBuilder dates = new StringBuilder();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        if (info.signedDateList != null) {
            for (Calendar day : info.signedDateList) {
                dates.append(format.format(day.getTime())).append('\n');
            }
        }
        datesView.setText(dates.toString().trim());
        bottomView.setText(info.bottomMsg);
    }

    @Override
    protected void reload() {
        loadData();
    }
}
