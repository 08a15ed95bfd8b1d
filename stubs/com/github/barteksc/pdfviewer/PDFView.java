// Stand-in for AndroidPdfViewer's PDFView (not the library): keeps the file and the options it is
// loaded with; renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.a_2;

import java.io.File;

public class PDFView extends View {
    private Configurator loaded;

    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** fromFile. */
    public Configurator a(File file) { return new Configurator(file); }

    public class Configurator {
        final File file;
        boolean swipe = true, swipeHorizontal, doubleTap = true, annotations, antialiasing = true;
        int defaultPage;
        String password;
        a_2 scrollHandle;

        Configurator(File file) { this.file = file; }

        /** enableSwipe. */
        public Configurator a(boolean b) { swipe = b; return this; }

        /** swipeHorizontal. */
        public Configurator d(boolean b) { swipeHorizontal = b; return this; }

        /** enableDoubletap. */
        public Configurator b(boolean b) { doubleTap = b; return this; }

        /** defaultPage. */
        public Configurator a(int page) { defaultPage = page; return this; }

        /** enableAnnotationRendering. */
        public Configurator c(boolean b) { annotations = b; return this; }

        /** password. */
        public Configurator a(String p) { password = p; return this; }

        /** scrollHandle. */
        public Configurator a(a_2 handle) { scrollHandle = handle; return this; }

        /** enableAntialiasing. */
        public Configurator e(boolean b) { antialiasing = b; return this; }

        /** load: the view keeps this file and these options. */
        public void a() { loaded = this; invalidate(); }
    }
}
