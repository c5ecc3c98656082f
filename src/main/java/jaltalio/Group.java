package jaltalio;

public interface Group {
}
