package jaltalio;

public interface GeometryElement {
}
