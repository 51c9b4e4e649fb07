/*
 * Carries a single member id as a Marker implementation.
 */
package app.model

import app.finance.Marker

data class Unassigned(val memberId: String) : Marker
