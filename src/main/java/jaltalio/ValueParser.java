/*
 * Turns attribute text into a token. Bracketed text whose space-separated items all pass the
 * number check becomes a StringList; anything else, including text where any single item fails,
 * becomes one BareToken.
 */
package jaltalio;

public class ValueParser {

	static ModelToken parse(String text) {
		if (text == null || text.isEmpty()) {
			return new BareToken("");
		}
		
		if (text.startsWith("[") && text.endsWith("]")) {			
			StringList list = new StringList();
			// Splitting on single spaces leaves empty items where spaces repeat; the loop skips
			// those.
			String [] elements = text.substring(1, text.length() - 1).split(" ");
			for(int i=0; i<elements.length; i++) {
				if (elements[i].isEmpty()) {
					continue;
				}
				try {					
					// Example: for [1, 2], the item 1, is checked as 1, but the list still gets 1,
					// with its separator.
					String element = (elements[i].endsWith(",") || elements[i].endsWith(";")) ? 
							elements[i].substring(0, elements[i].length()-1) : 
							elements[i];				
					
					Numbers.parseNumber(element);
					
				} catch (NumberFormatException e) {
					// Just make this a raw token					
					return new BareToken(text);					
				}
				list.add(elements[i]);
			}
			
			return list;
		} 
		
		return new BareToken(text);
	}

}
