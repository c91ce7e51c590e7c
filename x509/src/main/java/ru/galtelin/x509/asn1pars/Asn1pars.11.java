package ru.galtelin.x509.asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.extensions.ReasonCode;

/**
 * Static wrappers over the native dll_ functions. Every native status is compared with ERR_OK and
 * any other value is rethrown as Asn1Exception. Native objects are passed around as long handles,
 * where 0 means "no object". Handles returned by the create and decode methods are released
 * through the matching free method.
 */
public class Asn1pars {

//RSA attribute BICRYPT.pub-key-value
//encodedBicryptPubKeyValue - encoded ASN.1 value of the BICRYPT.pub-key-value attribute value
    public static byte[] decodeRsaAttributeBicryptPubKeyValue(byte[] encodedBicryptPubKeyValue)
            throws Asn1Exception {
        // Two-call pattern used throughout this class: the first call passes a null output buffer
        // so that only the required length is written into the one-element array. The second call
        // fills a buffer of exactly that size. If the sizing call is dropped, the buffer is
        // allocated with length 0.
        int[] bicryptPubKeyLength = {0};
        // A null argument fails with NullPointerException on .length before native code is
        // reached.
        int result = dll_DecodeRsaAttributeBicryptPubKeyValue(encodedBicryptPubKeyValue, encodedBicryptPubKeyValue.length, null, bicryptPubKeyLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] bicryptPubKey = new byte[bicryptPubKeyLength[0]];
        result = dll_DecodeRsaAttributeBicryptPubKeyValue(encodedBicryptPubKeyValue, encodedBicryptPubKeyValue.length, bicryptPubKey, bicryptPubKeyLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return bicryptPubKey;
    }

    public static byte[] encodeRsaAttributeBicryptPubKeyValue(byte[] bicryptPubKey)
            throws Asn1Exception {

        int[] encodedBicryptPubKeyValueLength = {0};
        int result = dll_EncodeRsaAttributeBicryptPubKeyValue(bicryptPubKey, bicryptPubKey.length, null, encodedBicryptPubKeyValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedBicryptPubKeyValue = new byte[encodedBicryptPubKeyValueLength[0]];
        result = dll_EncodeRsaAttributeBicryptPubKeyValue(bicryptPubKey, bicryptPubKey.length, encodedBicryptPubKeyValue, encodedBicryptPubKeyValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return encodedBicryptPubKeyValue;
    }

//RFC5280 X509_NAME
//creates empty X509_NAME ASN.1 object
//result - handle of the created X509_NAME ASN.1 object
    public static long createX509Name()
            throws Asn1Exception {
        // The native side writes the new handle into name[0], and the caller becomes responsible
        // for freeing it with freeX509Name.
        long[] name = {0};
        int result = dll_CreateX509Name(name);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return name[0];
    }

//frees X509_NAME ASN.1 object handle
//name - handle of the X509_NAME ASN.1 object
    public static void freeX509Name(long name)
            throws Asn1Exception {
        // A zero handle is rejected before reaching native code. The native free's return value is
        // not inspected here.
        if (name == 0) throw new IllegalArgumentException("name");

        dll_FreeX509Name(name);
    }

//decodes X509_NAME ASN.1 structure
//encodedName - encoded X509_NAME ASN.1 value
//result - handle of the created X509_NAME ASN.1 object
    public static long decodeX509Name(byte[] encodedName)
            throws Asn1Exception {
        if (encodedName == null) throw new IllegalArgumentException("encodedName = null");

        long[] name = {0};
        // On success the returned handle must later be released with freeX509Name.
        int result = dll_DecodeX509Name(encodedName, encodedName.length, name);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return name[0];
    }

//encodes X509_NAME ASN.1 structure
//name - X509_NAME ASN.1 object handle
    public static byte[] encodeX509Name(long name)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        // Sizing call first, as in the two-call pattern above.
        int[] encodedNameLength = {0};
        int result = dll_EncodeX509Name(name, null, encodedNameLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] encodedName = new byte[encodedNameLength[0]];
        result = dll_EncodeX509Name(name, encodedName, encodedNameLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return encodedName;
    }

//compares two X509_NAME ASN.1 objects, returns false if names differs
//name1 - first X509_NAME ASN.1 object handle
//name2 - second X509_NAME ASN.1 object handle
    public static boolean compareX509Names(long name1, long name2)
            throws Asn1Exception {
        // Zero handles are reported as Asn1Exception with ERR_BAD_PARAM here, while the other
        // X509_NAME methods throw IllegalArgumentException for the same case.
        if (name1 == 0) throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "name1 = null");
        if (name2 == 0) throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "name2 = null");

        int result = dll_CompareX509Names(name1, name2);
        // ERR_DIFFERENT is a normal outcome mapped to false. Only other non-OK codes are errors.
        if (result == Asn1ParserError.ERR_DIFFERENT.value()) {
            return false;
        }

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return true;
    }

//returns RDN (relative distinguished name) count of the X509_NAME ASN.1 object
//name - handle of the X509_NAME ASN.1 object
    public static int getX509NameRdnCount(long name)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        int[] rdnCount = {0};
        // The count is an upper bound for the zero-based rdnIndex used by the entry getters.
        int result = dll_GetX509NameRdnCount(name, rdnCount);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return rdnCount[0];
    }

//returns the entry count within the rdnIndex-th relative distinguished name (RDN)
//name - handle of the X509_NAME ASN.1 object
//rdnIndex - zero-based index of the RDN
    public static int getX509NameEntryCount(long name, int rdnIndex)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name = null");

