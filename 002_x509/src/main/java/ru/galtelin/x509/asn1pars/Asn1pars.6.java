/*
 * Static Java wrappers over native functions that build, read and serialize ASN.1 structures: CMS
 * signer info fields, X.509 GeneralNames collections and single GeneralName values, PEM text, and
 * PKCS#10 certificate requests. Native objects are held as long handles, with zero meaning none.
 * Each method rejects a zero handle or null argument, then calls the matching dll_ function and
 * turns any nonzero status into an Asn1Exception. Variable-length outputs are read in two passes:
 * a call with a null buffer reports the size through a one-element int array, and a second call
 * fills an array of that size. Create and decode methods return handles that the caller later
 * passes to the matching free method.
 */
package ru.galtelin.x509.asn1pars;
import java.nio.charset.Charset;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Holds no fields, so no state lives on the Java side; every object is reached through a handle
 * argument, and calls on different handles do not interact here.
 */
public class Asn1pars
{
    /**
     * Stores the digest algorithm OID and its encoded parameters in the signer info. A null
     * parameters array is allowed and sent with length 0, so an algorithm without parameters can
     * be stored. A null OID is not checked here and goes straight to the native call.
     */
    public static void setCmsSignerInfoDigestAlgorithmOidAndParameters(long signerInfo, AlgorithmOidAndParametersInfo signerInfoAlgorithmOidAndParametersInfo)
            throws Exception
    {
        // Zero is the null handle; it is caught here so it never reaches the native side.
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        if (signerInfoAlgorithmOidAndParametersInfo == null)
        {
            throw new Exception("signerInfoAlgorithmOidAndParametersInfo = null");
        }

        // Worked out before the call because the getter may return null. For example, 2 bytes of
        // parameters give 2 and null gives 0.
        int encodedParametersLength = (signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters() == null) ? 0
                : signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters().length;

        int result = dll_SetCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo,
                                                                         signerInfoAlgorithmOidAndParametersInfo.getAlgorithmOid(),
                                                                         signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters(),
                                                                         encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

    }

