package com.obdera.accmobile.wzwpractice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

/**
 * Shows a downloaded document: a PDF page under page, scaled to the view's width; any other file
 * only by its name, as it can't be shown here.
 */
public class TBSFileView extends FrameLayout {

    private final LinearLayout pages;

    public TBSFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll);
    }

    public void openFile(File file) {
        release();
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            try {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(fd);
                try {
                    int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
                    for (int i = 0; i < renderer.getPageCount(); i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        int height = width * page.getHeight() / Math.max(1, page.getWidth());
                        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        page.close();
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        pages.addView(image);
                    }
                } finally {
                    renderer.close();
                }
                return;
            } catch (Exception e) {
                release();
            }
        }
        TextView text = new TextView(getContext());
        text.setText("无法预览此文件：" + file.getName());
        pages.addView(text);
    }

    public void release() {
        pages.removeAllViews();
    }
}
