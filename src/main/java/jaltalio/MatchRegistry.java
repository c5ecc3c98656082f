package jaltalio;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides lookup of the match entry kept for each model element.
 */
public class MatchRegistry {
	static final Logger log = LoggerFactory.getLogger(MatchRegistry.class);
	private Map entries;
	
	// when set, entries come from the shared DataMappingCache and rebinding is not warned about
	static boolean allowRebind;
	
	/**
	 * The flag is static, so each new registry changes it for all registries and all entries.
	 */
	public MatchRegistry(boolean allowRebind) {
		this.entries = new HashMap();
		MatchRegistry.allowRebind = allowRebind;
	}

	public Map getEntries() {
		return entries;
	}

	/**
	 * Returns the entry for node, creating it on first use.
	 * 
	 * @param node
	 * @return node entry associated with node
	 */
	public NodeEntry entryFor(ModelElement node) {
		// With rebind allowed, entries come from DataMappingCache and the local map is never used.
		if (MatchRegistry.allowRebind)
			return DataMappingCache.getInstance().getMapping(node);
		
		NodeEntry entry = (NodeEntry) this.entries.get(node);
		// Entries are created on first lookup, keyed by the node's equals and hashCode.
		if (entry == null) {
			entry = new NodeEntry();
			this.entries.put(node, entry);
		}
		return entry;
	}
}
