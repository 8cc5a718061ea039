/*
 * View contract whose streams carry typed values: banner text, endpoint state, a Triple of a Long
 * list and two Longs, times, booleans and Optional wrappers. The void methods push loading,
 * scrolling, departure time, expansion, tabs and filter changes into the view.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

import endpoint.EndpointKind;

import java.time.Instant;
import java.util.List;

/**
 * Streams for each view region, plus commands; setProgress takes the current step and the
 * total.
 */
public interface JourneyViewActions {
    Observable<String> observeBanner();

    Observable<EndpointKind> observeState();

    Observable<kotlin.Triple<List<Long>, Long, Long>> observeList();

    Observable<java.time.ZonedDateTime> observeFooter();

    Observable<String> observeActions();

    void showLoading();

    void hideLoading();

    void scrollToTop();

    void setDepartureTime(Instant instant);

    void setExpanded(boolean expanded);

    void setProgress(int current, int total);

    void refreshView();

    Observable<Boolean> observeSummary();

    Observable<Boolean> observeHeader();

    /**
     * An empty Optional here and in observeEmpty stands for an absent error message or absent
     * content, since RxJava 3 streams cannot emit null.
     */
    Observable<java.util.Optional<text.ErrorMessage>> observeTabs();

    Observable<java.util.Optional<RideSeriesContent>> observeEmpty();

    Observable<java.time.LocalTime> observeMap();

    void showTabs(List tabs);

    void showFilter(EndpointKind endpointKind);
}
