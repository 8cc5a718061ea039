package apierror

/** The payment calls' name of [errors.ApiError]. */
typealias ApiError = errors.ApiError
