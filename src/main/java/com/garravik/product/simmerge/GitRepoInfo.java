/*
 * Maps Git metadata onto RepositoryInfo: the left and right paths become targetModel and
 * contributorModel, and the left and right commit hashes become the revisions.
 */
package com.garravik.product.simmerge;

/**
 * Git metadata of a Peer Review File: the repository, the model path and commit of each side.
 * The empty form stands for a file that is not from a repository.
 */
public class GitRepoInfo extends RepositoryInfo implements ReviewSettings {

	public GitRepoInfo() {
		// All six fields are null, so hasRepository and isSingleModel are false.
		super(null, null, null, null, null, null);
	}

	public GitRepoInfo(String repoUrl, String repoLocalPath, String basePath, String leftPath, String rightPath,
			String baseCommitHash, String leftCommitHash, String rightCommitHash) {
		super(repoUrl, repoLocalPath, leftPath, rightPath, leftCommitHash, rightCommitHash);
	}
}
