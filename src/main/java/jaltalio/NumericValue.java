/*
 * Wraps a Number as an attribute value and scores how alike two such values are, either by exact
 * bit equality or by relative difference.
 */
package jaltalio;

/**
 * A numeric attribute value.
 *
 */
public class NumericValue extends TypeSignature {

	public final Number value;

	public NumericValue(Number v) {
		super(v.toString());
		value = v;
	}

	@Override
	public boolean isSameKind(Marker3 o) {
		return (o instanceof NumericValue);
	}

	@Override
	public float similarity(Marker3 o, MatchKind p) {
		// The cast assumes isSameKind already held; any other kind fails with ClassCastException.
		NumericValue that = (NumericValue) o;
        Number _that = that.value;
        switch(p){
        case EXACT:
        	return exactMatch(value.doubleValue(), _that.doubleValue());
        default:
        	return toleranceMatch(value.doubleValue(), _that.doubleValue());
        }
	}
	
    public static float exactMatch(double x, double y){
    	// Bit comparison treats every NaN as equal to every other NaN, and 0.0 as different from
    	// -0.0.
    	if (Double.doubleToLongBits(x) == Double.doubleToLongBits(y)) {
    		return 1.0f;
    	} else {
    		return 0.0f;
    	}
    }
    
    public static float toleranceMatch(double x, double y){
        long xBits = Double.doubleToLongBits(x);
        long yBits = Double.doubleToLongBits(y);
        if (xBits == yBits) {
        	return 1.0f;
        }
        if (x == y && x == 0) {
            
            /* Signs don't match case */
            if ((xBits ^ yBits) < 0) {
            	return 1.0F - 1.0e-6F;
            } else {
            	return 1.0F;
            }
        }
        // Relative score in (0, 1]: 1 and 2 give 1 - 1/3.01, about 0.668; the 0.01 term keeps
        // small values close, so 0.001 and 0.002 score about 0.923.
        float f = (float) (1 - (Math.abs(x-y)/(0.01 + Math.abs(x) + Math.abs(y))));
        /* A NaN result is never a match */
        if (f != f) {
        	// An infinite input makes the ratio NaN, so it also scores 0 here.
        	return 0.0f;
        }
        return f;
    }	
	

	@Override
	public String getText() {
		return getDisplayText();
	}
	
	@Override
	public String toString() {
		return getDisplayText();
	}

	public int hashCode() {
		return value.hashCode();
	}

	public boolean equals(Object o) {
		if (o != null && getClass().equals(o.getClass())) {
			NumericValue that = (NumericValue) o;
			return this.value.equals(that.value);
		}
		return false;
	}	
	
}
