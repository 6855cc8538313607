// Stand-in for the PDF viewer's Configurator (PDFView.fromFile(file)).
package i8;

import com.github.barteksc.pdfviewer.PDFView;
import com.sysavex.b2c.Utils.PdfFileSource;

/**
 * Stand-in for the PDF viewer's Configurator (PDFView.fromFile(file)): a() loads the source's file
 * into the view.
 */
public final class g_2 {
    public final PDFView view;
    public final PdfFileSource source;

    public g_2(PDFView view, PdfFileSource source) {
        this.view = view;
        this.source = source;
    }

    public final void a() {
        view.load(source.file);
    }
}
