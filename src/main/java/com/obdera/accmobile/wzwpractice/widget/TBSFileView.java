package com.obdera.accmobile.wzwpractice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

/**
 * Shows a downloaded document: a PDF page under page, drawn by PdfBox-Android (pure Java, on the
 * platform's Canvas) and scaled to the view's width; any other file only by its name, as it can't be
 * shown here.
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
                PDFBoxResourceLoader.init(getContext());
                PDDocument document = PDDocument.load(file);
                try {
                    PDFRenderer renderer = new PDFRenderer(document);
                    int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        float scale = width / Math.max(1f, document.getPage(i).getCropBox().getWidth());
                        Bitmap bitmap = renderer.renderImage(i, scale);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        pages.addView(image);
                    }
                } finally {
                    document.close();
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
