package com.weldaza.fma.core.data.remote.exception

import java.io.IOException

/** The club's API could not be reached. */
class NoNetworkException(cause: Throwable? = null) : IOException(cause)
