// Stand-in for the PDF viewer's file document source (the kind selects the source type; 11 is a file): holds the PDF file to open.
package com.sysavex.b2c.Utils;

import java.io.File;

/**
 * Stand-in for the PDF viewer's file document source (the kind selects the source type; 11 is a
 * file): holds the PDF file to open.
 */
public final class PdfFileSource {
    public final int kind;
    public final File file;

    public PdfFileSource(int kind, File file) {
        this.kind = kind;
        this.file = file;
    }
}
