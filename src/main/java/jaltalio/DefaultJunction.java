package jaltalio;

public interface DefaultJunction {
}
