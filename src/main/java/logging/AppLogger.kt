package logging

import android.util.Log

/** The app's log. */
object AppLogger {
    private const val TAG = "FMA"

    fun error(throwable: Throwable?, message: String) {
        Log.e(TAG, message, throwable)
    }
}
