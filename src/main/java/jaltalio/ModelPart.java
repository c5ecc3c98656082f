package jaltalio;

public interface ModelPart {
}
