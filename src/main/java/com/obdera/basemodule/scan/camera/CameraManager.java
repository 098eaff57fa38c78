package com.obdera.basemodule.scan.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * 打开后置摄像头预览，逐帧取图，控制闪光灯
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private Camera camera;

    /** 打开摄像头并开始预览，失败（没有摄像头或无权限）返回false */
    public boolean open(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return false;
        }
    }

    /** 请求下一帧预览数据 */
    public void requestFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
