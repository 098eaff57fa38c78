package com.obdera.baseui.picture.imagewidget.bean;

import java.util.List;

/**
 * What a picture viewer shows: the picture files, the one shown first and whether page dots show.
 */
public class ImagePreviewData {
    public List<String> imagePaths;
    public int position;
    public boolean showIndicator;
    public PhotoConfig photoConfig;
}
