package passenger.api

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import result.Result as Result2
import results.matches

data object Retryable {

    data object ConflictException : Exception()

    private fun checkConflict(e: Throwable): Boolean =
        when (e) {
            is ConflictException -> true
            else -> false
        }


    private fun shoudRetry(result: Result2<*, *>): Boolean =
        result matches { checkConflict(it)}

    // Runs onSuccess, fetching a fresh input and trying again while it fails with a conflict.
    suspend fun <T : Any, R> retryLoop(
        initialRequest: suspend () -> T,
        request: suspend () -> T,
        onSuccess: suspend (T) -> R,
        onFailure: suspend (Exception) -> R,
        maxRetries: Int = 4
    ): R {

        var input = initialRequest()
        var result =  Result2.of { onSuccess(input) }
        var retries = 0

        // Checked after each attempt, so at most maxRetries retries follow the first call. The
        // default 4 allows 5 onSuccess calls. Only a ConflictException triggers a retry.
        while (shoudRetry(result) && retries < maxRetries) {
            input = request()
            result =  Result2.of { onSuccess(input) }
            retries++
        }

        // A non-conflict failure, or a conflict still present after the last retry, goes to
        // onFailure.
        return when (result) {
            is Result2.Failure -> onFailure(result.exception)
            is Result2.Success -> result.value
        }
    }

    suspend fun <T : Any, R> retry(
        startFn: suspend () -> T,
        retryFn: suspend () -> T,
        performFn: suspend (T) -> R,
        errorFn: suspend (Exception) -> R,
        maxRetries: Int = 4
    ): R = retryLoop(startFn, retryFn, performFn, errorFn, maxRetries)

    fun <T : Any, R : Any> retry(
        singleFor: () -> Single<T>,
        retryFor: () -> Single<T>,
        action: (T) -> SingleSource<R>,
        attempts: Int = 4
    ): Single<R> {

        // Holds the latest request. The deferred action reads it on each resubscription, whereas
        // the flatMap argument would stay the first request.
        val requestRef = AtomicReference<T>()
        val attemptsLeft = AtomicInteger(attempts)


        return singleFor()
            .doOnSuccess { requestRef.set(it) }
            .flatMap {
                // defer runs action again on every resubscription.
                Single
                    .defer { action(requestRef.get()) }
                    // On a conflict, fetch a new request and resubscribe while attempts remain.
                    .retryWhen { errors: Flowable<Throwable> ->
                        errors.flatMap { error ->
                            if (checkConflict(error) && attemptsLeft.getAndDecrement() > 0) {
                                // With attempts 4, four conflicts are retried and the fifth fails
                                // the Single. An error from retryFor ends the Single with that
                                // error.
                                retryFor()
                                    .doOnSuccess { requestRef.set(it) }
                                    .toFlowable()
                            } else {
                                Flowable.error(error)
                            }
                        }
                    }
            }
    }
}
