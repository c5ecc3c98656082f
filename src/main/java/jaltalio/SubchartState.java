package jaltalio;

public interface SubchartState {
}
