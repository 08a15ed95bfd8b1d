/*
 * Holds one emoji as the string it inserts, built from a Unicode code point. As a Parcelable, it
 * writes and reads just that string, so one survives a round trip through a Bundle as the same
 * text.
 */
package cn.galsaren.app.model.live.chatfragment.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emoji of the keyboard, as the text it inserts. Parcelable, so a page of them travels in a
 * fragment's arguments.
 */
public class Emojicon implements Parcelable {
    private final String emoji;

    public Emojicon(int codePoint) {
        // toChars gives one char for a code point up to U+FFFF and a surrogate pair above it, so
        // the string can be 2 chars long.
        this(new String(Character.toChars(codePoint)));
    }

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emoji);
    }

    public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>() {
        @Override
        public Emojicon createFromParcel(Parcel in) {
            // The private string constructor rebuilds the emoji from the parcel without going
            // through a code point.
            return new Emojicon(in.readString());
        }

        @Override
        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };
}
