package jaltalio;

public interface Unit {
}
