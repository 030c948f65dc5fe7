package tracking

import java.util.Locale

/**
 * Breadcrumb values are lower-case kebab-case so that the dashboards group them:
 * "Book Class" and "book_class" both become "book-class".
 */
open class ValueSanitizer {
    fun sanitize(value: String): String =
        value.trim().lowercase(Locale.ROOT).replace(NOT_WORD, "-").trim('-')

    private companion object {
        val NOT_WORD = Regex("[^a-z0-9]+")
    }
}

object Sanitizer : ValueSanitizer()
object NameSanitizer : ValueSanitizer()
object RegionSanitizer : ValueSanitizer()
object FeatureSanitizer : ValueSanitizer()
object StatusSanitizer : ValueSanitizer()
object ViewSanitizer : ValueSanitizer()
