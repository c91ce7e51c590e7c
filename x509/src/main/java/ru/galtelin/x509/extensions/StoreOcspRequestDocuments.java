/*
 * Holds the document entries of an OCSP-request store extension as a list, and converts them to
 * and from ASN.1 through native handles from Asn1pars. Decoding turns the bytes into a native
 * object, copies each indexed entry into a Java element, then frees the object. Encoding builds a
 * native object from the elements, encodes it and frees it. createAsn1Object hands its handle to
 * the caller, who must free it with freeExtensionStoreOcspRequestDocuments.
 */
package ru.galtelin.x509.extensions;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class StoreOcspRequestDocuments extends ArrayList<StoreOcspRequestDocument> {

    public StoreOcspRequestDocuments() {}

    public StoreOcspRequestDocuments(ArrayList<StoreOcspRequestDocument> storeOcspRequestDocuments) {
        super(storeOcspRequestDocuments);
    }

    /**
     * Decodes at once, so a null or undecodable input makes construction throw.
     */
    public StoreOcspRequestDocuments(byte[] encodedValue) throws Asn1Exception {
        {
            decodeValue(encodedValue);
        }
    }

    /**
     * The handle is only read here and is not freed by this constructor.
     */
    public StoreOcspRequestDocuments(long storeOcspRequestDocuments) throws Asn1Exception {
        {
            loadFromPtr(storeOcspRequestDocuments);
        }
    }

    public void decodeValue(byte[] encodedValue) throws Asn1Exception {
        if (encodedValue == null) {
            throw new IllegalArgumentException("encodedValue");
        }
        // The native object is needed only for this call; the finally frees it even when loading
        // an entry throws.
        long storeOcspRequestDocuments = Asn1pars.decodeExtensionStoreOcspRequestDocuments(encodedValue);
        try {
            loadFromPtr(storeOcspRequestDocuments);
        } finally {
            Asn1pars.freeExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments);
        }
    }

    /**
     * Appends to the current contents without clearing them, so loading into a non-empty list
     * keeps the earlier elements ahead of the new ones.
     */
    public void loadFromPtr(long storeOcspRequestDocuments) throws Asn1Exception {
        if (storeOcspRequestDocuments == 0) {
            throw new IllegalArgumentException("storeOcspRequestDocuments");
        }
        int storeOcspRequestDocumentsCount = Asn1pars.getExtensionStoreOcspRequestDocumentsCount(storeOcspRequestDocuments);
        for(int storeOcspRequestDocumentIndex = 0; storeOcspRequestDocumentIndex < storeOcspRequestDocumentsCount; storeOcspRequestDocumentIndex++) {
            // Each element is built from the shared handle and its index, so the handle must stay
            // valid until the loop ends.
            this.add(new StoreOcspRequestDocument(storeOcspRequestDocuments, storeOcspRequestDocumentIndex));
        }
    }

    public byte[] getEncodedValue() throws Asn1Exception {
        long storeOcspRequestDocuments = createAsn1Object();
        try {
            return Asn1pars.encodeExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments);
        } finally {
            Asn1pars.freeExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments);
        }
    }

    /**
     * Adds entries in list order, and an empty list gives an object with no entries. On an
     * Asn1Exception or a runtime exception the partly built object is freed before rethrowing. On
     * success the caller owns the returned handle.
     */
    public long createAsn1Object() throws Asn1Exception {
        long storeOcspRequestDocuments = Asn1pars.createExtensionStoreOcspRequestDocuments();
        try {
            for(int storeOcspRequestDocumentIndex = 0; storeOcspRequestDocumentIndex < this.size(); storeOcspRequestDocumentIndex++) {
                this.get(storeOcspRequestDocumentIndex).addToStoreOcspRequestDocuments(storeOcspRequestDocuments);
            }
        } catch (Asn1Exception | RuntimeException e) {
            Asn1pars.freeExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments);
            throw e;
        }
        return storeOcspRequestDocuments;
    }

}
