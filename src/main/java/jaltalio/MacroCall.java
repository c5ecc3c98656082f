/*
 * Parsed brace call: the name and each comma-separated argument are node lists that MacroExpander
 * renders before making the call.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

class MacroCall implements MacroNode {

    List<MacroNode> nameTokens;
    List<List<MacroNode>> arguments = new ArrayList<>();

    public MacroCall() {
    }

    public void setName( List<MacroNode> nameTokens) {
        this.nameTokens = nameTokens;
    }

    public void addArgument( List<MacroNode> argument) {
        arguments.add( argument);
    }

}
