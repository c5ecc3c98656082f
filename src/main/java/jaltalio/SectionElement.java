package jaltalio;

public interface SectionElement {
}
