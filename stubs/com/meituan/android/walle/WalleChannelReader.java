// Stand-in for walle's WalleChannelReader (not the library): reads the channel that walle wrote into
// the APK Signing Block of the installed APK (entry 0x71777777, JSON {"channel": ...}); null when none.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory: the last record starting with 0x06054b50 (a comment may follow it).
            long length = apk.length();
            for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xFFFF); eocd--) {
                if (readLE(apk, eocd, 4).getInt() != 0x06054b50) continue;
                long cdOffset = readLE(apk, eocd + 16, 4).getInt() & 0xFFFFFFFFL;
                // The signing block ends just before the central directory: size (8) + magic (16).
                ByteBuffer footer = readLE(apk, cdOffset - 24, 24);
                long blockSize = footer.getLong();
                if (footer.getLong() != 0x20676953204b5041L || footer.getLong() != 0x3234206b636f6c42L) return null;
                ByteBuffer pairs = readLE(apk, cdOffset - blockSize, (int) (blockSize - 24));
                while (pairs.remaining() >= 12) {
                    long size = pairs.getLong();
                    int id = pairs.getInt();
                    byte[] value = new byte[(int) size - 4];
                    pairs.get(value);
                    if (id == 0x71777777) return new JSONObject(new String(value, "UTF-8")).optString("channel", null);
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer readLE(RandomAccessFile file, long offset, int length) throws java.io.IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
