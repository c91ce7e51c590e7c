package ru.galtelin.x509.asn1pars;

import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Static wrappers over the dll_ calls. Each call returns an int status where 0 means success, and
 * any other status becomes an Asn1Exception carrying that code. Objects are passed as long
 * handles, and 0 is rejected as "no object" wherever it is checked. Output values come back
 * through one-element arrays.
 */
public class Asn1pars {

    /**
     * Returns the notBefore time as a GMT Calendar. A time with all fields zero comes back as the
     * Date(Long.MIN_VALUE) marker that isNull tests for.
     */
    public static Calendar getCertificateValidNotBefore(long certificate) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        // A fresh library time object is created for the call to fill. getLibraryTime then reads
        // its fields.
        long time = Asn1pars.createLibraryTime();

        int result = dll_GetCertificateValidNotBefore(certificate, time);

        if (result != 0)
            throw new Asn1Exception(result);

        return Asn1pars.getLibraryTime(time);
    }

    public static void setCertificateValidNotAfter(long certificate, Calendar time) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        // The Calendar is first converted to GMT, so its fields are handed over as they read in
        // GMT.
        Calendar gmtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        gmtTime.setTimeInMillis(time.getTimeInMillis());
        long hTime = Asn1pars.setLibraryTime(gmtTime);

        int result = dll_SetCertificateValidNotAfter(certificate, hTime);

        if (result != 0)
            throw new Asn1Exception(result);
    }

    public static Calendar getCertificateValidNotAfter(long certificate) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        long time = Asn1pars.createLibraryTime();

        int result = dll_GetCertificateValidNotAfter(certificate, time);

        if (result != 0)
            throw new Asn1Exception(result);

        return Asn1pars.getLibraryTime(time);
    }

    /**
     * @param certificate The certificate handle.
     * @param signature The signature bytes.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static void setCertificateSignature(long certificate, byte[] signature) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        if (signature == null)
            throw new IllegalArgumentException("signature");

        int result = dll_SetCertificateSignature(certificate, signature, signature.length);

        if (result != 0)
            throw new Asn1Exception(result);
    }

    public static byte[] getCertificateToBeSignedPart(long certificate) throws Asn1Exception {

        // This starts with a 2048-byte guess instead of a size query, so most certificates need
        // only one call.
        int[] toBeSignedPartLength = new int[]{2048};
        byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];

        int result = dll_GetCertificateToBeSignedPart(certificate, toBeSignedPart, toBeSignedPartLength);

        // Status 49 is treated as "buffer too small". The length array then holds the needed size,
        // so the call is retried once with a buffer of exactly that size. A second failure is
        // thrown below.
        if (result == 49) {
            toBeSignedPart = new byte[toBeSignedPartLength[0]];
            result = dll_GetCertificateToBeSignedPart(certificate, toBeSignedPart, toBeSignedPartLength);
        }

        if (result != 0)
            throw new Asn1Exception(result);

        // The buffer can be larger than what was written, so only the reported length is copied
        // out. For example, a 700-byte result in the 2048-byte first buffer returns 700 bytes.
        byte[] Result = new byte[toBeSignedPartLength[0]];
        System.arraycopy(toBeSignedPart, 0, Result, 0, toBeSignedPartLength[0]);

        return Result;
    }

    /**
     * Extract the public key bytes from the certificate.
     * @param certificate The certificate handle.
     * @return The public key bytes.
     * @throws Asn1Exception The ASN.1 exception
     */
    public static byte[] getCertificatePublicKey(long certificate) throws Asn1Exception {

        // The first call passes a null buffer, so it only reports the needed length. The second
        // call fills a buffer of that size. Most getters below follow the same two-call pattern.
        int[] publicKeyLength = new int[]{0};

        int result = dll_GetCertificatePublicKey(certificate, null, publicKeyLength);

        if (result != 0)
            throw new Asn1Exception(result);

        byte[] publicKey = new byte[publicKeyLength[0]];

        result = dll_GetCertificatePublicKey(certificate, publicKey, publicKeyLength);

        if (result != 0)
            throw new Asn1Exception(result);

        return publicKey;
    }

    public static byte[] decodePublicKeyGostR34102001(byte[] encodedPublicKey) throws Asn1Exception {

        if (encodedPublicKey == null || encodedPublicKey.length == 0) {
            throw new IllegalArgumentException("encodedPublicKey");
        }

        // The first guess is the encoded length, since the decoded key is assumed to be no larger.
        // A 49 status below grows the buffer.
        int[] publicKeyLength = new int[]{encodedPublicKey.length};
        byte[] publicKey = new byte[publicKeyLength[0]];

        int result = dll_DecodePublicKeyGostR34102001(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);

        if (result == 49) {
            publicKey = new byte[publicKeyLength[0]];
            result = dll_DecodePublicKeyGostR34102001(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
        }

        if (result != 0)
            throw new Asn1Exception(result);

        // The result is trimmed to the decoded length because the buffer was sized to the encoded
        // input.
        byte[] Result = new byte[publicKeyLength[0]];
        System.arraycopy(publicKey, 0, Result, 0, publicKeyLength[0]);

        return Result;
    }

    /**
     * Extract the digital signature bytes from the certificate.
     * @param certificate The certificate handle.
     * @return The digital signature bytes.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static byte[] getCertificateSignature(long certificate) throws Asn1Exception {

        int[] signatureLength = new int[]{0};

        int result = dll_GetCertificateSignature(certificate, null, signatureLength);

        if (result != 0)
            throw new Asn1Exception(result);

        byte[] signature = new byte[signatureLength[0]];

        result = dll_GetCertificateSignature(certificate, signature, signatureLength);

        if (result != 0)
            throw new Asn1Exception(result);

        return signature;
    }

    /**
     * unusedBits is an out-parameter, and only index 0 is written. It receives the count of unused
     * bits in the last byte of the bit string. The method returns null when the certificate has no
     * issuerUniqueID.
     */
    public static byte[] getCertificateIssuerUniqueId(long certificate, byte[] unusedBits) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        if (unusedBits == null)
            throw new IllegalArgumentException("unusedBits");

        // This is reset first, so the caller sees 0 when the field is absent or an exception is
        // thrown.
        unusedBits[0] = 0;

        int[] issuerUniqueIdLength = new int[]{0};
        byte[] innerUnusedBits = new byte[]{0};

        int result = dll_GetCertificateIssuerUniqueId(certificate, null, issuerUniqueIdLength, innerUnusedBits);

        // Status 311 means the field is absent. This is not an error, so null is returned and
        // unusedBits stays 0.
        if (result == 311)
            return null;

        if (result != 0)
            throw new Asn1Exception(result);

        byte[] issuerUniqueId = new byte[issuerUniqueIdLength[0]];

        result = dll_GetCertificateIssuerUniqueId(certificate, issuerUniqueId, issuerUniqueIdLength, innerUnusedBits);

        if (result != 0)
            throw new Asn1Exception(result);

        // unusedBits is copied out only after both calls succeed.
        unusedBits[0] = innerUnusedBits[0];

        return issuerUniqueId;
    }

    public static void setCertificateIssuerUniqueId(long certificate, byte[] issuerUniqueId, byte unusedBits) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        // A null id is passed with length 0 rather than rejected.
        int issuerUniqueIdLength = (issuerUniqueId == null) ? 0 : issuerUniqueId.length;

        int result = dll_SetCertificateIssuerUniqueId(certificate, issuerUniqueId, issuerUniqueIdLength, unusedBits);

        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * Same contract as getCertificateIssuerUniqueId, for the subjectUniqueID field.
     */
    public static byte[] getCertificateSubjectUniqueId(long certificate, byte[] unusedBits) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        if (unusedBits == null)
            throw new IllegalArgumentException("unusedBits");

        // This is reset first, so the caller sees 0 when the field is absent or an exception is
        // thrown.
        unusedBits[0] = 0;

        int[] subjectUniqueIdLength = new int[]{0};
        byte[] innerUnusedBits = new byte[]{0};

        int result = dll_GetCertificateSubjectUniqueId(certificate, null, subjectUniqueIdLength, innerUnusedBits);

        // Status 311 means the field is absent, so null is returned and unusedBits stays 0.
        if (result == 311)
            return null;

        if (result != 0)
            throw new Asn1Exception(result);

        byte[] subjectUniqueId = new byte[subjectUniqueIdLength[0]];

        result = dll_GetCertificateSubjectUniqueId(certificate, subjectUniqueId, subjectUniqueIdLength, innerUnusedBits);

        if (result != 0)
            throw new Asn1Exception(result);

        unusedBits[0] = innerUnusedBits[0];

        return subjectUniqueId;
    }

    public static void setCertificateSubjectUniqueId(long certificate, byte[] subjectUniqueId, byte unusedBits) throws Asn1Exception {

        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        // A null id is passed with length 0 rather than rejected.
        int subjectUniqueIdLength = (subjectUniqueId == null) ? 0 : subjectUniqueId.length;

        int result = dll_SetCertificateSubjectUniqueId(certificate, subjectUniqueId, subjectUniqueIdLength, unusedBits);

        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * Create and initialize the X.509 extensions object.
     * @return The extensions object.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static long createX509Extensions() throws Asn1Exception {

        // The returned handle belongs to the caller and is released with freeX509Extensions.
        long[] extensions = {0};

        int result = dll_CreateX509Extensions(extensions);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return extensions[0];
    }

    /**
     * Free the X.509 extensions object.
     * @param extensions The extensions object.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static void freeX509Extensions(long extensions) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions = null");
        }

        int result = dll_FreeX509Extensions(extensions);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Decode X.509 extensions object from array of bytes.
     * @param encodedExtensions The bytes with an encoded extensions object.
     * @return The extensions object.
     * @throws Exception The exception.
     */
    public static long decodeX509Extensions(byte[] encodedExtensions) throws Exception {

        if (encodedExtensions == null) {
            throw new Exception("encodedExtensions = null");
        }

        // The decoded handle belongs to the caller and is released with freeX509Extensions.
        long[] extensions = {0};

        int result = dll_DecodeX509Extensions(encodedExtensions, encodedExtensions.length, extensions);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return extensions[0];
    }

    /**
     * Encode X.509 extensions object to array of bytes.
     * @param extensions The extensions object.
     * @return The encoded extensions object.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static byte[] encodeX509Extensions(long extensions) throws Asn1Exception {

        byte[] encodedExtensions = null;
        int[] encodedExtensionsLength = new int[]{0};

        int result = dll_EncodeX509Extensions(extensions, encodedExtensions, encodedExtensionsLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        encodedExtensions = new byte[encodedExtensionsLength[0]];

        result = dll_EncodeX509Extensions(extensions, encodedExtensions, encodedExtensionsLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedExtensions;
    }

    /**
     * Extract X.509 extensions count.
     * @param extensions The X.509 extensions object.
     * @return The X.509 extensions count.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static int getX509ExtensionsExtensionsCount(long extensions) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        int[] extensionsCount = {0};

        int result = dll_GetX509ExtensionsExtensionsCount(extensions, extensionsCount);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return extensionsCount[0];
    }

    /**
     * Extract an extension from the X.509 extensions object.
     * @param extensions The X.509 extensions object
     * @param extensionIndex The extension index.
     * @return The extension OID, critical flag and encoded extension bytes.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static ExtensionInfo getX509ExtensionsExtension(long extensions, int extensionIndex) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        byte[] extensionOid = null;
        byte[] encodedExtension = null;
        int[] extensionOidLength = new int[]{0};
        int[] encodedExtensionLength = new int[]{0};
        int[] critical = new int[]{0};

        // The first call passes null for both buffers to learn both lengths at once. The critical
        // flag is returned as an int, and any nonzero value means critical.
        int result = dll_GetX509ExtensionsExtension(extensions, extensionIndex, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        extensionOid = new byte[extensionOidLength[0]];
        encodedExtension = new byte[encodedExtensionLength[0]];

        result = dll_GetX509ExtensionsExtension(extensions, extensionIndex, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return new ExtensionInfo(extensionOid, 0 != (critical[0]), encodedExtension);
    }

    /**
     * Returns the extension's index, or null if no extension has this OID.
     */
    public static Integer findX509Extension(long extensions, byte[] extensionOid) throws Exception {

        if (extensions == 0) {
            throw new Exception("extensions = null");
        }

        if (extensionOid == null) {
            throw new Exception("extensionOid = null");
        }

        int[] index = new int[]{0};

        int result = dll_FindX509Extension(extensions, extensionOid, index);

        // Status 322 means no extension with this OID exists. The result is null instead of an
        // exception.
        if (result == 322)
            return null;

        if (result != 0)
            throw new Asn1Exception(result);

        return index[0];
    }

    /**
     * Extract an extension from the X.509 extensions object.
     * @param extensions The X.509 extensions object
     * @param extensionOid The extension oid.
     * @return The encoded extension bytes.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static byte[] getX509ExtensionsExtensionValue(long extensions, byte[] extensionOid) throws Asn1Exception {

        int[] encodedExtensionLength = new int[]{0};
        byte[] encodedExtension = null;

        int result = dll_GetX509ExtensionsExtensionValue(extensions, extensionOid, encodedExtension, encodedExtensionLength);

        // Status 322 means the OID is not present, so null is returned instead of an exception.
        if (result == 322) {
            return null;
        }

        if (result != 0)
            throw new Asn1Exception(result);

        encodedExtension = new byte[encodedExtensionLength[0]];

        result = dll_GetX509ExtensionsExtensionValue(extensions, extensionOid, encodedExtension, encodedExtensionLength);

        if (result != 0)
            throw new Asn1Exception(result);

        return encodedExtension;
    }

    public static void setX509ExtensionsSorted(long extensions, boolean sorted) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        // The boolean is passed as 1 or 0.
        int result = dll_SetX509ExtensionsSorted(extensions, (sorted ? 1 : 0));

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Clear the X.509 extensions object.
     * @param extensions The extensions object.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static void clearX509Extensions(long extensions) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        int result = dll_ClearX509Extensions(extensions);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    public static void removeX509Extensions(long extensions) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        int result = dll_RemoveX509Extensions(extensions);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Add an extension to the specified X.509 extensions object.
     * @param extensions The extensions object
     * @param extensionOid The OID of extension.
     * @param critical The critical attribute value.
     * @param encodedExtension The encoded extension.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static void addX509ExtensionsExtension(long extensions, byte[] extensionOid, boolean critical, byte[] encodedExtension) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions = null");
        }

        if (extensionOid == null) {
            throw new IllegalArgumentException("extensionOid = null");
        }

        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        // The critical flag is passed as 1 or 0.
        int result = dll_AddX509ExtensionsExtension(extensions, extensionOid, (critical ? 1 : 0), encodedExtension, encodedExtension.length);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Encode the Asn1 primitive value.
     * @param tag The ASN.1 tag value.
     * @param decodedString The decoded string.
     * @return The encoded string.
     */
    public static byte[] encodeAsn1PrimitiveValue(byte tag, byte[] decodedString) throws Asn1Exception {

        if (decodedString == null) {
            throw new IllegalArgumentException("decodedString = null");
        }

        int[] encodedStringLength = new int[]{0};

        int result = dll_EncodeAsn1PrimitiveValue(tag, decodedString, decodedString.length, null, encodedStringLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedString = new byte[encodedStringLength[0]];

        result = dll_EncodeAsn1PrimitiveValue(tag, decodedString, decodedString.length, encodedString, encodedStringLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedString;
    }

    /**
     * Is NULL object.
     * @param obj The object;
     * @return True if is NULL object.
     */
    public static boolean isNullObject(byte[] obj) {

        if (obj == null) {
            throw new IllegalArgumentException("obj");
        }

        // This matches exactly the two-byte DER encoding of ASN.1 NULL: tag 0x05 followed by
        // length 0. Any other length, including an empty array, gives false.
        if (obj.length == 2 && obj[0] == 0x05 && obj[1] == 0x00) {
            return true;
        }

        return false;
    }

    /**
     * Convert the string OID to the binary OID.
     * @param oidString The string OID.
     * @return The binary OID.
     * @throws Asn1Exception A ASN.1 exception type.
     */
    public static byte[] convertStringToOid(String oidString) throws Asn1Exception {

        int[] oidLength = new int[]{0};

        int result = dll_ConvertStringToOid(oidString, null, oidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] oid = new byte[oidLength[0]];

        result = dll_ConvertStringToOid(oidString, oid, oidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return oid;
    }

    /**
     * Convert the binary OID to a string.
     * @param oid The binary OID.
     * @return The string OID.
     * @throws Asn1Exception A ASN.1 exception type.
     */
    public static String convertOidToString(byte[] oid) throws Asn1Exception {

        int[] oidStringLength = new int[]{0};

        int result = dll_ConvertOidToString(oid, null, oidStringLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] oidString = new byte[oidStringLength[0]];

        result = dll_ConvertOidToString(oid, oidString, oidStringLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // The reported length includes a trailing terminator byte, which is dropped. For example,
        // "1.2.3" comes back with length 6 and yields 5 characters. The bytes are decoded as
        // Cp1251.
        return new String(oidString, 0, (oidStringLength[0] - 1), Charset.forName("Cp1251"));
    }

    /**
     * Decode the ASN.1 encoded OID.
     * @param encodedOid The encoded OID.
     * @return The decoded OID.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static byte[] decodeAsn1Oid(byte[] encodedOid) throws Asn1Exception {

        int[] decodedOidLength = new int[]{0};

        int result = dll_DecodeAsn1Oid(encodedOid, encodedOid.length, null, decodedOidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] decodedOid = new byte[decodedOidLength[0]];

        result = dll_DecodeAsn1Oid(encodedOid, encodedOid.length, decodedOid, decodedOidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return decodedOid;
    }

    /**
     * Encode the ASN.1 OID.
     * @param oid The OID.
     * @return The encoded OID.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static byte[] encodeAsn1Oid(byte[] oid) throws Asn1Exception {

        int[] encodedOidLength = new int[]{0};

        int result = dll_EncodeAsn1Oid(oid, null, encodedOidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedOid = new byte[encodedOidLength[0]];

        result = dll_EncodeAsn1Oid(oid, encodedOid, encodedOidLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedOid;
    }

    /**
     * Convert the UTF8 string.
     * @param utf8String The UTF8 string bytes.
     * @return The decoded string.
     */
    public static String convertFromUTF8ToString(byte[] utf8String) {

        return new String(utf8String, Charset.forName("UTF-8"));
    }

    /**
     * Convert the UTF8 string.
     * @param str The UTF8 string.
     * @return The UTF8 string bytes.
     */
    public static byte[] convertFromStringToUTF8(String str) {

        return str.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Convert the UniversalString string.
     * @param universalString The universal string bytes.
     * @return The decoded string.
     */
    public static String convertFromUniversalToString(byte[] universalString) {

        return new String(universalString, Charset.forName("UTF-32BE"));
    }

    /**
     * Convert the UniversalString string.
     * @param str The UniversalString string.
     * @return The UniversalString string bytes.
     */
    public static byte[] convertFromStringToUniversal(String str) {

        return str.getBytes(Charset.forName("UTF-32BE"));
    }

    /**
     * Get the encoded length size.
     * @param length The length.
     * @return The encoded length size.
     */
    public static int getEncodedLengthSize(int length) {

        // DER short form uses one byte for lengths up to 127. The long form uses one header byte
        // plus one byte per significant byte of the length. For example, 200 needs 2 bytes and 300
        // (0x012C) needs 3. The result counts the header byte.
        if (length <= 127) {
            return 1;
        }

        // The count starts at 1 for the 0x80|n header byte. The loop then adds one per byte of the
        // length.
        int retValue = 1;

        while (length > 0) {
            length = length >> 8;
            retValue++;
        }

        return retValue;
    }

    /**
     * ASN.1 encoding.
     *
     * @param length The length value.
     * @param buffer The buffer.
     * @param offset The offset.
     */
    public static void asn1EncodeLength(int length, byte[] buffer, int offset) {

        // The buffer must have getEncodedLengthSize(length) bytes free from offset. For example,
        // 300 is written as 0x82 0x01 0x2C.
        if (length <= 127) {
            buffer[offset] = (byte) (length);
        }
        else {
            int lengthSize = 0;
            int index = offset + 1;

            // The length bytes are written least significant first, right after the header slot.
            while (length > 0) {
                buffer[index++] = (byte) (length & 0x000000FF);
                length = length >> 8;
                lengthSize++;
            }

            // The header's high bit marks the long form, and its low bits give the number of
            // length bytes that follow.
            buffer[offset] = (byte) (0x80 | (byte) (lengthSize));

            // The bytes were written little-endian, and DER needs the most significant byte first,
            // so they are reversed.
            Convert.reverse(buffer, offset + 1, lengthSize);
        }
    }

    /**
     * The returned handle is filled in by a later get or set call.
     */
    public static long createLibraryTime() throws Asn1Exception {

        long[] hTime = new long[]{0};

        int result = dll_CreateLibraryTime(hTime);

        if (result != 0)
            throw new Asn1Exception(result);

        return hTime[0];
    }

    /**
     * Converts the library time into a Calendar in GMT.
     */
    public static Calendar getLibraryTime(long time) throws Asn1Exception {

        if (time == 0)
            throw new IllegalArgumentException("time");

        int[] day = new int[]{0};
        int[] month = new int[]{0};
        int[] year = new int[]{0};
        int[] hour = new int[]{0};
        int[] minute = new int[]{0};
        int[] second = new int[]{0};

        int result = dll_GetLibraryTime(time, day, month, year, hour, minute, second);

        if (result != 0)
            throw new Asn1Exception(result);

        Calendar returnDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        returnDate.clear();

        // All six fields being zero means "no time". This is mapped to Date(Long.MIN_VALUE), which
        // isNull compares against. The library month is 1-based and Calendar's is 0-based, hence
        // the minus one.
        if (year[0] == 0 && month[0] == 0 && day[0] == 0 && hour[0] == 0 && minute[0] == 0 && second[0] == 0)
            returnDate.setTime(new Date(Long.MIN_VALUE));
        else
            returnDate.set(year[0], month[0] - 1, day[0], hour[0], minute[0], second[0]);

        return returnDate;
    }

    /**
     * Every call creates a new library time handle and returns it to the caller. The Calendar
     * month is 0-based, so 1 is added for the library.
     */
    public static long setLibraryTime(Calendar time) throws Asn1Exception {

        long hTime = Asn1pars.createLibraryTime();

        int result = dll_SetLibraryTime(hTime, time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.MONTH) + 1, time.get(Calendar.YEAR), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));

        if (result != 0)
            throw new Asn1Exception(result);

        return hTime;
    }

    /**
     * Returns true when the time handle holds the all-zero "no time" value that getLibraryTime
     * maps to Date(Long.MIN_VALUE).
     */
    public static boolean isNull(long time) throws Asn1Exception {

        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        Calendar date = Asn1pars.getLibraryTime(time);
        // The zone of this Calendar doesn't matter, since both sides are compared as epoch
        // milliseconds.
        Calendar min_date = Calendar.getInstance();

        min_date.setTime(new Date(Long.MIN_VALUE));

        return (date.getTimeInMillis() == min_date.getTimeInMillis());
    }

    /**
     * Кодирование массива байтов в Base 64.
     *
     * @param buffer Массив байтов.
     * @return Закодированный в Base64 массив байтов.
     * @throws Asn1Exception Исключение в библиотеке.
     */
    public static byte[] encodeToBase64(byte[] buffer) throws Asn1Exception {

        // The first call passes a null buffer to learn the encoded length. The second call fills a
        // buffer of that size.
        int[] encodedBufferLength = new int[]{0};

        int result = dll_EncodeToBase64(buffer, buffer.length, null, encodedBufferLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedBuffer = new byte[encodedBufferLength[0]];

        result = dll_EncodeToBase64(buffer, buffer.length, encodedBuffer, encodedBufferLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return encodedBuffer;
    }

    /**
     * Декодирование массива байтов из Base 64.
     *
     * @param encodedBuffer Массив закодированных в Base64 байтов.
     * @return Массив исходных байтов.
     * @throws Asn1Exception Исключение в библиотеке.
     */
    public static byte[] decodeFromBase64(byte[] encodedBuffer) throws Asn1Exception {

        // The first call passes a null buffer to learn the decoded length. The second call fills a
        // buffer of that size.
        int[] decodedBufferLength = new int[]{0};

        int result = dll_DecodeFromBase64(encodedBuffer, encodedBuffer.length, null, decodedBufferLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] decodedBuffer = new byte[decodedBufferLength[0]];

        result = dll_DecodeFromBase64(encodedBuffer, encodedBuffer.length, decodedBuffer, decodedBufferLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return decodedBuffer;
    }

    /**
     * The returned handle belongs to the caller and is released with freeCmsSignedData.
     */
    public static long createCmsSignedData() throws Asn1Exception {

        long[] signedData = new long[]{0};

        int result = dll_CreateCmsSignedData(signedData);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return signedData[0];
    }

    public static void freeCmsSignedData(long signedData) throws Asn1Exception {

        Asn1pars.dll_FreeCmsSignedData(signedData);
    }

    public static long decodeCmsSignedData(byte[] buffer) throws Exception {

        if (buffer == null) {
            throw new Exception("buffer");
        }

        // The decoded handle belongs to the caller and is released with freeCmsSignedData.
        long[] signedData = new long[]{0};

        int result = dll_DecodeCmsSignedData(buffer, buffer.length, signedData);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return signedData[0];
    }

    public static byte[] encodeCmsSignedData(long signedData) throws Exception {

        if (signedData == 0) {
            throw new Exception("signedData");
        }

        int[] bufferLength = new int[]{0};

        int result = dll_EncodeCmsSignedData(signedData, null, bufferLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] buffer = new byte[bufferLength[0]];

        result = dll_EncodeCmsSignedData(signedData, buffer, bufferLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return buffer;
    }
}
