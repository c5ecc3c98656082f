package jaltalio;

public interface ConfigType {
}
