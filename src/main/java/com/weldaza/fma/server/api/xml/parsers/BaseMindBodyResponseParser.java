/*
 * Reads a response from an XmlPullParser that must already sit on the root start tag.
 * createResponse supplies the object to fill, and each child element updates one base field
 * through its setter. Any other element goes to the subclass through parseCustomField, or is
 * skipped if the subclass declines it. Parsing finishes by confirming the matching root end tag.
 * Subclasses plug in through three hooks: the root tag name, the response factory and custom-field
 * handling.
 */
package com.weldaza.fma.server.api.xml.parsers;

import com.weldaza.fma.model.BaseMindBodyResponse;

import org.xmlpull.v1.XmlPullParser;

import xmlparsing.BaseXmlParser;

public abstract class BaseMindBodyResponseParser<T extends BaseMindBodyResponse> extends BaseXmlParser<T> {


    @Override
    public T parse(XmlPullParser parser) throws Exception {
        // This throws unless the current event is a start tag named getRootTagName(); the null
        // namespace matches any namespace.
        parser.require(XmlPullParser.START_TAG, null, getRootTagName());
        T response = createResponse();
        // nextTag skips whitespace and returns END_TAG once the root closes, which ends the loop.
        // Each branch must leave the parser on its element's end tag so the next call reaches the
        // following sibling.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String xmlTag = parser.getName();
            switch (xmlTag) {
                case "ErrorCode":
                    response.setErrorCode(readText(parser));
                    break;
                case "Status":
                    response.setStatus(readText(parser));
                    break;
                case "Message":
                    response.setMessage(readText(parser));
                    break;
                case "TotalPageCount":
                    // Paging values go through parseInt with 0 as the second argument, the same
                    // value the int fields hold when the tag is absent.
                    response.setTotalPageCount(parseInt(readText(parser), 0));
                    break;
                case "ResultCount":
                    response.setResultCount(parseInt(readText(parser), 0));
                    break;
                case "CurrentPageIndex":
                    response.setCurrentPageIndex(parseInt(readText(parser), 0));
                    break;
                case "XMLDetail":
                    response.setXmlDetail(readText(parser));
                    break;
                default:
                    // When parseCustomField returns true, it must already have consumed the whole
                    // element, or the loop falls out of step.
                    if (!parseCustomField(xmlTag, response, parser)) {
                        // Skip if it isn't a custom field
                        skip(parser);
                    }
                    break;
            }

        }
        // This confirms that the loop stopped on this element's own end tag and not on some other
        // tag.
        parser.require(XmlPullParser.END_TAG, null, getRootTagName());
        return response;
    }

    protected abstract boolean parseCustomField(String xmlTag, T response, XmlPullParser parser) throws Exception;

    protected abstract T createResponse();

    public abstract String getRootTagName();
}
