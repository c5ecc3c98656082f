package jaltalio;

public interface NoteAnnotation {
}
