package com.weldaza.fma.core.data.remote.exception

/** The API server answered with an error. */
class ServerException(val code: Int, message: String?) : Exception(message)
