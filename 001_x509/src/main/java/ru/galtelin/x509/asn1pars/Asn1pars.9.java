package ru.galtelin.x509.asn1pars;
import java.nio.charset.Charset;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Static wrappers over native ASN.1 functions. Native objects are passed as long handles, and 0
 * stands for no object. Any status other than ERR_OK becomes an Asn1Exception carrying that status
 * code.
 */
public class Asn1pars {

    /**
     * Reads the general name at generalNameIndex from the names collection. The index range is
     * checked only by the native side, which reports a bad index as an Asn1Exception.
     */
    public static GeneralNameInfo getX509GeneralName(long names,
                                                     int generalNameIndex)
            throws Asn1Exception {
        if (names == 0) {
            throw new IllegalArgumentException("names");
        }
        // Every value-returning native call below has two steps. The first call passes a null
        // buffer, so only the length is written. The second call passes a buffer of exactly that
        // length. Both results are checked, because either call can fail.
        int[] type = new int[1];
        int[] contentLength = new int[1];
        int result = Asn1pars.dll_GetX509GeneralName(names,
                generalNameIndex,
                type,
                null,
                contentLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] content = new byte[contentLength[0]];
        result = Asn1pars.dll_GetX509GeneralName(names,
                generalNameIndex,
                type,
                content,
                contentLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // type[0] is passed on as a raw int. getX509GeneralNameValue instead maps its type through
        // GeneralNameType.lookup.
        return new GeneralNameInfo(type[0], content);
    }

    /**
     * Appends a general name built from info to the names collection.
     */
    public static void addX509GeneralName(long names, GeneralNameInfo info)
            throws Asn1Exception {
        if (names == 0) {
            throw new IllegalArgumentException("names");
        }
        // The content is passed with its own length, so info and its content must not be null.
        int result = Asn1pars.dll_AddX509GeneralName(names, info.getType().value(), info.getContent(), info
                .getContent().length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * The native call writes the new handle into a one-element array, which is how every out value
     * is returned from the native methods in this class.
     */
    public static long createX509GeneralName()
            throws Asn1Exception {
        long[] name = new long[1];
        int result = Asn1pars.dll_CreateX509GeneralName(name);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return name[0];
    }

    /**
     * Releases a general name handle created or allocated here. The handle must not be used after
     * this.
     */
    public static void freeX509GeneralName(long name)
            throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }
        int result = Asn1pars.dll_FreeX509GeneralName(name);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the type and content of a single general name handle, as opposed to an entry in a
     * collection.
     */
    public static GeneralNameTypeAndContent getX509GeneralNameValue(long name)
            throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }
        int[] type = new int[1];
        int[] contentLength = new int[1];
        // The call starts with a fixed 500-byte guess. If the native side answers ERR_MORE_DATA,
        // it has written the size it needs into contentLength, and the call is repeated once with
        // a buffer of that size.
        contentLength[0] = 500;
        byte[] content = new byte[contentLength[0]];
        int result = Asn1pars.dll_GetX509GeneralNameValue(name,
                type,
                content,
                contentLength);
        // buffer too small: retry with the size reported by the native call
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            content = new byte[contentLength[0]];
            result = Asn1pars.dll_GetX509GeneralNameValue(name,
                    type,
                    content,
                    contentLength);
        }
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        // The native call writes the real length back into contentLength, which can be smaller
        // than the buffer. For example, 120 bytes written into the 500-byte buffer gives a
        // 120-byte result, so the unused tail is never returned.
        byte[] retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);
        return new GeneralNameTypeAndContent(GeneralNameType.lookup(type[0]), retArray);
    }

    /**
     * Builds a new native general name from a type and its content and returns the new handle. An
     * empty content array is allowed, but null is not.
     */
    public static long allocX509GeneralNameValue(GeneralNameType type,
                                                 byte[] content)
            throws Asn1Exception {
        if (content == null) {
            throw new IllegalArgumentException("content");
        }

        long[] name = new long[1];
        int result = Asn1pars.dll_AllocX509GeneralNameValue(name, type.value(), content,
                content.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return name[0];
    }

    /**
     * Decodes PEM text into raw bytes using the two-call sizing pattern.
     */
    public static byte[] decodePem(byte[] pem)
            throws Asn1Exception {
        if (pem == null) {
            throw new IllegalArgumentException("pem");
        }

        int[] decodedDataLength = new int[1];
        int result = Asn1pars.dll_DecodePem(pem, pem.length, null, decodedDataLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] decodedData = new byte[decodedDataLength[0]];
        result = Asn1pars.dll_DecodePem(pem, pem.length, decodedData, decodedDataLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return decodedData;
    }

    /**
     * Wraps data in PEM using objectName as the object label. Both arguments are required.
     */
    public static byte[] encodePem(byte[] data,
                                   String objectName)
            throws Asn1Exception {
        if (data == null) {
            throw new IllegalArgumentException("data");
        }
        if (objectName == null) {
            throw new IllegalArgumentException("objectName");
        }

        // The trailing '\0' is added before encoding, so the native side gets a NUL-terminated
        // single-byte string in Cp1251. A name of 11 characters becomes 12 bytes.
        final byte[] objectNameBytes = (objectName + '\0').getBytes(Charset.forName("Cp1251"));
        int[] pemLength = new int[1];
        int result = Asn1pars.dll_EncodePem(data, data.length, objectNameBytes, null, pemLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] pem = new byte[pemLength[0]];
        result = Asn1pars.dll_EncodePem(data, data.length, objectNameBytes, pem, pemLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return pem;
    }

    public static long createPKCS10CertReq()
            throws Asn1Exception {
        long[] certReq = new long[1];
        int result = Asn1pars.dll_CreatePKCS10CertReq(certReq);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return certReq[0];
    }

    /**
     * Parses a DER-encoded PKCS#10 request and returns a new native handle for it.
     */
    public static long decodePKCS10CertReq(byte[] buffer)
            throws Asn1Exception {
        // An empty buffer is rejected here, before the native call.
        if (buffer == null || buffer.length == 0) {
            throw new IllegalArgumentException("buffer");
        }

        long[] certReq = new long[1];
        int result = Asn1pars.dll_DecodePKCS10CertReq(buffer, buffer.length, certReq);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return certReq[0];
    }

    /**
     * Serialises the whole request, signature included, to bytes.
     */
    public static byte[] encodePKCS10CertReq(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] encodedReqLength = new int[1];
        int result = Asn1pars.dll_EncodePKCS10CertReq(certReq, null, encodedReqLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedReq = new byte[encodedReqLength[0]];
        result = Asn1pars.dll_EncodePKCS10CertReq(certReq, encodedReq, encodedReqLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedReq;
    }

    /**
     * Releases the native request. The handle must not be used after this.
     */
    public static void freePKCS10CertReq(long certReq) throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        Asn1pars.dll_FreePKCS10CertReq(certReq);
    }

    /**
     * Returns the encoded part of the request that the signature covers. These are the bytes to
     * sign before calling setPKCS10CertReqSignature.
     */
    public static byte[] getPKCS10CertReqToBeSignedPart(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] encodedToBeSignedPartLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqToBeSignedPart(certReq, null,
                encodedToBeSignedPartLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedToBeSignedPart = new byte[encodedToBeSignedPartLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqToBeSignedPart(certReq, encodedToBeSignedPart,
                encodedToBeSignedPartLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedToBeSignedPart;
    }

    public static int getPKCS10CertReqVersion(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] version = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqVersion(certReq, version);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return version[0];
    }

    public static void setPKCS10CertReqVersion(long certReq,
                                               int version)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int result = Asn1pars.dll_SetPKCS10CertReqVersion(certReq, version);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static X509Name getPKCS10CertReqSubject(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        long[] subject = new long[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSubject(certReq, subject);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The X509Name wraps the native subject pointer returned by the request.
        return new X509Name(subject[0]);
    }

    public static void setPKCS10CertReqSubject(long certReq,
                                               X509Name subject)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        if (subject == null) {
            throw new IllegalArgumentException("subject");
        }

        // The request's existing subject object is fetched and filled in place through putToPtr.
        // The call replaces its contents rather than the subject object itself.
        long[] subjectPtr = new long[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSubject(certReq, subjectPtr);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The X509Name writes its value into the native subject owned by certReq.
        subject.putToPtr(subjectPtr[0]);
    }

    /**
     * A single sizing call reports both the OID length and the parameter length. Both buffers are
     * then allocated before the second call.
     */
    public static AlgorithmOidAndParametersInfo getPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq = null");
        }

        int[] publicKeyAlgorithmOidLength = new int[1];
        int[] encodedParametersLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq, null,
                publicKeyAlgorithmOidLength, null, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A reported parameter length of 0 gives an empty array, not null.
        byte[] publicKeyAlgorithmOid = new byte[publicKeyAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq, publicKeyAlgorithmOid,
                publicKeyAlgorithmOidLength, encodedParameters, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(publicKeyAlgorithmOid, encodedParameters);
    }

    public static void setPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReq,
                                                                          AlgorithmOidAndParametersInfo info)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq = null");
        }
        if (info == null) {
            throw new IllegalArgumentException("info = null");
        }

        // Null parameters are passed as a null array with length 0, so the native side sees that
        // no parameters are present.
        int encodedParametersLength = (info.getEncodedParameters() == null ? 0 : info.getEncodedParameters().length);
        int result = Asn1pars.dll_SetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq,
                info.getAlgorithmOid(),
                info.getEncodedParameters(),
                encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the encoded public key held by the request.
     */
    public static byte[] getPKCS10CertReqPublicKey(long certReq)
            throws Asn1Exception {
        int[] publicKeyLength = new int[1];
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int result = Asn1pars.dll_GetPKCS10CertReqPublicKey(certReq, null, publicKeyLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] publicKey = new byte[publicKeyLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqPublicKey(certReq, publicKey, publicKeyLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return publicKey;
    }

    public static void setPKCS10CertReqPublicKey(long certReq,
                                                 byte[] encodedPublicKey)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        if (encodedPublicKey == null) {
            throw new IllegalArgumentException("encodedPublicKey");
        }

        int result = Asn1pars.dll_SetPKCS10CertReqPublicKey(certReq, encodedPublicKey, encodedPublicKey.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns a handle to the attribute set that lives inside the request, for use with the
     * RsaAttributes methods. No new set is created.
     */
    public static long getPKCS10CertReqAttributes(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        long[] attributes = new long[1];
        int result = Asn1pars.dll_GetPKCS10CertReqAttributes(certReq, attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributes[0];
    }

    public static AlgorithmOidAndParametersInfo getPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] signatureAlgorithmOidLength = new int[1];
        int[] encodedParametersLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq, null,
                signatureAlgorithmOidLength, null, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq, signatureAlgorithmOid,
                signatureAlgorithmOidLength, encodedParameters, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(signatureAlgorithmOid, encodedParameters);
    }

    public static void setPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReq,
                                                                          AlgorithmOidAndParametersInfo info)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        if (info == null) {
            throw new IllegalArgumentException("info");
        }

        // This uses the same null-to-length-0 rule as the public key algorithm setter.
        int encodedParametersLength = (info.getEncodedParameters() == null ? 0 : info.getEncodedParameters().length);
        int result = Asn1pars.dll_SetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq,
                info.getAlgorithmOid(),
                info.getEncodedParameters(),
                encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Unlike most methods here, a zero handle raises an Asn1Exception with ERR_BAD_PARAM rather
     * than an IllegalArgumentException. Callers have to catch Asn1Exception for it.
     */
    public static byte[] getPKCS10CertReqSignature(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "certReq = null");
        }

        int[] signatureLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSignature(certReq, null, signatureLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] signature = new byte[signatureLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqSignature(certReq, signature, signatureLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signature;
    }

    /**
     * A zero handle or a null signature raises an Asn1Exception with ERR_BAD_PARAM, not an
     * IllegalArgumentException.
     */
    public static void setPKCS10CertReqSignature(long certReq,
                                                 byte[] signature)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "certReq = null");
        }
        if (signature == null) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "signature = null");
        }

        int result = Asn1pars.dll_SetPKCS10CertReqSignature(certReq, signature, signature.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns how many attributes the set holds. Valid attribute indexes run from 0 up to this
     * count minus one, as far as the native side enforces it.
     */
    public static int getRsaAttributesAttributesCount(long attributes)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        int[] attributesCount = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributesCount(attributes, attributesCount);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributesCount[0];
    }

    /**
     * Returns the OID bytes of the attribute at attributeIndex, using two calls.
     */
    public static byte[] getRsaAttributesAttributeOid(long attributes,
                                                      int attributeIndex)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }

        int[] attributeOidLength = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributeOid(attributes, attributeIndex, null,
                attributeOidLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] attributeOid = new byte[attributeOidLength[0]];
        result = Asn1pars.dll_GetRsaAttributesAttributeOid(attributes, attributeIndex, attributeOid, attributeOidLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributeOid;
    }

    /**
     * Adds an attribute with the given OID and no values yet. The returned index is the one to
     * pass to addRsaAttributesAttributeValue.
     */
    public static int addRsaAttributesAttribute(long attributes,
                                                byte[] attributeOid)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }
        if (attributeOid == null) {
            throw new IllegalArgumentException("attributeOid = null");
        }

        int[] attributeIndex = new int[1];
        int result = Asn1pars.dll_AddRsaAttributesAttribute(attributes, attributeOid, attributeIndex);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The index is the one assigned by the native side.
        return attributeIndex[0];
    }

    public static int getRsaAttributesAttributeValuesCount(long attributes,
                                                           int attributeIndex)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        int[] attributeValuesCount = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributeValuesCount(attributes, attributeIndex, attributeValuesCount);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributeValuesCount[0];
    }

    /**
     * Returns one encoded value of one attribute. Both indexes are checked only by the native
     * side.
     */
    public static byte[] getRsaAttributesAttributeValue(long attributes,
                                                        int attributeIndex,
                                                        int valueIndex)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        int[] encodedAttributeValueLength = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributeValue(attributes, attributeIndex, valueIndex,
                null, encodedAttributeValueLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        result = Asn1pars.dll_GetRsaAttributesAttributeValue(attributes, attributeIndex, valueIndex,
                encodedAttributeValue, encodedAttributeValueLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedAttributeValue;
    }

    /**
     * Appends an already encoded value to the attribute at attributeIndex.
     */
    public static void addRsaAttributesAttributeValue(long attributes,
                                                      int attributeIndex,
                                                      byte[] encodedAttributeValue)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }
        if (encodedAttributeValue == null) {
            throw new IllegalArgumentException("encodedAttributeValue");
        }

        int result = Asn1pars.dll_AddRsaAttributesAttributeValue(attributes, attributeIndex,
                encodedAttributeValue, encodedAttributeValue.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Sets the sorted flag on the native set.
     */
    public static void setRsaAttributesSorted(long attributes,
                                              boolean sorted)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        // The native side takes the flag as an int, with 1 for true and 0 for false.
        int result = Asn1pars.dll_SetRsaAttributesSorted(attributes, sorted ? 1 : 0);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Empties the attribute set while keeping the handle.
     */
    public static void clearRsaAttributes(long attributes)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }

        int result = Asn1pars.dll_ClearRsaAttributes(attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static void removeRsaAttributes(long attributes)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }

        int result = Asn1pars.dll_RemoveRsaAttributes(attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Creates an empty attribute set and returns its handle.
     */
    public static long createRsaAttributes()
            throws Asn1Exception {
        long[] attributes = new long[1];
        int result = Asn1pars.dll_CreateRsaAttributes(attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return attributes[0];
    }

    /**
     * Releases the attribute set. This method has no Asn1Exception in its signature, so a native
     * status never reaches the caller.
     */
    public static void freeRsaAttributes(long attributes) {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }
        Asn1pars.dll_FreeRsaAttributes(attributes);
    }

    /**
     * Encodes the attribute set to bytes.
     */
    public static byte[] encodeRsaAttributes(long attributes)
            throws Asn1Exception {
        int[] encodedRsaAttributesLength = new int[1];
        // This uses the same scheme as getX509GeneralNameValue. It tries 500 bytes first and
        // retries once with the size reported alongside ERR_MORE_DATA. If the native side reports
        // 730, the second buffer is 730 bytes.
        encodedRsaAttributesLength[0] = 500;
        byte[] encodedRsaAttributes = new byte[encodedRsaAttributesLength[0]];
        int result = Asn1pars.dll_EncodeRsaAttributes(attributes, encodedRsaAttributes, encodedRsaAttributesLength);
        // buffer too small: retry with the size reported by the native call
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedRsaAttributes = new byte[encodedRsaAttributesLength[0]];
            result = Asn1pars.dll_EncodeRsaAttributes(attributes, encodedRsaAttributes, encodedRsaAttributesLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The array is trimmed to the length the native call reports, because the 500-byte first
        // buffer is usually larger than the encoding.
        byte[] retArray = new byte[encodedRsaAttributesLength[0]];
        System.arraycopy(encodedRsaAttributes, 0, retArray, 0, encodedRsaAttributesLength[0]);
        return retArray;
    }

}
