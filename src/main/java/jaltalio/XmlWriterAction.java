package jaltalio;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Callback for XmlFiles.write. XmlFiles closes the writer and the file once it returns or throws.
 */
public interface XmlWriterAction {

	/**
	 * <p>Takes an open and active XMLStreamWriter and performs Xml writing actions.</p>
	 *
	 * <p>{@code writer.close()} must not be called.</p>
	 * 
	 * @param writer the open and active XMLStreamWriter
	 * @throws XMLStreamException XML-related issue
	 */
	public void accept(XMLStreamWriter writer) throws XMLStreamException;
	
}
