package com.obdera.accmobile.shopping.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.obdera.accmobile.personal.activity.MyInfoMainActivity;

/**
 * 更换头像：拍照，或从相册选取（请求码 28），结果由个人信息页裁剪上传
 */
public class AvatarPickDialog {

    private final MyInfoMainActivity activity;

    public AvatarPickDialog(Context context) {
        this.activity = (MyInfoMainActivity) context;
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
