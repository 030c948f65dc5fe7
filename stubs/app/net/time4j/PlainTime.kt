// Stand-in for Time4J's net.time4j.PlainTime (the time4j library is not in the project's locked
// dependencies): a wall-clock time of day, its hour and minute.
package net.time4j

data class PlainTime(val hour: Int, val minute: Int) {
    companion object {
        @JvmStatic
        fun of(hour: Int, minute: Int): PlainTime = PlainTime(hour, minute)
    }
}
