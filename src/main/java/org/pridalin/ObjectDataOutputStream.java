/*
 * Writes one object as a record: a presence flag if nullable, the runtime class name if asked,
 * then either the object's own write method or its JDK serialization behind an int length. The
 * reader must be given the same flags chosen here.
 */
package org.pridalin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * {@link ObjectDataOutput} on a plain stream; a non-{@link Serialized} object goes through the JDK's serialization.
 */
public class ObjectDataOutputStream extends DataOutputStream implements ObjectDataOutput {
    public ObjectDataOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(Object obj) throws IOException {
        write(true, obj);
    }

    @Override
    public void write(boolean isClass, Object obj) throws IOException {
        write(isClass, true, obj);
    }

    @Override
    public void write(boolean isClass, boolean isNullable, Object obj) throws IOException {
        if (isNullable) {
            writeBoolean(obj != null);
            if (obj == null) {
                return;
            }
        }
        if (isClass) {
            writeUTF(obj.getClass().getName());
        }
        // A Serialized object writes its fields straight to this stream, with no length in front.
        if (obj instanceof Serialized) {
            ((Serialized) obj).write(this);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the object stream first flushes its buffered data, so the size written next
            // counts every byte.
            try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
                objects.writeObject(obj);
            }
            writeInt(bytes.size());
            bytes.writeTo(this);
        }
    }
}
