/*
 * Copies the location fields of a RepositoryInfo at construction, letting repository model paths
 * override the compared file paths.
 */
package com.garravik.product.simmerge;

/**
 * Where the models of a session come from, as the header of the results window shows it: the
 * repository and the model on each side. A model path in the repository stands before the path
 * of the file that was compared.
 */
public class SourceInfo {
	public final String repositoryName;
	public final String localPath;
	public final String leftModel;
	public final String rightModel;
	public final String baseModel;
	private final boolean fixedSource;

	public SourceInfo(RepositoryInfo repository, String leftPath, String rightPath, String basePath) {
		// repository must not be null; an empty GitRepoInfo() gives the plain file paths and no
		// repository.
		this.repositoryName = repository.repositoryUrl;
		this.localPath = repository.localPath;
		// targetModel "m.slx" and leftPath "/tmp/x.slx" give "m.slx"; a null targetModel falls
		// back to leftPath.
		this.leftModel = repository.targetModel != null ? repository.targetModel : leftPath;
		this.rightModel = repository.contributorModel != null ? repository.contributorModel : rightPath;
		// The base is always the given path, since RepositoryInfo holds no base model.
		this.baseModel = basePath;
		this.fixedSource = repository.isSingleModel();
	}

	/**
	 * @return true when both sides are one model of the repository, at two revisions
	 */
	public boolean isFixedSource() {
		return fixedSource;
	}
}
