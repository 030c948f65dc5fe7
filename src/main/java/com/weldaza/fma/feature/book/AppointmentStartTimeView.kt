/*
 * Draws a row with a title on the left and the currently selected time on the right; when enabled,
 * tapping the time opens a dropdown of candidate times. Whether the menu is open is held in local
 * remembered state, which the dropdown box, the clickable time chip, a dismiss and a pick all
 * change. The chosen time is not stored here but only passed up through onTimeSelected, so the
 * caller must pass it back in as selectedTime for the label to change.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import dateformat.DateFormats
import com.weldaza.fma.core.compose.theme.AppColors
import java.time.LocalDateTime

/**
 * When the caller omits selectedTime, LocalDateTime.now() is evaluated again on each
 * recomposition, so the shown time can move between recompositions.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StartTimeView(
    modifier: Modifier = Modifier,
    title: String = "",
    selectedTime: LocalDateTime = LocalDateTime.now(),
    listOfTimes: List<LocalDateTime> = emptyList(),
    enabled: Boolean = true,
    onTimeSelected: (LocalDateTime) -> Unit = {},
) {
    // Kept across recompositions but reset to closed whenever this view leaves the composition.
    var expanded by remember { mutableStateOf(false) }

    Box(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            modifier = Modifier.padding(vertical = 16.dp).align(Alignment.CenterStart),
            text = title,
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.SemiBold)
        )

        // Its toggle flips expanded even when disabled, but the menu below is composed only when
        // enabled, so a disabled picker never shows a menu.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded },
            modifier = Modifier.align(Alignment.CenterEnd)
        ) {
            // A transparent background when disabled makes the chip look like plain text, and the
            // click handler only opens the menu in the enabled case.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(if(enabled) AppColors.inputBackground() else Color.Transparent)
                    .clickable {
                        if (enabled) expanded = true
                    }
            ) {
                Row(
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Shown at half alpha when disabled, which together with the missing arrow
                    // marks the value as read-only.
                    Text(
                        text = DateFormats.timeFormatter().format(selectedTime),
                        color = if (enabled) MaterialTheme.colors.onSurface else MaterialTheme.colors.onSurface.copy(alpha = 0.5f),
                        style = MaterialTheme.typography.body1
                    )
                    if (enabled) {
                        Icon(
                            modifier = Modifier.padding(end = 8.dp),
                            imageVector = Icons.Outlined.ArrowDropDown,
                            contentDescription = null,
                            tint = AppColors.iconTint()
                        )
                    }
                }
            }

            // The menu is only part of the composition while the picker is enabled
            if (enabled) {
                // exposedDropdownSize(true) makes the menu match the width of the anchoring time
                // chip.
                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.exposedDropdownSize(true),
                ) {
                    // Items follow the order of listOfTimes, duplicates included; an empty list
                    // opens an empty menu.
                    for (time in listOfTimes) {
                        // The callback runs before the menu closes, and picking the time already
                        // selected still reports it.
                        DropdownMenuItem(onClick = {
                            onTimeSelected(time)
                            expanded = false
                        }, content = {
                            Text(text = DateFormats.timeFormatter().format(time), style = MaterialTheme.typography.body1)
                        })
                    }
                }
            }
        }
    }
}
