package jaltalio;

public interface ChartLinked {
}
