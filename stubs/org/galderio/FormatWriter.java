// Stand-in for org.json's JSONWriter under this project's renamed package: only the writer and mode its subclass
// ReportWriter reads ('i' = nothing written yet).
package org.galderio;

import java.io.Writer;

public class FormatWriter {
    protected char mode;
    protected Writer writer;

    public FormatWriter(Writer writer) {
        this.mode = 'i';
        this.writer = writer;
    }
}
