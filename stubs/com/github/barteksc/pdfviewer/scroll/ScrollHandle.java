// Stand-in for AndroidPdfViewer's ScrollHandle type (not the library).
package com.github.barteksc.pdfviewer.scroll;

/**
 * Declares no methods, unlike the library's ScrollHandle.
 */
public interface ScrollHandle {
}
