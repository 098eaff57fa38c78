/*
 * Edits one profile field chosen by the "type" extra: 1 nickname, 2 one-line intro, 4 personal
 * intro, 5 asking price. initData sets the title, hint, maxLength and the text watcher, and
 * initViews relies on them, so initData must run before initViews. Types other than 5 get a
 * length-limited text box with a live counter; confirming goes back and posts the trimmed text as
 * an EventEntity on "TAG_REFRESH_PERSONAL_INFO". Type 5 gets a money box with a one-decimal
 * filter; saveMoney checks the amount, sends it through MineRepository.saveAskPrice, and on
 * success posts events and finishes. The activity registers with EventBus when its content is set
 * and unregisters in onDestroy.
 */
package com.telnofen.questionlibray.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.telnofen.questionlibray.AppResource;
import com.telnofen.questionlibray.common.BaseModelActivity;
import com.telnofen.questionlibray.mine.model.MineRepository;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.EventEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;

import org.simple.eventbus.EventBus;

public class EditActivity extends BaseModelActivity {


    private EditText inputView; //输入控件

    private EditText moneyInput; //收费输入金额
    /**
     * Read from the intent. Any other value, including the default 0, leaves the title empty, the
     * hint null and maxLength 0.
     */
    private int type; //输入的内容  1 表示昵称 2表示一句话简介 4 表示个人简介 5 表示提问费用
    private String info; //传过来编辑的原先的数据
    private String hint; //输入框的提示语
    private int maxLength; //最大输入字数
    private TextWatcher watcher; //事件监听
    private TextView lengthView; //显示文本数量的控件
    private int highlightColor; //高亮颜色
    private int grayColor; //灰色
    private RelativeLayout personalLayout; //个人信息编辑布局
    private RelativeLayout moneyLayout; //费用编辑页面布局


    private InputFilter moneyFilter; //金额过滤器
    /**
     * The filter rejects a keystroke once dend minus the point index reaches decimalDigits + 1.
     */
    private int decimalDigits = 1; //小数点后保留１位 小数


    /**
     * Set in saveMoney before the request and read by its callback when the result arrives, so the
     * posted event carries the normalized amount.
     */
    private String money; //金额


    @Override
    protected void initContentView() {
        setContentView(AppResource.layout.mine_activity_edit_layout);
        EventBus.getDefault().register(this);//注册事件服务

    }

    @Override
    protected void initData() {
        initMoneyFilter();
        String headerTitle = "";
        type = getIntent().getIntExtra("type", 0);
        info = getIntent().getStringExtra("info");

        switch (type) {

            case 1: //编辑昵称
                headerTitle = "昵称";
                hint = "请输入您的昵称";
                maxLength = 15;
                break;

            case 2:
                headerTitle = "一句话介绍自己";
                hint = "请输入您的介绍";
                maxLength = 50;
                break;
            case 4:
                headerTitle = "个人简介";
                hint = "请输入您的个人简介";
                maxLength = 300;
                break;

            case 5:
                headerTitle = "提问费用";
                hint = "请输入1-2000以内的整数";
                maxLength = 4;
                break;

            default:
                break;
        }
        setTextIfValid(headerTitle, titleBar.getTitleView());
        setTextIfValid("确认", titleBar.getRightButton());

        initTextWatcher();



    }

