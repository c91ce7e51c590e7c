package ru.galtelin.x509.asn1pars;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import ru.galtelin.x509.CAdES.TimeStampReqInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.PolicyIdentifierInfo;
import ru.galtelin.x509.extensions.PolicyIdentifierInfoCollection;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;

/**
 * Thin wrappers over native ASN.1 routines. Outputs come back through one-element arrays because
 * Java passes ints and longs by value. Most methods start with a guessed buffer size and call
 * once. On ERR_MORE_DATA they reallocate to the length the native side wrote back and call exactly
 * once more. Any other non-OK code, including a second ERR_MORE_DATA, becomes an Asn1Exception. A
 * long of 0 stands for an absent native handle and is rejected as an argument.
 */
public class Asn1pars {

    //region OCSP

    public static String decodeExtensionOcspRequestBsnProdCode(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        int[] ocspRequestBsnProdCodeLength = new int[] { 100 };
        byte[] ocspRequestBsnProdCode = new byte[ocspRequestBsnProdCodeLength[0]];

        int result = dll_DecodeExtensionOcspRequestPerson(encodedExtension, encodedExtension.length, ocspRequestBsnProdCode, ocspRequestBsnProdCodeLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            ocspRequestBsnProdCode = new byte[ocspRequestBsnProdCodeLength[0]];
            result = dll_DecodeExtensionOcspRequestPerson(encodedExtension, encodedExtension.length, ocspRequestBsnProdCode, ocspRequestBsnProdCodeLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        // Only the first returned-length bytes are decoded as UTF-8; the buffer may be longer than
        // the text written.
        return new String(ocspRequestBsnProdCode, 0, ocspRequestBsnProdCodeLength[0], Charset.forName("UTF-8"));
    }

    public static byte[] encodeExtensionOcspRequestBsnProdCode(String ocspRequestBsnProdCode) throws Asn1Exception {
        if(ocspRequestBsnProdCode == null)
            throw new IllegalArgumentException("ocspRequestBsnProdCode");

        // The starting guess is two bytes per char plus four, so 10 chars give 24 bytes. Text
        // whose encoded form is larger is handled by the retry.
        int[] encodedExtensionLength = new int[] { ocspRequestBsnProdCode.length() * 2 + 4};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        byte[] ocspRequestBsnProdCodeBytes;
        try {
            // UTF-8 is always supported by the Java platform, so the ERR_BAD_PARAM path is not
            // reached in practice.
            ocspRequestBsnProdCodeBytes = ocspRequestBsnProdCode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException unEx) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
        }

        int result = dll_EncodeExtensionOcspRequestPerson(ocspRequestBsnProdCodeBytes, ocspRequestBsnProdCodeBytes.length, encodedExtension, encodedExtensionLength);

        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspRequestPerson(ocspRequestBsnProdCodeBytes, ocspRequestBsnProdCodeBytes.length, encodedExtension, encodedExtensionLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // The result is trimmed to the length the native call reports writing, so callers never
        // see the unused tail of the buffer.
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    public static int decodeExtensionOcspRequestDocuments(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // There is a single call with no retry, because the result is one int and there is no
        // buffer to grow.
        int[] requestDocuments = new int[] {0};
        int result = dll_DecodeExtensionOcspRequestDocuments(encodedExtension, encodedExtension.length, requestDocuments);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return requestDocuments[0];
    }

    public static byte[] encodeExtensionOcspRequestDocuments(int requestDocuments) throws Asn1Exception {
        int[] encodedExtensionLength = new int[] {10};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int result = dll_EncodeExtensionOcspRequestDocuments(requestDocuments, encodedExtension, encodedExtensionLength);
        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspRequestDocuments(requestDocuments, encodedExtension, encodedExtensionLength);
        }
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    public static long decodeExtensionStoreOcspRequestDocuments(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        long[] storeOcspRequestDocuments = new long[]{0};
        int result = dll_DecodeExtensionStoreOcspRequestDocuments(encodedExtension, encodedExtension.length, storeOcspRequestDocuments);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        return storeOcspRequestDocuments[0];
    }

    public static byte[] encodeExtensionStoreOcspRequestDocuments(long storeOcspRequestDocuments) throws Asn1Exception {
        if (storeOcspRequestDocuments == 0)
            throw new IllegalArgumentException("storeOcspRequestDocuments");

        int[] encodedExtensionLength = new int[] {10000};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int result = dll_EncodeExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, encodedExtension, encodedExtensionLength);

        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, encodedExtension, encodedExtensionLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    /**
     * This returns a new native store handle. Release it with
     * freeExtensionStoreOcspRequestDocuments when done.
     */
    public static long createExtensionStoreOcspRequestDocuments() throws Asn1Exception {
        long[] storeOcspRequestDocuments = new long[] {0};
        int result = dll_CreateExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        return storeOcspRequestDocuments[0];
    }

    public static void freeExtensionStoreOcspRequestDocuments(long storeOcspRequestDocuments) throws Asn1Exception {
        if(storeOcspRequestDocuments == 0)
            throw new IllegalArgumentException("storeOcspRequestDocuments");

        int result = dll_FreeExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static int getExtensionStoreOcspRequestDocumentsCount(long storeOcspRequestDocuments) throws Asn1Exception {
        if(storeOcspRequestDocuments == 0)
            throw new IllegalArgumentException("storeOcspRequestDocuments");

        int[] docsCount = new int[] {0};
        int result = dll_GetExtensionStoreOcspRequestDocumentsCount(storeOcspRequestDocuments, docsCount);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        return docsCount[0];
    }

    /**
     * documentIndex is passed through unchecked. An out-of-range index surfaces only as a non-OK
     * native result, which is thrown as Asn1Exception.
     */
    public static DocumentInfo getExtensionStoreOcspRequestDocuments (long storeOcspRequestDocuments, int documentIndex) throws Asn1Exception {
        if(storeOcspRequestDocuments == 0)
            throw new IllegalArgumentException("storeOcspRequestDocuments");

        int[] documentType = new int[] {0};
        int[] documentValueLength = new int[] {5000};
        byte[] documentValue = new byte[documentValueLength[0]];
        int result = dll_GetExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, documentIndex, documentType, documentValue, documentValueLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            documentValue = new byte[documentValueLength[0]];
            result = dll_GetExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, documentIndex, documentType, documentValue, documentValueLength);
        }
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte[documentValueLength[0]];
        System.arraycopy(documentValue, 0, retArray, 0, documentValueLength[0]);
        // The numeric type code goes through OcspRequestDocumentType.lookup. What an unknown code
        // yields depends on that lookup.
        return new DocumentInfo(OcspRequestDocumentType.lookup(documentType[0]), retArray);
    }

    public static void addExtensionStoreOcspRequestDocuments(long storeOcspRequestDocuments, DocumentInfo docInfo) throws Asn1Exception {
        // A null docInfo throws NullPointerException here, not the IllegalArgumentException used
        // for other arguments.
        addExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, docInfo.getType(), docInfo.getEncodedDocument());
    }

    public static void addExtensionStoreOcspRequestDocuments(long storeOcspRequestDocuments, OcspRequestDocumentType documentType, byte[] documentValue) throws Asn1Exception {
        if(storeOcspRequestDocuments == 0)
            throw new IllegalArgumentException("storeOcspRequestDocuments");
        if(documentValue == null)
            throw new IllegalArgumentException("documentValue");

        // documentType is not null-checked, so a null value throws NullPointerException at
        // value().
        int result = dll_AddExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, documentType.value(), documentValue, documentValue.length);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static void removeExtensionStoreOcspRequestDocuments(long storeOcspRequestDocuments, int documentIndex) throws Asn1Exception {
        if(storeOcspRequestDocuments == 0)
            throw new IllegalArgumentException("storeOcspRequestDocuments");

        int result = dll_RemoveExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, documentIndex);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    //endregion

    //region TSP

    public static byte[] encodeTimeStampReq(int version, byte[] hashAlgorithmOid, byte[] encodedAlgorithmParameters,
                                            byte[] hashedMessage, byte[] reqPolicy, byte[] nonce, int certReq,
                                            long extensions) throws Asn1Exception {
        if(hashAlgorithmOid == null)
            throw new IllegalArgumentException("hashAlgorithmOid");
        if(hashedMessage == null)
            throw new IllegalArgumentException("hashedMessage");

        // reqPolicy, nonce and encodedAlgorithmParameters may be null. Their length is then passed
        // as 0 alongside the null array.
        int reqPolicyLength = 0;
        int nonceLength = 0;
        int encodedAlgorithmParametersLength = 0;
        // The starting capacity is 512 bytes. Larger requests go through the ERR_MORE_DATA retry.
        int[] encodedReqLength = new int[] {512};

        if(reqPolicy != null)
            reqPolicyLength = reqPolicy.length;
        if(nonce != null)
            nonceLength = nonce.length;
        if(encodedAlgorithmParameters != null)
            encodedAlgorithmParametersLength = encodedAlgorithmParameters.length;

        byte[] encodedReq = new byte[encodedReqLength[0]];
        int result = dll_EncodeTimeStampReq(version, hashAlgorithmOid, encodedAlgorithmParameters, encodedAlgorithmParametersLength,
                hashedMessage, hashedMessage.length, reqPolicy, reqPolicyLength, nonce, nonceLength, certReq, extensions, encodedReq, encodedReqLength);
        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedReq = new byte[encodedReqLength[0]];
            result = dll_EncodeTimeStampReq(version, hashAlgorithmOid, encodedAlgorithmParameters, encodedAlgorithmParametersLength,
                    hashedMessage, hashedMessage.length, reqPolicy, reqPolicyLength, nonce, nonceLength, certReq, extensions, encodedReq, encodedReqLength);
        }
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte[encodedReqLength[0]];
        System.arraycopy(encodedReq, 0, retArray, 0, encodedReqLength[0]);
        return retArray;
    }

