/*
 * Dispatches the per-item start, stop, resume, destroy and view callbacks of a LifecycleHub to the
 * ViewEntry set that tracks each ViewItem. Each entry holds up to five callbacks. Every hub
 * callback looks up the item's entry in the shared map and forwards the call to the matching
 * callback. When the item is untracked or that callback is unset, it falls back to a default
 * result or does nothing. A ViewEntry asks the hub to create items and tracks them, and releasing
 * an item closes it. The registry subscribes to all five listener kinds once, after construction,
 * on the main looper.
 */
package app.registry;

import android.view.View;

import lifecycle.LifecycleHub;
import model.ViewItem;
import model.ViewSpec;

public class ViewRegistry extends KeyedRegistry implements LifecycleHub.StartCallback, LifecycleHub.ResumeCallback, LifecycleHub.DestroyCallback, LifecycleHub.ViewCallback, LifecycleHub.StopCallback {

    public ViewRegistry(LifecycleHub lifecycleHub) {
        super(lifecycleHub);
    }

    /**
     * Returns false when the item has no entry or the entry has no resume callback.
     */
    @Override
    public boolean onResume(ViewItem itemId) {
        ViewEntry ViewEntry = (ViewEntry) this.entries.get(itemId);
        if (ViewEntry != null && ViewEntry.resumeCallback != null) {
            return ViewEntry.resumeCallback.onResume(itemId);
        }
        return false;
    }

    @Override
    public void onStart(ViewItem viewItem) {
        ViewEntry viewEntry = (ViewEntry) this.entries.get(viewItem);
        if (viewEntry != null && viewEntry.startCallback != null) {
            viewEntry.startCallback.onStart(viewItem);
        }
    }

    /**
     * Returns null when the item is untracked or its entry has no view callback, so callers must
     * cope with a missing view.
     */
    @Override
    public View createView(ViewItem viewItem) {
        ViewEntry viewEntry = (ViewEntry) this.entries.get(viewItem);
        if (viewEntry != null && viewEntry.viewCallback != null) {
            return viewEntry.viewCallback.createView(viewItem);
        }
        return null;
    }

    @Override
    public void onDestroy(ViewItem viewItem) {
        ViewEntry viewEntry = (ViewEntry) this.entries.get(viewItem);
        if (viewEntry != null && viewEntry.destroyCallback != null) {
            viewEntry.destroyCallback.onDestroy(viewItem);
        }
    }

    /**
     * onDestroy, onFinish and onDetach all read the same destroyCallback field, so a single
     * DestroyCallback receives all three calls.
     */
    @Override
    public void onFinish(ViewItem viewItem) {
        ViewEntry viewEntry = (ViewEntry) this.entries.get(viewItem);
        if (viewEntry != null && viewEntry.destroyCallback != null) {
            viewEntry.destroyCallback.onFinish(viewItem);
        }
    }

    /**
     * Like createView, this returns null for an untracked item or a missing view callback.
     */
    @Override
    public View getView(ViewItem viewItem) {
        ViewEntry viewEntry = (ViewEntry) this.entries.get(viewItem);
        if (viewEntry != null && viewEntry.viewCallback != null) {
            return viewEntry.viewCallback.getView(viewItem);
        }
        return null;
    }

    @Override
    public void onStop(ViewItem viewItem) {
        ViewEntry viewEntry = (ViewEntry) this.entries.get(viewItem);
        if (viewEntry != null && viewEntry.stopCallback != null) {
            viewEntry.stopCallback.onStop(viewItem);
        }
    }

    @Override
    public void onDetach(ViewItem viewItem) {
        ViewEntry viewEntry = (ViewEntry) this.entries.get(viewItem);
        if (viewEntry != null && viewEntry.destroyCallback != null) {
            viewEntry.destroyCallback.onDetach(viewItem);
        }
    }

    protected void onRelease(Object id) {
        closeItem((ViewItem) id);
    }

    protected void closeItem(ViewItem item) {
        item.close();
    }

    /**
     * Each setter replaces the previous callback. Setting null turns off that dispatch path for
     * every item in this entry.
     */
    public class ViewEntry extends TrackedSet {
        private LifecycleHub.ViewCallback viewCallback;
        private LifecycleHub.StartCallback startCallback;
        private LifecycleHub.StopCallback stopCallback;
        private LifecycleHub.ResumeCallback resumeCallback;
        private LifecycleHub.DestroyCallback destroyCallback;

        /**
         * The hub builds the item. Tracking it afterwards is what makes later callbacks for that
         * item reach this entry.
         */
        public ViewItem createItem(ViewSpec spec) {
            ViewItem viewItem = ViewRegistry.this.owner.createItem(spec);
            super.track(viewItem);
            return viewItem;
        }

        public boolean removeItem(ViewItem item) {
            return super.release(item);
        }

        public void setViewCallback(LifecycleHub.ViewCallback callback) {
            this.viewCallback = callback;
        }

        public void setStartCallback(LifecycleHub.StartCallback callback) {
            this.startCallback = callback;
        }

        public void setStopCallback(LifecycleHub.StopCallback callback) {
            this.stopCallback = callback;
        }

        public void setResumeCallback(LifecycleHub.ResumeCallback callback) {
            this.resumeCallback = callback;
        }
    }

    /**
     * Registers this object for all five listener kinds. With a null owner the registry subscribes
     * to nothing.
     */
    @Override
    void registerListeners() {
        LifecycleHub lifecycleHub = this.owner;
        if (lifecycleHub != null) {
            lifecycleHub.addStartListener(this);
            lifecycleHub.addStopListener(this);
            lifecycleHub.addResumeListener(this);
            lifecycleHub.addDestroyListener(this);
            lifecycleHub.addViewListener(this);
        }
    }

    public ViewEntry createEntry() {
        return new ViewEntry();
    }
}
