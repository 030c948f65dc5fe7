/*
 * Robolectric tests of the screen that lists pricing options for sale. Each test signs in and
 * opens BuyActivity with one extra that says what the list is for: a category, a class, an
 * appointment or an enrollment. It then waits until an expected text is shown, reading View and
 * Compose texts alike. Choosing an option is checked through the intent that BuyActivity starts
 * for the checkout.
 */
package com.weldaza.fma.views.fragments

import android.content.Intent
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.weldaza.centralymca.R
import androidx.core.os.bundleOf
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.fma.awaitUntil
import com.weldaza.fma.feature.buy.BuyActivity
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.views.POSCheckoutActivity
import com.weldaza.fma.views.clickComposeText
import com.weldaza.fma.views.shownTexts
import com.weldaza.fma.views.signIn
import host.ApiServer
import java.time.LocalDate
import java.time.LocalDateTime
import mapper.CategoryArgs
import model.CategoryItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class POSServicesFragmentTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, which stop()
     * ends afterwards.
     */
    private val api = ApiServer.start()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() = api.stop()

    /**
     * bundleOf accepts only types a Bundle can hold, such as Parcelable or Serializable values,
     * and throws IllegalArgumentException for any other type.
     */
    private fun open(key: String, value: Any): BuyActivity {
        signIn()
        val intent = Intent(app, BuyActivity::class.java).putExtras(bundleOf(key to value))
        return Robolectric.buildActivity(BuyActivity::class.java, intent).setup().get()
    }

    private fun category(id: Long, name: String) = CategoryArgs.create(CategoryItem(id, name, null), app, null)

    @Test
    fun `a category lists its pricing options and choosing one opens the checkout`() {
        val activity = open("posServicesFragment_ARG_CATEGORY", category(1, "Class Passes"))
        // The options appear only after the screen is set up, so the test waits for one option's
        // text before it reads all the texts.
        awaitUntil { "10 Class Pack" in activity.shownTexts() }
        val texts = activity.shownTexts()
        // Prices, session counts and labels such as DEAL are separate texts from the option names.
        // The check ignores their order.
        assertTrue(listOf("Drop-in Class", "$120.00", "10 sessions", "Intro Week Unlimited", "DEAL").all { it in texts })
        assertTrue(activity.findViewById<SwipeRefreshLayout>(R.id.pos_services_refresh).isEnabled)

        activity.clickComposeText("10 Class Pack")
        // nextStartedActivityForResult is null unless the click started an activity for a result,
        // and reading intent would then throw.
        val checkout = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(POSCheckoutActivity::class.java.name, checkout.component!!.className)
        // The chosen option travels as a JSON string, and only its id field is checked, as a
        // substring.
        assertTrue(checkout.getStringExtra("ShoppingCart.ARG_SERVICE")!!.contains("\"id\":12"))
    }

    @Test
    fun `a class, an appointment or an enrollment lists the options that pay for it`() {
        val yoga = ClassTypeObject(30101, 301, "Morning Yoga", LocalDateTime.of(2026, 12, 10, 7, 0))
        val forClass = open("posServicesFragment_ARG_CLASS", yoga)
        awaitUntil { "Drop-in Class" in forClass.shownTexts() }
        assertTrue("Morning Yoga" in forClass.shownTexts())
        assertFalse("Swim Lessons Series" in forClass.shownTexts())

        val training = Appointment(501, "Personal Training", LocalDateTime.of(2026, 12, 11, 9, 0))
        val forAppointment = open("posServicesFragment_ARG_APPOINTMENT", training)
        awaitUntil { "Personal Training Session" in forAppointment.shownTexts() }

        val swim = ClassSchedule(701, "Swim Lessons Series", LocalDate.of(2027, 1, 4))
        val forEnrollment = open("posServicesFragment_ARG_ENROLLMENT", swim)
        awaitUntil { "$80.00" in forEnrollment.shownTexts() }
    }

    @Test
    fun `filtering the options keeps those the list was given`() {
        val activity = open("posServicesFragment_ARG_CATEGORY", category(1, "Class Passes"))
        awaitUntil { "10 Class Pack" in activity.shownTexts() }
        val adapter = activity.findViewById<RecyclerView>(R.id.pos_services_list).adapter!!
        val shown = adapter.itemCount
        var filtered = false
        (adapter as Filterable).filter.filter("") { filtered = true }
        awaitUntil { filtered }
        assertEquals(shown, adapter.itemCount)
    }

    @Test
    fun `pricing the location doesn't sell in the app says so`() {
        val activity = open("posServicesFragment_ARG_CATEGORY", category(5, "Livestream"))
        // This wait is the test's only check: category 5 gets this message instead of a list of
        // options.
        awaitUntil { "Livestream pricing isn't available in the app" in activity.shownTexts() }
    }
}
