/*
 * Draws the book screen's top bar: a TopBar with a titled back action and one share icon. A
 * preview renders it with default callbacks.
 */
package com.weldaza.fma.feature.book

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.TopAppBarAction
import com.weldaza.fma.core.compose.TopBar

/**
 * Both callbacks default to empty lambdas, so a caller may leave either out and that button then
 * does nothing.
 */
@Composable
fun BookToolbar(
    onBack: () -> Unit = {},
    onShare: () -> Unit = {}
) {
    // The share button goes in through the topBar slot, and its content description from a string
    // resource gives the icon an accessible label.
    TopBar(
        title = stringResource(R.string.action_book),
        onBack = onBack,
        topBar = {
            TopAppBarAction(
                onClick = onShare,
                imageVector = Icons.Outlined.Share,
                contentDescription = stringResource(R.string.share)
            )
        }
    )
}

@Preview
@Composable
fun BookToolbarPreview() {
    BookToolbar()
}
