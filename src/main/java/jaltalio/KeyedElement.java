package jaltalio;

public interface KeyedElement {
}
