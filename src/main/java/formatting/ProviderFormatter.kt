package formatting

import domain.UserSummary

/** Texts about who leads a visit. */
object ProviderFormatter {
    /** The provider's full name. */
    fun formatDetail(user: UserSummary): String {
        // With both names empty, this falls back to displayName. With one name only, the trim
        // drops the spare space.
        return "${user.firstName} ${user.lastName}".trim().ifEmpty { user.displayName }
    }
}
