package com.weldaza.fma.model

import java.util.Locale

/** The location's regional settings: the locale its prices and dates are shown in. */
class LocationMBOSettings(val locale: String?) {
    /**
     * The locale is read as a BCP 47 tag ("en-GB"). An ill-formed tag gives an empty locale, not
     * US.
     */
    companion object {
        /** The location's locale; US English when the location has none. */
        @JvmStatic
        fun getLocale(settings: LocationMBOSettings?): Locale =
            settings?.locale?.let(Locale::forLanguageTag) ?: Locale.US
    }
}
