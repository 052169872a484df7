import java.util.Vector;

/**
 * Elements found by XmlDocument.getElementsByTagName, in document order.
 */
public final class XmlNodeList {
	private Vector nodes = new Vector();

	void add(XmlDocument node) {
		nodes.addElement(node);
	}

	public final int getLength() {
		return nodes.size();
	}

	public final Object item(int index) {
		return nodes.elementAt(index);
	}
}