        int[] entryCount = {0};
        // rdnIndex is passed unchecked; an out-of-range index is reported through the native
        // status.
        int result = dll_GetX509NameEntryCount(name, rdnIndex, entryCount);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return entryCount[0];
    }

//returns information about the X509_NAME entry by its rdnIndex,entryIndex coordinates
//name - handle of the X509_NAME ASN.1 object
//rdnIndex - zero-based index of the RDN
//entryIndex - zero-based index of the entry
    public static X509NameEntryInfo getX509NameEntry(long name, int rdnIndex, int entryIndex)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        int[] bufferLength = {0};
        byte[] type = {0};
        int[] oidLength = {0};

        // One sizing call reports both the value length and the OID length, so buffer and oid are
        // null here. The type byte is filled on this call as well and then again on the second
        // call.
        int result = dll_GetX509NameEntry(name, rdnIndex, entryIndex, null, bufferLength, type, null, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] buffer = new byte[bufferLength[0]];
        byte[] oid = new byte[oidLength[0]];

        result = dll_GetX509NameEntry(name, rdnIndex, entryIndex, buffer, bufferLength, type, oid, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // Asn1Type.lookup maps the raw native type byte onto the enum.
        return new X509NameEntryInfo(buffer, oid, Asn1Type.lookup(type[0]));
    }

//returns information about the X509_NAME entry by its rdnIndex,entryIndex coordinates
//extended version supports explicit tags
//name - handle of the X509_NAME ASN.1 object
//rdnIndex - zero-based index of the RDN
//entryIndex - zero-based index of the entry
    public static X509NameEntryInfoEx getX509NameEntryEx(long name, int rdnIndex, int entryIndex)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        int[] bufferLength = {0};
        int[] oidLength = {0};
        byte[] classType = {0};
        byte[] constructed = {0};
        byte[] tag = {0};

        // Same sizing step as getX509NameEntry, but the raw tag class, constructed flag and tag
        // number are returned instead of an Asn1Type.
        int result = dll_GetX509NameEntryExt(name, rdnIndex, entryIndex, null, bufferLength, classType, constructed, tag, null, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] buffer = new byte[bufferLength[0]];
        byte[] oid = new byte[oidLength[0]];

        result = dll_GetX509NameEntryExt(name, rdnIndex, entryIndex, buffer, bufferLength, classType, constructed, tag, oid, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return new X509NameEntryInfoEx(buffer, oid, classType[0], constructed[0], tag[0]);
    }

