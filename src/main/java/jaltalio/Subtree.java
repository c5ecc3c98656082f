package jaltalio;

public interface Subtree {
}
