/*
 * Builds an HTML table element by element: startRow appends a tr and counts it, and addCell puts a
 * cell into the latest row. It chooses th only while the first row is current.
 */
package jaltalio;

import java.util.Map;

/**
 * A table built row by row. Cells of the first row are header cells (th), later ones data cells
 * (td).
 */
public class Table extends Element {
	private Element row;
	private int rowCount;

	public Table() {
		super("table");
	}

	public void setBorder(int border) {
		setAttribute("border", Integer.toString(border));
	}

	public void setCellSpacing(int spacing) {
		setAttribute("cellspacing", Integer.toString(spacing));
	}

	/**
	 * Starts a new row; later cells go into it.
	 */
	public void startRow() {
		row = new Element("tr");
		rowCount++;
		addChild(row);
	}

	public void addCell(HtmlNode content) {
		addCell(content, null);
	}

	/**
	 * Adds a cell holding content to the current row, with the given attributes (may be null).
	 * A cell added before any row starts one.
	 */
	public void addCell(HtmlNode content, Map<String, String> attributes) {
		if (row == null) {
			startRow();
		}
		// rowCount is 1 only during the first row, so every cell from row two onward is a td.
		Element cell = new Element(rowCount == 1 ? "th" : "td");
		if (attributes != null) {
			attributes.forEach(cell::setAttribute);
		}
		cell.addChild(content);
		row.addChild(cell);
	}
}
