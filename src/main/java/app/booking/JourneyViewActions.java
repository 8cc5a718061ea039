package app.booking;

import io.reactivex.rxjava3.core.Observable;

import endpoint.EndpointKind;

import java.time.Instant;
import java.util.List;

/**
 * Untyped streams for each view region, plus commands; setProgress takes the current step and the
 * total.
 */
public interface JourneyViewActions {
    Observable observeBanner();

    Observable observeState();

    Observable observeList();

    Observable observeFooter();

    Observable observeActions();

    void showLoading();

    void hideLoading();

    void scrollToTop();

    void setDepartureTime(Instant instant);

    void setExpanded(boolean expanded);

    void setProgress(int current, int total);

    void refreshView();

    Observable observeSummary();

    Observable observeHeader();

    Observable observeTabs();

    Observable observeEmpty();

    Observable observeMap();

    void showTabs(List tabs);

    void showFilter(EndpointKind endpointKind);
}
