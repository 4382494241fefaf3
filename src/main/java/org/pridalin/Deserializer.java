package org.pridalin;

import java.io.Closeable;
import java.io.IOException;

/**
 * Deserializer interface to de-serialize objects encoded in an {@link java.io.InputStream}.
 * The object type pointed by the type class level could be either a concrete or abstract class, or interface.
 *
 * @param <T> the type of objects to be de-serialized.
 *            Must correspond to the {@code Class<T>} that was given to {@link Serialization#newDeserializer(java.io.InputStream, Class)};
 *
 */
public interface Deserializer<T> extends Closeable {
    /**
     * @return the next object de-serialized
     * @throws java.io.IOException if an I/O error occurs.
     */
    T read() throws IOException;
}
