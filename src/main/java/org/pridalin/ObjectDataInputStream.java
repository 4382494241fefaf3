/*
 * Reads one record in the order ObjectDataOutputStream writes it: an optional presence flag, an
 * optional class name, then either the object's own fields or a length-prefixed JDK-serialized
 * blob. Both flags must match the ones used when writing, or the bytes are misread.
 */
package org.pridalin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Constructor;

/**
 * {@link ObjectDataInput} reading what {@link ObjectDataOutputStream} wrote; a {@link Serialized} class needs a
 * no-argument constructor, which may be non-public.
 */
public class ObjectDataInputStream extends DataInputStream implements ObjectDataInput {
    public ObjectDataInputStream(InputStream in) {
        super(in);
    }

    @Override
    public <T> T read(Class<T> clazz) throws IOException {
        return read(true, clazz);
    }

    @Override
    public <T> T read(boolean isClass, Class<T> clazz) throws IOException {
        return read(isClass, true, clazz);
    }

    @Override
    public <T> T read(boolean isClass, boolean isNullable, Class<T> clazz) throws IOException {
        if (isNullable && !readBoolean()) {
            return null;
        }
        try {
            // With no recorded name, the requested class itself is instantiated, so it must then
            // be concrete.
            Class<?> type = isClass ? Class.forName(readUTF()) : clazz;
            if (Serialized.class.isAssignableFrom(type)) {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Serialized object = (Serialized) constructor.newInstance();
                object.read(this);
                // A recorded class that is not a subtype of clazz fails here with
                // ClassCastException, after its fields have already been consumed.
                return clazz.cast(object);
            }
            byte[] bytes = new byte[readInt()];
            readFully(bytes);
            return clazz.cast(new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
        } catch (ReflectiveOperationException e) {
            // This covers unknown class names, a missing or failing constructor, and unknown
            // classes inside the JDK blob.
            throw new IOException(e);
        }
    }
}
