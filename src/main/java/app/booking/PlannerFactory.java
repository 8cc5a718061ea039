/*
 * Factory that creates a LocationPermissionFeature on each get from a CompositeKnot, a
 * CreateRideAction, a PermissionRequester and DialogEvents. The four providers are stored at
 * construction, resolved only inside get in field order, and then passed to newInstance. The
 * CreateRideAction used here is the app.permission type, not the one in app.booking.actions, so
 * imports matter when this file is edited.
 */
package app.booking;

import app.permission.CreateRideAction;
import app.permission.PermissionRequester;
import dagger.internal.Provider;
import factory.Factory;
import app.flow.util.DialogEvents;
import de.halfbit.knot3.CompositeKnot;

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

    public static LocationPermissionFeature newInstance(CompositeKnot knot, CreateRideAction permissionGate, PermissionRequester permissionStore, DialogEvents dialogEvents) {
        return new LocationPermissionFeature(knot, permissionGate, permissionStore, dialogEvents);
    }

    @Override
    public LocationPermissionFeature get() {
        // The casts are unchecked. permissionGateProvider must supply the app.permission
        // CreateRideAction and permissionStoreProvider a PermissionRequester, or this line throws
        // ClassCastException.
        return PlannerFactory.newInstance((CompositeKnot)this.knotProvider.get(), (CreateRideAction)this.permissionGateProvider.get(), (PermissionRequester)this.permissionStoreProvider.get(), (DialogEvents)this.dialogEventsProvider.get());
    }
}
