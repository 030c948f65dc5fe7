/*
 * Robolectric tests of two list adapters. NotificationAdapter is fed push messages that
 * GetPushMessagesRequest fetches from the ApiServer. ClassMessageAdapter is fed hand-built results
 * of booking several classes. Each adapter is set on a list view that becomes the content of a
 * plain activity, and the tests read row views by id. The private await idles the main looper
 * until a request's callback has filled a variable, which is how results that arrive later reach
 * the test.
 */
package com.weldaza.fma.views.fragments.adapters

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.weldaza.centralymca.R
import com.weldaza.fma.model.ClassData
import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.GCMMessage
import host.ApiServer
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import requests.GetPushMessagesRequest

/** The message lists' screens are not in the build yet: each adapter is shown in a plain activity's list. */
@RunWith(RobolectricTestRunner::class)
class MessageListsTest {
    private val api = ApiServer.start()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = api.stop()

    /**
     * Polls every 10 ms, idling the main looper so that posted callbacks, such as a request's
     * listeners, get to run. After 5 seconds it stops polling, and the final !! throws
     * NullPointerException if the value is still null.
     */
    private fun <T> await(value: () -> T?): T {
        val until = System.currentTimeMillis() + 5_000
        while (value() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value()!!
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun `the member's push messages are listed with date, time ago, location and text`() {
        var messages: List<GCMMessage>? = null
        // The error listener rethrows, so a failed request fails loudly instead of leaving
        // messages null until the wait times out.
        GetPushMessagesRequest("401", { messages = it }, { throw it }).execute()
        val list = ListView(activity).apply { adapter = NotificationAdapter(activity, await { messages }) }
        activity.setContentView(list)
        // populateItems lays the list out, so its rows exist as children that getChildAt can
        // return.
        shadowOf(list).populateItems()

        // Rows follow the server's order: the first message is 45 minutes old, the second 3 days
        // old, and the third is older still.
        val today = list.getChildAt(0)
        assertEquals("Central YMCA Downtown", today.text(R.id.notification_location))
        assertEquals("Morning Yoga moves to Studio B tomorrow.", today.text(R.id.notification_message))
        assertEquals("45 min. ago", today.text(R.id.notification_since))
        assertEquals(
            ContextCompat.getColor(activity, R.color.notificationLabelTimeAgo),
            today.findViewById<TextView>(R.id.notification_since).currentTextColor,
        )
        val thisWeek = list.getChildAt(1)
        assertEquals("Central YMCA Westside", thisWeek.text(R.id.notification_location))
        assertEquals("3 days ago", thisWeek.text(R.id.notification_since))
        val older = list.getChildAt(2)
        assertEquals(View.GONE, older.findViewById<View>(R.id.notification_since).visibility)
        // The expected text is built with the platform's long date format for the activity's
        // locale, so it does not depend on a fixed string.
        assertEquals(
            android.text.format.DateFormat.getLongDateFormat(activity).format(messages!![2].dateCreated),
            older.text(R.id.notification_date),
        )
    }

    @Test
    fun `asking for the messages of someone who is not a member fails`() {
        var error: VolleyError? = null
        GetPushMessagesRequest("999", { }, { error = it }).execute()
        // Member 999 is unknown, so the error listener gets a VolleyError whose networkResponse
        // carries status 404.
        assertEquals(404, await { error }.networkResponse.statusCode)
    }

    @Test
    fun `a multi-class booking's results show each class with its state icon and messages`() {
        val booked = ClassData(30100L, Date(), ClassDescription("Morning Yoga"), emptyList(), emptyList())
        val full = ClassData(
            30202L, Date(), ClassDescription("Spin Express"), listOf("The class is full."),
            listOf(ClassData.Client(listOf("Client has no payment for this class"))),
        )
        // This class has a null date and null class-level messages, and its one client message is
        // the only thing shown under it.
        val other = ClassData(30301L, null, ClassDescription("Aqua Fit"), null, listOf(ClassData.Client(listOf("Booking is closed"))))
        val list = ExpandableListView(activity).apply { setAdapter(ClassMessageAdapter(activity, arrayListOf(booked, full, other))) }
        activity.setContentView(list)
        // Group 0 stays collapsed, so the booked class shows only its header row.
        list.expandGroup(1)
        list.expandGroup(2)
        shadowOf(list).populateItems()

        // Flattened rows put a header first, then its children if the group is expanded: 0 is
        // booked, 1 is full, 2 and 3 are full's messages, 4 is other, and 5 is other's message.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        fun iconColor(row: View) = row.findViewById<ImageView>(R.id.stateIcon).imageTintList!!.defaultColor
        assertEquals("Morning Yoga", rows[0].text(R.id.className))
        assertEquals(ContextCompat.getColor(activity, R.color.successAction), iconColor(rows[0]))
        assertEquals("Spin Express", rows[1].text(R.id.className))
        assertEquals(ContextCompat.getColor(activity, R.color.cancelAction), iconColor(rows[1]))
        // Messages are reworded for display. The class-level "The class is full." becomes "This
        // class is full.", and the client's no-payment message becomes the pricing-option hint, in
        // that order. "Booking is closed" is shown unchanged.
        assertEquals(
            listOf("This class is full.", "You need a pricing option to book this class."),
            rows.subList(2, 4).map { (it as TextView).text.toString() },
        )
        // A null date gives an empty date label.
        assertEquals("", rows[4].text(R.id.classDate))
        assertEquals("Booking is closed", (rows[5] as TextView).text.toString())
    }
}
