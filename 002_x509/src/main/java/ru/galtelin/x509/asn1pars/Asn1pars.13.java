/*
 * Wraps a set of dll_ functions that read and write fields of a GostR3410 key-transport structure
 * and that create, encode, decode and edit OCSP requests, each structure referenced by a long
 * handle. Every method except the no-argument createOcspRequest first rejects a zero handle or
 * required null array with IllegalArgumentException, then forwards to the matching dll_ call and
 * turns any result code it does not handle into an Asn1Exception carrying that code. Getters for
 * variable-length data share one pattern: allocate a guessed buffer, call once, on code 49
 * reallocate to the length written back and call once more, then copy only the reported number of
 * bytes into an exactly sized array. An OCSP request handle comes from createOcspRequest or
 * decodeOcspRequest, is passed to the other OCSP methods, and is finally given to freeOcspRequest.
 */
package ru.galtelin.x509.asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class Asn1pars {

    // Native result codes used below: 311 means the value is absent, 49 means the supplied buffer was too small
    // (the required length has been written back into the length array).

    public static EncryptionAlgorithmInfo getGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        // Each length sits in a one-element array so the callee can write a length back; on entry
        // it holds the capacity of the matching buffer, and after a successful call the code
        // treats it as the number of valid bytes.
        int[] algorithmOidLength = {20};
        int[] encodedParametersLength ={200};
        byte[] algorithmOid = new byte[algorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        int result = dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);

        // An absent value is not an error here: the caller gets an info object whose OID and
        // parameters are both null.
        if (result == 311)
            return new EncryptionAlgorithmInfo(null, null);

        // Both buffers are reallocated to the lengths now in the arrays, even if only one was too
        // small, and the call is made exactly once more; if that second call still fails, its code
        // goes to the exception below.
        if (result == 49) {
            algorithmOid = new byte[algorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        }
        if (result != 0) throw new Asn1Exception(result);

        // A reported length of zero yields null for that field rather than an empty array; with a
        // reported OID length of 9, only the first 9 bytes of the 20-byte buffer are copied.
        byte[] algorithmOidActual = null;
        if (algorithmOidLength[0] > 0) {
            algorithmOidActual = new byte[algorithmOidLength[0]];
            System.arraycopy(algorithmOid, 0, algorithmOidActual, 0, algorithmOidLength[0]);
        }

        byte[] encodedParametersActual = null;
        if (encodedParametersLength[0] > 0) {
            encodedParametersActual = new byte[encodedParametersLength[0]];
            System.arraycopy(encodedParameters, 0, encodedParametersActual, 0, encodedParametersLength[0]);
        }

        return new EncryptionAlgorithmInfo(algorithmOidActual, encodedParametersActual);
    }

    /**
     * Null parameters are sent with a length of zero, so the callee receives no parameter bytes;
     * the OID array is forwarded as given without a null check.
     */
    public static void setGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport, byte[] algorithmOid, byte[] encodedParameters) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int encodedParametersLength = 0;

        if (encodedParameters != null)
            encodedParametersLength = encodedParameters.length;

        int result = dll_SetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, encodedParameters, encodedParametersLength);

        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * Returns null when the ephemeral key is absent (code 311), otherwise the key bytes trimmed to
     * the reported length.
     */
    public static byte[] getGostR3410KeyTransportEphemeralPublicKey(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int encodedPublicKeyLength[] = {100};
        byte[] encodedPublicKey = new byte[encodedPublicKeyLength[0]];

        int result = dll_GetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);

        if (result == 311)
            return null;

        // If the callee asks for, say, 131 bytes, a 131-byte buffer replaces the 100-byte one and
        // the call is repeated once with the updated length.
        if (result == 49) {
            encodedPublicKey = new byte[encodedPublicKeyLength[0]];
            result = dll_GetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);
        }
        if (result != 0) throw new Asn1Exception(result);

        // On success with a reported length of 64, bytes 0 to 63 of the 100-byte buffer are copied
        // into a 64-byte result, so callers never see trailing unused buffer space.
        byte[] retArray = new byte[encodedPublicKeyLength[0]];
        System.arraycopy(encodedPublicKey, 0, retArray, 0, encodedPublicKeyLength[0]);

        return retArray;
    }

    /**
     * A null key is sent with a length of zero instead of being rejected, leaving the callee to
     * decide what an empty key means for the structure.
     */
    public static void setGostR3410KeyTransportEphemeralPublicKey(long keyTransport, byte[] encodedPublicKey) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int encodedPublicKeyLength = 0;

        if (encodedPublicKey != null)
            encodedPublicKeyLength = encodedPublicKey.length;

        int result = dll_SetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);

        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * Follows the same absent, retry and trim steps as the ephemeral key getter: null for code
     * 311, otherwise exactly the reported number of bytes.
     */
    public static byte[] getGostR3410KeyTransportUkm(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int ukmLength[] = {100};
        byte[] ukm = new byte[ukmLength[0]];

        int result = dll_GetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);

        if (result == 311)
            return null;

        if (result == 49) {
            ukm = new byte[ukmLength[0]];
            result = dll_GetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);
        }
        if (result != 0) throw new Asn1Exception(result);

        byte[] retArray = new byte[ukmLength[0]];
        System.arraycopy(ukm, 0, retArray, 0, ukmLength[0]);

        return retArray;
    }

    /**
     * A null value is forwarded with a length of zero, mirroring the ephemeral key setter.
     */
    public static void setGostR3410KeyTransportUkm(long keyTransport, byte[] ukm) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int ukmLength = 0;

        if (ukm != null)
            ukmLength = ukm.length;

        int result = dll_SetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);

        if (result != 0) throw new Asn1Exception(result);
    }

    /* ++ OCSP request */

    public static long createOcspRequest() throws Asn1Exception {
        // The new handle is written into this one-element array by the callee; a nonzero result
        // throws before the array is read, so a returned value always comes from a successful
        // call.
        long[] ocspRequest = {0};

        int result = dll_CreateOcspRequest(ocspRequest);
        if (result != 0) throw new Asn1Exception(result);

        return ocspRequest[0];
    }

    /**
     * Unlike the other methods, this one ignores whatever the dll_ call returns and throws only
     * for a zero handle.
     */
    public static void freeOcspRequest(long ocspRequest) {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        dll_FreeOcspRequest(ocspRequest);
    }

    public static byte[] encodeOcspRequest(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        // There is no 311 branch here, so any result other than 0, or 49 followed by a successful
        // retry, becomes an Asn1Exception; the returned array is trimmed to the reported encoded
        // length.
        int[] encodedOcspRequestLength = {2048};
        byte[] encodedOcspRequest = new byte[encodedOcspRequestLength[0]];

        int result = dll_EncodeOcspRequest(ocspRequest, encodedOcspRequest, encodedOcspRequestLength);

        if (result == 49) {
            encodedOcspRequest = new byte[encodedOcspRequestLength[0]];
            result = dll_EncodeOcspRequest(ocspRequest, encodedOcspRequest, encodedOcspRequestLength);
        }
        if (result != 0) throw new Asn1Exception(result);

        byte[] retArray = new byte[encodedOcspRequestLength[0]];
        System.arraycopy(encodedOcspRequest, 0, retArray, 0, encodedOcspRequestLength[0]);

        return retArray;
    }

    /**
     * The whole array and its full length are passed to the callee; a null array is rejected here
     * instead of being forwarded.
     */
    public static long decodeOcspRequest(byte[] encodedOcspRequest) throws Asn1Exception {
        if (encodedOcspRequest == null) throw new IllegalArgumentException("encodedOcspRequest");

        long[] ocspRequest = {0};

        // On success the callee stores the handle of the decoded request in the array, and that
        // handle is then used with the other OCSP methods exactly like one from createOcspRequest.
        int result = dll_DecodeOcspRequest(encodedOcspRequest, encodedOcspRequest.length, ocspRequest);
        if (result != 0) throw new Asn1Exception(result);

        return ocspRequest[0];
    }

    /**
     * Maps three outcomes: 0 means a signature is present (true), 311 means it is absent (false),
     * and any other code throws.
     */
    public static boolean isExistsOcspRequestSignature(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int result = dll_IsExistsOcspRequestSignature(ocspRequest);

        if (result == 311)
            return false;

        if (result != 0) throw new Asn1Exception(result);

        return true;
    }

    public static void removeOcspRequestSignature(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int result = dll_RemoveOcspRequestSignature(ocspRequest);

        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * Unlike the key-transport getter, code 311 is not special-cased and zero lengths give empty
     * arrays rather than null, so the result object always holds two non-null arrays.
     */
    public static OcspAlgorithmAndParameters getOcspRequestSignatureAlgorithmAndParameters(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int[] signatureAlgorithmOidLength = {20};
        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];

        int[] encodedParametersLength = {100};
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        int result = dll_GetOcspRequestSignatureAlgorithmAndParameters(ocspRequest, signatureAlgorithmOid, signatureAlgorithmOidLength, encodedParameters, encodedParametersLength);

        // Both the OID and the parameter buffers are reallocated to the lengths written back
        // before the single retry.
        if (result == 49) {
            signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_GetOcspRequestSignatureAlgorithmAndParameters(ocspRequest, signatureAlgorithmOid, signatureAlgorithmOidLength, encodedParameters, encodedParametersLength);
        }

        if (result != 0) throw new Asn1Exception(result);

        byte[] retArraySignatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        System.arraycopy(signatureAlgorithmOid, 0, retArraySignatureAlgorithmOid, 0, signatureAlgorithmOidLength[0]);

        byte[] retArrayEncodedParameters = new byte[encodedParametersLength[0]];
        System.arraycopy(encodedParameters, 0, retArrayEncodedParameters, 0, encodedParametersLength[0]);

        return new OcspAlgorithmAndParameters(retArraySignatureAlgorithmOid, retArrayEncodedParameters);
    }

    /**
     * The algorithm OID is mandatory while the parameters are optional; null parameters are sent
     * with a length of zero.
     */
    public static void setOcspRequestSignatureAlgorithmOidAndParameters(long ocspRequest, byte[] signatureAlgorithmOid, byte[] encodedParameters) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
        if (signatureAlgorithmOid == null) throw new IllegalArgumentException("signatureAlgorithmOid");

        int encodedParametersLength = encodedParameters == null ? 0 : encodedParameters.length;

        int result = dll_SetOcspRequestSignatureAlgorithmOidAndParameters(ocspRequest, signatureAlgorithmOid, encodedParameters, encodedParametersLength);

        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * Convenience overload that unpacks the OID and parameters from the combined object and defers
     * every check to the method above.
     */
    public static void setOcspRequestSignatureAlgorithmOidAndParameters(long ocspRequest, OcspAlgorithmAndParameters combo) throws Asn1Exception {
        setOcspRequestSignatureAlgorithmOidAndParameters(ocspRequest, combo.getAlgorithm(), combo.getParameters());
    }

    /**
     * The signature buffer starts at 100 bytes and grows once on code 49; the result is trimmed to
     * the reported signature length.
     */
    public static byte[] getOcspRequestSignature(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int[] signatureLength = {100};
        byte[] signature = new byte[signatureLength[0]];

        int result = dll_GetOcspRequestSignature(ocspRequest, signature, signatureLength);

        if (result == 49) {
            signature = new byte[signatureLength[0]];
            result = dll_GetOcspRequestSignature(ocspRequest, signature, signatureLength);
        }

        if (result != 0) throw new Asn1Exception(result);

        byte[] retArray = new byte[signatureLength[0]];
        System.arraycopy(signature, 0, retArray, 0, signatureLength[0]);

        return retArray;
    }

    /**
     * The signature length is taken directly from the array, so the whole array is passed as the
     * signature value.
     */
    public static void setOcspRequestSignature(long ocspRequest, byte[] signature) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int result = dll_SetOcspRequestSignature(ocspRequest, signature, signature.length);

        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * The count is returned through a one-element array that is read only after a zero result.
     */
    public static int getOcspRequestCertificatesCount(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int[] certificatesCount = {0};

        int result = dll_GetOcspRequestCertificatesCount(ocspRequest, certificatesCount);
        if (result != 0) throw new Asn1Exception(result);

        return certificatesCount[0];
    }

    /**
     * The index is forwarded without a range check against getOcspRequestCertificatesCount;
     * whatever code the callee returns for a bad index becomes an Asn1Exception, and on success
     * the certificate is returned as a handle.
     */
    public static long getOcspRequestCertificate(long ocspRequest, int certificateIndex) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        long[] certificate = {0};

        int result = dll_GetOcspRequestCertificate(ocspRequest, certificateIndex, certificate);
        if (result != 0) throw new Asn1Exception(result);

        return certificate[0];
    }

    /**
     * Both the request and the certificate handles must be nonzero before the certificate is
     * attached.
     */
    public static void addOcspRequestCertificate(long ocspRequest, long certificate) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
        if (certificate == 0) throw new IllegalArgumentException("certificate");

        int result = dll_AddOcspRequestCertificate(ocspRequest, certificate);
        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * Takes no index, so every certificate attached to the request is removed in one call.
     */
    public static void removeOcspRequestCertificates(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int result = dll_RemoveOcspRequestCertificates(ocspRequest);
        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * The version number is read through a one-element array and returned only after a zero
     * result.
     */
    public static int getOcspRequestVersion(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int[] version = {0};

        int result = dll_GetOcspRequestVersion(ocspRequest, version);
        if (result != 0) throw new Asn1Exception(result);

        return version[0];
    }

    public static void setOcspRequestVersion(long ocspRequest, int version) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int result = dll_SetOcspRequestVersion(ocspRequest, version);
        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * The type is a plain output value that needs no resizing, so only the content buffer is
     * reallocated on code 49; the type and the trimmed content are returned together.
     */
    public static OcspRequestRequestorName getOcspRequestRequestorNameValue(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int[] type = {0};
        int[] contentLength = {1000};
        byte[] content = new byte[contentLength[0]];

        int result = dll_GetOcspRequestRequestorNameValue(ocspRequest, type, content, contentLength);

        if (result == 49) {
            content = new byte[contentLength[0]];
            result = dll_GetOcspRequestRequestorNameValue(ocspRequest, type, content, contentLength);
        }

        if (result != 0) throw new Asn1Exception(result);

        byte[] retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);

        return new OcspRequestRequestorName(type[0], retArray);
    }

    /**
     * Returns the requestor name as a handle rather than as bytes, in contrast to
     * getOcspRequestRequestorNameValue.
     */
    public static long getOcspRequestRequestorName(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        long[] requestorName = {0};

        int result = dll_GetOcspRequestRequestorName(ocspRequest, requestorName);
        if (result != 0) throw new Asn1Exception(result);

        return requestorName[0];
    }

    /**
     * Content is mandatory and its full length is sent together with the caller-supplied type.
     */
    public static void setOcspRequestRequestorName(long ocspRequest, int type, byte[] content) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
        if (content == null) throw new IllegalArgumentException("content");

        int result = dll_SetOcspRequestRequestorName(ocspRequest, type, content, content.length);
        if (result != 0) throw new Asn1Exception(result);
    }

    public static void removeOcspRequestRequestorName(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int result = dll_RemoveOcspRequestRequestorName(ocspRequest);
        if (result != 0) throw new Asn1Exception(result);
    }

    /**
     * Returns the request extensions as a handle, read through a one-element array after a zero
     * result.
     */
    public static long getOcspRequestExtensions(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        long[] extensions = {0};

        int result = dll_GetOcspRequestExtensions(ocspRequest, extensions);
        if (result != 0) throw new Asn1Exception(result);

        return extensions[0];
    }

    /**
     * The count read here is the number of single certificate requests, which is the bound to use
     * when stepping through getOcspRequestCertRequest.
     */
    public static int getOcspRequestCertRequestsCount(long ocspRequest) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int[] certRequestsCount = {0};

        int result = dll_GetOcspRequestCertRequestsCount(ocspRequest, certRequestsCount);

        if (result != 0) throw new Asn1Exception(result);

        return certRequestsCount[0];
    }

    /**
     * Reads one single request by index into five byte buffers (hash OID, hash parameters, issuer
     * name hash, issuer key hash, serial number) and one extensions handle.
     */
    public static OcspRequestCertRequest getOcspRequestCertRequest(long ocspRequest, int certRequestIndex) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        int[] hashAlgorithmOidLength = {20};
        byte[] hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];

        int[] encodedHashParametersLength = {100};
        byte[] encodedHashParameters = new byte[encodedHashParametersLength[0]];

        int[] issuerNameHashLength = {40};
        byte[] issuerNameHash = new byte[issuerNameHashLength[0]];

        int[] issuerKeyHashLength = {40};
        byte[] issuerKeyHash = new byte[issuerKeyHashLength[0]];

        int[] certificateSerialNumberLength = {40};
        byte[] certificateSerialNumber = new byte[certificateSerialNumberLength[0]];

        long[] singleRequestExtensions = {0};

        // Every buffer is passed next to its length array, and the extensions handle comes back
        // through its own one-element array.
        int result = dll_GetOcspRequestCertRequest(ocspRequest, certRequestIndex, hashAlgorithmOid, hashAlgorithmOidLength, encodedHashParameters, encodedHashParametersLength, issuerNameHash, issuerNameHashLength, issuerKeyHash, issuerKeyHashLength, certificateSerialNumber, certificateSerialNumberLength, singleRequestExtensions);

        // On code 49 all five buffers are reallocated to the lengths now in their arrays and the
        // call is repeated once; the extensions array is reused as is.
        if (result == 49) {
            hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
            encodedHashParameters = new byte[encodedHashParametersLength[0]];
            issuerNameHash = new byte[issuerNameHashLength[0]];
            issuerKeyHash = new byte[issuerKeyHashLength[0]];
            certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
            result = dll_GetOcspRequestCertRequest(ocspRequest, certRequestIndex, hashAlgorithmOid, hashAlgorithmOidLength, encodedHashParameters, encodedHashParametersLength, issuerNameHash, issuerNameHashLength, issuerKeyHash, issuerKeyHashLength, certificateSerialNumber, certificateSerialNumberLength, singleRequestExtensions);
        }

        if (result != 0) throw new Asn1Exception(result);

        // Each field is copied into an array of its reported length, so a field reported as empty
        // becomes a zero-length array, not null.
        byte[] hashAlgorithmOid_ = new byte[hashAlgorithmOidLength[0]];
        System.arraycopy(hashAlgorithmOid, 0, hashAlgorithmOid_, 0, hashAlgorithmOidLength[0]);

        byte[] encodedHashParameters_ = new byte[encodedHashParametersLength[0]];
        System.arraycopy(encodedHashParameters, 0, encodedHashParameters_, 0, encodedHashParametersLength[0]);

        byte[] issuerNameHash_ = new byte[issuerNameHashLength[0]];
        System.arraycopy(issuerNameHash, 0, issuerNameHash_, 0, issuerNameHashLength[0]);

        byte[] issuerKeyHash_ = new byte[issuerKeyHashLength[0]];
        System.arraycopy(issuerKeyHash, 0, issuerKeyHash_, 0, issuerKeyHashLength[0]);

        byte[] certificateSerialNumber_ = new byte[certificateSerialNumberLength[0]];
        System.arraycopy(certificateSerialNumber, 0, certificateSerialNumber_, 0, certificateSerialNumberLength[0]);

        return new OcspRequestCertRequest(hashAlgorithmOid_, encodedHashParameters_, issuerNameHash_, issuerKeyHash_, certificateSerialNumber_, singleRequestExtensions[0]);
    }

    /**
     * Only the hash parameters may be null (sent with length zero); the OID, both hashes and the
     * serial number are required, and their lengths are taken from the arrays themselves.
     */
    public static void addOcspRequestCertRequest(long ocspRequest, byte[] hashAlgorithmOid, byte[] encodedHashParameters, byte[] issuerNameHash, byte[] issuerKeyHash, byte[] certificateSerialNumber, long singleRequestExtensions) throws Asn1Exception {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
        if (hashAlgorithmOid == null) throw new IllegalArgumentException("hashAlgorithmOid");
        if (issuerNameHash == null) throw new IllegalArgumentException("issuerNameHash");
        if (issuerKeyHash == null) throw new IllegalArgumentException("issuerKeyHash");
        if (certificateSerialNumber == null) throw new IllegalArgumentException("certificateSerialNumber");

        int encodedHashParametersLength = encodedHashParameters == null ? 0 : encodedHashParameters.length;

        int result = dll_AddOcspRequestCertRequest(ocspRequest, hashAlgorithmOid, encodedHashParameters, encodedHashParametersLength, issuerNameHash, issuerNameHash.length, issuerKeyHash, issuerKeyHash.length, certificateSerialNumber, certificateSerialNumber.length, singleRequestExtensions);

        if (result != 0) throw new Asn1Exception(result);
    }
    /* -- OCSP request */
}
