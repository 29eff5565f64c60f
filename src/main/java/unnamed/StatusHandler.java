/*
 * SAX handler for the ad status document: inside <Top> and <Bottom> it adds the text of each
 * <Name>, <Link> and <Status> to the parser's entries, in document order.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class StatusHandler extends DefaultHandler {

	private AdParser parser;
	private StringBuffer text = new StringBuffer();

	protected StatusHandler(AdParser parser) {
		this.parser = parser;
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("Top")) {
			AdParser.setTopFlag(parser, true);
		} else if (qName.equals("Bottom")) {
			AdParser.setBottomFlag(parser, true);
		}
	}

	public final void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	public final void endElement(String uri, String localName, String qName) {
		if (qName.equals("Top")) {
			AdParser.setTopFlag(parser, false);
		} else if (qName.equals("Bottom")) {
			AdParser.setBottomFlag(parser, false);
		} else if ((AdParser.isTopFlag(parser) || AdParser.isBottomFlag(parser))
				&& (qName.equals("Name") || qName.equals("Link") || qName.equals("Status"))) {
			AdParser.addToEntries(parser, text.toString().trim());
		}
	}
}
