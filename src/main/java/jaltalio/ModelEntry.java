package jaltalio;

public interface ModelEntry {
}
