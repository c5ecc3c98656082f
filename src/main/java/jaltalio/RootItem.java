package jaltalio;

public interface RootItem {
}
