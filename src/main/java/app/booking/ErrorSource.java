package app.booking;

import reactive.Observable;

/**
 * Exposes errors as one untyped Observable for the screen.
 */
public interface ErrorSource {
    Observable observeError();
}
