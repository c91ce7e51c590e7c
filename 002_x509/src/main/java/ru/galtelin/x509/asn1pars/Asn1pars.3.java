/*
 * Wraps a native ASN.1 and X.509 library so Java code can build, read and encode certificates,
 * public keys and GOST algorithm parameters. Certificates live on the native side and are
 * referenced by long handles, with 0 treated as no object. A handle comes from createCertificate
 * or decodeCertificate, is read or changed by the getters and setters, becomes bytes again through
 * encodeCertificate, and is released with freeCertificate. Each public method checks its
 * arguments, calls a private native function and turns any nonzero status into an Asn1Exception.
 * Results come back through one-element arrays used as out-parameters, sized either by a first
 * call with null buffers or by a guessed capacity that is retried when the native side returns 49.
 */
package ru.galtelin.x509.asn1pars;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.CryptoAlgorithm;

/**
 * Native-backed helpers for reading, building and encoding X.509 certificates, public keys
 * and GOST parameters, plus the native declarations for OCSP and extension/attribute structures.
 */
public class Asn1pars
{
    /**
     * Every OCSP native returns an int status where 0 is success, except the free functions, which
     * return nothing. Parameters prefixed theR plus a digit are outputs: a one-element array the
     * native side fills, numbered in the order they appear. Byte buffers are paired with an int
     * array that carries their length.
     */
    private static native int dll_SetOcspResponseStatus(long hResponse, int iResponseStatus);

    private static native int dll_GetOcspResponseBytes(long hResponse, byte[] theR0_bOidOcspBasicResponse, int[] theR1_cbOidOcspBasicResponse, byte[] theR2_bOcspBasicResponse, int[] theR3_cbOcspBasicResponse);

    private static native int dll_SetOcspResponseBytes(long hResponse, byte[] bOidOcspBasicResponse, byte[] bOcspBasicResponse, int cbOcspBasicResponse);

    /**
     * The new response handle is written into element 0 of the array. Once done with it, it is
     * passed to dll_FreeOcspBasicResponse.
     */
    private static native int dll_CreateOcspBasicResponse(long[] theR0_hResponse);

    private static native void dll_FreeOcspBasicResponse(long hResponse);

    private static native int dll_EncodeOcspBasicResponse(long hResponse, byte[] theR0_bEncodedResponse, int[] theR1_cbEncodedResponse);

    private static native int dll_DecodeOcspBasicResponse(byte[] bEncodedResponse, int cbEncodedResponse, long[] theR0_hResponse);

    private static native int dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(long hResponse, byte[] theR0_bSignatureAlgorithmOid, int[] theR1_cbSignatureAlgorithmOid, byte[] theR2_bSignatureAlgorithmParameters, int[] theR3_cbSignatureAlgorithmParameters);

    private static native int dll_SetOcspBasicResponseSignatureAlgorithmOidAndParameters(long hResponse, byte[] bSignatureAlgorithmOid, byte[] bSignatureAlgorithmParameters, int cbSignatureAlgorithmParameters);

    private static native int dll_GetOcspBasicResponseSignature(long hResponse, byte[] theR0_bSignature, int[] theR1_cbSignature);

    private static native int dll_SetOcspBasicResponseSignature(long hResponse, byte[] bSignature, int cbSignature);

    private static native int dll_GetOcspBasicResponseCertificatesCount(long hResponse, int[] theR0_cCertificates);

    private static native int dll_GetOcspBasicResponseCertificate(long hResponse, int iCertificate, long[] theR0_hCertificate);

    private static native int dll_AddOcspBasicResponseCertificate(long hResponse, long hCertificate);

    private static native int dll_RemoveOcspBasicResponseCertificates(long hResponse);

    private static native int dll_GetOcspBasicResponseToBeSignedPart(long hResponse, byte[] theR0_bToBeSignedPart, int[] theR1_cbToBeSignedPart);

    private static native int dll_GetOcspBasicResponseVersion(long hResponse, int[] theR0_iVersion);

    private static native int dll_SetOcspBasicResponseVersion(long hResponse, int iVersion);

    private static native int dll_GetOcspBasicResponseResponderID(long hResponse, int[] theR0_iResponderIDType, byte[] theR1_bResponderIDValue, int[] theR2_cbResponderIDValue);

