/*
 * Mutable holder of a loaded model's display name and TargetLink flag.
 */
package jaltalio;

/**
 * Settings of a loaded model: the name it is shown under, and whether it holds TargetLink data.
 */
public class ModelSettings {

	private TypeSignature name;
	private boolean targetLink;

	public TypeSignature getName() {
		return name;
	}

	public void setName(TypeSignature name) {
		this.name = name;
	}

	public boolean isTargetLink() {
		return targetLink;
	}

	public void setTargetLink(boolean targetLink) {
		this.targetLink = targetLink;
	}
}
