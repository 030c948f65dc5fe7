/*
 * Checks AlarmScheduler through Robolectric's shadow AlarmManager and NotificationManager. There
 * are two kinds of alarm. Class review reminders are set as RTC_WAKEUP alarms 5 minutes after the
 * class ends and are removed by cancelReview. Visit check-in alarms are set as RTC alarms ahead of
 * the start, by a lead time read from the gym settings. Firing an alarm sends its PendingIntent
 * and idles the main looper so the receiver posts its notification, which the tests then read.
 * Review alarms appear on another thread, so they are polled. Check-in alarms are asserted
 * straight after scheduling.
 */
package com.weldaza.fma.util

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.preference.PreferenceManager
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReviewEvent.ReviewEventType
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm

@RunWith(RobolectricTestRunner::class)
class AlarmSchedulerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The same member id is passed when scheduling and when cancelling the review.
     */
    private val member = IdentityUserId("u-401")

    /** Review alarms are set on a thread of their own: waits until [done] holds. */
    private fun awaitAlarms(done: (List<ScheduledAlarm>) -> Boolean): List<ScheduledAlarm> {
        val until = System.currentTimeMillis() + 5_000
        while (!done(alarms.scheduledAlarms) && System.currentTimeMillis() < until) Thread.sleep(10)
        return alarms.scheduledAlarms.also { assertTrue("alarms: $it", done(it)) }
    }

    private fun fire(alarm: ScheduledAlarm) {
        // operation is the alarm's PendingIntent. send() delivers it, and idling the main looper
        // lets the receiver run and post.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Seconds and milliseconds are zeroed, so the result is a whole minute: 120 from 10:15:42.500
     * gives 12:15:00.000. That keeps the trigger-time arithmetic in the tests exact.
     */
    private fun minutesFromNow(minutes: Int): Date =
        Calendar.getInstance().apply { add(Calendar.MINUTE, minutes); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.time

    /**
     * single() fails unless exactly one notification is posted.
     */
    private val posted: Notification get() = notifications.allNotifications.single()

    @Test
    fun `a booked class's review reminder fires 5 minutes after it ends, and cancelling the visit cancels it`() {
        val end = minutesFromNow(120)
        AlarmScheduler.scheduleClassReview(app, 30100, 201, "Morning Yoga", end, member)
        val alarm = awaitAlarms { it.size == 1 }.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // 5 * 60_000 ms is 5 minutes, so a class ending at 12:15 gives a trigger time of 12:20.
        assertEquals(end.time + 5 * 60_000, alarm.triggerAtTime)

        fire(alarm)
        assertEquals("How was Morning Yoga?", posted.extras.getString(Notification.EXTRA_TITLE))

        // cancelReview is given the same type, ids, name, end time and member as the scheduling
        // call.
        AlarmScheduler.cancelReview(app, ReviewEventType.CLASS, 30100, 201, "Morning Yoga", end, member)
        awaitAlarms { it.isEmpty() }
    }

    @Test
    fun `a visit's check-in alarm is set 10 minutes before it and fires the check-in notification`() {
        val start = minutesFromNow(90)
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(30102, "Spin Express", start, false))
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.RTC, alarm.type)
        // With no gym settings stored, the lead is 10 minutes: a start at 11:45 gives an alarm at
        // 11:35.
        assertEquals(start.time - 10 * 60_000, alarm.triggerAtTime)

        fire(alarm)
        assertEquals("Time to check in", posted.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(posted.extras.getString(Notification.EXTRA_TEXT)!!.startsWith("Spin Express starts at "))
    }

    @Test
    fun `cancelAllGeofenceAlarms cancels every saved check-in alarm and the notification`() {
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(30102, "Spin Express", minutesFromNow(90), false))
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(30301, "Aqua Fit", minutesFromNow(600), false))
        // Two visits with different ids produce two separate alarms.
        assertEquals(2, alarms.scheduledAlarms.size)
        // Firing one alarm posts a notification, so the cancel below can be checked to clear it
        // too.
        fire(alarms.scheduledAlarms.first())

        AlarmScheduler.cancelAllGeofenceAlarms(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(notifications.allNotifications.isEmpty())
        // a later visit's alarm starts a new list
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(30303, "Aqua Fit", minutesFromNow(700), false))
        // After a cancel-all, an alarm scheduled later is still found and removed by the next
        // cancel-all.
        AlarmScheduler.cancelAllGeofenceAlarms(app)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun `the check-in lead time comes from the gym's settings, and shrinks to the time left`() {
        // commit() writes the settings synchronously, so the 30-minute lead is stored before
        // either visit is scheduled.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("AppSettingsHolder.CONFIG", """{"settings":{"selfCheckInAlarmMin":30}}""").commit()
        val later = minutesFromNow(120)
        // Only 20 minutes are left here, which is less than the 30-minute lead.
        val soon = minutesFromNow(20)
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(1, "Later", later, false))
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(2, "Soon", soon, false))
        // Sorting by trigger time, latest first, puts the 120-minute visit's alarm first whatever
        // order the shadow lists them in.
        val (laterAlarm, soonAlarm) = alarms.scheduledAlarms.sortedByDescending { it.triggerAtTime }
        // 120 − 30 means the alarm is set for 90 minutes from now.
        assertEquals(later.time - 30 * 60_000, laterAlarm.triggerAtTime)
        val now = System.currentTimeMillis()
        // The lead shrinks to the time left, so the Soon alarm falls at about now. The ±1 minute
        // window absorbs the time the test itself takes.
        assertTrue(soonAlarm.triggerAtTime in now - 60_000..now + 60_000)
    }

    @Test
    fun `no check-in alarm for a visit that has started or whose time is not set`() {
        // Negative minutes put the start 5 minutes in the past.
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(1, "Started", minutesFromNow(-5), false))
        // Passing true as the last Visit argument is the case the test name calls time not set.
        AlarmScheduler.scheduleGeofenceAlarm(app, Visit(2, "TBD", minutesFromNow(60), true))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
