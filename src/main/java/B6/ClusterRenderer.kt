// maps-utils DefaultClusterRenderer under the short name the code uses.
package B6

typealias f_2<T> = com.google.maps.android.clustering.view.DefaultClusterRenderer<T>
