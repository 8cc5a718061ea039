/*
 * Base for registries that map each tracked id to the TrackedSet that owns it, so hub callbacks
 * keyed by id reach the right set. Subclasses create the sets, supply onRelease to dispose of an
 * id, and supply registerListeners to subscribe to the hub. Tracking adds the id to both the set
 * and the shared entries map. Releasing removes it from both and runs onRelease.
 */
package app.registry;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lifecycle.LifecycleHub;

public abstract class KeyedRegistry {

    protected final LifecycleHub owner;

    /**
     * This map is shared by every set of one registry. put replaces any earlier owner of the same
     * id.
     */
    protected final Map entries = new HashMap();
    private final Map pendingEntries = new HashMap();

    public abstract class TrackedSet {

        /**
         * LinkedHashSet keeps the tracking order, so tracking a and then b makes releaseAll close
         * a before b.
         */
        private final Set keys = new LinkedHashSet();

        protected void track(Object id) {
            keys.add(id);
            entries.put(id, this);
        }

        public void releaseAll() {
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                Object element = it.next();
                onRelease(element);
                entries.remove(element);
            }
            // The set is cleared once, after the loop, because calling keys.remove inside the loop
            // would make the iterator throw ConcurrentModificationException.
            keys.clear();
        }

        protected Collection getKeys() {
            return Collections.unmodifiableCollection(keys);
        }

        protected boolean release(Object id) {
            // Returns false without calling onRelease when the id is not in this set, so releasing
            // the same id twice does nothing the second time.
            if (keys.remove(id)) {
                entries.remove(id);
                onRelease(id);
                return true;
            }
            return false;
        }

    }

    protected abstract void onRelease(Object obj);

    public KeyedRegistry(LifecycleHub lifecycleHub) {
        owner = lifecycleHub;

        final KeyedRegistry registry = this;
        // The call is posted to the main looper, so registerListeners runs only after the subclass
        // constructors finish. Hub callbacks that arrive before the posted call runs are not
        // received.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                registry.registerListeners();
            }
        });
    }

    public boolean release(Object id) {
        TrackedSet trackedSet = (TrackedSet) entries.get(id);
        if (trackedSet == null) {
            return false;
        }
        return trackedSet.release(id);
    }

    abstract void registerListeners();
}