    private static native int dll_SetOcspBasicResponseResponderID(long hResponse, int iResponderIDType, byte[] bResponderIDValue, int cbResponderIDValue);

    /**
     * The produced-at output is a plain long, not an array, so no new handle can be written back
     * through it; any result can only reach Java through the object that handle names.
     */
    private static native int dll_GetOcspBasicResponseProducedAt(long hResponse, long theR0_hProducedAtTime);

    private static native int dll_SetOcspBasicResponseProducedAt(long hResponse, long hProducedAtTime);

    private static native int dll_GetOcspBasicResponseSingleResponsesCount(long hResponse, int[] theR0_cSingleResponses);

    private static native int dll_GetOcspBasicResponseSingleResponse(long hResponse, int iSingleResponse, long[] theR0_hSingleResponse);

    private static native int dll_AddOcspBasicResponseSingleResponse(long hResponse, long hSingleResponse);

    private static native int dll_ClearOcspBasicResponseResponses(long hResponse);

    private static native int dll_GetOcspBasicResponseExtensions(long hResponse, long[] theR0_hExtensionsSet);

    private static native int dll_CreateOcspSingleResponse(long[] theR0_hSingleResponse);

    private static native void dll_FreeOcspSingleResponse(long hSingleResponse);

    private static native int dll_EncodeOcspSingleResponse(long hSingleResponse, byte[] theR0_bEncodedSingleResponse, int[] theR1_cbEncodedSingleResponse);

    private static native int dll_DecodeOcspSingleResponse(byte[] bEncodedSingleResponse, int cbEncodedSingleResponse, long[] theR0_hSingleResponse);

    /**
     * The CertID comes back as five separate buffer and length pairs: hash algorithm OID, issuer
     * name hash, issuer key hash, serial number and hash algorithm parameters.
     */
    private static native int dll_GetOcspSingleResponseCertID(long hSingleResponse, byte[] theR0_bHashAlgorithmOid, int[] theR1_cbHashAlgorithmOid, byte[] theR2_bIssuerNameHashValue, int[] theR3_cbIssuerNameHashValue, byte[] theR4_bIssuerKeyHashValue, int[] theR5_cbIssuerKeyHashValue, byte[] theR6_bSerialNumberValue, int[] theR7_cbSerialNumberValue, byte[] theR8_bHashAlgorithmParameters, int[] theR9_cbHashAlgorithmParameters);

    private static native int dll_SetOcspSingleResponseCertID(long hSingleResponse, byte[] bHashAlgorithmOid, byte[] bHashAlgorithmParameters, int cbHashAlgorithmParameters, byte[] bIssuerNameHashValue, int cbIssuerNameHashValue, byte[] bIssuerKeyHashValue, int cbIssuerKeyHashValue, byte[] bSerialNumberValue, int cbSerialNumberValue);

    private static native int dll_GetOcspSingleResponseCertStatus(long hSingleResponse, int[] theR0_iCertStatus);

    /**
     * The revocation time here is also a plain long, while the reason comes back through an int
     * array.
     */
    private static native int dll_GetOcspSingleResponseCertStatusRevokedInfo(long hSingleResponse, long theR0_hRevocationTime, int[] theR1_iRevocationReason);

    private static native int dll_SetOcspSingleResponseCertStatusRevoked(long hSingleResponse, long hRevocationTime, int iRevocationReason);

    private static native int dll_SetOcspSingleResponseCertStatusGood(long hSingleResponse);

    private static native int dll_SetOcspSingleResponseCertStatusUnknown(long hSingleResponse);

    private static native int dll_GetOcspSingleResponseThisUpdate(long hSingleResponse, long theR0_hThisUpdate);

    private static native int dll_SetOcspSingleResponseThisUpdate(long hSingleResponse, long hThisUpdate);

    private static native int dll_GetOcspSingleResponseNextUpdate(long hSingleResponse, long theR0_hNextUpdate);

    private static native int dll_SetOcspSingleResponseNextUpdate(long hSingleResponse, long hNextUpdate);

    private static native int dll_GetOcspSingleResponseExtensions(long hSingleResponse, long[] theR0_hExtensionsSet);

    /**
     * Extension natives look up or replace an extension in a set handle by OID, with the critical
     * flag and the encoded value as separate outputs.
     */
    private static native int dll_GetX509Extension(long hExtensionsSet, byte[] bOid, int[] theR0_iExtension, int[] theR1_nCritical, byte[] theR2_bEncodedValue, int[] theR3_cbEncodedValue);

