package jaltalio;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Represents a parsed HTML element with a tag name, attributes, and optional content.
 * This class encapsulates the information of an element as extracted from raw HTML.
 */
public class HtmlElement {

    /** The HTML tag name (e.g., "div", "script") */
    private final String tagName;

    /** The attributes of the HTML element stored as key-value pairs */
    private final Map<String, String> attributes;

    /** The inner content of the element (optional for self-closing tags) */
    private final String content;

    /**
     * Constructs an HtmlElement with no content (suitable for self-closing or attribute-only tags).
     *
     * @param tagName    the HTML tag name
     * @param attributes the attributes of the element
     */
    public HtmlElement(String tagName, Map<String, String> attributes) {
        this(tagName, attributes, null);
    }

    /**
     * Constructs an HtmlElement with optional content.
     *
     * @param tagName    the HTML tag name
     * @param attributes the attributes of the element
     * @param content    the inner content of the element, or null if not applicable
     */
    public HtmlElement(String tagName, Map<String, String> attributes, String content) {
        // The attribute map is held by reference, not copied. getAttributes returns that same map,
        // and it must be non-null because getAttribute, getId and toString dereference it.
        this.tagName = tagName;
        this.attributes = attributes;
        this.content = content;
    }

    /**
     * Returns the attributes map for this HTML element.
     *
     * @return a map of attributes
     */
    public Map<String, String> getAttributes() {
        return this.attributes;
    }

    /**
     * Retrieves the value of the specified attribute.
     *
     * @param key the name of the attribute
     * @return the value of the attribute, or null if not present
     */
    public String getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Returns the "id" attribute of the element, if present.
     *
     * @return the value of the "id" attribute, or null if not found
     */
    public String getId() {
        // Lookup is case-sensitive. Attribute names keep the case written in the HTML, so "ID" is
        // not found.
        return attributes.get("id");
    }
    
    /**
     * Returns the raw inner content of the HTML element.
     *
     * @return the content inside the element, or null if not applicable
     */
    public String getContent() {
        return content;
    }

    /**
     * Returns a human-readable string representation of this element.
     *
     * @return a formatted string describing the element
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Element: <").append(tagName).append(">\n");
        sb.append("Attributes:\n");
        attributes.forEach((BiConsumer<String, String>) (key, value) -> sb.append("  ").append(key).append(" = ").append(value).append("\n"));
        // Blank content is left out of the output, so a null body and an all-whitespace body print
        // the same.
        if (content != null && !content.isBlank()) {
            sb.append("Content:\n").append(content.trim()).append("\n");
        }
        sb.append("---\n");
        return sb.toString();
    }
}
