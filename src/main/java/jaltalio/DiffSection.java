/*
 * Base of the XML report sections: each subclass gets the renderer, the comparison's matches and a
 * progress monitor when constructed, and writes its part when write is called.
 */
package jaltalio;

/**
 * A part of the XML report: it writes its elements for one comparison through an XmlWriter.
 */
public abstract class DiffSection {
	protected final DocRenderer docRender;
	protected final DiffContext diffContext;
	protected final ProgressMonitor progressMonitor;

	protected DiffSection(DocRenderer docRender, DiffContext diffContext, ProgressMonitor pm) {
		this.docRender = docRender;
		this.diffContext = diffContext;
		this.progressMonitor = pm;
	}

	public abstract void write(XmlWriter out);
}
