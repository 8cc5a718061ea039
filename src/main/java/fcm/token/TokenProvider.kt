package fcm.token

import com.google.android.gms.tasks.Task
import firebasemessaging.FirebaseMessagingStandIn
import io.reactivex.rxjava3.core.Single

/** The current push token of this device. */
interface TokenProvider {

    fun fetchToken(): Single<String>
}

/** The device's Cloud Messaging token; this build gets it from the stand-in (stubs/firebasemessaging), as it has no Firebase project. */
internal class FirebaseTokenProvider(
    private val token: () -> Task<String> = { FirebaseMessagingStandIn.token() },
) : TokenProvider {

    override fun fetchToken(): Single<String> = Single.create { emitter ->
        // Answered on the thread that completes the task, not on the main thread.
        token()
            .addOnSuccessListener(Runnable::run) { emitter.onSuccess(it) }
            .addOnFailureListener(Runnable::run) { emitter.tryOnError(it) }
    }
}