//add entry to the X509_NAME object
//rdnList - handle of the RDN list object
//valueBuffer - AttributeValue value
//valueType - ASN.1 type of AttributeValue
//typeOid - OID of the AttributeType
//createNewRdn - non-zero value will force this AttributeTypeAndValue to be added to the new RDN
// (can be used to preserve the grouping of the attributes on some custom-defined manner)
    public static void addX509NameEntry(long rdnList, byte[] valueBuffer, Asn1Type valueType, byte[] typeOid, int createNewRdn)
            throws Asn1Exception {
        if (rdnList == 0) throw new IllegalArgumentException("rdnList");

        // valueBuffer must be non-null; its length is taken here. createNewRdn is passed through,
        // and any non-zero value starts a new RDN for this entry.
        int result = dll_AddX509NameEntry(rdnList, valueBuffer, valueBuffer.length, valueType.value(), typeOid,
                createNewRdn);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

//add entry to the X509_NAME object
//this is similar to the addX509NameEntry function, but it allows to supply external values in ASN.1 tag format
//(thus allowing the use of context and application-specific explicit tagging)
//rdnList - handle of the RDN list object
//valueBuffer - AttributeValue value
//classType - value of tag Class in a tag-length-value triplet
//constructed - value of tag Constructed in a tag-length-value triplet
//tag - value of tag Number in a tag-length-value triplet
//typeOid - OID of the AttributeType
//createNewRdn - non-zero value will force this AttributeTypeAndValue to be added to the new RDN
// (can be used to preserve the grouping of the attributes on some custom-defined manner)
    public static void addX509NameEntryEx(long rdnList, byte[] valueBuffer, byte classType,
                                          byte constructed, byte tag, byte[] typeOid, int createNewRdn)
            throws Asn1Exception {
        if (rdnList == 0) throw new IllegalArgumentException("rdnList");

        // classType, constructed and tag are passed unchanged as the parts of the tag octet. No
        // range check is done on the Java side.
        int result = dll_AddX509NameEntryExt(rdnList, valueBuffer, valueBuffer.length, classType, constructed, tag, typeOid,
                createNewRdn);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

//removes all existing RDN's and attr type-and-entries from the X509_NAME object
//name - ASN.1 X509_NAME object handle
    public static void clearX509Name(long name)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        // The handle stays valid after clearing and still has to be freed.
        int result = dll_ClearX509Name(name);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

//Certificate extensions
//decodes extension id-ce-keyUsage
    public static int decodeExtensionKeyUsage(byte[] encodedExtensionValue)
            throws Asn1Exception {
        // A null array fails with NullPointerException on .length. The key usage bits come back
        // packed into a single int.
        int[] keyUsage = {0};
        int result = dll_DecodeExtensionKeyUsage(encodedExtensionValue, encodedExtensionValue.length, keyUsage);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return keyUsage[0];
    }

//encodes extension id-ce-keyUsage
    public static byte[] encodeExtensionKeyUsage(int keyUsageValue)
            throws Asn1Exception {
        int[] encodedValueLength = {0};
        // The key usage bits are passed as one int; the native side reports the encoded size
        // first.
        int result = dll_EncodeExtensionKeyUsage(keyUsageValue, null, encodedValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedValue = new byte[encodedValueLength[0]];
        result = dll_EncodeExtensionKeyUsage(keyUsageValue, encodedValue, encodedValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return encodedValue;
    }

//decodes extension id-ce-authorityKeyIdentifier
    public static AuthorityInfo decodeExtensionAuthorityKeyIdentifier(byte[] encodedExtension)
            throws Asn1Exception {
        // Every out-parameter starts at 0, so a field that the sizing call does not report keeps a
        // zero length or a zero handle.
        int[] keyIdentifierLength = {0};
        long[] certIssuer = {0};
        int[] certSerialNumberLength = {0};

        // The status of this sizing call is never checked; only the second call's result decides
        // success or failure.
        int result = dll_DecodeExtensionAuthorityKeyIdentifier(encodedExtension, encodedExtension.length,
                null, keyIdentifierLength, certIssuer,
                null, certSerialNumberLength);

        // The sizing call may already allocate an issuer GeneralNames. It is freed and zeroed here
        // so the second call can allocate a fresh one without leaking the first.
        if (certIssuer[0] != 0) {
            dll_FreeX509GeneralNames(certIssuer[0]);
            certIssuer[0] = 0;
        }

        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        byte[] certSerialNumber = new byte[certSerialNumberLength[0]];

        result = dll_DecodeExtensionAuthorityKeyIdentifier(encodedExtension, encodedExtension.length,
                keyIdentifier, keyIdentifierLength, certIssuer,
                certSerialNumber, certSerialNumberLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // A zero-length field is returned as null, so callers see absent keyIdentifier, issuer and
        // serial number as null rather than as empty arrays.
        if (keyIdentifier.length == 0)
            keyIdentifier = null;

        GeneralNames gn;
        if (certIssuer[0] == 0)
            gn = null;
        else
            gn = new GeneralNames(certIssuer[0]);

        if (certSerialNumber.length == 0)
            certSerialNumber = null;

        if (certIssuer[0] != 0) dll_FreeX509GeneralNames(certIssuer[0]);

        return new AuthorityInfo(keyIdentifier, gn, certSerialNumber);
    }

//encodes extension id-ce-authorityKeyIdentifier
    public static byte[] encodeExtensionAuthorityKeyIdentifier(AuthorityInfo authorityInfo)
            throws Asn1Exception {
        // Unlike the other encoders, this one starts with a fixed 150-byte guess instead of a
        // sizing call. It only retries when the native side answers ERR_MORE_DATA.
        int[] encodedExtensionLength = {150};

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        int keyIdentifierLength = authorityInfo.getKeyIdentifier() == null ? 0 : authorityInfo.getKeyIdentifier().length;
        // createAsn1Object allocates a native issuer object for this call only. Null fields are
        // passed as a null pointer with length 0.
        long certIssuerHandle = authorityInfo.getCertIssuer() == null ? 0 : authorityInfo.getCertIssuer().createAsn1Object();
        int certSerialNumberLength = authorityInfo.getCertSerialNumber() == null ? 0 : authorityInfo.getCertSerialNumber().length;
        int result = dll_EncodeExtensionAuthorityKeyIdentifier(authorityInfo.getKeyIdentifier(), keyIdentifierLength,
                certIssuerHandle, authorityInfo.getCertSerialNumber(), certSerialNumberLength, encodedExtension,
                encodedExtensionLength);

        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            // On ERR_MORE_DATA the native call has written the needed size into
            // encodedExtensionLength, so the retry allocates exactly that.
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionAuthorityKeyIdentifier(authorityInfo.getKeyIdentifier(), keyIdentifierLength,
                    certIssuerHandle, authorityInfo.getCertSerialNumber(), certSerialNumberLength, encodedExtension,
                    encodedExtensionLength);
        }

        // The temporary issuer handle is freed before the status check, so it is released on both
        // success and failure.
        if (certIssuerHandle != 0) freeX509GeneralNames(certIssuerHandle);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        // The native side writes the real encoded length back into encodedExtensionLength. Copying
        // trims the unused tail: for example, 40 written bytes in the 150-byte buffer give a
        // 40-byte result.
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

//decodes extension id-ce-subjectKeyIdentifier
    public static byte[] decodeExtensionSubjectKeyIdentifier(byte[] encodedExtension)
            throws Asn1Exception {
        // An empty array is rejected along with null, although the message mentions only null.
        if (encodedExtension == null || encodedExtension.length == 0)
            throw new IllegalArgumentException("encodedExtension = null");

        int[] keyIdentifierLength = {0};
        int result = dll_DecodeExtensionSubjectKeyIdentifier(encodedExtension, encodedExtension.length,
                null, keyIdentifierLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        result = dll_DecodeExtensionSubjectKeyIdentifier(encodedExtension, encodedExtension.length,
                keyIdentifier, keyIdentifierLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return keyIdentifier;
    }

//encodes extension id-ce-subjectKeyIdentifier
    public static byte[] encodeExtensionSubjectKeyIdentifier(byte[] keyIdentifier)
            throws Asn1Exception {
        if (keyIdentifier == null)
            throw new IllegalArgumentException("keyIdentifier");

        int[] encodedExtensionValueLength = {0};
        int result = dll_EncodeExtensionSubjectKeyIdentifier(keyIdentifier, keyIdentifier.length,
                null, encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] encodedExtensionValue = new byte[encodedExtensionValueLength[0]];
        result = dll_EncodeExtensionSubjectKeyIdentifier(keyIdentifier, keyIdentifier.length,
                encodedExtensionValue, encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return encodedExtensionValue;
    }

//decodes extension basicConstraints
    public static ExtensionBasicConstraintsInfo decodeExtensionBasicConstraints(byte[] encodedExtension)
            throws Asn1Exception {
        byte[] ca = {0};
        int[] pathLenConstraint = {0};
        int result = dll_DecodeExtensionBasicConstraints(encodedExtension, encodedExtension.length,
                ca, pathLenConstraint);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // Any non-zero native byte counts as true. A path length of -1 marks an absent
        // pathLenConstraint and becomes null.
        return new ExtensionBasicConstraintsInfo(ca[0] == 0 ? false : true,
                pathLenConstraint[0] == -1 ? null : pathLenConstraint[0]);
    }

//encodes extension basicConstraints
    public static byte[] encodeExtensionBasicConstraints(ExtensionBasicConstraintsInfo info)
            throws Asn1Exception {

        // 0xFF is the DER encoding of BOOLEAN TRUE.
        byte _ca = info.isCa() ? (byte) 0xFF : (byte) 0;
        int _pathLenConstraint;
        // Null maps to the -1 sentinel. An explicit value of -1 in info is therefore encoded the
        // same way as an absent constraint.
        if (info.getPathLenConstraint() != null)
            _pathLenConstraint = info.getPathLenConstraint();
        else
            _pathLenConstraint = -1;

        int[] encodedExtensionValueLength = {0};
        int result = dll_EncodeExtensionBasicConstraints(_ca, _pathLenConstraint,
                null, encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] encodedExtensionValue = new byte[encodedExtensionValueLength[0]];
        result = dll_EncodeExtensionBasicConstraints(_ca, _pathLenConstraint, encodedExtensionValue,
                encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return encodedExtensionValue;
    }

//decodes extension id-ce-cRLDistributionPoints
//encodedExtension - encoded ASN.1 value of the CRLDistributionPoints structure
//result - resulting ASN.1 CRLDistributionPoints structure handle
    public static long decodeExtensionCrlDistributionPoints(byte[] encodedExtension)
            throws Asn1Exception {
        if (encodedExtension == null) throw new IllegalArgumentException("encodedExtension = null");

        // The returned handle is owned by the caller and is released with
        // freeExtensionCrlDistributionPoints.
        long[] crlDistributionPoints = {0};
        int result = dll_DecodeExtensionCrlDistributionPoints(encodedExtension, encodedExtension.length, crlDistributionPoints);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return crlDistributionPoints[0];
    }

//encodes extension id-ce-cRLDistributionPoints
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
    public static byte[] encodeExtensionCrlDistributionPoints(long crlDistributionPoints)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints = null");

        int[] encodedExtensionLength = {0};
        int result = dll_EncodeExtensionCrlDistributionPoints(crlDistributionPoints, null, encodedExtensionLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        result = dll_EncodeExtensionCrlDistributionPoints(crlDistributionPoints, encodedExtension, encodedExtensionLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return encodedExtension;
    }

//creates a new empty ASN.1 CRLDistributionPoints object
//result - the handle of the created CRLDistributionPoints object
    public static long createExtensionCrlDistributionPoints()
            throws Asn1Exception {
        // The new handle has to be released with freeExtensionCrlDistributionPoints.
        long[] crlDistributionPoints = {0};
        int result = dll_CreateExtensionCrlDistributionPoints(crlDistributionPoints);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return crlDistributionPoints[0];
    }

//frees the ASN.1 CRLDistributionPoints object
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
    public static void freeExtensionCrlDistributionPoints(long crlDistributionPoints)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints");

        // Unlike freeX509Name, a native failure here is surfaced as Asn1Exception.
        int result = dll_FreeExtensionCrlDistributionPoints(crlDistributionPoints);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
    }

//returns the count of CRLDistributionPoint entities that conforms to the CRLDistributionPoints structure
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
    public static int getExtensionCrlDistributionPointsCount(long crlDistributionPoints)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints");

        int[] crlDistributionPointsCount = {0};
        int result = dll_GetExtensionCrlDistributionPointsCount(crlDistributionPoints, crlDistributionPointsCount);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return crlDistributionPointsCount[0];
    }

//reads the CRLDistributionPoint item by its index
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
//crlDistributionPointIndex - zero-based index of the ASN.1 SEQUENCE OF item
    public static ExtensionCrlDistributionPointInfo getExtensionCrlDistributionPoint(
            long crlDistributionPoints, int crlDistributionPointIndex)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints = null");

        long[] distributionPointFullName = {0};
        long[] distributionPointNameRelativeToCrlIssuer = {0};
        int[] reasonFlags = {0};
        long[] crlIssuer = {0};
        // The four out-values are wrapped as returned: three raw native handles and the
        // reasonFlags bitmask.
        int result = dll_GetExtensionCrlDistributionPoint(
                crlDistributionPoints, crlDistributionPointIndex, distributionPointFullName,
                distributionPointNameRelativeToCrlIssuer, reasonFlags, crlIssuer);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return new ExtensionCrlDistributionPointInfo(distributionPointFullName[0], distributionPointNameRelativeToCrlIssuer[0],
                reasonFlags[0], crlIssuer[0]);
    }

//adds a CRLDistributionPoint item to the ASN.1 CRLDistributionPoints structure
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
//distributionPointFullName - ASN.1 fullName value handle
//distributionPointNameRelativeToCrlIssuer - ASN.1 relativeToCRLIssuer value handle
//reasonFlags - reasonFlags bitmask
//crlIssuer - ASN.1 cRLIssuer value handle
    public static void addExtensionCrlDistributionPoint(long crlDistributionPoints,
                                                        long distributionPointFullName, long distributionPointNameRelativeToCrlIssuer,
                                                        int reasonFlags, long crlIssuer)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints");

        // The component handles and reasonFlags are passed unchecked; only the container handle is
        // required to be non-zero.
        int result = dll_AddExtensionCrlDistributionPoint(crlDistributionPoints, distributionPointFullName,
                distributionPointNameRelativeToCrlIssuer, reasonFlags, crlIssuer);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
    }

//removes the CRLDistributionPoint item by its index
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
//crlDistributionPointIndex - zero-based index of the ASN.1 SEQUENCE OF item
    public static void removeExtensionCrlDistributionPoint(long crlDistributionPoints, int crlDistributionPointIndex)
            throws Asn1Exception {
        // No zero check on the handle here; the index and handle are passed straight to the native
        // call.
        int result = dll_RemoveExtensionCrlDistributionPoint(crlDistributionPoints, crlDistributionPointIndex);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
    }

//decodes extension id-ce-reasonCode
//encodedExtension - encoded value of the Extension field in the CRLEntryExtensions structure
//result - reason code
    public static ReasonCode decodeExtensionReasonCode(byte[] encodedExtension)
            throws Asn1Exception {
        if (encodedExtension == null) throw new IllegalArgumentException("encodedExtension = null");
        int[] reasonCode = {0};

        int result = dll_DecodeExtensionReasonCode(encodedExtension, encodedExtension.length, reasonCode);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        // ReasonCode.lookup turns the decoded integer into the enum.
        return ReasonCode.lookup(reasonCode[0]);
    }

//encodes extension id-ce-reasonCode
//reasonCode - reason code
    public static byte[] encodeExtensionReasonCode(ReasonCode reasonCode)
            throws Asn1Exception {
        int[] encodedExtensionLength = {0};

        // reasonCode must be non-null, since value() is called on it twice.
        int result = dll_EncodeExtensionReasonCode(reasonCode.value(), null, encodedExtensionLength);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        result = dll_EncodeExtensionReasonCode(reasonCode.value(), encodedExtension, encodedExtensionLength);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        return encodedExtension;
    }

}
