package app.booking;

import reactive.Observable;

/**
 * Dismissal plus title and subtitle streams, both untyped Observables.
 */
public interface ScreenActions {
    void dismiss();

    Observable observeTitle();

    Observable observeSubtitle();
}
