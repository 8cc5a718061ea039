package lifecycle

import android.view.View
import model.EventItem
import model.EventSpec
import model.Item
import model.RequestItem
import model.RequestSpec
import model.ViewItem
import model.ViewSpec

/**
 * What the map's collection registries (`app.registry`) draw on and hear from: it creates the
 * markers ([createItem]), polygons ([createEvent]) and polylines ([createRequest]) they track and
 * hands each one's clicks, drags and info windows to the listeners added.
 */
interface LifecycleHub {
    /** An info window of a marker is tapped. */
    interface StartCallback {
        fun onStart(item: ViewItem)
    }

    /** An info window of a marker is long-pressed. */
    interface StopCallback {
        fun onStop(item: ViewItem)
    }

    /** A marker is tapped; true when the tap is handled. */
    interface ResumeCallback {
        fun onResume(item: ViewItem): Boolean
    }

    /** A marker is dragged: its drag starts ([onDestroy]), goes on ([onFinish]) and ends ([onDetach]). */
    interface DestroyCallback {
        fun onDestroy(item: ViewItem)
        fun onFinish(item: ViewItem)
        fun onDetach(item: ViewItem)
    }

    /** A marker's info window: the whole window ([createView]) or its contents ([getView]); null for the default. */
    interface ViewCallback {
        fun createView(item: ViewItem): View?
        fun getView(item: ViewItem): View?
    }

    /** A polygon is tapped. */
    interface EventListener {
        fun onEvent(event: EventItem)
    }

    /** A polyline is tapped. */
    interface RequestListener {
        fun removeItem(request: RequestItem)
    }

    /** A ground overlay is tapped. */
    interface ItemListener {
        fun removeItem(item: Item)
    }

    fun createItem(spec: ViewSpec): ViewItem
    fun createEvent(spec: EventSpec): EventItem
    fun createRequest(spec: RequestSpec): RequestItem

    fun addStartListener(listener: StartCallback)
    fun addStopListener(listener: StopCallback)
    fun addResumeListener(listener: ResumeCallback)
    fun addDestroyListener(listener: DestroyCallback)
    fun addViewListener(listener: ViewCallback)
    fun addEventListener(listener: EventListener)
    fun addRequestListener(listener: RequestListener)
    fun addItemListener(listener: ItemListener)
}
