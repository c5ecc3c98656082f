package jaltalio;

public interface SuperTransition {
}
