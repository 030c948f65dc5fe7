// Stand-in for Time4J's net.time4j.PlainTime: the real time4j-base fails its static start-up under
// Robolectric (it reads its jar's code-source location, which the sandbox class loader leaves null).
// A wall-clock time of day, its hour and minute.
package net.time4j

data class PlainTime(val hour: Int, val minute: Int) {
    companion object {
        @JvmStatic
        fun of(hour: Int, minute: Int): PlainTime = PlainTime(hour, minute)
    }
}
