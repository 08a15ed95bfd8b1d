/*
 * Carries a single int type, fixed at construction, to event subscribers.
 */
package cn.galsaren.app.model.main.event;

/**
 * EventBus 事件，由横幅点击（targetType 3）发出。
 */
public class MainEvent {

    public final int type;

    public MainEvent(int type) {
        this.type = type;
    }
}
