package app.booking;

import reactive.Observable;

/**
 * Exposes load state as one untyped Observable.
 */
public interface LoadSource {
    Observable observeLoad();
}
