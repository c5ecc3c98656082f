/*
 * Immutable pairing of a resource kind with a path; TreeTriple holds three of these.
 */
package jaltalio;

public class ResourceRef {

	private final ResourceKind kind;
	private final String path;

	public ResourceRef(ResourceKind kind, String path) {
		this.kind = kind;
		this.path = path;
	}

	public ResourceKind getKind() {
		return kind;
	}

	public String getPath() {
		return path;
	}

}
