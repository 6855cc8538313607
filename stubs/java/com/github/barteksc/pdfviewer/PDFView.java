// Stand-in for com.github.barteksc:android-pdf-viewer's PDFView (not served by Maven Central): a view that takes a PDF file and reports its page count, read from the file's page objects.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for com.github.barteksc:android-pdf-viewer's PDFView (not served by Maven Central): a
 * view that takes a PDF file and reports its page count, read from the file's page objects. It
 * draws no pages.
 */
public class PDFView extends RelativeLayout {
    private File file;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the file: counts its "/Type /Page" objects. */
    public void load(File file) {
        this.file = file;
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            // The lookahead skips "/Type /Pages" nodes, and pages inside compressed object streams
            // go uncounted, while the library counts pages through its PDF engine.
            Matcher matcher = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            pageCount = count;
        } catch (IOException e) {
            pageCount = 0;
        }
    }

    public File getFile() {
        return file;
    }

    public int getPageCount() {
        return pageCount;
    }
}
