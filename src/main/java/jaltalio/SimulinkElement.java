package jaltalio;

public interface SimulinkElement {
}
