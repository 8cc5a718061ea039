/*
 * Route screen contract with four untyped streams, for alerts, fares, stops and times, plus
 * commands to retry, to select a route or stop by String id, and to show a RouteSelection.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

import route.RouteSelection;

public interface RouteActions {
    Observable observeAlerts();

    Observable observeFares();

    Observable observeStops();

    Observable observeTimes();

    void retry();

    void selectRoute(String routeId);

    void selectStop(String stopId);

    void showRoute(RouteSelection routeSelection);
}
