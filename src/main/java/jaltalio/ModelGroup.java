package jaltalio;

public interface ModelGroup {
}
