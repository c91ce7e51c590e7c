/*
 * Wraps a set of dll_ functions that read and write fields of ASN.1 structures reached through
 * long handles: key transport recipient info, CMS enveloped data, GOST 28147-89 parameters and
 * GOST R 34.10 key transport. Each setter checks its arguments, passes bytes with their length,
 * and turns any status other than ERR_OK into an Asn1Exception. Each getter allocates a buffer of
 * a guessed size and passes a one-element int array as an in/out length. On ERR_MORE_DATA it
 * retries once with a buffer of the reported size, then returns a copy trimmed to the final
 * length. GOST R 34.10 key transport handles come from createGostR3410KeyTransport or
 * decodeGostR3410KeyTransport, are used by the accessors here, and are released through
 * freeGostR3410KeyTransport.
 */
package ru.galtelin.x509.asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Every member is static and the class declares no fields, so each call depends only on the handle
 * and arrays passed to it.
 */
public class Asn1pars {

    /**
     * A zero handle and a null identifier are rejected before the call, because the length is read
     * from the array itself. An empty array is passed on with length 0.
     */
    public static void setKeyTransRecipientIdentifierSubjectKeyIdentifier(long keyTrans, byte[] subjectKeyIdentifier)
            throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        if (subjectKeyIdentifier == null) throw new IllegalArgumentException("subjectKeyIdentifier");

