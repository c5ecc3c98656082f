package jaltalio;

public interface State {
}
