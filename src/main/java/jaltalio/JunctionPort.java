package jaltalio;

public interface JunctionPort {
}
