package com.dormeria.feature.ride.creation.search.repositories

/** A place saved as a favourite under the name the user gave it. */
data class AddressFavorite(val name: String, val title: String, val subtitle: String, val placeId: String)
