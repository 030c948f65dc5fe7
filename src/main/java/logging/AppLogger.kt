/*
 * Writes to Android's Log under the FMA tag, except where a caller gives its own tag.
 */
package logging

import android.util.Log

/** The app's log. */
object AppLogger {
    private const val TAG = "FMA"

    fun error(throwable: Throwable?, message: String) {
        Log.e(TAG, message, throwable)
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Logs at info level under the caller's tag instead of FMA.
     */
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    /**
     * d and debug both log at debug level; log and info both log at info level.
     */
    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    /** The log under [tag]. */
    fun tag(tag: String) = Tagged(tag)

    /**
     * Logs errors under a fixed caller tag.
     */
    class Tagged(private val tag: String) {
        fun error(throwable: Throwable?, message: String) {
            Log.e(tag, message, throwable)
        }
    }
}
