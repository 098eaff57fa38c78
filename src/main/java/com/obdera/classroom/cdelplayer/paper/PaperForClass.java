package com.obdera.classroom.cdelplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obdera.classroom.cdelplayer.PlayerSettings;
import com.obdera.record.DownloadRecordUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lecture notes of a video, shown as HTML. Each section is a div with an id and a time
 * attribute (the second of the video where it starts); the notes follow the video through
 * {@link #syncPaper(String)}, and a tapped section is reported to the {@link BasePaperListener}.
 * The notes are read from paper.html in the given folder, the given file, or the given address.
 */
public class PaperForClass extends WebView {
    private static final Pattern DIV = Pattern.compile("<div\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ID = Pattern.compile("\\bid\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TIME = Pattern.compile("\\b(?:data-)?time\\s*=\\s*[\"'](\\d+)[\"']", Pattern.CASE_INSENSITIVE);

    private String cwareId;
    private String paperPath;
    private String html = "";
    private String divId = "";
    private int fontSize;
    private String backgroundColor;
    private String textColor;
    private BasePaperListener listener;
    private final TimeList timelist = new TimeList();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PaperForClass(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "paper");
        PlayerSettings settings = PlayerSettings.getInstance();
        fontSize = settings.getFontSize();
        backgroundColor = settings.getBackgroundColor();
        textColor = settings.getTextColor();
        getSettings().setTextZoom(fontSize);
    }

    public void init(String cwareId, String cwId, String cwareUrl, String videoId, String paperPath) {
        this.cwareId = cwareId;
        this.paperPath = paperPath;
    }

    /** Reads the notes; an address is fetched in the background and shown when it arrives. */
    public void loadPaper() {
        final String path = paperPath == null ? "" : paperPath;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            new Thread("paper-load") {
                @Override
                public void run() {
                    try {
                        final String text = read(new URL(path).openStream());
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setHtml(text);
                                showPaper();
                            }
                        });
                    } catch (IOException e) {
                        // no notes to show
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setHtml("");
                            }
                        });
                    }
                }
            }.start();
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            file = new File(file, "paper.html");
        }
        try {
            setHtml(file.isFile() ? read(new FileInputStream(file)) : "");
        } catch (IOException e) {
            setHtml("");
        }
    }

    private void setHtml(String text) {
        html = text;
        List<PaperItem> items = new ArrayList<PaperItem>();
        Matcher div = DIV.matcher(text);
        while (div.find()) {
            Matcher id = ID.matcher(div.group());
            Matcher time = TIME.matcher(div.group());
            if (id.find() && time.find()) {
                items.add(new PaperItem(id.group(1), Integer.parseInt(time.group(1))));
            }
        }
        timelist.items = items;
        PaperManager.getInstance(getContext()).setPaperList(items);
    }

    public void showPaper() {
        setBackgroundColor(Color.parseColor(backgroundColor));
        String page = "<html><head><meta charset=\"utf-8\"><style>body{background:" + backgroundColor
                + ";color:" + textColor + ";}.paper-current{background:rgba(36,159,246,0.2);}</style></head><body>"
                + html + "<script>document.addEventListener('click',function(e){var n=e.target;"
                + "while(n&&!(n.id&&n.tagName=='DIV')){n=n.parentNode;}if(n){paper.select(n.id);}});</script>"
                + "</body></html>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
        setVisibility(VISIBLE);
    }

    /** Marks the section and scrolls to it. */
    public void syncPaper(String id) {
        divId = id;
        loadUrl("javascript:(function(){var o=document.querySelector('.paper-current');"
                + "if(o){o.className=o.className.replace('paper-current','');}"
                + "var n=document.getElementById('" + id.replace("'", "") + "');"
                + "if(n){n.className+=' paper-current';n.scrollIntoView();}})()");
    }

    public String getDivID() {
        return divId;
    }

    public TimeList getTimelist() {
        return timelist;
    }

    public void setBasePaperListener(BasePaperListener listener) {
        this.listener = listener;
    }

    /** Records that the section shown so far was studied up to a position in ms. */
    public void recordStudyAction(int positionMs, String uid, String note) {
        DownloadRecordUtil.recordStudy(uid, cwareId, divId, positionMs / 1000);
    }

    public int getFontSize() {
        return fontSize;
    }

    /** Text size in percent of normal. */
    public void setFontSize(int size) {
        fontSize = size;
        getSettings().setTextZoom(size);
    }

    public void setIBackgroundColor(String color) {
        backgroundColor = color;
        showPaper();
    }

    public void setTextColor(String color) {
        textColor = color;
        showPaper();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    private class Bridge {
        @JavascriptInterface
        public void select(final String id) {
            post(new Runnable() {
                @Override
                public void run() {
                    divId = id;
                    if (listener != null) {
                        listener.onDivSelected(id);
                    }
                }
            });
        }
    }

    /** Start seconds of the sections. */
    public static class TimeList {
        private List<PaperItem> items = new ArrayList<PaperItem>();

        public int getTimeByDivId(String id) {
            for (PaperItem item : items) {
                if (item.getNodeId().equals(id)) {
                    return item.getStartTime();
                }
            }
            return 0;
        }

        /** The section playing at a position in ms, or null before the first one. */
        public String getDivIdByTime(int positionMs) {
            String found = null;
            for (PaperItem item : items) {
                if (item.getStartTime() * 1000L > positionMs) {
                    break;
                }
                found = item.getNodeId();
            }
            return found;
        }
    }
}
