package app.booking;

import permission.PermissionGate;
import permission.PermissionStore;
import provider.Provider;
import factory.Factory;
import app.flow.util.DialogEvents;
import state.Knot;

/**
 * Builds a LocationPermissionFeature; get() creates a new one on each call from the current
 * provider values.
 */
public final class PlannerFactory implements Factory {
    private final Provider knotProvider;

    private final Provider permissionGateProvider;

    private final Provider permissionStoreProvider;

    private final Provider dialogEventsProvider;

    public PlannerFactory(Provider knotProvider, Provider permissionGateProvider, Provider permissionStoreProvider, Provider dialogEventsProvider) {
        this.knotProvider = knotProvider;
        this.permissionGateProvider = permissionGateProvider;
        this.permissionStoreProvider = permissionStoreProvider;
        this.dialogEventsProvider = dialogEventsProvider;
    }

    public static PlannerFactory create(Provider knotProvider, Provider permissionGateProvider, Provider permissionStoreProvider, Provider dialogEventsProvider) {
        return new PlannerFactory(knotProvider, permissionGateProvider, permissionStoreProvider, dialogEventsProvider);
    }

    public static LocationPermissionFeature newInstance(Knot knot, PermissionGate permissionGate, PermissionStore permissionStore, DialogEvents dialogEvents) {
        return new LocationPermissionFeature(knot, permissionGate, permissionStore, dialogEvents);
    }

    @Override
    public LocationPermissionFeature get() {
        // Casts are unchecked until runtime, so a provider bound to the wrong type throws
        // ClassCastException here. Argument order must match the constructor: knot, gate, store,
        // dialog events.
        return PlannerFactory.newInstance((Knot)this.knotProvider.get(), (PermissionGate)this.permissionGateProvider.get(), (PermissionStore)this.permissionStoreProvider.get(), (DialogEvents)this.dialogEventsProvider.get());
    }
}
