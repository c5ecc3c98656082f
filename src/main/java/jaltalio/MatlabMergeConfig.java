/*
 * Lombok makes this an immutable value with getters, equals and hashCode over all six fields; the
 * flags mark which compared files need conversion.
 */
package jaltalio;

import lombok.Value;

/**
 * What merging in MATLAB needs: the installation, the compared files, and which of them must be
 * converted to the installation's Simulink version first.
 */
@Value
public class MatlabMergeConfig {
	MatlabInstallation matlab;
	DiffSession files;
	boolean hasBase;
	boolean convertTarget;
	boolean convertPartialTarget;
	boolean convertContributor;
}
