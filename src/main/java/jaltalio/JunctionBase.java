package jaltalio;

public interface JunctionBase {
}
