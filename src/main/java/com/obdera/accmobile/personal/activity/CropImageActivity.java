/*
 * Square crop screen for a user photo. onCreate inflates the layout, then initViews sets up the
 * cropper and buttons, initImage loads the picture from a camera file path or a gallery result and
 * rotates it by its stored angle, and initListeners wires the confirm button. Confirming crops the
 * image, scales it through the shared PhotoUtil singleton to at most 160 by 160 and saves it. It
 * then returns the bitmap as the "extra-data" parcelable with RESULT_OK. The decoded source is
 * kept in a field so onDestroy can recycle it.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.ui2.StateDrawables;
import com.obdera.accmobile.personal.util.PhotoUtil;
import com.obdera.accmobile.personal.view.imagecropper.CropImageView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DensityUtil;

import java.io.FileNotFoundException;

public class CropImageActivity extends Activity {
    private CropImageView cropImageView;
    private ImageView cropButton, cancelButton;
    /**
     * Both sides are 10, a 1:1 ratio; the pair is written to and read back from the instance state
     * bundle.
     */
    private int aspectRatioX = 10;
    private int aspectRatioY = 10;
    /**
     * Decoded source image, owned by this activity and recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * 初始化画面
     */
    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        // A fixed ratio keeps the crop box square.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        cropImageView.setGuidelines(0);
        cropImageView.setAspectRatio(10, 10);
        cropButton = (ImageView) this.findViewById(R.id.btn_crop);
        cancelButton = (ImageView) this.findViewById(R.id.btn_cancel);
        cropButton.setImageDrawable(StateDrawables.createDrawableStateDrawable(getResources().getDrawable(R.drawable.photo_btn_ok_normal), getResources()
                .getDrawable(R.drawable.photo_btn_ok_pressed)));
        cancelButton.setImageDrawable(StateDrawables.createDrawableStateDrawable(getResources().getDrawable(R.drawable.photo_btn_cancel_normal), getResources()
                .getDrawable(R.drawable.photo_btn_cancel_pressed)));
        // Runs after the first layout, once the confirm button has a measured width, and then
        // removes itself so it runs only once.
        cropButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cropButton.getLayoutParams();
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
                // Spaces three button widths across the screen, with the gap set to a quarter of
                // the leftover width. For example, a 1080-pixel screen with 200-pixel buttons
                // gives (1080 - 600) / 4 = 120 pixels, used for the confirm button's right margin
                // and the cancel button's left margin.
                params1.rightMargin = params2.leftMargin = (DensityUtil.screenWidth - cropButton.getMeasuredWidth()
                        * 3) / 4;
                cropButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // 取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Cancelling finishes without setResult, so the caller gets the default canceled
                // result.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check prevents recycling twice; the System.gc call afterwards only
        // requests a collection.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * 初始化事件
     */
    private void initListeners() {
        // 确定按钮点击事件
        cropButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                try {
                    Bitmap cropBmp = cropImageView.getCroppedImage();
                    // PhotoUtil is a singleton that keeps its maximum size as state. initImage set
                    // it to the screen size for decoding, so it must be reset to 160 by 160 before
                    // scaling.
                    PhotoUtil.getInstance().setMaxSize(160, 160);
                    try {
                        cropBmp = PhotoUtil.getInstance().scaleBitmap(cropBmp, CropImageActivity.this);
                        if (cropBmp != null) {
                            PhotoUtil.getInstance().saveBitmap(AppState.getServerUrl(), cropBmp, CropImageActivity.this);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    // The bitmap itself travels in the result Intent, and the caller reads it
                    // under "extra-data".
                    b.putParcelable("extra-data", cropBmp);
                    intent.putExtras(b);
                    setResult(RESULT_OK, intent);
                    CropImageActivity.this.finish();
                } catch (Exception e) {
                    Logger.error("CropImageActivity", e.toString());
                }
            }
        });
    }

    /**
     * 初始化相册传输过来的图片
     */
    private void initImage() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        int degree = 0;
        PhotoUtil fileUtil = PhotoUtil.getInstance();
        // Decoding is bounded by the screen size; the confirm handler later replaces this bound.
        fileUtil.setMaxSize(DensityUtil.screenWidth, DensityUtil.screenHeight);
        // "camera" decodes a file path and reads the angle from that file; a type other than
        // "camera" or "gallery" loads no image.
        if (type.equals("camera")) {
            String filepath = intent.getStringExtra("path");
            try {
                degree = PhotoUtil.readPictureDegree(filepath);
                bitmap = fileUtil.decodeFile(filepath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (type.equals("gallery")) {
            try {
                // The gallery result arrives as a nested Intent under "intent". An inline "data"
                // bitmap in its extras wins; only without one is the Uri decoded, with the angle
                // taken from the content provider.
                Intent infoIntent = intent.getParcelableExtra("intent");
                Uri uri = infoIntent.getData();
                Bundle extras = infoIntent.getExtras();
                if (extras != null) {
                    bitmap = (Bitmap) extras.get("data");
                    if (bitmap == null && uri != null) {
                        degree = getOrientation(uri);
                        bitmap = fileUtil.decodeUri(uri, this);
                    }
                } else if (uri != null) {
                    degree = getOrientation(uri);
                    bitmap = fileUtil.decodeUri(uri, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If nothing could be decoded, the cropper is left without an image.
        if (bitmap != null)
            cropImageView.setImageBitmap(bitmap);
        // Rotation is applied after the image is set, and only for nonzero angles such as 90.
        if (degree != 0)
            cropImageView.rotateImage(degree);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        aspectRatioX = state.getInt("ASPECT_RATIO_X");
        aspectRatioY = state.getInt("ASPECT_RATIO_Y");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ASPECT_RATIO_X", aspectRatioX);
        outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_layout);
        // initViews must come first, because initImage uses cropImageView and initListeners uses
        // cropButton, and both are assigned there.
        initViews();
        initImage();
        initListeners();
    }

    /**
     * get the orientation of the picture
     *
     * @param selectedImage
     * @return 图片旋转角度,读取失败时为0
     */
    private int getOrientation(Uri selectedImage) {

        // Stays 0 when the query returns no cursor, the column value is empty or not a number, or
        // reading throws; once a cursor is obtained it is closed in every case.
        int orientation = 0;
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                String orientationStr = cursor.getString(cursor.getColumnIndex("orientation"));
                if (orientationStr != null && !"".equals(orientationStr)) {
                    try {
                        orientation = Integer.parseInt(orientationStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Logger.error("CropImage", "get orientation error");
            } finally {
                cursor.close();
            }
        }
        return orientation;
    }
}
