package profileview

/** Whose profile to edit: [identityUserId], or the selected member when null. */
data class ProfileViewParams(val identityUserId: String?)
