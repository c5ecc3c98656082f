/*
 * Nine groups; MetricsData assigns each row to one of them by where its element lies.
 */
package jaltalio;

/**
 * The groups of model elements that the metrics of a report count separately.
 */
public enum MetricKey {
	configParams, modelProps, rootSystem, block, line, annotation, stateflow, baseWorkspace, modelWorkspace;
}
