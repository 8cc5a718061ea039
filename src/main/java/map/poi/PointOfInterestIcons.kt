/*
 * Builds map icons for points of interest. A vector drawable chosen by place type is drawn into a
 * bitmap, and that bitmap becomes a marker descriptor. Cluster icon factories are also built here.
 * Each factory inflates its layout once and then reuses that view on every call, writing the count
 * label and rendering the view into an icon.
 */
package map.poi

import com.google.android.gms.maps.model.BitmapDescriptor
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.res.DateStringRes
import databinding.ClusterIconLargeBinding
import databinding.ClusterIconSmallBinding
import maps.TextBubble
import places.TransitPlace

object PointOfInterestIcons {
    fun bitmapDescriptorFromResource(
        context: Context,
        @DrawableRes resId: Int,
    ): BitmapDescriptor? {
        return createBitmapDescriptor(context, resId)
    }

    @DrawableRes
    fun getIconResId(item: PointOfInterestClusterItem): Int {
        return getIconResIdForType(item)
    }

    private fun createBitmapDescriptor(
        context: Context,
        @DrawableRes resId: Int,
    ): BitmapDescriptor? {
        var descriptor: BitmapDescriptor? = null
        // A drawable that cannot be resolved leaves the descriptor null, and callers must handle
        // that result.
        val vectorDrawable = ContextCompat.getDrawable(context, resId)
        if (vectorDrawable != null) {
            // Bounds must be set before drawing, or the drawable has no area on the canvas and the
            // bitmap stays blank.
            vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            // The bitmap matches the drawable's intrinsic pixel size, and ARGB_8888 keeps the
            // transparent areas around the icon.
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            // The finished bitmap goes to n4.c_2.b to produce the descriptor.
            descriptor = n4.c_2.b(bitmap)
        }
        return descriptor
    }

    fun createClusterIconFactory(
        root: View,
        clusterNumber: TextView,
    ): (Int) -> BitmapDescriptor {
        // The closure captures one shared view and relabels it on every call, so calls must not
        // interleave; a size of 5 shows "5", and 12 shows "9+".
        return { clusterSize: Int ->
            clusterNumber.text = if (clusterSize in 1..9) clusterSize.toString() else "9+"
            // The root is passed to TextBubble.createIcon only after the label is set, so the icon
            // reflects the current count.
            TextBubble.createIcon(root)
        }
    }

    fun createSmallClusterIconFactory(context: Context): (Int) -> BitmapDescriptor {
        // The layout is inflated without a parent, once per factory, and is shared by every icon
        // that factory makes.
        val binding = ClusterIconSmallBinding.inflate(LayoutInflater.from(context))
        val root = binding.root
        val clusterNumber = binding.clusterNumber
        return createClusterIconFactory(root, clusterNumber)
    }

    fun createLargeClusterIconFactory(context: Context): (Int) -> BitmapDescriptor {
        // This differs from the small factory only in the layout it inflates.
        val binding = ClusterIconLargeBinding.inflate(LayoutInflater.from(context))
        val root = binding.root
        val clusterNumber = binding.clusterNumber
        return createClusterIconFactory(root, clusterNumber)
    }

    @DrawableRes
    private fun getIconResIdForType(item: PointOfInterestClusterItem) =
        when (item.type) {
            TransitPlace.PlaceType.DRUGSTORE -> DateStringRes.poi_drugstore
            TransitPlace.PlaceType.COFFEE -> DateStringRes.poi_coffee
            TransitPlace.PlaceType.WINEBAR -> DateStringRes.poi_winebar
            TransitPlace.PlaceType.RESTAURANT -> DateStringRes.poi_restaurant
            TransitPlace.PlaceType.HOSPITAL -> DateStringRes.poi_hospital
            TransitPlace.PlaceType.GROCERYSTORE -> DateStringRes.poi_grocerystore
            TransitPlace.PlaceType.HOTEL -> DateStringRes.poi_hotel
            TransitPlace.PlaceType.STATION -> DateStringRes.poi_station
            TransitPlace.PlaceType.TRAM -> DateStringRes.poi_tram
            TransitPlace.PlaceType.BUS -> DateStringRes.poi_bus
            TransitPlace.PlaceType.TRAIN -> DateStringRes.poi_train
            TransitPlace.PlaceType.SHARING_STATION -> DateStringRes.poi_sharing_station
            TransitPlace.PlaceType.OTHER -> DateStringRes.poi_other
        }
}
