package com.obdera.basemodule.scan.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obdera.accmobile.R;
import com.obdera.basemodule.scan.camera.CameraManager;

/**
 * 扫码界面：摄像头预览逐帧识别二维码/条形码，识别成功后交给handleScanResult
 */
@SuppressWarnings("deprecation")
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    protected CameraManager cameraManager;

    private final MultiFormatReader reader = new MultiFormatReader();
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler();

    /**
     * 处理识别结果
     *
     * @param result  识别结果
     * @param barcode 识别所用的画面（灰度缩略图）
     */
    public abstract void handleScanResult(Result result, Bitmap barcode);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basemodule_scan_capture);
        cameraManager = new CameraManager();
        decodeThread = new HandlerThread("scan-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceView preview = (SurfaceView) findViewById(R.id.basemodule_scan_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (cameraManager.open(holder)) {
            cameraManager.requestFrame(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.close();
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧没有识别到，继续下一帧
        } finally {
            reader.reset();
        }
        final Result found = result;
        final Bitmap barcode = found == null ? null : Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (found != null) {
                    handleScanResult(found, barcode);
                } else {
                    cameraManager.requestFrame(CaptureActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        cameraManager.close();
        decodeThread.quit();
        super.onDestroy();
    }
}
