package jaltalio;

/**
 * The condition or action table of a Stateflow truth table, as quoted in the file.
 */
public class TruthTableValue extends TypeSignature {

	private final TruthTableKind kind;

	public TruthTableValue(QuotedToken token, TruthTableKind kind) {
		super(token.getValue());
		this.kind = kind;
	}

	@Override
	public boolean isSameKind(Marker3 o) {
		return super.isSameKind(o) && ((TruthTableValue) o).kind == kind;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && ((TruthTableValue) o).kind == kind;
	}
}
