package xmlparsing;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Base of the XML API's response parsers: a subclass reads one document into a {@code T}; the helpers
 * read an element's text, a number, or step over an element it doesn't know.
 */
public abstract class BaseXmlParser<T> {

    public abstract T parse(XmlPullParser parser) throws Exception;

    /** The text of the element the parser is on (empty if it has none); leaves the parser on its end tag. */
    protected String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.nextTag();
        }
        return text;
    }

    /** {@code value} as an int, or {@code fallback} if it isn't one. */
    protected int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Steps over the element the parser is on, with everything inside it; leaves the parser on its end tag. */
    protected void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, null);
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    break;
            }
        }
    }
}
