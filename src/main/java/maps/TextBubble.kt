/*
 * Renders a view at its natural size onto an ARGB_8888 bitmap and wraps that as a marker icon.
 */
package maps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Draws a laid-out view (a cluster bubble) into a bitmap for a map marker icon.
 */
object TextBubble {
    fun createIcon(view: View): BitmapDescriptor {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        // An empty view still gets 1×1 pixels, since Bitmap.createBitmap rejects a zero width or
        // height.
        val width = view.measuredWidth.coerceAtLeast(1)
        val height = view.measuredHeight.coerceAtLeast(1)
        // The view needs bounds from a layout pass before it can draw.
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
