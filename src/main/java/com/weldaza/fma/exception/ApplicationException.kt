package com.weldaza.fma.exception

/** An error the club's API answered with, its [message] meant for the member; [code] is the answer's HTTP status. */
open class ApplicationException(message: String?, val code: Int = 0) : Exception(message)
