/*
 * Registers the family-accounts graph with Koin. FamilyService, FamilyRepository and
 * SelectedUserStore are each a single shared instance, the two use cases are built anew for each
 * injection, and UserViewModel is scoped to its owner.
 */
package com.weldaza.fma.feature.familyaccounts

import com.weldaza.fma.feature.familyaccounts.data.FamilyRepository
import com.weldaza.fma.feature.familyaccounts.data.FamilyService
import com.weldaza.fma.feature.familyaccounts.data.SelectedUserStore
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/** The signed-in member's family and which of them the app acts for. */
val familyAccountsModule = module {
    single { get<Retrofit>().create(FamilyService::class.java) }
    // A single instance, so its cached member list is shared by every consumer.
    single { FamilyRepository(get()) }
    single { SelectedUserStore(local = get(), authStateProvider = get()) }
    // Factories create a new instance for each injection; these hold only their injected
    // dependencies.
    factory { GetSelectedIdentityUserId(get()) }
    factory { GetSelectedUserBusinessLink(familyRepository = get(), getSelectedIdentityUserId = get()) }
    viewModel { UserViewModel(familyRepository = get(), store = get()) }
}
