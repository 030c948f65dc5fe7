package breadcrumbs

/** Names of the breadcrumbs the location pickers log. */
object BreadcrumbNames {
    fun interactionName(): String = "Gym search interaction"

    fun featureName(): String = "Gym search"
}
