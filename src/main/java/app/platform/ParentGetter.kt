/*
 * Function value returning a view parent's own parent, or null at the top.
 */
package app.platform

import android.view.ViewParent

internal val parentGetter: (ViewParent) -> ViewParent? = ViewParent::getParent
