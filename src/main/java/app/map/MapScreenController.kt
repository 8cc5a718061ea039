/*
 * Drives a Google map from a MapViewModel. Camera callbacks become view model calls, and each view
 * model flow becomes a camera animation, a marker or polyline change, an area layer update, new
 * cluster contents or a change to the center pin. Markers and the route polyline sit in
 * DeferredValue holders: setupMap fills them, and the observers in bindViewModel reach them
 * through updateMarkerPosition and update. The three cluster managers, the area layers and the
 * marker entry all share markerManager. The cluster tap handlers dispose the jobs most recently
 * emitted by mapEvents before they act.
 */
package app.map

import analytics.AnalyticsFacade
import android.animation.Animator
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.booking.ProductMarker
import app.booking.Track
import app.di4.StringResIds
import app.log.LogLevel
import app.log.Logger
import app.registry.RequestRegistry
import app.registry.ViewRegistry
import app.registry.clear
import app.registry.polylines
import app.registry.addPolyline
import app.ride.home.MapViewModel
import app.belvaren.setVisible
import app.belvaren.setVisibleAnimated
import clustering.ClusterManager
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import conversions.CameraStates
import conversions.toGeoPoint
import conversions.toLatLng
import conversions.toLatLngBounds
import design.DefaultMode
import design.DimensionIds
import io.reactivex.rxjava3.disposables.Disposable
import endpoints.EndpointKind
import geo.GeoPoint
import geo.union
import map.poi.PointOfInterestClusterItem
import map.poi.PointOfInterestClusterRenderer
import map.poi.PointOfInterestIcons
import map.poi.PointOfInterestInfoWindowAdapter
import map.products.ClusterIconRenderer
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import maputils.animateToBounds
import maputils.applyMapStyle
import observers.FlowObserver
import optional.toNullable
import map.poi.PointOfInterestClusterRenderer as ClusterRenderer
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import viewport.MapViewport
import l4.c
import l4.o
import l4.p
import l4.q
import n4.r0
import l4.u
import l4.j
import l4.e
import l4.f
import l4.s
import z6.e
import z6.f
import z6.g
import z6.j
import z6.l
import z6.n
import z6.o
import z6.p
import z6.q

/**
 * Implements MapControls over one GoogleMap, using the fragment for views, resources and as the
 * lifecycle owner of every observer.
 */
