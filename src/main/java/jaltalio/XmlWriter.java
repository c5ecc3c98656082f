package jaltalio;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;

import com.garravik.module.util.ObjectStack;

import lombok.SneakyThrows;

/**
 * Writes XML through a small state machine. Each public call checks the state, closes any pending
 * start tag, writes its output and sets the next state. Closing the outermost tag finishes the
 * document and closes the Writer, so every later call throws.
 */
public class XmlWriter {
	// ------------------ Instance Variables --------------------------------
	
	/** Which state we're in. */
	private int state = beforeDocument;
	
	/** This is where the XML output gets written. */
	private final Writer writer;
	
	/** The current set of open tags that haven't been closed yet. */
	private ObjectStack tagStack = new ObjectStack();
	
	/** The names of attributes written within the current tag.  Used only to make sure we don't write the same
	 * attribute twice within a tag.  */
	private HashSet attributeNames = new HashSet();
	
	/** If 'true', then indent the contents of each tag to a degree that reflects its nesting. */
	private final boolean indent;

	// ---------------- Constants -------------------------------------------
	
	/** Nothing has been written yet. */
	private static final int beforeDocument = 0;
	
	/** A start tag has just been written. */
	private static final int showingAttributes = 1;
	
	/** At least one attribute has been written within the current start tag.
	 */
	private static final int showingMoreAttributes = 2;
	
	/** An end tag has just been written. */
	private static final int showingTagContent = 3;
	
	/** Text has just been written. */
	private static final int showingConsecutiveText = 4;
	
	/** The document has been finished and the writer closed. */
	private static final int afterDocument = 5;
	
	// ---------------- Public Interface -------------------------------------------
	
	public XmlWriter(Writer writer, boolean indent) {
		this.writer = writer;
		this.indent = indent;
	}
	
	/**
	 * The first tag writes the XML header; a start tag still open gets its ">" here before the
	 * child starts. Indent is taken before the push, so the root gets 0 tabs and its children 1.
	 */
	@SneakyThrows
	public void startTag2(String tagName) {
		switch(state) {
			case beforeDocument:
				writeHeader();
				break;
				
			case showingAttributes:
			case showingMoreAttributes:
				writer.write(">");
				writeNewline();
				break;
				
			case showingTagContent:
			case showingConsecutiveText:
				// Don't write >, because we're showing the content within the tag.
				break;
				
			case afterDocument:
				throw new IllegalStateException("startTag() after end of document");
				
			default:
				throw new IllegalStateException("Invalid State: State = " + state);
		}
		
		// Names are tracked per tag only, so a child may reuse a name its parent already has.
		attributeNames.clear();
		
		writeIndent();
		
		writer.write("<" + tagName);
		tagStack.push(tagName);
		
		state = showingAttributes;
	}
	
	/**
	 * A tag with no content yet closes as "/>", otherwise as a full end tag on its own line.
	 * Closing the last open tag calls finish, which closes the Writer.
	 */
	@SneakyThrows
	public void endTag2() {
		if (tagStack.isEmpty()) 
			throw new IllegalStateException("endTag() without a matching startTag()");

		switch (state) {
			case showingAttributes:
			case showingMoreAttributes:
			{
				tagStack.pop();
				writer.write("/>");
				writeNewline();
			}
			break;
			
			case showingTagContent:
			case showingConsecutiveText:
			{
				String tagName = (String) tagStack.pop();
				// The pop comes before the indent, so the end tag gets the same depth as its start
				// tag.
				writeIndent();
				
				writer.write("</" + tagName + ">");
				writeNewline();				
			}
			break;
			
			case afterDocument:
				throw new IllegalStateException("endTag() after end of document");
				
			default:
				throw new IllegalStateException("Invalid State: State = " + state);
		}

		// finish may replace this with afterDocument straight away.
		state = showingTagContent;
		
		if (tagStack.isEmpty()) {
			finish();
		}
	}
	
	private void writeNewline() throws IOException {
		if (indent)
			writer.write("\n");
	}
	
	/**
	 * Legal only right after startTag2 or another attribute. Any other state throws, and the
	 * attribute is not written.
	 */
	public void addAttribute2(String attributeName, String attributeValue) {
		switch (state) {
			case beforeDocument:
				throw new IllegalStateException("addAttribute() before start of document");				

			case showingAttributes:
			case showingMoreAttributes:
				writeAttribute(attributeName, attributeValue);										
				state = showingMoreAttributes;
				break;
				
			case showingConsecutiveText:
				throw new IllegalStateException("addAttribute() after CDATA");				
			case afterDocument:
				throw new IllegalStateException("addAttribute() after end of document");
			default:
				throw new IllegalStateException("Invalid State: State = " + state);
		}
	}
		
