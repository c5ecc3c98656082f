package jaltalio;

public interface StateflowRoot {
}
