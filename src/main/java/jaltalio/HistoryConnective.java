package jaltalio;

public interface HistoryConnective {
}
