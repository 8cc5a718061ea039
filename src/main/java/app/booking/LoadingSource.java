package app.booking;

import reactive.Observable;

/**
 * Exposes loading state as one untyped Observable for the screen.
 */
public interface LoadingSource {
    Observable observeLoading();
}
