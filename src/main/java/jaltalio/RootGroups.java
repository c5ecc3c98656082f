/*
 * Holds the optional starting subsystem for each side.
 */
package jaltalio;

/**
 * The subsystems a comparison starts at, one per side; a side without one is compared from the
 * model's top.
 */
public class RootGroups {
	private final TargetNode targetGroup;
	private final TargetNode contributorGroup;

	public RootGroups(TargetNode targetGroup, TargetNode contributorGroup) {
		this.targetGroup = targetGroup;
		this.contributorGroup = contributorGroup;
	}

	/**
	 * @return true if the side's comparison starts at a subsystem
	 */
	public boolean isMapped(ModelRole role) {
		// Only ModelRole.Target reads the target group. Any other role, null included, reads the
		// contributor group, so isMapped(null) tells whether the contributor side has a subsystem.
		return (ModelRole.Target.equals(role) ? targetGroup : contributorGroup) != null;
	}

	public TargetNode getTargetGroup() {
		return targetGroup;
	}

	public TargetNode getContributorGroup() {
		return contributorGroup;
	}
}
