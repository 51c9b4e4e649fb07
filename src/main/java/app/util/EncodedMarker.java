/*
 * Marker annotation type whose class literal is used to build the nested encoder descriptor
 * chains.
 */
package app.util;

public @interface EncodedMarker {
}
