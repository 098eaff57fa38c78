package com.obdera.accmobile.ebook.ui;

import android.view.View;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.entity.EbookProduct;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.util.ConfigManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 发表评价: a buyer writes a review of a book (extra "productListBean").
 */
public class PublishSpeechActivity extends BaseModelFragmentActivity {

    private EbookProduct.BookSku book;
    private EditText contentView;

    @Override
    protected void setContentView() {
        book = (EbookProduct.BookSku) getIntent().getSerializableExtra("productListBean");
        setContentView(R.layout.ebook_speech_activity);
    }

    @Override
    protected void findViews() {
        titleBar.setTitle("发表评价");
        contentView = (EditText) findViewById(R.id.ebook_speech_content);
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.ebook_speech_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentView.getText().toString().trim();
                if (content.length() == 0) {
                    ActivityTransition.showToast(PublishSpeechActivity.this, "请输入评价内容");
                } else if (book != null) {
                    send(content);
                }
            }
        });
    }

    private void send(String content) {
        Properties properties = ConfigManager.getInstance().getProperties();
        Map<String, String> params = new HashMap<>();
        params.put("userID", String.valueOf(AppState.getUid()));
        params.put("productID", String.valueOf(book.getProductId()));
        params.put("content", content);
        params.put("platformSource", "1");
        ActivityTransition.start(this);
        HttpSender.send(HttpSender.POST, properties.getProperty("mobileapi", "")
                + properties.getProperty("EBOOK_PUBLISH_SPEECH", ""), params, new HttpSender.Handler<Boolean>() {
            @Override
            public Boolean parse(String body) throws Exception {
                return new JSONObject(body).optInt("code") == 1;
            }

            @Override
            public void onResult(Boolean ok) {
                ActivityTransition.finish();
                ActivityTransition.showToast(PublishSpeechActivity.this, ok ? "评价成功" : "评价失败");
                if (ok) {
                    finish();
                }
            }

            @Override
            public void onError(String message) {
                ActivityTransition.finish();
                ActivityTransition.showToast(PublishSpeechActivity.this, "评价失败");
            }
        });
    }
}
