/*
 * Turns lifecycle calls into events posted at the front of a Handler's queue for the
 * LifecycleRegistry that a() returns. a(Event) keeps only the latest DispatchRunnable in c. Before
 * posting a new one it runs the old one, whose flag then makes the queued copy do nothing when the
 * Handler reaches it.
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.support.annotation.NonNull;

public class z {

    private final LifecycleRegistry a;
    private DispatchRunnable c;
    /**
     * Made with the no-argument constructor, so it posts to the Looper of the thread that builds
     * this object.
     */
    private final Handler b;

    public z(@NonNull LifecycleOwner provider) {
        a = new LifecycleRegistry(provider);
        b = new Handler();
    }

    private void a(Lifecycle.Event event) {
        // Finish the previous dispatch first so events are delivered in order.
        if (c != null) {
            c.run();
        }
        c = new DispatchRunnable(a, event);
        b.postAtFrontOfQueue(c);
    }

    public void b() {
        a(Lifecycle.Event.ON_START);
    }

    public void c() {
        a(Lifecycle.Event.ON_CREATE);
    }

    public void d() {
        a(Lifecycle.Event.ON_STOP);
        // The second call runs the pending ON_STOP dispatch at once, so ON_STOP reaches the
        // registry before ON_DESTROY is posted.
        a(Lifecycle.Event.ON_DESTROY);
    }

    public void e() {
        a(Lifecycle.Event.ON_START);
    }


    public Lifecycle a() {
        return a;
    }

    static class DispatchRunnable implements Runnable {
        final Lifecycle.Event b;
        private final LifecycleRegistry a;
        private boolean c = false;

        DispatchRunnable(@NonNull LifecycleRegistry registry, Lifecycle.Event event) {
            this.a = registry;
            this.b = event;
        }

        @Override
        public void run() {
            if (!c) {
                a.handleLifecycleEvent(b);
                c = true;
            }
        }
    }
}
