package environment

/** Where the club's API server is: the base URL from the `fma.api.base_url` setting. */
object EnvironmentConfig {
    const val BASE_URL_SETTING = "fma.api.base_url"

    @JvmStatic
    fun getBaseUrl(): String =
        checkNotNull(System.getProperty(BASE_URL_SETTING)) { "setting $BASE_URL_SETTING is not set" }

    /** The API environment: the app always talks to a production-like server (the stand-in in tests). */
    fun getEndpoint(): com.mindbodyonline.connect.utils.Endpoint = com.mindbodyonline.connect.utils.Endpoint.PRODUCTION
}
