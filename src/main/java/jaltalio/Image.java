/*
 * Sets src first and then each map entry in order, so an entry named src is set after it; a null
 * map adds nothing.
 */
package jaltalio;

import java.util.Map;

/**
 * An img element with the given source and further attributes.
 */
public class Image extends Element {

	public Image(String src, Map<String, String> attributes) {
		super("img");
		setAttribute("src", src);
		if (attributes != null) {
			attributes.forEach(this::setAttribute);
		}
	}
}
