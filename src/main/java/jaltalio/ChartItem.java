package jaltalio;

public interface ChartItem {
}
