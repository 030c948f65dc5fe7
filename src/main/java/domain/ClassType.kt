package domain

/** The kind of class: in the club, or streamed live. */
enum class ClassType { Default, Livestream }
