package org.pridalin;

import java.io.IOException;

/**
 * Interface that can be implemented to provide manual serialization and de-serialization.
 *
 */
public interface Serialized {
    /**
     * Write data for serialization
     *
     * @param out to write to.
     * @throws java.io.IOException if any I/O error occurs.
     */
    void write(ObjectDataOutput out) throws IOException;

    /**
     * Read data from an underlying {@link ObjectDataInput} for manual de-serialization.
     *
     * @param in to read from.
     * @throws java.io.IOException in case of I/O error.
     */
    void read(ObjectDataInput in) throws IOException;
}
