import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The ad reply is read into elements and their attributes.
 */
public class XmlDocumentTest {
	@Test
	public void elementsComeInDocumentOrderWithTheirAttributes() {
		XmlDocument reply = new XmlDocument("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<ad>\n  <style background-color=\"#102030\"/>\n"
				+ "  <action type='url' data=\"http://ads.test/go?zone=1&amp;ua=a%20b\">Go</action>\n"
				+ "  <render type=\"image\" data=\"http://ads.test/1.png\"><render type = \"text\" data=\"inner\"/></render>\n"
				+ "</ad>");
		XmlNodeList styles = reply.getElementsByTagName("style");
		assertEquals(1, styles.getLength());
		assertEquals("#102030", ((XmlDocument) styles.item(0)).getAttribute("background-color"));
		XmlDocument action = (XmlDocument) reply.getElementsByTagName("action").item(0);
		assertEquals("http://ads.test/go?zone=1&ua=a%20b", action.getAttribute("data"));
		assertEquals("url", action.getAttribute("type"));
		assertEquals("", action.getAttribute("missing"));

		XmlNodeList renders = reply.getElementsByTagName("render");
		assertEquals(2, renders.getLength());
		assertEquals("http://ads.test/1.png", ((XmlDocument) renders.item(0)).getAttribute("data"));
		assertEquals("text", ((XmlDocument) renders.item(1)).getAttribute("type"));
		assertEquals(0, reply.getElementsByTagName("xml").getLength());
		assertEquals(0, new XmlDocument("not xml").getElementsByTagName("ad").getLength());
	}
}
