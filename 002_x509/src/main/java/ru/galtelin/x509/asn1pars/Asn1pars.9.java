/*
 * Converts certificate and CRL extension values between Java types and their encoded byte form by
 * delegating each conversion to a matching dll_ routine and turning any nonzero status into an
 * Asn1Exception. Every method that yields a byte array or string of unknown size calls its routine
 * twice. The first call passes a null buffer and only learns the length. The second call fills a
 * buffer of that length. ExtendedKeyUsage and CertificatePolicies values travel as opaque long
 * handles, obtained from the create or decode methods and passed to the count, get, add, remove,
 * encode and free methods. A handle of zero is rejected before any call.
 */
package ru.galtelin.x509.asn1pars;

import java.nio.charset.Charset;
import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;
import ru.galtelin.x509.extensions.KeyStorageType;

/**
 * Helpers that encode and decode certificate extensions by calling native routines
 * and turning their error codes into exceptions.
 */
public class Asn1pars {

    /**
     * Decode BicryptKeyIdentifier extension.
     *
     * @param encodedExtension BicryptKeyIdentifier extension to decode.
     * @return BicryptKeyIdentifier value as a string.
     * @throws Asn1Exception Exception.
     */
    public static String decodeExtensionBicryptKeyIdentifier(byte[] encodedExtension) throws Asn1Exception {
        // A null array is rejected here, because the calls below read its length before the
        // routine could report anything.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension = null");

        // Single-slot array used as an out parameter: the routine writes the needed identifier
        // length into slot 0, since Java cannot pass an int by reference.
        int[] keyIdentifierLength = new int[]{0};
        // Sizing pass: a null output buffer asks only for the length, so nothing is copied yet.
        int error = Asn1pars.dll_DecodeExtensionBicryptKeyIdentifier(
                encodedExtension,
                encodedExtension.length,
                null,
                keyIdentifierLength);
        // A failed sizing pass stops here, so no buffer is allocated from an unset length.
        if (error != 0)
            throw new Asn1Exception(error);

        // If the routine reports, say, 12, a 12-byte buffer is made; a reported 0 gives an empty
        // array, which the second call then fills with nothing.
        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        // Filling pass with the same input and the buffer sized above; the routine may rewrite the
        // length slot with the number of bytes it actually wrote.
        error = Asn1pars.dll_DecodeExtensionBicryptKeyIdentifier(
                encodedExtension,
                encodedExtension.length,
                keyIdentifier,
                keyIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Unlike the other string decoders, which turn the whole buffer into text, this one passes
        // the length from the second call as the count of bytes to convert, starting at offset 0.
        return Helper.convertArrayByteToString(keyIdentifier, 0, keyIdentifierLength[0], Charset.forName("UTF-8"));
    }

    /**
     * Encode BicryptKeyIdentifier extension.
     *
     * @param keyIdentifier BicryptKeyIdentifier value.
     * @return encoded BicryptKeyIdentifier value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionBicryptKeyIdentifier(String keyIdentifier) throws Asn1Exception {
        // Receives the encoded size from the sizing call below.
        int[] encodedExtensionLength = new int[]{0};
        // The text is encoded as UTF-8 before the call, so the byte count can exceed the character
        // count, e.g. "AB" gives 2 bytes but the Cyrillic "Ж" alone gives 2. A null string fails
        // here with NullPointerException.
        byte[] keyIdentifierBytes = keyIdentifier.getBytes(Charset.forName("UTF-8"));
        // Sizing call: null output buffer, so only the encoded length is written into slot 0.
        int error = Asn1pars.dll_EncodeExtensionBicryptKeyIdentifier(
                keyIdentifierBytes,
                keyIdentifierBytes.length,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Buffer sized exactly to the length reported by the sizing call, then filled by the
        // second call with the same input.
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionBicryptKeyIdentifier(
                keyIdentifierBytes,
                keyIdentifierBytes.length,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The whole buffer is returned, so its length is the size from the first call.
        return encodedExtension;
    }

    /**
     * Decode RelatedOsbKod extension.
     *
     * @param encodedExtension RelatedOsbKod extension to decode.
     * @return RelatedOsbKod value as a string.
     * @throws Asn1Exception Exception.
     */
    public static String decodeExtensionRelatedOsbKod(byte[] encodedExtension) throws Asn1Exception {
        // Null input is refused up front, as encodedExtension.length is read in both calls.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // The variable name echoes the previous decoder, but it holds the length of the
        // RelatedOsbKod value reported by the routine.
        int[] keyIdentifierLength = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionRelatedOsbKod(
                encodedExtension,
                encodedExtension.length,
                null,
                keyIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Allocated from the sizing pass, then filled by the call that follows.
        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        error = Asn1pars.dll_DecodeExtensionRelatedOsbKod(
                encodedExtension,
                encodedExtension.length,
                keyIdentifier,
                keyIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The entire buffer is read as UTF-8, so its size from the sizing pass sets the string
        // length.
        return new String(keyIdentifier, Charset.forName("UTF-8"));
    }

    /**
     * Encode RelatedOsbKod extension.
     *
     * @param keyIdentifier RelatedOsbKod value.
     * @return encoded RelatedOsbKod value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionRelatedOsbKod(String keyIdentifier) throws Asn1Exception {
        // Length out parameter shared by both calls below.
        int[] encodedExtensionLength = new int[]{0};
        // UTF-8 bytes of the value; a null string throws NullPointerException before any call.
        byte[] keyIdentifierBytes = keyIdentifier.getBytes(Charset.forName("UTF-8"));
        int error = Asn1pars.dll_EncodeExtensionRelatedOsbKod(
                keyIdentifierBytes,
                keyIdentifierBytes.length,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The second call writes the encoding into this buffer, whose size came from the first
        // call.
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionRelatedOsbKod(
                keyIdentifierBytes,
                keyIdentifierBytes.length,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode KeyStorage extension.
     *
     * @param encodedExtension      KeyStorage extension to decode.
     * @param keyStorageIdentifier  receives the key storage identifier.
     * @return key storage type.
     * @throws Asn1Exception Exception.
     */
    public static KeyStorageType decodeExtensionKeyStorage(byte[] encodedExtension, StringBuffer keyStorageIdentifier) throws Asn1Exception {
        // Slot 0 receives the numeric storage type, which is mapped to KeyStorageType at the end.
        int[] keyStorageType = new int[]{0};
        int[] keyStorageIdentifierLength = new int[]{0};
        // Sizing pass: the type slot is passed along with a null identifier buffer and the
        // identifier length slot. No null check precedes this call, so a null array fails with
        // NullPointerException when its length is read.
        int error = Asn1pars.dll_DecodeExtensionKeyStorage(
                encodedExtension,
                encodedExtension.length,
                keyStorageType,
                null,
                keyStorageIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Identifier buffer sized from the first pass; a length of 0 gives an empty array.
        byte[] _keyStorageIdentifier = new byte[keyStorageIdentifierLength[0]];
        error = Asn1pars.dll_DecodeExtensionKeyStorage(
                encodedExtension,
                encodedExtension.length,
                keyStorageType,
                _keyStorageIdentifier,
                keyStorageIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // A zero identifier length leaves the caller's StringBuffer untouched. Otherwise the UTF-8
        // text is appended, so any existing contents of the buffer are kept ahead of it.
        if (keyStorageIdentifierLength[0] == 0)
            keyStorageIdentifier = null;
        else
            keyStorageIdentifier.append(new String(_keyStorageIdentifier, Charset.forName("UTF-8")));

        // The raw type number from the second pass is turned into the enum via
        // KeyStorageType.lookup.
        return KeyStorageType.lookup(keyStorageType[0]);
    }

    /**
     * Encode KeyStorage extension.
     *
     * @param keyStorageType        KeyStorage type.
     * @param keyStorageIdentifier  key storage identifier.
     * @return encoded KeyStorage value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionKeyStorage(KeyStorageType keyStorageType, String keyStorageIdentifier) throws Asn1Exception {
        // Out parameter for the encoded size, set by the sizing call.
        int[] encodedExtensionLength = new int[]{0};
        byte[] keyStorageIdentifierBytes;
        int keyStorageIdentifierLength;
        // A null identifier and an empty one are treated the same: no bytes and a length of 0,
        // e.g. "" and null both encode as type-only input.
        if ((keyStorageIdentifier == null) || (keyStorageIdentifier.length() == 0)) {
            keyStorageIdentifierBytes = null;
            keyStorageIdentifierLength = 0;
        }
        else {
            // Non-empty identifiers are passed as UTF-8 bytes together with their byte count.
            keyStorageIdentifierBytes = keyStorageIdentifier.getBytes(Charset.forName("UTF-8"));
            keyStorageIdentifierLength = keyStorageIdentifierBytes.length;
        }

        // keyStorageType.value() supplies the numeric type; a null keyStorageType throws
        // NullPointerException here. This call only reports the encoded length.
        int error = Asn1pars.dll_EncodeExtensionKeyStorage(
                keyStorageType.value(),
                keyStorageIdentifierBytes,
                keyStorageIdentifierLength,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Buffer sized from the first call and filled by the second, which repeats the same type
        // and identifier arguments.
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionKeyStorage(
                keyStorageType.value(),
                keyStorageIdentifierBytes,
                keyStorageIdentifierLength,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode ExtendedKeyUsage extension.
     *
     * @param encodedExtension
     *            ExtendedKeyUsage extension to decode.
     * @return extendedKeyUsage An instance of a struct that holds the decoded
     *         ExtendedKeyUsage extension.
     */
    public static long decodeExtensionExtendedKeyUsage(byte[] encodedExtension) throws Asn1Exception {
        // A null array is refused because its length is passed to the routine.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // The routine writes a handle into slot 0 rather than a byte buffer, so one call is
        // enough.
        long[] extendedKeyUsage = new long[]{0};
        int error = Asn1pars.dll_DecodeExtensionExtendedKeyUsage(
                encodedExtension,
                encodedExtension.length,
                extendedKeyUsage);
        if (error != 0)
            throw new Asn1Exception(error);

        // The returned long is a handle for the other ExtendedKeyUsage methods here, not a decoded
        // count or flag set.
        return extendedKeyUsage[0];
    }

    /**
     * Encode ExtendedKeyUsage extension.
     *
     * @param extendedKeyUsage An instance of struct that holds the
     *                              ExtendedKeyUsage extension.
     * @return extension encodedExtension Encoded ExtendedKeyUsage extension.
     */
    public static byte[] encodeExtensionExtendedKeyUsage(long extendedKeyUsage) throws Asn1Exception {
        // A zero handle is refused, matching the check used by every handle-taking method in this
        // class.
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException("extendedKeyUsage");

        // Sizing call with a null buffer, as in the other encoders.
        int[] encodedExtensionLength = new int[]{0};
        int error = Asn1pars.dll_EncodeExtensionExtendedKeyUsage(
                extendedKeyUsage,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Filled by the second call with the encoding of the handle's contents.
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionExtendedKeyUsage(
                extendedKeyUsage,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Create extended key usage.
     *
     * @return extendedKeyUsage pointer to a pointer to the allocated
     *                               extended key usage.
     */
    public static long createExtensionExtendedKeyUsage() throws Asn1Exception {
        // The routine stores the new handle in slot 0; 0 stays there only if the call fails, in
        // which case the exception below is thrown.
        long[] extendedKeyUsage = new long[]{0};
        int error = Asn1pars.dll_CreateExtensionExtendedKeyUsage(extendedKeyUsage);
        if (error != 0)
            throw new Asn1Exception(error);

        // The handle goes to add, count, get, remove, encode and free.
        return  extendedKeyUsage[0];
    }

    /**
     * Free allocated extended key usage.
     *
     * @param extendedKeyUsage extended key usage.
     */
    public static void freeExtensionExtendedKeyUsage(long extendedKeyUsage) throws Asn1Exception {
        // Zero is rejected so the routine is never asked to release an empty handle.
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException("extendedKeyUsage");

        // The handle's status after this call is decided by the routine; the Java side keeps no
        // record of it.
        int error = Asn1pars.dll_FreeExtensionExtendedKeyUsage(extendedKeyUsage);
        if (error != 0)
            throw new Asn1Exception(error);
    }

    /**
     * Get extended key usage count.
     *
     * @param extendedKeyUsage extended key usage.
     * @return extended key usage count.
     */
    public static int getExtensionExtendedKeyUsageCount(long extendedKeyUsage) throws Asn1Exception {
        // Zero handle refused before the count is queried.
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException("extendedKeyUsage = null");

        // The routine writes the number of entries into slot 0.
        int[] extendedKeyUsageCount = new int[]{0};
        int error = dll_GetExtensionExtendedKeyUsageCount(extendedKeyUsage, extendedKeyUsageCount);
        if (error != 0)
            throw new Asn1Exception(error);

        return extendedKeyUsageCount[0];
    }

    /**
     * Get extended key usage.
     *
     * @param extendedKeyUsage          extended key usage.
     * @param extendedKeyUsageIndex     extended key usage index.
     * @return required key usage OID.
     */
    public static byte[] getExtensionExtendedKeyUsage(long extendedKeyUsage,
                                                      int extendedKeyUsageIndex) throws Asn1Exception {
        // Zero handle refused before either call.
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException("extendedKeyUsage");

        // The index is passed through unchecked; an out-of-range index is left for the routine to
        // report as an error code.
        int[] keyUsageOidLength = new int[]{0};
        int error = Asn1pars.dll_GetExtensionExtendedKeyUsage(
                extendedKeyUsage,
                extendedKeyUsageIndex,
                null,
                keyUsageOidLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // OID buffer sized from the first call, e.g. a reported 8 gives 8 bytes, then filled by
        // the second.
        byte[] keyUsageOid = new byte[keyUsageOidLength[0]];
        error = Asn1pars.dll_GetExtensionExtendedKeyUsage(
                extendedKeyUsage,
                extendedKeyUsageIndex,
                keyUsageOid,
                keyUsageOidLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The OID is returned as raw bytes, not as dotted text.
        return keyUsageOid;
    }

    /**
     * Add extended key usage.
     *
     * @param extendedKeyUsage          extended key usage.
     * @param keyUsageOid               key usage OID.
     */
    public static void addExtensionExtendedKeyUsage(long extendedKeyUsage,
                                                    byte[] keyUsageOid) throws Asn1Exception {
        // Both the handle and the OID are checked before the routine is called.
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException("extendedKeyUsage");

        // The OID array is passed without a separate length argument.
        if (keyUsageOid == null)
            throw new IllegalArgumentException("keyUsageOid = null");

        // The OID is added to the entries held by the handle; duplicates and invalid OIDs are left
        // for the routine to judge.
        int error = dll_AddExtensionExtendedKeyUsage(
                extendedKeyUsage,
                keyUsageOid);
        if (error != 0)
            throw new Asn1Exception(error);
    }

    /**
     * Remove extended key usage.
     *
     * @param extendedKeyUsage extended key usage.
     * @param extendedKeyUsageIndex extended key usage index.
     */
    public static void removeExtensionExtendedKeyUsage(long extendedKeyUsage,
                                                       int extendedKeyUsageIndex) throws Exception {
        // Declared as throwing Exception, unlike its siblings, though the body raises only
        // IllegalArgumentException or Asn1Exception.
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException("extendedKeyUsage");

        // The index is forwarded unchecked, as in getExtensionExtendedKeyUsage.
        int error = dll_RemoveExtensionExtendedKeyUsage(
                extendedKeyUsage,
                extendedKeyUsageIndex);
        if (error != 0)
            throw new Asn1Exception(error);
    }

    /**
     * Decode NetscapeCertificateType extension.
     *
     * @param encodedExtension NetscapeCertificateType extension.
     * @return certificate type.
     */
    public static int decodeExtensionNetscapeCertificateType(byte[] encodedExtension) throws Asn1Exception {
        // Slot 0 receives the decoded type as an int; one call suffices since the result is
        // fixed-size.
        int[] typeValue = new int[]{0};
        // No null check precedes this call, so a null array throws NullPointerException when its
        // length is read.
        int error = Asn1pars.dll_DecodeExtensionNetscapeCertificateType(
                encodedExtension,
                encodedExtension.length,
                typeValue);
        if (error != 0)
            throw new Asn1Exception(error);

        return typeValue[0];
    }

    /**
     * Encode NetscapeCertificateType extension.
     *
     * @param typeValue NetscapeCertificateType value.
     * @return encoded NetscapeCertificateType extension.
     */
    public static byte[] encodeExtensionNetscapeCertificateType(int typeValue) throws Asn1Exception {
        // Output length slot for the encoding of the given int.
        int[] encodedValueLength = new int[]{0};
        int error = Asn1pars.dll_EncodeExtensionNetscapeCertificateType(
                typeValue,
                null,
                encodedValueLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Allocated from the sizing call and filled by the second call with the same typeValue.
        byte[] encodedValue = new byte[encodedValueLength[0]];
        error = Asn1pars.dll_EncodeExtensionNetscapeCertificateType(
                typeValue,
                encodedValue,
                encodedValueLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedValue;
    }

    /**
     * Decode ParentAS extension.
     *
     * @param encodedExtension ParentAS extension to decode.
     * @return parent AS type info.
     */
    public static ExtendedKeyUsageTypeInfo decodeExtensionParentAS(byte[] encodedExtension) throws Asn1Exception {
        // Null input refused because its length is passed to both calls.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // First call sizes the ParentAS OID; second call fills it.
        int[] parentAsOidLength = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionParentAS(encodedExtension, encodedExtension.length, null, parentAsOidLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] parentAsOid = new byte[parentAsOidLength[0]];
        error = Asn1pars.dll_DecodeExtensionParentAS(encodedExtension, encodedExtension.length, parentAsOid, parentAsOidLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The decoded OID bytes are looked up in ExtendedKeyUsageTypeInfoCollection, so the result
        // is that collection's entry for the OID rather than the raw bytes.
        return ExtendedKeyUsageTypeInfoCollection.getInfo(parentAsOid);
    }

    /**
     * Encode ParentAS extension.
     *
     * @param parentAsOid Parent AS OID.
     * @return encoded ParentAS extension.
     */
    public static byte[] encodeExtensionParentAS(byte[] parentAsOid) throws Asn1Exception {
        // Null OID refused; the OID array is passed without a length argument.
        if (parentAsOid == null)
            throw new IllegalArgumentException("parentAsOid");

        int[] encodedExtensionLength = new int[]{0};
        // Sizing call with a null output buffer, then a second call fills a buffer of the reported
        // size.
        int error = Asn1pars.dll_EncodeExtensionParentAS(parentAsOid, null, encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionParentAS(parentAsOid, encodedExtension, encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode VpnKeyTlsSerialNumber extension.
     *
     * @param encodedExtension VpnKeyTlsSerialNumber extension to decode.
     * @return VpnKeyTlsSerialNumber extension value as a string.
     * @throws Asn1Exception Exception.
     */
    public static String decodeExtensionVpnKeyTlsSerialNumber(byte[] encodedExtension) throws Asn1Exception {
        // Null input refused before its length is read.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension = null");

        int[] serialNumberLength = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionVpnKeyTlsSerialNumber(
                encodedExtension,
                encodedExtension.length,
                null,
                serialNumberLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Buffer sized by the first call; the second call fills it with the serial number bytes.
        byte[] serialNumber = new byte[serialNumberLength[0]];
        error = Asn1pars.dll_DecodeExtensionVpnKeyTlsSerialNumber(
                encodedExtension,
                encodedExtension.length,
                serialNumber,
                serialNumberLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The serial number is returned as UTF-8 text taken from the whole buffer.
        return new String(serialNumber, Charset.forName("UTF-8"));
    }

    /**
     * Encode VpnKeyTlsSerialNumber extension.
     *
     * @param serialNumber VpnKeyTlsSerialNumber value.
     * @return encoded VpnKeyTlsSerialNumber value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionVpnKeyTlsSerialNumber(String serialNumber) throws Asn1Exception {
        int[] encodedExtensionLength = new int[]{0};
        // A null serial number throws NullPointerException here; the UTF-8 byte count is what the
        // routine receives as length.
        byte[] serialNumberBytes = serialNumber.getBytes(Charset.forName("UTF-8"));
        int error = Asn1pars.dll_EncodeExtensionVpnKeyTlsSerialNumber(
                serialNumberBytes,
                serialNumberBytes.length,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionVpnKeyTlsSerialNumber(
                serialNumberBytes,
                serialNumberBytes.length,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode ClockNumber extension.
     *
     * @param encodedExtension ClockNumber extension to decode.
     * @return ClockNumber extension value as a string.
     * @throws Asn1Exception Exception.
     */
    public static String decodeExtensionClockNumber(byte[] encodedExtension) throws Asn1Exception {
        // Null input refused before its length is read.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension = null");

        int[] clockNumberLength = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionClockNumber(
                encodedExtension,
                encodedExtension.length,
                null,
                clockNumberLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Allocated from the sizing pass, then filled by the second pass.
        byte[] clockNumber = new byte[clockNumberLength[0]];
        error = Asn1pars.dll_DecodeExtensionClockNumber(
                encodedExtension,
                encodedExtension.length,
                clockNumber,
                clockNumberLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Whole buffer read as UTF-8.
        return new String(clockNumber, Charset.forName("UTF-8"));
    }

    /**
     * Encode ClockNumber extension.
     *
     * @param clockNumber ClockNumber value.
     * @return encoded ClockNumber value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionClockNumber(String clockNumber) throws Asn1Exception {
        int[] encodedExtensionLength = new int[]{0};
        // UTF-8 bytes and their count are given to both calls; a null value throws
        // NullPointerException here.
        byte[] clockNumberBytes = clockNumber.getBytes(Charset.forName("UTF-8"));
        int error = Asn1pars.dll_EncodeExtensionClockNumber(
                clockNumberBytes,
                clockNumberBytes.length,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionClockNumber(
                clockNumberBytes,
                clockNumberBytes.length,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode SNILS extension.
     *
     * @param encodedExtension SNILS extension to decode.
     * @return SNILS extension value as a string.
     * @throws Asn1Exception Exception.
     */
    public static String decodeExtensionSnils(byte[] encodedExtension) throws Asn1Exception {
        // Null input refused before its length is read.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension = null");

        int[] snilsLength = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionSnils(
                encodedExtension,
                encodedExtension.length,
                null,
                snilsLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Sized by the first call and filled by the second, like the other string decoders.
        byte[] snils = new byte[snilsLength[0]];
        error = Asn1pars.dll_DecodeExtensionSnils(
                encodedExtension,
                encodedExtension.length,
                snils,
                snilsLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The SNILS value comes back as text decoded as UTF-8 from the full buffer.
        return new String(snils, Charset.forName("UTF-8"));
    }

    /**
     * Encode SNILS extension.
     *
     * @param snils SNILS value.
     * @return encoded SNILS value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionSnils(String snils) throws Asn1Exception {
        int[] encodedExtensionLength = new int[]{0};
        // The SNILS string becomes UTF-8 bytes; a null string throws NullPointerException here.
        byte[] snilsBytes = snils.getBytes(Charset.forName("UTF-8"));
        int error = Asn1pars.dll_EncodeExtensionSnils(
                snilsBytes,
                snilsBytes.length,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionSnils(
                snilsBytes,
                snilsBytes.length,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode CRL number extension.
     *
     * @param encodedExtension CRL number extension to decode.
     * @return CRL number value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] decodeExtensionCrlNumber(byte[] encodedExtension) throws Asn1Exception {
        // Null input refused before its length is read.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension = null");

        int[] crlNumberLength = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionCrlNumber(
                encodedExtension,
                encodedExtension.length,
                null,
                crlNumberLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The CRL number buffer is sized by the first call and filled by the second.
        byte[] crlNumber = new byte[crlNumberLength[0]];
        error = Asn1pars.dll_DecodeExtensionCrlNumber(
                encodedExtension,
                encodedExtension.length,
                crlNumber,
                crlNumberLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // The value is returned as raw bytes, with no conversion to a number or string.
        return crlNumber;
    }

    /**
     * Encode CRL number extension.
     *
     * @param crlNumber CRL number value.
     * @return encoded CRL number value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionCrlNumber(byte[] crlNumber) throws Asn1Exception {
        // No null check here, so a null crlNumber throws NullPointerException when its length is
        // read in the sizing call.
        int[] encodedExtensionLength = new int[]{0};
        int error = Asn1pars.dll_EncodeExtensionCrlNumber(
                crlNumber,
                crlNumber.length,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionCrlNumber(
                crlNumber,
                crlNumber.length,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode CertificatePolicies extension.
     *
     * @param encodedExtension CertificatePolicies extension to decode.
     * @return CertificatePolicies value.
     * @throws Asn1Exception Exception.
     */
    public static long decodeExtensionCertificatePolicies(byte[] encodedExtension) throws Asn1Exception {
        // Null input refused because its length is passed to the routine.
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // One call writes a policies handle into slot 0; no sizing pass is needed for a fixed-size
        // result.
        long[] certPolicies = new long[]{0};
        int error = Asn1pars.dll_DecodeExtensionCertificatePolicies(
                encodedExtension,
                encodedExtension.length,
                certPolicies);
        if (error != 0)
            throw new Asn1Exception(error);

        return certPolicies[0];
    }

    /**
     * Encode CertificatePolicies extension.
     *
     * @param certPolicies CertificatePolicies structure.
     * @return encoded CertificatePolicies value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionCertificatePolicies(long certPolicies) throws Asn1Exception {
        // A zero handle is refused before encoding.
        if (certPolicies == 0)
            throw new IllegalArgumentException("certPolicies");

        int[] encodedExtensionLength = new int[]{0};
        // Sizing call; the second call below repeats it with a buffer of the reported length.
        int error = Asn1pars.dll_EncodeExtensionCertificatePolicies(
                certPolicies,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionCertificatePolicies(
                certPolicies,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Create certificate policies information.
     *
     * @return certPolicies pointer to a pointer to the
     *                          ::ExtensionCertificatePolicies structure.
     */
    public static long createExtensionCertificatePolicies() throws Asn1Exception {
        // The new handle is written into slot 0 and returned for use with the count, get, encode
        // and free methods.
        long[] certPolicies = new long[]{0};
        int error = Asn1pars.dll_CreateExtensionCertificatePolicies(certPolicies);
        if (error != 0)
            throw new Asn1Exception(error);

        return certPolicies[0];
    }

    /**
     * Free allocated certificate policies.
     *
     * @param certPolicies ExtensionCertificatePolicies structure.
     */
    public static void freeExtensionCertificatePolicies(long certPolicies) throws Asn1Exception {
        // Zero handle refused before release.
        if (certPolicies == 0)
            throw new IllegalArgumentException("certPolicies");

        int error = Asn1pars.dll_FreeExtensionCertificatePolicies(certPolicies);
        if (error != 0)
            throw new Asn1Exception(error);
    }

    /**
     * Get policy information count.
     *
     * @param certPolicies ExtensionCertificatePolicies structure.
     * @return number of policy information entries.
     */
    public static int getExtensionPolicyInformationCount(long certPolicies) throws Asn1Exception {
        // Zero handle refused; the message says null because zero is the empty-handle value.
        if (certPolicies == 0)
            throw new IllegalArgumentException("certPolicies = null");

        int[] certPoliciesCount = new int[]{0};
        // The number of policy information entries is written into slot 0.
        int error = dll_GetExtensionPolicyInformationCount(certPolicies, certPoliciesCount);
        if (error != 0)
            throw new Asn1Exception(error);

        return certPoliciesCount[0];
    }

    /**
     * Get policy information.
     *
     * @param certPolicies ExtensionCertificatePolicies structure.
     * @param policyInformationIndex requested policy information index.
     * @return policy identifier of requested policy information entry.
     */
    public static byte[] getExtensionPolicyInformation(long certPolicies,
                                                       int policyInformationIndex) throws Asn1Exception {
        // Zero handle refused before either call.
        if (certPolicies == 0)
            throw new IllegalArgumentException("certPolicies = null");

        // The index is forwarded unchecked; the first call reports the policy identifier length
        // for that entry.
        int[] policyIdentifierLength = new int[]{0};
        int error = dll_GetExtensionPolicyInformation(
                certPolicies,
                policyInformationIndex,
                null,
                policyIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Identifier buffer sized from the first call, then filled by the second with the same
        // index.
        byte[] policyIdentifier = new byte[policyIdentifierLength[0]];
        error = dll_GetExtensionPolicyInformation(
                certPolicies,
                policyInformationIndex,
                policyIdentifier,
                policyIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // Only the policy identifier bytes are returned; other parts of the entry are not read
        // here.
        return policyIdentifier;
    }

}
