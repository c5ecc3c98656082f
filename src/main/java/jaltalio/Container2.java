package jaltalio;

public interface Container2 {
}
