/*
 * Wraps an XMLStreamWriter and inserts a line break and indentation before every start, empty and
 * end element so nested XML is written one tag per line, forwarding all other calls unchanged. The
 * only state is the currentIndent buffer, which writeStartElement extends by one indentUnit after
 * writing the tag and writeEndElement trims by one unit before writing the end tag, so each tag
 * lands at its element's depth. Whitespace is emitted as character data through the delegate, so
 * it counts as content in mixed elements. Start and end calls must be balanced, and
 * writeEndDocument resets the depth.
 */
package jaltalio;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * <p>A wrapper class for {@link XMLStreamWriter} that adds line breaks and indentation.</p>
 * 
 * <p>Example:</p>
 * 
 * <pre><code>
 * XMLOutputFactory xmlFactory = XMLOutputFactory.newFactory();
 * XMLStreamWriter pxw = null;
 * try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
 * 	pxw = xmlFactory.createXMLStreamWriter(osw);
 * 	XMLStreamWriter iw = new XmlIndentingWriter(pxw, "\n", "  ");
 * 	iw.writeStartDocument();
 * 	iw.writeStartElement("A");
 * 	iw.writeAttribute("id", "1");
 *
 * 	iw.writeStartElement("B");
 * 	iw.writeAttribute("id", "2");
 * 	iw.writeEndElement();  
 *
 * 	iw.writeEmptyElement("C");  
 *
 * 	iw.writeStartElement("D");
 * 	iw.writeEmptyElement("E");  
 * 	iw.writeEndElement();  
 *
 * 	iw.writeEndElement();
 * 	iw.writeEndDocument();
 * } catch (IOException ex) {
 * 	throw new XMLStreamException(ex);
 * } finally {
 * 	if (pxw != null) {
 * 		pxw.close();
 * 	}
 * }
 * </code></pre>
 * 
 * <p>This leads to following file content:</p>
 * 
 * <pre><code>
 * &lt;?xml version="1.0" ?&gt;
 * &lt;A id="1"&gt;
 *   &lt;B id="2"&gt;
 *   &lt;/B&gt;
 *   &lt;C /&gt;
 *   &lt;D&gt;
 *     &lt;E /&gt;
 *   &lt;/D&gt;
 * &lt;/A&gt;
 * </code></pre>
 * 
 */
public class XmlIndentingWriter implements XMLStreamWriter {
	private final XMLStreamWriter delegate;
	private final String newLine;
	private final String indentUnit;
	/**
	 * Holds one indentUnit per currently open element; start calls grow it and end calls shrink
	 * it.
	 */
	private StringBuilder currentIndent = new StringBuilder();
	
	public XmlIndentingWriter(XMLStreamWriter delegate, String newLine, String indentUnit) {
		this.delegate = delegate;
		this.newLine = newLine;
		this.indentUnit = indentUnit;
	}
	
	@Override
	public void writeStartElement(String localName) throws XMLStreamException {
		// Newline and indent go to the delegate as character data, which also closes any pending
		// start tag, so attributes must be written before the next element call.
		delegate.writeCharacters(newLine);
		delegate.writeCharacters(currentIndent.toString());
		delegate.writeStartElement(localName);
		// The unit is added after the tag, so the start tag sits at its parent's depth and its
		// children one unit deeper.
		currentIndent.append(indentUnit);
	}

	@Override
	public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException {
		delegate.writeCharacters(newLine);
		delegate.writeCharacters(currentIndent.toString());
		delegate.writeStartElement(namespaceURI, localName);
		currentIndent.append(indentUnit);
	}

