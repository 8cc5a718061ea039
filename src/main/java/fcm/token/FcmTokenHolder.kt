package fcm.token

interface FcmTokenHolder {

    val recoverer: TokenRecoveryContract

    /** Told of each new token the messaging service gets. */
    val tokenListener: fcm.listener.TokenListener

    companion object FcmTokenHolderAccessor {

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: FcmTokenHolder
    }
}
