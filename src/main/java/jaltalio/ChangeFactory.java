/*
 * Builds the change record for one attribute across two versions. A missing side gives a
 * ValueChange with null on that side, two composite signatures give a SignatureChange, and any
 * other pair gives a ValueChange of the two signatures.
 */
package jaltalio;

public class ChangeFactory {
	public static AttributeChange createChange(Attribute leftAttribute, Attribute rightAttribute) {
		AttributeChange change;
		if (leftAttribute == null) {
			change = new ValueChange(null, rightAttribute.getSignature());
		} else if (rightAttribute == null) {
			change = new ValueChange(leftAttribute.getSignature(), null);
		} else {
			TypeSignature oldType = leftAttribute.getSignature();
			TypeSignature newType = rightAttribute.getSignature();

			if (oldType instanceof CompositeSignature && newType instanceof CompositeSignature) {
				change = new SignatureChange((CompositeSignature) oldType, (CompositeSignature) newType);
			} else {
				change = new ValueChange(oldType, newType);
			}
		}
		
		return change;
	}
}
