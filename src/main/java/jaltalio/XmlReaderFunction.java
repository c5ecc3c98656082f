package jaltalio;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Callback for XmlFiles.read. Its return value is passed back unchanged, and XmlFiles closes the
 * reader afterwards.
 */
public interface XmlReaderFunction {

	/**
	 * <p>Takes an open and active XMLStreamReader as input and performs Xml reading actions,
	 * optionally returning a result.</p> 
	 * 
	 * <p>{@code reader.close()} must not be called.</p>
	 * 
	 * @param reader the open and active XMLStreamReader
	 * @return optional result
	 * @throws XMLStreamException XML-related issue
	 */
    public Object apply(XMLStreamReader reader) throws XMLStreamException;

}
