/*
 * Immutable value holding the repository location and the model on each side. Both predicates read
 * only the public fields, and SourceInfo copies those fields for the results header.
 */
package com.garravik.product.simmerge;

import java.util.Objects;

/**
 * Where the compared models come from in a version control repository: its URL or local path,
 * the model path on each side and the revision of each side. All fields may be null.
 */
public class RepositoryInfo {
	public final String repositoryUrl;
	public final String localPath;
	public final String targetModel;
	public final String contributorModel;
	private final String leftRevision;
	private final String rightRevision;

	public RepositoryInfo(String repositoryUrl, String localPath, String targetModel, String contributorModel,
			String leftRevision, String rightRevision) {
		this.repositoryUrl = repositoryUrl;
		this.localPath = localPath;
		this.targetModel = targetModel;
		this.contributorModel = contributorModel;
		this.leftRevision = leftRevision;
		this.rightRevision = rightRevision;
	}

	public String getLeftRevision() {
		return leftRevision;
	}

	public String getRightRevision() {
		return rightRevision;
	}

	/**
	 * True when the models come from a repository, known by URL or by local path.
	 */
	public boolean hasRepository() {
		// Either one suffices; a URL without a local path still counts.
		return repositoryUrl != null || localPath != null;
	}

	/**
	 * True when both sides are the same model path, at two revisions.
	 */
	public boolean isSingleModel() {
		// Two null paths are not a single model because targetModel must be non-null; the same
		// path on both sides is one.
		return targetModel != null && Objects.equals(targetModel, contributorModel);
	}
}
