package ru.galtelin.x509.asn1pars;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_BAD_PARAM;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_MORE_DATA;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_OK;

/**
 * Static wrappers over the dll_ native calls. Each native call returns a status code, and any code
 * other than ERR_OK is thrown as an Asn1Exception carrying that code. Handles are passed as long
 * values, and a zero handle is rejected before the native call is made.
 */
public class Asn1pars {

    /**
     * Returns the OID bytes of an attribute handle. The buffer starts at 32 bytes and the call is
     * retried once if it is too small. For example, if the first call reports 45, a 45-byte buffer
     * is allocated, and if the second call then writes 12 bytes, 12 bytes are returned.
     */
    public static byte[] getRsaAttributeOid(long attribute) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");
        int[] attributeOidLength = new int[]{32};
        byte[] attributeOid = new byte[attributeOidLength[0]];
        // The one-element length array is in/out: it goes in as the buffer size and comes back as
        // the length written or the length required.
        int result = dll_GetRsaAttributeOid(attribute, attributeOid, attributeOidLength);
        // Only one retry is made. If the second call also returns ERR_MORE_DATA, it falls through
        // to the status check below and is thrown.
        if (result == ERR_MORE_DATA.value()) {
            attributeOid = new byte[attributeOidLength[0]];
            result = dll_GetRsaAttributeOid(attribute, attributeOid, attributeOidLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        // The buffer can be longer than the data written, so only the reported length is copied
        // out.
        byte[] retArray = new byte [attributeOidLength[0] ];
        System.arraycopy(attributeOid, 0, retArray, 0, attributeOidLength [0]);
        return retArray;
    }

    /**
     * The count is only meaningful when the native call returns ERR_OK; otherwise the method
     * throws before reading it.
     */
    public static int getRsaAttributeValuesCount(long attribute) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");

        int[] attributeValuesCount = new int[]{0};
        int result = dll_GetRsaAttributeValuesCount(attribute, attributeValuesCount);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return attributeValuesCount[0];
    }

    /**
     * valueIndex is not range-checked here, so an out-of-range index surfaces only as a non-OK
     * code from the native call. The buffer starts at 1000 bytes.
     */
    public static byte[] getRsaAttributeValue(long attribute, int valueIndex) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");
        int[] encodedAttributeValueLength = new int[]{1000};
        byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        int result = dll_GetRsaAttributeValue(attribute, valueIndex, encodedAttributeValue, encodedAttributeValueLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
            result = dll_GetRsaAttributeValue(attribute, valueIndex, encodedAttributeValue, encodedAttributeValueLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedAttributeValueLength[0] ];
        System.arraycopy(encodedAttributeValue, 0, retArray, 0, encodedAttributeValueLength [0]);
        return retArray;
    }


    /**
     * A null or empty array is rejected before the native call. On success the native call writes
     * the new handle into the array.
     */
    public static long decodeRsaAttribute(byte[] encodedAttribute) throws Asn1Exception {
        if (encodedAttribute == null)
            throw new IllegalArgumentException("encodedAttribute");
        if (encodedAttribute.length == 0)
            throw new IllegalArgumentException("encodedAttribute");
        long[] attribute = new long[]{0};
        int result = dll_DecodeRsaAttribute(encodedAttribute, encodedAttribute.length, attribute);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return attribute[0];
    }

    public static byte[] encodeRsaAttribute(long attribute) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");
        int[] encodedAttributeLength = new int[]{1000};
        byte[] encodedAttribute = new byte[encodedAttributeLength[0]];
        int result = dll_EncodeRsaAttribute(attribute, encodedAttribute, encodedAttributeLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedAttribute = new byte[encodedAttributeLength[0]];
            result = dll_EncodeRsaAttribute(attribute, encodedAttribute, encodedAttributeLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedAttributeLength[0] ];
        System.arraycopy(encodedAttribute, 0, retArray, 0, encodedAttributeLength [0]);
        return retArray;
    }

    /**
     * Unlike decodeRsaAttribute, an empty array is not rejected here and is passed through with
     * length 0.
     */
    public static long decodeExtensionAuthorityInformationAccess(
            byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        long[] authorityInformationAccess = new long[]{0};
        int result = dll_DecodeExtensionAuthorityInformationAccess(
                encodedExtension, encodedExtension.length, authorityInformationAccess);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return authorityInformationAccess[0];
    }