        int result = dll_SetKeyTransRecipientIdentifierSubjectKeyIdentifier(keyTrans, subjectKeyIdentifier, subjectKeyIdentifier.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the key-encryption algorithm OID and its encoded parameters in one call, so both
     * buffers are grown together when the call reports that either is too small.
     */
    public static EncryptionAlgorithmInfo getKeyTransKeyEncryptionAlgorithmOidAndParameters(long keyTrans) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");

        // The capacities of 20 and 100 bytes are only first guesses. Each array carries the buffer
        // capacity into the call, and the code reads it back afterwards as the length the call
        // reports.
        int[] algorithmOidLength = new int[]{20};
        int[] encodedParametersLength = new int[]{100};

        byte[] algorithmOid = new byte[algorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        int result = dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(keyTrans, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        // On ERR_MORE_DATA the code treats the updated lengths as the sizes needed and retries
        // once with both buffers reallocated; for example, an OID reported as 32 bytes gets a
        // 32-byte buffer. A second ERR_MORE_DATA is not retried and reaches the exception below.
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            algorithmOid = new byte[algorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(keyTrans, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A reported length of zero yields null rather than an empty array, so
        // EncryptionAlgorithmInfo can hold null for an absent OID or parameters. Otherwise only
        // the first length bytes are copied, e.g. 9 of the 20 allocated.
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
     * Parameters are optional and a null array is sent with length 0, but a null OID is rejected.
     */
    public static void setKeyTransKeyEncryptionAlgorithmOidAndParameters(long keyTrans, byte[] algorithmOid, byte[] encodedParameters)
            throws Asn1Exception {

        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        if (algorithmOid == null) throw new IllegalArgumentException("algorithmOid");

        int encodedParametersLength;
        if (encodedParameters == null)
            encodedParametersLength = 0;
        else
            encodedParametersLength = encodedParameters.length;

        int result = dll_SetKeyTransKeyEncryptionAlgorithmOidAndParameters(keyTrans, algorithmOid, encodedParameters, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Follows the same grow-once pattern with a 300-byte first guess. The result is always a fresh
     * array of exactly the reported length, so callers never receive the unused tail of the work
     * buffer. A reported length of zero gives an empty array, not null.
     */
    public static byte[] getKeyTransEncryptedKey(long keyTrans) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");

        int[] encryptedKeyLength = new int[]{300};

        byte[] encryptedKey = new byte[encryptedKeyLength[0]];

        int result = dll_GetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKeyLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encryptedKey = new byte[encryptedKeyLength[0]];
            result = dll_GetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encryptedKeyLength[0]];
        System.arraycopy(encryptedKey, 0, retArray, 0, encryptedKeyLength[0]);
        return retArray;
    }

    /**
     * Both the handle and the array are required, and the length sent is the full array length.
     */
    public static void setKeyTransEncryptedKey(long keyTrans, byte[] encryptedKey)
            throws Asn1Exception {

        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        if (encryptedKey == null) throw new IllegalArgumentException("encryptedKey");

        int result = dll_SetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKey.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }


    /**
     * Reads the content type OID of the encrypted content from an enveloped-data handle, starting
     * from a 20-byte buffer. Unlike the algorithm getters, a zero reported length here gives an
     * empty array, not null.
     */
    public static byte[] getCmsEnvelopedDataEncryptedContentTypeOid(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        int[] contentTypeOidLength = new int[]{20};

        byte[] contentTypeOid = new byte[contentTypeOidLength[0]];

        int result = dll_GetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, contentTypeOid, contentTypeOidLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            contentTypeOid = new byte[contentTypeOidLength[0]];
            result = dll_GetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, contentTypeOid, contentTypeOidLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[contentTypeOidLength[0]];
        System.arraycopy(contentTypeOid, 0, retArray, 0, contentTypeOidLength[0]);
        return retArray;
    }

    /**
     * Only the array is passed, without a separate length, unlike most other setters in this
     * class.
     */
    public static void setCmsEnvelopedDataEncryptedContentTypeOid(long envelopedData, byte[] contentTypeOid)
            throws Asn1Exception {

        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        if (contentTypeOid == null) throw new IllegalArgumentException("contentTypeOid");

        int result = dll_SetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, contentTypeOid);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Starts with a 10000-byte buffer. For larger content, say 25000 bytes, the first call is
     * expected to return ERR_MORE_DATA with contentLength[0] set to 25000, and the retry uses a
     * buffer of that size. Peak memory briefly holds both the work buffer and the trimmed copy.
     */
    public static byte[] getCmsEnvelopedDataEncryptedContent(long envelopedData) throws Asn1Exception {

        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        int[] contentLength = new int[] { 10000 };

        byte[] content = new byte[contentLength[0]];

        int result = dll_GetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);
        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            content = new byte[contentLength[0]];
            result = dll_GetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);
        return retArray;
    }

    /**
     * Null content is allowed and is sent as a null array with length 0, which differs from
     * setKeyTransEncryptedKey, where null is rejected.
     */
    public static void setCmsEnvelopedDataEncryptedContent(long envelopedData, byte[] content)
            throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        int contentLength;
        if (content == null)
            contentLength = 0;
        else
            contentLength = content.length;

        int result = dll_SetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Does for the content-encryption algorithm of an enveloped-data handle what
     * getKeyTransKeyEncryptionAlgorithmOidAndParameters does for key transport. It uses the same
     * 20- and 100-byte guesses, the single retry, and null for any part reported with zero length.
     */
    public static EncryptionAlgorithmInfo getCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long envelopedData)
            throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        int[] algorithmOidLength = new int[]{20};
        int[] encodedParametersLength = new int[]{100};

        byte[] algorithmOid = new byte[algorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        int result = dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(envelopedData, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            algorithmOid = new byte[algorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(envelopedData, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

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
     * As with the key transport setter, the OID is required while null parameters are sent with
     * length 0.
     */
    public static void setCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long envelopedData, byte[] algorithmOid, byte[] encodedParameters)
            throws Asn1Exception {

        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        if (algorithmOid == null) throw new IllegalArgumentException("algorithmOid");

        int encodedParametersLength;
        if (encodedParameters == null)
            encodedParametersLength = 0;
        else
            encodedParametersLength = encodedParameters.length;

        int result = dll_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(envelopedData, algorithmOid, encodedParameters, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Takes no handle. The IV and parameter-set OID come from the Java object, and the encoded
     * bytes are returned directly. getIV() is read for both the array and its length on each call,
     * so it must return a non-null array, or a NullPointerException occurs before any status is
     * checked.
     */
    public static byte[] encodeGost2814789Parameters(Gost2814789Parameters parameters) throws Asn1Exception {
        if (parameters == null) throw new IllegalArgumentException("parameters");

        int[] encodedParametersLength = new int[]{100};

        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        int result = dll_EncodeGost2814789Parameters(parameters.getIV(), parameters.getIV().length, parameters.getEncryptionParamSetOid(), encodedParameters, encodedParametersLength);
        // The retry repeats the full argument list with only the output buffer replaced by one of
        // the reported size. A second ERR_MORE_DATA falls through to the exception.
        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_EncodeGost2814789Parameters(parameters.getIV(), parameters.getIV().length, parameters.getEncryptionParamSetOid(), encodedParameters, encodedParametersLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedParametersLength[0]];
        System.arraycopy(encodedParameters, 0, retArray, 0, encodedParametersLength[0]);
        return retArray;
    }

    /**
     * Performs the inverse of encodeGost2814789Parameters. It starts with an 8-byte IV buffer and
     * a 10-byte OID buffer and grows both together when the call reports ERR_MORE_DATA.
     */
    public static Gost2814789Parameters decodeGost2814789Parameters(byte[] encodedParameters) throws Asn1Exception {
        if (encodedParameters == null) throw new IllegalArgumentException("encodedParameters");

        int[] ivLength = new int[]{8};
        int[] encryptionParamSetOidLength = new int[]{10};

        byte[] iv = new byte[ivLength[0]];
        byte[] encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];

        int result = dll_DecodeGost2814789Parameters(encodedParameters, encodedParameters.length, iv, ivLength, encryptionParamSetOid, encryptionParamSetOidLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            iv = new byte[ivLength[0]];
            encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
            result = dll_DecodeGost2814789Parameters(encodedParameters, encodedParameters.length, iv, ivLength, encryptionParamSetOid, encryptionParamSetOidLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // Both outputs are always built as arrays, even when a reported length is zero, so the
        // Gost2814789Parameters returned here never gets null fields from this path.
        byte[] ivActual = new byte[ivLength[0]];
        System.arraycopy(iv, 0, ivActual, 0, ivLength[0]);

        byte[] encryptionParamSetOidActual = new byte[encryptionParamSetOidLength[0]];
        System.arraycopy(encryptionParamSetOid, 0, encryptionParamSetOidActual, 0, encryptionParamSetOidLength[0]);

        return new Gost2814789Parameters(ivActual, encryptionParamSetOidActual);
    }


    /**
     * Returns the handle that the call writes into the one-element long array. The slot is set to
     * 0 first, so a call that reports ERR_OK without writing it leaves the caller with 0. Any
     * later method here would reject that 0 with IllegalArgumentException.
     */
    public static long getCmsEnvelopedDataUnprotectedAttributes(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        long[] unprotectedAttributes = new long[1];
        unprotectedAttributes[0] = 0;

        int result = dll_GetCmsEnvelopedDataUnprotectedAttributes(envelopedData, unprotectedAttributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return unprotectedAttributes[0];
    }

    /**
     * Creates an empty GOST R 34.10 key transport and returns its handle through the same long[1]
     * out-parameter pattern. The accessors below take this handle, and freeGostR3410KeyTransport
     * releases it.
     */
    public static long createGostR3410KeyTransport() throws Asn1Exception {
        long[] keyTransport = new long[1];
        keyTransport[0] = 0;

        int result = dll_CreateGostR3410KeyTransport(keyTransport);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return keyTransport[0];
    }

    /**
     * Returns no status, so nothing is thrown here except for a zero handle. Nothing on the Java
     * side stops the same handle from being used again after this call.
     */
    public static void freeGostR3410KeyTransport(long keyTransport) {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");
        dll_FreeGostR3410KeyTransport(keyTransport);
    }

    /**
     * Parses the encoded bytes into a new handle. On any status other than ERR_OK an Asn1Exception
     * is thrown, and no handle reaches the caller.
     */
    public static long decodeGostR3410KeyTransport(byte[] buffer) throws Asn1Exception {
        if (buffer == null) throw new IllegalArgumentException("buffer");

        long[] keyTransport = new long[1];
        keyTransport[0] = 0;

        int result = dll_DecodeGostR3410KeyTransport(buffer, buffer.length, keyTransport);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return keyTransport[0];
    }

    /**
     * Serialises a handle back to bytes, the inverse of decodeGostR3410KeyTransport, using a
     * 300-byte first guess and the usual single retry and trimmed copy.
     */
    public static byte[] encodeGostR3410KeyTransport(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] bufferLength = new int[]{300};

        byte[] buffer = new byte[bufferLength[0]];

        int result = dll_EncodeGostR3410KeyTransport(keyTransport, buffer, bufferLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            buffer = new byte[bufferLength[0]];
            result = dll_EncodeGostR3410KeyTransport(keyTransport, buffer, bufferLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[bufferLength[0]];
        System.arraycopy(buffer, 0, retArray, 0, bufferLength[0]);
        return retArray;
    }

    /**
     * Uses a 260-byte first guess. An encrypted key longer than that takes the ERR_MORE_DATA path
     * and is fetched on the second call.
     */
    public static byte[] getGostR3410KeyTransportEncryptedKey(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] encryptedKeyLength = new int[]{260};

        byte[] encryptedKey = new byte[encryptedKeyLength[0]];

        int result = dll_GetGostR3410KeyTransportEncryptedKey(keyTransport, encryptedKey, encryptedKeyLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encryptedKey = new byte[encryptedKeyLength[0]];
            result = dll_GetGostR3410KeyTransportEncryptedKey(keyTransport, encryptedKey, encryptedKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encryptedKeyLength[0]];
        System.arraycopy(encryptedKey, 0, retArray, 0, encryptedKeyLength[0]);
        return retArray;
    }

    /**
     * The key is required, and the length sent is the full array length.
     */
    public static void setGostR3410KeyTransportEncryptedKey(long keyTransport, byte[] encryptedKey)
            throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");
        if (encryptedKey == null) throw new IllegalArgumentException("encryptedKey");

        int result = dll_SetGostR3410KeyTransportEncryptedKey(keyTransport, encryptedKey, encryptedKey.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * The mask key is optional. ERR_STRUCT_VALUE_NOT_SET is checked before ERR_MORE_DATA and
     * turned into null, so callers must handle a null result. Only the first call's status is
     * tested for this case; if the retry returned it, the code would throw instead.
     */
    public static byte[] getGostR3410KeyTransportMaskKey(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] maskKeyLength = new int[]{100};

        byte[] maskKey = new byte[maskKeyLength[0]];

        int result = dll_GetGostR3410KeyTransportMaskKey(keyTransport, maskKey, maskKeyLength);
        if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) {
            return null;
        } else if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            maskKey = new byte[maskKeyLength[0]];
            result = dll_GetGostR3410KeyTransportMaskKey(keyTransport, maskKey, maskKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[maskKeyLength[0]];
        System.arraycopy(maskKey, 0, retArray, 0, maskKeyLength[0]);
        return retArray;
    }

    /**
     * Null is sent as a null array with length 0, while setGostR3410KeyTransportMacKey rejects
     * null.
     */
    public static void setGostR3410KeyTransportMaskKey(long keyTransport, byte[] maskKey)
            throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int maskKeyLength;
        if (maskKey == null) {
            maskKeyLength = 0;
        } else {
            maskKeyLength = maskKey.length;
        }

        int result = dll_SetGostR3410KeyTransportMaskKey(keyTransport, maskKey, maskKeyLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * The MAC key has no not-set branch, so any status other than ERR_OK or a single
     * ERR_MORE_DATA, including a missing value, surfaces as an Asn1Exception rather than null.
     */
    public static byte[] getGostR3410KeyTransportMacKey(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] macKeyLength = new int[]{100};

        byte[] macKey = new byte[macKeyLength[0]];

        int result = dll_GetGostR3410KeyTransportMacKey(keyTransport, macKey, macKeyLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            macKey = new byte[macKeyLength[0]];
            result = dll_GetGostR3410KeyTransportMacKey(keyTransport, macKey, macKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[macKeyLength[0]];
        System.arraycopy(macKey, 0, retArray, 0, macKeyLength[0]);
        return retArray;
    }

    public static void setGostR3410KeyTransportMacKey(long keyTransport, byte[] macKey)
            throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");
        if (macKey == null) throw new IllegalArgumentException("macKey");

        int result = dll_SetGostR3410KeyTransportMacKey(keyTransport, macKey, macKey.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Handles an optional value the same way as the mask key: ERR_STRUCT_VALUE_NOT_SET gives null,
     * and any status other than ERR_OK after at most one retry throws.
     */
    public static byte[] getGostR3410KeyTransportEncryptionParamSetOid(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] encryptionParamSetOidLength = new int[]{20};

        byte[] encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];

        int result = dll_GetGostR3410KeyTransportEncryptionParamSetOid(keyTransport, encryptionParamSetOid, encryptionParamSetOidLength);
        if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) {
            return null;
        } else if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
            result = dll_GetGostR3410KeyTransportEncryptionParamSetOid(keyTransport, encryptionParamSetOid, encryptionParamSetOidLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encryptionParamSetOidLength[0]];
        System.arraycopy(encryptionParamSetOid, 0, retArray, 0, encryptionParamSetOidLength[0]);
        return retArray;
    }

    /**
     * A null OID is not rejected here; it is passed on as is, with no length argument.
     */
    public static void setGostR3410KeyTransportEncryptionParamSetOid(long keyTransport, byte[] encryptionParamSetOid)
            throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int result = dll_SetGostR3410KeyTransportEncryptionParamSetOid(keyTransport, encryptionParamSetOid);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }
}
