package com.weldaza.fma.feature.book.domain.interactor.error

/** Checking in (confirming attendance) is only possible close to a class's time. */
class OutsideSignInWindowException : Exception("outside the sign-in window")
