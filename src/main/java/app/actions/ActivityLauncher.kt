/*
 * A function object whose mode picks the action: 0 launches an Intent, any other mode passes a
 * Category to categoryName.
 */
package app.actions

import android.content.Context
import android.content.Intent
import app.finance.Category
import app.util.categoryName

class ActivityLauncher(
    private val context: Context,
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (mode) {
            0 -> {
                val intent = value as Intent
                // Launch failures are swallowed, and the caller gets Unit either way.
                runCatching { context.startActivity(intent) }
                Unit
            }

            else -> categoryName(
                context = context,
                category = value as Category,
            )
        }
}
