package logging

import android.util.Log

/** The app's log: Android's log under the tag "FMA", messages formatted as String.format does. */
object Logger {
    private const val TAG = "FMA"

    @JvmStatic
    fun debug(message: String, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty()) message else message.format(*args))
    }

    @JvmStatic
    fun error(throwable: Throwable?, message: String) {
        Log.e(TAG, message, throwable)
    }
}