	@Override
	public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		delegate.writeCharacters(newLine);
		delegate.writeCharacters(currentIndent.toString());
		delegate.writeStartElement(prefix, localName, namespaceURI);
		currentIndent.append(indentUnit);
	}

	@Override
	public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException {
		delegate.writeCharacters(newLine);
		delegate.writeCharacters(currentIndent.toString());
		// Empty elements are indented like start elements but leave the depth unchanged because
		// they have no children.
		delegate.writeEmptyElement(namespaceURI, localName);
	}

	@Override
	public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
		delegate.writeCharacters(newLine);
		delegate.writeCharacters(currentIndent.toString());
		delegate.writeEmptyElement(prefix, localName, namespaceURI);
	}

	@Override
	public void writeEmptyElement(String localName) throws XMLStreamException {
		delegate.writeCharacters(newLine);
		delegate.writeCharacters(currentIndent.toString());
		delegate.writeEmptyElement(localName);
	}

	@Override
	public void writeEndElement() throws XMLStreamException {
		// Shrinks the indent before writing so the end tag lines up with its start tag, e.g. with
		// a two-space unit and A and B open, the indent drops from four spaces to two. Calls must
		// be balanced: an end with no open element asks for a negative length and throws.
		currentIndent.setLength(currentIndent.length() - indentUnit.length());
		delegate.writeCharacters(newLine);
		// The end tag always starts a new line, even for an element without children, which gives
		// the separate B start and end lines in the class example.
		delegate.writeCharacters(currentIndent.toString());
		delegate.writeEndElement();
	}

	@Override
	public void writeEndDocument() throws XMLStreamException {
		// Clears the depth because writeEndDocument lets the delegate close any still-open
		// elements without indentation; a final newline is written before it.
		currentIndent.setLength(0);
		delegate.writeCharacters(newLine);
		delegate.writeEndDocument();
	}

	@Override
	public void close() throws XMLStreamException {
		// Closing goes only to the delegate, which under the StAX contract does not close the
		// underlying output stream; that stays with the caller.
		delegate.close();
	}

	@Override
	public void flush() throws XMLStreamException {
		delegate.flush();
	}

	@Override
	public void writeAttribute(String localName, String value) throws XMLStreamException {
		// Attributes and namespaces pass through unchanged and attach to the most recent start
		// element, so they must follow it with no element call in between.
		delegate.writeAttribute(localName, value);
	}

	@Override
	public void writeAttribute(String prefix, String namespaceURI, String localName, String value)
			throws XMLStreamException {
		delegate.writeAttribute(prefix, namespaceURI, localName, value);
	}

	@Override
	public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
		delegate.writeAttribute(namespaceURI, localName, value);
	}

	@Override
	public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
		delegate.writeNamespace(prefix, namespaceURI);
	}

	@Override
	public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException {
		delegate.writeDefaultNamespace(namespaceURI);
	}

	@Override
	public void writeComment(String data) throws XMLStreamException {
		delegate.writeComment(data);
	}

	@Override
	public void writeProcessingInstruction(String target) throws XMLStreamException {
		delegate.writeProcessingInstruction(target);
	}

	@Override
	public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
		delegate.writeProcessingInstruction(target, data);
	}

	@Override
	public void writeCData(String data) throws XMLStreamException {
		delegate.writeCData(data);
	}

	@Override
	public void writeDTD(String dtd) throws XMLStreamException {
		delegate.writeDTD(dtd);
	}

	@Override
	public void writeEntityRef(String name) throws XMLStreamException {
		delegate.writeEntityRef(name);
	}

	@Override
	public void writeStartDocument() throws XMLStreamException {
		// The declaration gets no line break after it; the first start element's newline separates
		// it from the root.
		delegate.writeStartDocument();
	}

	@Override
	public void writeStartDocument(String version) throws XMLStreamException {
		delegate.writeStartDocument(version);
	}

	@Override
	public void writeStartDocument(String encoding, String version) throws XMLStreamException {
		delegate.writeStartDocument(encoding, version);
	}

	@Override
	public void writeCharacters(String text) throws XMLStreamException {
		// Text passes through without indentation, so it follows its start tag directly while the
		// element's end tag still moves to a new indented line.
		delegate.writeCharacters(text);
	}

	@Override
	public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
		delegate.writeCharacters(text, start, len);
	}

	@Override
	public String getPrefix(String uri) throws XMLStreamException {
		// Prefix, namespace context and property calls are forwarded unchanged and do not touch
		// the indentation state.
		return delegate.getPrefix(uri);
	}

	@Override
	public void setPrefix(String prefix, String uri) throws XMLStreamException {
		delegate.setPrefix(prefix, uri);
	}

	@Override
	public void setDefaultNamespace(String uri) throws XMLStreamException {
		delegate.setDefaultNamespace(uri);
	}

	@Override
	public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
		delegate.setNamespaceContext(context);
	}

	@Override
	public NamespaceContext getNamespaceContext() {
		return delegate.getNamespaceContext();
	}

	@Override
	public Object getProperty(String name) {
		return delegate.getProperty(name);
	}

}
