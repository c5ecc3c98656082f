package jaltalio;

public interface CommentHolder {
}
