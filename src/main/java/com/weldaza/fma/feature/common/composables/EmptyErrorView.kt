/*
 * Draws an empty or error state in Compose from an EmptyViewState: a centred column with an
 * optional icon, the title, an optional subtitle and an optional button. EmptyStateIcons is
 * sealed, so the icon can only be one of its two objects, each holding a Material outlined vector.
 */
package com.weldaza.fma.feature.common.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The icon of an empty or error state. */
sealed class EmptyStateIcons(val imageVector: ImageVector) {
    object BlockedIcon : EmptyStateIcons(Icons.Outlined.Block)
    object ErrorIcon : EmptyStateIcons(Icons.Outlined.ErrorOutline)
}

/** What an empty or error state says, and the button that helps, if any. */
data class EmptyViewState(
    val title: String,
    val icon: EmptyStateIcons? = null,
    val subtitle: String? = null,
    val buttonText: String? = null,
    val buttonAction: (() -> Unit)? = null,
)

@Composable
fun EmptyErrorView(state: EmptyViewState) {
    /**
     * Absent parts add no element, so the 12dp spacing appears only between the parts that are
     * shown.
     */
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The content description is null, so accessibility services skip the icon and the title
        // carries the meaning.
        state.icon?.let { Icon(it.imageVector, contentDescription = null, modifier = Modifier.size(48.dp)) }
        Text(state.title, style = MaterialTheme.typography.h6, textAlign = TextAlign.Center)
        state.subtitle?.let { Text(it, style = MaterialTheme.typography.body2, textAlign = TextAlign.Center) }
        // Both fields must be set. For example, buttonText "Retry" with a null buttonAction draws
        // no button.
        if (state.buttonText != null && state.buttonAction != null) {
            // Both are vals of the data class, so they smart-cast to non-null after the check
            // above.
            Button(onClick = state.buttonAction) { Text(state.buttonText) }
        }
    }
}
