/*
 * Exercises the record format directly on the data streams and through DataSerialization. The
 * cases are a nested round trip mixing field-level and JDK serialization, failures on a wrong
 * requested class and on a truncated stream, several records under a broad type class, and a
 * caller holding the exposed lock to keep its writes adjacent. Each test builds bytes in memory
 * and reads them back through input, which can drop trailing bytes to simulate a cut stream.
 */
package org.pridalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.ReentrantLock;
import org.junit.Test;

/**
 * Round trips and error paths of the data streams and {@link DataSerialization}.
 */
public class SerializationTest {
    private final Serialization serialization = new DataSerialization();

    /**
     * It is abstract, so it can only be read back when the class name was recorded with the
     * object.
     */
    abstract static class Shape implements Serialized, Serializable {
    }

    static class Circle extends Shape {
        int radius;

        @Override
        public void write(ObjectDataOutput out) throws IOException {
            out.writeInt(radius);
        }

        @Override
        public void read(ObjectDataInput in) throws IOException {
            radius = in.readInt();
        }
    }

    static class Drawing implements Serialized {
        int size;
        String title;
        Shape shape;
        Shape none;

        @Override
        public void write(ObjectDataOutput out) throws IOException {
            out.writeInt(size);
            // The title is written without a class name, so the reader must name String itself; a
            // null title would still round trip through the presence flag.
            out.write(false, title);
            out.write(shape);
            // This field is left null, so only a false presence flag is written for it.
            out.write(none);
        }

        @Override
        public void read(ObjectDataInput in) throws IOException {
            size = in.readInt();
            title = in.read(false, String.class);
            shape = in.read(Shape.class);
            none = in.read(Shape.class);
        }
    }

    private static Circle circle(int radius) {
        Circle circle = new Circle();
        circle.radius = radius;
        return circle;
    }

    private static ByteArrayInputStream input(ByteArrayOutputStream bytes, int cut) {
        // Drops the last cut bytes of what was written; a cut of 0 reads everything back.
        return new ByteArrayInputStream(bytes.toByteArray(), 0, bytes.size() - cut);
    }

    @Test
    public void serializedRoundTripThroughDataStreams() throws IOException {
        Drawing drawing = new Drawing();
        drawing.size = 3;
        drawing.title = "plan";
        drawing.shape = circle(2);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // No flag and no class name are written for the outer object, so the reader must pass the
        // same false, false and the concrete Drawing class.
        new ObjectDataOutputStream(bytes).write(false, false, drawing);
        Drawing back = new ObjectDataInputStream(input(bytes, 0)).read(false, false, Drawing.class);
        assertEquals(3, back.size);
        assertEquals("plan", back.title);
        assertEquals(2, ((Circle) back.shape).radius);
        assertNull(back.none);
    }

    @Test
    public void dataStreamsRejectWrongClassAndCutStream() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectDataOutputStream(bytes).write(circle(1));
        // The stream names Circle, which is built and filled before the cast to Drawing fails.
        assertThrows(ClassCastException.class, () -> new ObjectDataInputStream(input(bytes, 0)).read(Drawing.class));
        // Cutting one byte leaves three of the four bytes that Circle's radius needs, so readInt
        // hits the end.
        assertThrows(EOFException.class, () -> new ObjectDataInputStream(input(bytes, 1)).read(Shape.class));
    }

    @Test
    public void roundTripUnderTypeClassEndsInEof() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (Serializer<Serializable> serializer = serialization.newSerializer(bytes, Serializable.class)) {
            serializer.write(circle(4));
            serializer.write("text");
            serializer.write(null);
        }
        Deserializer<Serializable> deserializer = serialization.newDeserializer(input(bytes, 0), Serializable.class);
        assertEquals(4, ((Circle) deserializer.read()).radius);
        assertEquals("text", deserializer.read());
        assertNull(deserializer.read());
        // Nothing remains, so reading the next presence flag hits the end of the stream.
        assertThrows(EOFException.class, deserializer::read);
        Deserializer<Shape> shapes = serialization.newDeserializer(input(bytes, 0), Shape.class);
        shapes.read();
        // The second record is the String, which cannot be cast to Shape.
        assertThrows(ClassCastException.class, shapes::read);
    }

    @Test(timeout = 10000)
    public void heldLockKeepsCallersWritesTogether() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Serializer<String> serializer = serialization.newSerializer(bytes, String.class);
        ReentrantLock lock = ((Locked) serializer).getLock();
        FutureTask<Object> other = new FutureTask<>(() -> {
            serializer.write("other");
            return null;
        });
        lock.lock();
        try {
            new Thread(other).start();
            // Waits until the other thread is blocked on the lock, so its write is certain to be
            // pending while the two writes below go out.
            while (!lock.hasQueuedThreads()) {
                Thread.sleep(1);
            }
            // The lock is reentrant, so these writes succeed while this thread already holds it.
            serializer.write("first");
            serializer.write("second");
        } finally {
            lock.unlock();
        }
        // Waits for the other write to finish and rethrows any failure it had.
        other.get();
        Deserializer<String> deserializer = serialization.newDeserializer(input(bytes, 0), String.class);
        assertEquals("first", deserializer.read());
        assertEquals("second", deserializer.read());
        assertEquals("other", deserializer.read());
    }
}