    /**
     * Two-pass read. The first native call passes null buffers so it only writes the OID and
     * parameter lengths. Arrays of exactly those sizes are then allocated, and a second call fills
     * them before both are wrapped in the result.
     */
    public static AlgorithmOidAndParametersInfo getCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerInfo)
            throws Exception
    {
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        // One-element arrays are the in/out length slots of the native call. They start at 0, so
        // the lengths written by the first call alone decide how much is allocated.
        int[] signatureAlgorithmOidLength = new int[] { 0 };
        int[] encodedParametersLength = new int[] { 0 };

        int result = dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo,
                                                                            null, signatureAlgorithmOidLength,
                                                                            null, encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        // A reported length of 0 gives a zero-length array, not null, so callers get an empty
        // array when the parameters are absent.
        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        // The same length arrays now hold the buffer capacities. The returned arrays keep the
        // first-pass size and are not trimmed to any length written back by this call.
        result = dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo,
                                                                        signatureAlgorithmOid, signatureAlgorithmOidLength,
                                                                        encodedParameters, encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        AlgorithmOidAndParametersInfo retVal = new AlgorithmOidAndParametersInfo(signatureAlgorithmOid, encodedParameters);

        return retVal;
    }

    /**
     * Same flow as the digest setter, but it writes the signer info's signature algorithm field.
     * Null parameters are again sent with length 0.
     */
    public static void setCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerInfo, AlgorithmOidAndParametersInfo signerInfoAlgorithmOidAndParametersInfo)
            throws Exception
    {
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        if (signerInfoAlgorithmOidAndParametersInfo == null)
        {
            throw new Exception("signerInfoAlgorithmOidAndParametersInfo = null");
        }

        int encodedParametersLength = (signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters() == null) ? 0
                : signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters().length;

        int result = dll_SetCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo,
                                                                            signerInfoAlgorithmOidAndParametersInfo.getAlgorithmOid(),
                                                                            signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters(),
                                                                            encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the raw signature bytes with the two-pass pattern: a size query with a null buffer,
     * then a fill into an array of exactly that size.
     */
    public static byte[] getCmsSignerInfoSignature(long signerInfo)
            throws Exception
    {
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        int[] signatureLength = new int[] { 0 };

        int result = dll_GetCmsSignerInfoSignature(signerInfo, null, signatureLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] signature = new byte[signatureLength[0]];

        result = dll_GetCmsSignerInfoSignature(signerInfo, signature, signatureLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return signature;
    }

    /**
     * Replaces the signer info's signature. Unlike algorithm parameters, a null array is rejected;
     * an empty array is passed through with length 0.
     */
    public static void setCmsSignerInfoSignature(long signerInfo, byte[] signature)
            throws Exception
    {
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        if (signature == null)
        {
            throw new Exception("signature = null");
        }

        int result = dll_SetCmsSignerInfoSignature(signerInfo, signature, signature.length);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the signed attributes as encoded bytes, read in two passes.
     * getCmsSignerInfoSignedAttributes returns them as a native handle instead.
     */
    public static byte[] getCmsSignerInfoEncodedSignedAttributes(long signerInfo)
            throws Exception
    {
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        int[] encodedAttributesLength = new int[] { 0 };

        int result = dll_GetCmsSignerInfoEncodedSignedAttributes(signerInfo, null, encodedAttributesLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] encodedAttributes = new byte[encodedAttributesLength[0]];

        result = dll_GetCmsSignerInfoEncodedSignedAttributes(signerInfo, encodedAttributes, encodedAttributesLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return encodedAttributes;
    }

    /**
     * Returns a native handle to the signed attributes, written into a one-element long array. The
     * slot starts at 0, so a success status that writes no handle returns 0.
     */
    public static long getCmsSignerInfoSignedAttributes(long signerInfo)
            throws Exception
    {
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        long[] signedAttributes = new long[] { 0 };

        int result = dll_GetCmsSignerInfoSignedAttributes(signerInfo, signedAttributes);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return signedAttributes[0];
    }

    /**
     * Same as the signed attributes getter, but for the unsigned attributes. A success status that
     * writes nothing likewise returns 0.
     */
    public static long getCmsSignerInfoUnsignedAttributes(long signerInfo)
            throws Exception
    {
        if (signerInfo == 0)
        {
            throw new Exception("signerInfo = null");
        }

        long[] unsignedAttributes = new long[] { 0 };

        int result = dll_GetCmsSignerInfoUnsignedAttributes(signerInfo, unsignedAttributes);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return unsignedAttributes[0];
    }

    /**
     * Creates an empty GeneralNames collection and returns its handle. The caller owns it and
     * releases it with freeX509GeneralNames.
     */
    public static long createX509GeneralNames()
            throws Asn1Exception
    {
        long[] names = new long[] { 0 };

        int result = dll_CreateX509GeneralNames(names);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return names[0];
    }

    /**
     * A zero handle raises Asn1Exception with code 32, where the other GeneralNames methods raise
     * IllegalArgumentException. The native free's status is ignored, so this method throws only
     * for a zero handle.
     */
    public static void freeX509GeneralNames(long names)
            throws Asn1Exception
    {
        if (names == 0)
        {
            throw new Asn1Exception(32);
        }

        dll_FreeX509GeneralNames(names);
    }

    /**
     * Decodes encoded GeneralNames into a new native collection whose handle the caller must free.
     * A null array raises the unchecked IllegalArgumentException; an empty array is passed on with
     * length 0.
     */
    public static long decodeX509GeneralNames(byte[] encodedGeneralNames)
            throws Asn1Exception
    {
        if (encodedGeneralNames == null)
        {
            throw new IllegalArgumentException("encodedGeneralNames = null");
        }

        long[] names = new long[] { 0 };

        int result = dll_DecodeX509GeneralNames(encodedGeneralNames, encodedGeneralNames.length, names);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return names[0];
    }

    /**
     * Serializes the collection to bytes with the two-pass pattern. The output array is sized by
     * the first, null-buffer call.
     */
    public static byte[] encodeX509GeneralNames(long names)
            throws Asn1Exception
    {
        if (names == 0)
        {
            throw new IllegalArgumentException("names");
        }

        int[] encodedGeneralNamesLength = new int[] { 0 };

        int result = dll_EncodeX509GeneralNames(names, null, encodedGeneralNamesLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] encodedGeneralNames = new byte[encodedGeneralNamesLength[0]];

        result = dll_EncodeX509GeneralNames(names, encodedGeneralNames, encodedGeneralNamesLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return encodedGeneralNames;
    }

    /**
     * Returns the number of entries, read through a one-element int array. Use it to walk the
     * collection with getX509GeneralName.
     */
    public static int getX509GeneralNameCount(long names)
            throws Asn1Exception
    {
        if (names == 0)
        {
            throw new IllegalArgumentException("names");
        }

        int[] generalNameCount = new int[] { 0 };

        int result = dll_GetX509GeneralNameCount(names, generalNameCount);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return generalNameCount[0];
    }

    /**
     * Reads one entry by index. The index is not range-checked here, so a bad index surfaces only
     * as a native status in an Asn1Exception. The first call reports the type and content length;
     * the second fills the content. The raw int type goes into GeneralNameInfo.
     */
    public static GeneralNameInfo getX509GeneralName(long names, int generalNameIndex)
            throws Asn1Exception
    {
        if (names == 0)
        {
            throw new IllegalArgumentException("names");
        }

        // The type slot is written on the first pass and passed again on the second, so the value
        // from the final call ends up in the result.
        int[] type = new int[] { 0 };
        int[] contentLength = new int[] { 0 };

        int result = dll_GetX509GeneralName(names, generalNameIndex, type, null, contentLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] content = new byte[contentLength[0]];

        result = dll_GetX509GeneralName(names, generalNameIndex, type, content, contentLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        GeneralNameInfo retVal = new GeneralNameInfo(type[0], content);

        return retVal;
    }

    /**
     * Appends an entry built from info's type code and content bytes. Neither info nor its content
     * is null-checked here, so a null at either point throws NullPointerException before the
     * native call.
     */
    public static void addX509GeneralName(long names, GeneralNameInfo info)
            throws Asn1Exception
    {
        if (names == 0)
        {
            throw new IllegalArgumentException("names");
        }

        int result = dll_AddX509GeneralName(names, info.getType().value(), info.getContent(), info.getContent().length);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Creates a single empty GeneralName and returns its handle. Release it with
     * freeX509GeneralName.
     */
    public static long createX509GeneralName()
            throws Asn1Exception
    {
        long[] name = new long[] { 0 };

        int result = dll_CreateX509GeneralName(name);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return name[0];
    }

    /**
     * Frees a single name. Unlike freeX509GeneralNames, the native status is checked, and a
     * nonzero status raises Asn1Exception.
     */
    public static void freeX509GeneralName(long name)
            throws Asn1Exception
    {
        if (name == 0)
        {
            throw new IllegalArgumentException("name");
        }

        int result = dll_FreeX509GeneralName(name);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Unlike the other getters, this tries one call with a preallocated buffer and retries only on
     * status 49. The content is then trimmed to the reported length. Example: 20 bytes of content
     * fit the 500-byte buffer and a 20-byte copy is returned. For 700 bytes the first call returns
     * 49 with length 700, and a 700-byte buffer is filled on the retry.
     */
    public static GeneralNameTypeAndContent getX509GeneralNameValue(long name)
            throws Asn1Exception
    {
        if (name == 0)
        {
            throw new IllegalArgumentException("name");
        }

        int[] type = new int[] { 0 };
        // 500 is the starting capacity. The same slot carries the capacity in and the actual
        // length out.
        int[] contentLength = new int[] { 500 };

        byte[] content = new byte[contentLength[0]];

        int result = dll_GetX509GeneralNameValue(name, type, content, contentLength);

        // initial buffer too small: retry with the length reported back
        if (result == 49)
        {
            content = new byte[contentLength[0]];

            result = dll_GetX509GeneralNameValue(name, type, content, contentLength);
        }

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        // Trimming is needed because the buffer may be larger than the content. Without it,
        // callers would get trailing zero bytes up to the buffer size.
        byte[] retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);

        // The int type is turned into a GeneralNameType through lookup before being returned with
        // the trimmed content.
        return new GeneralNameTypeAndContent(GeneralNameType.lookup(type[0]), retArray);
    }

    /**
     * Allocates a native GeneralName from a type and content and returns its handle. A null
     * content is rejected, but a null type throws NullPointerException at type.value().
     */
    public static long allocX509GeneralNameValue(GeneralNameType type, byte[] content)
            throws Asn1Exception
    {
        if (content == null)
        {
            throw new IllegalArgumentException("content");
        }

        long[] name = new long[] { 0 };

        int result = dll_AllocX509GeneralNameValue(name, type.value(), content, content.length);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return name[0];
    }

    /**
     * Converts PEM text bytes into the binary data they wrap, using the two-pass pattern. Failures
     * in the native decoder become Asn1Exception.
     */
    public static byte[] decodePem(byte[] pem)
            throws Exception
    {
        if (pem == null)
        {
            throw new IllegalArgumentException("pem");
        }

        int[] decodedDataLength = new int[] { 0 };

        int result = dll_DecodePem(pem, pem.length, null, decodedDataLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] decodedData = new byte[decodedDataLength[0]];

        result = dll_DecodePem(pem, pem.length, decodedData, decodedDataLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return decodedData;
    }

    /**
     * Wraps binary data as PEM, using objectName as the label, and returns the PEM bytes sized by
     * a first, null-buffer call.
     */
    public static byte[] encodePem(byte[] data, String objectName)
            throws Exception
    {
        if (data == null)
        {
            throw new IllegalArgumentException("data");
        }

        if (objectName == null)
        {
            throw new IllegalArgumentException("objectName");
        }

        // Cp1251 is a single-byte charset, so each character becomes one byte and the appended
        // zero marks the end for the native side. For example, "CERTIFICATE" becomes 12 bytes, the
        // last one 0.
        byte[] objectNameBytes = (objectName + (char)0).getBytes(Charset.forName("Cp1251")); //(char)0 - null terminated string

        int[] pemLength = new int[] { 0 };

        int result = dll_EncodePem(data, data.length, objectNameBytes, null, pemLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] pem = new byte[pemLength[0]];

        result = dll_EncodePem(data, data.length, objectNameBytes, pem, pemLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return pem;
    }

    /**
     * Creates an empty PKCS#10 request and returns its handle. Release it with freePKCS10CertReq.
     */
    public static long createPKCS10CertReq()
            throws Asn1Exception
    {
        long[] certReq = new long[] { 0 };

        int result = dll_CreatePKCS10CertReq(certReq);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return certReq[0];
    }

    /**
     * Decodes an encoded request into a new handle. Unlike decodeX509GeneralNames, an empty array
     * is rejected as well as null, and a plain Exception is thrown.
     */
    public static long decodePKCS10CertReq(byte[] buffer)
            throws Exception
    {
        if (buffer == null || buffer.length == 0)
        {
            throw new Exception("buffer");
        }

        long[] certReq = new long[] { 0 };

        int result = dll_DecodePKCS10CertReq(buffer, buffer.length, certReq);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return certReq[0];
    }

    /**
     * Serializes the whole request with the two-pass pattern. It reflects whatever fields,
     * including the signature, were set on the handle.
     */
    public static byte[] encodePKCS10CertReq(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq");
        }

        int[] encodedReqLength = new int[] { 0 };

        int result = dll_EncodePKCS10CertReq(certReq, null, encodedReqLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] encodedReq = new byte[encodedReqLength[0]];

        result = dll_EncodePKCS10CertReq(certReq, encodedReq, encodedReqLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return encodedReq;
    }

    /**
     * Releases the request handle. The native free's status is ignored, so only a zero handle
     * causes an exception.
     */
    public static void freePKCS10CertReq(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        dll_FreePKCS10CertReq(certReq);
    }

    /**
     * Returns the encoded to-be-signed portion of the request, read in two passes. These bytes are
     * separate from the signature fields read and written by the signature methods below.
     */
    public static byte[] getPKCS10CertReqToBeSignedPart(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        int[] encodedToBeSignedPartLength = new int[] { 0 };

        int result = dll_GetPKCS10CertReqToBeSignedPart(certReq, null, encodedToBeSignedPartLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] encodedToBeSignedPart = new byte[encodedToBeSignedPartLength[0]];

        result = dll_GetPKCS10CertReqToBeSignedPart(certReq, encodedToBeSignedPart, encodedToBeSignedPartLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return encodedToBeSignedPart;
    }

    /**
     * Reads the request version as a plain int through a one-element array.
     */
    public static int getPKCS10CertReqVersion(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        int[] version = new int[] { 0 };

        int result = dll_GetPKCS10CertReqVersion(certReq, version);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return version[0];
    }

    /**
     * Passes the version straight to the native side. No range is checked here, so a rejected
     * value comes back as an Asn1Exception.
     */
    public static void setPKCS10CertReqVersion(long certReq, int version)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        int result = dll_SetPKCS10CertReqVersion(certReq, version);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Wraps the subject handle written by the native call in an X509Name through its long
     * constructor.
     */
    public static X509Name getPKCS10CertReqSubject(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        long[] subject = new long[] { 0 };

        int result = dll_GetPKCS10CertReqSubject(certReq, subject);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        X509Name name = new X509Name(subject[0]);

        return name;
    }

    /**
     * Does not pass a new name to a native setter. It first fetches the request's existing subject
     * handle, then has subject.putToPtr write into it, so the request's subject changes in place.
     * The handle must be fetched before putToPtr is called.
     */
    public static void setPKCS10CertReqSubject(long certReq, X509Name subject)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        if (subject == null)
        {
            throw new Exception("subject = null");
        }

        long[] subjectPtr = new long[] { 0 };

        int result = dll_GetPKCS10CertReqSubject(certReq, subjectPtr);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        subject.putToPtr(subjectPtr[0]);
    }

    /**
     * Reads the public key algorithm OID and parameters with the same two-pass sizing as the
     * signer info algorithm getter.
     */
    public static AlgorithmOidAndParametersInfo getPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        int[] publicKeyAlgorithmOidLength = new int[] { 0 };
        int[] encodedParametersLength = new int[] { 0 };

        int result = dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq,
                                                                             null, publicKeyAlgorithmOidLength,
                                                                             null, encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] publicKeyAlgorithmOid = new byte[publicKeyAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        result = dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq,
                                                                         publicKeyAlgorithmOid, publicKeyAlgorithmOidLength,
                                                                         encodedParameters, encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        AlgorithmOidAndParametersInfo retVal = new AlgorithmOidAndParametersInfo(publicKeyAlgorithmOid, encodedParameters);

        return retVal;
    }

    /**
     * Writes the public key algorithm. Null parameters are sent with length 0, the same as in the
     * signer info setters.
     */
    public static void setPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReq, AlgorithmOidAndParametersInfo info)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        if (info == null)
        {
            throw new Exception("info = null");
        }

        int encodedParametersLength = (info.getEncodedParameters() == null) ? 0
                : info.getEncodedParameters().length;

        int result = dll_SetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq,
                                                                             info.getAlgorithmOid(),
                                                                             info.getEncodedParameters(),
                                                                             encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the encoded public key bytes in two passes.
     */
    public static byte[] getPKCS10CertReqPublicKey(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        int[] publicKeyLength = new int[] { 0 };

        int result = dll_GetPKCS10CertReqPublicKey(certReq, null, publicKeyLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] publicKey = new byte[publicKeyLength[0]];

        result = dll_GetPKCS10CertReqPublicKey(certReq, publicKey, publicKeyLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return publicKey;
    }

    /**
     * Replaces the request's public key with the given encoded bytes. Null is rejected; an empty
     * array is passed with length 0.
     */
    public static void setPKCS10CertReqPublicKey(long certReq, byte[] encodedPublicKey)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        if (encodedPublicKey == null)
        {
            throw new Exception("encodedPublicKey = null");
        }

        int result = dll_SetPKCS10CertReqPublicKey(certReq, encodedPublicKey, encodedPublicKey.length);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns a native handle to the request's attributes, written into a one-element long array
     * that starts at 0.
     */
    public static long getPKCS10CertReqAttributes(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        long[] attributes = new long[] { 0 };

        int result = dll_GetPKCS10CertReqAttributes(certReq, attributes);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return attributes[0];
    }

    /**
     * Reads the request's signature algorithm OID and parameters in two passes. A zero-length
     * result means the native side reported no bytes.
     */
    public static AlgorithmOidAndParametersInfo getPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        int[] signatureAlgorithmOidLength = new int[] { 0 };
        int[] encodedParametersLength = new int[] { 0 };

        int result = dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq,
                                                                             null, signatureAlgorithmOidLength,
                                                                             null, encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        result = dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq,
                                                                         signatureAlgorithmOid, signatureAlgorithmOidLength,
                                                                         encodedParameters, encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        AlgorithmOidAndParametersInfo retVal = new AlgorithmOidAndParametersInfo(signatureAlgorithmOid, encodedParameters);

        return retVal;
    }

    /**
     * Writes the signature algorithm. A null parameters array is sent as length 0.
     */
    public static void setPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReq, AlgorithmOidAndParametersInfo info)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        if (info == null)
        {
            throw new Exception("info = null");
        }

        int encodedParametersLength = (info.getEncodedParameters() == null) ? 0
                : info.getEncodedParameters().length;

        int result = dll_SetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq,
                                                                             info.getAlgorithmOid(),
                                                                             info.getEncodedParameters(),
                                                                             encodedParametersLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the signature bytes in two passes.
     */
    public static byte[] getPKCS10CertReqSignature(long certReq)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        int[] signatureLength = new int[] { 0 };

        int result = dll_GetPKCS10CertReqSignature(certReq, null, signatureLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        byte[] signature = new byte[signatureLength[0]];

        result = dll_GetPKCS10CertReqSignature(certReq, signature, signatureLength);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return signature;
    }

    /**
     * Stores the signature bytes in the request. A null array is rejected.
     */
    public static void setPKCS10CertReqSignature(long certReq, byte[] signature)
            throws Exception
    {
        if (certReq == 0)
        {
            throw new Exception("certReq = null");
        }

        if (signature == null)
        {
            throw new Exception("signature = null");
        }

        int result = dll_SetPKCS10CertReqSignature(certReq, signature, signature.length);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns how many attributes the handle holds. A zero handle raises IllegalArgumentException,
     * and a native failure raises Asn1Exception.
     */
    public static int getRsaAttributesAttributesCount(long attributes)
            throws Asn1Exception
    {
        if (attributes == 0)
        {
            throw new IllegalArgumentException("attributes");
        }

        int[] attributesCount = new int[] { 0 };

        int result = dll_GetRsaAttributesAttributesCount(attributes, attributesCount);

        if (result != 0)
        {
            throw new Asn1Exception(result);
        }

        return attributesCount[0];
    }
}
