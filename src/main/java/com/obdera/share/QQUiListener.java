package com.obdera.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ分享回调，只需处理完成结果；取消和出错不做处理
 */
public abstract class QQUiListener implements IUiListener {

    protected abstract void onComplete(JSONObject response);

    @Override
    public void onComplete(Object response) {
        onComplete(response instanceof JSONObject ? (JSONObject) response : new JSONObject());
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
