package jaltalio;

public interface BlockPathElement {
}
