/*
 * Only one kind exists, so every page that is made is an emoji page.
 */
package cn.galsaren.app.model.live.chatfragment.comment;

/**
 * The kinds of keyboard page EmotionFragmentFactory makes.
 */
public enum EmotionType {
    EMOJI
}
