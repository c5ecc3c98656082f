package jaltalio;

public interface ItemElement {
}
