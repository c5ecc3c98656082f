package jaltalio;

import java.util.ArrayList;
import java.util.List;

public class ParsedIndex {
    private HtmlElement divElement = null;
    /**
     * Script elements keep insertion order, and duplicates are kept.
     */
    private List<HtmlElement> scriptElements = new ArrayList<HtmlElement>();

    public void setDivElement(HtmlElement element) {
        this.divElement = element;
    }

    public HtmlElement getDivElement() {
        return this.divElement;
    }

    public void addScriptElement(HtmlElement scriptElement) {
        this.scriptElements.add(scriptElement);
    }

    /**
     * Finds a script element by its unique "id" attribute.
     *
     * @param id the ID value to search for in the script elements
     * @return the matching HtmlElement if found, otherwise null
     */
    public HtmlElement getScriptElement(String id) {
        // The id must be non-null. Elements without an id never match, and the first element with
        // a matching id wins.
        return scriptElements.stream().filter(element -> id.equals(element.getId())).findFirst().orElse(null);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("ParsedIndexResult [divElement=");
        builder.append(divElement);

        builder.append(", scriptElements=[");
        for (HtmlElement e : scriptElements) {
            builder.append(e);
            builder.append(", ");
        }
        builder.append("]]");

        return builder.toString();
    }
}
