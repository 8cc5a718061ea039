package fcm.token

interface FcmTokenHolder {

    val recoverer: TokenRecoveryContract

    companion object FcmTokenHolderAccessor {

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: FcmTokenHolder
    }
}
