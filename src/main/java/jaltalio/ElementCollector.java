package jaltalio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Gathers every {@link ModelElement} reachable from an {@link ElementSource},
 * keyed by {@link ElementAddress}.
 */
public final class ElementCollector {
    /**
     * Returns the elements of {@code o}, together with their extras and
     * partners, keyed by {@link ModelElement#address()}.
     */
    public static Map<ElementAddress, ModelElement> buildElementMap(
            ElementSource o
    ) {
        // The first pass adds what collectElements lists for the source.
        ElementIndex collector = new ElementIndex();
        TreeCollector.collectAll(collectElements(o), collector);
        // Extras and partners of the collected elements are folded in by a second pass.
        Set<ModelElement> collected = new HashSet<>();
        // Only elements already in the map after the first pass contribute extras and partners.
        // Elements the second pass adds are not expanded by this loop.
        for (ModelElement element : (Iterable<ModelElement>) collector.getElements().values()) {
            // Null values in the map are skipped rather than dereferenced.
            if (element == null) {
                continue;
            }
            if (element.hasExtras()) {
                collected.addAll(element.extras());
            }
            collected.addAll(element.partners());
        }
        TreeCollector.collectAll(collected, collector);
        return collector.getElements();
    }

    /**
     * Builds an index of the elements of {@code o} by address. Elements
     * without an address are left out; two elements answering to one address
     * raise.
     */
    static Map<ElementAddress, ModelElement> indexByAddress(ElementSource o) {
        Map<ElementAddress, ModelElement> index = new HashMap<>();
        ElementTreeWalker.walk(collectElements(o), element -> {
            ElementAddress key = element.address();
            if (key == null) {
                return;
            }
            ModelElement previous = index.put(key, element);
            // The identity check lets one element reached twice pass. Only a different element
            // under the same key raises.
            if (previous != null && previous != element) {
                throw new IllegalArgumentException("Two elements share "+key);
            }
        });
        return index;
    }

    /**
     * Lists the elements reachable from {@code o}, without nulls. A null
     * source yields an empty list.
     */
    public static List<ModelElement> collectElements(ElementSource o) {
        List<ModelElement> list = new ArrayList<>();
        // A null source yields an empty, mutable list rather than raising.
        if (o == null) {
            return list;
        }
        RefNode refs = o.refNode();
        if (refs != null) {
            list.add(refs);
            list.addAll(refs.children);
            list.add(refs.primary);
            list.add(refs.secondary);
            list.add(refs.target());
        }
        ModelRoot root = o.modelRoot();
        if (root != null) {
            list.add(root);
            ModelSpace ms = root.space();
            if (ms != null) {
                list.add(ms);
                list.addAll(ms.classes());
                list.addAll(ms.operations());
                list.addAll(ms.links());
                list.addAll(ms.namespaces());
                for (ChartModel cm : ms.namespaces()) {
                    list.addAll(cm.blocks());
                    list.addAll(cm.nodes());
                    list.addAll(cm.edges());
                    list.addAll(cm.labels());
                    list.addAll(cm.ports());
                    list.addAll(cm.signals());
                }
            }
        }
        list.addAll(o.extras());
        // Nulls can come from any refs field, member list or extras above, and all are dropped
        // here in one step. Duplicates are kept.
        list.removeIf(Objects::isNull);
        return list;
    }
}
