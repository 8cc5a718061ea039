// Replacement passenger API server (test/start helper, not the real service): in-memory HTTP server for the passenger API endpoints the app calls, on 127.0.0.1.
package passenger.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves the passenger API under /api/passenger from memory: users get a token for a phone number
 * verified with the code sent to it,
 * sign up, add payment methods, ask for and book rides, cancel, rate and tip them. Every request
 * and response body is wrapped in {"data": …}; a failure answers
 * {"api_errors": [{"code": …, "message": …}]} with its status (401 without a valid token, 404 for
 * an unknown id, 409 for a stale ride version, 422 for a refused change).
 *
 * The operator's side (a driver accepting, picking up and dropping off) has no passenger endpoint;
 * [advanceRide] plays it.
 */
class PassengerApiServer(
    private val catalog: Catalog = Catalog.default(),
    private val clock: Clock = Clock.systemUTC(),
    port: Int = 0,
) : Closeable {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)

    /**
     * The provider's payment service, "stripe" or "selvatec": a setting (the system property
     * passenger.server.psp for a run) that a test may change before the app loads the bootstrap.
     */
    @Volatile
    var paymentServiceProvider: String = System.getProperty("passenger.server.psp", "stripe")
    private val lock = Any()
    private val ids = AtomicInteger(1)
    private val usersByPhone = mutableMapOf<String, User>()
    private val usersByToken = mutableMapOf<String, User>()
    private val rides = linkedMapOf<String, Ride>()
    private val vouchers = linkedMapOf<String, Voucher>()
    private val verificationCodes = mutableMapOf<String, String>()
    private val verifiedPhones = mutableSetOf<String>()
    /** Codes asked for per phone since its last verification; from the [CODES_BEFORE_CAPTCHA]+1st on a captcha comes first. */
    private val codeRequests = mutableMapOf<String, Int>()
    private val captchas = mutableMapOf<String, PhoneCaptcha>()
    private val solvedCaptchaPhones = mutableSetOf<String>()
    private val random = SecureRandom()
    private val selvaTecCustomers = mutableMapOf<Int, SelvaTecCustomer>()
    /** App versions the server no longer serves: their requests are answered 426. */
    private val retiredAppVersions = mutableSetOf<String>()
    /**
     * PayPal checkouts handed out as client tokens (the checkout's address), by id: the user each is
     * for. Approving one at that address (PayPal's side of the flow) gives a nonce for the account.
     */
    private val paypalCheckouts = mutableMapOf<String, Int>()
    /** Nonces of approved PayPal accounts, each taken once: the user and the account's e-mail. */
    private val paypalNonces = mutableMapOf<String, Pair<Int, String>>()
    /** The last vehicle position of each ride, sealed as the position database holds it. */
    private val vehiclePositions = mutableMapOf<String, JsonObject>()
    /** Stored payment methods whose charges the bank declines. */
    private val declinedMethods = mutableSetOf<String>()

    init {
        http.createContext("/") { exchange -> handle(exchange) }
    }

    /** The base URL to give Retrofit, e.g. "http://127.0.0.1:40123/". */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    fun start(): PassengerApiServer = apply { http.start() }

    override fun close() {
        http.stop(0)
    }

    /** The code sent to [phoneNumber] by the last phone verification request, as the SMS would carry it. */
    fun verificationCode(phoneNumber: String): String? = synchronized(lock) { verificationCodes[phoneNumber] }

    /** The push tokens the user with [phoneNumber] registered for their devices. */
    fun deviceTokens(phoneNumber: String): Set<String> = synchronized(lock) { usersByPhone[phoneNumber]?.devices?.keys?.toSet().orEmpty() }

    /** While true, every call is answered 503, as during an outage of the service. */
    @Volatile
    var unavailable = false

    /** While true, asking for one ride answers 503, as while the created ride's first update is late. */
    @Volatile
    var rideLookupsHeld = false

    /** While true, a ride created from now on is still searching: it offers the solutions found so far, and can be cancelled but not booked yet. */
    @Volatile
    var searchesHeld = false

    /** Offers [options] to the passengers of product [productId] from now on, as the operator's back office would. */
    fun setPassengerOptions(productId: String, options: List<PassengerOption>) = synchronized(lock) { product(productId).passengerOptions = options }

    /**
     * Lets product [productId] be booked [prebooking] seconds ahead from now on (null: only now) and, with
     * [serialBooking], repeated as a ride series, as the operator's back office would.
     */
    fun setPrebooking(productId: String, prebooking: IntRange?, serialBooking: Boolean = false) = synchronized(lock) {
        product(productId).also { it.prebooking = prebooking; it.serialBooking = serialBooking }
        Unit
    }

    /** Gives product [productId] the points of interest [venues] (its stations among them), as the operator's back office would. */
    fun setVenues(productId: String, venues: List<Venue>) = synchronized(lock) { product(productId).venues = venues }

    /** Offers the rides of product [productId] with several solutions to choose from (or one), as the operator's back office would. */
    fun setMultipleBookingSolutions(productId: String, multiple: Boolean) = synchronized(lock) { product(productId).multipleBookingSolutions = multiple }

    /** The id of the offered solution ride [rideId] was booked with; null while it isn't booked. */
    fun bookedSolution(rideId: String): String? = synchronized(lock) { rides[rideId]?.takeIf { it.booking != null }?.bookedSolutionId() }

    /** The passengers booked on ride [rideId] as the app sent them (type, options, names). */
    fun passengers(rideId: String): List<Map<String, Any?>> = synchronized(lock) { rides[rideId]?.passengers.orEmpty() }
    /** Ends every session of the user with [phoneNumber], as the operator would: their tokens answer 401 from now on. */
    fun endSessions(phoneNumber: String) = synchronized(lock) {
        val user = usersByPhone[phoneNumber] ?: throw IllegalArgumentException("no user $phoneNumber")
        usersByToken.values.removeAll { it === user }
    }

    /** Publishes new terms of service for the user with [phoneNumber], as the operator would: their terms are not accepted until they accept them again. */
    fun requireTerms(phoneNumber: String) = synchronized(lock) {
        (usersByPhone[phoneNumber] ?: throw IllegalArgumentException("no user $phoneNumber")).termsAccepted = false
    }

    /** Stops serving the app [version] (as its X-App-Version header names it): every request from it gets 426 Upgrade Required. */
    fun retireAppVersion(version: String) = synchronized(lock) { retiredAppVersions += version }

    fun restoreAppVersion(version: String) = synchronized(lock) { retiredAppVersions -= version }

    /** Declines every charge to the stored payment method [methodId] from now on, as its bank would: a ride booked with it is refused. */
    fun declinePayments(methodId: String) = synchronized(lock) { declinedMethods += methodId; Unit }

    /** Marks the fare of the dropped-off ride [rideId] as not paid, as a declined charge would leave it. */
    fun failPayment(rideId: String) = synchronized(lock) {
        val ride = rides[rideId] ?: throw IllegalArgumentException("no ride $rideId")
        require(ride.state == "dropped_off") { "ride $rideId is ${ride.state}, not dropped off" }
        ride.paymentFailed = true
    }

    /** The name of the account holder of the SelvaTec customer the user of [phoneNumber] created, if any. */
    fun selvaTecAccountHolder(phoneNumber: String): String? =
        synchronized(lock) { usersByPhone[phoneNumber]?.let { selvaTecCustomers[it.id]?.accountHolder } }

    /**
     * Moves a booked ride on as the operator would: to "driver_accepted", "picked_up" or
     * "dropped_off", in that order.
     */
    fun advanceRide(rideId: String, state: String) = synchronized(lock) {
        val ride = rides[rideId] ?: throw IllegalArgumentException("no ride $rideId")
        val order = listOf("passenger_accepted", "driver_accepted", "picked_up", "dropped_off")
        require(state in order && order.indexOf(state) > order.indexOf(ride.state)) {
            "ride $rideId is ${ride.state}, can't become $state"
        }
        val now = clock.instant()
        if (state == "picked_up" || state == "dropped_off") ride.pickupTime = ride.pickupTime ?: now
        if (state == "dropped_off") {
            ride.dropoffTime = now
            ride.receipts = listOf(mapOf("id" to "receipt-${ride.id}", "type" to "invoice", "attachment_url" to "${baseUrl}receipts/${ride.id}", "created_at" to now.toString()))
        }
        ride.state = state
        ride.version++
        // The vehicle comes towards the pickup, picks the passenger up there and sets them down at the destination.
        val (lat, lng) = when (state) {
            "driver_accepted" -> ride.origin.lat + 0.005 to ride.origin.lng + 0.005
            "picked_up" -> ride.origin.lat to ride.origin.lng
            else -> ride.destination.lat to ride.destination.lng
        }
        vehiclePositions[rideId] = sealed("""{"lat":$lat,"lng":$lng,"updated_at":"$now"}""")
    }

    /** [plain] sealed with AES-GCM under a new key, each part in Base64, as the position database holds it. */
    private fun sealed(plain: String): JsonObject {
        val key = ByteArray(16).also(random::nextBytes)
        val iv = ByteArray(12).also(random::nextBytes)
        val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.spec.SecretKeySpec(key, "AES"), javax.crypto.spec.GCMParameterSpec(128, iv))
        val out = cipher.doFinal(plain.toByteArray())
        val base64 = java.util.Base64.getEncoder()
        return mapOf(
            "iv" to base64.encodeToString(iv),
            "tag" to base64.encodeToString(out.copyOfRange(out.size - 16, out.size)),
            "key" to base64.encodeToString(key),
            "data" to base64.encodeToString(out.copyOfRange(0, out.size - 16)),
        )
    }

    /** The position database's REST read of "passengers/<phone>/rides/<ride>/vehicle_position": the ride's sealed position, or null. */
    private fun vehiclePosition(path: List<String>): Reply {
        val user = usersByPhone[path[1]] ?: throw Failure(404, "not_found", "no user ${path[1]}")
        val ride = rides[path[3]]?.takeIf { it.userId == user.id } ?: throw Failure(404, "not_found", "no ride ${path[3]}")
        return Reply(200, vehiclePositions[ride.id])
    }

    /** A sum to work out before another code is sent to [phone]. */
    private class PhoneCaptcha(val phone: String, val question: String, val answer: String)

    private class Call(val method: String, val path: List<String>, val query: Map<String, String>, val token: String?, val body: Any?)

    private class Reply(val status: Int, val body: Any?)

    private class Failure(val status: Int, val code: String, message: String) : RuntimeException(message)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val call = Call(
                method = exchange.requestMethod,
                path = exchange.requestURI.path.trim('/').split('/').filter { it.isNotEmpty() },
                query = parseQuery(exchange.requestURI.rawQuery),
                // The app sends an empty header before anyone signs in.
                token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() },
                body = Json.parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8)),
            )
            if (unavailable) throw Failure(503, "service_unavailable", "the service is unavailable")
            synchronized(lock) {
                if (exchange.requestHeaders.getFirst("X-App-Version") in retiredAppVersions) throw Failure(426, "app_version_outdated", "this app version is no longer served")
                route(call)
            }
        } catch (e: Failure) {
            error(e.status, e.code, e.message)
        } catch (e: BadRequest) {
            error(400, "bad_request", e.message)
        } catch (e: RuntimeException) {
            error(500, "internal_error", e.toString())
        }
        val bytes = reply.body?.let { Json.write(it).toByteArray() }
        if (bytes != null) exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes?.size?.toLong() ?: -1L)
        exchange.responseBody.use { out -> if (bytes != null) out.write(bytes) }
    }

    private fun error(status: Int, code: String, message: String?): Reply =
        Reply(status, mapOf("api_errors" to listOf(mapOf("code" to code, "message" to message))))

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun ok(data: Any?) = Reply(200, mapOf("data" to data))

    private fun noContent() = Reply(204, null)

    private fun Call.data(): JsonObject = body.asObject("body").obj("data")

    private fun Call.user(): User =
        token?.let { usersByToken[it] } ?: throw Failure(401, "unauthorized", "missing or unknown token")

    private fun Call.ride(): Ride {
        val ride = rides[path[3]] ?: throw Failure(404, "not_found", "no ride ${path[3]}")
        if (ride.userId != user().id) throw Failure(404, "not_found", "no ride ${path[3]}")
        return ride
    }

    private fun Call.ride(id: String): Ride =
        rides[id]?.takeIf { it.userId == user().id } ?: throw Failure(404, "not_found", "no ride $id")

    private fun nextId(prefix: String) = "$prefix-${ids.getAndIncrement()}"

    private fun route(call: Call): Reply {
        val p = call.path
        if (p.size == 5 && p[0] == "passengers" && p[2] == "rides" && p[4] == "vehicle_position.json") return vehiclePosition(p)
        if (p.size == 4 && p[0] == "paypal" && p[1] == "checkouts" && p[3] == "approval" && call.method == "POST") return approvePaypalCheckout(call, p[2])
        if (p.size < 3 || p[0] != "api" || p[1] != "passenger") throw Failure(404, "not_found", "no such endpoint")
        val m = call.method
        val rest = p.drop(2)
        // A signed-up user whose terms aren't accepted may only read the user and accept them.
        if (call.token?.let { usersByToken[it] }?.let { it.firstName != null && !it.termsAccepted } == true &&
            !(rest == listOf("user") && (m == "GET" || call.data().booleanOrNull("terms_accepted") == true))
        ) throw Failure(422, "terms_not_accepted", "the current terms of service must be accepted")
        return when {
            m == "GET" && rest == listOf("client") -> ok(clientInfo())
            m == "POST" && rest == listOf("phone_verification_requests") -> requestPhoneVerification(call)
            m == "POST" && rest == listOf("request_tokens") -> requestToken(call)
            m == "POST" && rest.size == 3 && rest[0] == "captchas" && rest[2] == "solution" -> solveCaptcha(call, rest[1])
            // The app asks for the bootstrap before anyone signs in; a signed-in user's carries their failed rides.
            m == "GET" && rest == listOf("bootstrap") -> ok(bootstrap() + ("rides_with_failed_payments" to (if (call.token == null) emptyList() else failedRides(call.user()).map { ride -> ride.json() })))
            m == "GET" && rest == listOf("user") -> ok(call.user().json(catalog.referralUses))
            m == "POST" && rest == listOf("user", "referral") -> redeemReferralCode(call)
            m == "PUT" && rest == listOf("user") -> signUp(call)
            m == "PATCH" && rest == listOf("user") -> updateUser(call)
            m == "PATCH" && rest == listOf("user", "phone_number") -> updatePhoneNumber(call)
            m == "POST" && rest == listOf("user", "flags") -> updateFlags(call)
            m == "POST" && rest == listOf("user", "marketing_approval") -> marketing(call, true)
            m == "GET" && rest == listOf("notification_settings") -> ok(notificationSettings(call.user()))
            m == "GET" && rest == listOf("notification_settings", "available") -> ok(catalog.notificationSettings.map { it.json(it.channels) })
            m == "GET" && rest == listOf("notification_settings", "defaults") -> ok(catalog.notificationSettings.map { it.json(it.defaults) })
            m == "PATCH" && rest.size == 2 && rest[0] == "notification_settings" -> updateNotificationSettings(call, rest[1])
            m == "POST" && rest == listOf("user", "marketing_rejection") -> marketing(call, false)
            m == "POST" && rest == listOf("devices") -> registerDevice(call)
            m == "POST" && rest == listOf("ride_inquiry") -> rideInquiry(call)
            m == "POST" && rest == listOf("rides", "retry_payment") -> retryPayment(call)
            m == "POST" && rest == listOf("rides") -> createRide(call)
            m == "GET" && rest == listOf("rides") -> listRides(call)
            m == "GET" && rest == listOf("rides", "current") -> currentRide(call)
            m == "GET" && rest == listOf("ride_series") -> rideSeriesList(call)
            m == "GET" && rest.size == 2 && rest[0] == "ride_series" -> rideSeries(call, rest[1])
            m == "GET" && rest.size == 2 && rest[0] == "rides" && rideLookupsHeld -> throw Failure(503, "service_unavailable", "the ride is not available yet")
            m == "GET" && rest.size == 2 && rest[0] == "rides" -> ok(call.ride().json())
            m == "GET" && rest.size == 3 && rest[0] == "rides" && rest[2] == "public_transport" -> publicTransport(call)
            m == "POST" && rest.size == 3 && rest[0] == "rides" -> rideAction(call, rest[2])
            m == "GET" && rest == listOf("payment_methods") -> ok(call.user().paymentMethods.map { it.json() })
            m == "POST" && rest == listOf("payment_methods") -> createPaymentMethod(call)
            m == "POST" && rest == listOf("payment_methods", "setup_intent") -> setupIntent(call)
            m == "DELETE" && rest.size == 2 && rest[0] == "payment_methods" -> deletePaymentMethod(call, rest[1])
            m == "POST" && rest == listOf("selvatec", "customer") -> createSelvaTecCustomer(call)
            m == "POST" && rest == listOf("selvatec", "payment_method") -> selvaTecPaymentMethodPage(call)
            m == "POST" && rest == listOf("selvatec", "paypal_client_token") ->
                ok(mapOf("client_token" to UUID.randomUUID().toString().also { paypalCheckouts[it] = call.user().id }.let { "${baseUrl}paypal/checkouts/$it" }))
            m == "GET" && rest == listOf("redeemed_promo_codes") -> ok(call.user().redeemedCodes.map { it.json() })
            m == "POST" && rest == listOf("redeemed_promo_codes") -> redeemPromoCode(call)
            m == "GET" && rest == listOf("personal_discounts") -> ok(call.user().discounts.map { it.json() })
            m == "POST" && rest == listOf("personal_discounts") -> purchaseDiscount(call)
            m == "GET" && rest == listOf("personal_discount_types") -> discountTypes(call)
            m == "GET" && rest == listOf("service_credits") -> ok(call.user().creditPurchases.map { it.json() })
            m == "POST" && rest == listOf("service_credits") -> purchaseCredits(call)
            m == "GET" && rest == listOf("stations") -> stations(call)
            m == "GET" && rest == listOf("ticketing", "products") -> ticketingProducts(call)
            m == "POST" && rest.size == 4 && rest[0] == "ticketing" && rest[1] == "products" && rest[3] == "purchase" ->
                purchaseTicketingProduct(call, rest[2])
            m == "GET" && rest == listOf("ticketing", "vouchers") -> userVouchers(call)
            m == "POST" && rest.size == 4 && rest[0] == "ticketing" && rest[1] == "vouchers" && rest[3] == "renewal" -> renewVoucher(call, rest[2])
            m == "GET" && rest.size == 3 && rest[0] == "ticketing" && rest[1] == "vouchers" -> ok(voucher(call, rest[2]).json(clock.instant(), catalog.currency))
            m == "GET" && rest == listOf("venues") -> venues(call)
            else -> throw Failure(404, "not_found", "no endpoint $m /${p.joinToString("/")}")
        }
    }

    private fun clientInfo(): JsonObject = mapOf(
        "distribution_url" to "${baseUrl}app",
        "terms_of_service_url" to "${baseUrl}terms",
        "privacy_policy_url" to "${baseUrl}privacy",
        "imprint_url" to "${baseUrl}imprint",
        "help_url" to "${baseUrl}help",
        "support_email" to "support@localhost",
        "support_website_url" to "${baseUrl}support",
        "support_phone_number" to null,
        "sms_support_number" to null,
    )

    /**
     * Without a code, sends a new code to the phone (kept for [verificationCode]); with one, checks
     * it against the code sent and marks the phone verified for one token request. Once codes were
     * asked for a phone [CODES_BEFORE_CAPTCHA] times without verifying it, the answer carries a
     * captcha instead, and the next code is only sent after it is solved.
     */
    private fun requestPhoneVerification(call: Call): Reply {
        val data = call.data()
        val phone = data.string("phone_number")
        val code = data.stringOrNull("code")
        if (code == null) {
            val requests = (codeRequests[phone] ?: 0) + 1
            codeRequests[phone] = requests
            if (requests > CODES_BEFORE_CAPTCHA && !solvedCaptchaPhones.remove(phone)) {
                val (a, b) = (1 + random.nextInt(9)) to (1 + random.nextInt(9))
                val id = nextId("captcha")
                captchas[id] = PhoneCaptcha(phone, "What is $a + $b?", (a + b).toString())
                return ok(mapOf("id" to nextId("verification"), "phone_number" to phone, "verified" to false,
                    "captcha" to mapOf("id" to id, "question" to captchas.getValue(id).question)))
            }
            verificationCodes[phone] = (1000 + random.nextInt(9000)).toString()
            verifiedPhones.remove(phone)
            return ok(mapOf("id" to nextId("verification"), "phone_number" to phone, "verified" to false))
        }
        if (verificationCodes[phone] == null || verificationCodes[phone] != code) {
            throw Failure(422, "invalid_verification_code", "the verification code does not match")
        }
        verifiedPhones.add(phone)
        codeRequests.remove(phone)
        return ok(mapOf("id" to nextId("verification"), "phone_number" to phone, "verified" to true, "verification_token" to code))
    }

    /** A right answer lets the next code request for the captcha's phone send a code; each captcha is answered once. */
    private fun solveCaptcha(call: Call, id: String): Reply {
        val captcha = captchas.remove(id) ?: throw Failure(404, "not_found", "no captcha $id")
        if (call.data().string("solution").trim() != captcha.answer) {
            throw Failure(422, "invalid_captcha_solution", "the captcha is not solved")
        }
        solvedCaptchaPhones.add(captcha.phone)
        return noContent()
    }

    /**
     * Gives a token for a phone number verified with its SMS code, creating the user on its first
     * token; each verification gives one token.
     */
    private fun requestToken(call: Call): Reply {
        val data = call.data()
        val phone = data.string("country_code") + data.string("phone_number")
        if (!verifiedPhones.remove(phone)) throw Failure(422, "phone_not_verified", "the phone number is not verified")
        val user = usersByPhone.getOrPut(phone) { User(ids.getAndIncrement(), phone) }
        val token = UUID.randomUUID().toString()
        usersByToken[token] = user
        return ok(mapOf("token" to token, "phone_number" to phone))
    }

    private fun signUp(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        if (data.booleanOrNull("terms_accepted") != true) {
            throw Failure(422, "terms_not_accepted", "the terms of service must be accepted")
        }
        data.intOrNull("user_version")?.let {
            if (it != user.version) throw Failure(409, "conflict", "user version $it is not the current one")
        }
        user.firstName = data.string("first_name")
        user.lastName = data.string("last_name")
        user.email = data.stringOrNull("email")
        user.termsAccepted = true
        data.booleanOrNull("minimum_age_confirmed")?.let { user.minimumAgeConfirmed = it }
        user.version++
        return ok(user.json(catalog.referralUses))
    }

    /** Changes only the fields the request sends as non-null. */
    private fun updateUser(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        data.intOrNull("id")?.let { if (it != user.id) throw Failure(409, "conflict", "user id $it is not the current user") }
        data.stringOrNull("first_name")?.let { user.firstName = it }
        data.stringOrNull("last_name")?.let { user.lastName = it }
        data.stringOrNull("email")?.let { user.email = it }
        data.booleanOrNull("terms_accepted")?.let { user.termsAccepted = it }
        data.booleanOrNull("analytics_tracking")?.let { user.analyticsTracking = it }
        data.booleanOrNull("minimum_age_confirmed")?.let { user.minimumAgeConfirmed = it }
        user.version++
        return ok(user.json(catalog.referralUses))
    }

    private fun updatePhoneNumber(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        val phone = data.string("phone_number")
        if (verificationCodes[phone] == null || verificationCodes[phone] != data.string("verification_token")) {
            throw Failure(422, "invalid_verification_token", "the verification token does not match")
        }
        val owner = usersByPhone[phone]
        if (owner != null && owner !== user) throw Failure(422, "phone_number_in_use", "the phone number is in use")
        usersByPhone.remove(user.phoneNumber)
        user.phoneNumber = phone
        usersByPhone[phone] = user
        return ok(user.json(catalog.referralUses))
    }

    private fun updateFlags(call: Call): Reply {
        val user = call.user()
        call.data().obj("flags").forEach { (k, v) -> if (v is Boolean) user.flags[k] = v }
        return ok(user.json(catalog.referralUses))
    }

    /** The user's channels of each of the provider's notification settings; the defaults until the user changes one. */
    private fun notificationSettings(user: User) =
        catalog.notificationSettings.map { it.json(user.notificationChannels[it.id] ?: it.defaults) }

    private fun updateNotificationSettings(call: Call, id: String): Reply {
        val user = call.user()
        val setting = catalog.notificationSettings.firstOrNull { it.id == id } ?: return error(404, "not_found", "No such notification setting")
        val channels = call.data().list("channels").map { it as String }
        if (!setting.channels.containsAll(channels)) return error(422, "channel_unavailable", "This channel is not available for ${setting.name}")
        user.notificationChannels[id] = channels.distinct()
        return ok(setting.json(user.notificationChannels.getValue(id)))
    }

    private fun marketing(call: Call, approved: Boolean): Reply {
        val user = call.user()
        user.marketingApproved = approved
        val now = clock.instant().toString()
        return ok(
            mapOf(
                "id" to nextId("marketing"),
                "created_at" to now,
                "updated_at" to now,
                "type" to if (approved) "approval" else "rejection",
                "user" to user.json(catalog.referralUses),
            ),
        )
    }

    private fun registerDevice(call: Call): Reply {
        val user = call.user()
        val token = call.data().string("token")
        val id = user.devices.getOrPut(token) { nextId("device") }
        return ok(mapOf("id" to id, "token" to token))
    }

    private fun bootstrap(): JsonObject = mapOf(
        "provider" to mapOf(
            "name" to catalog.providerName,
            "psp" to paymentServiceProvider,
            "ride_payment_method_types" to catalog.ridePaymentMethodTypes,
            "ticketing_payment_method_types" to listOf(paymentServiceProvider),
            "service_credit_payment_method_types" to listOf(paymentServiceProvider),
            "personal_discount_payment_method_types" to listOf(paymentServiceProvider),
            "tip_payment_method_types" to listOf(paymentServiceProvider),
            "stripe_payment_method_types" to if (paymentServiceProvider == "stripe") listOf("card", "sepa_debit") else null,
            "selvatec_payment_method_types" to if (paymentServiceProvider == "selvatec") listOf("card", "sepa_debit", "paypal") else null,
            "service_credit_options" to mapOf(
                "packages" to catalog.creditPackages.map {
                    mapOf("cost" to money(it.cost, catalog.currency), "value" to money(it.value, catalog.currency))
                },
            ),
            "stripe_account_id" to null,
            "features" to mapOf(
                "tracking_enabled" to catalog.trackingEnabled,
                "permission_center" to catalog.permissionCenter,
                "concessionary_fare" to catalog.concessionaryTicket?.let {
                    mapOf("deviates_from_timetable" to true, "ticket_configuration" to mapOf("title" to it))
                },
                "referrals" to catalog.referralDescription?.let { mapOf("description" to it) },
            ),
            "avatar" to null,
            "avatar_darkmode" to null,
            "other_url" to null,
        ),
        "products" to catalog.products.map { productJson(it) },
        "client" to clientInfo(),
        "rides_with_failed_payments" to emptyList<Any>(),
        "renewable_ticketing_vouchers" to emptyList<Any>(),
        "product_support_uris" to catalog.products.map {
            mapOf("product_id" to it.id, "support_website_uri" to "${baseUrl}support/${it.id}")
        },
    )

    private fun productJson(product: Product): JsonObject = mapOf(
        "id" to product.id,
        "version" to 1,
        "name" to product.name,
        "description" to null,
        "timezone" to mapOf("identifier" to product.timezone),
        "drt_area" to mapOf(
            "type" to "Feature",
            "id" to "area-${product.id}",
            "name" to product.name,
            "slug" to product.id,
            "area_type" to "drt",
            "color" to "#1565C0",
            "opacity" to 0.8,
            "stroke_weight" to 2,
            "fill_color" to "#1565C0",
            "fill_opacity" to 0.1,
            "invert" to false,
            "z_index" to 0,
            "legend_index" to 0,
            "legend_title" to null,
            "legend_description" to null,
            "area" to product.area.geoJson(),
        ),
        "intermodal_area" to null,
        "bounding_box" to null,
        "default_map_bounding_box" to null,
        "ride_options" to mapOf(
            "passengers" to mapOf("name_required_if_no_public_transport_ticket" to false),
            "destination_time_based_matching" to false,
            "prebooking_threshold" to product.prebooking?.let { mapOf("min" to it.first, "max" to it.last) },
        ),
        "product_ride_options" to emptyList<Any>(),
        "passenger_types" to listOf(
            mapOf("slug" to "adult", "localized_name" to "Adult", "localized_info" to null, "option_type" to "bookable", "bookable" to true),
            mapOf("slug" to "child", "localized_name" to "Child", "localized_info" to null, "option_type" to "bookable", "bookable" to true),
        ),
        "passenger_options" to product.passengerOptions.map {
            mapOf(
                "data_type" to it.dataType, "slug" to it.slug, "localized_name" to it.name, "localized_info" to null,
                "localized_description" to null, "localized_link" to null, "localized_link_text" to null,
                "option_type" to "bookable", "bookable" to true,
            )
        },
        "prebookable" to (product.prebooking != null),
        "ad_hoc_bookable" to true,
        "requires_fixed_station" to false,
        "fixed_stations" to emptyList<Any>(),
        "announcements" to emptyList<Any>(),
        "tipping" to mapOf(
            "minimum" to money(product.tipMinimum, product.currency),
            "maximum" to money(product.tipMaximum, product.currency),
            "suggestions" to listOf(100, 200, 500).map { money(it, product.currency) },
        ),
        "display_stations_on_map" to false,
        "cancellation_statements" to null,
        "features" to mapOf(
            "multiple_booking_solutions" to product.multipleBookingSolutions,
            "serial_booking" to product.serialBooking,
            "passenger_cancellation_statement" to false,
            "prebooking_ui_assistance" to false,
            "station_search" to false,
            "update_passengers_after_booking" to true,
            "venues" to product.venues.isNotEmpty(),
        ),
        "ride_rating_criteria" to listOf("ride", "driver"),
        "avatar" to null,
        "avatar_darkmode" to null,
        "help_url" to null,
        "support_email" to null,
        "support_website_url" to null,
        "support_phone_number" to null,
        "payment_method_required_on_booking" to product.paymentRequiredOnBooking,
    )

    private fun product(id: String): Product =
        catalog.product(id) ?: throw Failure(422, "unknown_product", "no product $id")

    private fun rideInquiry(call: Call): Reply {
        call.user()
        val data = call.data()
        val product = product(data.string("product_id"))
        val origin = data.obj("origin")
        val destination = data.obj("destination")
        // An end without coordinates (a time-only inquiry, or an origin-only one) isn't checked.
        fun outside(end: JsonObject) = end["lat"] != null && !product.area.contains(end.double("lat"), end.double("lng"))
        val errors = buildList {
            if (outside(origin)) add("origin_outside_service_area")
            if (outside(destination)) add("destination_outside_service_area")
        }
        return ok(
            mapOf(
                "availability" to mapOf("available" to errors.isEmpty(), "next_availability" to null),
                "constraints" to mapOf("area" to product.area.geoJson(), "drt_area" to null, "max_passengers" to product.maxPassengers),
                "errors" to errors,
                "assistances" to emptyList<Any>(),
            ),
        )
    }

    private fun passengers(data: JsonObject, product: Product): List<JsonObject> {
        val passengers = data.list("passengers").map { it.asObject("passenger") }
        if (passengers.isEmpty()) throw Failure(422, "no_passengers", "a ride needs at least one passenger")
        if (passengers.size > product.maxPassengers) {
            throw Failure(422, "too_many_passengers", "at most ${product.maxPassengers} passengers")
        }
        val offered = product.passengerOptions.map { it.slug }
        passengers.flatMap { if (it["options"] == null) emptyList() else it.list("options").map { option -> option.asObject("option") } }
            .map { it.string("slug") }
            .firstOrNull { it !in offered }
            ?.let { throw Failure(422, "unknown_passenger_option", "no passenger option $it") }
        return passengers
    }

    private fun createRide(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        val product = product(data.string("product_id"))
        val origin = Location(data.obj("origin"))
        val destination = Location(data.obj("destination"))
        if (failedRides(user).isNotEmpty()) throw Failure(422, "outstanding_payments", "the fares of earlier rides are still owed")
        if (!product.area.contains(origin.lat, origin.lng) || !product.area.contains(destination.lat, destination.lng)) {
            throw Failure(422, "outside_service_area", "origin and destination must lie in the service area")
        }
        val ride = Ride(
            id = nextId("ride"),
            userId = user.id,
            product = product,
            origin = origin,
            destination = destination,
            passengers = passengers(data, product),
            options = if (data["options"] == null) emptyList() else data.list("options"),
            createdAt = clock.instant(),
        )
        if (searchesHeld) ride.state = "searching"
        rides[ride.id] = ride
        return ok(ride.json())
    }

    /** The user's ride series: their rides grouped by the series each belongs to. */
    private fun rideSeriesList(call: Call): Reply {
        val user = call.user()
        val bySeries = rides.values.filter { it.userId == user.id }
            .mapNotNull { ride -> (ride.json()["ride_series_id"] as String?)?.let { it to ride } }
            .groupBy({ it.first }, { it.second })
        return ok(bySeries.map { (id, members) ->
            mapOf("id" to id, "rides" to members.map { it.seriesEntry() })
        })
    }

    /** One ride series of the user, with its rides. */
    private fun rideSeries(call: Call, id: String): Reply {
        val user = call.user()
        val members = rides.values.filter { it.userId == user.id && it.seriesId == id }
        if (members.isEmpty()) throw Failure(404, "not_found", "no ride series $id")
        return ok(mapOf("id" to id, "rides" to members.map { it.seriesEntry() }))
    }

    private fun listRides(call: Call): Reply {
        val user = call.user()
        val filter = call.query["filter"] ?: throw BadRequest("filter is required")
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val perPage = call.query["per_page"]?.toIntOrNull() ?: 10
        val mine = rides.values.filter { it.userId == user.id }.reversed()
        val selected = when (filter) {
            "current" -> mine.filter { !it.terminal }
            "past" -> mine.filter { it.terminal }
            else -> mine
        }
        return ok(selected.drop((page - 1).coerceAtLeast(0) * perPage).take(perPage).map { it.json() })
    }

    private fun currentRide(call: Call): Reply {
        val user = call.user()
        val ride = rides.values.lastOrNull { it.userId == user.id && !it.terminal && it.booking != null }
            ?: throw Failure(404, "not_found", "no current ride")
        return ok(ride.json())
    }

    private fun checkVersion(ride: Ride, data: JsonObject) {
        val version = data.intOrNull("ride_version") ?: return
        if (version != ride.version) throw Failure(409, "ride_version_outdated", "the ride is at version ${ride.version}")
    }

    private fun rideAction(call: Call, action: String): Reply {
        val ride = call.ride()
        return when (action) {
            "booking" -> book(call, ride)
            "cancellation" -> cancel(call, ride)
            "rating" -> rate(call, ride)
            "tip" -> tip(call, ride)
            "passengers" -> updatePassengers(call, ride)
            "fare_preview" -> farePreview(call, ride)
            "ride_series" -> createRideSeries(call, ride)
            "phone_call" -> if (ride.state == "driver_accepted" || ride.state == "picked_up") noContent()
            else throw Failure(422, "driver_not_callable", "the driver can't be called now")
            else -> throw Failure(404, "not_found", "no endpoint rides/$action")
        }
    }

    private fun paymentMethodFor(user: User, data: JsonObject): JsonObject? {
        val requested = data.objOrNull("payment_method") ?: return null
        val type = requested.string("payment_method_type")
        val id = requested.stringOrNull("id")
        if (id != null) {
            return user.paymentMethods.firstOrNull { it.id == id }?.json()
                ?: throw Failure(422, "unknown_payment_method", "no payment method $id")
        }
        if (type == "stripe" || type == "selvatec") {
            throw Failure(422, "payment_method_required", "a $type payment needs a stored payment method")
        }
        return mapOf("id" to null, "payment_method_type" to type, "summary" to mapOf("type" to type))
    }

    private fun book(call: Call, ride: Ride): Reply {
        val user = call.user()
        val data = call.data()
        if (ride.state != "offered") throw Failure(422, "ride_not_bookable", "the ride is ${ride.state}")
        checkVersion(ride, data)
        val solution = data.stringOrNull("solution_id")?.let {
            ride.solutionIds().indexOf(it).takeIf { index -> index >= 0 } ?: throw Failure(422, "unknown_solution", "no solution $it")
        } ?: 0
        val method = paymentMethodFor(user, data)
            ?: throw Failure(422, "payment_method_required", "a payment method is required for booking")
        val type = method.string("payment_method_type")
        if (type !in catalog.ridePaymentMethodTypes) throw Failure(422, "payment_method_not_allowed", "$type is not accepted for rides")
        if (method["id"] in declinedMethods) throw Failure(422, "payment_declined", "Your payment was declined. Please choose another payment method.")
        val now = clock.instant()
        ride.paymentMethod = method
        ride.booking = mapOf("verification_code" to (1000 + ride.id.hashCode().and(0x7fffffff) % 9000).toString())
        ride.solution = solution
        ride.pickupTime = ride.pickupAt(solution, now)
        ride.dropoffTime = ride.pickupTime!!.plusSeconds(ride.product.durationSeconds(ride.distanceKm).toLong())
        ride.state = "passenger_accepted"
        ride.version++
        return noContent()
    }

    /** A booked ride repeated on further dates: a copy per date, all of one new series with the base ride. */
    private fun createRideSeries(call: Call, ride: Ride): Reply {
        if (ride.state != "passenger_accepted") throw Failure(422, "ride_not_booked", "the ride is ${ride.state}")
        val seriesId = nextId("series")
        ride.seriesId = seriesId
        ride.seriesDate = ride.pickupTime?.atZone(ZoneOffset.UTC)?.toLocalDate()
        val members = listOf(ride) + call.data().list("dates").map { date ->
            val day = LocalDate.parse(date as String)
            // The copy is picked up on its date at the time of day the base ride is.
            val shift = Duration.between(ride.pickupTime!!.atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(ZoneOffset.UTC), day.atStartOfDay(ZoneOffset.UTC))
            Ride(nextId("ride"), ride.userId, ride.product, ride.origin, ride.destination, ride.passengers, ride.options, clock.instant())
                .also {
                    it.seriesId = seriesId; it.seriesDate = day; it.state = ride.state; it.paymentMethod = ride.paymentMethod; it.booking = ride.booking
                    it.pickupTime = ride.pickupTime?.plus(shift); it.dropoffTime = ride.dropoffTime?.plus(shift)
                    rides[it.id] = it
                }
        }
        return ok(mapOf("id" to seriesId, "rides" to members.map { it.seriesEntry() }))
    }

    private fun cancel(call: Call, ride: Ride): Reply {
        val data = call.data()
        if (ride.state !in setOf("searching", "offered", "passenger_accepted", "driver_accepted")) {
            throw Failure(422, "ride_not_cancellable", "the ride is ${ride.state}")
        }
        checkVersion(ride, data)
        ride.cancellationReason = when (ride.state) {
            "searching" -> "passenger_cancelled_searching_ride"
            "offered" -> "passenger_cancelled_offered_ride"
            "driver_accepted" -> "passenger_cancelled_waiting_for_driver"
            else -> "passenger_cancelled_booked_ride"
        }
        ride.state = "cancelled"
        ride.version++
        return ok(ride.json())
    }

    private fun rate(call: Call, ride: Ride): Reply {
        val data = call.data()
        if (ride.state != "dropped_off" || ride.rating != null) throw Failure(422, "ride_not_rateable", "the ride can't be rated")
        val ratings = listOf("ride_rating", "driver_rating", "vehicle_rating", "service_rating", "punctuality_rating")
        ratings.forEach { key ->
            data.intOrNull(key)?.let { if (it !in 1..5) throw Failure(422, "invalid_rating", "$key must be 1 to 5") }
        }
        if (ratings.all { data.intOrNull(it) == null }) throw Failure(422, "invalid_rating", "no rating given")
        val rating = mapOf("id" to nextId("rating"), "ride_id" to ride.id, "comment" to data.stringOrNull("comment")) +
            ratings.associateWith { data.intOrNull(it) }
        ride.rating = rating
        ride.version++
        return ok(rating)
    }

    private fun tip(call: Call, ride: Ride): Reply {
        val user = call.user()
        val data = call.data()
        if (ride.state != "dropped_off" || ride.tip != null) throw Failure(422, "ride_not_tippable", "the ride can't be tipped")
        val cents = data.int("amount")
        if (cents < ride.product.tipMinimum || cents > ride.product.tipMaximum) {
            throw Failure(422, "invalid_tip_amount", "a tip is ${ride.product.tipMinimum} to ${ride.product.tipMaximum}")
        }
        val method = paymentMethodFor(user, data) ?: throw Failure(422, "payment_method_required", "a tip needs a payment method")
        if (method["id"] in declinedMethods) throw Failure(422, "payment_declined", "Your payment was declined. Please choose another payment method.")
        val tip = mapOf("amount" to money(cents, ride.product.currency))
        ride.tip = tip
        ride.version++
        return ok(tip)
    }

    private fun updatePassengers(call: Call, ride: Ride): Reply {
        val data = call.data()
        if (ride.state != "passenger_accepted" && ride.state != "driver_accepted") {
            throw Failure(422, "passengers_not_changeable", "the ride is ${ride.state}")
        }
        checkVersion(ride, data)
        data.intOrNull("fare_version")?.let {
            if (it != ride.fareVersion) throw Failure(409, "fare_version_outdated", "the fare is at version ${ride.fareVersion}")
        }
        ride.passengers = passengers(data, ride.product)
        ride.fareVersion++
        ride.version++
        return ok(ride.json())
    }

    private fun farePreview(call: Call, ride: Ride): Reply {
        val passengers = passengers(call.data(), ride.product)
        return ok(
            mapOf(
                "id" to "fare-preview-${ride.id}",
                "version" to ride.fareVersion,
                "booking_price" to money(ride.product.fare(ride.distanceKm, passengers.size), ride.product.currency),
                "booking_price_type" to "fixed",
                "final_price" to null,
                "show_custom_message" to false,
            ),
        )
    }

    /**
     * Stores a payment method from the token the payment service gave the app. The service's token
     * ends with the card's last four digits.
     */
    private fun createPaymentMethod(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        val type = data.string("payment_method_type")
        val token = data.string("token")
        if (token.isBlank()) throw Failure(422, "invalid_token", "the payment token is empty")
        val method = when (type) {
            "stripe" -> if (token.startsWith("pm_sepa_")) nextId("pm").let { PaymentMethod(it, type, "sepa_debit", token.takeLast(4), null, mandateUrl = "${baseUrl}sepa_mandates/$it") }
            else PaymentMethod(nextId("pm"), type, "credit_card", token.takeLast(4), cardExpiry())
            "selvatec" -> paypalNonces[token]?.takeIf { it.first == user.id }?.let { (_, email) ->
                // A PayPal account is stored with the device's secure element, which PayPal asks for.
                val secureElement = data.stringOrNull("paypal_secure_element")
                if (secureElement.isNullOrBlank()) throw Failure(422, "paypal_secure_element_missing", "a PayPal account needs the device's secure element")
                paypalNonces.remove(token)
                PaymentMethod(nextId("pm"), type, "paypal", email, null)
            } ?: PaymentMethod(nextId("pm"), type, "sepa_debit", token.takeLast(4), null)
            else -> throw Failure(422, "payment_method_not_allowed", "$type payment methods can't be stored")
        }
        user.paymentMethods += method
        return ok(method.json())
    }

    /**
     * PayPal's side of the flow: the user approves the account [body's email] for the checkout
     * [checkoutId], once; the answer is the nonce the app stores the account with.
     */
    private fun approvePaypalCheckout(call: Call, checkoutId: String): Reply {
        val userId = paypalCheckouts.remove(checkoutId) ?: throw Failure(404, "not_found", "no PayPal checkout $checkoutId")
        val email = call.body.asObject("body").string("email")
        if ('@' !in email) throw Failure(422, "invalid_email", "no valid PayPal account")
        val nonce = "paypal-nonce-${UUID.randomUUID()}"
        paypalNonces[nonce] = userId to email
        return Reply(201, mapOf("nonce" to nonce))
    }

    /** Cards the stand-in payment service hands out run until the first of the month two years on. */
    private fun cardExpiry(): String =
        LocalDate.ofInstant(clock.instant(), ZoneOffset.UTC).plusYears(2).withDayOfMonth(1).toString()

    private fun setupIntent(call: Call): Reply {
        val user = call.user()
        return ok(mapOf("client_secret" to "seti_${user.id}_${UUID.randomUUID()}", "public_api_key" to null))
    }

    private fun deletePaymentMethod(call: Call, id: String): Reply {
        val user = call.user()
        if (!user.paymentMethods.removeIf { it.id == id }) throw Failure(404, "not_found", "no payment method $id")
        return noContent()
    }

    /**
     * Creates the user's SelvaTec customer from the form (replacing an earlier one) and answers with
     * the page on which the card or SEPA mandate is entered; PayPal and no method have no page.
     */
    private fun createSelvaTecCustomer(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        val person = data.obj("person")
        val gender = person.string("gender")
        if (gender !in listOf("male", "female", "diverse")) throw BadRequest("unknown gender $gender")
        val birth = person.string("birth")
        runCatching { java.time.LocalDate.parse(birth) }.getOrElse { throw Failure(422, "invalid_birth_date", "birth must be a date") }
        val firstName = person.string("forename")
        val lastName = person.string("surname")
        val email = data.string("email")
        if (firstName.isBlank() || lastName.isBlank()) throw Failure(422, "invalid_name", "names must not be blank")
        if ('@' !in email) throw Failure(422, "invalid_email", "no valid e-mail address")
        val customer = SelvaTecCustomer(nextId("selvatec"), gender, firstName, lastName, birth, email, data.stringOrNull("account_holder"))
        selvaTecCustomers[user.id] = customer
        user.selvaTecCustomer = true
        return ok(mapOf("url" to selvaTecPage(customer, data.stringOrNull("payment_method_type"))))
    }

    /** The page on which a card or SEPA mandate is added to the user's SelvaTec customer. */
    private fun selvaTecPaymentMethodPage(call: Call): Reply {
        val user = call.user()
        val customer = selvaTecCustomers[user.id] ?: throw Failure(422, "selvatec_customer_missing", "no SelvaTec account yet")
        val type = call.data().string("payment_method_type")
        if (type != "card" && type != "sepa_debit") throw BadRequest("no page for $type")
        return ok(mapOf("url" to selvaTecPage(customer, type)))
    }

    private fun selvaTecPage(customer: SelvaTecCustomer, type: String?): String? =
        if (type == "card" || type == "sepa_debit") "${baseUrl}selvatec/${customer.id}/$type" else null

    private fun failedRides(user: User): List<Ride> = rides.values.filter { it.userId == user.id && it.paymentFailed }

    /**
     * Pays the fares of the user's rides with failed payments ([line_item_ids] are their fare or ride ids)
     * with a stored payment method; the rides are settled and a payment recovery is answered.
     */
    private fun retryPayment(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        val fareIds = data.list("line_item_ids").map { it as? String ?: throw BadRequest("line_item_ids must be strings") }
        val owed = failedRides(user).filter { "fare-${it.id}" in fareIds || it.id in fareIds }
        if (owed.isEmpty() || owed.size != fareIds.size) throw Failure(422, "no_outstanding_payment", "nothing owed for $fareIds")
        val method = paymentMethodFor(user, data) ?: throw Failure(422, "payment_method_required", "a payment needs a payment method")
        if (method["payment_method_type"] == "cash") throw Failure(422, "payment_method_not_allowed", "a debt can't be paid in cash")
        // Each payment request is made once: a request sent again is not charged again.
        if (!user.paymentRequests.add(data.int("payment_request_id"))) throw Failure(409, "duplicate_payment_request", "the payment request was already made")
        owed.forEach { it.paymentFailed = false }
        return ok(mapOf("type" to "payment_recovery", "id" to nextId("recovery")))
    }

    /** The user redeems a friend's referral code: once per user, not their own, while the code can still be redeemed. */
    private fun redeemReferralCode(call: Call): Reply {
        val user = call.user()
        if (catalog.referralDescription == null) throw Failure(404, "not_found", "the provider has no referrals")
        val code = call.data().string("code")
        val owner = usersByPhone.values.firstOrNull { it.referralCode.equals(code, ignoreCase = true) && it.id != user.id }
            ?: throw Failure(422, "invalid_referral_code", "no referral code $code")
        if (user.referredBy != null) throw Failure(422, "referral_already_redeemed", "a referral code was already redeemed")
        if (owner.referralsRedeemed >= catalog.referralUses) throw Failure(422, "referral_code_used_up", "the referral code can't be redeemed any more")
        owner.referralsRedeemed++
        user.referredBy = owner.id
        return noContent()
    }

    private fun redeemPromoCode(call: Call): Reply {
        val user = call.user()
        val code = call.data().string("code")
        val promo = catalog.promoCodes.firstOrNull { it.code.equals(code, ignoreCase = true) }
            ?: throw Failure(422, "invalid_promo_code", "no promo code $code")
        if (user.redeemedCodes.count { it.code == promo.code } >= promo.maxRedemptions) {
            throw Failure(422, "promo_code_already_redeemed", "the promo code was already redeemed")
        }
        val redeemed = RedeemedCode(nextId("redeemed"), promo.code, promo.maxRedemptions)
        user.redeemedCodes += redeemed
        user.discounts += Discount(redeemed.code, "promotion", promo.title, null, null)
        return ok(redeemed.json())
    }

    private fun discountTypes(call: Call): Reply {
        call.user()
        return ok(
            catalog.discountTypes.map {
                mapOf(
                    "id" to it.id,
                    "title" to it.title,
                    "description" to it.description,
                    "price" to money(it.price, catalog.currency),
                    "validity_type" to "relative_to_creation",
                    "valid_from" to null,
                    "valid_to" to null,
                    "validity_seconds" to it.validitySeconds,
                )
            },
        )
    }

    private fun purchaseDiscount(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        val typeId = data.string("personal_discount_type_id")
        val type = catalog.discountTypes.firstOrNull { it.id == typeId } ?: throw Failure(404, "not_found", "no discount type $typeId")
        paymentMethodFor(user, data) ?: throw Failure(422, "payment_method_required", "a purchase needs a payment method")
        val discount = Discount(nextId("discount"), "purchased", type.title, type.description, clock.instant().plusSeconds(type.validitySeconds.toLong()))
        user.discounts += discount
        return ok(discount.json())
    }

    private fun purchaseCredits(call: Call): Reply {
        val user = call.user()
        val data = call.data()
        // A package is named by its place in the bootstrap's offer, from 1.
        val packageId = data.intOrNull("credit_package_id")
        val pack = packageId?.let { catalog.creditPackages.getOrNull(it - 1) }
            ?: throw Failure(404, "not_found", "no credit package $packageId")
        val quantity = data.intOrNull("quantity") ?: 1
        if (quantity < 1) throw Failure(422, "invalid_quantity", "quantity must be at least 1")
        paymentMethodFor(user, data) ?: throw Failure(422, "payment_method_required", "a purchase needs a payment method")
        val purchase = CreditPurchase(
            nextId("credits"),
            money(pack.cost * quantity, catalog.currency),
            money(pack.value * quantity, catalog.currency),
            quantity,
            clock.instant(),
        )
        user.creditPurchases += purchase
        return ok(purchase.json())
    }

    /** The points of interest of every product, each with its product's id. */
    /**
     * The public transport departures in the hour from the query's time at the station (a venue
     * with lines of the ride's product) the query names, earliest first.
     */
    private fun publicTransport(call: Call): Reply {
        val ride = call.ride()
        val stationId = call.query["station_id"] ?: throw BadRequest("station_id is required")
        val time = call.query["time"]?.let { Instant.parse(it) } ?: throw BadRequest("time is required")
        val station = ride.product.venues.firstOrNull { it.id == stationId && it.lines.isNotEmpty() }
            ?: throw Failure(404, "unknown_station", "no public transport at $stationId")
        val departures = station.lines.flatMap { line -> line.departures(time).map { line to it } }.sortedBy { it.second }
        return ok(departures.map { (line, at) ->
            mapOf(
                "service" to line.service,
                "scheduled_to_pick_up" to at.toString(),
                "pick_up_before" to if (line.windowMinutes > 0) at.plusSeconds(line.windowMinutes * 60L).toString() else null,
                "vehicle_number" to line.number,
                "product_name" to "${line.service.replaceFirstChar { it.uppercase() }} ${line.number}",
                "customer_label" to null,
                "destination" to line.destination,
            )
        })
    }

    private fun venues(call: Call): Reply {
        call.user()
        return ok(catalog.products.flatMap { product ->
            product.venues.map {
                mapOf("id" to it.id, "product_id" to product.id, "name" to it.name, "type" to it.type, "lat" to it.lat, "lng" to it.lng,
                    "street" to it.street, "city" to it.city)
            }
        })
    }

    /** Products here take any address, so none has fixed stations to search. */
    private fun ticketingProducts(call: Call): Reply {
        call.user()
        call.query["ride_id"]?.takeIf { it.isNotEmpty() }?.let { call.ride(it) }
        return ok(defaultTicketingProducts.map { it.json(catalog.currency) })
    }

    /** Buys a ticket with a stored card of the user; it is valid from now. */
    private fun purchaseTicketingProduct(call: Call, productId: String): Reply {
        val user = call.user()
        val data = call.data()
        val product = defaultTicketingProducts.firstOrNull { it.id == productId } ?: throw Failure(404, "not_found", "no ticketing product $productId")
        data.stringOrNull("ride_id")?.let { call.ride(it) }
        val method = paymentMethodFor(user, data) ?: throw Failure(422, "payment_method_required", "a purchase needs a payment method")
        if (method.string("payment_method_type") != "stripe") throw Failure(422, "payment_method_not_allowed", "tickets are paid by card")
        val voucher = Voucher(nextId("voucher"), user.id, product, data.stringOrNull("ride_id"), clock.instant(), method)
        vouchers[voucher.id] = voucher
        return ok(voucher.json(clock.instant(), catalog.currency))
    }

    /** Buys the next period of a renewable voucher with a stored card: a voucher valid from the end of this one. */
    private fun renewVoucher(call: Call, id: String): Reply {
        val user = call.user()
        val voucher = vouchers[id]?.takeIf { it.userId == user.id } ?: throw Failure(404, "not_found", "no voucher $id")
        if (!voucher.renewable) throw Failure(422, "voucher_not_renewable", "the voucher can't be renewed")
        val method = paymentMethodFor(user, call.data()) ?: throw Failure(422, "payment_method_required", "a renewal needs a payment method")
        if (method.string("payment_method_type") != "stripe") throw Failure(422, "payment_method_not_allowed", "tickets are paid by card")
        val next = Voucher(nextId("voucher"), user.id, voucher.product, voucher.rideId, voucher.validUntil, method)
        voucher.renewed = true
        vouchers[next.id] = next
        return ok(next.json(clock.instant(), catalog.currency))
    }

    /** The user's vouchers of the filter ("active" or "inactive"), newest first. */
    private fun userVouchers(call: Call): Reply {
        val user = call.user()
        val now = clock.instant()
        val active = when (call.query["filter"]) {
            "active" -> true
            "inactive" -> false
            else -> throw BadRequest("filter must be active or inactive")
        }
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val perPage = call.query["per_page"]?.toIntOrNull() ?: 10
        val mine = vouchers.values.filter { it.userId == user.id && it.isActive(now) == active }.reversed()
        return ok(mine.drop((page - 1).coerceAtLeast(0) * perPage).take(perPage).map { it.json(now, catalog.currency) })
    }

    private fun voucher(call: Call, id: String): Voucher =
        vouchers[id]?.takeIf { it.userId == call.user().id } ?: throw Failure(404, "not_found", "no voucher $id")

    private fun stations(call: Call): Reply {
        call.user()
        product(call.query["product_id"] ?: throw BadRequest("product_id is required"))
        return ok(emptyList<Any>())
    }

    companion object {
        /** Codes a phone gets without verifying before a captcha is asked for. */
        const val CODES_BEFORE_CAPTCHA = 2

        /**
         * Starts a server on 127.0.0.1 (port from the first argument, or any free one) and prints its
         * base URL; it runs until the process ends.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = PassengerApiServer(port = args.firstOrNull()?.toInt() ?: 0).start()
            println(server.baseUrl)
        }
    }
}
