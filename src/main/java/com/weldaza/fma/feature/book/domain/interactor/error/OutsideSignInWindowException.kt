package com.weldaza.fma.feature.book.domain.interactor.error

/** Check-in is open only shortly before a class starts. */
class OutsideSignInWindowException(message: String?) : Exception(message)
