/*
 * Maps a level number from 0 to 14 onto one of fifteen mipmap icons, either by setting it on an
 * ImageView or by returning the resource id, and deletes the stored head image file. The two
 * lookups use the same level-to-icon table, so a change to one must be repeated in the other to
 * keep them in step.
 */
package cn.galsaren.app.util;

import android.widget.ImageView;

import cn.galsaren.app.R;
import cn.galsaren.app.config.StoragePaths;

import java.io.File;

public class MedalIcons {

    /**
     * Levels 0 to 4 map to the _bai_yin_1 to _bai_yin_5 icons, 5 to 9 to _huang_jin_1 to
     * _huang_jin_5, and 10 to 14 to _zuan_shi_1 to _zuan_shi_5; level 7, for example, gives
     * _huang_jin_3.
     */
    public static void setMedalImage(ImageView iv_mine_category_logo, int level) {
        // There is no default branch, so a level below 0 or above 14 leaves the ImageView showing
        // whatever image it already had.
        switch (level) {
            case 0:
                iv_mine_category_logo.setImageResource(R.mipmap._bai_yin_1);
                break;
            case 1:
                iv_mine_category_logo.setImageResource(R.mipmap._bai_yin_2);
                break;
            case 2:
                iv_mine_category_logo.setImageResource(R.mipmap._bai_yin_3);
                break;
            case 3:
                iv_mine_category_logo.setImageResource(R.mipmap._bai_yin_4);
                break;
            case 4:
                iv_mine_category_logo.setImageResource(R.mipmap._bai_yin_5);
                break;
            case 5:
                iv_mine_category_logo.setImageResource(R.mipmap._huang_jin_1);
                break;
            case 6:
                iv_mine_category_logo.setImageResource(R.mipmap._huang_jin_2);
                break;
            case 7:
                iv_mine_category_logo.setImageResource(R.mipmap._huang_jin_3);
                break;
            case 8:
                iv_mine_category_logo.setImageResource(R.mipmap._huang_jin_4);
                break;
            case 9:
                iv_mine_category_logo.setImageResource(R.mipmap._huang_jin_5);
                break;
            case 10:
                iv_mine_category_logo.setImageResource(R.mipmap._zuan_shi_1);
                break;
            case 11:
                iv_mine_category_logo.setImageResource(R.mipmap._zuan_shi_2);
                break;
            case 12:
                iv_mine_category_logo.setImageResource(R.mipmap._zuan_shi_3);
                break;
            case 13:
                iv_mine_category_logo.setImageResource(R.mipmap._zuan_shi_4);
                break;
            case 14:
                iv_mine_category_logo.setImageResource(R.mipmap._zuan_shi_5);
                break;
        }
    }

    /**
     * Uses the same table as setMedalImage, but returns an id instead of touching a view, so it
     * can be used where the image is set later or elsewhere.
     */
    public static int getMedalResource(int level) {
        int resource;
        switch (level) {
            case 0:
                resource = R.mipmap._bai_yin_1;
                break;
            case 1:
                resource = R.mipmap._bai_yin_2;
                break;
            case 2:
                resource = R.mipmap._bai_yin_3;
                break;
            case 3:
                resource = R.mipmap._bai_yin_4;
                break;
            case 4:
                resource = R.mipmap._bai_yin_5;
                break;
            case 5:
                resource = R.mipmap._huang_jin_1;
                break;
            case 6:
                resource = R.mipmap._huang_jin_2;
                break;
            case 7:
                resource = R.mipmap._huang_jin_3;
                break;
            case 8:
                resource = R.mipmap._huang_jin_4;
                break;
            case 9:
                resource = R.mipmap._huang_jin_5;
                break;
            case 10:
                resource = R.mipmap._zuan_shi_1;
                break;
            case 11:
                resource = R.mipmap._zuan_shi_2;
                break;
            case 12:
                resource = R.mipmap._zuan_shi_3;
                break;
            case 13:
                resource = R.mipmap._zuan_shi_4;
                break;
            case 14:
                resource = R.mipmap._zuan_shi_5;
                break;
            // Any level outside 0 to 14, negatives included, falls back to _xiao_mi_shu, so the
            // method always returns a valid resource id.
            default:
                resource = R.mipmap._xiao_mi_shu;
        }
        return resource;
    }

    /**
     * 删除修改的头像
     */
    public static void deleteHeadImage() {
        // The path is the head image directory from StoragePaths followed by the fixed name
        // head.jpg.
        File HeadImage = new File(StoragePaths.imageHeadDirPath + "head.jpg");
        // Both checks are needed: exists alone would also match a directory of that name, which
        // this never deletes; the boolean result of delete is ignored.
        if (HeadImage.exists() && HeadImage.isFile())
            HeadImage.delete();
    }

}
