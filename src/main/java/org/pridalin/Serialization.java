package org.pridalin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Main interface to be implemented to plug-in a serialization format.
 *
 * Implementers may have a lot work to add the following metas:
 * <ul>
 * <li> Backward compatibility support.</li>
 * <li> Magic flag to validate imported stream's format.</li>
 * <li> Schema encoding features such as class renaming support etc.</li>
 * </ul>
 *
 *
 */
public interface Serialization {
    /**
     * @param out the {@link java.io.OutputStream} used to encode the produced objects.
     * @param typeClass the generic parent type Class of objects to be serialized. It may be an abstract class or interface.
     *      Failing of specifying an accurate type class could result with a runtime error when trying to
     *      de-serialize future encoded types not extending the specified type class.
     *      Additionally, de-serializing still requires to know it.
     * @param <T> the type of objects de-serialized.
     *           Must correspond to the {@code Class<T>} that is given to {@link #newDeserializer(java.io.InputStream, Class)}
     * @return A {@link Serializer} instance to be used to encode the next object into the underlying {@link java.io.OutputStream}.
     * @throws java.io.IOException if an I/O error occurs.
     */
    <T> Serializer<T> newSerializer(OutputStream out, Class<T> typeClass) throws IOException;

    /**
     * @param in the {@link java.io.InputStream} used to decode encoded objects.
     * @param typeClass the Class representing the parent generic type of objects to be read.
     *                  Must correspond to the {@code Class<T>} that is given to {@link #newSerializer(java.io.OutputStream, Class)}
     * @param <T> the type of objects de-serialized.
     * @return A {@link Deserializer} instance to be used to decode, create objects from the underlying {@link java.io.InputStream}.
     * @throws java.io.IOException if an I/O error occurs.
     */
    <T> Deserializer<T> newDeserializer(InputStream in, Class<T> typeClass) throws IOException;

    /**
     * @return {@code true} if the produced Serialization is thread-safe.
     */
    boolean isThreadSafe();
}
