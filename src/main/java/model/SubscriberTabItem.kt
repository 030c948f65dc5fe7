package model

/** A tab of the Book screen: the classes or the enrollments of the selected location. */
data class SubscriberTabItem(val id: Long, val name: String, val type: SubscriberTabType)

enum class SubscriberTabType {
    CLASSES,
    ENROLLMENTS,
    ;

    companion object {
        fun from(type: String) = if (type.equals("Enrollments", ignoreCase = true)) ENROLLMENTS else CLASSES
    }
}
