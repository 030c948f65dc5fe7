/*
 * Draws one tappable catalog row in Compose, with a title and an optional faded subtitle on the
 * left and an optional deal badge above the price on the right. The caller supplies the text and
 * the click handler. The title column and the price column split the row width 3:1. The isDeal
 * flag controls both whether the badge appears and the price's top padding.
 */
package com.weldaza.fma.feature.buy.compose

import android.text.Spannable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.theme.AppColors
import com.weldaza.fma.feature.common.text.convertToAnnotatedString

/**
 * The title is parsed as HTML, the subtitle and price are shown as plain strings, and an empty
 * subtitle hides its line.
 */
@Composable
fun CatalogListItemView(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    price: String,
    isDeal: Boolean = false,
    onClick: () -> Unit
) {
    // The caller's modifier is applied first, so anything it adds sits outside the click area.
    // SpaceBetween pushes the price column to the right edge.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With fill set to false, this column may take up to three quarters of the width but
        // shrinks to fit a short title, leaving the rest to the price.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .weight(3f, false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title may contain HTML markup
            val spannable = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // The title is capped at two lines and then ellipsized. The parsed spans are converted
            // to an AnnotatedString because Compose Text does not render Android spans.
            Text(
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .wrapContentWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            text = (spannable as Spannable).convertToAnnotatedString(),
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.body1
            )
            // An empty subtitle emits no Text at all, so no blank line takes up height.
            if (subtitle.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .wrapContentWidth(),
                    text = subtitle,
                    color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.body2
                )
            }
        }

        // The price column is capped at about a quarter of the width and right-aligned.
        Column(
            modifier = Modifier
                .weight(1F, false)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            if (isDeal) {
                // The badge sits on a rounded background of onSurface at 10% alpha, and its label
                // comes from a string resource.
                Box(
                    modifier = Modifier.background(
                        MaterialTheme.colors.onSurface.copy(alpha = 0.1f),
                        RoundedCornerShape(4.dp)
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        modifier = Modifier
                            .padding(vertical = 4.dp, horizontal = 8.dp),
                        style = MaterialTheme.typography.caption.copy(fontWeight = FontWeight.Bold),
                        text = stringResource(R.string.pos_deal)
                    )
                }
            }
            // The 8dp top gap is added only when the badge is shown above, so a price without a
            // deal sits at the top of the column.
            Text(
                modifier = Modifier
                    .padding(top = if (isDeal) 8.dp else 0.dp),
                color = AppColors.priceColor(),
                style = MaterialTheme.typography.body1,
                text = price
            )
        }
    }
}
