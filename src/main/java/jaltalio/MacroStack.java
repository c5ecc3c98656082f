/*
 * Two parallel stacks of macro names and their argument arrays, pushed and popped together by
 * MacroExpander, so the top entries describe the innermost expansion.
 */
package jaltalio;

import java.util.Stack;

class MacroStack {

    private Stack<String[]> paramStack = new Stack<>();
    private Stack<String> nameStack = new Stack();

    public boolean isExpanding( String name) {
        return nameStack.contains( name );
    }

    public void push( String name, String[] args) {
        nameStack.push( name);
        paramStack.push( args);
    }

    public void pop() {
        paramStack.pop();
        nameStack.pop();
    }

    public String getParameter( int index) throws MacroException {
        if ( paramStack.isEmpty())
            throw new MacroException( "Parameter " + index + " does not exist");
        String[] args = paramStack.peek();
        // A null argument array counts as no parameters; the index is checked against the top
        // frame only.
        if ( args == null || index < 0 || index >= args.length)
            throw new MacroException( "Parameter " + index + " does not exist");
        return args[ index];
    }

}
