// maps-utils clustering types under the short names the code uses.
package z6

typealias a_2<T> = com.google.maps.android.clustering.Cluster<T>
typealias b_2 = com.google.maps.android.clustering.ClusterItem
typealias c_2<T> = com.google.maps.android.clustering.ClusterManager<T>

// Cluster members under the short names the code calls
fun com.google.maps.android.clustering.Cluster<*>.a(): Int = size
