/*
 * Converts ApiRideResponse to and from a JSON object with snake_case keys, using Moshi. At
 * construction it asks the Moshi instance for one nested adapter per value type, and both
 * directions then hand each field's value to those adapters. fromJson reads the keys in any order
 * into local variables and rejects a null or absent value for any of the 19 non-nullable
 * properties. It then calls the constructor. toJson writes all 38 keys in the same fixed order as
 * the key list, so its output uses exactly the names fromJson matches.
 */
package com.dormeria.lib.api.models

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.Instant
import apimodel.CancellationReason
import apimodel.RideState

class ApiRideResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiRideResponse>() {
    /**
     * Each key's position in this list is the index that selectName returns, and fromJson branches
     * on that index. A new key must go at the end and get a matching branch, or existing indices
     * shift onto the wrong fields. "product_id" is index 1, "receipts" is 33 and "pending_note" is
     * 37.
     */
    private val jsonOptions: JsonReader.Options = JsonReader.Options.of("id", "product_id", "state",
        "version", "passengers", "options", "cancellation_reason", "vehicle_reached_pickup",
        "vehicle_reached_dropoff", "valid_for_passenger_until", "rateable", "ride_series_id",
        "tippable", "cancellable", "needs_cancellation_code", "cancellation_reason_translated",
        "prebooked", "origin", "destination", "pickup", "dropoff", "vehicle", "driver", "fare",
        "booking", "rating", "payment_method", "driver_can_be_called", "public_transport_uri",
        "created_at", "route", "ticket", "tip", "receipts", "support_uri", "offered_solutions",
        "booked_solution", "pending_note")

