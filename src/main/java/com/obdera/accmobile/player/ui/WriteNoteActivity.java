/*
 * Screen for writing a course note. The intent supplies the preset text and the cware, video and
 * node IDs; initView fills the editor with that text, focuses it and shows the keyboard. The title
 * bar's right view submits the note and the left view closes the screen. submitNote checks
 * connectivity and non-empty text, adds the IDs and text to PlayerApi.INSERT_NOTE, builds the URL
 * with UrlFactory and sends it through NoteRequestHelper. A response with code "1" sets result 1
 * and finishes the activity.
 */
package com.obdera.accmobile.player.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.player.ui.widget.ResultCallback;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.accmobile.player.util.NoteRequestHelper;
import com.obdera.classroom.cdelplayer.paper.PaperManager;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.TextUtil;

import org.json.JSONObject;

public class WriteNoteActivity extends BaseModelActivity {
    private String cwareId;
    private final String TAG = WriteNoteActivity.class.getSimpleName();
    private PaperManager paperManager;
    private EditText noteEditText;
    private String noteContent;
    private String nodeId = "";
    private String videoId;
    private int state;

    @Override
    protected void initIntentData() {
        paperManager = PaperManager.getInstance(context);
        Intent intent = getIntent();
        // state defaults to 1 when the intent lacks the extra.
        state = intent.getIntExtra("state", 1);
        noteContent = intent.getStringExtra("noteContent");
        cwareId = intent.getStringExtra("cwareID");
        videoId = intent.getStringExtra("videoID");
        nodeId = intent.getStringExtra("nodeID");
    }

    private void submitNote() {
        // Without a connection, the screen shows a toast and sends nothing.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(getApplicationContext(), R.string.global_no_internet);
            return;
        }
        String note = noteEditText.getText().toString();
        // An empty note is rejected before any request parameters are built.
        if (TextUtil.isEmpty(note)) {
            ToastUtil.show(getApplicationContext(), "");
            return;
        }


        RequestParams params = PlayerApi.INSERT_NOTE;
        params.addParam("nodeID", nodeId);
        params.addParam("cwareID", cwareId);
        params.addParam("videoID", videoId);
        params.addParam("nodeContent", note);
        params.addParam("nodeTitle", "");

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(Object obj) {
                // The result object is cast to String, so the helper must deliver the raw response
                // text here.
                handleResponse((String) obj);
            }

            // Only a JSON response whose "code" is "1" counts as success. Result 1 then tells the
            // calling activity that a note was saved. Other codes show a toast; unparsable text is
            // only printed, and the screen stays open.
            public void handleResponse(String response) {
                if (StringUtil.isNotNull(response)) {
                    try {
                        JSONObject resultJson = new JSONObject(response);
                        String code = resultJson.optString("code");
                        if (StringUtil.isNotNull(code) && "1".equals(code)) {
                            Toast.makeText(WriteNoteActivity.this, "提交笔记成功",
                                    Toast.LENGTH_SHORT).show();
                            WriteNoteActivity.this.setResult(1);
                            WriteNoteActivity.this.finish();
                        } else {
                            Toast.makeText(WriteNoteActivity.this, "",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMessage(String data) {
                Toast.makeText(WriteNoteActivity.this, "",
                        Toast.LENGTH_SHORT).show();
            }
        };
        String url = UrlFactory.getInstance().buildNoteUrl(params);
        NoteRequestHelper.request(this, url, callback);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.write_note_layout);
    }

    @Override
    protected void initView() {
        noteEditText = (EditText) findViewById(R.id.feedbackMessageEditText);
        // Focus is requested and the soft keyboard is shown, so the user can type at once.
        noteEditText.setFocusable(true);
        noteEditText.setFocusableInTouchMode(true);
        noteEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) noteEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(noteEditText, 0);

        noteEditText.setText(noteContent);
        // The cursor is placed after any preset content so new text is appended.
        noteEditText.setSelection(noteEditText.getText().length());

    }

    @Override
    protected void setListeners() {
        // The left view closes without submitting; both clicks pass through ViewClickTracker
        // first.
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                submitNote();
            }
        });
    }

    @Override
    protected void resetViews() {
        // The title bar's center and right texts are cleared.
        titleBar.getCenterView().setText("");
        titleBar.getRightView().setText("");
    }

}
