// Stand-in for AndroidPdfViewer's PDFView (not the library): keeps the file and the options it is
// loaded with; renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

/**
 * Nothing is rendered: load only keeps the options, while the library's PDFView opens and draws
 * the document.
 */
public class PDFView extends View {
    private Configurator loaded;

    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    public Configurator fromFile(File file) { return new Configurator(file); }

    public class Configurator {
        final File file;
        boolean swipe = true, swipeHorizontal, doubleTap = true, annotations, antialiasing = true;
        int defaultPage;
        String password;
        ScrollHandle scrollHandle;

        Configurator(File file) { this.file = file; }

        public Configurator enableSwipe(boolean b) { swipe = b; return this; }

        public Configurator swipeHorizontal(boolean b) { swipeHorizontal = b; return this; }

        public Configurator enableDoubletap(boolean b) { doubleTap = b; return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator enableAnnotationRendering(boolean b) { annotations = b; return this; }

        public Configurator password(String p) { password = p; return this; }

        public Configurator scrollHandle(ScrollHandle handle) { scrollHandle = handle; return this; }

        public Configurator enableAntialiasing(boolean b) { antialiasing = b; return this; }

        /** The view keeps this file and these options. */
        public void load() { loaded = this; invalidate(); }
    }
}
