package jaltalio;

public interface TypeItem {
}
