/*
 * Lays out a titled slot: a full-width column with the text as a heading above the caller's
 * content lambda, invoked as an extension on a ColumnScope. The kind number picks one of three
 * spacing and title styles.
 */
package app.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.presentation.theme.AppColors

class TextSlotComposable(val text: String, val content: @Composable () -> Unit, val kind: Int): Any() {
  @Composable
  operator fun ColumnScope.invoke() {
    // Kinds 0 and 1 share padding and title style and differ only in the gap between title and
    // content, 6 dp versus 10 dp. Every other value, including negatives, takes the last branch.
    when(kind) {
      0 -> Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        Text(text = text, color = AppColors.text, style = MaterialTheme.typography.titleSmall)
        content()
      }
      1 -> Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        Text(text = text, color = AppColors.text, style = MaterialTheme.typography.titleSmall)
        content()
      }
      else -> Column(modifier = Modifier.fillMaxWidth().windowInsetsPadding(WindowInsets.navigationBars).padding(horizontal = 20.dp).padding(bottom = 28.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        // This branch adds navigation-bar insets, 20 dp side padding, 28 dp bottom padding and a
        // bold titleLarge heading instead of titleSmall.
        Text(text = text, color = AppColors.text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        content()
      }
    }
  }
}
