/*
 * Turns the schedule API's class list into ClassData objects on the response. The base parser
 * hands tags to parseCustomField, which takes only Classes. readClass puts each plain child
 * element of a Class into a map keyed by tag name and sends Staff, Messages and Clients to their
 * own readers. It then builds the class and its ClassBooking. Every reader loops on nextTag until
 * its element's end tag, so each returns with the parser on that end tag.
 */
package com.weldaza.fma.server.api.xml.parsers

import com.mindbodyonline.domain.Staff
import com.weldaza.fma.model.ClassBooking
import com.weldaza.fma.model.ClassData
import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.GetClassesResponse
import org.xmlpull.v1.XmlPullParser
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/** Reads the schedule API's GetClassesResult document: its classes, each with its staff and the member's booking. */
class GetClassesResponseParser : BaseMindBodyResponseParser<GetClassesResponse>() {

    override fun parseCustomField(xmlTag: String, response: GetClassesResponse, parser: XmlPullParser): Boolean {
        // Returning false leaves every other tag to the base parser.
        if (xmlTag != "Classes") return false
        val classes = mutableListOf<ClassData>()
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // Children other than Class are skipped and add nothing to the list.
            if (parser.name == "Class") classes += readClass(parser) else skip(parser)
        }
        response.classes = classes
        return true
    }

    private fun readClass(parser: XmlPullParser): ClassData {
        val fields = mutableMapOf<String, String>()
        var staff: Staff? = null
        var messages: List<String>? = null
        var clients: List<ClassData.Client>? = null
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // Plain elements are stored trimmed under their tag, and a repeated tag keeps its last
            // text; Location is skipped.
            when (val tag = parser.name) {
                "Staff" -> staff = readStaff(parser)
                "Messages" -> messages = readStrings(parser)
                "Clients" -> clients = readClients(parser)
                "Location" -> skip(parser)
                else -> fields[tag] = readText(parser).trim()
            }
        }
        // String?.toBoolean is true only for "true" in any letter case, so a missing or other
        // value gives false.
        fun flag(tag: String) = fields[tag].toBoolean()
        fun number(tag: String) = parseInt(fields[tag].orEmpty(), 0)
        // StartDateTime and ID are required: getValue throws when either is absent, and the start
        // must be an ISO local date-time with no offset.
        val start = LocalDateTime.parse(fields.getValue("StartDateTime"))
        // The start is placed in the device's default zone to make the Date, while the booking
        // keeps the LocalDateTime itself.
        return ClassData(
            fields.getValue("ID").toLong(),
            Date.from(start.atZone(ZoneId.systemDefault()).toInstant()),
            ClassDescription(fields["Name"].orEmpty()),
            messages,
            clients,
        ).apply {
            // Missing numeric ids become 0, and a missing EndDateTime falls back to the start, so
            // such a class has no length.
            booking = ClassBooking(
                scheduleId = fields["ClassScheduleID"]?.toLong() ?: 0,
                siteId = fields["SiteID"]?.toLong() ?: 0,
                start = start,
                end = fields["EndDateTime"]?.let(LocalDateTime::parse) ?: start,
                isCanceled = flag("IsCanceled"),
                isAvailable = flag("IsAvailable"),
                isWaitlistAvailable = flag("IsWaitlistAvailable"),
                maxCapacity = number("MaxCapacity"),
                totalBooked = number("TotalBooked"),
                isSubstitute = flag("Substitute"),
                staff = staff,
                isEnrolled = flag("IsEnrolled"),
                waitlistPosition = number("WaitlistPosition"),
                visitId = fields["VisitID"]?.toLong() ?: 0,
            )
        }
    }

    private fun readStaff(parser: XmlPullParser): Staff {
        var id = 0L
        var firstName = ""
        var lastName = ""
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // Only the ID is trimmed and parsed, so a non-numeric ID throws; the names keep any
            // surrounding whitespace.
            when (parser.name) {
                "ID" -> id = readText(parser).trim().toLong()
                "FirstName" -> firstName = readText(parser)
                "LastName" -> lastName = readText(parser)
                else -> skip(parser)
            }
        }
        return Staff(id, firstName, lastName)
    }

    private fun readStrings(parser: XmlPullParser): List<String> {
        val strings = mutableListOf<String>()
        // Every child's text is taken, whatever its tag name.
        while (parser.nextTag() == XmlPullParser.START_TAG) strings += readText(parser)
        return strings
    }

    private fun readClients(parser: XmlPullParser): List<ClassData.Client> {
        val clients = mutableListOf<ClassData.Client>()
        // Each child of Clients counts as one client, whatever its name; only its Messages are
        // kept, and a client without them gets null.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            var messages: List<String>? = null
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.name == "Messages") messages = readStrings(parser) else skip(parser)
            }
            clients += ClassData.Client(messages)
        }
        return clients
    }

    override fun createResponse() = GetClassesResponse()

    override fun getRootTagName() = "GetClassesResult"
}