    /**
     * This copies the first arrayLength[0] bytes. That count must lie between 0 and array.length;
     * otherwise the allocation or the arraycopy throws.
     */
    public static byte[] shrinkArray(byte[] array, int[] arrayLength) {
        byte[] retArray = new byte[arrayLength[0]];
        System.arraycopy(array, 0, retArray, 0, arrayLength[0]);
        return retArray;
    }

    public static TimeStampReqInfo decodeTimeStampReq(byte[] encodedReq) throws Asn1Exception {
        if(encodedReq == null)
            throw new IllegalArgumentException("encodedReq");

        // This is declared outside the try so the finally block can reach and free the handle.
        long[] extensions = new long[] {0};
        try {
            // These are starting capacities. If any field does not fit, the native call reports
            // ERR_MORE_DATA and writes the needed sizes back into these arrays. Every buffer is
            // then reallocated for the single retry.
            int[] hashAlgorithmOidLength = new int[] {32};
            int[] encodedAlgorithmParametersLength = new int[] {64};
            int[] hashedMessageLength = new int[] {64};
            int[] reqPolicyLength = new int[] {64};
            int[] nonceLength = new int[] {64};
            int[] version = new int[] {0};

            byte[] hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
            byte[] encodedAlgorithmParameters = new byte[encodedAlgorithmParametersLength[0]];
            byte[] hashedMessage = new byte[hashedMessageLength[0]];
            byte[] reqPolicy = new byte[reqPolicyLength[0]];
            byte[] nonce = new byte[nonceLength[0]];
            int[] certReq = new int[] {0};

            int result = dll_DecodeTimeStampReq(encodedReq, encodedReq.length, version, hashAlgorithmOid, hashAlgorithmOidLength,
                    encodedAlgorithmParameters, encodedAlgorithmParametersLength, hashedMessage, hashedMessageLength,
                    reqPolicy, reqPolicyLength, nonce, nonceLength, certReq, extensions);
            if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
                hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
                encodedAlgorithmParameters = new byte[encodedAlgorithmParametersLength[0]];
                hashedMessage = new byte[hashedMessageLength[0]];
                reqPolicy = new byte[reqPolicyLength[0]];
                nonce = new byte[nonceLength[0]];

                // The first pass can already have produced an extensions handle even though it
                // reported ERR_MORE_DATA. That handle is released and the slot reset before the
                // retry; otherwise the second pass would overwrite it and the first handle would
                // never be freed.
                if(extensions[0] != 0) {
                    freeX509Extensions(extensions[0]);
                    extensions = new long[] {0};
                }
                result = dll_DecodeTimeStampReq(encodedReq, encodedReq.length, version, hashAlgorithmOid, hashAlgorithmOidLength,
                        encodedAlgorithmParameters, encodedAlgorithmParametersLength, hashedMessage, hashedMessageLength,
                        reqPolicy, reqPolicyLength, nonce, nonceLength, certReq, extensions);
            }

            if(result != Asn1ParserError.ERR_OK.value())
                throw new Asn1Exception(result);

            // The OID and hashed message are copied even when their returned length is zero. The
            // optional fields below become null rather than empty arrays when their length is
            // zero.
            byte[] hashAlgorithm = shrinkArray(hashAlgorithmOid, hashAlgorithmOidLength);
            byte[] algorithmParameters = null;
            if(encodedAlgorithmParametersLength[0] > 0)
                algorithmParameters = shrinkArray(encodedAlgorithmParameters, encodedAlgorithmParametersLength);

            byte[] hashedMess = shrinkArray(hashedMessage, hashedMessageLength);

            PolicyIdentifierInfo pi = null;
            if (reqPolicyLength[0] > 0) {
                byte[] reqPolicyOid = shrinkArray(reqPolicy, reqPolicyLength);
                pi = PolicyIdentifierInfoCollection.getInfo(reqPolicyOid);
            }

            byte[] nonceData = null;
            if(nonceLength[0] > 0)
                nonceData = shrinkArray(nonce, nonceLength);

            X509Extensions ext;
            if(extensions[0] != 0) {
                ext = new X509Extensions(extensions[0]);
                ext.setSorted(false);
            } else
                ext = null;

            // certReq becomes true only for exactly 1; any other native value reads as false.
            return new TimeStampReqInfo(version[0], new AlgorithmIdentifier(hashAlgorithm, algorithmParameters), hashedMess,
                    pi, nonceData, certReq[0] == 1, ext);
        } finally {
            // This runs on every exit, both the successful return and a thrown Asn1Exception, so
            // no native extensions handle outlives this call. The returned X509Extensions is
            // therefore built from a handle that is freed before the caller receives it.
            if(extensions[0] != 0)
                freeX509Extensions(extensions[0]);
        }
    }

    /**
     * statusString and timeStampToken are handed to native code as raw longs; this method does not
     * reject zero for them.
     */
    public static byte[] encodeTimeStampResp(int status, long statusString, int failInfo, long timeStampToken) throws Asn1Exception {
        int[] encodedRespLength = new int[] {1024};
        byte[] encodedResp = new byte[encodedRespLength[0]];
        int result = dll_EncodeTimeStampResp(status, statusString, failInfo, timeStampToken, encodedResp, encodedRespLength);

        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedResp = new byte[encodedRespLength[0]];
            result = dll_EncodeTimeStampResp(status, statusString, failInfo, timeStampToken, encodedResp, encodedRespLength);
        }
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        byte[] retArray = new byte[encodedRespLength[0]];
        System.arraycopy(encodedResp, 0, retArray, 0, encodedRespLength[0]);
        return retArray;
    }

    /**
     * Results are written into the caller's arrays, so each must have at least one element.
     */
    public static void decodeTimeStampResp(byte[] encodedResp, int[] status, long[] statusString, int[] failInfo, long[] timeStampToken) throws Asn1Exception {
        if(encodedResp == null)
            throw new IllegalArgumentException("encodedResp");

        int result = dll_DecodeTimeStampResp(encodedResp, encodedResp.length, status, statusString, failInfo, timeStampToken);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    //endregion

    //region PKIFreeText

    public static long createPKIFreeText() throws Asn1Exception {
        long[] text = new long[] {0};
        int result = dll_CreatePKIFreeText(text);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        return text[0];
    }

    /**
     * This returns the handle written by the native copy routine. sourceText stays with the caller
     * and is still theirs to free.
     */
    public static long createPKIFreeTextCopy(long sourceText) throws Asn1Exception {
        if(sourceText == 0)
            throw new IllegalArgumentException("sourceText");

        long[] destinationText = new long[] {0};
        int result = dll_CreatePKIFreeTextCopy(sourceText, destinationText);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        return destinationText[0];
    }

    public static void freePKIFreeText(long text) throws Asn1Exception {
        if(text == 0)
            throw new IllegalArgumentException("text");

        dll_FreePKIFreeText(text);
    }

    /**
     * This returns a native handle. Release it with freePKIFreeText when done.
     */
    public static long decodePKIFreeText(byte[] encodedText) throws Asn1Exception {
        if(encodedText == null)
            throw new IllegalArgumentException("encodedText");

        long[] text = new long[] {0};
        int result = dll_DecodePKIFreeText(encodedText, encodedText.length, text);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        return text[0];
    }

    public static byte[] encodePKIFreeText(long text) throws Asn1Exception {
        if(text == 0)
            throw new IllegalArgumentException("text");

        int[] encodedTextLength = new int[] {1024};
        byte[] encodedText = new byte[encodedTextLength[0]];
        int result = dll_EncodePKIFreeText(text, encodedText, encodedTextLength);

        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedText = new byte[encodedTextLength[0]];
            result = dll_EncodePKIFreeText(text, encodedText, encodedTextLength);
        }
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // The result is trimmed to the encoded length the native call reports.
        return shrinkArray(encodedText, encodedTextLength);
    }

    public static int getPKIFreeTextStringCount(long text) throws Asn1Exception {
        if(text == 0)
            throw new IllegalArgumentException("text");

        int[] stringCount = new int[] {0};
        int result = dll_GetPKIFreeTextStringCount(text, stringCount);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
        return stringCount[0];
    }

    public static String getPKIFreeTextString(long text, int stringIndex) throws Asn1Exception {
        if(text == 0)
            throw new IllegalArgumentException("text");

        // The starting capacity is 1024 bytes. Longer strings are read on the single retry with
        // the size the native side reported.
        int[] stringLength = new int[] {1024};
        byte[] str = new byte[stringLength[0]];
        int result = dll_GetPKIFreeTextString(text, stringIndex, str, stringLength);

        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            str = new byte[stringLength[0]];
            result = dll_GetPKIFreeTextString(text, stringIndex, str, stringLength);
        }
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return new String(str, 0, stringLength[0], Charset.forName("UTF8"));
    }

    public static void addPKIFreeTextString(long text, String str) throws Asn1Exception {
        if(text == 0)
            throw new IllegalArgumentException("text");
        if(str == null)
            throw new IllegalArgumentException("str");

        byte[] _str;
        try {
            _str = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException unEx) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
        }

        int result = dll_AddPKIFreeTextString(text, _str, _str.length);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    //endregion

    //region RSA Attributes

    public static void decodeRsaAttributeSigningCertificateV2Value(byte[] encodedAttributeValue, long[] essCertIDsV2,
                                                                   long[] certPolicies) throws Asn1Exception {
        if(encodedAttributeValue == null)
            throw new IllegalArgumentException("encodedAttributeValue");

        int result = dll_DecodeRsaAttributeSigningCertificateV2Value(encodedAttributeValue, encodedAttributeValue.length,
                essCertIDsV2, certPolicies);
        if(result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    //endregion

}
