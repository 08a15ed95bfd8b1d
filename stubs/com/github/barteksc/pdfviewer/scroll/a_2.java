// Stand-in for AndroidPdfViewer's scroll handle type, named only as `scroll.a_2` by its caller (not the library).
package com.github.barteksc.pdfviewer.scroll;

public interface a_2 {
}
