package jaltalio;

public interface Feature {
}