    /**
     * The buffer starts at 300 bytes. It uses the same single retry and trim as
     * getRsaAttributeOid.
     */
    public static byte[] encodeExtensionAuthorityInformationAccess(long authorityInformationAccess) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int[] encodedExtensionLength = new int [] { 300 };
        byte[]  encodedExtension = new byte [ encodedExtensionLength[0] ];
        int result = dll_EncodeExtensionAuthorityInformationAccess(authorityInformationAccess, encodedExtension, encodedExtensionLength);
        if (result == ERR_MORE_DATA.value())
        {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionAuthorityInformationAccess(authorityInformationAccess, encodedExtension, encodedExtensionLength);
        }
        if (result != ERR_OK.value() )
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }

    /**
     * Takes no input. The handle comes only from the native call and is returned unchanged after
     * ERR_OK.
     */
    public static long createExtensionAuthorityInformationAccess() throws Asn1Exception {
        long[] authorityInformationAccess = new long[]{0};
        int result = dll_CreateExtensionAuthorityInformationAccess(authorityInformationAccess);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return authorityInformationAccess[0];
    }

    public static void freeExtensionAuthorityInformationAccess(long authorityInformationAccess) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int result = dll_FreeExtensionAuthorityInformationAccess(authorityInformationAccess);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }


    public static int getExtensionAuthorityInformationAccessCount(long authorityInformationAccess) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int[] accessDescriptionCount = new int[]{0};
        int result = dll_GetExtensionAuthorityInformationAccessCount(authorityInformationAccess, accessDescriptionCount);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return accessDescriptionCount[0];
    }

    /**
     * A single native call returns both the access method OID, in a buffer that starts at 20
     * bytes, and the access location handle.
     */
    public static AccessInfo getExtensionAuthorityInformationAccess(
            long authorityInformationAccess, int accessDescriptionIndex) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int[] accessMethodOidLength = new int[]{20};
        byte[] accessMethodOid = new byte[accessMethodOidLength[0]];
        long[] accessLocation = new long[]{0};
        int result = dll_GetExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessDescriptionIndex, accessMethodOid, accessMethodOidLength, accessLocation);
        // The retry reuses the accessLocation array, so the second call's value replaces any value
        // written by the first call.
        if (result == ERR_MORE_DATA.value()) {
            accessMethodOid = new byte[accessMethodOidLength[0]];
            result = dll_GetExtensionAuthorityInformationAccess(authorityInformationAccess,
                    accessDescriptionIndex, accessMethodOid, accessMethodOidLength, accessLocation);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [ accessMethodOidLength [0] ];
        System.arraycopy(accessMethodOid, 0, retArray, 0, accessMethodOidLength [0]);

        return new AccessInfo(retArray, accessLocation[0]);
    }

    /**
     * A null accessInfo fails with a NullPointerException before any of the argument checks below
     * run.
     */
    public static void addExtensionAuthorityInformationAccess(long authorityInformationAccess,
                                                              AccessInfo accessInfo)
            throws Asn1Exception {
        addExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessInfo.getMethodOid(), accessInfo.getLocation());
    }

    /**
     * All four checks run before the native call, so an empty OID or a zero location handle never
     * reaches it.
     */
    public static void addExtensionAuthorityInformationAccess(long authorityInformationAccess,
                                                              byte[] accessMethodOid,
                                                              long accessLocation)
            throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authroityInformationAccess");
        if (accessMethodOid == null)
            throw new IllegalArgumentException("accessMethodOid");
        if (accessMethodOid.length == 0)
            throw new IllegalArgumentException("accessMethodOid");
        if (accessLocation == 0)
            throw new IllegalArgumentException("accessLocation");
        int result = dll_AddExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessMethodOid, accessLocation);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static void removeExtensionAuthorityInformationAccess(
            long authorityInformationAccess,
            int accessDescriptionIndex) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int result = dll_RemoveExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessDescriptionIndex);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

//-----------------------------------  OCSP CHECK TIME  -----------------------------------------------------

    public static Calendar decodeExtensionOcspCheckTime (byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // checkTime is set to 0 before the try block, so the finally block has a defined value
        // even if createLibraryTime throws.
        long checkTime = 0;
        try {
            checkTime = createLibraryTime();
            int result = dll_DecodeExtensionOcspCheckTime(encodedExtension, encodedExtension.length, checkTime);
            if (result != ERR_OK.value()) {
                throw new Asn1Exception(result);
            }
            // The Calendar is read before the finally block frees the library time object, and
            // this order must be kept.
            return getLibraryTime(checkTime);
        }
        finally {
            // Runs on success, on a non-OK code, and on any exception thrown inside the try block.
            freeLibraryTime(checkTime);
        }
    }

    /**
     * The buffer starts at 17 bytes and uses the same single retry as the other encoders.
     */
    public static byte[] encodeExtensionOcspCheckTime (Calendar checkTime) throws Asn1Exception {
        int [] encodedExtensionLength = new int[] { 17 };
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        // Created outside the try block: if setLibraryTime throws, no time object exists yet, so
        // there is nothing to free.
        long time = setLibraryTime(checkTime);
        try {
            int result = dll_EncodeExtensionOcspCheckTime(time, encodedExtension, encodedExtensionLength);
            if (result == ERR_MORE_DATA.value()) {
                encodedExtension = new byte[encodedExtensionLength[0]];
                result = dll_EncodeExtensionOcspCheckTime(time, encodedExtension, encodedExtensionLength);
            }
            if (result != ERR_OK.value())
                throw new Asn1Exception(result);

            byte[] retArray = new byte [encodedExtensionLength[0] ];
            System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
            return retArray;
        }
        finally {
            // Freed only after both native calls have finished with the time handle.
            freeLibraryTime(time);
        }
    }

