package com.obdera.accmobile.shopping.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.obdera.accmobile.shopping.activities.ChatWebActivity;

/**
 * 在线客服发图片：拍照，或从相册选取（请求码 28）
 */
public class ChoosePhotoDialog {

    private final ChatWebActivity activity;

    public ChoosePhotoDialog(ChatWebActivity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选取"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            activity.takePhoto();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, 28);
                        }
                    }
                })
                .show();
    }
}
