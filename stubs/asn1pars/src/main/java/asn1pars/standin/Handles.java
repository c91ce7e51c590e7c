// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native library asn1pars: the handles it hands out. A handle is a non-zero id
 * for an object that the stand-in created or decoded; the matching Free call drops it.
 */
final class Handles {
    private static final AtomicLong NEXT = new AtomicLong(0x10000);
    private static final ConcurrentHashMap<Long, Object> OBJECTS = new ConcurrentHashMap<>();

    private Handles() {
    }

    /** Registers an object and returns its new handle. */
    static long put(Object object) {
        long id = NEXT.getAndIncrement();
        OBJECTS.put(id, object);
        return id;
    }

    /** The object of the handle when it is of the given type, else null. */
    static <T> T get(long handle, Class<T> type) {
        Object object = OBJECTS.get(handle);
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /** Drops the handle; false when it was unknown. */
    static boolean free(long handle) {
        return OBJECTS.remove(handle) != null;
    }

    /** Writes a new handle for the object into out[0]; ERR_BAD_PARAM when out is missing. */
    static int out(Object object, long[] out) {
        if (out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = put(object);
        return Codes.ERR_OK;
    }
}
