package app.result

import text.ErrorMessage

/** The answer to a request the app made: it succeeded, or it failed with a message to show. */
sealed class AppResp {
    data object SuccessResponse : AppResp()

    data class ErrorResponse(val message: ErrorMessage) : AppResp()
}
