package user.pincode

/** Whether a new code may be requested: counting down, requestable, or already requested again. */
internal sealed class PersonalDiscountsState {
    data class CountdownState(val seconds: Int) : PersonalDiscountsState()
    data object LoadingState : PersonalDiscountsState()
    data object LoadedState : PersonalDiscountsState()
}
