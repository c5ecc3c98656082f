package jaltalio;

public interface EntryExitPort {
}