//------------------------  OCSP CHECK CRYPTO NET REGISTRY EXTENSION  ---------------------------------------

    public static CryptoNetRegistryInfo decodeExtensionOcspCheckCryptoNetRegistry(
            byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // Both string buffers start at 20 bytes.
        int[] cryptoNetCodeLength = new int[]{20};
        byte[] cryptoNetCode = new byte[cryptoNetCodeLength[0]];
        int[] organizationCodeLength = new int[]{20};
        byte[] organizationCode = new byte[organizationCodeLength[0]];
        // The presence flag is separate from the value because an int cannot represent an absent
        // field.
        int[] isRegistryInCryptoNetPresent = new int[]{0};
        int[] registryInCryptoNet = new int[]{0};
        int result = dll_DecodeExtensionOcspCheckCryptoNetRegistry(encodedExtension, encodedExtension.length,
                cryptoNetCode, cryptoNetCodeLength, organizationCode, organizationCodeLength,
                isRegistryInCryptoNetPresent, registryInCryptoNet);
        // Both buffers are reallocated using the lengths reported by the first call, even if only
        // one of them was too small.
        if (result == ERR_MORE_DATA.value()) {
            cryptoNetCode = new byte[cryptoNetCodeLength[0]];
            organizationCode = new byte[organizationCodeLength[0]];
            result = dll_DecodeExtensionOcspCheckCryptoNetRegistry(encodedExtension, encodedExtension.length,
                    cryptoNetCode, cryptoNetCodeLength, organizationCode, organizationCodeLength,
                    isRegistryInCryptoNetPresent, registryInCryptoNet);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        // cryptoNetCode always becomes a String, which is empty if its reported length is 0.
        // "UTF8" is an accepted alias of UTF-8.
        String s_cryptoNetCode = new String(cryptoNetCode, 0, cryptoNetCodeLength[0], Charset.forName("UTF8"));
        // A zero-length organizationCode is returned as null, not as an empty String.
        String s_organizationCode = null;
        if (organizationCodeLength[0] > 0)
            s_organizationCode = new String(organizationCode, 0, organizationCodeLength[0], Charset.forName("UTF8"));
        // Left null unless the native call sets the presence flag to a nonzero value.
        Integer i_registryInCryptoNet = null;
        if (isRegistryInCryptoNetPresent[0] != 0)
            i_registryInCryptoNet = registryInCryptoNet[0];
        return new CryptoNetRegistryInfo(s_cryptoNetCode, s_organizationCode, i_registryInCryptoNet);
    }

    public static byte[] encodeExtensionOcspCheckCryptoNetRegistry(String cryptoNetCode,
                                                                   String organizationCode, Integer registryInCryptoNet)
                                                                    throws Asn1Exception {
        if (cryptoNetCode == null)
            throw new IllegalArgumentException("cryptoNetCode");
        if (cryptoNetCode == "")
            throw new IllegalArgumentException("cryptoNetCode");
        // organizationCode must be non-null. An empty string is allowed and is sent with length 0.
        if (organizationCode == null)
            throw new IllegalArgumentException("organizationCode");
        // The output buffer starts at 64 bytes.
        int[] encodedExtensionLength = new int[]{64};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        byte[] _cryptoNetCode;
        byte[] _organizationCode;
        try {
            _cryptoNetCode = cryptoNetCode.getBytes("UTF8");
            _organizationCode = organizationCode.getBytes("UTF8");
        } catch (UnsupportedEncodingException ex) {
            throw new Asn1Exception(ERR_BAD_PARAM);
        }
        // A null registryInCryptoNet is sent as present flag 0 with a placeholder value of 0. A
        // non-null value is sent with flag 1.
        int isRegistryInCryptoNetPresent = 0;
        if (registryInCryptoNet != null)
            isRegistryInCryptoNetPresent = 1;
        int result = dll_EncodeExtensionOcspCheckCryptoNetRegistry(_cryptoNetCode, _cryptoNetCode.length,
                _organizationCode, _organizationCode.length, isRegistryInCryptoNetPresent,
                (registryInCryptoNet == null) ? 0 : registryInCryptoNet, encodedExtension, encodedExtensionLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspCheckCryptoNetRegistry(_cryptoNetCode, _cryptoNetCode.length,
                    _organizationCode, _organizationCode.length, isRegistryInCryptoNetPresent,
                    (registryInCryptoNet == null) ? 0 : registryInCryptoNet, encodedExtension, encodedExtensionLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }

//-----------------------------  OCSP Request certificates extension ----------------------------------------

    public static int decodeExtensionOcspRequestCertificates(byte[] encodedExtension)
                                                            throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // The decoded value is returned as a plain int. It is only valid after ERR_OK.
        int[] requestCertificates = new int[] { 0 };
        int result = dll_DecodeExtensionOcspRequestCertificates(encodedExtension,
                encodedExtension.length, requestCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return requestCertificates[0];
    }

    public static byte[] encodeExtensionOcspRequestCertificates(int requestCertificates)
            throws Asn1Exception {
        // The buffer starts at 10 bytes and uses the same single retry and trim as the other
        // encoders.
        int[] encodedExtensionLength = new int[]{10};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int result = dll_EncodeExtensionOcspRequestCertificates(requestCertificates, encodedExtension,
                encodedExtensionLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspRequestCertificates(requestCertificates, encodedExtension,
                    encodedExtensionLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }

//----------------------------  Store certificates extension  -------------------------------------------------

    public static long decodeExtensionStoreCertificates(byte[] encodedExtension)
                                                        throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        long[] storeCertificates = new long[]{0};
        int result = dll_DecodeExtensionStoreCertificates(encodedExtension, encodedExtension.length,
                storeCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return storeCertificates[0];
    }


    public static byte[] encodeExtensionStoreCertificates(long storeCertificates)
                                                        throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");

        // The buffer starts at 10000 bytes, the largest initial guess in this class.
        int[] encodedExtensionLength = new int[]{10000};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int result = dll_EncodeExtensionStoreCertificates(
                storeCertificates, encodedExtension, encodedExtensionLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionStoreCertificates(
                    storeCertificates, encodedExtension, encodedExtensionLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }


    /**
     * The handle comes only from the native call and is returned unchanged after ERR_OK.
     */
    public static long createExtensionStoreCertificates() throws Asn1Exception {
        long[] storeCertificates = new long[]{0};
        int result = dll_CreateExtensionStoreCertificates(storeCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return storeCertificates[0];
    }


    /**
     * A zero handle is rejected. A non-OK code from the native call is thrown as an Asn1Exception.
     */
    public static void freeExtensionStoreCertificates(long storeCertificates) throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");

        int result = dll_FreeExtensionStoreCertificates(storeCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }


    public static int getExtensionStoreCertificatesCount(long storeCertificates)
                                                            throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        int[] certificateCount = new int[]{0};
        int result = dll_GetExtensionStoreCertificatesCount(storeCertificates, certificateCount);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return certificateCount[0];
    }


    /**
     * certificateIndex is not range-checked here. certificateType is an output filled in by the
     * native call.
     */
    public static StoreCertificateInfo getExtensionStoreCertificates(long storeCertificates,
                                                                     int certificateIndex)
                                                                      throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        int[] certificateType = new int[]{0};
        // The certificate buffer starts at 5000 bytes.
        int[] certificateValueLength = new int[]{5000};
        byte[] certificateValue = new byte[certificateValueLength[0]];

        int result = dll_GetExtensionStoreCertificates(storeCertificates, certificateIndex,
                certificateType, certificateValue, certificateValueLength);
        if (result == ERR_MORE_DATA.value()) {
            certificateValue = new byte[certificateValueLength[0]];
            result = dll_GetExtensionStoreCertificates(storeCertificates, certificateIndex,
                    certificateType, certificateValue, certificateValueLength);

        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        // Only the reported length is copied, so the returned value never includes unused buffer
        // space.
        byte[] _certificateValue = new byte [certificateValueLength[0] ];
        System.arraycopy(certificateValue, 0, _certificateValue, 0, certificateValueLength [0]);
        return new StoreCertificateInfo(certificateType[0], _certificateValue);
    }


    public static void addExtensionStoreCertificates(long storeCertificates, int certificateType,
                                                     byte[] certificateValue) throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        // Null is rejected, but an empty array is passed through with length 0.
        if (certificateValue == null)
            throw new IllegalArgumentException("certificateValue");
        int result = dll_AddExtensionStoreCertificates(storeCertificates, certificateType,
                certificateValue, certificateValue.length);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }


    /**
     * certificateIndex is passed straight through, and any out-of-range error comes back as a
     * non-OK code.
     */
    public static void removeExtensionStoreCertificates(long storeCertificates,
                                                        int certificateIndex) throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        int result = dll_RemoveExtensionStoreCertificates(storeCertificates, certificateIndex);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }
}
