/*
 * Replaces emoji characters in a Spannable with EmojiSpan images drawn from app drawables. Both
 * public entry points go through addEmojisInternal, which first strips every EmojiSpan already on
 * the text, then walks the chosen range one code point at a time, looking each up in static tables
 * filled once at class load. When a matching drawable exists, it joins a base character with a
 * following variation selector, keycap mark or second code point into one span. Name lookups for
 * two-code-point sequences are cached in a static map shared by all calls.
 */
package cn.galsaren.app.model.live.chatfragment.emoji;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;

import cn.galsaren.app.R;

import java.util.HashMap;
import java.util.Map;

public final class EmojiconHandler {
  /**
   * Single-code-point table keyed by code point and filled in the static block; get returns 0 for
   * absent keys, which the scanner reads as no image. The constructor argument only sets the
   * initial capacity.
   */
  private static final SparseIntArray emojiResources = new SparseIntArray(1029);
  /**
   * Table for single chars in the private-use range, keyed by char; as with the emoji table, a
   * missing key reads back as 0.
   */
  private static final SparseIntArray symbolResources = new SparseIntArray(471);

  /**
   * Caches drawable ids found by name for two-code-point sequences; only hits are stored, so a
   * name with no drawable is looked up through Resources again each time it appears.
   */
  private static Map<String, Integer> emojiNameCache = new HashMap<>();

  /**
   * True when the char's top four bits are 0xE, which covers chars 0xE000 through 0xEFFF; for
   * example 0xE001 >> 12 is 0xE.
   */
  private static boolean isPrivateUse(char high) {
    return high >> 12 == 0x0e;
  }

  private static int getEmojiResource(Context context, int codePoint) {
    return emojiResources.get(codePoint);
  }

  private static int getSymbolResource(char c) {
    return symbolResources.get(c);
  }

