package jaltalio;

public interface IdentifiedNode {
}
