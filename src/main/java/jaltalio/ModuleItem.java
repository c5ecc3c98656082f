package jaltalio;

public interface ModuleItem {
}
