// Stand-in for the Firebase Realtime Database client (its servers can't be reached here): a
// reference reads its path as JSON over the database's REST form, "<url>/<path>.json", once a
// second while a listener is attached, and hands each changed value to the listener (on the
// reading thread). The start and the tests point the URL at the passenger API server replacement.
package com.google.firebase.database

import org.json.JSONObject
import org.json.JSONTokener
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class FirebaseDatabase private constructor(private val url: String) {

    fun getReference(path: String): DatabaseReference = DatabaseReference(url.trimEnd('/') + "/" + path.trim('/'))

    companion object {
        private val databases = ConcurrentHashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = databases.getOrPut(url) { FirebaseDatabase(url) }
    }
}

class DatabaseReference internal constructor(private val location: String) {
    private val readings = ConcurrentHashMap<ValueEventListener, ScheduledFuture<*>>()

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        var last: String? = null
        readings[listener] = reader.scheduleWithFixedDelay({
            try {
                val text = read()
                if (text != last) {
                    last = text
                    listener.onDataChange(DataSnapshot(JSONTokener(text).nextValue().takeUnless { it == JSONObject.NULL }))
                }
            } catch (e: Exception) {
                readings.remove(listener)?.cancel(false)
                listener.onCancelled(DatabaseError(e.message ?: e.toString()))
            }
        }, 0, 1, TimeUnit.SECONDS)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        readings.remove(listener)?.cancel(false)
    }

    private fun read(): String {
        val connection = URL("$location.json").openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != 200) throw java.io.IOException("$location: HTTP ${connection.responseCode}")
            return connection.inputStream.bufferedReader().use { it.readText() }.ifBlank { "null" }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        val reader = Executors.newScheduledThreadPool(1) { runnable -> Thread(runnable, "database-reader").apply { isDaemon = true } }
    }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

/** A value read at a location: a JSON object, a plain value, or nothing. */
class DataSnapshot internal constructor(private val value: Any?) {

    fun exists(): Boolean = value != null

    fun child(path: String): DataSnapshot = DataSnapshot((value as? JSONObject)?.opt(path)?.takeUnless { it == JSONObject.NULL })

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(type: Class<T>): T? = when {
        value == null -> null
        type == String::class.java -> value.toString() as T
        type == java.lang.Double::class.java || type == Double::class.javaPrimitiveType -> (value as? Number)?.toDouble() as T?
        else -> type.cast(value)
    }
}

class DatabaseError internal constructor(val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
