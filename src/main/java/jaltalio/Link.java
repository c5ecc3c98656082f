package jaltalio;

public interface Link {
}
