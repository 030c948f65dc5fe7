package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** The app's Compose top bar: a back button, the [title] and the [topBar] actions at the end. */
@Composable
fun TopBar(
    title: String,
    onBack: () -> Unit,
    topBar: @Composable RowScope.() -> Unit = {},
) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = topBar,
    )
}

/** An icon action of the top bar. */
@Composable
fun TopAppBarAction(onClick: () -> Unit, imageVector: ImageVector, contentDescription: String) {
    IconButton(onClick = onClick) {
        Icon(imageVector, contentDescription = contentDescription)
    }
}
