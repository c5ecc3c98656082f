/*
 * Builds HTML as a tree of Element nodes that write themselves out. writeHtml writes the start tag
 * with escaped attribute values in insertion order, then writeContent for the children, then the
 * end tag. Subclasses choose the tag through the protected constructor and may override
 * writeContent to write other content.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTML element of a report page: a tag with attributes in insertion order and child nodes. A
 * plain Element is a div.
 */
public class Element implements HtmlNode {
	private final String tag;
	/**
	 * LinkedHashMap keeps attributes in the order first set; replacing a value keeps its place.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<HtmlNode> children = new ArrayList<>();

	public Element() {
		this("div");
	}

	protected Element(String tag) {
		this.tag = tag;
	}

	public void setClass(String cssClass) {
		setAttribute("class", cssClass);
	}

	/**
	 * Sets or replaces an attribute; a null value removes it.
	 */
	public void setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	/**
	 * A null child is ignored.
	 */
	public void addChild(HtmlNode child) {
		if (child != null) {
			children.add(child);
		}
	}

	/**
	 * Attribute values are escaped; an element with no children that is void in HTML (img, br)
	 * has no end tag.
	 */
	@Override
	public void writeHtml(StringBuilder out) {
		out.append('<').append(tag);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			out.append(' ').append(attribute.getKey()).append("=\"")
					.append(HtmlEscaper.escape(attribute.getValue())).append('"');
		}
		out.append('>');
		// For img and br the method returns right after the start tag, so children added to them
		// are never written.
		if ("img".equals(tag) || "br".equals(tag)) {
			return;
		}
		writeContent(out);
		// Example: a div with class x and one br child writes <div class="x"><br></div>.
		out.append("</").append(tag).append('>');
	}

	/**
	 * Writes what stands between the start and end tag: the children in order.
	 */
	protected void writeContent(StringBuilder out) {
		for (HtmlNode child : children) {
			child.writeHtml(out);
		}
	}

	/**
	 * The whole element as HTML text.
	 */
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		writeHtml(out);
		return out.toString();
	}
}
