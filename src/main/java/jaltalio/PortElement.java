package jaltalio;

public interface PortElement {
}
