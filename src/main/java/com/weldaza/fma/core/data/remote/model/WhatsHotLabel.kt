package com.weldaza.fma.core.data.remote.model

/** The heading a location gives its "what's hot" promos: one of the standard ones, or its own [Custom.title]. */
sealed class WhatsHotLabel {
    object Updates : WhatsHotLabel()
    object Promotions : WhatsHotLabel()
    object News : WhatsHotLabel()
    object Stories : WhatsHotLabel()
    object WorkoutOfTheDay : WhatsHotLabel()
    data class Custom(val title: String) : WhatsHotLabel()

    companion object {
        /** The label as a location's settings give it: a standard one's key, its own title, or none (promotions). */
        fun from(label: String?): WhatsHotLabel = when (label?.uppercase()) {
            null, "", "PROMOTIONS" -> Promotions
            "UPDATES" -> Updates
            "NEWS" -> News
            "STORIES" -> Stories
            "WORKOUT_OF_THE_DAY" -> WorkoutOfTheDay
            else -> Custom(label)
        }
    }
}
