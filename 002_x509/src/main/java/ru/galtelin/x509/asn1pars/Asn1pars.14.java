package ru.galtelin.x509.asn1pars;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Class for working with PKI structures.
 */
public class Asn1pars {

    /**
     * Adds a request for status of certificate to request scheme.
     * @param ocspRequest A pointer to the request scheme.
     * @param ocspRequestCertRequest The request for status of certificate.
     * @throws Asn1Exception .
     */
    public static void addOcspRequestCertRequest(long ocspRequest, OcspRequestCertRequest ocspRequestCertRequest)
            throws Asn1Exception {
        // The request object is unpacked into the overload's separate arguments. A null request
        // throws NullPointerException before any native call is made.
        addOcspRequestCertRequest(ocspRequest, ocspRequestCertRequest.getHashAlgorithmOid(),
                ocspRequestCertRequest.getEncodedHashParameters(), ocspRequestCertRequest.getIssuerNameHash(),
                ocspRequestCertRequest.getIssuerKeyHash(), ocspRequestCertRequest.getCertificateSerialNumber(),
                ocspRequestCertRequest.getSingleRequestExtensions());
    }

    /**
     * Clears all requested for status of certificates from request scheme.
     * @param ocspRequest A pointer to the request scheme.
     * @throws Asn1Exception .
     */
    public static void clearOcspRequestCertRequests(long ocspRequest) throws Asn1Exception {
        // A zero handle is rejected before it reaches native code, with IllegalArgumentException
        // rather than Asn1Exception. Every handle-taking method here follows the same rule, except
        // getOcspBasicResponseProducedAt.
        if (ocspRequest == 0)
            throw new IllegalArgumentException("ocspRequest");

        int result = dll_ClearOcspRequestCertRequests(ocspRequest);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Creates an empty OCSP response scheme.
     * @return A pointer to the created empty OCSP response scheme.
     * @throws Asn1Exception .
     */
    public static long createOcspResponse() throws Asn1Exception {
        // A one-element array is the out parameter, because Java passes a long by value. It starts
        // at 0 and is read only after the native call returns zero.
        long[] ocspResponse = {0};
        int result = dll_CreateOcspResponse(ocspResponse);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return ocspResponse[0];
    }

    /**
     * Deletes OCSP response scheme.
     * @param ocspResponse A pointer to the response scheme.
     */
    public static void freeOcspResponse(long ocspResponse) {
        // Freeing returns no status, so there is nothing to check afterwards. Do not pass the
        // handle to any method here after this call.
        if (ocspResponse == 0)
            throw new IllegalArgumentException("ocspResponse");

        dll_FreeOcspResponse(ocspResponse);
    }

    /**
     * Encodes OCSP response.
     * @param ocspResponse A pointer to the OCSP response scheme.
     * @return OCSP response with valid ASN encoding.
     * @throws Asn1Exception .
     */
    public static byte[] encodeOcspResponse(long ocspResponse) throws Asn1Exception {
        if (ocspResponse == 0)
            throw new IllegalArgumentException("ocspResponse");

        // The length slot works both ways. It goes in as the buffer capacity, 1000 bytes here, and
        // comes back as the number of bytes written, or the number required when the result is 49.
        int[] encodedOcspResponseLength = {1000};
        byte[] encodedOcspResponse = new byte[encodedOcspResponseLength[0]];
        int result = dll_EncodeOcspResponse(ocspResponse, encodedOcspResponse, encodedOcspResponseLength);

        // When the native call returns 49, the length slot holds the size it needs. The buffer is
        // reallocated to exactly that size and the call is made once more. A second 49, or any
        // other nonzero code, falls through to the exception below.
        if (result == 49) {
            encodedOcspResponse = new byte[encodedOcspResponseLength[0]];
            result = dll_EncodeOcspResponse(ocspResponse, encodedOcspResponse, encodedOcspResponseLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // The result is trimmed to the reported length. For example, a 312-byte encoding written
        // into the 1000-byte buffer comes back as a 312-byte array, so callers never see the
        // unused tail.
        byte[] retArray = new byte[encodedOcspResponseLength[0]];
        System.arraycopy(encodedOcspResponse, 0, retArray, 0, encodedOcspResponseLength[0]);
        return retArray;
    }

    /**
     * Creates OCSP response scheme on the basis of encoded OCSP response.
     * @param encodedOcspResponse Encoded OCSP response.
     * @return A pointer to the created OCSP response scheme.
     * @throws Asn1Exception .
     */
    public static long decodeOcspResponse(byte[] encodedOcspResponse) throws Asn1Exception {
        if (encodedOcspResponse == null)
            throw new IllegalArgumentException("encodedOcspResponse");

        long[] ocspResponse = {0};
        // The length is passed explicitly. An empty array is not rejected here and reaches the
        // native decoder with length 0.
        int result = dll_DecodeOcspResponse(encodedOcspResponse, encodedOcspResponse.length, ocspResponse);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // The handle returned here must later be released with freeOcspResponse, the same as one
        // from createOcspResponse.
        return ocspResponse[0];
    }

    /**
     * Returns the status of OCSP response.
     * @param ocspResponse A pointer to the OCSP response scheme.
     * @return Status of OCSP response.
     * @throws Asn1Exception .
     */
    public static OcspResponseStatus getOcspResponseStatus(long ocspResponse) throws Asn1Exception {
        if (ocspResponse == 0)
            throw new IllegalArgumentException("ocspResponse");

        int[] status = {0};
        int result = dll_GetOcspResponseStatus(ocspResponse, status);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // The raw status code from native code is mapped through OcspResponseStatus.lookup. No
        // Java-side range check is made first.
        return OcspResponseStatus.lookup(status[0]);
    }

    /**
     * Sets the OCSP response status.
     * @param ocspResponse A pointer to the OCSP response scheme.
     * @param status Response status to be set.
     * @throws Asn1Exception .
     */
    public static void setOcspResponseStatus(long ocspResponse, OcspResponseStatus status) throws Asn1Exception {
        if (ocspResponse == 0)
            throw new IllegalArgumentException("ocspResponse");

        // A null status throws NullPointerException at value(), before the native call is made.
        int result = dll_SetOcspResponseStatus(ocspResponse, status.value());

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the OCSP response bytes.
     * @param ocspResponse A pointer to the OCSP response scheme.
     * @return OCSP response bytes.
     * @throws Asn1Exception .
     */
    public static OcspResponseInfo getOcspResponseBytes(long ocspResponse) throws Asn1Exception {
        if (ocspResponse == 0)
            throw new IllegalArgumentException("ocspResponse");

        // The type OID starts with 20 bytes and the content with 1000. Longer values go through
        // the retry below.
        int[] responseTypeOidLength = {20};
        byte[] responseTypeOid = new byte[responseTypeOidLength[0]];
        int[] responseBytesLength = {1000};
        byte[] responseBytes = new byte[responseBytesLength[0]];
        int result = dll_GetOcspResponseBytes(ocspResponse, responseTypeOid, responseTypeOidLength, responseBytes,
                responseBytesLength);

        // A 49 result reallocates both buffers from their reported lengths and retries once, even
        // if only one of them was too small.
        if (result == 49) {
            responseTypeOid = new byte[responseTypeOidLength[0]];
            responseBytes = new byte[responseBytesLength[0]];
            result = dll_GetOcspResponseBytes(ocspResponse, responseTypeOid, responseTypeOidLength, responseBytes,
                    responseBytesLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // A reported length of zero yields null rather than an empty array. Callers must therefore
        // check each field of the returned info for null.
        byte[] responseTypeOid_ = null;
        if (responseTypeOidLength[0] > 0) {
            responseTypeOid_ = new byte[responseTypeOidLength[0]];
            System.arraycopy(responseTypeOid, 0, responseTypeOid_, 0, responseTypeOidLength[0]);
        }

        byte[] responseBytes_ = null;
        if (responseBytesLength[0] > 0) {
            responseBytes_ = new byte[responseBytesLength[0]];
            System.arraycopy(responseBytes, 0, responseBytes_, 0, responseBytesLength[0]);
        }

        return new OcspResponseInfo(responseTypeOid_, responseBytes_);
    }

    /**
     * Sets OCSP response bytes.
     * @param ocspResponse A pointer to the OCSP response scheme.
     * @param responseTypeOid Type of OCSP response content.
     * @param responseBytes OCSP response content.
     * @throws Asn1Exception .
     */
    public static void setOcspResponseBytes(long ocspResponse, byte[] responseTypeOid,
            byte[] responseBytes) throws Asn1Exception {
        if (ocspResponse == 0)
            throw new IllegalArgumentException("ocspResponse");

        if (responseTypeOid == null)
            throw new IllegalArgumentException("responseTypeOid");

        // A null content array is passed with length 0. This makes the content optional, while the
        // type OID is required.
        int responseBytesLength = (responseBytes == null) ? 0 : responseBytes.length;
        int result = dll_SetOcspResponseBytes(ocspResponse, responseTypeOid, responseBytes, responseBytesLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Sets OCSP response bytes.
     * @param ocspResponse A pointer to the OCSP response scheme.
     * @param ocspResponseInfo OCSP response content.
     * @throws Asn1Exception .
     */
    public static void setOcspResponseBytes(long ocspResponse, OcspResponseInfo ocspResponseInfo)
            throws Asn1Exception {
        // This overload delegates so that the null checks and empty-content handling of the byte[]
        // version apply. The ocspResponseInfo argument itself must not be null.
        setOcspResponseBytes(ocspResponse, ocspResponseInfo.getResponseTypeOid(), ocspResponseInfo.getResponseBytes());
    }

    /**
     * Creates an empty OCSP responder's response scheme.
     * @return A pointer to the created empty OCSP responder's response scheme.
     * @throws Asn1Exception .
     */
    public static long createOcspBasicResponse() throws Asn1Exception {
        long[] basicOcspResponse = {0};
        int result = dll_CreateOcspBasicResponse(basicOcspResponse);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return  basicOcspResponse[0];
    }

    /**
     * Deletes OCSP responder's response scheme.
     * @param basicOcspResponse A pointer to the OCSP responder's response scheme.
     */
    public static void freeOcspBasicResponse(long basicOcspResponse) {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // As with freeOcspResponse, no status is reported. The handle must not be used again after
        // it is freed.
        dll_FreeOcspBasicResponse(basicOcspResponse);
    }

    /**
     * Encodes OCSP responder's response.
     * @param basicOcspResponse A pointer to the OCSP responder's response scheme.
     * @return OCSP responder's response with valid ASN encoding.
     * @throws Asn1Exception .
     */
    public static byte[] encodeOcspBasicResponse(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // This uses the same two-way length and single-retry scheme as encodeOcspResponse,
        // starting from 1000 bytes.
        int[] encodedOcspBasicResponseLength = {1000};
        byte[] encodedOcspBasicResponse = new byte[encodedOcspBasicResponseLength[0]];
        int result = dll_EncodeOcspBasicResponse(basicOcspResponse, encodedOcspBasicResponse,
                encodedOcspBasicResponseLength);

        if (result == 49) {
            encodedOcspBasicResponse = new byte[encodedOcspBasicResponseLength[0]];
            result = dll_EncodeOcspBasicResponse(basicOcspResponse, encodedOcspBasicResponse,
                    encodedOcspBasicResponseLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedOcspBasicResponseLength[0]];
        System.arraycopy(encodedOcspBasicResponse, 0, retArray, 0, encodedOcspBasicResponseLength[0]);
        return retArray;
    }

    /**
     * Creates Ocsp responder's response scheme on the basis of encoded Ocsp responder's response.
     * @param encodedBasicOcspResponse Encoded Ocsp responder's response.
     * @return A pointer to the created Ocsp responder's response scheme.
     * @throws Asn1Exception .
     */
    public static long decodeOcspBasicResponse(byte[] encodedBasicOcspResponse) throws Asn1Exception {
        if (encodedBasicOcspResponse == null)
            throw new IllegalArgumentException("encodedOcspBasicResponse");

        long[] ocspBasicResponse = {0};
        int result = dll_DecodeOcspBasicResponse(encodedBasicOcspResponse, encodedBasicOcspResponse.length,
                ocspBasicResponse);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // The returned handle is released with freeOcspBasicResponse, the same as one from
        // createOcspBasicResponse.
        return ocspBasicResponse[0];
    }

    /**
     * Returns the algorithm's identifier and parameters of Ocsp responder's response signature.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return The algorithm's identifier and parameters of Ocsp responder's response signature.
     * @throws Asn1Exception .
     */
    public static OcspAlgorithmAndParameters getOcspBasicResponseSignatureAlgorithmAndParameters(
            long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // The OID starts with 20 bytes and the raw parameters with 100. Either one may grow
        // through the retry below.
        int[] signatureAlgorithmOidLength = {20};
        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        int[] rawParametersLength = {100};
        byte[] rawParameters = new byte[rawParametersLength[0]];
        int result = dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(basicOcspResponse, signatureAlgorithmOid,
                signatureAlgorithmOidLength, rawParameters, rawParametersLength);

        if (result == 49) {
            signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
            rawParameters = new byte[rawParametersLength[0]];
            result = dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(basicOcspResponse, signatureAlgorithmOid,
                    signatureAlgorithmOidLength, rawParameters, rawParametersLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        // Unlike getOcspResponseBytes, a zero reported length here gives an empty array, not null.
        byte[] signatureAlgorithmOid_ = new byte[signatureAlgorithmOidLength[0]];
        System.arraycopy(signatureAlgorithmOid, 0, signatureAlgorithmOid_, 0, signatureAlgorithmOidLength[0]);
        byte[] rawParameters_ = new byte[rawParametersLength[0]];
        System.arraycopy(rawParameters, 0, rawParameters_, 0, rawParametersLength[0]);
        return new OcspAlgorithmAndParameters(signatureAlgorithmOid_, rawParameters_);
    }

    /**
     * Sets the algorithm's identifier and parameters of Ocsp responder's response signature.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param signatureAlgorithmOid The algorithm's identifier of Ocsp responder's response signature.
     * @param encodedParameters The parameters of Ocsp responder's response signature.
     * @throws Asn1Exception .
     */
    public static void setOcspBasicResponseSignatureAlgorithmOidAndParameters(long basicOcspResponse,
            byte[] signatureAlgorithmOid, byte[] encodedParameters) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        if (signatureAlgorithmOid == null)
            throw new IllegalArgumentException("signatureAlgorithmOid");

        // Null parameters are passed with length 0. Only the algorithm OID is required.
        int encodedParametersLength = (encodedParameters == null) ? 0 : encodedParameters.length;
        int result = dll_SetOcspBasicResponseSignatureAlgorithmOidAndParameters(basicOcspResponse,
                signatureAlgorithmOid, encodedParameters, encodedParametersLength);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Sets the algorithm's identifier and parameters of Ocsp responder's response signature.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param ocspAlgorithmAndParameters The algorithm's identifier and parameters of Ocsp responder's response signature.
     * @throws Asn1Exception .
     */
    public static void setOcspBasicResponseSignatureAlgorithmOidAndParameters(long basicOcspResponse,
            OcspAlgorithmAndParameters ocspAlgorithmAndParameters) throws Asn1Exception {
        // This overload delegates to the byte[] version, which requires the OID and allows null
        // parameters. The ocspAlgorithmAndParameters argument itself must not be null.
        setOcspBasicResponseSignatureAlgorithmOidAndParameters(basicOcspResponse,
                ocspAlgorithmAndParameters.getAlgorithm(), ocspAlgorithmAndParameters.getParameters());
    }

    /**
     * Returns the signature of Ocsp responder's response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return The signature of Ocsp responder's response.
     * @throws Asn1Exception .
     */
    public static byte[] getOcspBasicResponseSignature(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // The signature buffer starts with 100 bytes. Longer signatures are handled by the single
        // retry below.
        int[] signatureLength = {100};
        byte[] signature = new byte[signatureLength[0]];
        int result = dll_GetOcspBasicResponseSignature(basicOcspResponse, signature, signatureLength);

        if (result == 49) {
            signature = new byte[signatureLength[0]];
            result = dll_GetOcspBasicResponseSignature(basicOcspResponse, signature, signatureLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[signatureLength[0]];
        System.arraycopy(signature, 0, retArray, 0, signatureLength[0]);
        return retArray;
    }

    /**
     * Sets the signature value of Ocsp responder's response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param signature The signature of Ocsp responder's response.
     * @throws Asn1Exception .
     */
    public static void setOcspBasicResponseSignature(long basicOcspResponse, byte[] signature) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // Unlike the parameters and response content setters, the signature is required. Its full
        // array length is passed.
        if (signature == null)
            throw new IllegalArgumentException("signature");

        int result = dll_SetOcspBasicResponseSignature(basicOcspResponse, signature, signature.length);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the number of Ocsp response certificates.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return Number of certificates in Ocsp response.
     * @throws Asn1Exception .
     */
    public static int getOcspBasicResponseCertificatesCount(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        int[] certificatesCount = {0};
        int result = dll_GetOcspBasicResponseCertificatesCount(basicOcspResponse, certificatesCount);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return certificatesCount[0];
    }

    /**
     * Returns the certificate of Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param certificateIndex The certificate index.
     * @return The certificate of Ocsp response.
     * @throws Asn1Exception .
     */
    public static long getOcspBasicResponseCertificate(long basicOcspResponse, int certificateIndex) 
            throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        long[] certificate = {0};
        // The index is passed as it stands, with no check against
        // getOcspBasicResponseCertificatesCount. Any error code the native side returns for it
        // surfaces as an Asn1Exception.
        int result = dll_GetOcspBasicResponseCertificate(basicOcspResponse, certificateIndex, certificate);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return certificate[0];
    }

    /**
     * Adds the certificate of Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param certificate The certificate of Ocsp response.
     * @throws Asn1Exception .
     */
    public static void addOcspBasicResponseCertificate(long basicOcspResponse, long certificate) 
            throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // Both handles must be nonzero. The certificate handle is passed by value, as a pointer
        // into native memory.
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        int result = dll_AddOcspBasicResponseCertificate(basicOcspResponse, certificate);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Removes all certificates from Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @throws Asn1Exception .
     */
    public static void removeOcspBasicResponseCertificates(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        int result = dll_RemoveOcspBasicResponseCertificates(basicOcspResponse);

        if (result != 0) {
           throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the to-be-signed part of Ocsp responder's response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return The encoded to-be-signed part of Ocsp responder's response.
     * @throws Asn1Exception .
     */
    public static byte[] getOcspBasicResponseToBeSignedPart(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocsBasicResponse");

        // The same two-way length and single-retry scheme applies here. The returned bytes are the
        // encoded part that a caller signs before setOcspBasicResponseSignature.
        int[] toBeSignedPartLength = {1000};
        byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];
        int result = dll_GetOcspBasicResponseToBeSignedPart(basicOcspResponse, toBeSignedPart, toBeSignedPartLength);

        if (result == 49) {
            toBeSignedPart = new byte[toBeSignedPartLength[0]];
            result = dll_GetOcspBasicResponseToBeSignedPart(basicOcspResponse, toBeSignedPart, toBeSignedPartLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[toBeSignedPartLength[0]];
        System.arraycopy(toBeSignedPart, 0, retArray, 0, toBeSignedPartLength[0]);
        return retArray;
    }

    /**
     * Returns the version of Ocsp reponse.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return Ocsp responder's response verison.
     * @throws Asn1Exception .
     */
    public static int getOcspBasicResponseVersion_(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // The version is passed through as a raw int, with no mapping or range check on the Java
        // side.
        int[] version = {0};
        int result = dll_GetOcspBasicResponseVersion(basicOcspResponse, version);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return version[0];
    }

    /**
     * Sets the version of Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param version The version of Ocsp response.
     * @throws Asn1Exception .
     */
    public static void SetOcspBasicResponseVersion(long basicOcspResponse, int version) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // Any int is passed to native code. Rejection of a value shows up only as an
        // Asn1Exception.
        int result = dll_SetOcspBasicResponseVersion(basicOcspResponse, version);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the ResponderID field of Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return the Responder ID of Ocsp response.
     * @throws Asn1Exception .
     */
    public static OcspResponseResponderID getOcspBasicResponseResponderID(long basicOcspResponse)
            throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // The type is an out value written by each call. Only the content buffer depends on size,
        // so only it is reallocated on retry.
        int[] type = {0};
        int[] contentLength = {1000};
        byte[] content = new byte[contentLength[0]];
        int result = dll_GetOcspBasicResponseResponderID(basicOcspResponse, type, content, contentLength);

        if (result == 49) {
            content = new byte[contentLength[0]];
            result = dll_GetOcspBasicResponseResponderID(basicOcspResponse, type, content, contentLength);
        }

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);
        // The raw type code is mapped through OcspResponderIdType.lookup, and the content is
        // trimmed to its reported length, not the 1000-byte capacity.
        return new OcspResponseResponderID(OcspResponderIdType.lookup(type[0]), retArray);
    }

    /**
     * Sets the ResponderID field of Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param type The type of ResponderID field.
     * @param content The value of ResponderID field.
     * @throws Asn1Exception .
     */
    public static void setOcspBasicResponseResponderID(long basicOcspResponse,
            OcspResponderIdType type, byte[] content) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        if (content == null)
            throw new IllegalArgumentException("content");

        // A null type throws NullPointerException at value(). A null content is rejected above,
        // while empty content is passed with length 0.
        int result = dll_SetOcspBasicResponseResponderID(basicOcspResponse, type.value(), content, content.length);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    } 

    /**
     * Returns the ProducedAt field of Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return the Responder ProducedAt field of Ocsp response.
     * @throws Asn1Exception .
     */
    public static Calendar getOcspBasicResponseProducedAt(long basicOcspResponse) throws Asn1Exception {
        // The native call writes produced-at into a library time object created here. That object
        // is then converted to a Calendar for the caller.
        long producedAt = createLibraryTime();
        int result = dll_GetOcspBasicResponseProducedAt(basicOcspResponse, producedAt);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return getLibraryTime(producedAt);
    }

    /**
     * Sets the ProducedAt field of Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param producedAt the value of ProducedAt field of Ocsp response.
     * @throws Asn1Exception .
     */
    public static void setOcspBasicResponseProducedAt(long basicOcspResponse, Calendar producedAt) 
            throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // The Calendar is converted to the library's time form before the native call, so the
        // native code never sees the Calendar itself.
        int result = dll_SetOcspBasicResponseProducedAt(basicOcspResponse, setLibraryTime(producedAt));

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the number of responses in Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return The number of responses in Ocsp response.
     * @throws Asn1Exception .
     */
    public static int getOcspBasicResponseSingleResponsesCount(long basicOcspResponse)
            throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        int[] responsesCount = {0};
        int result = dll_GetOcspBasicResponseSingleResponsesCount(basicOcspResponse, responsesCount);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return responsesCount[0];
    }     

    /**
     * Returns the information about requested certificate and its status in Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param responseIndex The response index.
     * @return the pointer to the information about requested certificate and its status.
     * @throws Asn1Exception .
     */
    public static long getOcspBasicResponseSingleResponse(long basicOcspResponse, int responseIndex)
            throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        long[] response = {0};
        // The index is passed unchecked, like the certificate index. Valid positions come from
        // getOcspBasicResponseSingleResponsesCount, and a native error code becomes an
        // Asn1Exception.
        int result = dll_GetOcspBasicResponseSingleResponse(basicOcspResponse, responseIndex, response);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return response[0];
    }     

    /**
     * Adds the information about requested certificate and its status in Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @param response the pointer to the information about requested certificate and its status.
     * @throws Asn1Exception .
     */
    public static void addOcspBasicResponseSingleResponse(long basicOcspResponse, long response) 
            throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // Both handles must be nonzero. The single response is typically one made with
        // createOcspSingleResponse.
        if (response == 0)
            throw new IllegalArgumentException("response");

        int result = dll_AddOcspBasicResponseSingleResponse(basicOcspResponse, response);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }     

    /**
     * Removes all information about requested certificates and their statuses in Ocsp response.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @throws Asn1Exception .
     */
    public static void clearOcspBasicResponseResponses(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        int result = dll_ClearOcspBasicResponseResponses(basicOcspResponse);

        if (result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the pointer to the Ocsp response extensions.
     * @param basicOcspResponse A pointer to the Ocsp responder's response scheme.
     * @return pointer to the Ocsp response extensions.
     * @throws Asn1Exception .
     */
    public static long getOcspBasicResponseExtensions(long basicOcspResponse) throws Asn1Exception {
        if (basicOcspResponse == 0)
            throw new IllegalArgumentException("ocspBasicResponse");

        // Only the native handle for the extensions is returned. No copy is made on the Java side.
        long[] extensions = {0};
        int result = dll_GetOcspBasicResponseExtensions(basicOcspResponse, extensions);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return extensions[0];
    }

    /**
     * Creates an empty Ocsp single response scheme.
     * @return A pointer to the created empty Ocsp single response scheme.
     * @throws Asn1Exception .
     */
    public static long createOcspSingleResponse() throws Asn1Exception {
        long[] ocspSingleResponse = {0};
        int result = dll_CreateOcspSingleResponse(ocspSingleResponse);

        if (result != 0) {
            throw new Asn1Exception(result);
        }

        return  ocspSingleResponse[0];
    }   

    /**
     * Frees Ocsp single response scheme.
     * @param ocspSingleResponse A pointer to the Ocsp single response scheme.
     * @throws Asn1Exception .
     */
    public static void freeOcspSingleResponse(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0)
            throw new IllegalArgumentException("ocspSingleResponse");

        // The method declares Asn1Exception but never throws it, because the native free returns
        // no code.
        dll_FreeOcspSingleResponse(ocspSingleResponse);
    }    

}
