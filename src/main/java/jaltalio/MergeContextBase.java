/*
 * Keeps the state shared by merge settings: three charsets, the base, target and contributor
 * trees, a dirty flag and a timestamp. setState fills everything except the timestamp. reset
 * stamps the current time and clears the charsets and trees. hasTree and isEmpty report which
 * trees hold nodes.
 */
package jaltalio;

import com.ibm.icu.util.Calendar;

import java.nio.charset.Charset;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common base between merge options, target tree state and diff-diff item
 * */
 public abstract class MergeContextBase {
	private static final Logger log = LoggerFactory.getLogger(MergeContextBase.class);

	private java.nio.charset.Charset sourceCharset;
	private java.nio.charset.Charset targetCharset;
	private java.nio.charset.Charset resultCharset;
	/**
	 * reset leaves this flag untouched; only setState changes it.
	 */
	private boolean dirty;
	
	private TargetNode baseTree;
	private TargetNode targetTree;
	private TargetNode contributorTree;
	/**
	 * Null until reset is first called, since the constructor sets nothing.
	 */
	private Date timestamp;
	
	public MergeContextBase() {
	}
	
	public void reset() {
		this.timestamp = Calendar.getInstance().getTime();
		sourceCharset = null;
		targetCharset = null;
		resultCharset = null;
		baseTree = null;
		targetTree = null;
		contributorTree = null;
	}
	
	public void setState(java.nio.charset.Charset sourceCharset, java.nio.charset.Charset targetCharset, java.nio.charset.Charset resultCharset, TargetNode baseTree, TargetNode targetTree, TargetNode contributorTree, boolean dirty) {
		this.sourceCharset = sourceCharset;
		this.targetCharset = targetCharset;
		this.resultCharset = resultCharset;

		this.baseTree = baseTree;
		this.targetTree = targetTree;
		this.contributorTree = contributorTree;
		this.dirty = dirty;
	}
	
	public Date getTimestamp() {
		return timestamp;
	}

	public java.nio.charset.Charset getTargetCharset() {
		return targetCharset;
	}

	public java.nio.charset.Charset getResultCharset() {
		return resultCharset;
	}

	public boolean isDirty() {
		return dirty;
	}

	public TargetNode getBaseTree() {
		return baseTree;
	}

	public TargetNode getTargetTree() {
		return targetTree;
	}

	public TargetNode getContributorTree() {
		return contributorTree;
	}
	
	/**
	 * NodeChecks.isEmptyNode decides emptiness; a role other than the three handled logs an error
	 * and reports no tree.
	 */
	public boolean hasTree(ModelRole flavor) {
		switch (flavor) {
		case Contributor:
			return !NodeChecks.isEmptyNode(contributorTree);
		case Target:
			return !NodeChecks.isEmptyNode(targetTree);
		case Base:
			return !NodeChecks.isEmptyNode(baseTree);
		default:
			log.error("Unexpected tree flavor value: " + flavor);
			return false;
		}
	}
	
	/**
	 * @return true if no merge nodes (no trees have nodes)
	 * */
	public boolean isEmpty() {
		return (!hasTree(ModelRole.Base)) && (!hasTree(ModelRole.Target)) && (!hasTree(ModelRole.Contributor));
	}


}
