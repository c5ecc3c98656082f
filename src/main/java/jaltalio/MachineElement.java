package jaltalio;

public interface MachineElement {
}
