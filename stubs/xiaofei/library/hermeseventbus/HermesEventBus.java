/*
 * Stand-in for HermesEventBus (xiaofei.library.hermeseventbus), written for this project.
 * Only the members the app calls, written from its callers. Every service of the app runs in the
 * app's own process, so events are handed on to greenrobot EventBus 3.1.1 in this process:
 * subscribers keep their org.greenrobot.eventbus.@Subscribe methods and thread modes.
 */
package xiaofei.library.hermeseventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class HermesEventBus {

    private static volatile HermesEventBus instance;

    private final EventBus eventBus;

    private Context context;

    private HermesEventBus() {
        eventBus = EventBus.getDefault();
    }

    public static HermesEventBus getDefault() {
        if (instance == null) {
            synchronized (HermesEventBus.class) {
                if (instance == null) {
                    instance = new HermesEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Called once from the Application. Keeps the application context; delivery needs no
     * cross-process link because everything runs in the app's process.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(Object subscriber) {
        // Registering twice would throw in EventBus; callers register in onCreate and may be
        // created again while still registered.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    /** Drops every sticky event kept so far, so later subscribers do not receive them again. */
    public void removeAllStickyEvents() {
        eventBus.removeAllStickyEvents();
    }
}
