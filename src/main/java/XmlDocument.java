import java.util.Hashtable;
import java.util.Vector;

/**
 * A small XML reader for the ad server's reply. The document and each of its elements are
 * XmlDocument nodes holding a tag name, attributes and child elements. Text between tags, the
 * <?xml ...?> line, comments and declarations are skipped.
 */
public final class XmlDocument {
	private String name = "";
	private Hashtable attributes = new Hashtable();
	private Vector children = new Vector();

	private XmlDocument() {
	}

	/**
	 * Parses the whole text; its top-level elements become this document's children.
	 */
	public XmlDocument(String xml) {
		Vector open = new Vector();
		open.addElement(this);
		int pos = xml.indexOf('<');
		while (pos >= 0) {
			int end = xml.indexOf('>', pos);
			if (end < 0) {
				break;
			}
			String tag = xml.substring(pos + 1, end);
			if (tag.startsWith("/")) {
				if (open.size() > 1) {
					open.removeElementAt(open.size() - 1);
				}
			} else if (!tag.startsWith("?") && !tag.startsWith("!")) {
				boolean closed = tag.endsWith("/");
				if (closed) {
					tag = tag.substring(0, tag.length() - 1);
				}
				XmlDocument element = parseTag(tag.trim());
				((XmlDocument) open.lastElement()).children.addElement(element);
				if (!closed) {
					open.addElement(element);
				}
			}
			pos = xml.indexOf('<', end);
		}
	}

	/**
	 * Reads the tag name and its name="value" (or name='value') attributes.
	 */
	private static XmlDocument parseTag(String tag) {
		int i = 0;
		while (i < tag.length() && !isSpace(tag.charAt(i))) {
			i++;
		}
		XmlDocument element = new XmlDocument();
		element.name = tag.substring(0, i);
		while (true) {
			int eq = tag.indexOf('=', i);
			if (eq < 0 || eq + 1 >= tag.length()) {
				break;
			}
			String key = tag.substring(i, eq).trim();
			int quote = eq + 1;
			while (quote < tag.length() && isSpace(tag.charAt(quote))) {
				quote++;
			}
			char mark = tag.charAt(quote);
			int close = tag.indexOf(mark, quote + 1);
			if (close < 0) {
				break;
			}
			element.attributes.put(key, decode(tag.substring(quote + 1, close)));
			i = close + 1;
		}
		return element;
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	/**
	 * Replaces the five predefined entities, &amp; last.
	 */
	private static String decode(String value) {
		value = replace(value, "&lt;", "<");
		value = replace(value, "&gt;", ">");
		value = replace(value, "&quot;", "\"");
		value = replace(value, "&apos;", "'");
		return replace(value, "&amp;", "&");
	}

	private static String replace(String text, String from, String to) {
		StringBuffer out = new StringBuffer();
		int start = 0;
		int at;
		while ((at = text.indexOf(from, start)) >= 0) {
			out.append(text.substring(start, at)).append(to);
			start = at + from.length();
		}
		return out.append(text.substring(start)).toString();
	}

	/**
	 * All elements of that name below this node, in document order.
	 */
	public final XmlNodeList getElementsByTagName(String tagName) {
		XmlNodeList list = new XmlNodeList();
		collect(tagName, list);
		return list;
	}

	private void collect(String tagName, XmlNodeList list) {
		for (int i = 0; i < children.size(); i++) {
			XmlDocument child = (XmlDocument) children.elementAt(i);
			if (child.name.equals(tagName)) {
				list.add(child);
			}
			child.collect(tagName, list);
		}
	}

	/**
	 * The attribute's value, or "" when the element has none of that name.
	 */
	public final String getAttribute(String attributeName) {
		String value = (String) attributes.get(attributeName);
		return value == null ? "" : value;
	}
}