internal class MapScreenController(
    private val fragment: RideCreationFragment,
    private val viewModel: MapViewModel,
    private val map: GoogleMap
) : MapControls {

    /**
     * Pixel padding read once from resources; Bounds viewports pass it to newLatLngBounds, which
     * keeps that many pixels free on each side of the fitted box.
     */
    private val padding = fragment.resources.getDimensionPixelSize(DimensionIds.boundsPadding)
    /**
     * Holds the latest polyline animator so a new routeSegments emission can cancel it;
     * addTrackToMap overwrites it per track, so only the last track's animator is kept.
     */
    private var cameraAnimator: Animator? = null

    /**
     * These holders start empty until setupMap delivers one marker into each; the location
     * observers move those same markers through updateMarkerPosition.
     */
    private val stationMarkers = DeferredValue<Marker>()
    private val startMarkers = DeferredValue<Marker>()
    private val endMarkers = DeferredValue<Marker>()
    private val departureMarkers = DeferredValue<Marker>()
    private val arrivalMarkers = DeferredValue<Marker>()
    /**
     * Carries the route Polyline rather than a Marker; setupMap delivers it and the routeSegments
     * observer updates it.
     */
    private val destinationMarkers = DeferredValue<Polyline>()
    /**
     * This one ViewRegistry is shared by markerIcons, the three MapAreaLayer instances and all
     * three cluster managers.
     */
    private val markerManager = ViewRegistry(map)
    private val markerIcons = markerManager.createEntry()
    private val polylineManager = RequestRegistry(map)
    private val polylines = polylineManager.createEntry()
    /**
     * primaryArea and secondaryArea feed the first two layers and selectedProductArea the third;
     * each is emptied with clearLayer when its flow emits null.
     */
    private val primaryPolylines = MapAreaLayer(map, markerManager)
    private val secondaryPolylines = MapAreaLayer(map, markerManager)
    private val routePolylines = MapAreaLayer(map, markerManager)
    private val startClusters: ClusterManager<PointOfInterestClusterItem> = ClusterManager(fragment.requireContext(), map, markerManager)
    private val endClusters: ClusterManager<PointOfInterestClusterItem> = ClusterManager(fragment.requireContext(), map, markerManager)
    /**
     * A single adapter instance is attached to both point-of-interest cluster managers; the marker
     * clicks it reports go straight to viewModel.onMarkerClick.
     */
    private val infoWindowAdapter: PointOfInterestInfoWindowAdapter = PointOfInterestInfoWindowAdapter(fragment.requireContext()) { marker ->
        viewModel.onMarkerClick(marker)
    }
    /**
     * Set from the mapEvents flow and disposed through AnalyticsFacade by the cluster, item and
     * info-window handlers respectively; while still null, ?.let skips the dispose.
     */
    private var boundsJob: Disposable? = null
    private var markerJob: Disposable? = null
    private var pointJob: Disposable? = null

    private val pointClusters: ClusterManager<ProductMarker> = ClusterManager<ProductMarker>(fragment.requireContext(), map, markerManager).apply {
        l(createBitmapDescriptor(120))
    }

    override fun bindListeners() {
        // These locals are captured and shared by the listener lambdas below, so each
        // bindListeners call starts with its own fresh movement state.
        var isCameraMoving = false
        var isCameraDragging = false
        var cameraTarget: LatLng = map.cameraPosition.target

        // isCameraDragging becomes true only when the reason passed in equals 1; any other reason
        // clears it.
        map.q { cameraMovementReason ->
            isCameraDragging = cameraMovementReason == 1
        }

        // Reports a movement at most once until the camera settles: isCameraMoving blocks repeats,
        // and a target equal to the last settled cameraTarget is ignored. A drag away from the
        // settled target triggers onDragStart and onMapIdle once; any other move triggers
        // onProgrammaticMove once.
        map.p {
            if (!isCameraMoving && map.cameraPosition.target != cameraTarget) {
                isCameraMoving = true

                if (isCameraDragging) {
                    viewModel.onDragStart()
                    viewModel.onMapIdle()
                } else {
                    viewModel.onProgrammaticMove()
                }
            }
        }

        map.o {
            pointClusters.c()
            startClusters.c()
            endClusters.c()

            // Ending the movement here lets the next one be reported, and the stored target
            // becomes the reference for the comparison above.
            if (isCameraMoving) {
                isCameraMoving = false
                cameraTarget = map.cameraPosition.target
            }

            // The current target and the value passed as zoom are reported on every call, whether
            // or not a movement was flagged.
            val cameraPosition = map.cameraPosition
            viewModel.onCameraChanged(
                CameraStates.fromTarget(
                    target = cameraPosition.target.toGeoPoint(),
                    zoom = cameraPosition.b
                )
            )
        }

        map.u {
            viewModel.onMapIdle()
        }
    }

    override fun bindViewModel() {

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.mapViewport()
        ) { viewport ->
            val currentPosition = map.cameraPosition
            // The camera is animated over 500 milliseconds only when hasCameraChanged returns true
            // for the emitted viewport.
            val shouldUpdateMap = currentPosition.hasCameraChanged(viewport)

            if (shouldUpdateMap) {
                val cameraUpdate = viewport.toCameraUpdate()
                try {
                    map.animateCamera(cameraUpdate, 500, null)
                } catch (_: Exception) {
                    // Animation failures are ignored
                }
            }
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.centerPinVisible()
        ) { isVisible ->
            map.i().e(isVisible)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.stationLocation()
        ) {
            // An empty optional becomes null and is passed to updateMarkerPosition unchanged; the
            // start, end, departure and arrival observers follow the same pattern.
            val location = it.toNullable()
            updateMarkerPosition(stationMarkers, location)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.startLocation()
        ) {
            val location = it.toNullable()
            updateMarkerPosition(startMarkers, location)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.endLocation()
        ) {
            val location = it.toNullable()
            updateMarkerPosition(endMarkers, location)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.departureLocation()
        ) {
            val location = it.toNullable()
            updateMarkerPosition(departureMarkers, location)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.arrivalLocation()
        ) {
            val location = it.toNullable()
            updateMarkerPosition(arrivalMarkers, location)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.routeSegments()
        ) {
            val segments = it.toNullable()
            // The running animator is cancelled first. A new one is started and stored only for
            // non-null segments, and the call after it receives whether segments exist.
            cameraAnimator?.cancel()
            destinationMarkers.update {
                if (segments != null) {
                    cameraAnimator = animatePolyline(segments, 800, 1000, 0.06)
                }
                e(segments != null)
            }
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.stations()
        ) {
            // Each emission starts with clear on markerIcons, then adds one marker per station in
            // list order; an empty list leaves only the clear.
            markerIcons.clear()
            it.forEach { station ->
                createMarkerSet(
                    location = station.location,
                    iconRes = station.iconRes
                )
            }
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.tracks()
        ) {
            // Every emission clears polylines and redraws each track, so only the latest list is
            // drawn; each addTrackToMap call also replaces cameraAnimator.
            polylines.clear()
            it.forEach { track ->
                addTrackToMap(track)
            }
        }

        FlowObserver.observeNullable(
            lifecycleOwner = fragment,
            flow = viewModel.primaryArea()
        ) { requests ->
            if (requests == null) {
                primaryPolylines.clearLayer()
            } else {
                // The whole request is handed to applyPolylineStyle, so its styling can depend on
                // more than the area itself.
                primaryPolylines.set(requests.area) {
                    applyPolylineStyle(this, requests)
                }
            }
        }

        FlowObserver.observeNullable(
            lifecycleOwner = fragment,
            flow = viewModel.secondaryArea()
        ) { request ->
            if (request == null) {
                secondaryPolylines.clearLayer()
            } else {
                secondaryPolylines.set(request.area) {
                    applyPolylineStyle(this, request)
                }
            }
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.centerPinType()
        ) { endpointKind ->
            val kind = endpointKind.toNullable()
            val binding = fragment.binding
            // The when has no else branch, so null, Departure and Arrival must cover every case
            // for it to compile. The shadow follows the pin: Arrival shows the arrival image and
            // the shadow, while null hides both.
            when (kind) {
                null -> {
                    binding.mapCenterPin
                        .setVisible(false)
                }

                EndpointKind.Departure -> {
                    binding.mapCenterPin
                        .setVisible(true)
                    binding.mapCenterPin
                        .setImageResource(DefaultMode.pinDeparture)
                }

                EndpointKind.Arrival -> {
                    binding.mapCenterPin
                        .setVisible(true)
                    binding.mapCenterPin
                        .setImageResource(DefaultMode.pinArrival)
                }
            }
            binding.mapCenterPinShadow
                .setVisible(kind != null)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.centerPinRaised()
        ) { isRaised ->
            val yOffset = if (isRaised) {
                markerOffsetY
            } else {
                0.0f
            }
            fragment.binding.mapCenterPin
                .slideViewTo(yOffset)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.serviceAreaErrorVisible()
        ) { isVisible ->
            fragment.binding.serviceAreaErrorBubble
                .setVisibleAnimated(isVisible)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.pointsOfInterest()
        ) {
            // Points of interest fill the start clusters, which use small cluster icons; the
            // station list below fills the end clusters, which use large ones, as configured in
            // setupMap.
            startClusters.setPolylinePoints(it)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.stationList()
        ) {
            endClusters.setPolylinePoints(it)
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.pointOfInterestSelection()
        ) { (marker, pointOfInterest) ->
            infoWindowAdapter.bind(pointOfInterest)
            // infoWindowAdapter is bound to the new point of interest before the marker is
            // touched, and the same adapter instance serves both point-of-interest cluster
            // managers.
            if (marker.f()) {
                marker.s()
            }
        }

        FlowObserver.observe(
            lifecycleOwner = fragment,
            flow = viewModel.mapEvents()
        ) { (clusterClickJob, itemClickJob, infoWindowClickJob) ->
            boundsJob = clusterClickJob
            markerJob = itemClickJob
            pointJob = infoWindowClickJob
        }

        FlowObserver.observeNullable(
            lifecycleOwner = fragment,
            flow = viewModel.productMarkers()
        ) { product ->
            if (product == null) {
                pointClusters.f()
            } else {
                pointClusters.f()
                pointClusters.e(product)
            }
            pointClusters.g()
        }

        FlowObserver.observeNullable(
            lifecycleOwner = fragment,
            flow = viewModel.selectedProductArea()
        ) { area ->
            if (area != null) {
                // Unlike the primary and secondary areas, the product area uses the default style
                // taken from the context instead of a request-specific style.
                routePolylines.set(area.area) {
                    applyDefaultPolylineStyle(this, fragment.requireContext())
                }
            } else {
                routePolylines.clearLayer()
            }
        }
    }

    /**
     * Builds the map's static state: style, controls, the three cluster managers, padding, the
     * initial camera, and the six DeferredValue holders that the bindViewModel observers write to.
     */
    override fun setupMap() {
        map.applyMapStyle(fragment.requireContext())

        fragment.binding.mapControls
            .attachMap(map)

        startClusters.configureStartClusters()
        endClusters.configureEndClusters()
        pointClusters.configureTrackClusters()

        map.v(markerManager)

        val markerIcons =  markerManager.createEntry()
        val polylineManager = RequestRegistry(map)
        val polylines =  polylineManager.createEntry()

        // Only the bottom edge is padded, so the camera and fitted bounds keep clear of that strip
        // while the other edges stay at 0.
        val bottomPadding = fragment.resources.getDimensionPixelSize(DimensionIds.mapBottomPadding)
        map.setPadding(0, 0, 0, bottomPadding)

        // The initial viewport goes through the same toCameraUpdate as later ones, so a Bounds
        // viewport also receives the padding field.
        val cameraUpdate = viewModel.initialViewport()
            .toCameraUpdate()
        map.j(cameraUpdate)

        // Each marker is delivered to its holder right after it is created; the location observers
        // reach it only through that holder.
        val stationMarker = markerIcons.addCenterMarker()
        stationMarkers.deliver(stationMarker)

        val startMarker = markerIcons.addIconMarker(fragment.requireContext(), DefaultMode.markerStart)
        startMarkers.deliver(startMarker)

        val endMarker = markerIcons.addIconMarker(fragment.requireContext(), DefaultMode.markerEnd)
        endMarkers.deliver(endMarker)

        val departureMarker = markerIcons.addIconMarker(fragment.requireContext(), DefaultMode.markerDeparture)
        departureMarkers.deliver(departureMarker)

        val arrivalMarker = markerIcons.addIconMarker(fragment.requireContext(), DefaultMode.markerArrival)
        arrivalMarkers.deliver(arrivalMarker)

        val routeMarker = polylines.addStyledPolyline(fragment.requireContext())
        destinationMarkers.deliver(routeMarker)

        fragment.binding.header.title
            .setText(StringResIds.mapScreenTitle)

        fragment.centerGoogleLogo()

        // onMapReady is called from the bottom sheet's action listener, not from map setup.
        fragment.binding.bottomSheet
            .setOnActionListener {
                viewModel.onMapReady()
            }
    }

    /**
     * Centers the view tagged GoogleWatermark horizontally. If the view is missing or its params
     * are not RelativeLayout.LayoutParams, it logs an error when ERROR is loggable and leaves the
     * layout unchanged.
     */
    private fun Fragment.centerGoogleLogo() {
        val googleLogo = requireView().findViewWithTag<View>("GoogleWatermark")

        if (googleLogo == null) {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "Failed to center google logo. View not found", null)
            }
            return
        }

        val params = googleLogo.layoutParams as? RelativeLayout.LayoutParams
        if (params == null) {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "Failed to center google logo. Not in a RelativeLayout", null)
            }
            return
        }

        // Remove existing alignment rules
        params.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
        // Passing 0 as the subject removes a rule. Both the start/end and left/right forms are
        // cleared because either could pin the logo to a side and override the centering.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)

        // Center horizontally
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)

        // Assigning the params back makes the view apply the changed rules on its next layout.
        googleLogo.layoutParams = params
    }

    private fun addTrackToMap(track: Track) {
        // Walking tracks get a dotted pattern of Dot separated by Gap(marginSmall); other tracks
        // pass a null pattern and keep a solid line.
        val pattern = if (track.isWalkingTrack) {
            listOf(Dot(), Gap(marginSmall))
        } else {
            null
        }
        // The color is resolved from the track's color resource with no theme, and the line runs
        // straight from start to end.
        val options = PolylineOptions()
            .pattern(pattern)
            .r0(ResourcesCompat.getColor(fragment.resources, track.color, null))
            .add(track.start.toLatLng(), track.end.toLatLng())
        polylines.addPolyline(options)
        // last() is the polyline that addPolyline just appended, so the animation runs over the
        // track that was just drawn.
        cameraAnimator = polylines.polylines
            .last()
            .animatePolyline(listOf(track.start, track.end), 800, 1000, 0.06)
    }

    /**
     * Creates a holder, delivers a new icon marker from markerIcons into it, then moves that
     * marker to the given location.
     */
    private fun createMarkerSet(
        location: GeoPoint,
        iconRes: Int
    ): DeferredValue<Marker> =
        DeferredValue<Marker>().apply {
            val marker = markerIcons
                .addIconMarker(fragment.requireContext(), iconRes)
            deliver(marker)
            updateMarkerPosition(this, location)
        }

    /**
     * The start and end managers differ only in their cluster icon factory, small versus large;
     * all of their click handling comes from configureClusterManager.
     */
    private fun ClusterManager<PointOfInterestClusterItem>.configureStartClusters() {
        val smallClusterView = PointOfInterestIcons
            .createSmallClusterIconFactory(fragment.requireContext())
        configureClusterManager(
            markers = this,
            renderer = PointOfInterestClusterRenderer(
                fragment.requireContext(),
                map,
                this,
                smallClusterView
            )
        )
    }

    private fun ClusterManager<PointOfInterestClusterItem>.configureEndClusters() {
        val largeClusterView = PointOfInterestIcons
            .createLargeClusterIconFactory(fragment.requireContext())
        configureClusterManager(
            markers = this,
            renderer = PointOfInterestClusterRenderer(
                fragment.requireContext(),
                map,
                this,
                largeClusterView
            )
        )
    }

    private fun ClusterManager<ProductMarker>.configureTrackClusters() {
        q(
            ClusterIconRenderer(
                fragment.requireContext(),
                map,
                this
            )
        )

        n { cluster ->
            val items = cluster.items
            // A cluster tap zooms to the union of every item's area box, so two boxes merge into
            // one that covers both. reduce throws on an empty list, so this relies on each cluster
            // holding at least one item.
            val areaBoundingBoxes = items.map { it.areaBoundingBox }
            val mergedBoundingArea = areaBoundingBoxes
                .reduce { box, next ->
                    box.union(next)
                }
            val latLangBounds = mergedBoundingArea.toLatLngBounds()
            map.animateToBounds(latLangBounds)
            true
        }

        j().l(null)
        // Selecting an item sends its id to the view model before zooming to that item's own area
        // box.
        o { data ->
            viewModel.onProductSelected(data.id)

            val latLangBounds = data.areaBoundingBox.toLatLngBounds()
            map.animateToBounds(latLangBounds)
            true
        }
    }

    private fun ClusterManager<PointOfInterestClusterItem>.configureClusterManager(
        markers: ClusterManager<PointOfInterestClusterItem>,
        renderer: ClusterRenderer
    ) {
        markers.n { cluster ->
            boundsJob?.let(AnalyticsFacade::dispose)

            viewModel.onMapIdle()
            val items = cluster.items
            // The bounds cover every item position: items at (1, 1) and (2, 3) give a southwest
            // corner of (1, 1) and a northeast corner of (2, 3), which animateToBounds then shows.
            val bounds = LatLngBounds.builder()
            for (item in items) {
                bounds.include(item.position)
            }

            val latLangBounds = bounds.build()
            map.animateToBounds(latLangBounds)
            true
        }
        // Item taps call onMapIdle and dispose markerJob before passing the point-of-interest id
        // on. This handler returns false, while the cluster handler above returns true.
        markers.o { data ->
            viewModel.onMapIdle()

            markerJob
                ?.let(AnalyticsFacade::dispose)
            viewModel.onPointOfInterestSelected(data.pointOfInterestId)
            return@o false
        }
        markers.j()
            .l(infoWindowAdapter)
        // Info-window clicks dispose pointJob, then forward the item's point-of-interest id to the
        // view model.
        markers.p { data ->
            pointJob
                ?.let(AnalyticsFacade::dispose)
            viewModel.onPointOfInterestInfoClicked(data.pointOfInterestId)
        }
        markers.q(renderer)
    }

    /**
     * Fits the viewport's bounds with the pixel padding field applied on every side.
     */
    private fun MapViewport.Bounds.toCameraUpdate(): CameraUpdate =
        CameraUpdateFactory.newLatLngBounds(bounds.toLatLngBounds(), padding)

    private fun MapViewport.Position.toCameraUpdate(): CameraUpdate {
        val position = CameraPosition.Builder()
            .target(LatLng(lat, lng))
            .e(zoom)
            .build()
        return CameraUpdateFactory.newCameraPosition(position)
    }

    /**
     * The when has no else branch, so it compiles only while Bounds and Position cover every
     * MapViewport subtype; each branch calls the matching overload above.
     */
    private fun MapViewport.toCameraUpdate(): CameraUpdate {
        return when (this) {
            is MapViewport.Bounds -> this.toCameraUpdate()
            is MapViewport.Position -> this.toCameraUpdate()
        }
    }
}
