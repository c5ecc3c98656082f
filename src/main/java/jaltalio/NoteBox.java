package jaltalio;

public interface NoteBox {
}
