/*
 * Declares no members, so implementing it adds only a common type tag.
 */
package app.finance;

public interface Marker {
}
