package passenger.api

import text.ErrorMessage

/** The server's message of an HTTP failure, null when it gave none. */
fun failureMessage(failure: ApiResult.Failure.Http): ErrorMessage? = failure.errorMessage()

/** The server's message of an HTTP failure, null when it gave none. */
fun ApiResult.Failure.Http.toFailureMessage(): ErrorMessage? = errorMessage()