    private static native int dll_SetX509Extension(long hExtensionsSet, byte[] bOid, int iExtension, byte[] bEncodedValue, int cbEncodedValue);

    private static native int dll_CreateX509Extension(long[] theR0_hExtension, byte[] bOid, int nCritical, byte[] bEncodedValue, int cbEncodedValue);

    private static native int dll_FreeX509Extension(long hExtension);

    private static native int dll_DecodeX509Extension(byte[] bEncodedExtension, int cbEncodedExtension, long[] theR0_hExtension);

    private static native int dll_EncodeX509Extension(long hExtension, byte[] theR0_bEncodedExtension, int[] theR1_cbEncodedExtension);

    /**
     * RSA attribute natives follow the same pattern: create or decode gives a handle through
     * element 0, values are added or read by index, and the handle is released with
     * dll_FreeRsaAttribute.
     */
    private static native int dll_CreateRsaAttribute(long[] theR0_hAttribute, byte[] bOid, byte[] bValue, int cbValue);

    private static native int dll_FreeRsaAttribute(long hAttribute);

    private static native int dll_AddRsaAttributeValue(long hAttribute, byte[] bValue, int cbValue);

    private static native int dll_GetRsaAttributeOid(long hAttribute, byte[] bOid, int[] cbOid);

    private static native int dll_GetRsaAttributeValuesCount(long hAttribute, int[] cValues);

    private static native int dll_GetRsaAttributeValue(long hAttribute, int iValue, byte[] bValue, int[] cbValue);

    private static native int dll_DecodeRsaAttribute(byte[] bEncodedAttribute, int cbEncodedAttribute, long[] theR0_hAttribute);

    private static native int dll_EncodeRsaAttribute(long hAttribute, byte[] bEncodedAttribute, int[] cbEncodedAttribute);

    /**
     * A public, mutable static array, so every caller shares this one instance and any write to it
     * is seen by all of them.
     */
    public static byte[] encodedNull = new byte[] { 5, 0x00 };

