package cn.galsaren.app.widget.videoFloatView;

/**
 * State of the float video window, shared by the pages that switch it off and on again.
 */
public class FloatViewState {
    /** The window is on screen. */
    public static boolean isShowing;
    /** A page switched the window off while it was showing; that page switches it on when it closes. */
    public static boolean needRestore;
    /** The last programme check lost the login; every opening of the login page checks again. */
    public static boolean loginExpired;
    /** As loginExpired, for one check after the next login, which clears it. */
    public static boolean loginExpiredOnce;
}