  /**
   * @param context a Context to get resources
   * @param text to substitute
   * @param emojiSize height of the emoji drawable
   * @param emojiAlignment by enum (such as DynamicDrawableSpan.ALIGN_BOTTOM)
   * @param textSize height in which the emoji is centred
   */
  public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize) {
    // Whole-text form: start 0 and count -1 make the internal end fall back to the text length.
    addEmojisInternal(context, text, emojiSize, emojiAlignment, textSize, 0, -1, false);
  }

  public static void addEmojisInRange(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, int start,
      int cnt) {
    // Limits scanning to cnt chars from start, though old spans are still removed from the whole
    // text first.
    addEmojisInternal(context, text, emojiSize, emojiAlignment, textSize, start, cnt, false);
  }

  public static void addEmojisInternal(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize, int start,
      int cnt, boolean useSystemDefault) {
    // With useSystemDefault set, the text is left untouched, old EmojiSpans included; both public
    // entry points pass false.
    if (useSystemDefault) return;
    int length = text.length();
    // End is start + cnt only when cnt is non-negative and fits before the text end, otherwise the
    // scan runs to the end. With length 10 and start 2, cnt 3 gives end 5, while cnt -1 or cnt 8
    // gives end 10.
    int end = cnt >= 0 && cnt < length - start ? start + cnt : length;
    int skip;
    // Old spans are removed across the whole text, not just the scanned range, so a rescan never
    // stacks two EmojiSpans on the same chars.
    EmojiSpan[] oldSpans = text.getSpans(0, length, EmojiSpan.class);
    for (int i = 0; i < oldSpans.length; i++) {
      text.removeSpan(oldSpans[i]);
    }
    // Each pass advances by skip, which is at least 1 by the end of the pass: either a symbol hit
    // sets it to 1, or the code point branch sets it to the char count of the current code point.
    for (int i = start; i < end; i += skip) {
      skip = 0;
      int icon = 0;
      char c = text.charAt(i);
      // A private-use char is tried first as a single-char symbol; a hit consumes exactly one char
      // and bypasses the code point checks below.
      if (isPrivateUse(c)) {
        icon = getSymbolResource(c);
        skip = icon == 0 ? 0 : 1;
      }
      // Reached for every other char, and for private-use chars with no symbol entry.
      if (icon == 0) {
        int unicode = Character.codePointAt(text, i);
        // A surrogate pair is one code point spanning 2 chars, so skip becomes 2; a char in the
        // basic plane gives 1.
        skip = Character.charCount(unicode);
        // Code points up to 0xff never take a table image, so plain Latin-1 text stays as text
        // unless it forms a keycap below.
        if (unicode > 0xff) icon = getEmojiResource(context, unicode);
        // Combination checks need a following code point inside the range; a sequence cut off by
        // end is treated as its base alone.
        if (i + skip < end) {
          int unified = Character.codePointAt(text, i + skip);
          // After the U+FE0F variation selector, a keycap is made only when U+20E3 follows and the
          // base has a keycap drawable; '1', FE0F, 20E3 becomes one span 3 chars long.
          if (unified == 0xfe0f) {
            int last = i + skip + Character.charCount(unified);
            if (last < end) {
              int suffix = Character.codePointAt(text, last);
              if (suffix == 0x20e3) {
                int keycap = getKeycapResource(unicode);
                if (keycap != 0) {
                  skip += Character.charCount(unified) + Character.charCount(suffix);
                  icon = keycap;
                }
              }
            }
          } else if (unified == 0x20e3) {
            int keycap = getKeycapResource(unicode);
            if (keycap != 0) {
              skip += Character.charCount(unified);
              icon = keycap;
            }
          } else {
            // two-code-point emoji, looked up by drawable name
            String s = "emoji_" + Integer.toHexString(unicode) + "_" + Integer.toHexString(unified);
            // The name joins both code points in lowercase hex without padding, so 0x1f44d
            // followed by 0x1f3fb gives emoji_1f44d_1f3fb; the cache is checked before calling
            // getIdentifier.
            int res;
            if (emojiNameCache.containsKey(s)) {
              res = emojiNameCache.get(s);
            } else {
              res = context.getResources().getIdentifier(s, "drawable", context.getApplicationContext().getPackageName());
              if (res != 0) {
                emojiNameCache.put(s, res);
              }
            }
            // A named pair overrides any single-code-point image and widens the span over the
            // second code point. With no drawable, the base keeps its table image and the second
            // code point is scanned on the next pass.
            if (res != 0) {
              skip += Character.charCount(unified);
              icon = res;
            }
          }
        }
      }
      // Only positive ids get a span, so chars with no image stay plain text; each match gets its
      // own EmojiSpan, which loads its drawable lazily.
      if (icon > 0) {
        text.setSpan(new EmojiSpan(context, icon, emojiSize, emojiAlignment, textSize), i, i + skip,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  /**
   * Maps '#', '*' and the digits '0' through '9' to keycap drawables; any other base returns 0, so
   * the caller keeps whatever icon it already had.
   */
  private static int getKeycapResource(int unicode) {
    int result = 0;
    switch (unicode) {
      case 0x23:
        result = R.drawable.emoji_0023;
        break;
      case 0x2a:
        result = R.drawable.emoji_002a_20e3;
        break;
      case 0x30:
        result = R.drawable.emoji_0030;
        break;
      case 0x31:
        result = R.drawable.emoji_0031;
        break;
      case 0x32:
        result = R.drawable.emoji_0032;
        break;
      case 0x33:
        result = R.drawable.emoji_0033;
        break;
      case 0x34:
        result = R.drawable.emoji_0034;
        break;
      case 0x35:
        result = R.drawable.emoji_0035;
        break;
      case 0x36:
        result = R.drawable.emoji_0036;
        break;
      case 0x37:
        result = R.drawable.emoji_0037;
        break;
      case 0x38:
        result = R.drawable.emoji_0038;
        break;
      case 0x39:
        result = R.drawable.emoji_0039;
        break;
    }
    return result;
  }

  static {
    // Filled once when the class loads, before any scan can run. A code point missing here is
    // never drawn as an image unless it forms a keycap or a named pair, so adding a single emoji
    // means adding a put with its drawable id.
    emojiResources.put(0x1f604, R.drawable.emoji_1f604);
    emojiResources.put(0x1f603, R.drawable.emoji_1f603);
    emojiResources.put(0x1f600, R.drawable.emoji_1f600);
    emojiResources.put(0x1f60a, R.drawable.emoji_1f60a);
    emojiResources.put(0x263a, R.drawable.emoji_263a);
    emojiResources.put(0x1f609, R.drawable.emoji_1f609);
    emojiResources.put(0x1f60d, R.drawable.emoji_1f60d);
    emojiResources.put(0x1f618, R.drawable.emoji_1f618);
    emojiResources.put(0x1f61a, R.drawable.emoji_1f61a);
    emojiResources.put(0x1f617, R.drawable.emoji_1f617);
    emojiResources.put(0x1f619, R.drawable.emoji_1f619);
    emojiResources.put(0x1f61c, R.drawable.emoji_1f61c);
    emojiResources.put(0x1f61d, R.drawable.emoji_1f61d);
    emojiResources.put(0x1f61b, R.drawable.emoji_1f61b);
    emojiResources.put(0x1f633, R.drawable.emoji_1f633);
    emojiResources.put(0x1f601, R.drawable.emoji_1f601);
    emojiResources.put(0x1f614, R.drawable.emoji_1f614);
    emojiResources.put(0x1f60c, R.drawable.emoji_1f60c);
    emojiResources.put(0x1f612, R.drawable.emoji_1f612);
    emojiResources.put(0x1f61e, R.drawable.emoji_1f61e);
    emojiResources.put(0x1f623, R.drawable.emoji_1f623);
    emojiResources.put(0x1f622, R.drawable.emoji_1f622);
    emojiResources.put(0x1f602, R.drawable.emoji_1f602);
    emojiResources.put(0x1f62d, R.drawable.emoji_1f62d);
    emojiResources.put(0x1f62a, R.drawable.emoji_1f62a);
    emojiResources.put(0x1f625, R.drawable.emoji_1f625);
    emojiResources.put(0x1f630, R.drawable.emoji_1f630);
    emojiResources.put(0x1f605, R.drawable.emoji_1f605);
    emojiResources.put(0x1f613, R.drawable.emoji_1f613);
    emojiResources.put(0x1f629, R.drawable.emoji_1f629);
    emojiResources.put(0x1f62b, R.drawable.emoji_1f62b);
    emojiResources.put(0x1f628, R.drawable.emoji_1f628);
    emojiResources.put(0x1f631, R.drawable.emoji_1f631);
    emojiResources.put(0x1f620, R.drawable.emoji_1f620);
    emojiResources.put(0x1f621, R.drawable.emoji_1f621);
    emojiResources.put(0x1f624, R.drawable.emoji_1f624);
    emojiResources.put(0x1f616, R.drawable.emoji_1f616);
    emojiResources.put(0x1f606, R.drawable.emoji_1f606);
    emojiResources.put(0x1f60b, R.drawable.emoji_1f60b);
    emojiResources.put(0x1f637, R.drawable.emoji_1f637);
    emojiResources.put(0x1f60e, R.drawable.emoji_1f60e);
    emojiResources.put(0x1f634, R.drawable.emoji_1f634);
    emojiResources.put(0x1f635, R.drawable.emoji_1f635);
    emojiResources.put(0x1f632, R.drawable.emoji_1f632);
    emojiResources.put(0x1f61f, R.drawable.emoji_1f61f);
    emojiResources.put(0x1f626, R.drawable.emoji_1f626);
    emojiResources.put(0x1f627, R.drawable.emoji_1f627);
    emojiResources.put(0x1f608, R.drawable.emoji_1f608);
    emojiResources.put(0x1f47f, R.drawable.emoji_1f47f);
    emojiResources.put(0x1f62e, R.drawable.emoji_1f62e);
    emojiResources.put(0x1f62c, R.drawable.emoji_1f62c);
    emojiResources.put(0x1f610, R.drawable.emoji_1f610);
    emojiResources.put(0x1f615, R.drawable.emoji_1f615);
    emojiResources.put(0x1f62f, R.drawable.emoji_1f62f);
    emojiResources.put(0x1f636, R.drawable.emoji_1f636);
    emojiResources.put(0x1f607, R.drawable.emoji_1f607);
    emojiResources.put(0x1f60f, R.drawable.emoji_1f60f);
    emojiResources.put(0x1f611, R.drawable.emoji_1f611);
    emojiResources.put(0x1f472, R.drawable.emoji_1f472);
    emojiResources.put(0x1f473, R.drawable.emoji_1f473);
    emojiResources.put(0x1f46e, R.drawable.emoji_1f46e);
    emojiResources.put(0x1f477, R.drawable.emoji_1f477);
    emojiResources.put(0x1f482, R.drawable.emoji_1f482);
    emojiResources.put(0x1f476, R.drawable.emoji_1f476);
    emojiResources.put(0x1f466, R.drawable.emoji_1f466);
    emojiResources.put(0x1f467, R.drawable.emoji_1f467);
    emojiResources.put(0x1f468, R.drawable.emoji_1f468);
    emojiResources.put(0x1f469, R.drawable.emoji_1f469);
    emojiResources.put(0x1f474, R.drawable.emoji_1f474);
    emojiResources.put(0x1f475, R.drawable.emoji_1f475);
    emojiResources.put(0x1f471, R.drawable.emoji_1f471);
    emojiResources.put(0x1f47c, R.drawable.emoji_1f47c);
    emojiResources.put(0x1f478, R.drawable.emoji_1f478);
    emojiResources.put(0x1f63a, R.drawable.emoji_1f63a);
    emojiResources.put(0x1f638, R.drawable.emoji_1f638);
    emojiResources.put(0x1f63b, R.drawable.emoji_1f63b);
    emojiResources.put(0x1f63d, R.drawable.emoji_1f63d);
    emojiResources.put(0x1f63c, R.drawable.emoji_1f63c);
    emojiResources.put(0x1f640, R.drawable.emoji_1f640);
    emojiResources.put(0x1f63f, R.drawable.emoji_1f63f);
    emojiResources.put(0x1f639, R.drawable.emoji_1f639);
    emojiResources.put(0x1f63e, R.drawable.emoji_1f63e);
    emojiResources.put(0x1f479, R.drawable.emoji_1f479);
    emojiResources.put(0x1f47a, R.drawable.emoji_1f47a);
    emojiResources.put(0x1f648, R.drawable.emoji_1f648);
    emojiResources.put(0x1f649, R.drawable.emoji_1f649);
    emojiResources.put(0x1f64a, R.drawable.emoji_1f64a);
    emojiResources.put(0x1f480, R.drawable.emoji_1f480);
    emojiResources.put(0x1f47d, R.drawable.emoji_1f47d);
    emojiResources.put(0x1f4a9, R.drawable.emoji_1f4a9);
    emojiResources.put(0x1f525, R.drawable.emoji_1f525);
    emojiResources.put(0x2728, R.drawable.emoji_2728);
    emojiResources.put(0x1f31f, R.drawable.emoji_1f31f);
    emojiResources.put(0x1f4ab, R.drawable.emoji_1f4ab);
    emojiResources.put(0x1f4a5, R.drawable.emoji_1f4a5);
    emojiResources.put(0x1f4a2, R.drawable.emoji_1f4a2);
    emojiResources.put(0x1f4a6, R.drawable.emoji_1f4a6);
    emojiResources.put(0x1f4a7, R.drawable.emoji_1f4a7);
    emojiResources.put(0x1f4a4, R.drawable.emoji_1f4a4);
    emojiResources.put(0x1f4a8, R.drawable.emoji_1f4a8);
    emojiResources.put(0x1f442, R.drawable.emoji_1f442);
    emojiResources.put(0x1f440, R.drawable.emoji_1f440);
    emojiResources.put(0x1f443, R.drawable.emoji_1f443);
    emojiResources.put(0x1f445, R.drawable.emoji_1f445);
    emojiResources.put(0x1f444, R.drawable.emoji_1f444);
    emojiResources.put(0x1f44d, R.drawable.emoji_1f44d);
    emojiResources.put(0x1f44e, R.drawable.emoji_1f44e);
    emojiResources.put(0x1f44c, R.drawable.emoji_1f44c);
    emojiResources.put(0x1f44a, R.drawable.emoji_1f44a);
    emojiResources.put(0x270a, R.drawable.emoji_270a);
    emojiResources.put(0x270c, R.drawable.emoji_270c);
    emojiResources.put(0x1f44b, R.drawable.emoji_1f44b);
    emojiResources.put(0x270b, R.drawable.emoji_270b);
    emojiResources.put(0x1f450, R.drawable.emoji_1f450);
    emojiResources.put(0x1f446, R.drawable.emoji_1f446);
    emojiResources.put(0x1f447, R.drawable.emoji_1f447);
    emojiResources.put(0x1f449, R.drawable.emoji_1f449);
    emojiResources.put(0x1f448, R.drawable.emoji_1f448);
    emojiResources.put(0x1f64c, R.drawable.emoji_1f64c);
    emojiResources.put(0x1f64f, R.drawable.emoji_1f64f);
    emojiResources.put(0x261d, R.drawable.emoji_261d);
    emojiResources.put(0x1f44f, R.drawable.emoji_1f44f);
    emojiResources.put(0x1f4aa, R.drawable.emoji_1f4aa);
    emojiResources.put(0x1f6b6, R.drawable.emoji_1f6b6);
    emojiResources.put(0x1f3c3, R.drawable.emoji_1f3c3);
    emojiResources.put(0x1f483, R.drawable.emoji_1f483);
    emojiResources.put(0x1f46b, R.drawable.emoji_1f46b);
    emojiResources.put(0x1f46a, R.drawable.emoji_1f46a);
    emojiResources.put(0x1f46c, R.drawable.emoji_1f46c);
    emojiResources.put(0x1f46d, R.drawable.emoji_1f46d);
    emojiResources.put(0x1f48f, R.drawable.emoji_1f48f);
    emojiResources.put(0x1f491, R.drawable.emoji_1f491);
    emojiResources.put(0x1f46f, R.drawable.emoji_1f46f);
    emojiResources.put(0x1f646, R.drawable.emoji_1f646);
    emojiResources.put(0x1f645, R.drawable.emoji_1f645);
    emojiResources.put(0x1f481, R.drawable.emoji_1f481);
    emojiResources.put(0x1f64b, R.drawable.emoji_1f64b);
    emojiResources.put(0x1f486, R.drawable.emoji_1f486);
    emojiResources.put(0x1f487, R.drawable.emoji_1f487);
    emojiResources.put(0x1f485, R.drawable.emoji_1f485);
    emojiResources.put(0x1f470, R.drawable.emoji_1f470);
    emojiResources.put(0x1f64e, R.drawable.emoji_1f64e);
    emojiResources.put(0x1f64d, R.drawable.emoji_1f64d);
    emojiResources.put(0x1f647, R.drawable.emoji_1f647);
    emojiResources.put(0x1f3a9, R.drawable.emoji_1f3a9);
    emojiResources.put(0x1f451, R.drawable.emoji_1f451);
    emojiResources.put(0x1f452, R.drawable.emoji_1f452);
    emojiResources.put(0x1f45f, R.drawable.emoji_1f45f);
    emojiResources.put(0x1f45e, R.drawable.emoji_1f45e);
    emojiResources.put(0x1f461, R.drawable.emoji_1f461);
    emojiResources.put(0x1f460, R.drawable.emoji_1f460);
    emojiResources.put(0x1f462, R.drawable.emoji_1f462);
    emojiResources.put(0x1f455, R.drawable.emoji_1f455);
    emojiResources.put(0x1f454, R.drawable.emoji_1f454);
    emojiResources.put(0x1f45a, R.drawable.emoji_1f45a);
    emojiResources.put(0x1f457, R.drawable.emoji_1f457);
    emojiResources.put(0x1f3bd, R.drawable.emoji_1f3bd);
    emojiResources.put(0x1f456, R.drawable.emoji_1f456);
    emojiResources.put(0x1f458, R.drawable.emoji_1f458);
    emojiResources.put(0x1f459, R.drawable.emoji_1f459);
    emojiResources.put(0x1f4bc, R.drawable.emoji_1f4bc);
    emojiResources.put(0x1f45c, R.drawable.emoji_1f45c);
    emojiResources.put(0x1f45d, R.drawable.emoji_1f45d);
    emojiResources.put(0x1f45b, R.drawable.emoji_1f45b);
    emojiResources.put(0x1f453, R.drawable.emoji_1f453);
    emojiResources.put(0x1f380, R.drawable.emoji_1f380);
    emojiResources.put(0x1f302, R.drawable.emoji_1f302);
    emojiResources.put(0x1f484, R.drawable.emoji_1f484);
    emojiResources.put(0x1f49b, R.drawable.emoji_1f49b);
    emojiResources.put(0x1f499, R.drawable.emoji_1f499);
    emojiResources.put(0x1f49c, R.drawable.emoji_1f49c);
    emojiResources.put(0x1f49a, R.drawable.emoji_1f49a);
    emojiResources.put(0x2764, R.drawable.emoji_2764);
    emojiResources.put(0x1f494, R.drawable.emoji_1f494);
    emojiResources.put(0x1f497, R.drawable.emoji_1f497);
    emojiResources.put(0x1f493, R.drawable.emoji_1f493);
    emojiResources.put(0x1f495, R.drawable.emoji_1f495);
    emojiResources.put(0x1f496, R.drawable.emoji_1f496);
    emojiResources.put(0x1f49e, R.drawable.emoji_1f49e);
    emojiResources.put(0x1f498, R.drawable.emoji_1f498);
    emojiResources.put(0x1f48c, R.drawable.emoji_1f48c);
    emojiResources.put(0x1f48b, R.drawable.emoji_1f48b);
    emojiResources.put(0x1f48d, R.drawable.emoji_1f48d);
    emojiResources.put(0x1f48e, R.drawable.emoji_1f48e);
    emojiResources.put(0x1f464, R.drawable.emoji_1f464);
    emojiResources.put(0x1f465, R.drawable.emoji_1f465);
    emojiResources.put(0x1f4ac, R.drawable.emoji_1f4ac);
    emojiResources.put(0x1f463, R.drawable.emoji_1f463);
    emojiResources.put(0x1f4ad, R.drawable.emoji_1f4ad);
  }
}
