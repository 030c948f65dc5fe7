/*
 * Registers the reviews feature with Koin: a Retrofit-built ReviewsService shared as a single, the
 * four interactors as factories, and ReviewDetailsViewModel.
 */
package com.weldaza.fma.feature.reviews

import com.weldaza.fma.feature.reviews.domain.interactor.GetReview
import com.weldaza.fma.feature.reviews.domain.interactor.GetUserRelationToReview
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteDown
import com.weldaza.fma.feature.reviews.domain.interactor.ReviewVoteUp
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import service.ReviewsService

val reviewsModule = module {
    // Needs a Retrofit instance registered in another module.
    single { get<Retrofit>().create(ReviewsService::class.java) }
    factory { GetReview(get()) }
    factory { GetUserRelationToReview(get()) }
    factory { ReviewVoteUp(get()) }
    factory { ReviewVoteDown(get()) }
    // Koin fills the four parameters by their types.
    viewModel { ReviewDetailsViewModel(get(), get(), get(), get()) }
}
