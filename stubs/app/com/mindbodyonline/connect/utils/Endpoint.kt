// Stand-in for the maker's connect library's API environments (com.mindbodyonline.connect.utils.Endpoint).
package com.mindbodyonline.connect.utils

enum class Endpoint { DEVELOPMENT, PRODUCTION }
