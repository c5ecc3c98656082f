package jaltalio;

public interface ElementRoot {
}