    /**
     * A null buffer is rejected with a plain Exception, not an IllegalArgumentException. The whole
     * array length is passed to the native side, which writes the object's class, constructed
     * flag, tag, value length, undefined-length count and header length into element 0 of the
     * arrays the caller supplies.
     */
    public static void getAsn1ObjectInfo(byte[] encodedAsn1Object, byte[] theR0_Class, byte[] theR1_bConstructed, int[] theR2_nTag, int[] theR3_cbEncodedValue, int[] theR4_cbUndefinedLength, int[] theR5_cbHeader) throws Exception {
        if (encodedAsn1Object == null)
            throw new Exception("buffer");

        int result = dll_GetAsn1ObjectInfo(encodedAsn1Object, encodedAsn1Object.length, theR0_Class, theR1_bConstructed, theR2_nTag, theR3_cbEncodedValue, theR4_cbUndefinedLength, theR5_cbHeader);
        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * The output is fixed at 20 bytes, the size of a SHA-1 digest. A null buffer fails with a
     * NullPointerException when its length is read, before any native call.
     */
    public static byte[] sha1(byte[] buffer) throws Asn1Exception {
        byte[] sha1buffer = new byte[20];
        int result = dll_sha1(buffer, buffer.length, sha1buffer);
        if (result != 0)
            throw new Asn1Exception(result);

        return sha1buffer;
    }

    /**
     * The new handle arrives in element 0 of the array. It must later be passed to
     * freeCertificate.
     */
    public static long createCertificate() throws Asn1Exception {
        long[] hCertificate = new long[1];
        int result = dll_CreateCertificate(hCertificate);
        if (result != 0)
            throw new Asn1Exception(result);

        return hCertificate[0];
    }

    /**
     * There is no zero check and no status to report, so the call is passed straight to the native
     * side.
     */
    public static void freeCertificate(long hCertificate) {
        dll_FreeCertificate(hCertificate);
    }

    /**
     * An empty array is rejected just like null, even though the message names only null. On
     * success, the returned handle belongs to the caller and must later go to freeCertificate.
     */
    public static long decodeCertificate(byte[] encodedCertificate) throws Asn1Exception {
        if (encodedCertificate == null || encodedCertificate.length == 0)
            throw new IllegalArgumentException("encodedCertificate = null");

        long[] hCertificate = new long[1];
        int result = dll_DecodeCertificate(encodedCertificate, encodedCertificate.length, hCertificate);
        if (result != 0)
            throw new Asn1Exception(result);

        return hCertificate[0];
    }

    /**
     * Uses the guess-and-retry pattern. For example, a certificate that encodes to 1200 bytes fits
     * the 2000-byte first buffer, and the copy trims it to 1200. One that needs 2450 bytes makes
     * the first call return 49 with 2450 written back, and the second call fills a 2450-byte
     * buffer.
     */
    public static byte[] encodeCertificate(long certificate) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        // The capacity lives in an array because the native side overwrites it with the length it
        // actually used or needs.
        int[] encodedCertificateLength = new int[] { 2000 };
        byte[] encodedCertificate = new byte[encodedCertificateLength[0]];
        int result = dll_EncodeCertificate(certificate, encodedCertificate, encodedCertificateLength);
        // 49: buffer too small, the required length has been written back
        if (result == 49) {
            encodedCertificate = new byte[encodedCertificateLength[0]];
            result = dll_EncodeCertificate(certificate, encodedCertificate, encodedCertificateLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // The result is cut to the length the native side reported, so callers never see the
        // unused tail of the buffer.
        byte[] retArray = new byte[encodedCertificateLength[0]];
        System.arraycopy(encodedCertificate, 0, retArray, 0, encodedCertificateLength[0]);

        return retArray;
    }

    /**
     * Returns the version number as the native side stores it. It is not mapped to any enum or
     * range.
     */
    public static int getCertificateVersion(long certificate) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate is null");

        int[] version = new int[] { 0 };
        int result = dll_GetCertificateVersion(certificate, version);
        if (result != 0)
            throw new Asn1Exception(result);

        if (version[0] > Integer.MAX_VALUE)
            throw new IllegalArgumentException("Значение версии сертификата превышает " + Integer.MAX_VALUE);

        return version[0];
    }

    /**
     * Uses two passes. The first call passes a null buffer, so only the length is reported. The
     * second call fills an array of exactly that size, so no trimming copy is needed.
     */
    public static byte[] getCertificateSerialNumber(long certificate) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate is null");

        int[] serialNumberLength = new int[1];
        int result = dll_GetCertificateSerialNumber(certificate, null, serialNumberLength);
        if (result != 0)
            throw new Asn1Exception(result);

        byte[] serialNumber = new byte[serialNumberLength[0]];
        result = dll_GetCertificateSerialNumber(certificate, serialNumber, serialNumberLength);
        if (result != 0)
            throw new Asn1Exception(result);

        return serialNumber;
    }

    /**
     * The version is passed through unchecked, so the native side alone decides which values it
     * accepts.
     */
    public static void setCertificateVersion(long certificate, int version) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        int result = dll_SetCertificateVersion(certificate, version);
        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * The whole serialNumber array is used as the value. An empty array passes this check and
     * reaches the native side.
     */
    public static void setCertificateSerialNumber(long certificate, byte[] serialNumber) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        if (serialNumber == null)
            throw new IllegalArgumentException("serialNumber");

        int result = dll_SetCertificateSerialNumber(certificate, serialNumber, serialNumber.length);
        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * Returns a name handle taken from the certificate, as the native side writes it. The handle
     * is not checked for 0 here.
     */
    public static long getCertificateSubject(long certificate) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate is null");

        long[] subject = new long[]{0};
        int result = dll_GetCertificateSubject(certificate, subject);
        if (result != 0)
            throw new Asn1Exception(result);

