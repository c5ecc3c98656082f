package jaltalio;

public interface SubTransition {
}
