/*
 * Lists how a visit is attended; InPerson is the only value.
 */
package domain

enum class VisitMode { InPerson }
