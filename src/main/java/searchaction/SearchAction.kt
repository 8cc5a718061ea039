/*
 * Three field reports: a click, a changed query with its type, and a clear; the view model ignores
 * FieldClicked.
 */
package searchaction

import search.SearchState

/** What the search field reports. */
sealed class SearchAction {
    data object FieldClicked : SearchAction()
    data class QueryChanged(val query: String, val type: SearchState.Editing.Type) : SearchAction()
    data class QueryCleared(val type: SearchState.Editing.Type) : SearchAction()
}
