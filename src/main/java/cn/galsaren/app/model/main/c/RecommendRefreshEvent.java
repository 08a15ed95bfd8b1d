package cn.galsaren.app.model.main.c;

/**
 * Carries no data; receiving one makes GalsarenFragment open the short-line product page.
 */
public class RecommendRefreshEvent {

}
