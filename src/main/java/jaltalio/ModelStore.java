package jaltalio;

/**
 * The program's side of an open MATLAB session, through which models are opened, highlighted and
 * captured as screenshots.
 */
public class ModelStore {
}
