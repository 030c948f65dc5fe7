package com.weldaza.fma.messaging

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import v1.GymIdStorage

/** Push registration's Koin bindings: where the selected gym's id is kept. */
val pushModule = module {
    // This qualifier must match the one BrandedAppFcmRegistrationService injects with.
    single(named("bma.gym_id.storage")) { GymIdStorage(androidContext()) }
}
