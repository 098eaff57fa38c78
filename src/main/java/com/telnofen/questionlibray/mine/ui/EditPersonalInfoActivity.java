/*
 * Shows the user's profile and gathers edits before saving them together. loadPersonalInfo fills
 * the string fields from MineRepository.getPersonalInfo, and showData copies them into the rows.
 * Tapping a row opens EditActivity with type 1, 2, 4 or 5, and each edit comes back through
 * refreshData on "TAG_REFRESH_PERSONAL_INFO". Topics are chosen in AskTopicActivity and come back
 * through onActivityResult. save checks the fields with isInvalid and calls savePersonalInfo, and
 * on success it posts on "TAG_REFRESH_PERSONAL_PAGE" and finishes. CommonConfig.isTeacher decides
 * whether the price row shows and whether topics are required.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.AppResource;
import com.telnofen.questionlibray.ask.util.AskTracker;
import com.telnofen.questionlibray.ask.ui.AskTopicActivity;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.common.config.CommonConfig;
import com.telnofen.questionlibray.mine.model.MineRepository;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.EventEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalMessage;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.topic.entity.TopicLibBean;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 编辑个人信息页面
 */
public class EditPersonalInfoActivity extends BaseModelActivity {
    private TextView nickNameView; //昵称
    private TextView shortIntroView; //一句话介绍自己
    private TextView introView; //个人简介
    private TextView skilledView; //擅长领域
    private TextView skView;  //擅长领域   右侧显示*号


    private TextView moneyView; //回答问题收费
    private RelativeLayout moneyLayout; //收费栏

    /**
     * Null until a topic selection returns; until then savePersonalInfo sends an empty topic ID
     * string.
     */
    private List<TopicLibBean> topics; //擅长领域

    
    private String nickName = ""; //昵称
    private String shortIntro = ""; // 一句话介绍自己
    private String topicNames = ""; //擅长领域
    private String intro = ""; //个人简介

    /**
     * Only displayed here. EditActivity saves the price itself, and savePersonalInfo does not send
     * it.
     */
    private String payMoney = "";

    @Override
    protected void initContentView() {
        setContentView(AppResource.layout.mine_activity_personal_info);
        EventBus.getDefault().register(this);
        

    }

    @Override
    protected void initData() {
        titleBar.getTitleView().setText("个人信息");
        titleBar.getRightButton().setText("保存");

        DensityUtil.expandTouchArea(titleBar.getRightButton(), 100, 100, 100, 100);

    }

    @Override
    protected void initViews() {

        nickNameView = (TextView) findViewById(AppResource.id.tv_nick_name);
        shortIntroView = (TextView) findViewById(AppResource.id.tv_short_introduce);
        introView = (TextView) findViewById(AppResource.id.tv_introduce);
        skilledView = (TextView) findViewById(AppResource.id.tv_skilled);
        skView = (TextView) findViewById(AppResource.id.tv_sk);
        moneyView = (TextView) findViewById(AppResource.id.tv_money);
        moneyLayout = (RelativeLayout) findViewById(AppResource.id.rl_money);


        // Non-teachers never see the price row, so type 5 edits can only start from a teacher's
        // view.
        moneyLayout.setVisibility(CommonConfig.isTeacher ? View.VISIBLE : View.GONE);

        //擅长领域 右侧显示*号图标
        if (CommonConfig.isTeacher) {
            setRightDrawable(skView, AppResource.drawable.icon_asterisk);
        }

        loadPersonalInfo();

    }

