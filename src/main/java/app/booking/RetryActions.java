package app.booking;

import flow.Flow;

/**
 * Four untyped Flows plus filter, query, clear and refresh commands.
 */
public interface RetryActions {
    Flow observeFirst();

    Flow observeSecond();

    Flow observeThird();

    Flow observeFourth();

    void clear();

    void setFilter(String filter);

    void setQuery(String query);

    void refresh();
}
