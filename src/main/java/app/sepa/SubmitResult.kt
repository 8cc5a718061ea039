/*
 * Result of a submit; Success is its only case and carries no data.
 */
package app.sepa

sealed class SubmitResult {
    data object Success : SubmitResult()
}
