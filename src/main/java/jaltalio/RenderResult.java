/*
 * Immutable pair of final HTML and its token-to-resource map. Null HTML becomes empty, and a
 * non-empty map is wrapped in a read-only view.
 */
package jaltalio;

import java.util.Collections;
import java.util.Map;

final class RenderResult {
    private final String html;
    private final Map resources;

    RenderResult(String html, Map resources) {
        this.html = html == null ? "" : html;
        this.resources = resources.isEmpty() ? Map.of() : Collections.unmodifiableMap(resources);
    }

    String getHtml() {
        return this.html;
    }

    Map getResources() {
        return this.resources;
    }
}
