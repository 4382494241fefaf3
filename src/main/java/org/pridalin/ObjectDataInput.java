package org.pridalin;

import java.io.DataInput;
import java.io.IOException;

/**
 * DataInput based interface to help with Object's de-serialization.
 */
public interface ObjectDataInput
        extends DataInput {
    /**
     * Read a value
     *
     * @param <T> De-serializable object type
     * @param clazz generic checked class to read.
     * @return instance read (can be a direct implementation or a subclass of the specified class)
     * @throws java.io.IOException if an I/O error occurs.
     */
    <T> T read(Class<T> clazz) throws IOException;

    /**
     * Read an optional value. This gives hints about the reading format.
     *
     * @param <T> De-serializable object type
     * @param isClass indicates {@code clazz} should be read first.
     * @param clazz generic checked class to read.
     * @return instance read (can be a direct implementation or a subclass of the specified class)
     * @throws java.io.IOException if an I/O error occurs.
     */
    <T> T read(boolean isClass, Class<T> clazz) throws IOException;

    /**
     * Read an optional value. This gives hints about the reading format.
     *
     * @param <T> De-serializable object type
     * @param isClass indicates {@code clazz} should be read first.
     * @param isNullable indicates {@code null} is handled.
     * @param clazz generic checked class to read.
     * @return instance read (can be a direct implementation or a subclass of the specified class)
     * @throws java.io.IOException if an I/O error occurs.
     */
    <T> T read(boolean isClass, boolean isNullable, Class<T> clazz) throws IOException;
}
