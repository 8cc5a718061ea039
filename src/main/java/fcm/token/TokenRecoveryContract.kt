package fcm.token

/** Registers the push token again after it failed or was invalidated. */
interface TokenRecoveryContract {

    fun recover()

    fun start()
}
