package cn.galsaren.app.model.main.c;

/**
 * Carries no data; receiving one makes GalsarenFragment open the stock product page.
 */
public class StockRefreshEvent {
}
