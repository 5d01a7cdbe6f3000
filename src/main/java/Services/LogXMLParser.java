package Services;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A log record as XML: a flat list of tags inside one record element, e.g.
 * &lt;record&gt;&lt;class&gt;0&lt;/class&gt;&lt;localizedMessage&gt;...&lt;/localizedMessage&gt;&lt;/record&gt;.
 * The tag "type" is the message type text and "class" its level (0 info .. 4 dead).
 */
public class LogXMLParser {

	private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	private LinkedHashMap tags = new LinkedHashMap();

	public LogXMLParser() {
	}

	public LogXMLParser(String xml) {
		Matcher m = TAG.matcher(xml == null ? "" : xml);
		while (m.find()) {
			tags.put(m.group(1), unescape(m.group(2)));
		}
	}

	public String getTagValue(String tag) {
		return (String) tags.get(tag);
	}

	public void setTagValue(String tag, String value) {
		tags.put(tag, value);
	}

	public String getMessageType() {
		return getTagValue("type");
	}

	/**
	 * The level of the record, or -1 when it has none.
	 */
	public int getMessageClass() {
		try {
			return Integer.parseInt(getTagValue("class").trim());
		} catch (Exception ex) {
			return -1;
		}
	}

	public String getXML() {
		StringBuffer xml = new StringBuffer("<record>");
		for (Iterator it = tags.keySet().iterator(); it.hasNext();) {
			String tag = (String) it.next();
			xml.append("<").append(tag).append(">").append(escape(getTagValue(tag))).append("</").append(tag).append(">");
		}
		return xml.append("</record>").toString();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
