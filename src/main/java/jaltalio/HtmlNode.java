package jaltalio;

/**
 * A node of a report page that writes itself as HTML.
 */
public interface HtmlNode {

	/**
	 * Appends this node, its children included, to out.
	 */
	void writeHtml(StringBuilder out);
}
