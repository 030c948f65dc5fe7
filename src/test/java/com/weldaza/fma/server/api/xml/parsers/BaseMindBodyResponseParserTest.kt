/*
 * Tests the shared parsing in BaseMindBodyResponseParser through a minimal subclass. The subclass
 * supplies the response object with createResponse, names the expected root tag with
 * getRootTagName, and claims only ClassName in parseCustomField. The tests expect the base class
 * to fill in status, error code, detail level, message and paging itself. They cover a successful
 * document, an error document whose count is not a number, and a document whose root belongs to a
 * different call.
 */
package com.weldaza.fma.server.api.xml.parsers

import android.util.Xml
import com.weldaza.centralymca.R
import com.weldaza.fma.model.BaseMindBodyResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class BaseMindBodyResponseParserTest {
    /** A GetClasses-shaped parser that keeps the class names it finds. */
    private class ClassesParser : BaseMindBodyResponseParser<BaseMindBodyResponse>() {
        /**
         * Collects the text of every ClassName tag handed to the subclass, in document order.
         */
        val classNames = mutableListOf<String>()

        override fun parseCustomField(xmlTag: String, response: BaseMindBodyResponse, parser: XmlPullParser): Boolean {
            // Returning false reports the tag as not handled by this subclass.
            if (xmlTag != "ClassName") return false
            classNames += readText(parser)
            return true
        }

        override fun createResponse() = BaseMindBodyResponse()

        override fun getRootTagName() = "GetClassesResult"
    }

    /**
     * nextTag() moves the pull parser onto the root start tag before parse is called, so parsing
     * begins at the root element.
     */
    private fun parse(parser: ClassesParser, xml: String): BaseMindBodyResponse =
        parser.parse(Xml.newPullParser().apply { setInput(xml.reader()); nextTag() })

    @Test
    fun `the common status and paging tags are read for a subclass`() {
        val parser = ClassesParser()
        val response = parse(
            parser,
            """<GetClassesResult><Status>Success</Status><ErrorCode>200</ErrorCode><XMLDetail>Full</XMLDetail>
              <ResultCount>42</ResultCount><CurrentPageIndex>1</CurrentPageIndex><TotalPageCount>3</TotalPageCount>
              <Classes><Class><ID>7</ID></Class></Classes><ClassName>Morning Yoga</ClassName></GetClassesResult>""",
        )

        assertTrue(response.isSuccess)
        assertEquals("200", response.errorCode)
        assertEquals(BaseMindBodyResponse.XML_DETAIL_FULL, response.xmlDetail)
        // The paging tags come back as ints in document order: 42, 1 and 3.
        assertEquals(listOf(42, 1, 3), listOf(response.resultCount, response.currentPageIndex, response.totalPageCount))
        // The nested Classes block sits before ClassName, yet ClassName is still collected. So the
        // nested elements are passed over without losing the tag after them.
        assertEquals(listOf("Morning Yoga"), parser.classNames)
    }

    @Test
    fun `an error status gives the default humanized message`() {
        val response = parse(
            ClassesParser(),
            """<GetClassesResult><Status>InvalidParameters</Status><ErrorCode>201</ErrorCode>
              <Message>Invalid date range.</Message><ResultCount>none</ResultCount></GetClassesResult>""",
        )

        assertFalse(response.isSuccess)
        assertEquals("Invalid date range.", response.message)
        // A non-numeric ResultCount such as "none" yields 0 rather than an exception.
        assertEquals(0, response.resultCount)
        // The InvalidParameters status with code 201 gets the default humanized resource, which
        // the next line resolves to an empty string.
        assertEquals(R.string.empty_message, response.humanizedMessageResource)
        assertEquals("", RuntimeEnvironment.getApplication().getString(response.humanizedMessageResource))
    }

    @Test(expected = org.xmlpull.v1.XmlPullParserException::class)
    fun `a document of another response is refused`() {
        // The root is GetStaffResult, not the GetClassesResult that getRootTagName names, so
        // parsing throws XmlPullParserException.
        parse(ClassesParser(), "<GetStaffResult><Status>Success</Status></GetStaffResult>")
    }
}
