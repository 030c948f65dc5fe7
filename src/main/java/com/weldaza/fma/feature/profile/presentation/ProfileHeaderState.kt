package com.weldaza.fma.feature.profile.presentation

/** The profile header: the member's name, photo and whether the account is linked to a membership. */
data class ProfileHeaderState(
    val name: String,
    val avatarImageUrl: String?,
    val isLinked: Boolean,
)
