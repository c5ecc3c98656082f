package jaltalio;

public interface PortTarget {
}
