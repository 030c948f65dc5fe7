package com.weldaza.fma.exception

/** A request the server refused ([code], its HTTP status), with the server's message. */
open class ApplicationException(message: String?, val code: Int = 0) : Exception(message)
