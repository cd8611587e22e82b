/*
 * Checks DelayedDispatcher's timing with Robolectric's paused main looper: events are posted, the
 * looper is advanced one millisecond short of the delay, then by one more. A plain Subscriber is
 * registered on a new dispatcher in each test and records every event it receives, plus the looper
 * of delivery for RouteColorChangedEvent.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import events.RefreshEvent;
import events.RouteColorChangedEvent;

/**
 * The app's bus: postSoon (NavigationManager's route colour) and postLater (RouteSync's delayed
 * DataChangedEvent) reach subscribers of the event class only once the main looper gets there.
 */
@RunWith(RobolectricTestRunner.class)
public class DelayedDispatcherTest {

    /**
     * Records events in arrival order; loopers holds the thread's looper for each
     * RouteColorChangedEvent.
     */
    public static class Subscriber {
        final List<Object> received = new ArrayList<>();
        final List<Looper> loopers = new ArrayList<>();

        @Subscribe
        public void onEvent(RouteColorChangedEvent event) {
            received.add(event);
            loopers.add(Looper.myLooper());
        }

        @Subscribe
        public void onEvent(RefreshEvent event) {
            received.add(event);
        }
    }

    @Test
    public void postSoonDeliversOnTheMainLooperAfterFiftyMillis() throws Exception {
        DelayedDispatcher bus = new DelayedDispatcher();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        RouteColorChangedEvent event = new RouteColorChangedEvent();

        // Posting from a worker thread shows that delivery still goes to the main looper; join
        // makes sure the post happened before the clock moves.
        Thread worker = new Thread(() -> bus.postSoon(event));
        worker.start();
        worker.join();
        // At 49 ms nothing has arrived; the single event arrives at 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(49));
        assertEquals(0, subscriber.received.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, subscriber.received.size());
        assertSame(event, subscriber.received.get(0));
        assertSame(Looper.getMainLooper(), subscriber.loopers.get(0));
    }

    @Test
    public void postLaterWaitsForTheGivenDelay() {
        DelayedDispatcher bus = new DelayedDispatcher();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);

        // With a 300 ms delay nothing arrives at 299 ms, and exactly one event at 300 ms.
        bus.postLater(new RefreshEvent(), 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(0, subscriber.received.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, subscriber.received.size());
    }
}
