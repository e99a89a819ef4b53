package org.galderio;

import java.io.StringWriter;

/**
 * Writer whose output is collected in a String.
 * 
 */
public class ReportWriter extends FormatWriter {

	/**
	 * Constructor to create a new {@link ReportWriter} instance using a {@link StringWriter}.
	 */
	public ReportWriter() {
		super(new StringWriter());
	}

	@Override
	public String toString() {
		// Returns the collected text only in mode 'd'; any other mode gives null.
		return this.mode == 'd' ? this.writer.toString()
		                         : null;
	}
}
