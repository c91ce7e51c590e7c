/*
 * Holds one private-key context entry, made of a type from OcspRequestPrivateKeyContextType and
 * the context's encoded bytes. The entry is read from, or added to, a native
 * store-private-key-contexts object through Asn1pars. It is the element type that
 * StorePrivateKeyContexts loads by index and adds in order.
 */
package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.PrivateKeyContextInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.ocsp.OcspRequestPrivateKeyContextType;

public class StorePrivateKeyContext {

    private OcspRequestPrivateKeyContextType _type;

    public OcspRequestPrivateKeyContextType getType() {
        return _type;
    }

    public void setType(OcspRequestPrivateKeyContextType value) {
        _type = value;
    }

    private byte[] _encodedPrivateKeyContext;

    public byte[] getEncodedPrivateKeyContext() {
        return _encodedPrivateKeyContext;
    }

    public void setEncodedPrivateKeyContext(byte[] value) {
        _encodedPrivateKeyContext = value;
    }

    /**
     * The default has type Unknown, whose code is 0, and no bytes, so addToStorePrivateKeyContexts
     * rejects it until bytes are set.
     */
    public StorePrivateKeyContext() {
        _type = OcspRequestPrivateKeyContextType.Unknown;
        _encodedPrivateKeyContext = null;
    }

    public StorePrivateKeyContext(
            OcspRequestPrivateKeyContextType type,
            byte[] encodedPrivateKeyContext) {
        _type = type;
        _encodedPrivateKeyContext = encodedPrivateKeyContext;
    }

    /**
     * Reads the entry at the given index. The integer type goes through lookup, so code 0 comes
     * back as All, the later of the two constants sharing 0, and a code with no constant gives a
     * null type.
     */
    public StorePrivateKeyContext(long storePrivateKeyContexts, int privateKeyContextIndex) throws Asn1Exception {
        PrivateKeyContextInfo info = Asn1pars.getExtensionStorePrivateKeyContexts(storePrivateKeyContexts, privateKeyContextIndex);
        _type = OcspRequestPrivateKeyContextType.lookup(info.getPrivateKeyContextType());
        _encodedPrivateKeyContext = info.getPrivateKeyContextValue();
    }

    /**
     * Needs a non-zero handle and non-null bytes. The type must be set because its numeric code is
     * what gets stored, and Unknown and All both store 0.
     */
    public void addToStorePrivateKeyContexts(long storePrivateKeyContexts) throws Asn1Exception {
        if (storePrivateKeyContexts == 0) {
            throw new IllegalArgumentException("storePrivateKeyContexts");
        }
        if (this.getEncodedPrivateKeyContext() == null) {
            throw new IllegalArgumentException("EncodedPrivateKeyContext");
        }
        Asn1pars.addExtensionStorePrivateKeyContexts(storePrivateKeyContexts, this.getType().value(), this.getEncodedPrivateKeyContext());
    }

}
