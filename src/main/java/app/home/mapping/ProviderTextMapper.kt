/*
 * Extracts provider display text, either the user's name or the formatted detail, returning null
 * when there is no provider.
 */
package app.home.mapping

import domain.ProviderInfo
import formatting.ProviderFormatter

/**
 * The when has no else branch, so it must cover every ProviderInfo subtype; adding a new subtype
 * means adding a branch here.
 */
fun ProviderInfo.extractName(): String? = when (this) {
    is ProviderInfo.None -> null
    is ProviderInfo.Staff -> user.displayName
    is ProviderInfo.Trainer -> user.displayName
}

fun ProviderInfo.extractDetail(): String? = when (this) {
    is ProviderInfo.None -> null
    is ProviderInfo.Staff -> ProviderFormatter.formatDetail(user)
    is ProviderInfo.Trainer -> ProviderFormatter.formatDetail(user)
}