    /**
     * 初始化 金额输入限制
     */
    private void initMoneyFilter() {
        moneyFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // dest holds the text before the edit. Example: dest "12.5" has its point at index
                // 2; typing at the end gives dend 4, and 4 - 2 = 2 >= 2, so "" drops the
                // keystroke. Returning null keeps the input as typed.
                String dValue = dest.toString();
                int pointIndex = dValue.indexOf(".");

                if (dValue.contains(".")
                        && dend - pointIndex >= decimalDigits + 1) {
                    return ""; // 当输入字符超过限定的小数位
                }
                return null;
            }
        };

    }

    @Override
    protected void initViews() {

        personalLayout = (RelativeLayout) findViewById(AppResource.id.rl_personal);
        moneyLayout = (RelativeLayout) findViewById(AppResource.id.rl_money);
        //显示输入金额控件
        if (type == 5) {
            moneyLayout.setVisibility(View.VISIBLE);
            personalLayout.setVisibility(View.GONE);

            moneyInput = (EditText) findViewById(AppResource.id.et_money);
            // Only the decimal filter is set here, so maxLength does not limit the money box.
            moneyInput.setFilters(new InputFilter[]{moneyFilter});
        } else {
            moneyLayout.setVisibility(View.GONE);
            personalLayout.setVisibility(View.VISIBLE);

            inputView = (EditText) findViewById(AppResource.id.etPersonalInfo);
            // Attached before the prefilled text is set, so the counter immediately shows the
            // length of info rather than the "0/max" placeholder.
            inputView.addTextChangedListener(watcher);
            lengthView = (TextView) findViewById(AppResource.id.tv_input_length);

            lengthView.setText("0/" + maxLength);


            if (StringUtil.isNotEmpty(hint)) {
                inputView.setHint(hint);
            }

            if (StringUtil.isNotEmpty(info)) {
                inputView.setText(info);
            }
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

    }

    @Override
    protected void initListeners() {

        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //确认保存
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only type 5 saves over the network. The other types return the text through
                // EventBus, and the opening screen subscribes to that tag and stores it.
                switch (type) {
                    case 5:
                        saveMoney();
                        break;
                    default:
                        onBackPressed();
                        //发送保存通知
                        EventBus.getDefault().post(new EventEntity(type, inputView.getText().toString().trim()), "TAG_REFRESH_PERSONAL_INFO");
                        break;

                }

            }
        });
    }

    @Override
    protected void releaseResources() {

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * 设置文本
     * @param text
     * @param view
     */

    private void setTextIfValid(String text, TextView view) {
        if (StringUtil.isNotEmpty(text)) {
            view.setText(text);
        }
    }


    /**
     * 显示输入文字数量
     */
    private void initTextWatcher() {

        highlightColor = context.getResources().getColor(AppResource.color.color_f64925);
        grayColor = context.getResources().getColor(AppResource.color.text_color_c3c3c3);

        watcher = new TextWatcher() {
// 文本输入之前做出的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int inputSize = s.length();
                // Highlights the counter within 5 characters of the limit. With maxLength 15,
                // lengths 10 to 15 are highlighted and 0 to 9 stay gray.
                if (inputSize >= maxLength - 5 && inputSize <= maxLength) {
                    lengthView.setTextColor(highlightColor);
                } else {
                    lengthView.setTextColor(grayColor);
                }
                lengthView.setText(inputSize + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

    }

    /**
     * 保存金额
     */

    private void saveMoney() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }

        //保存金额请求回调
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response) {

                //关闭等待视图
                loadingView.hide();

                // Any failed response ends here with a toast, before the first data element is
                // read.
                if (!response.isSuccess() || null == response.isSuccess()) {
                    Toast.makeText(context, "保存价格失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ResponseEntity entity = (ResponseEntity) response.getData().get(0);

                if (entity == null || entity.getCode() != 1) {//保存金额失败
                    Toast.makeText(context, "保存价格失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //保存金额成功
                Toast.makeText(context, "保存费价格成功", Toast.LENGTH_SHORT).show();

                // Sends the new price to the profile screen with type 5, then posts an empty
                // string on the expert-list tag so that list reloads.
                EventBus.getDefault().post(new EventEntity(type, money), "TAG_REFRESH_PERSONAL_INFO");
                //通知 专家列表数据刷新
                EventBus.getDefault().post("", "TAG_REFRESH_HOME_PAGE_EXPERT_LIST");
                finish();

            }
        };
        money = moneyInput.getText().toString().trim();
        // A lone "." passes the filter but cannot be parsed, so it is rejected here along with
        // empty input.
        if (StringUtil.isEmpty(money) || ".".equals(money)) {
            Toast.makeText(context, "输入金额有误！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Accepts values from 0 to 2000 inclusive, decimals included.
        if (Double.parseDouble(money) > 2000 || Double.parseDouble(money) < 0) {
            Toast.makeText(context, "请输入0~2000以内的数", Toast.LENGTH_SHORT).show();
            return;
        }

        // Normalizes through Double, so "12" becomes "12.0" and "0.50" becomes "0.5" before it is
        // sent and posted.
        money = String.valueOf(Double.parseDouble(money));
        //请求保存金额

        loadingView.show(); //显示等待图片
        MineRepository.saveAskPrice(money, callback);

    }


    //进入编辑页面
    public static void start(Context context, int type, String info) {
        Intent starter = new Intent(context, EditActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("info", info);
        context.startActivity(starter);
    }


}
