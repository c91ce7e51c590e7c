/*
 * Wraps an external ASN.1 library behind static Java methods that encode and decode X.509 names,
 * certificate extensions and two RSA request attributes. Every library call returns an int status:
 * zero means success, and any other value becomes an Asn1Exception carrying that code. Encoders
 * and most decoders call the library twice. The first call passes a null output buffer and fills a
 * one-element length array, which sizes the buffer for the second call. Names, CRL distribution
 * point sets, general names and library time values travel as long handles. Zero marks an absent
 * handle, so handles from create or decode calls must be passed back to the matching free method.
 */
package ru.galtelin.x509.asn1pars;

import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.extensions.ReasonCode;
import ru.galtelin.x509.rsaattributes.RequestCertificateType;

public class Asn1pars {

    /**
     * Reads one int from the library through a one-element array and maps it with
     * RequestCertificateType.lookup. The input array must be non-null because its length is
     * passed.
     */
    public static RequestCertificateType decodeRsaAttributeRequestCertificateTypeValue(
            byte[] encodedRequestCertificateTypeValue) throws Asn1Exception
    {
        int[] requestCertificateTypeValue = {0};

        int result = dll_DecodeRsaAttributeRequestCertificateTypeValue(encodedRequestCertificateTypeValue,
                encodedRequestCertificateTypeValue.length, requestCertificateTypeValue);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return RequestCertificateType.lookup(requestCertificateTypeValue[0]);
    }

