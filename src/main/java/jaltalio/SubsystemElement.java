package jaltalio;

public interface SubsystemElement {
}
