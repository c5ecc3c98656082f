package jaltalio;

public interface IntegratorElement {
}
