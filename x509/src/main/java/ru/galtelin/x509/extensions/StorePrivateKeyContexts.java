/*
 * Holds the private-key context entries of a store extension as a list and moves them between Java
 * and ASN.1 through Asn1pars handles. decodeValue decodes the bytes into a native object, loads
 * each indexed entry as a StorePrivateKeyContext, then frees the object. getEncodedValue builds a
 * native object from the elements through createAsn1Object, encodes it and frees it. A handle
 * returned by createAsn1Object belongs to the caller.
 */
package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class StorePrivateKeyContexts extends ArrayList<StorePrivateKeyContext> {

    public StorePrivateKeyContexts() {}

    /**
     * Accepts any List and copies its elements into this list.
     */
    public StorePrivateKeyContexts(List<StorePrivateKeyContext> storePrivateKeyContexts) {
        super(storePrivateKeyContexts);
    }

    /**
     * Decoding happens during construction, so a null or undecodable input throws before the
     * object is usable.
     */
    public StorePrivateKeyContexts(byte[] encodedValue) throws Asn1Exception {
        {
            decodeValue(encodedValue);
        }
    }

    /**
     * The passed handle is read but not freed here.
     */
    public StorePrivateKeyContexts(long storePrivateKeyContexts) throws Asn1Exception {
        {
            loadFromPtr(storePrivateKeyContexts);
        }
    }

    public void decodeValue(byte[] encodedValue) throws Asn1Exception {
        if (encodedValue == null) {
            throw new IllegalArgumentException("encodedValue");
        }
        // The finally frees this object even when an entry fails to load, so no handle outlives
        // the call.
        long storePrivateKeyContexts = Asn1pars.decodeExtensionStorePrivateKeyContexts(encodedValue);
        try {
            loadFromPtr(storePrivateKeyContexts);
        } finally {
            Asn1pars.freeExtensionStorePrivateKeyContexts(storePrivateKeyContexts);
        }
    }

    /**
     * Rejects a zero handle. Entries are appended after any existing elements rather than
     * replacing them.
     */
    public void loadFromPtr(long storePrivateKeyContexts) throws Asn1Exception {
        if (storePrivateKeyContexts == 0) {
            throw new IllegalArgumentException("storePrivateKeyContexts");
        }
        int storePrivateKeyContextsCount = Asn1pars.getExtensionStorePrivateKeyContextsCount(storePrivateKeyContexts);
        for(int storePrivateKeyContextIndex = 0; storePrivateKeyContextIndex < storePrivateKeyContextsCount; storePrivateKeyContextIndex++) {
            this.add(new StorePrivateKeyContext(storePrivateKeyContexts, storePrivateKeyContextIndex));
        }
    }

    /**
     * The temporary object from createAsn1Object is freed whether or not encoding succeeds.
     */
    public byte[] getEncodedValue() throws Asn1Exception {
        long storePrivateKeyContexts = createAsn1Object();
        try {
            return Asn1pars.encodeExtensionStorePrivateKeyContexts(storePrivateKeyContexts);
        } finally {
            Asn1pars.freeExtensionStorePrivateKeyContexts(storePrivateKeyContexts);
        }
    }

    /**
     * Adds each element in iteration order. Any Asn1Exception or runtime exception frees the
     * partial object and rethrows, so the caller gets a handle only on success.
     */
    public long createAsn1Object() throws Asn1Exception {
        long storePrivateKeyContexts = Asn1pars.createExtensionStorePrivateKeyContexts();
        try {
            for(StorePrivateKeyContext storePrivateKeyContext : this) {
                storePrivateKeyContext.addToStorePrivateKeyContexts(storePrivateKeyContexts);
            }
        } catch (Asn1Exception | RuntimeException e) {
            Asn1pars.freeExtensionStorePrivateKeyContexts(storePrivateKeyContexts);
            throw e;
        }
        return storePrivateKeyContexts;
    }

}
