/*
 * Turns a comma-separated id string into either a String array or an Integer list; parseIdList
 * splits with splitCommaSeparated, parses each piece, and replaces an empty result with the single
 * marker -1.
 */
package cn.galsaren.app.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class IdListUtils {

    /**
     * 根据","分割id字符串，返回String数组
     *
     * @param idString
     * @return
     */
    public static String[] splitCommaSeparated(String idString) {
        // Null is the result for null or empty input, so callers must check it before using the
        // array.
        String[] idArray = null;
        if (idString != null && !TextUtils.isEmpty(idString))
            idArray = idString.split(",");
        return idArray;
    }

    /**
     * 解析有","分割的id字符串，返回id的List
     *
     * @param articleId 有","分割的id字符串
     * @return id的List，无id时只含-1
     */
    public static ArrayList<Integer> parseIdList(String articleId) {
        // 分割id
        String[] articleIdArray = splitCommaSeparated(articleId);
        ArrayList<Integer> articleRidArray = new ArrayList<>();
        // Checked on the raw string, not on the array, because splitCommaSeparated returns null
        // for this case.
        if (articleId == null || articleId.length() == 0) {
            // -1 marks "no ids", so the list is never empty; for example "" gives [-1].
            articleRidArray.add(-1);
        } else {
            for (int i = 0; i < articleIdArray.length; i++) {
                // Integer.parseInt throws NumberFormatException for any piece that is not a plain
                // integer, including an empty piece or one padded with a space, as in "1, 2";
                // "3,5" gives [3, 5].
                articleRidArray.add(Integer.parseInt(articleIdArray[i]));
            }
            // 避免id为空
            if (articleRidArray.size() == 0) {
                // Reached when splitting leaves no pieces, e.g. "," splits into a zero-length
                // array because trailing empty strings are dropped, so the result becomes [-1].
                articleRidArray.add(-1);
            }
        }
        return articleRidArray;
    }
}
