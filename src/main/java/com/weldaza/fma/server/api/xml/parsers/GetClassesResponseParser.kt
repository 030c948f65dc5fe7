package com.weldaza.fma.server.api.xml.parsers

import com.mindbodyonline.domain.Staff
import com.weldaza.fma.model.ClassData
import com.weldaza.fma.model.GetClassesResponse
import org.xmlpull.v1.XmlPullParser
import java.time.LocalDateTime

/** Reads the schedule API's GetClassesResult document: its classes, each with its staff and the member's booking. */
class GetClassesResponseParser : BaseMindBodyResponseParser<GetClassesResponse>() {

    override fun parseCustomField(xmlTag: String, response: GetClassesResponse, parser: XmlPullParser): Boolean {
        if (xmlTag != "Classes") return false
        val classes = mutableListOf<ClassData>()
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.name == "Class") classes += readClass(parser) else skip(parser)
        }
        response.classes = classes
        return true
    }

    private fun readClass(parser: XmlPullParser): ClassData {
        val data = ClassData()
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            when (parser.name) {
                "ID" -> data.id = readText(parser).trim().toLong()
                "ClassScheduleID" -> data.scheduleId = readText(parser).trim().toLong()
                "SiteID" -> data.siteId = readText(parser).trim().toLong()
                "Name" -> data.name = readText(parser)
                "StartDateTime" -> data.startDateTime = LocalDateTime.parse(readText(parser).trim())
                "EndDateTime" -> data.endDateTime = LocalDateTime.parse(readText(parser).trim())
                "IsCanceled" -> data.isCanceled = readText(parser).trim().toBoolean()
                "IsAvailable" -> data.isAvailable = readText(parser).trim().toBoolean()
                "IsWaitlistAvailable" -> data.isWaitlistAvailable = readText(parser).trim().toBoolean()
                "MaxCapacity" -> data.maxCapacity = parseInt(readText(parser), 0)
                "TotalBooked" -> data.totalBooked = parseInt(readText(parser), 0)
                "Substitute" -> data.isSubstitute = readText(parser).trim().toBoolean()
                "Staff" -> data.staff = readStaff(parser)
                "IsEnrolled" -> data.isEnrolled = readText(parser).trim().toBoolean()
                "WaitlistPosition" -> data.waitlistPosition = parseInt(readText(parser), 0)
                "VisitID" -> data.visitId = readText(parser).trim().toLong()
                "Messages" -> data.messages = readStrings(parser)
                "Clients" -> data.clients = readClients(parser)
                else -> skip(parser)
            }
        }
        return data
    }

    private fun readStaff(parser: XmlPullParser): Staff {
        var id = 0L
        var firstName = ""
        var lastName = ""
        while (parser.nextTag() == XmlPullParser.START_TAG) {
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
        while (parser.nextTag() == XmlPullParser.START_TAG) strings += readText(parser)
        return strings
    }

    private fun readClients(parser: XmlPullParser): List<ClassData.ClientData> {
        val clients = mutableListOf<ClassData.ClientData>()
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            var messages: List<String>? = null
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (parser.name == "Messages") messages = readStrings(parser) else skip(parser)
            }
            clients += ClassData.ClientData(messages)
        }
        return clients
    }

    override fun createResponse() = GetClassesResponse()

    override fun getRootTagName() = "GetClassesResult"
}
