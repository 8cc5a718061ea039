package app.booking;

import reactive.Observable;

/**
 * Exposes the query as one untyped Observable.
 */
public interface QueryActions {
    Observable observeQuery();
}
