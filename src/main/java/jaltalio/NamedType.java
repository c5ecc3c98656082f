package jaltalio;

public interface NamedType {
}
