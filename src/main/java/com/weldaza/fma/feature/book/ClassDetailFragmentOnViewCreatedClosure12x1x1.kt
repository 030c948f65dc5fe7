/*
 * Composable content that draws the staff avatar inside AppTheme, reading the staff from the
 * ClassDetailFragment's view model and coloring it from app resources.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.weldaza.centralymca.R
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.theme.AppTheme
import app.home.mapping.extractDetail
import app.home.mapping.extractName

internal class ClassDetailFragmentOnViewCreatedClosure12x1x1(private val fragment: ClassDetailFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AppTheme {
            Avatar(
                staffImageUrl = fragment.getViewModelFor().staffViewModel.staff.value?.let { it.extractDetail() }.orEmpty(),
                contentDescription = "staff_icon",
                avatarTxt = fragment.getViewModelFor().staffViewModel.staff.value?.let { it.extractName() },
                imgTxtColorID = colorResource(R.color.pictureDefaultTextColor),
                backgroundColorID = colorResource(R.color.pictureDefaultBackground)
            )
        }
    }
}
