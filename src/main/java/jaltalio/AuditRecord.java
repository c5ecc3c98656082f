/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for the four fields. A
 * new record starts unreviewed, with its other fields null.
 */
package jaltalio;

import java.util.Date;

import lombok.Data;

/**
 * The review of one result row: who reviewed it and when, whether it is reviewed (and so ignored
 * from then on), and an optional note.
 */
@Data
public class AuditRecord implements ReviewInfo {
	private String reviewer;
	private boolean reviewed;
	private Date timestamp;
	private String note;
}
