package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Gathers the blocks, elements, ports and annotations of a container tree. It also gathers the
 * links whose "subviewer" property equals the subviewer name. Each collect call replaces earlier
 * results.
 */
public final class SubviewerFilter {
    /** Collected blocks */
    private final List blocks = new ArrayList();
    /** Collected elements, excluding placeholders */
    private final List elements = new ArrayList();
    private final List annotations = new ArrayList();
    /** Collected ports */
    private final List ports = new ArrayList();
    /** Links matching the subviewer */
    private final List matches = new ArrayList();
    
    /** All seen links, to find the matches */
    private final Set linkSet = new HashSet();
    /** Everything collected while traversing the model */
    private final Set visited = new HashSet();
    
    /** Subviewer name */
    private String subviewerName;
    
    /**
     * Collect subviewer related elements from the given model,
     * using the model name as subviewer name.
     */
    public void collectFromModel(ChartModel model) {
        // A null name becomes "null".
        subviewerName = String.valueOf(model.getName());
        collectContainer(model);
    }
    
    /** 
     * Collect subviewer related elements from the given subsystem.
     */
    public void collectFromSubsystem(IdentifiedNode subsystem) {
        // Name priority is the reference name, then the "subviewer" property, then the parent's
        // name.
        if (subsystem.isReference())
            subviewerName = String.valueOf(
                    subsystem.getReferenceName());
        else {
            // Maybe it has an associated subviewer?
            String ideBlockName = subsystem.getProperty("subviewer");
            if (ideBlockName == null)
                subviewerName = String.valueOf(
                        subsystem.getParent().getName());
            else 
                subviewerName = String.valueOf(
                        ideBlockName);
        }
        
        collectContainer((ChartContainer)subsystem);
    }
    
    /**
     * Collect elements from the given container.
     * Expands subsystem containers.
     */
    private void collectContainer(ChartContainer container) {
        // Clearing first keeps results from a previous call out of this one.
        clearLists();
        collectChildren(container);
        collectMatchingLinks();
    }
    
    /**
     * Collect children of the given container.
     * Traverse into subsystem containers and collect their links.
     */
    private void collectChildren(ChartContainer container)
    {
        // Add blocks
        Collection blocksInContainer = container.getGroups();
        // Every child is later treated as an IdentifiedNode; non-opaque ones are also treated as
        // ChartContainer.
        blocks.addAll(blocksInContainer);
        visited.addAll(blocksInContainer);
        
        // Add elements, excluding placeholders
        Collection contents = container.getElements();
        for (Iterator it = contents.iterator(); it.hasNext();) {
            JunctionNode node = (JunctionNode)it.next();
            if (!(node instanceof Placeholder)) {
                elements.add(node);
                visited.add(node);
            }
        }
        
        // Add ports
        Collection portsInContainer = container.getPorts();
        ports.addAll(portsInContainer);
        visited.addAll(portsInContainer);
        
        // Add annotations
        Collection annotationsInContainer = container.getAnnotations();
        annotations.addAll(annotationsInContainer);
        visited.addAll(annotationsInContainer);
        
        // Visit all links in this container
        collectLinks(container);
        
        // Visit subsystems: only links of opaque ones, everything of the others
        for (Iterator it = blocksInContainer.iterator(); it.hasNext();) {
            IdentifiedNode node = (IdentifiedNode)it.next();
            // Opaque subsystems (references or MarkedNode) add only their links, recursively.
            // Their blocks and elements are not collected.
            if (isOpaque(node))
                collectNested(node);
            else
                collectChildren((ChartContainer)node);
        }
    }

    /**
     * Collect links in the given container, both as nodes and as the
     * ends of connectors. Link bundles are expanded into their links.
     */
    private void collectLinks(ChartContainer container) 
    {
        // Links as edges
        Collection connectors = container.getConnectors();
        
        // Links as nodes
        Collection links = container.getLinks();
        
        // Visit links
        for (Iterator itr = links.iterator(); itr.hasNext();) {
            Link link = (Link)itr.next();
            if (link instanceof LinkBundle) {
                // Bundle to links
                ArrayList singleLinks = ((LinkBundle)link).getLinks();
                linkSet.addAll(singleLinks);
            }
            else {
                linkSet.add(link);
            }
        }
        
        // Connectors may be null; the links collection is read without a check.
        if (connectors == null)
            return;
        
        for (Iterator itr = connectors.iterator(); itr.hasNext();) {
            Connector connector = (Connector)itr.next();
            
            // Links reached as connector ends count too, with bundles expanded into their links.
            ModelElement sourceNode = connector.getSource();
            if (sourceNode instanceof LinkBundle) {
                // Bundle to links
                ArrayList subLinks = ((LinkBundle)sourceNode).getLinks();
                linkSet.addAll(subLinks);
            } else if (sourceNode instanceof Link) {
                linkSet.add((Link)sourceNode);
            }
            
            ModelElement destinationNode = connector.getDestination();
            if (destinationNode instanceof LinkBundle) {
                // bundle to links
                ArrayList subLinks = ((LinkBundle)destinationNode).getLinks();
                linkSet.addAll(subLinks);
            } else if (destinationNode instanceof Link) {
                linkSet.add((Link)destinationNode);
            }
        }
    }
    
    /**
     * Collect nested links, recursively
     */
    private void collectNested(ChartContainer container) 
    {
        collectLinks(container);
        
        // Recurse
        for (Iterator it = container.getGroups().iterator(); it.hasNext();) {
            collectNested((IdentifiedNode)it.next());
        }
    }
    
    /**
     * Collect matching links
     */
    private void collectMatchingLinks() {
        // linkSet is a set, so a link seen several times is matched once. The order of matches
        // follows set iteration, not the model.
        for (Iterator itr = linkSet.iterator(); itr.hasNext();) {
            Link nextLink = (Link)itr.next();
            if (matchesSubviewer(nextLink)) {
                matches.add(nextLink);
            }
        }
    }
    
    /**
     * Returns true if the given link belongs to the subviewer
     */
    private boolean matchesSubviewer(Link link) {
        String linkIDENames = link.getProperty("subviewer");
        if (linkIDENames == null) {
            return false;
        }
        // The match is exact and case-sensitive; links without the property never match.
        return subviewerName.equals(linkIDENames);
    }
    
    private boolean isOpaque(IdentifiedNode subsystem)
    {
        if (subsystem.isReference())
            return true;
        return subsystem instanceof MarkedNode;
    }
    
    private void clearLists() {
        blocks.clear();
        elements.clear();
        annotations.clear();
        ports.clear();
        matches.clear();
        
        linkSet.clear();
        visited.clear();
    }
    
    /**
     * Get collected blocks
     */
    public List getBlocks() {
        // The view is read-only but live, so the next collect call changes what it shows.
        return Collections.unmodifiableList(blocks);
    }
    
    /**
     * Get collected model elements
     */
    public List getElements() {
        return Collections.unmodifiableList(elements);
    }
    
    /**
     * Get collected annotations
     */
    public List getAnnotations() {
        return Collections.unmodifiableList(annotations);
    }
    
    /**
     * Get collected ports
     */
    public List getPorts() {
        return Collections.unmodifiableList(ports);
    }
    
    /**
     * Get collected matches
     */
    public List getMatches() {
        return Collections.unmodifiableList(matches);
    }
}