    /**
     * Reused for "product_id" as well as "id", since both are plain Strings; the third argument
     * names only the first property it serves.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val stateAdapter: JsonAdapter<RideState> = moshi.adapter(RideState::class.java,
        emptySet(), "state")

    private val versionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "version")

    /**
     * The List<ZalnoTro> type is built with Types.newParameterizedType so Moshi can find an
     * element adapter for the list. Plain List::class.java would lose the element type.
     */
    private val passengersAdapter: JsonAdapter<List<ApiRideResponse.ZalnoTro>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiRideResponse.ZalnoTro::class.java), emptySet(), "passengers")

    private val optionsAdapter: JsonAdapter<List<ApiOption>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiOption::class.java),
            emptySet(), "options")

    /**
     * Declared nullable, and fromJson stores its result without a null check. A missing or null
     * "cancellation_reason" therefore simply leaves the property null.
     */
    private val cancellationReasonAdapter: JsonAdapter<CancellationReason?> =
        moshi.adapter(CancellationReason::class.java, emptySet(), "cancellationReason")

    /**
     * One Boolean adapter serves all eight boolean keys, from "vehicle_reached_pickup" to
     * "driver_can_be_called". The name passed here is just the first of them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "vehicleReachedPickup")

    private val validForPassengerUntilAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, emptySet(), "validForPassengerUntil")

    /**
     * Shared by four optional String keys: "ride_series_id", "cancellation_reason_translated",
     * "support_uri" and "pending_note". Unlike idAdapter, its results are never null-checked.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "rideSeriesId")

    /**
     * Used only for the required "origin" and "destination". pickup and dropoff use the separate
     * adapter below, whose declared type is nullable.
     */
    private val locationAdapter: JsonAdapter<ApiLocation> =
        moshi.adapter(ApiLocation::class.java, emptySet(), "origin")

    private val optionalLocationAdapter: JsonAdapter<ApiLocation?> =
        moshi.adapter(ApiLocation::class.java, emptySet(), "pickup")

    private val vehicleAdapter: JsonAdapter<ApiVehicle?> =
        moshi.adapter(ApiVehicle::class.java, emptySet(), "vehicle")

    private val driverAdapter: JsonAdapter<ApiDriver?> =
        moshi.adapter(ApiDriver::class.java, emptySet(), "driver")

    private val fareAdapter: JsonAdapter<ApiFareResponse?> =
        moshi.adapter(ApiFareResponse::class.java, emptySet(), "fare")

    private val bookingAdapter: JsonAdapter<ApiBooking?> =
        moshi.adapter(ApiBooking::class.java, emptySet(), "booking")

    private val ratingAdapter: JsonAdapter<ApiRatingResponse?> =
        moshi.adapter(ApiRatingResponse::class.java, emptySet(), "rating")

    private val paymentMethodAdapter: JsonAdapter<ApiPaymentMethodResponse?> =
        moshi.adapter(ApiPaymentMethodResponse::class.java, emptySet(), "paymentMethod")

    private val publicTransportUriAdapter: JsonAdapter<Uri?> =
        moshi.adapter(Uri::class.java, emptySet(), "publicTransportUri")

    /**
     * Same Instant type as validForPassengerUntilAdapter, but "created_at" is required, so
     * fromJson null-checks whatever this adapter returns.
     */
    private val createdAtAdapter: JsonAdapter<Instant> =
        moshi.adapter(Instant::class.java, emptySet(), "createdAt")

    private val routeAdapter: JsonAdapter<ApiRideResponse.Route?> =
        moshi.adapter(ApiRideResponse.Route::class.java, emptySet(), "route")

    private val ticketAdapter: JsonAdapter<ApiRideResponse.Ticket?> =
        moshi.adapter(ApiRideResponse.Ticket::class.java, emptySet(), "ticket")

    private val tipAdapter: JsonAdapter<ApiTipResponse?> =
        moshi.adapter(ApiTipResponse::class.java, emptySet(), "tip")

    /**
     * Receipts and offered solutions are required lists. An empty JSON array still passes the null
     * checks, because only null is rejected.
     */
    private val receiptsAdapter: JsonAdapter<List<ApiRideResponse.Receipt>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiRideResponse.Receipt::class.java), emptySet(), "receipts")

    private val offeredSolutionsAdapter: JsonAdapter<List<ApiOfferedSolution>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ApiOfferedSolution::class.java), emptySet(), "offeredSolutions")

    private val bookedSolutionAdapter: JsonAdapter<ApiOfferedSolution?> =
        moshi.adapter(ApiOfferedSolution::class.java, emptySet(), "bookedSolution")

    /**
     * The capacity of 37 is the length of the text built (21 + 15 + 1 characters), so the builder
     * never has to grow.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ApiRideResponse").append(')')
    }

    /**
     * Makes a single pass over one JSON object, then validates it and constructs the result. Each
     * property is held in a nullable local until the end, where null means "not seen or explicitly
     * null". A repeated key overwrites the earlier value, so for {"state": A, "state": B} the
     * state is B. Errors from Util carry both the Kotlin property name and the JSON key, for
     * example unexpectedNull("createdAt", "created_at").
     */
    override fun fromJson(reader: JsonReader): ApiRideResponse {
        var id: String? = null
        var productId: String? = null
        var state: RideState? = null
        var version: Int? = null
        var passengers: List<ApiRideResponse.ZalnoTro>? = null
        var options: List<ApiOption>? = null
        var cancellationReason: CancellationReason? = null
        var vehicleReachedPickup: Boolean? = null
        var vehicleReachedDropoff: Boolean? = null
        var validForPassengerUntil: Instant? = null
        var rateable: Boolean? = null
        var rideSeriesId: String? = null
        var tippable: Boolean? = null
        var cancellable: Boolean? = null
        var needsCancellationCode: Boolean? = null
        var cancellationReasonTranslated: String? = null
        var prebooked: Boolean? = null
        var origin: ApiLocation? = null
        var destination: ApiLocation? = null
        var pickup: ApiLocation? = null
        var dropoff: ApiLocation? = null
        var vehicle: ApiVehicle? = null
        var driver: ApiDriver? = null
        var fare: ApiFareResponse? = null
        var booking: ApiBooking? = null
        var rating: ApiRatingResponse? = null
        var paymentMethod: ApiPaymentMethodResponse? = null
        var driverCanBeCalled: Boolean? = null
        var publicTransportUri: Uri? = null
        var createdAt: Instant? = null
        var route: ApiRideResponse.Route? = null
        var ticket: ApiRideResponse.Ticket? = null
        var tip: ApiTipResponse? = null
        var receipts: List<ApiRideResponse.Receipt>? = null
        var supportUri: String? = null
        var pendingNote: String? = null
        var offeredSolutions: List<ApiOfferedSolution>? = null
        var bookedSolution: ApiOfferedSolution? = null
        // The reader must be positioned at an object start; any other token makes beginObject
        // throw before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against jsonOptions and returns its index, so
            // "version" gives 3 and an unlisted key gives -1.
            when (reader.selectName(jsonOptions)) {
                -1 -> {
                    // Unknown keys are consumed as both name and value, so a payload with extra
                    // fields such as {"extra": 1} still parses.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // This check rejects an explicit "id": null as soon as it is read. Absence of
                    // the key is caught only after the loop, in the missing-property checks.
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // productId reuses the String adapter built for id, and its error names
                    // "productId" and "product_id".
                    productId = idAdapter.fromJson(reader)
                    if (productId == null) {
                        throw Util.unexpectedNull("productId", "product_id", reader)
                    }
                }
                2 -> {
                    state = stateAdapter.fromJson(reader)
                    if (state == null) {
                        throw Util.unexpectedNull("state", "state", reader)
                    }
                }
                3 -> {
                    version = versionAdapter.fromJson(reader)
                    if (version == null) {
                        throw Util.unexpectedNull("version", "version", reader)
                    }
                }
                4 -> {
                    passengers = passengersAdapter.fromJson(reader)
                    if (passengers == null) {
                        throw Util.unexpectedNull("passengers", "passengers", reader)
                    }
                }
                5 -> {
                    options = optionsAdapter.fromJson(reader)
                    if (options == null) {
                        throw Util.unexpectedNull("options_", "options", reader)
                    }
                }
                // Optional field: a JSON null or an absent key leaves cancellationReason null, and
                // no exception is raised.
                6 -> cancellationReason = cancellationReasonAdapter.fromJson(reader)
                7 -> {
                    // Both vehicle-reached flags share booleanAdapter but are checked separately,
                    // so a null in either is reported under its own key.
                    vehicleReachedPickup = booleanAdapter.fromJson(reader)
                    if (vehicleReachedPickup == null) {
                        throw Util.unexpectedNull("vehicleReachedPickup", "vehicle_reached_pickup",
                                reader)
                    }
                }
                8 -> {
                    vehicleReachedDropoff = booleanAdapter.fromJson(reader)
                    if (vehicleReachedDropoff == null) {
                        throw Util.unexpectedNull("vehicleReachedDropoff", "vehicle_reached_dropoff",
                                reader)
                    }
                }
                9 -> validForPassengerUntil = validForPassengerUntilAdapter.fromJson(reader)
                10 -> {
                    rateable = booleanAdapter.fromJson(reader)
                    if (rateable == null) {
                        throw Util.unexpectedNull("rateable", "rateable", reader)
                    }
                }
                // rideSeriesId, cancellationReasonTranslated, supportUri and pendingNote all come
                // from stringAdapter with no null check, so each may stay null.
                11 -> rideSeriesId = stringAdapter.fromJson(reader)
                12 -> {
                    tippable = booleanAdapter.fromJson(reader)
                    if (tippable == null) {
                        throw Util.unexpectedNull("tippable", "tippable", reader)
                    }
                }
                13 -> {
                    cancellable = booleanAdapter.fromJson(reader)
                    if (cancellable == null) {
                        throw Util.unexpectedNull("cancellable", "cancellable", reader)
                    }
                }
                14 -> {
                    needsCancellationCode = booleanAdapter.fromJson(reader)
                    if (needsCancellationCode == null) {
                        throw Util.unexpectedNull("needsCancellationCode", "needs_cancellation_code",
                                reader)
                    }
                }
                15 -> cancellationReasonTranslated = stringAdapter.fromJson(reader)
                16 -> {
                    prebooked = booleanAdapter.fromJson(reader)
                    if (prebooked == null) {
                        throw Util.unexpectedNull("prebooked", "prebooked", reader)
                    }
                }
                17 -> {
                    origin = locationAdapter.fromJson(reader)
                    if (origin == null) {
                        throw Util.unexpectedNull("origin", "origin", reader)
                    }
                }
                18 -> {
                    destination = locationAdapter.fromJson(reader)
                    if (destination == null) {
                        throw Util.unexpectedNull("destination", "destination", reader)
                    }
                }
                // pickup and dropoff may be null or missing, while origin and destination above
                // are required even though all four have the same ApiLocation type.
                19 -> pickup = optionalLocationAdapter.fromJson(reader)
                20 -> dropoff = optionalLocationAdapter.fromJson(reader)
                21 -> vehicle = vehicleAdapter.fromJson(reader)
                22 -> driver = driverAdapter.fromJson(reader)
                23 -> fare = fareAdapter.fromJson(reader)
                24 -> booking = bookingAdapter.fromJson(reader)
                25 -> rating = ratingAdapter.fromJson(reader)
                26 -> paymentMethod = paymentMethodAdapter.fromJson(reader)
                27 -> {
                    driverCanBeCalled = booleanAdapter.fromJson(reader)
                    if (driverCanBeCalled == null) {
                        throw Util.unexpectedNull("driverCanBeCalled", "driver_can_be_called",
                                reader)
                    }
                }
                // "public_transport_uri" is read as an Android Uri through the adapter Moshi
                // supplies for Uri, whereas "support_uri" at index 34 stays a plain String.
                28 -> publicTransportUri = publicTransportUriAdapter.fromJson(reader)
                29 -> {
                    createdAt = createdAtAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                }
                30 -> route = routeAdapter.fromJson(reader)
                31 -> ticket = ticketAdapter.fromJson(reader)
                32 -> tip = tipAdapter.fromJson(reader)
                33 -> {
                    receipts = receiptsAdapter.fromJson(reader)
                    if (receipts == null) {
                        throw Util.unexpectedNull("receipts", "receipts", reader)
                    }
                }
                34 -> supportUri = stringAdapter.fromJson(reader)
                35 -> {
                    offeredSolutions = offeredSolutionsAdapter.fromJson(reader)
                    if (offeredSolutions == null) {
                        throw Util.unexpectedNull("offeredSolutions", "offered_solutions", reader)
                    }
                }
                // bookedSolution is a single optional ApiOfferedSolution, unlike the required
                // offeredSolutions list at index 35.
                36 -> bookedSolution = bookedSolutionAdapter.fromJson(reader)
                37 -> pendingNote = stringAdapter.fromJson(reader)
            }
        }
        // endObject is called only after hasNext reports no more names, which consumes the closing
        // brace before validation begins.
        reader.endObject()
        // These checks run in a fixed order, so the first required key found missing is the one
        // reported. An object lacking both "id" and "receipts" fails on "id". They also smart-cast
        // each local to non-null for the constructor call below.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (productId == null) {
            throw Util.missingProperty("productId", "product_id", reader)
        }
        if (state == null) {
            throw Util.missingProperty("state", "state", reader)
        }
        if (version == null) {
            throw Util.missingProperty("version", "version", reader)
        }
        if (passengers == null) {
            throw Util.missingProperty("passengers", "passengers", reader)
        }
        if (options == null) {
            throw Util.missingProperty("options_", "options", reader)
        }
        if (vehicleReachedPickup == null) {
            throw Util.missingProperty("vehicleReachedPickup", "vehicle_reached_pickup", reader)
        }
        if (vehicleReachedDropoff == null) {
            throw Util.missingProperty("vehicleReachedDropoff", "vehicle_reached_dropoff", reader)
        }
        if (rateable == null) {
            throw Util.missingProperty("rateable", "rateable", reader)
        }
        if (tippable == null) {
            throw Util.missingProperty("tippable", "tippable", reader)
        }
        if (cancellable == null) {
            throw Util.missingProperty("cancellable", "cancellable", reader)
        }
        if (needsCancellationCode == null) {
            throw Util.missingProperty("needsCancellationCode", "needs_cancellation_code", reader)
        }
        if (prebooked == null) {
            throw Util.missingProperty("prebooked", "prebooked", reader)
        }
        if (origin == null) {
            throw Util.missingProperty("origin", "origin", reader)
        }
        if (destination == null) {
            throw Util.missingProperty("destination", "destination", reader)
        }
        if (driverCanBeCalled == null) {
            throw Util.missingProperty("driverCanBeCalled", "driver_can_be_called", reader)
        }
        if (createdAt == null) {
            throw Util.missingProperty("createdAt", "created_at", reader)
        }
        if (receipts == null) {
            throw Util.missingProperty("receipts", "receipts", reader)
        }
        if (offeredSolutions == null) {
            throw Util.missingProperty("offeredSolutions", "offered_solutions", reader)
        }
        // Arguments are positional and must follow ApiRideResponse's constructor parameter order.
        // Here supportUri comes before offeredSolutions, bookedSolution and pendingNote, and a
        // swap of two same-typed arguments would compile but mix up the values.
        return ApiRideResponse(id, productId, state, version, passengers, options, cancellationReason,
                vehicleReachedPickup, vehicleReachedDropoff, validForPassengerUntil, rateable,
                rideSeriesId, tippable, cancellable, needsCancellationCode, cancellationReasonTranslated,
                prebooked, origin, destination, pickup, dropoff, vehicle, driver, fare, booking, rating,
                paymentMethod, driverCanBeCalled, publicTransportUri, createdAt, route, ticket, tip, receipts,
                supportUri, offeredSolutions, bookedSolution, pendingNote)
    }

    /**
     * Writes one JSON object whose keys follow jsonOptions order exactly, so output produced here
     * can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ApiRideResponse?) {
        // A null top-level value is rejected outright. Callers needing null support must wrap this
        // adapter with nullSafe(), as the message states.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name call must be followed by exactly one value write from the matching adapter.
        // Otherwise the writer's object state is left inconsistent.
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("product_id")
        idAdapter.toJson(writer, value.productId)
        writer.name("state")
        stateAdapter.toJson(writer, value.state)
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.name("passengers")
        passengersAdapter.toJson(writer, value.passengers)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.name("cancellation_reason")
        // Nullable properties are passed through even when null, and the nested adapter together
        // with the writer's serializeNulls setting decide what appears for them.
        cancellationReasonAdapter.toJson(writer, value.cancellationReason)
        writer.name("vehicle_reached_pickup")
        booleanAdapter.toJson(writer, value.vehicleReachedPickup)
        writer.name("vehicle_reached_dropoff")
        booleanAdapter.toJson(writer, value.vehicleReachedDropoff)
        writer.name("valid_for_passenger_until")
        validForPassengerUntilAdapter.toJson(writer, value.validForPassengerUntil)
        writer.name("rateable")
        booleanAdapter.toJson(writer, value.rateable)
        writer.name("ride_series_id")
        stringAdapter.toJson(writer, value.rideSeriesId)
        writer.name("tippable")
        booleanAdapter.toJson(writer, value.tippable)
        writer.name("cancellable")
        booleanAdapter.toJson(writer, value.cancellable)
        writer.name("needs_cancellation_code")
        booleanAdapter.toJson(writer, value.needsCancellationCode)
        writer.name("cancellation_reason_translated")
        stringAdapter.toJson(writer, value.cancellationReasonTranslated)
        writer.name("prebooked")
        booleanAdapter.toJson(writer, value.prebooked)
        writer.name("origin")
        locationAdapter.toJson(writer, value.origin)
        writer.name("destination")
        locationAdapter.toJson(writer, value.destination)
        writer.name("pickup")
        optionalLocationAdapter.toJson(writer, value.pickup)
        writer.name("dropoff")
        optionalLocationAdapter.toJson(writer, value.dropoff)
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, value.vehicle)
        writer.name("driver")
        driverAdapter.toJson(writer, value.driver)
        writer.name("fare")
        fareAdapter.toJson(writer, value.fare)
        writer.name("booking")
        bookingAdapter.toJson(writer, value.booking)
        writer.name("rating")
        ratingAdapter.toJson(writer, value.rating)
        writer.name("payment_method")
        paymentMethodAdapter.toJson(writer, value.paymentMethod)
        writer.name("driver_can_be_called")
        booleanAdapter.toJson(writer, value.driverCanBeCalled)
        writer.name("public_transport_uri")
        publicTransportUriAdapter.toJson(writer, value.publicTransportUri)
        writer.name("created_at")
        createdAtAdapter.toJson(writer, value.createdAt)
        writer.name("route")
        routeAdapter.toJson(writer, value.route)
        writer.name("ticket")
        ticketAdapter.toJson(writer, value.ticket)
        writer.name("tip")
        tipAdapter.toJson(writer, value.tip)
        writer.name("receipts")
        // The required list properties are written as arrays of whatever length they hold,
        // including empty ones.
        receiptsAdapter.toJson(writer, value.receipts)
        writer.name("support_uri")
        stringAdapter.toJson(writer, value.supportUri)
        writer.name("offered_solutions")
        offeredSolutionsAdapter.toJson(writer, value.offeredSolutions)
        writer.name("booked_solution")
        bookedSolutionAdapter.toJson(writer, value.bookedSolution)
        // "pending_note" is written last and "booked_solution" just before it, matching the final
        // entries of jsonOptions.
        writer.name("pending_note")
        stringAdapter.toJson(writer, value.pendingNote)
        // Closes the object opened by beginObject. A nested adapter that throws part-way leaves
        // the writer mid-object.
        writer.endObject()
    }
}
