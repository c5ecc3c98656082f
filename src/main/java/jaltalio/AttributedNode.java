package jaltalio;

public interface AttributedNode {
}
