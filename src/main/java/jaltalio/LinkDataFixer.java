/*
 * For each LinkDataBlock in a walked tree, moves its BlockName attributes onto its BlockElement
 * children, pairing them by position order, and fails with a RuntimeException when the two counts
 * differ.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collections;

public class LinkDataFixer extends TreeWalker {

    @Override
    protected void visit(ModelElement element) {
        if (element instanceof LinkDataBlock) {
            LinkDataBlock block = (LinkDataBlock) element;

            ArrayList<Attribute> blockNames = new ArrayList<>();

            for (Attribute a : block.getAttributes()) {
                if ("BlockName".equals(a.getName())) {
                    blockNames.add(a);
                }
            }

            // Both lists are sorted by position so the nth name goes to the nth element: names at
            // 10 and 30 with elements at 20 and 40 give the pairs 10 to 20 and 30 to 40.
            Collections.sort(blockNames, Orders.BY_POSITION);

            ArrayList<BlockElement> parameters = new ArrayList<>();

            for (ModelElement e : block.getChildren()) {
                if (e instanceof BlockElement) {
                    parameters.add((BlockElement) e);
                }
            }

            Collections.sort(parameters, Orders.BY_POSITION);

            if (blockNames.size() != parameters.size()) {
                throw new RuntimeException("LinkData section contains an uneven balance of BlockNames and DialogParameters (" + blockNames.size() + " to " + parameters.size() + ")");
            }

            for (int i = 0; i < blockNames.size(); i++) {
                Attribute a = blockNames.get(i);
                BlockElement e = parameters.get(i);

                // TODO should a copy be made?
                e.getAttributes().add(a);
            }

            // Drops the BlockName entries from the block by name, now that each sits on its paired
            // element.
            block.getAttributes().remove("BlockName");
        }
    }
}
