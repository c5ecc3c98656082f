package jaltalio;

public interface CompositeSignature {
}
