package jaltalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Each call opens and closes its own file. Callbacks must not close the stream reader or writer.
 */
public class XmlFiles {

	/**
	 * <p>Reads an XML file with an XMLStreamReader. This directly invokes
	 * {@link #read(XMLInputFactory, File, Charset, XmlReaderFunction)} with UTF-8.</p> 
	 */
	public static Object read(XMLInputFactory factory, File path, XmlReaderFunction reader) throws XMLStreamException {
		return read(factory, path, StandardCharsets.UTF_8, reader);
	}
	
	/**
	 * <p>Reads an XML file with an XMLStreamReader. The XMLStreamReader will be created and closed
	 * accordingly.</p>
	 * 
	 * <p>For example, the following code:</p>
	 * 
	 * <pre><code>
	 *  XMLInputFactory factory = XMLInputFactory.newFactory();
	 *  XmlFiles.read(factory, file, charset, r -> {
	 *     while (r.hasNext()) {
	 *        int eventType = r.next();
	 *        switch (eventType) {
	 *           case XMLStreamReader.START_ELEMENT: {
	 *              System.out.println("Start element: " + r.getLocalName());
	 *              break;
	 *           }
	 *           case XMLStreamReader.END_ELEMENT: {
	 *              System.out.println("End element: " + r.getLocalName());
	 *              break;
	 *           }
	 *        }
	 *     }
	 *     return null;
	 *  });
	 * </code></pre>
	 */
	public static Object read(XMLInputFactory factory, File path, Charset charset, XmlReaderFunction reader) throws XMLStreamException {
		// Declared outside the try so that finally can close it. The file reader has already been
		// closed by try-with-resources when finally runs.
		XMLStreamReader r = null;
		try (InputStreamReader isr = new InputStreamReader(new FileInputStream(path), charset)) {
			r = factory.createXMLStreamReader(isr);
			return reader.apply(r);
		} catch (IOException ex) {
			// An IOException from opening, reading or closing the file is wrapped, so callers only
			// handle XMLStreamException.
			throw new XMLStreamException(ex);
		} finally {
			if (r != null) {
				r.close();
			}
		}
	}

	/**
	 * <p>Writes an XML file with an XMLStreamWriter. This directly invokes
	 * {@link #write(XMLOutputFactory, File, Charset, XmlWriterAction)} with UTF-8.</p> 
	 */
	public static void write(XMLOutputFactory factory, File path, XmlWriterAction writer) throws XMLStreamException {
		write(factory, path, StandardCharsets.UTF_8, writer);
	}

	/**
	 * <p>Writes an XML file with an XMLStreamWriter. The XMLStreamWriter will be created and closed
	 * accordingly.</p>
	 * 
	 * <p>For example, the following code:</p>
	 * 
	 * <pre><code>
	 * XMLOutputFactory factory = XMLOutputFactory.newFactory();
	 * XmlFiles.write(factory, file, charset, w -> {
	 *    w.writeEmptyElement("MyElement");
	 * });
	 * </code></pre>
	 */
	public static void write(XMLOutputFactory factory, File path, Charset charset, XmlWriterAction writer) throws XMLStreamException {
		XMLStreamWriter w = null;
		// The file is created or truncated before the callback runs. A callback that throws leaves
		// whatever was already written.
		try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(path), charset)) {
			w = factory.createXMLStreamWriter(osw);
			writer.accept(w);
			w.close();
			w = null;
		} catch (IOException ex) {
			throw new XMLStreamException(ex);
		} finally {
			// On failure, close errors from the stream writer are ignored, so they cannot replace the
			// callback's exception or the wrapped IOException.
			try {
				if (w != null) {
					w.close();
				}
			} catch (XMLStreamException t) {
				// Ignore
			}
		}
	}

}
