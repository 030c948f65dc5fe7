/*
 * Builds and posts the app's reminder notifications on one channel. Each public method formats its
 * title and text from string resources and passes them to notify. notify creates the channel, adds
 * a tap action that opens the app, and posts under a fixed id, so cancelNotifications can remove
 * it by that same id.
 */
package com.weldaza.fma.geofence

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.weldaza.centralymca.R
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReviewEvent
import java.text.DateFormat

/**
 * Posts the app's reminders. The app shows one notification at a time, under the id
 * `R.string.bma_app_name`: a newer one replaces it, and cancelling removes it.
 */
object NotificationFactory {

    enum class NotificationType { NEW_CHECKIN }

    private const val CHANNEL_ID = "reminders"

    /** After a booked class or appointment: asks the member to review it. */
    @JvmStatic
    fun showReviewNotification(context: Context, event: ReviewEvent) {
        notify(
            context,
            context.getString(R.string.review_notification_title, event.description),
            context.getString(R.string.review_notification_text),
        )
    }

    /** Before a booked visit: reminds the member to check in. */
    @JvmStatic
    fun showVisitNotification(context: Context, visit: Visit, type: NotificationType) {
        when (type) {
            // The start time is formatted in the device's short time style for its default locale.
            NotificationType.NEW_CHECKIN -> notify(
                context,
                context.getString(R.string.checkin_notification_title),
                context.getString(
                    R.string.checkin_notification_text,
                    visit.name,
                    DateFormat.getTimeInstance(DateFormat.SHORT).format(visit.startDateTime),
                ),
            )
        }
    }

    @JvmStatic
    fun cancelNotifications(context: Context) {
        // Does nothing when the notification service is unavailable.
        context.getSystemService(NotificationManager::class.java)?.cancel(R.string.bma_app_name)
    }

    private fun notify(context: Context, title: String, text: String) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        // The channel is created on every post. Creating a channel that already exists does not
        // change its importance or the user's settings for it.
        manager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.reminders_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT,
            ),
        )
        // When the package has no launch intent, the notification has no tap action.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        manager.notify(R.string.bma_app_name, notification)
    }
}