        return subject[0];
    }

    /**
     * Works like getCertificateSubject, but for the issuer name.
     */
    public static long getCertificateIssuer(long certificate) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate is null");

        long[] issuer = new long[] { 0 };
        int result = dll_GetCertificateIssuer(certificate, issuer);
        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return issuer[0];
    }

    /**
     * Unlike most of the getters, there is no zero check on the certificate handle. Any handle,
     * including 0, goes to the native side, which reports a status.
     */
    public static long getCertificateExtensions(long certificate) throws Asn1Exception {
        long[] extensions = new long[] { 0 };
        int result = dll_GetCertificateExtensions(certificate, extensions);
        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return extensions[0];
    }

    /**
     * Starts with a 100-byte buffer and grows it once on status 49. Only the first call's 322 maps
     * to null, so a 322 from the retried call surfaces as an Asn1Exception. A returned array holds
     * only the bytes the native side reported.
     */
    public static byte[] getCertificateExtensionValue(long certificate, byte[] extensionOid) throws Asn1Exception {

        int[] encodedExtensionLength = new int[] { 100 };
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        int result = dll_GetCertificateExtensionValue(certificate, extensionOid, encodedExtension, encodedExtensionLength);
        // 322: the certificate has no such extension
        if (result == 322) {
            return null;
        }

        else if (result == 49) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_GetCertificateExtensionValue(certificate, extensionOid, encodedExtension, encodedExtensionLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);

        return retArray;
    }

    /**
     * The text is encoded as Windows-1251 bytes before the native side picks a string type. If the
     * JVM lacks that charset, the call throws UnsupportedEncodingException. A null text fails with
     * a NullPointerException.
     */
    public static Asn1Type determineSuitableStringType(String text) throws Asn1Exception, UnsupportedEncodingException {

        byte[] encodedText = text.getBytes("Cp1251");

        int[] stringType = new int[] { 0 };
        int result = dll_DetermineSuitableStringType(encodedText, encodedText.length, stringType);
        if (result != 0)
            throw new Asn1Exception(result);

        // The native side returns the type as an int, and it is narrowed to a byte for
        // Asn1Type.lookup. Only the low eight bits take part in the lookup.
        return Asn1Type.lookup((byte)stringType[0]);
    }

    /**
     * Uses two passes. The first call passes null for all three buffers to learn their lengths,
     * and the second call fills arrays of those exact sizes. A part the native side reports with
     * length 0 comes back as an empty array, not null.
     */
    public static SubjectPublicKeyInfo decodeSubjectPublicKeyInfo(byte[] encodedPubKeyStruct) throws Asn1Exception {

        int[] publicKeyAlgorithmOidLength = new int[] { 0 };
        int[] encodedPublicKeyLength = new int[] { 0 };
        int[] encodedParametersLength = new int[] { 0 };

        int result = dll_DecodeSubjectPublicKeyInfo(encodedPubKeyStruct, encodedPubKeyStruct.length, null, publicKeyAlgorithmOidLength, null, encodedPublicKeyLength, null, encodedParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);

        byte[] publicKeyAlgorithmOid = new byte[publicKeyAlgorithmOidLength[0]];
        byte[] encodedPublicKey = new byte[encodedPublicKeyLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        result = dll_DecodeSubjectPublicKeyInfo(encodedPubKeyStruct, encodedPubKeyStruct.length, publicKeyAlgorithmOid, publicKeyAlgorithmOidLength, encodedPublicKey, encodedPublicKeyLength, encodedParameters, encodedParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);

        return new SubjectPublicKeyInfo(publicKeyAlgorithmOid, encodedPublicKey, encodedParameters);
    }

    /**
     * When parametersPresence is Present, rawParameters must be non-empty. For any other presence,
     * null is allowed and sent with length 0, so a call with absent parameters and null
     * rawParameters passes null with length 0. The presence value itself is never passed to the
     * native side, which only sees the bytes and their length.
     */
    public static void setCertificateSignatureAlgorithmOidAndParameters(long certificate, byte[] signatureAlgorithmOid, ParametersPresence parametersPresence, byte[] rawParameters) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        if (signatureAlgorithmOid == null || signatureAlgorithmOid.length == 0)
            throw new IllegalArgumentException("signatureAlgorithmOid");

        if (parametersPresence == ParametersPresence.Present && (rawParameters == null || rawParameters.length == 0))
            throw new IllegalArgumentException("rawParameters");

        int rawParametersLength = rawParameters == null ? 0 : rawParameters.length;

        int result = dll_SetCertificateSignatureAlgorithmOidAndParameters(certificate, signatureAlgorithmOid, rawParameters , rawParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * Applies the same checks and null-to-zero-length rule as
     * setCertificateSignatureAlgorithmOidAndParameters, but to the public key algorithm field.
     */
    public static void setCertificatePublicKeyAlgorithmOidAndParameters(long certificate, byte[] publicKeyAlgorithmOid, ParametersPresence parametersPresence, byte[] rawParameters) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        if (publicKeyAlgorithmOid == null || publicKeyAlgorithmOid.length == 0)
            throw new IllegalArgumentException("publicKeyAlgorithmOid");

        if (parametersPresence == ParametersPresence.Present && (rawParameters == null || rawParameters.length == 0))
            throw new IllegalArgumentException("rawParameters");

        int rawParametersLength = rawParameters == null ? 0 : rawParameters.length;

        int result = dll_SetCertificatePublicKeyAlgorithmOidAndParameters(certificate, publicKeyAlgorithmOid, rawParameters , rawParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * Starts with a 50-byte buffer and retries once on status 49 with the length the native side
     * wrote back. A null parametersPresence fails with a NullPointerException at value(). A
     * non-null parameters object is encoded even when the presence is not Present.
     */
    public static byte[] encodeAlgorithmGostR34102001Parameters(ParametersPresence parametersPresence, GostR34102001Parameters parameters) throws Asn1Exception {
        if(parametersPresence == ParametersPresence.Present && parameters == null)
            throw new IllegalArgumentException("parameters");

        int[] rawParametersLength = new int[] { 50 };
        byte[] rawParameters = new byte[rawParametersLength[0]];
        // Without parameters, which only a presence other than Present allows, the set ids are 0.
        int publicKeyParamSet = parameters == null ? 0 : parameters.PublicKeyParamSet.value();
        int digestParamSet = parameters == null ? 0 : parameters.DigestParamSet.value();
        int encryptionParamSet = parameters == null ? 0 : parameters.EncryptionParamSet.value();
        int result = dll_EncodeAlgorithmGostR34102001Parameters(
                parametersPresence.value(),
                publicKeyParamSet,
                digestParamSet,
                encryptionParamSet,
                rawParameters,
                rawParametersLength);

        if(result == 49) {
            rawParameters = new byte[rawParametersLength[0]];
            result = dll_EncodeAlgorithmGostR34102001Parameters(
                    parametersPresence.value(),
                    publicKeyParamSet,
                    digestParamSet,
                    encryptionParamSet,
                    rawParameters,
                    rawParametersLength);
        }

        if (result != 0)
            throw new Asn1Exception(result);

        // The result is cut to the length reported by the final call, however large the buffer
        // was.
        byte[] retArray = new byte[rawParametersLength[0]];
        System.arraycopy(rawParameters, 0, retArray, 0, rawParametersLength[0]);

        return retArray;
    }

    /**
     * There are no argument checks here. A null publicKey fails with a NullPointerException at
     * publicKey.length, and a 0 handle reaches the native side.
     */
    public static void setCertificatePublicKey(long certificate, byte[] publicKey) throws Asn1Exception {
        int result = dll_SetCertificatePublicKey(certificate, publicKey, publicKey.length);
        if (result != 0)
            throw new Asn1Exception(result);
    }

    /**
     * The first capacity is the key length plus 6. For example, a 64-byte key starts with a
     * 70-byte buffer. If that is too small, status 49 triggers one retry at the size the native
     * side reports, and the result is cut to the reported length.
     */
    public static byte[] encodeGostR34102001PublicKey(byte[] publicKey) throws Asn1Exception {
        int[] encodedPublicKeyLength = new int[] { publicKey.length + 6 };
        byte[] encodedPublicKey = new byte[encodedPublicKeyLength[0]];

        int result = dll_EncodeGostR34102001PublicKey(publicKey, publicKey.length, encodedPublicKey, encodedPublicKeyLength);
        if (result == 49) {
            encodedPublicKey = new byte[encodedPublicKeyLength[0]];
            result = dll_EncodeGostR34102001PublicKey(publicKey, publicKey.length, encodedPublicKey, encodedPublicKeyLength);
        }

        if (result != 0)
            throw new Asn1Exception(result);

        byte[] retArray = new byte[encodedPublicKeyLength[0]];
        System.arraycopy(encodedPublicKey, 0, retArray, 0, encodedPublicKeyLength[0]);

        return retArray;
    }

    /**
     * Only GostR34102001 keys are wrapped by the native encoder. Every other algorithm gets an
     * unchanged copy of the input, so the caller's array is never returned itself. A null
     * cryptoAlgorithm makes the switch throw a NullPointerException.
     */
    public static byte[] encodePublicKey(CryptoAlgorithm cryptoAlgorithm, byte[] publicKey) throws Exception {
        if (publicKey == null)
            throw new Exception("publicKey");

        switch(cryptoAlgorithm) {
            case GostR34102001:
                return encodeGostR34102001PublicKey(publicKey);
            default:
                return publicKey.clone();
        }
    }

    /**
     * Uses two passes, like decodeSubjectPublicKeyInfo. The lengths are learned with null buffers,
     * then exact-size arrays are filled. The OID comes first and the raw parameters second in the
     * returned DoubleObjectCombo, and the parameters may be empty.
     */
    public static DoubleObjectCombo getCertificateSignatureAlgorithmOidAndParameters(long certificate) throws Asn1Exception {
        int[] signatureAlgorithmOidLength = new int[] { 0 };
        int[] rawParametersLength = new int[] { 0 };
        int result = dll_GetCertificateSignatureAlgorithmOidAndParameters(certificate, null, signatureAlgorithmOidLength, null, rawParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);

        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        byte[] rawParameters = new byte[rawParametersLength[0]];

        result = dll_GetCertificateSignatureAlgorithmOidAndParameters(certificate, signatureAlgorithmOid, signatureAlgorithmOidLength, rawParameters, rawParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);

        return new DoubleObjectCombo(signatureAlgorithmOid, rawParameters);
    }

    /**
     * Works the same as getCertificateSignatureAlgorithmOidAndParameters, but reads the public key
     * algorithm OID and its raw parameters.
     */
    public static DoubleObjectCombo getCertificatePublicKeyAlgorithmOidAndParameters(long certificate) throws Asn1Exception {
        int[] publicKeyAlgorithmOidLength = new int[] { 0 };
        int[] rawParametersLength = new int[] { 0 };
        int result = dll_GetCertificatePublicKeyAlgorithmOidAndParameters(certificate, null, publicKeyAlgorithmOidLength, null, rawParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);

        byte[] publicKeyAlgorithmOid = new byte[publicKeyAlgorithmOidLength[0]];
        byte[] rawParameters = new byte[rawParametersLength[0]];

        result = dll_GetCertificatePublicKeyAlgorithmOidAndParameters(certificate, publicKeyAlgorithmOid, publicKeyAlgorithmOidLength, rawParameters, rawParametersLength);
        if (result != 0)
            throw new Asn1Exception(result);

        return new DoubleObjectCombo(publicKeyAlgorithmOid, rawParameters);
    }

    /**
     * Decoded set ids are written into the caller's parameters object, which must not be null, and
     * the presence is the return value. The three fields are overwritten only after the native
     * call succeeds, so a failed decode leaves them untouched. A null rawParameters fails at
     * rawParameters.length.
     */
    public static ParametersPresence decodeAlgorithmGostR34102001Parameters(byte[] rawParameters, GostR34102001Parameters parameters) throws Asn1Exception {
        int[] publicKeyParamSetId = new int[] { 0 };
        int[] digestParamSetId = new int[] { 0 };
        int[] encryptionParamSetId = new int[] { 0 };
        byte[] bParametersPresence = new byte[] { 0 };

        int result = dll_DecodeAlgorithmGostR34102001Parameters(rawParameters, rawParameters.length, bParametersPresence, publicKeyParamSetId, digestParamSetId, encryptionParamSetId);
        if (result != 0)
            throw new Asn1Exception(result);

        // Each native id is turned into its enum through lookup, so what happens to an id with no
        // matching constant is up to those lookup methods.
        parameters.PublicKeyParamSet = GostR34102001PublicKeyParamSet.lookup(publicKeyParamSetId[0]);
        parameters.DigestParamSet = GostR341194DigestParamSet.lookup(digestParamSetId[0]);
        parameters.EncryptionParamSet = Gost2814789EncryptionParamSet.lookup(encryptionParamSetId[0]);

        return ParametersPresence.lookup(bParametersPresence[0]);
    }

    /**
     * The Calendar is first turned into a library time handle by setLibraryTime, and that handle
     * is then passed to the native setter. The zero check comes first, so a 0 certificate never
     * reaches the time conversion.
     */
    public static void setCertificateValidNotBefore(long certificate, Calendar time) throws Asn1Exception
    {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        long hTime = setLibraryTime(time);
        int result = dll_SetCertificateValidNotBefore(certificate, hTime);
        if (result != 0)
            throw new Asn1Exception(result);
    }

}
