package jaltalio;

public interface Section {
}