	/**
	 * Text closes a pending start tag first. Several calls in a row are joined with no separator.
	 * The text is always escaped.
	 */
	@SneakyThrows
	public void addText(String text) {
		switch (state) {
			case beforeDocument:
				throw new IllegalStateException("addText before start of document");				
			case showingAttributes:
			case showingMoreAttributes:
				writer.write(">");
				writeNewline();
				break;
			case showingTagContent:
				break;
			case showingConsecutiveText:
				break;
			case afterDocument:
				throw new IllegalStateException("addText after end of document");
			default:
				throw new IllegalStateException("Invalid State: State = " + state);				
		}
		
		writer.write(escape(text));
		state = showingConsecutiveText;
	}
	
	/**
	 * One tab per open tag; nothing is written when indenting is off.
	 */
	private void writeIndent() throws IOException {
		if (!indent)
			return;
		
		int count = tagStack.size();
		
		for(int i=0; i<count; i++) {
			writer.write("\t");
		}
	}
	
	/**
	 * Only the value is escaped; the name is written exactly as given.
	 */
	private String formatAttribute(String attrName, String attrValue) {
		return " " + attrName + "=\"" + escape(attrValue) + "\"";
	}
	
	/**
	 * Rejects a null or empty name, a null value, or a name already used in this tag. The name is
	 * recorded before it is written.
	 */
	@SneakyThrows
	private void writeAttribute(String attributeName, String attributeValue) {
		if (attributeName == null) 
			throw new IllegalArgumentException("attribute name cannot be null");
		
		if (attributeValue == null) 
			throw new IllegalArgumentException("attribute value cannot be null");
		
		if (attributeName.equals(""))
			throw new IllegalArgumentException("attribute name cannot be the empty string");

		if (attributeNames.contains(attributeName))
			throw new IllegalArgumentException("attribute names cannot be repeated within a tag");
		
		attributeNames.add(attributeName);
		
		writer.write(formatAttribute(attributeName, attributeValue));
	}
	
	/** 
	 * Writes the standard XML header to the output. This method is automatically called the
	 * first time a tag is written to the document.
	 */
	private void writeHeader() throws IOException {
		// The header always declares UTF-8, whatever charset the given Writer uses.
		writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	}
	
	private void finish() throws IOException {
		// Puts the XmlWriter into the afterDocument state, so that no more methods can be called.
		state = afterDocument;
		
		// Verify that the stack is empty.  If it's not, then the XML is not well-formed.
		if (!tagStack.isEmpty()) {
			throw new IllegalStateException(
					"XML is not well formed, there are still" +
					tagStack.size() + " unclosed tags still on the stack");
		}
		
		// Closes the Writer the caller passed in.
		writer.close();
	}
	
	/**
	 * Escapes special XML characters in a string.
	 * 
	 * @return a string based on {@code data}, in which any characters that are special to XML have
	 * 	been escaped.
	 */
	public static String escape(String data) {
		// Escapes all five predefined entities, so the result fits both element text and a
		// double-quoted attribute. Example: a<"b" becomes a&lt;&quot;b&quot;. Other characters
		// that are not valid in XML become "?". A surrogate pair is tested as one code point,
		// and a lone surrogate becomes "?".
		StringBuffer sb = new StringBuffer();
		
		for(int i=0; i<data.length(); i++) {
			char c = data.charAt(i);

			switch(c) {
				case '"':
					sb.append("&quot;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '\'':
					sb.append("&apos;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				default:
					int cp = data.codePointAt(i);
					if(isValidXmlChar(cp)) {
						// This is a valid raw character, so allow it.
						sb.appendCodePoint(cp);
						i += Character.charCount(cp) - 1;
					} else {
						// This is not a valid XML character, so replace.
						sb.append("?");
					}
					
					break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Determines whether a particular character code is a valid char in XML
	 * according to the XML 1.0 spec.
	 */
	public static boolean isValidXmlChar(int c) {
		// Takes a code point up to 0x10FFFF; anything negative or larger returns false.
		if (c < 0x20) {
			if ((c != 0x9) && (c != 0xA) && (c != 0xD)) {
				// 0x9, 0xA, and 0xD are the only valid control characters in XML.
				return false;
			} else {
				return true;
			}
		} else if (c <= 0xD7FF) {
			// C1 control characters are rejected, except for NEL (0x85).
			if (c >= 0x7F && c <= 0x9F && c != 0x85) {
				return false;
			} else {
				// Most normal characters are in this range (e.g. "a", "1", ">", etc.)
				return true;
			}
		} else if (c <= 0xDFFF) {
			// These are the "surrogate" characters.  They are not allowed in XML.
			return false;
		} else if (c <= 0x10FFFF) {
			// Matches the last two code points of every plane, e.g. 0xFFFE, 0xFFFF, 0x1FFFE and
			// 0x10FFFF.
			if ((c & 0xFFFE) == 0xFFFE) {
				// Just 2 characters, 0xFFFE and 0xFFFF, in the range 0x00xxxx (Plane 0).
				// This is a pair that is repeated in each plane.
				return false;
			} else if ((c & 0xFFFFF0) == 0xFDD0) {
				// The 16 characters 0xFDD0 to 0xFDDF are reserved as permanently unavailable.
				return false;
			} else {
				return true;
			}
		} else {
			// Not in a valid range.
			return false;
		}
	}
}
