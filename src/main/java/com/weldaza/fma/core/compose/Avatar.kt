/*
 * Draws a circular avatar that always shows the background colour and up to two initials. When the
 * URL starts with "http", the remote image is layered on top of them, so the initials stay visible
 * underneath while it loads or if it shows nothing.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import coil.compose.AsyncImage

/** A person's round picture, or their initials (from [avatarTxt]) while there is none. */
@Composable
fun Avatar(
    staffImageUrl: String,
    contentDescription: String,
    avatarTxt: String?,
    imgTxtColorID: Color,
    backgroundColorID: Color,
) {
    Box(
        modifier = Modifier.fillMaxSize().clip(CircleShape).background(backgroundColorID).semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        // Takes the first letter of each of the first two non-blank words and uppercases it, so
        // "ada  lovelace king" gives "AL". Null or blank text gives an empty string.
        val initials = avatarTxt.orEmpty().split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
        Text(text = initials, color = imgTxtColorID)
        if (staffImageUrl.startsWith("http")) {
            AsyncImage(model = staffImageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
    }
}
