package com.weldaza.fma.util

import com.android.volley.VolleyError

/** Saving a cart's payments on the server. */
object PaymentUpdateHelper {
    /** Told when the server refused or couldn't be reached. */
    interface Listener {
        fun onVolleyError(exception: VolleyError)
    }
}
