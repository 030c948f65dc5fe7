package com.weldaza.fma.feature.profile.domain.interactor

import clientdata.ClientRepository

/** Forgets the location the app runs for (the next read selects the club's first location again). */
class ClearLocationData(private val clientRepository: ClientRepository) {

    operator fun invoke() = clientRepository.clearSelectedGymInfo()
}
