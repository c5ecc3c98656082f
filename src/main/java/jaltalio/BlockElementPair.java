package jaltalio;

public interface BlockElementPair {
}
