/*
 * Tests the ride tracker and the AES-GCM decryptor against in-memory fakes. The tracker test
 * changes the session through a BehaviorSubject and feeds positions through one shared flow per
 * user, expecting each position to come from whoever is signed in at that moment. The decryptor
 * test seals a known text with the JDK cipher and expects the decryptor to return it from Base64
 * parts.
 */
package app.security

import app.auth.UserAuthRepository
import app.auth.UserAuthSession
import com.dormeria.lib.api.models.ApiVehiclePosition
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Base64
import java.util.Optional
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class FirebaseRideTrackerTest {

    @Test
    fun positionsFollowTheSignedInUser() = runBlocking {
        // Each user gets a flow without replay; the fake detector ignores the ride id and returns
        // the flow of the given user.
        val streams = mapOf("ada" to MutableSharedFlow<ApiVehiclePosition>(), "bob" to MutableSharedFlow())
        val detector = object : VehiclePositionChangeDetector {
            override fun changesFor(userId: String, rideId: String): Flow<ApiVehiclePosition> = streams.getValue(userId)
        }
        val sessions = BehaviorSubject.createDefault(Optional.of(UserAuthSession("ada", null, "t1")))
        val auth = object : UserAuthRepository {
            override val session = sessions
            override fun accessToken() = sessions.value?.orElse(null)?.accessToken
            override fun save(session: UserAuthSession) = sessions.onNext(Optional.of(session))
        }
        val first = position(1.0)
        val second = position(2.0)

        val received = launch { assertEquals(listOf(first, second), FirebaseRideTracker(detector, auth).trackRide("ride-1").take(2).toList()) }
        // A shared flow without replay drops anything emitted while nobody collects, so the test
        // yields until the tracker has subscribed; on runBlocking's single thread, yield is what
        // lets the launched collector run.
        while (streams.getValue("ada").subscriptionCount.value == 0) yield()
        streams.getValue("ada").emit(first)
        // Switching the session to bob must move the tracker onto bob's flow, so the second
        // position can only arrive from there.
        sessions.onNext(Optional.of(UserAuthSession("bob", null, "t2")))
        while (streams.getValue("bob").subscriptionCount.value == 0) yield()
        streams.getValue("bob").emit(second)
        received.join()
    }

    @Test
    fun decryptsWhatAesGcmEncrypted() {
        val key = ByteArray(16) { it.toByte() }
        val iv = ByteArray(12) { (it * 3).toByte() }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        // With a 128-bit tag, doFinal returns the ciphertext followed by 16 tag bytes: the 10-byte
        // text gives 26 bytes, so the last 16 are the tag and the first 10 the ciphertext.
        val sealed = cipher.doFinal("50.94,6.96".toByteArray())
        val encoder = Base64.getEncoder()

        val decryptor = AesGcmDecryptor { Base64.getDecoder().decode(it) }
        // The decryptor takes the IV, the tag, the key and the ciphertext in that order, all
        // Base64, and decodes them with the lambda it was given.
        val plain = decryptor.decrypt(
            encoder.encodeToString(iv),
            encoder.encodeToString(sealed.copyOfRange(sealed.size - 16, sealed.size)),
            encoder.encodeToString(key),
            encoder.encodeToString(sealed.copyOfRange(0, sealed.size - 16)),
        )
        assertEquals("50.94,6.96", plain)
    }

    private fun position(lat: Double) = ApiVehiclePosition(lat, 6.96)
}
