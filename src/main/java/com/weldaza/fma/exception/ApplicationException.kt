package com.weldaza.fma.exception

/** An error the club's API answered with, its [message] meant for the member. */
open class ApplicationException(message: String?) : Exception(message)
