package com.weldaza.fma.exception

/** The card issuer did not authenticate the payment (3-D Secure); the member may try again at [authenticationUrl]. */
class PaymentAuthenticationFailure(val authenticationUrl: String) : Exception("payment authentication failed")
