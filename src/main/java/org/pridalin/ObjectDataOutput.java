package org.pridalin;

import java.io.DataOutput;
import java.io.IOException;

/**
 * DataOutput based interface to help with Object's serialization.
 */
public interface ObjectDataOutput
        extends DataOutput {
    void write(Object obj) throws IOException;

    void write(boolean isClass, Object obj) throws IOException;

    /**
     * Flags must match the paired ObjectDataInput read call; they shape the encoding.
     */
    void write(boolean isClass, boolean isNullable, Object obj) throws IOException;
}
