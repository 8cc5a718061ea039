// maps-utils clustering members under the short names the code uses.
package z6

// Cluster members under the short names the code calls
fun com.google.maps.android.clustering.Cluster<*>.a(): Int = size

// ClusterManager members under the short names the code calls
private typealias Manager<T> = com.google.maps.android.clustering.ClusterManager<T>
private typealias Item = com.google.maps.android.clustering.ClusterItem

fun <T : Item> Manager<T>.e(item: T): Boolean = addItem(item)
fun Manager<*>.f() = clearItems()
fun Manager<*>.g() = cluster()
fun Manager<*>.j(): com.google.maps.android.collections.MarkerManager.Collection = markerCollection

// The algorithm was built for any item type; it holds only the items this manager adds.
@Suppress("UNCHECKED_CAST")
fun <T : Item> Manager<T>.l(algorithm: com.google.maps.android.clustering.algo.ScreenBasedAlgorithm<out Item>) =
    setAlgorithm(algorithm as com.google.maps.android.clustering.algo.ScreenBasedAlgorithm<T>)
fun <T : Item> Manager<T>.n(listener: com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<T>?) = setOnClusterClickListener(listener)
fun <T : Item> Manager<T>.o(listener: com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<T>?) = setOnClusterItemClickListener(listener)
fun <T : Item> Manager<T>.p(listener: com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener<T>?) =
    setOnClusterItemInfoWindowClickListener(listener)
fun <T : Item> Manager<T>.q(renderer: com.google.maps.android.clustering.view.ClusterRenderer<T>) = setRenderer(renderer)

fun com.google.maps.android.collections.MarkerManager.Collection.l(adapter: com.google.android.gms.maps.GoogleMap.InfoWindowAdapter?) =
    setInfoWindowAdapter(adapter)
