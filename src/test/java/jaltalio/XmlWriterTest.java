package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class XmlWriterTest {

	@Test
	void writesWellFormedEscapedXml() throws Exception {
		StringWriter out = new StringWriter();
		XmlWriter xml = new XmlWriter(out, true);
		xml.startTag2("Differences");
		xml.startTag2("Difference");
		xml.addAttribute2("path", "a<\"b\">&c");
		xml.addText("x < y & 'z'\u0001\uD83D\uDE00");
		xml.endTag2();
		xml.startTag2("Empty");
		xml.endTag2();
		xml.endTag2();

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)));
		assertEquals("a<\"b\">&c", doc.getDocumentElement().getElementsByTagName("Difference").item(0)
				.getAttributes().getNamedItem("path").getNodeValue());
		assertEquals("x < y & 'z'?\uD83D\uDE00", doc.getElementsByTagName("Difference").item(0).getTextContent().trim());
		assertThrows(IllegalStateException.class, () -> xml.startTag2("After"));
	}

	@Test
	void rejectsRepeatedAttributeAndEndWithoutStart() {
		XmlWriter xml = new XmlWriter(new StringWriter(), false);
		assertThrows(IllegalStateException.class, xml::endTag2);
		xml.startTag2("a");
		xml.addAttribute2("k", "1");
		assertThrows(IllegalArgumentException.class, () -> xml.addAttribute2("k", "2"));
	}
}
