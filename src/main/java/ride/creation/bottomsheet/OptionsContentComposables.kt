/*
 * Seven composable lambdas, each in a public mutable field, feed sample data into the ride options
 * UI: optionsContent when Loaded and when Loading, a five-item list, single boolean, integer and
 * string options, and a tinted icon. Each one shares a skeleton: a skip check, then a body
 * bracketed by o_2.S and o_2.R when o_2.G() is true. Where state is kept, it is created and handed
 * to composer.I only when composer.f() returns l_2.a.a(). The private handler classes hold that
 * state and, on a change, write back a new option built by withValue.
 */
package ride.creation.bottomsheet

import Q.*
import Q.g1_2
import Q.MutableStateAny as l0_2
import Q.l_2
import Q.o_2
import I.h0_2
import Y.c_2
import app.booking.OptionsState
import b0.v_2
import b0.x
import design.R
import text.ErrorMessage
import app.rideoptions.RideOption
import app.rideoptions.withValue
import theme.AppTheme
import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.LocalContext
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

object OptionsContentComposables {

    /**
     * The number given to c_2.c is repeated as the first argument to o_2.S in the body; every
     * lambda here keeps the two equal.
     */
    @JvmField
    var `lambda-1`: Function2<l_2, Int, Unit> = c_2.c(
        -921989574, false
    ) { composer: l_2, changed: Int ->
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.s()) {
            // Reached only when changed and 0xb equals 2 and composer.s() is true: changed = 6
            // gives 6 and 0xb = 2, while changed = 4 gives 0 and runs the body.
            composer.C()
        } else {
            // o_2.S here and o_2.R at the end sit behind the same o_2.G() check; every lambda in
            // this object repeats that bracket around its body.
            if (o_2.G()) {
                o_2.S(
                    -921989574,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$OptionsContentKt.lambda-1.<anonymous> (OptionsContent.kt:307)"
                )
            }
            // The tint is read from AppTheme.colors on each run of this branch rather than stored.
            h0_2.b(
                K.a_2.a(J.a_2.a), null,
                null, AppTheme.colors(composer, 0).iconTint(),
                composer, 48, 4
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Renders optionsContent with a Loaded state of example addresses, departure and passenger
     * text, showRequestBookingForOtherHint off and rideOptions from gg.a_2.a(). The second
     * argument is an empty lambda, so anything optionsContent calls through it has no effect.
     */
    @JvmField
    var `lambda-2`: Function2<l_2, Int, Unit> = c_2.c(
        -412666698, false
    ) { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.C()
        } else {
            if (o_2.G()) {
                o_2.S(
                    -412666698,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$OptionsContentKt.lambda-2.<anonymous> (OptionsContent.kt:349)"
                )
            }
            optionsContent(
                OptionsState.Loaded(
                    startAddress = ErrorMessage.fromText(
                        "Example Road 3"
                    ),
                    destinationAddress = ErrorMessage.fromText(
                        "Example Road 4"
                    ),
                    departure = ErrorMessage.fromText("05:15am"),
                    passengerCount = ErrorMessage.fromText(
                        "1 Passenger"
                    ),
                    showRequestBookingForOtherHint = false,
                    rideOptions = gg.a_2.a()
                ),
                {},
                composer, 56
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Same shell as lambda-2, but it passes OptionsState.Loading and 54 instead of a Loaded state
     * and 56.
     */
    @JvmField
    var `lambda-3`: Function2<l_2, Int, Unit> = c_2.c(
        1118582159, false
    ) { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.C()
        } else {
            if (o_2.G()) {
                o_2.S(
                    1118582159,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$OptionsContentKt.lambda-3.<anonymous> (OptionsContent.kt:367)"
                )
            }
            optionsContent(
                OptionsState.Loading,
                {},
                composer, 54
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Keeps five sample options in one stored object whose contents feed showRideOptions and which
     * OptionValueChangeHandler edits, so the handler's changes land in the list this lambda reads.
     */
    @JvmField
    var `lambda-4`: Function2<l_2, Int, Unit> = c_2.c(
        281198308, false
    ) { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.C()
        } else {
            if (o_2.G()) {
                o_2.S(
                    281198308,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$OptionsContentKt.lambda-4.<anonymous> (OptionsContent.kt:448)"
                )
            }
            // The Context comes from LocalContext through the composer, and the handler keeps it
            // only to show its Toast.
            val context = composer.t(LocalContext) as Context
            // All five options pass "id" as their first argument and differ by name, icon or type;
            // testbooleanOption is built on every run but is only used when the list is created.
            val testbooleanOption = RideOption.BooleanRideOption("id", "First option", RideOption.Icon.STORAGE, null)
            // Each composer.e call in this object is followed by exactly one composer.N, with the
            // stored-value lookup in between.
            composer.e(-610118924)
            var rememberedValue = composer.f()
            // Only when composer.f() returns the same object as l_2.a.a() is a new list built and
            // passed to composer.I; otherwise whatever f() returned is used as the list.
            if (rememberedValue == l_2.a.a()) {
                val fallback = RideOption.Icon.FALLBACK
                rememberedValue = g1_2.g(
                    arrayOf<RideOption>(
                        testbooleanOption,
                        testbooleanOption.copy(name = "Second Option", icon = fallback),
                        testbooleanOption.copy(name = "Third Option", icon = RideOption.Icon.BOOK_FOR_OTHERS),
                        RideOption.IntegerRideOption("id", "Integer Option", fallback, null),
                        RideOption.StringRideOption("id", "String Option", fallback, null)
                    )
                )
                composer.I(rememberedValue)
            }
            // The cast assumes the stored value is the object g1_2.g produced above.
            val testOptions = rememberedValue as v_2
            composer.N()
            // showRideOptions gets gg.a_2.f(testOptions.x()), not testOptions itself, while the
            // handler writes into testOptions.
            showRideOptions(
                gg.a_2.f(testOptions.x()),
                OptionValueChangeHandler(testOptions, context),
                composer, 8
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Replaces the element at the first index where indexOf finds one equal to option with the
     * result of withValue, so among equal duplicates only the first changes. It then shows a short
     * Toast.
     */
    private class OptionValueChangeHandler(
        private val options: v_2,
        private val context: Context
    ) : Function2<RideOption, Any, Unit> {
        override fun invoke(option: RideOption, value: Any) {
            val index = options.indexOf(option)
            options[index] = withValue(option, value)
            // For an option named Second Option set to true, the text reads "Option Second Option
            // clicked, value changed: true".
            Toast.makeText(context, "Option " + option.name + " clicked, value changed: " + value, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Keeps one BooleanRideOption in a stored l0_2 made by g1_2.j, plus a separately stored
     * BooleanOptionChangeHandler bound to it.
     */
    @JvmField
    var `lambda-5`: Function2<l_2, Int, Unit> = c_2.c(
        789326240, false
    ) { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.C()
        } else {
            if (o_2.G()) {
                o_2.S(
                    789326240,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$OptionsContentKt.lambda-5.<anonymous> (OptionsContent.kt:493)"
                )
            }
            composer.e(897478920)
            var rememberedValue = composer.f()
            if (rememberedValue == l_2.a.a()) {
                rememberedValue = g1_2.j(
                    RideOption.BooleanRideOption("id", "Boolean option", RideOption.Icon.STORAGE, null),
                    null, 2, null
                )
                composer.I(rememberedValue)
            }
            val optionState = rememberedValue as l0_2
            composer.N()
            // Name and value are read from optionState.value on every run, so they follow whatever
            // the handler last stored.
            val name = (optionState.value as RideOption.BooleanRideOption).name
            // A null value is shown as false.
            val value = (optionState.value as RideOption.BooleanRideOption).value ?: false
            val icon = R.drawable.ic_ride_option
            composer.e(897494167)
            var rememberedCallback = composer.f()
            if (rememberedCallback == l_2.a.a()) {
                // The handler keeps optionState, not the option, so each call edits whatever the
                // state holds at that moment.
                rememberedCallback = BooleanOptionChangeHandler(optionState)
                composer.I(rememberedCallback)
            }
            val callback = rememberedCallback as Function1<Boolean, Unit>
            composer.N()
            // The icon is always R.drawable.ic_ride_option, not the option's own RideOption.Icon.
            showBooleanRideOption(
                name,
                value,
                icon, callback, composer,
                3072
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Reads the current option from optionState when called, copies it with the new value via
     * withValue and stores the result back. The casts hold only while the state contains a
     * BooleanRideOption, as the one built in lambda-5 does.
     */
    private class BooleanOptionChangeHandler(
        private val optionState: l0_2
    ) : Function1<Boolean, Unit> {
        override fun invoke(value: Boolean) {
            val option = withValue(
                optionState.value as RideOption.BooleanRideOption, value
            )
            optionState.value = option as RideOption.BooleanRideOption
        }
    }

    /**
     * Integer counterpart of lambda-5: a null value is shown as 0 and changes go through
     * IntegerOptionChangeHandler.
     */
    @JvmField
    var `lambda-6`: Function2<l_2, Int, Unit> = c_2.c(
        -875818934, false
    ) { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.C()
        } else {
            if (o_2.G()) {
                o_2.S(
                    -875818934,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$OptionsContentKt.lambda-6.<anonymous> (OptionsContent.kt:518)"
                )
            }
            composer.e(-1889910735)
            var rememberedValue = composer.f()
            if (rememberedValue == l_2.a.a()) {
                rememberedValue = g1_2.j(
                    RideOption.IntegerRideOption(
                        "id",
                        "Integer option",
                        RideOption.Icon.BOOK_FOR_OTHERS,
                        null
                    ),
                    null, 2, null
                )
                composer.I(rememberedValue)
            }
            val optionState = rememberedValue as l0_2
            composer.N()
            val name = (optionState.value as RideOption.IntegerRideOption).name
            val value = (optionState.value as RideOption.IntegerRideOption).value ?: 0
            val icon = R.drawable.ic_ride_option
            composer.e(-1889895368)
            var rememberedCallback = composer.f()
            if (rememberedCallback == l_2.a.a()) {
                rememberedCallback = IntegerOptionChangeHandler(optionState)
                composer.I(rememberedCallback)
            }
            val callback = rememberedCallback as Function1<Int, Unit>
            composer.N()
            showIntegerRideOption(
                name,
                value,
                icon, callback, composer,
                3072
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Same read, copy and store-back as BooleanOptionChangeHandler, for the IntegerRideOption kept
     * by lambda-6.
     */
    private class IntegerOptionChangeHandler(
        private val optionState: l0_2
    ) : Function1<Int, Unit> {
        override fun invoke(value: Int) {
            val option = withValue(optionState.value as RideOption.IntegerRideOption, value)
            optionState.value = option as RideOption.IntegerRideOption
        }
    }

    /**
     * String counterpart of lambda-5: a null value falls back to an empty string and changes go
     * through StringOptionChangeHandler.
     */
    @JvmField
    var `lambda-7`: Function2<l_2, Int, Unit> = c_2.c(
        -46469165, false
    ) { composer: l_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.C()
        } else {
            if (o_2.G()) {
                o_2.S(
                    -46469165,
                    changed,
                    -1,
                    "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ComposableSingletons\$OptionsContentKt.lambda-7.<anonymous> (OptionsContent.kt:543)"
                )
            }
            composer.e(-382333079)
            var rememberedValue = composer.f()
            if (rememberedValue == l_2.a.a()) {
                rememberedValue = g1_2.j(
                    RideOption.StringRideOption("id", "String option", RideOption.Icon.FALLBACK, null),
                    null, 2, null
                )
                composer.I(rememberedValue)
            }
            val optionState = rememberedValue as l0_2
            composer.N()
            val name = (optionState.value as RideOption.StringRideOption).name
            val value = (optionState.value as RideOption.StringRideOption).value ?: ""
            val icon = R.drawable.ic_ride_option
            composer.e(-382318058)
            var rememberedCallback = composer.f()
            if (rememberedCallback == l_2.a.a()) {
                rememberedCallback = StringOptionChangeHandler(optionState)
                composer.I(rememberedCallback)
            }
            val callback = rememberedCallback as Function1<String, Unit>
            composer.N()
            showStringRideOption(
                name,
                value,
                icon, callback, composer,
                3072
            )
            if (o_2.G()) {
                o_2.R()
            }
        }
    }

    /**
     * Same read, copy and store-back as the other handlers, for the StringRideOption kept by
     * lambda-7.
     */
    private class StringOptionChangeHandler(
        private val optionState: l0_2
    ) : Function1<String, Unit> {
        override fun invoke(value: String) {
            val option = withValue(optionState.value as RideOption.StringRideOption, value)
            optionState.value = option as RideOption.StringRideOption
        }
    }
}
