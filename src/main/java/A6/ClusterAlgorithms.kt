// maps-utils clustering algorithms under the short names the code uses.
package A6

import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator
import com.google.maps.android.clustering.algo.ScreenBasedAlgorithmAdapter

typealias c_2 = NonHierarchicalDistanceBasedAlgorithm<ClusterItem>
typealias d_2 = PreCachingAlgorithmDecorator<ClusterItem>
typealias f_2 = ScreenBasedAlgorithmAdapter<ClusterItem>

// Algorithm members under the short names the code calls
fun NonHierarchicalDistanceBasedAlgorithm<*>.m(maxDistance: Int) = setMaxDistanceBetweenClusteredItems(maxDistance)