    /**
     * Sizes the output from a first pass, then fills it in a second pass with the same enum value
     * and length holder.
     */
    public static byte[] encodeRsaAttributeRequestCertificateTypeValue(
            RequestCertificateType requestCertificateType) throws Asn1Exception
    {
        int[] encodedRequestCertificateTypeValueLength = {0};
        // With a null buffer this pass only reports the encoded size into the length holder.
        int result = dll_EncodeRsaAttributeRequestCertificateTypeValue(requestCertificateType.value(),
                null, encodedRequestCertificateTypeValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedRequestCertificateTypeValue = new byte[encodedRequestCertificateTypeValueLength[0]];

        result = dll_EncodeRsaAttributeRequestCertificateTypeValue(requestCertificateType.value(),
                encodedRequestCertificateTypeValue, encodedRequestCertificateTypeValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedRequestCertificateTypeValue;
    }

    /**
     * Extracts the raw key bytes carried inside the encoded attribute value. It uses the same
     * two-pass sizing, passing the encoded input unchanged on both calls.
     */
    public static byte[] decodeRsaAttributeBicryptPubKeyValue(byte[] encodedBicryptPubKeyValue)
            throws Asn1Exception
    {
        int[] bicryptPubKeyLength = {0};
        int result = dll_DecodeRsaAttributeBicryptPubKeyValue(encodedBicryptPubKeyValue,
                encodedBicryptPubKeyValue.length, null, bicryptPubKeyLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] bicryptPubKey = new byte[bicryptPubKeyLength[0]];

        result = dll_DecodeRsaAttributeBicryptPubKeyValue(encodedBicryptPubKeyValue,
                encodedBicryptPubKeyValue.length, bicryptPubKey, bicryptPubKeyLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return bicryptPubKey;
    }

    /**
     * Wraps raw key bytes into an encoded attribute value. The first call reports the size and the
     * second writes into an array of exactly that size.
     */
    public static byte[] encodeRsaAttributeBicryptPubKeyValue(byte[] bicryptPubKey)
            throws Asn1Exception
    {
        int[] encodedBicryptPubKeyValueLength = {0};
        
        int result = dll_EncodeRsaAttributeBicryptPubKeyValue(bicryptPubKey, bicryptPubKey.length,
                null, encodedBicryptPubKeyValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedBicryptPubKeyValue = new byte[encodedBicryptPubKeyValueLength[0]];
        result = dll_EncodeRsaAttributeBicryptPubKeyValue(bicryptPubKey, bicryptPubKey.length,
                encodedBicryptPubKeyValue, encodedBicryptPubKeyValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedBicryptPubKeyValue;
    }

    /**
     * Returns a new name handle from the library; the caller owns it and releases it with
     * freeX509Name.
     */
    public static long createX509Name() throws Asn1Exception {
        long[] name = {0};
        int result = dll_CreateX509Name(name);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return name[0];
    }

    /**
     * Rejects a zero handle with IllegalArgumentException before handing it to the release call.
     */
    public static void freeX509Name(long name) throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }

        dll_FreeX509Name(name);
    }

    /**
     * Parses DER bytes into a new library name handle, which the caller must later pass to
     * freeX509Name.
     */
    public static long decodeX509Name(byte[] encodedName) throws Asn1Exception {
        if (encodedName == null) {
            throw new IllegalArgumentException("encodedName = null");
        }

        long[] name = {0};
        int result = dll_DecodeX509Name(encodedName, encodedName.length, name);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return name[0];
    }

    /**
     * Serializes a name handle using two-pass sizing; the handle itself is left allocated.
     */
    public static byte[] encodeX509Name(long name) throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }

        int[] encodedNameLength = {0};
        int result = dll_EncodeX509Name(name, null, encodedNameLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedName = new byte[encodedNameLength[0]];
        result = dll_EncodeX509Name(name, encodedName, encodedNameLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedName;
    }

    /**
     * Reports whether two name handles are equal. Zero handles raise a plain Exception rather than
     * the IllegalArgumentException used elsewhere.
     */
    public static boolean compareX509Names(long name1, long name2) throws Exception {
        if (name1 == 0) {
            throw new Exception("name1 = null");
        }

        if (name2 == 0) {
            throw new Exception("name2 = null");
        }

        int result = dll_CompareX509Names(name1, name2);

        // This one nonzero code is read as "names differ" and yields false. Zero yields true, and
        // every other nonzero code throws.
        if (result == 0x00000140) {
            return false;
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return true;
    }

    /**
     * Asks the library how many relative distinguished names the name holds.
     */
    public static int getX509NameRdnCount(long name) throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }

        int[] rdnCount = {0};
        int result = dll_GetX509NameRdnCount(name, rdnCount);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return rdnCount[0];
    }

    /**
     * Counts the entries inside one RDN of the name. rdnIndex is passed through without a check
     * here, and any nonzero status becomes an Asn1Exception.
     */
    public static int getX509NameEntryCount(long name, int rdnIndex) throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name = null");
        }

        int[] entryCount = {0};
        int result = dll_GetX509NameEntryCount(name, rdnIndex, entryCount);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return entryCount[0];
    }

    /**
     * Fetches one attribute of an RDN as its value bytes, its type OID bytes and its ASN.1 value
     * type. The first call sizes both byte buffers at once, and the second fills them along with
     * the single type byte.
     */
    public static X509NameEntryInfo getX509NameEntry(long name, int rdnIndex, int entryIndex)
            throws Asn1Exception
    {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }

        int[] bufferLength = {0};
        byte[] type = {0};
        int[] oidLength = {0};

        int result = dll_GetX509NameEntry(name, rdnIndex, entryIndex, null, bufferLength, type, null, oidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] buffer = new byte[bufferLength[0]];
        byte[] oid = new byte[oidLength[0]];

        result = dll_GetX509NameEntry(name, rdnIndex, entryIndex, buffer, bufferLength, type,
                oid, oidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // The type byte from the library is turned into an Asn1Type enum here; the buffers are
        // returned at the sizes the first call reported.
        return new X509NameEntryInfo(buffer, oid, Asn1Type.lookup(type[0]));
    }

