/*
 * A vertical header that shows a title and subtitle for what a checkout books. Each initWith
 * method turns its class, appointment or schedule into HeaderContent through HeaderFactory and
 * passes it to show. show inflates the layout on first use, so callers need not call inflate
 * first. Calling several init methods in turn just overwrites the two texts.
 */
package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.mindbodyonline.domain.ClassTypeObject
import com.weldaza.centralymca.R
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import header.HeaderContent
import header.HeaderFactory

/** The checkout's header: the class, appointment or enrollment the purchase books. */
class BookAndBuyHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var title: TextView? = null
    private var subtitle: TextView? = null

    init {
        orientation = VERTICAL
    }

    /** Lays out the header's views, once. */
    fun inflate() {
        // title is set only after a finished inflate, so it also serves as the flag that stops the
        // layout from being added twice.
        if (title != null) return
        LayoutInflater.from(context).inflate(R.layout.view_book_and_buy_header, this, true)
        title = findViewById(R.id.header_title)
        subtitle = findViewById(R.id.header_subtitle)
    }

    fun initWithClass(classType: ClassTypeObject) = show(HeaderFactory.fromClassType(classType, context))

    fun initWithAppointment(appointment: Appointment) = show(HeaderFactory.fromAppointment(appointment, context))

    fun initWithEnrollment(schedule: ClassSchedule) = show(HeaderFactory.fromSchedule(schedule, context))

    private fun show(content: HeaderContent) {
        inflate()
        // The ?. calls skip a text whose view findViewById did not find.
        title?.text = content.title
        subtitle?.text = content.subtitle
    }
}
