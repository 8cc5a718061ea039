/*
 * Journey screen contract that mixes coroutines and RxJava: route state arrives as a Flow, route
 * requests as an Observable, and the other members are commands.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

import kotlinx.coroutines.flow.Flow;
import app.booking.model.RideOption;

import java.util.List;

public interface JourneyScreenActions {
    void expandDetails();

    void collapseDetails();

    void reload();

    Flow<RouteState> getRouteState();

    Observable<EditPassengersRequest> observeRoute();

    void openMap();

    void clearSelection();

    void showItems(List<app.booking.model.Passenger> dialogItems);

    void onItemSelected(RideOption rideOption, Object obj);
}
