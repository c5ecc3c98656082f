package jaltalio;

public interface CommentValue {
}
