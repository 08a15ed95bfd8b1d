/*
 * Renders prices and amounts as text with exactly two decimals.
 */
package cn.galsaren.app.third.util;

import java.util.Locale;

/** 行情数字保留两位小数。 */
public class PriceFormatter {

    public static String formatPrice(String price) {
        return formatAmount(Double.parseDouble(price));
    }

    public static String formatAmount(double amount) {
        // Locale.US fixes the dot separator, so 3 gives 3.00; formatPrice lets parseDouble throw
        // on non-numeric text.
        return String.format(Locale.US, "%.2f", amount);
    }
}
