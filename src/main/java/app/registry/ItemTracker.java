/*
 * Routes the item-removal notices of a LifecycleHub to the TrackedItem set that holds each Item,
 * and closes an Item when it is released. Registration with the hub happens after construction, on
 * the main looper.
 */
package app.registry;

import lifecycle.LifecycleHub;
import model.Item;

public class ItemTracker extends KeyedRegistry implements LifecycleHub.ItemListener {

    public ItemTracker(LifecycleHub lifecycleHub) {
        super(lifecycleHub);
    }

    @Override
    public void removeItem(Item item) {
        // An item with no tracking set, or whose set has no listener, is ignored.
        TrackedItem trackedItem = (TrackedItem) entries.get(item);
        if (trackedItem != null && trackedItem.listener != null) {
            trackedItem.listener.removeItem(item);
        }
    }

    protected void onRelease(Object id) {
        closeItem((Item) id);
    }

    protected void closeItem(Item item) {
        item.close();
    }

    public class TrackedItem extends TrackedSet {
        private LifecycleHub.ItemListener listener;

        public boolean removeItem(Item item) {
            return super.release(item);
        }
    }

    @Override
    void registerListeners() {
        LifecycleHub lifecycleHub = owner;
        if (lifecycleHub != null) {
            lifecycleHub.addItemListener(this);
        }
    }

    public TrackedItem createEntry() {
        return new TrackedItem();
    }
}
