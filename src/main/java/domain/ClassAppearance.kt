/*
 * Lists how a class is shown; Standard is the only value.
 */
package domain

enum class ClassAppearance { Standard }
