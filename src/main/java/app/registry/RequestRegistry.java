/*
 * Keeps RequestItems created through a LifecycleHub in RequestEntry sets and forwards the hub's
 * removal notices to the entry that holds each request. A RequestEntry asks the hub to create a
 * request, tracks it, and exposes its requests through getItems. Releasing a request closes it.
 */
package app.registry;

import java.util.Collection;

import lifecycle.LifecycleHub;
import model.RequestItem;
import model.RequestSpec;

public class RequestRegistry extends KeyedRegistry implements LifecycleHub.RequestListener {

    public RequestRegistry(LifecycleHub lifecycleHub) {
        super(lifecycleHub);
    }

    @Override
    public void removeItem(RequestItem requestItem) {
        // A request that no entry tracks, or whose entry has no listener, produces no call.
        RequestEntry trackedRequest = (RequestEntry) this.entries.get(requestItem);
        if (trackedRequest != null && trackedRequest.listener != null) {
            trackedRequest.listener.removeItem(requestItem);
        }
    }

    protected void onRelease(Object id) {
        closeItem((RequestItem) id);
    }

    protected void closeItem(RequestItem item) {
        item.close();
    }

    public class RequestEntry extends TrackedSet {
        private LifecycleHub.RequestListener listener;

        public RequestItem createItem(RequestSpec spec) {
            RequestItem request = RequestRegistry.this.owner.createRequest(spec);
            super.track(request);
            return request;
        }

        /**
         * The result is a read-only view rather than a copy, so it reflects requests tracked or
         * released afterwards.
         */
        public Collection getItems() {
            return super.getKeys();
        }

        public boolean removeItem(RequestItem request) {
            return super.release(request);
        }
    }

    @Override
    void registerListeners() {
        LifecycleHub lifecycleHub = this.owner;
        if (lifecycleHub != null) {
            lifecycleHub.addRequestListener(this);
        }
    }

    public RequestEntry createEntry() {
        return new RequestEntry();
    }
}
