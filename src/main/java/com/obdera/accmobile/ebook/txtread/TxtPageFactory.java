package com.obdera.accmobile.ebook.txtread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.obdera.accmobile.ebook.entity.EbookSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lays a text book (UTF-8, else GBK) out in pages of the screen's size and draws a page: the
 * lines, then a footer with the book's name, the position read, the time and the battery.
 * Positions (begin, end) are character offsets in the text.
 */
public class TxtPageFactory {

    private final int width;
    private final int height;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int margin;
    private String text = "";
    private int begin;
    private int end;
    private List<String> lines = new ArrayList<>();
    private boolean firstPage;
    private boolean lastPage;
    private int bgColor;
    private Bitmap bgBitmap;
    private String bookName = "";
    private String time = "";
    private int battery;

    public TxtPageFactory(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        margin = (int) (15 * EbookSettings.density);
        footPaint.setTextSize(12 * EbookSettings.density);
        textPaint.setTextSize(18 * EbookSettings.density);
    }

    public void openBook(String path, int begin) throws IOException {
        text = read(new File(path));
        this.begin = Math.max(0, Math.min(begin, text.length()));
        loadCurrentPage();
    }

    private static String read(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
        } finally {
            in.close();
        }
        try {
            return Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString().replace("\r", "").replace("\uFEFF", "");
        } catch (CharacterCodingException e) {
            return new String(bytes, "GBK").replace("\r", "");
        }
    }

    private int lineHeight() {
        return (int) (textPaint.getTextSize() * 1.4f);
    }

    private int linesPerPage() {
        int footer = (int) (footPaint.getTextSize() * 2);
        return Math.max(1, (height - 2 * margin - footer) / lineHeight());
    }

    /** Lays out the page that starts at begin. */
    public void loadCurrentPage() throws IOException {
        lines = new ArrayList<>();
        int pos = begin;
        int max = linesPerPage();
        while (lines.size() < max && pos < text.length()) {
            int lineEnd = lineEnd(pos);
            lines.add(text.substring(pos, lineEnd).replace("\n", ""));
            pos = lineEnd;
        }
        end = pos;
    }

    /** The end of the line starting at pos: the width's worth of characters, or the paragraph's end. */
    private int lineEnd(int pos) {
        int paragraphEnd = text.indexOf('\n', pos);
        int limit = paragraphEnd < 0 ? text.length() : paragraphEnd;
        int count = textPaint.breakText(text, pos, limit, true, width - 2 * margin, null);
        int lineEnd = pos + Math.max(count, pos < limit ? 1 : 0);
        if (lineEnd == limit && paragraphEnd >= 0) {
            lineEnd++;
        }
        return lineEnd;
    }

    public void nextPage() throws IOException {
        if (end >= text.length()) {
            lastPage = true;
            return;
        }
        lastPage = false;
        begin = end;
        loadCurrentPage();
    }

    public void prePage() throws IOException {
        if (begin <= 0) {
            firstPage = true;
            return;
        }
        firstPage = false;
        List<Integer> starts = new ArrayList<>();
        int paragraphEnd = begin;
        int max = linesPerPage();
        while (starts.size() < max && paragraphEnd > 0) {
            int paragraphStart = text.lastIndexOf('\n', paragraphEnd - 2) + 1;
            List<Integer> paragraph = new ArrayList<>();
            for (int pos = paragraphStart; pos < paragraphEnd; pos = lineEnd(pos)) {
                paragraph.add(pos);
            }
            starts.addAll(0, paragraph);
            paragraphEnd = paragraphStart;
        }
        begin = starts.get(Math.max(0, starts.size() - max));
        loadCurrentPage();
    }

    public void draw(Canvas canvas) {
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, width, height), null);
        } else {
            canvas.drawColor(bgColor);
        }
        float y = margin;
        for (String line : lines) {
            y += lineHeight();
            canvas.drawText(line, margin, y, textPaint);
        }
        float footY = height - margin;
        canvas.drawText(bookName, margin, footY, footPaint);
        String state = String.format(Locale.CHINA, "%.2f%%  %s  电量%d%%",
                text.length() == 0 ? 0f : 100f * end / text.length(), time, 100 - battery);
        canvas.drawText(state, width - margin - footPaint.measureText(state), footY, footPaint);
    }

    public String getPageText() {
        StringBuilder page = new StringBuilder();
        for (String line : lines) {
            page.append(line);
        }
        return page.toString();
    }

    /** The first words of the page, naming a bookmark. */
    public String getBookmarkText() {
        String page = getPageText().trim();
        return page.length() > 30 ? page.substring(0, 30) : page;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = Math.max(0, Math.min(begin, text.length()));
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setFontSize(int size) {
        textPaint.setTextSize(size);
        footPaint.setTextSize(Math.max(size * 2 / 3, 10));
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        footPaint.setColor(color);
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
    }

    public void setBookName(String name) {
        bookName = name == null ? "" : name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** How much of the battery is used, in percent. */
    public void setBattery(int used) {
        battery = used;
    }
}
