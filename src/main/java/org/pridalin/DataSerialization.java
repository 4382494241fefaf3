/*
 * Hands out a serializer and deserializer over plain byte streams, each wrapping the stream in the
 * library's object data stream. Every write goes through write(Object), so each record carries a
 * presence flag and, when present, the runtime class name. The reader builds that class and casts
 * it to the requested type, so the type may be an interface or abstract. Each serializer and
 * deserializer guards a single write or read with its own reentrant lock, and exposes that lock
 * through Locked so callers can group several records.
 */
package org.pridalin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The library's {@link Serialization}: each object goes with its class first, so the type class may be abstract.
 */
public class DataSerialization implements Serialization {
    @Override
    public <T> Serializer<T> newSerializer(OutputStream out, Class<T> typeClass) {
        // The type class is not passed on, because the writer records each object's runtime class
        // itself.
        return new DataSerializer<>(new ObjectDataOutputStream(out));
    }

    @Override
    public <T> Deserializer<T> newDeserializer(InputStream in, Class<T> typeClass) {
        return new DataDeserializer<>(new ObjectDataInputStream(in), typeClass);
    }

    @Override
    public boolean isThreadSafe() {
        return true;
    }

    private static class LockedByOne implements Locked {
        final ReentrantLock lock = new ReentrantLock();

        @Override
        public ReentrantLock getLock() {
            return lock;
        }
    }

    private static class DataSerializer<T> extends LockedByOne implements Serializer<T> {
        private final ObjectDataOutputStream out;

        DataSerializer(ObjectDataOutputStream out) {
            this.out = out;
        }

        @Override
        public void write(T t) throws IOException {
            // The lock is held for one record only; a caller that already holds it through getLock
            // can still call write, because the lock is reentrant.
            lock.lock();
            try {
                out.write(t);
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }

    private static class DataDeserializer<T> extends LockedByOne implements Deserializer<T> {
        private final ObjectDataInputStream in;
        private final Class<T> typeClass;

        DataDeserializer(ObjectDataInputStream in, Class<T> typeClass) {
            this.in = in;
            this.typeClass = typeClass;
        }

        @Override
        public T read() throws IOException {
            lock.lock();
            try {
                return in.read(typeClass);
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
