package geo

/** The smallest box that holds both boxes. */
fun BoundingBox.union(other: BoundingBox): BoundingBox =
    BoundingBox(
        minLat = minOf(minLat, other.minLat),
        minLng = minOf(minLng, other.minLng),
        maxLat = maxOf(maxLat, other.maxLat),
        maxLng = maxOf(maxLng, other.maxLng),
    )
