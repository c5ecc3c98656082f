package jaltalio;

public interface TypedElement {
}
