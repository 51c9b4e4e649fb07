package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content slot: kind 0 wraps the content in a vertically padded column (card body),
 * other kinds show the content as is (animated visibility body).
 */
class CardContent(
    private val content: @Composable () -> Unit,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            // Kind 0 adds 4.dp above and below the content; any other kind draws it with no
            // padding.
            0 -> Column(modifier = Modifier.padding(vertical = 4.dp)) {
                content()
            }
            else -> content()
        }
    }
}
