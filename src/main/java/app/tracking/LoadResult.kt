/*
 * Outcome of a retry call: a success or an error, with no payload.
 */
package app.tracking

sealed class LoadResult {

    data object Success : LoadResult()

    data object Error : LoadResult()

}
