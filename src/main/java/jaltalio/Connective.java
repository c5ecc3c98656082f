package jaltalio;

public interface Connective {
}
