package markers

import com.google.maps.android.clustering.ClusterItem

/** A marker the map's cluster manager places. */
typealias MarkerItem = ClusterItem
