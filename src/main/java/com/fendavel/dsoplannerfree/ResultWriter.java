/*
 * Output contract for writing CacheSource objects and text lines, with reset and close.
 */
package com.fendavel.dsoplannerfree;

import java.io.IOException;

public interface ResultWriter {
    void write(CacheSource obj) throws IOException;

    void writeLine(String line) throws IOException;

    void reset();

    void close() throws IOException;

}
