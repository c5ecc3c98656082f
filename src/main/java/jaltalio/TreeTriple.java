/*
 * Holds the base, target and contributor resources of a three-way comparison and returns one of
 * them by ModelRole.
 */
package jaltalio;

public class TreeTriple {
	ResourceRef base, target, contributor;

	public TreeTriple(ResourceRef base, ResourceRef target, ResourceRef contributor) {
		this.base = base;
		this.target = target;
		this.contributor = contributor;
	}

	public ResourceRef getBase() {
		return base;
	}

	public ResourceRef getTarget() {
		return target;
	}

	public ResourceRef getContributor() {
		return contributor;
	}

	public ResourceRef getByRole(ModelRole role) {
		switch (role) {
		case Base:
			return base;
		case Contributor:
			return contributor;
		case Target:
			return target;
		}
		// Needed because the switch has no default; a null role throws NullPointerException at the
		// switch and never gets here.
		throw new IllegalArgumentException("" + role);
	}

}