    @Override
    protected void initListeners() {

        //返回
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save();
            }
        });
        //编辑 个人简介
        introView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text now shown so the editor opens prefilled; each edit returns
                // through refreshData.
                EditActivity.start(context, 4, introView.getText().toString().trim());
            }
        });
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(context, 1, nickNameView.getText().toString().trim());
            }
        });
        shortIntroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(context, 2, shortIntroView.getText().toString().trim());
            }
        });
        skilledView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonConfig.isLoggedIn()) {
                    return;
                }
                Intent intent = new Intent(EditPersonalInfoActivity.this, AskTopicActivity.class);
                new AskTracker().track("ask_teacher");
                // Request code 2 is the one onActivityResult matches; the picker must answer with
                // result code 102.
                startActivityForResult(intent, 2);
            }
        });

        //编辑提问
        moneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.start(context, 5, moneyView.getText().toString().trim());
            }
        });

    }

    @Override
    protected void releaseResources() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == 102) {
                    topics = (List<TopicLibBean>) data.getSerializableExtra("topiclist");
                    // Reset before building so earlier picks do not pile up. Each name gets a
                    // leading space: "A" and "B" give " A B". An empty pick gives "", and
                    // setTextIfValid then leaves the old row text.
                    topicNames = "";
                    if (topics != null && topics.size() > 0) {
                        for (TopicLibBean topic : topics) {
                            topicNames += " " + topic.getTopicName();
                        }
                    }
                    setTextIfValid(topicNames,skilledView);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        
        super.onDestroy();
    }

    /**
     * 接受编辑页面数据的EventBus接收
     *
     * @param event
     */
    @Subscriber(tag = "TAG_REFRESH_PERSONAL_INFO")
    private void refreshData(EventEntity event) {
        switch (event.getType()) {

            //保存 编辑的结果
            case 1:
                //昵称
                nickName = event.getInfo();
                break;

            case 2:
                shortIntro = event.getInfo();
                break;

            case 4:
                intro = event.getInfo();
                break;
            case 5:
                payMoney = event.getInfo();
                break;

            default:
                break;

        }

        showData();
    }

    /**
     * 获取用户信息
     */

    private void loadPersonalInfo() {

        if (isNetworkUnavailable()) {
            return;
        }
        MineRepository.getPersonalInfo(new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {

                EditPersonalInfoActivity.this.loadingView.hide();
                // Called with 2, so a failed load shows a toast rather than the error view.
                if (!isRequestFailed(response, 2)) {
                    handlePersonalInfo(response);
                }
            }
        });
    }

    /**
     * 处理个人信息返回结果
     * @param response 请求回调对象
     */

    private void handlePersonalInfo(ApiResponse response) {
        PersonalMessage message = (PersonalMessage) response.getData().get(0);
        // Code 1 means success. Any other code shows the server message with a retry button that
        // reloads.
        if (message == null || message.getCode() != 1) {
            errorView.setErrorText(message.getMsg());
            showErrorView(true);
            return;
        }

        PersonalMessage.UserInfoBean bean = message.getUserInfo();
        nickName = bean.getNickName();
        shortIntro = bean.getSimpleIntroduce();
        topicNames = bean.getTopicNameStr();
        intro = bean.getIntroduce();
        payMoney = bean.getPayMoney();
        showData();

    }

    /**
     * 保存数据
     * @param response
     */

    private void handleSaveResult(ApiResponse response) {

        ResponseEntity entity = (ResponseEntity) response.getData().get(0);
        //保存成功
        if (entity != null && entity.getCode() == 1) {
            Toast.makeText(context, "保存个人信息成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post("保存个人信息成功", "TAG_REFRESH_PERSONAL_PAGE");
            finish();
        } else {
            String msg = "提交失败";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    private boolean isNetworkUnavailable() {
        boolean flag = false;

        if (!NetworkUtil.isConnected(getApplicationContext())) {
            flag = true;
            loadingView.hide();
            errorView.setErrorText("网络异常");
            showErrorView(true);
        }

        return flag;
    }

    /**
     * @param response
     * @param enterType 进入方式 1 表示获取个人信息 2表示保存个人信息
     */

    private boolean isRequestFailed(ApiResponse response, int enterType) {
        // Marks a failure when the call did not succeed or data is null. Type 1 shows the
        // retryable error view and type 2 a toast.
        boolean flag = false;

        if (!response.isSuccess() || response.getData() == null) {
            flag = true;

            if (enterType == 1) {
                showErrorView(true);
            } else if (enterType == 2) {
                Toast.makeText(context, "请求失败，请重试", Toast.LENGTH_SHORT).show();
            }


        }
        return flag;
    }

    private void showErrorView(boolean isShowFaild) {
        errorView.setVisible(true);
        errorView.setRetryVisible(isShowFaild);
        // Retry always calls loadPersonalInfo, even when the error came from another step.
        errorView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPersonalInfo();
            }
        });
    }

    /**
     * 展示 数据
     */
    private void showData() {
        // Empty values keep whatever the row already shows, so a field missing from the server
        // leaves the layout text in place.
        setTextIfValid(nickName, nickNameView);
        setTextIfValid(shortIntro, shortIntroView);
        setTextIfValid(topicNames, skilledView);
        setTextIfValid(intro, introView);
        setTextIfValid(payMoney, moneyView);
    }

    /**
     * 设置控件数值
     */

    private void setTextIfValid(String value, TextView view) {
        if (StringUtil.isNotEmpty(value)) {
            view.setText(value);
        }
    }

    /**
     * 发起保存请求
     */


    private void save() {

        //验证失败，直接返回
        if (isInvalid()) {
            return;
        }


        savePersonalInfo();

    }

    /**
     * 数据非空验证
     *
     * @return
     */

    private boolean isInvalid() {
        // Returns true when saving must stop. Empty intro and nickname are turned into "" so the
        // request never carries null. The one-line intro is always required, and topics are
        // required only for teachers.
        boolean flag = true; //默认失败

        //保存时，非空项用""代替

        if (!StringUtil.isNotEmpty(intro)) {
            intro = "";
        }


        if (!StringUtil.isNotEmpty(nickName)) {
            nickName = "";
        }

        //一句话介绍自己不能为空
        if (!StringUtil.isNotEmpty(shortIntro)) {
            Toast.makeText(context, "请您输入一句话介绍自己", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isNotEmpty(topicNames) && CommonConfig.isTeacher) {
            Toast.makeText(context, "请您选择擅长的领域", Toast.LENGTH_SHORT).show();

        } else {
            flag = false;  //验证成功
        }

        return flag;

    }

    /**
     * 保存个人信息请求
     */

    private void savePersonalInfo() {

        if (!NetworkUtil.isConnected(getApplicationContext())) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }

        //保存个人信息请求回调
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {

                //关闭等待视图
                EditPersonalInfoActivity.this.loadingView.hide();

                if (!isRequestFailed(response, 2)) {
                    handleSaveResult(response);
                }
            } 
        };


        String topicID = "";
        if (topics != null && topics.size() > 0) {
            for (int i = 0; i < topics.size(); i++) {
                // Joins IDs with commas and no trailing comma: IDs 3 and 7 give "3,7".
                topicID += topics.get(i).getTopicID() + (i ==topics.size() - 1? "":",");
            }
        }

        //调用请求
        loadingView.show();
        // Sends nickname, intro, one-line intro and topic IDs; the price is not part of this
        // request.
        MineRepository.savePersonalInfo(nickName, intro, shortIntro, topicID, callback
                );

    }

    private void setRightDrawable(TextView textView, int resId) {
        Drawable drawableRight = DensityUtil.getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                drawableRight.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawableRight, null);

    }


    //进入编辑页面
    public static void start(Context context) {
        Intent starter = new Intent(context, EditPersonalInfoActivity.class);

        context.startActivity(starter);
    }
    
}
