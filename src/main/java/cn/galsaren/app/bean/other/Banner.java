package cn.galsaren.app.bean.other;

/**
 * Every field is plain text that stays null until set; nothing here is checked or defaulted.
 */
public class Banner {
    public String link;//跳转网页
    public String img;//图片
    public String title;//标题
    public String remark;//副标题
}
