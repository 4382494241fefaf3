package org.pridalin;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Serializer interface to produce encoded objects.
 *
 * @param <T> Type of objects produced
 *
 */
public interface Serializer<T> extends Flushable, Closeable {
    /**
     * Write the given object on the underlying {@link java.io.OutputStream} of previous {@link Serialization#newSerializer(java.io.OutputStream, Class)} call.
     *
     * @param t the object to produce.
     * @throws java.io.IOException if an I/O error occurs.
     */
    void write(T t) throws IOException;
}
