/* Stand-in for Kotlin's KMappedMarker (kotlin.jvm.internal.markers) under the name the ranges/* classes use. */
package markers;

public interface RangeMarker extends kotlin.jvm.internal.markers.KMappedMarker {
}