    /**
     * Appends an attribute to the name behind rdnList. valueBuffer must be non-null because its
     * length is read, and valueType supplies the library's type code via value(). createNewRdn is
     * forwarded unchanged to the library.
     */
    public static void addX509NameEntry(long rdnList, byte[] valueBuffer, Asn1Type valueType, byte[] typeOid,
            int createNewRdn) throws Asn1Exception
    {
        if (rdnList == 0) {
            throw new IllegalArgumentException("rdnList");
        }

        int result = dll_AddX509NameEntry(rdnList, valueBuffer, valueBuffer.length, valueType.value(),
                typeOid, createNewRdn);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Empties the contents of a name handle through the library without releasing the handle.
     */
    public static void clearX509Name(long name) throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }

        int result = dll_ClearX509Name(name);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the decoded key usage as the raw int the library writes. Callers interpret the bits
     * themselves.
     */
    public static int decodeExtensionKeyUsage(byte[] encodedExtensionValue) throws Asn1Exception {
        int[] keyUsage = {0};
        int result = dll_DecodeExtensionKeyUsage(encodedExtensionValue, encodedExtensionValue.length, keyUsage);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return keyUsage[0];
    }

    /**
     * Encodes a raw key usage int with two-pass sizing.
     */
    public static byte[] encodeExtensionKeyUsage(int keyUsageValue) throws Asn1Exception {
        int[] encodedValueLength = {0};
        int result = dll_EncodeExtensionKeyUsage(keyUsageValue, null, encodedValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedValue = new byte[encodedValueLength[0]];

        result = dll_EncodeExtensionKeyUsage(keyUsageValue, encodedValue, encodedValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedValue;
    }

    /**
     * Decodes the authority key identifier into three optional parts: the key id bytes, an issuer
     * handle and the serial number bytes. The first call requests only lengths and the issuer
     * handle.
     */
    public static AuthorityInfo decodeExtensionAuthorityKeyIdentifier(byte[] encodedExtension) throws Asn1Exception {
        int[] keyIdentifierLength = {0};
        long[] certIssuer = {0};
        int[] certSerialNumberLength = {0};

        int result = dll_DecodeExtensionAuthorityKeyIdentifier(encodedExtension,
                encodedExtension.length, null, keyIdentifierLength, certIssuer, null, certSerialNumberLength);

        // Arrays are sized from the lengths the first call wrote. A zero length gives an empty
        // array here, which is converted to null below.
        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        byte[] certSerialNumber = new byte[certSerialNumberLength[0]];
        result = dll_DecodeExtensionAuthorityKeyIdentifier(encodedExtension,
                encodedExtension.length, keyIdentifier, keyIdentifierLength, certIssuer, certSerialNumber,
                certSerialNumberLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // Each optional part that came back empty is reported as null, so callers test for null
        // rather than for length zero.
        if (keyIdentifier.length == 0) {
            keyIdentifier = null;
        }

        GeneralNames gn;
        // An issuer handle of zero means no issuer was present; otherwise the handle is wrapped in
        // a GeneralNames object.
        if (certIssuer[0] == 0) {
            gn = null;
        }
        else {
            gn = new GeneralNames(certIssuer[0]);
        }

        if (certSerialNumber.length == 0) {
            certSerialNumber = null;
        }

        return new AuthorityInfo(keyIdentifier, gn, certSerialNumber);
    }

    /**
     * Encodes the three optional parts of an AuthorityInfo. Null parts are sent as a null array
     * with length 0, or as a zero handle for the issuer.
     */
    public static byte[] encodeExtensionAuthorityKeyIdentifier(AuthorityInfo authorityInfo)
            throws Asn1Exception
    {
        // A fixed 150-byte first guess lets a short value encode in a single call; the library
        // writes the real length back into this holder.
        int[] encodedExtensionLength = {150};

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int keyIdentifierLength = 0;
        if (authorityInfo.getKeyIdentifier() != null) {
            keyIdentifierLength = authorityInfo.getKeyIdentifier().length;
        }

        long certIssuerHandle = 0;
        if (authorityInfo.getCertIssuer() != null) {
            // The issuer is converted to a temporary library handle that must be released once
            // encoding ends.
            certIssuerHandle = authorityInfo.getCertIssuer().createAsn1Object();
        }

        int certSerialNumberLength = 0;
        if (authorityInfo.getCertSerialNumber() != null) {
            certSerialNumberLength = authorityInfo.getCertSerialNumber().length;
        }

        int result = dll_EncodeExtensionAuthorityKeyIdentifier(authorityInfo.getKeyIdentifier(),
                keyIdentifierLength, certIssuerHandle, authorityInfo.getCertSerialNumber(),
                certSerialNumberLength, encodedExtension, encodedExtensionLength);

        // on this code, retry with a buffer of the length reported by the library
        if (result == 0x00000031) {
            encodedExtension = new byte[encodedExtensionLength[0]];

            result = dll_EncodeExtensionAuthorityKeyIdentifier(authorityInfo.getKeyIdentifier(),
                    keyIdentifierLength, certIssuerHandle, authorityInfo.getCertSerialNumber(),
                    certSerialNumberLength, encodedExtension, encodedExtensionLength);
        }

        // Releases the temporary issuer handle before the status check, so it is freed whether the
        // encode succeeded or failed.
        if (certIssuerHandle != 0) {
            freeX509GeneralNames(certIssuerHandle);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // Trims the oversized buffer to the reported length. For example, a 40-byte result in the
        // 150-byte buffer returns only its first 40 bytes.
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);

        return retArray;
    }

    /**
     * Extracts the key identifier bytes from an encoded extension. A null or empty input is
     * rejected with the same message before any library call.
     */
    public static byte[] decodeExtensionSubjectKeyIdentifier(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null || encodedExtension.length == 0) {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        int[] keyIdentifierLength = {0};
        int result = dll_DecodeExtensionSubjectKeyIdentifier(encodedExtension,
                encodedExtension.length, null, keyIdentifierLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        result = dll_DecodeExtensionSubjectKeyIdentifier(encodedExtension, encodedExtension.length, 
                keyIdentifier, keyIdentifierLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return keyIdentifier;
    }

    /**
     * Wraps key identifier bytes into an encoded extension value using two-pass sizing; a null
     * identifier is rejected.
     */
    public static byte[] encodeExtensionSubjectKeyIdentifier(byte[] keyIdentifier) throws Asn1Exception {
        if (keyIdentifier == null) {
            throw new IllegalArgumentException("keyIdentifier");
        }

        int[] encodedExtensionValueLength = {0};
        int result = dll_EncodeExtensionSubjectKeyIdentifier(keyIdentifier, keyIdentifier.length,
                null, encodedExtensionValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedExtensionValue = new byte[encodedExtensionValueLength[0]];
        result = dll_EncodeExtensionSubjectKeyIdentifier(keyIdentifier, keyIdentifier.length,
                encodedExtensionValue, encodedExtensionValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedExtensionValue;
    }

    /**
     * Decodes the CA flag and the optional path length constraint through two one-element
     * out-arrays.
     */
    public static ExtensionBasicConstraintsInfo decodeExtensionBasicConstraints(
            byte[] encodedExtension) throws Asn1Exception
    {
        byte[] ca = {0};
        int[] pathLenConstraint = {0};

        int result = dll_DecodeExtensionBasicConstraints(encodedExtension, encodedExtension.length,
                ca, pathLenConstraint);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // Any nonzero CA byte counts as true. A path length of -1 marks absence and becomes null,
        // so an encoded constraint of 0 stays Integer 0 and an absent one becomes null.
        return new ExtensionBasicConstraintsInfo(ca[0] != 0,
                pathLenConstraint[0] == -1 ? null : Integer.valueOf(pathLenConstraint[0]));
    }

    public static byte[] encodeExtensionBasicConstraints(ExtensionBasicConstraintsInfo info)
            throws Asn1Exception
    {
        // The boolean flag is sent to the library as a byte: 0xff for true, 0 for false.
        byte _ca;
        if (info.isCa()) {
            _ca = (byte) 0xff;
        }
        else {
            _ca = 0;
        }

        // A null constraint is sent as -1, the same marker the decoder turns back into null. An
        // explicit 0 is therefore kept distinct from absent.
        int _pathLenConstraint;
        if (info.getPathLenConstraint() != null) {
            _pathLenConstraint = info.getPathLenConstraint();
        }
        else {
            _pathLenConstraint = -1;
        }

        int[] encodedExtensionValueLength = {0};

        int result = dll_EncodeExtensionBasicConstraints(_ca, _pathLenConstraint, null,
                encodedExtensionValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedExtensionValue = new byte[encodedExtensionValueLength[0]];
        result = dll_EncodeExtensionBasicConstraints(_ca, _pathLenConstraint, encodedExtensionValue,
                encodedExtensionValueLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedExtensionValue;
    }

    /**
     * Parses the extension into a library handle for the distribution point list. The caller frees
     * it with freeExtensionCrlDistributionPoints.
     */
    public static long decodeExtensionCrlDistributionPoints(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        long[] crlDistributionPoints = {0};

        int result = dll_DecodeExtensionCrlDistributionPoints(encodedExtension,
                encodedExtension.length, crlDistributionPoints);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return crlDistributionPoints[0];
    }

    /**
     * Serializes a distribution point list handle with two-pass sizing; the handle stays
     * allocated.
     */
    public static byte[] encodeExtensionCrlDistributionPoints(long crlDistributionPoints) throws Asn1Exception {
        if (crlDistributionPoints == 0) {
            throw new IllegalArgumentException("crlDistributionPoints = null");
        }

        int[] encodedExtensionLength = {0};

        int result = dll_EncodeExtensionCrlDistributionPoints(crlDistributionPoints, null,
                encodedExtensionLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        result = dll_EncodeExtensionCrlDistributionPoints(crlDistributionPoints, encodedExtension,
                encodedExtensionLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedExtension;
    }

    /**
     * Creates an empty distribution point list handle for callers to fill with
     * addExtensionCrlDistributionPoint.
     */
    public static long createExtensionCrlDistributionPoints() throws Asn1Exception {
        long[] crlDistributionPoints = {0};

        int result = dll_CreateExtensionCrlDistributionPoints(crlDistributionPoints);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return crlDistributionPoints[0];
    }

    /**
     * Releases a list handle; a zero handle is rejected first, and a nonzero status raises
     * Asn1Exception.
     */
    public static void freeExtensionCrlDistributionPoints(long crlDistributionPoints) throws Asn1Exception {
        if (crlDistributionPoints == 0) {
            throw new IllegalArgumentException("crlDistributionPoints");
        }

        int result = dll_FreeExtensionCrlDistributionPoints(crlDistributionPoints);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns how many distribution points the list handle holds, which callers use to bound the
     * index passed to getExtensionCrlDistributionPoint.
     */
    public static int getExtensionCrlDistributionPointsCount(long crlDistributionPoints)
            throws Asn1Exception
    {
        if (crlDistributionPoints == 0) {
            throw new IllegalArgumentException("crlDistributionPoints");
        }

        int[] crlDistributionPointsCount = {0};

        int result = dll_GetExtensionCrlDistributionPointsCount(crlDistributionPoints,
                crlDistributionPointsCount);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return crlDistributionPointsCount[0];
    }

    /**
     * Reads one distribution point as two name handles, reason flag bits and a CRL issuer handle.
     * All four are copied unchanged into ExtensionCrlDistributionPointInfo.
     */
    public static ExtensionCrlDistributionPointInfo getExtensionCrlDistributionPoint(
            long crlDistributionPoints, int crlDistributionPointIndex) throws Asn1Exception
    {
        if (crlDistributionPoints == 0) {
            throw new IllegalArgumentException("crlDistributionPoints = null");
        }

        long[] distributionPointFullName = {0};
        long[] distributionPointNameRelativeToCrlIssuer = {0};
        int[] reasonFlags = {0};
        long[] crlIssuer = {0};

        int result = dll_GetExtensionCrlDistributionPoint(crlDistributionPoints,
                crlDistributionPointIndex, distributionPointFullName,
                distributionPointNameRelativeToCrlIssuer, reasonFlags, crlIssuer);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return new ExtensionCrlDistributionPointInfo(distributionPointFullName[0],
                distributionPointNameRelativeToCrlIssuer[0], reasonFlags[0], crlIssuer[0]);
    }

    /**
     * Appends a distribution point built from the given name handles, reason flags and issuer
     * handle. Only the list handle is checked for zero here.
     */
    public static void addExtensionCrlDistributionPoint(long crlDistributionPoints,
            long distributionPointFullName, long distributionPointNameRelativeToCrlIssuer,
            int reasonFlags, long crlIssuer) throws Asn1Exception
    {
        if (crlDistributionPoints == 0) {
            throw new IllegalArgumentException("crlDistributionPoints");
        }

        int result = dll_AddExtensionCrlDistributionPoint(crlDistributionPoints,
                distributionPointFullName, distributionPointNameRelativeToCrlIssuer, reasonFlags,
                crlIssuer);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Removes the point at the given index from the list; the handle and index go straight to the
     * library call.
     */
    public static void removeExtensionCrlDistributionPoint(long crlDistributionPoints,
            int crlDistributionPointIndex) throws Asn1Exception
    {
        int result = dll_RemoveExtensionCrlDistributionPoint(crlDistributionPoints,
                crlDistributionPointIndex);
        
        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Decodes the int reason code and maps it to the ReasonCode enum through lookup.
     */
    public static ReasonCode decodeExtensionReasonCode(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        int[] reasonCode = {0};
        int result = dll_DecodeExtensionReasonCode(encodedExtension, encodedExtension.length, reasonCode);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return ReasonCode.lookup(reasonCode[0]);
    }

    /**
     * Encodes the enum's int value with two-pass sizing.
     */
    public static byte[] encodeExtensionReasonCode(ReasonCode reasonCode) throws Asn1Exception {
        int[] encodedExtensionLength = {0};
        int result = dll_EncodeExtensionReasonCode(reasonCode.value(), null, encodedExtensionLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        result = dll_EncodeExtensionReasonCode(reasonCode.value(), encodedExtension, encodedExtensionLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedExtension;
    }

    /**
     * Decodes the extension into a library time object and returns it as a Calendar. The finally
     * block frees the time object on every exit path.
     */
    public static Calendar decodeExtensionInvalidityDate(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        // The decode writes into this library time object, which is then converted to a Calendar
        // and freed.
        long invalidityDate = 0;
        try {
            invalidityDate = createLibraryTime();
            int result = dll_DecodeExtensionInvalidityDate(encodedExtension, encodedExtension.length,
                invalidityDate);

            if (result != 0) {
                throw new Asn1Exception(result);
            }

            // Converts the time to a Calendar before the finally block frees the library object.
            return getLibraryTime(invalidityDate);
        } finally {
            freeLibraryTime(invalidityDate);
        }
    }

    /**
     * Converts the Calendar to a library time handle, then encodes it with two-pass sizing.
     */
    public static byte[] encodeExtensionInvalidityDate(Calendar invalidityDate) throws Asn1Exception {
        int[] encodedExtensionLength = {0};
        // Created outside the try, so a failure here leaves nothing for the finally block to free.
        long hInvalidityDate = setLibraryTime(invalidityDate);

        try {
            int result = dll_EncodeExtensionInvalidityDate(hInvalidityDate, null, encodedExtensionLength);

            if (result != 0) {
                throw new Asn1Exception(result);
            }

            byte[] encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionInvalidityDate(hInvalidityDate, encodedExtension,
                encodedExtensionLength);

            if (result != 0) {
                throw new Asn1Exception(result);
            }

            return encodedExtension;
        } finally {
            // Frees the temporary time handle whether encoding returned or threw.
            freeLibraryTime(hInvalidityDate);
        }
    }
}
