package com.weldaza.fma.feature.location.domain.interactor

import clientdata.ClientRepository

/** Whether the selected gym runs in front-desk mode, where locations are picked from the bottom-sheet quick picker. */
class LocationInteractor(private val clientRepository: ClientRepository) {

    operator fun invoke(): Boolean = clientRepository.getSelectedGymInfo()?.settings?.frontDeskMode == true
}
