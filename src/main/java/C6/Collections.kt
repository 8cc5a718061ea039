// The registries' marker and polyline entries: members under the short names the code calls.
package C6

fun app.registry.ViewRegistry.ViewEntry.j(
    options: com.google.android.gms.maps.model.MarkerOptions,
): com.google.android.gms.maps.model.Marker = createItem(model.ViewSpec(options)).marker

fun app.registry.RequestRegistry.RequestEntry.f(
    options: com.google.android.gms.maps.model.PolylineOptions,
): com.google.android.gms.maps.model.Polyline = createItem(model.RequestSpec(options)).polyline
