package app.security

import com.dormeria.lib.api.models.ApiVehiclePosition
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.json.JSONObject

/**
 * The vehicle positions of a ride as the Realtime Database holds them for the user, under
 * "passengers/<user>/rides/<ride>/vehicle_position": sealed with AES-GCM ("iv", "tag", "key" and
 * "data", each in Base64) and opened with [decryptor] into the position as JSON.
 */
class FirebaseVehiclePositionChangeDetector(
    private val database: FirebaseDatabase,
    private val decryptor: Decryptor,
) : VehiclePositionChangeDetector {

    override fun changesFor(userId: String, rideId: String): Flow<ApiVehiclePosition> = callbackFlow {
        val reference = database.getReference("passengers/$userId/rides/$rideId/vehicle_position")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // No position is held before a vehicle has the ride.
                val sealed = listOf("iv", "tag", "key", "data").map { snapshot.child(it).getValue(String::class.java) ?: return }
                trySend(JSONObject(decryptor.decrypt(sealed[0], sealed[1], sealed[2], sealed[3])).toPosition())
            }

            override fun onCancelled(error: DatabaseError) {
                close(error.toException())
            }
        }
        reference.addValueEventListener(listener)
        awaitClose { reference.removeEventListener(listener) }
    }

    companion object {
        /** The setting that names the database: its URL. */
        const val DATABASE_URL_PROPERTY = "firebase.database.url"
    }

    private fun JSONObject.toPosition() = ApiVehiclePosition(
        lat = getDouble("lat"),
        lng = getDouble("lng"),
        heading = if (isNull("heading")) null else getDouble("heading"),
        updatedAt = if (isNull("updated_at")) null else getString("updated_at"),
    )
}
