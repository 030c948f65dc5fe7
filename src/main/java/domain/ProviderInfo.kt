/*
 * Three cases: no provider, or a staff member or trainer, each holding a user summary.
 */
package domain

/** Who leads a visit. */
sealed class ProviderInfo {
    object None : ProviderInfo()
    data class Staff(val user: UserSummary) : ProviderInfo()
    data class Trainer(val user: UserSummary) : ProviderInfo()
}
