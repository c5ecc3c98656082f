package jaltalio;

public interface LinkedElement {
}
