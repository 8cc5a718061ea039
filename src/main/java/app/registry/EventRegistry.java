/*
 * Tracks EventItems created through a LifecycleHub in EventEntry sets and forwards hub events to
 * the entry that holds each item. After the deferred registration makes this registry the hub's
 * event listener, onEvent looks up the item's entry and calls that entry's listener. Releasing an
 * item closes it.
 */
package app.registry;

import lifecycle.LifecycleHub;
import model.EventItem;
import model.EventSpec;

public class EventRegistry extends KeyedRegistry implements LifecycleHub.EventListener {

    public EventRegistry(LifecycleHub lifecycleHub) {
        super(lifecycleHub);
    }

    @Override
    public void onEvent(EventItem event) {
        // An event that no entry tracks, or whose entry has no listener, is dropped without any
        // call.
        EventEntry trackedEvent = (EventEntry) this.entries.get(event);
        if (trackedEvent != null && trackedEvent.listener != null) {
            trackedEvent.listener.onEvent(event);
        }
    }

    protected void onRelease(Object id) {
        closeItem((EventItem) id);
    }

    protected void closeItem(EventItem item) {
        item.close();
    }

    public class EventEntry extends TrackedSet {
        private LifecycleHub.EventListener listener;

        public EventItem createItem(EventSpec spec) {
            EventItem event = EventRegistry.this.owner.createEvent(spec);
            super.track(event);
            return event;
        }

        public boolean removeItem(EventItem event) {
            return super.release(event);
        }
    }

    @Override
    void registerListeners() {
        LifecycleHub lifecycleHub = this.owner;
        if (lifecycleHub != null) {
            lifecycleHub.addEventListener(this);
        }
    }

    public EventEntry createEntry() {
        return new EventEntry();
    }
}
