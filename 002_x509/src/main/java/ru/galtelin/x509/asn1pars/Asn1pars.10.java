/*
 * Static wrappers that hand ASN.1 work on X.509 data to native routines: certificate policy
 * entries and their qualifiers, sign-tool and identity-document values, request blocking dates,
 * the delta CRL indicator and whole CRL objects. Most methods check their arguments, call native
 * routines with Java arrays, and turn a nonzero status into Asn1Exception. Outputs come back
 * through one-element arrays. Variable-size data is fetched in one of two ways: a sizing call with
 * null buffers followed by a fill call, or a guessed buffer with one retry. Native objects are
 * long handles where zero is rejected as none, and text crosses the boundary as UTF-8 bytes.
 */
package ru.galtelin.x509.asn1pars;

import java.nio.charset.Charset;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class Asn1pars {

    /**
     * Returns how many qualifiers the policy entry at policyInformationIndex holds; the native
     * call writes the count into the one-element array, which stays 0 if nothing is written. A
     * zero certPolicies handle is refused before any native call, as in every policy method here.
     */
    public static int getExtensionPolicyQualifiersCount(long certPolicies, int policyInformationIndex)
            throws Asn1Exception {
        if(certPolicies == 0) {
            throw new IllegalArgumentException("certPolicies = null");
        }

        int[] policyQualifiersCount = new int[]{0};
        int result = dll_GetExtensionPolicyQualifiersCount(certPolicies, policyInformationIndex, policyQualifiersCount);
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        return policyQualifiersCount[0];
    }

    /**
     * Fetches one qualifier in two passes. The first call gets null buffers and only reports the
     * two lengths; the second fills arrays allocated to exactly those lengths. Both arrays go into
     * the result untrimmed, so their size is whatever the first pass reported.
     */
    public static ExtensionPolicyQualifierInfo getExtensionPolicyQualifier(long certPolicies, int policyInformationIndex,
                                                         int policyQualifierIndex) throws Asn1Exception {
        if(certPolicies == 0) {
            throw new IllegalArgumentException("certPolicies");
        }

        int[] policyQualifierIDLength = new int[]{0};
        int[] qualLength = new int[]{0};
        int result = dll_GetExtensionPolicyQualifier(certPolicies, policyInformationIndex, policyQualifierIndex,
                null, policyQualifierIDLength, null, qualLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        // A reported length of zero gives an empty array, which is still passed to the second
        // call.
        byte[] policyQualifierID = new byte[policyQualifierIDLength[0]];
        byte[] qual = new byte[qualLength[0]];
        result = dll_GetExtensionPolicyQualifier(certPolicies, policyInformationIndex, policyQualifierIndex,
                policyQualifierID, policyQualifierIDLength, qual, qualLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        return new ExtensionPolicyQualifierInfo(policyQualifierID, qual);
    }

    /**
     * Appends a policy entry for the given identifier and returns the index the native call
     * reports for it; that index is what addExtensionPolicyQualifier, the getters and the remove
     * methods take.
     */
    public static int addExtensionPolicyInformation(long certPolicies, byte[] policyIdentifier) throws Asn1Exception {
        if(certPolicies == 0) {
            throw new IllegalArgumentException("certPolicies");
        }
        if(policyIdentifier == null) {
            throw new IllegalArgumentException("policyIdentifier");
        }
        int[] policyInformationIndex = new int[]{0};
        int result = dll_AddExtensionPolicyInformation(certPolicies, policyIdentifier, policyInformationIndex);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return policyInformationIndex[0];
    }

    public static void addExtensionPolicyQualifier(long certPolicies, int policyInformationIndex,
                                                   byte[] policyQualifierID, byte[] qualifier) throws Asn1Exception {
        if(certPolicies == 0) {
            throw new IllegalArgumentException("certPolicies");
        }
        if(policyQualifierID == null) {
            throw new IllegalArgumentException("policyQualifierID");
        }
        // The qualifier is optional: a null array goes through with length 0, while a null
        // policyQualifierID is refused.
        int qualifierLength = 0;
        if(qualifier != null) {
            qualifierLength = qualifier.length;
        }
        int result = dll_AddExtensionPolicyQualifier(certPolicies, policyInformationIndex, policyQualifierID,
                qualifier, qualifierLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Removes the policy entry at the given index; an index the native call cannot use comes back
     * only as the status carried by Asn1Exception.
     */
    public static void removeExtensionPolicyInformation(long certPolicies, int policyInformationIndex)
            throws Asn1Exception {
        if(certPolicies == 0) {
            throw new IllegalArgumentException("certPolicies");
        }
        int result = dll_RemoveExtensionPolicyInformation(certPolicies, policyInformationIndex);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Same status handling as removeExtensionPolicyInformation, addressed by both the entry index
     * and the qualifier index within that entry.
     */
    public static void removeExtensionPolicyQualifier(long certPolicies, int policyInformationIndex,
                                                      int policyQualifierIndex) throws Asn1Exception {
        if(certPolicies == 0) {
            throw new IllegalArgumentException("certPolicies");
        }
        int result = dll_RemoveExtensionPolicyQualifier(certPolicies, policyInformationIndex, policyQualifierIndex);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Decodes the extension into a string using a first-try buffer of 100 bytes. On success the
     * length array holds the byte count actually written, so only that prefix is decoded as UTF-8
     * and any bytes past it are ignored.
     */
    public static String decodeExtensionSubjectSignTool(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        int[] subjectSignToolLength = new int[]{100};
        byte[] subjectSignTool = new byte[subjectSignToolLength[0]];

        int result = dll_DecodeExtensionSubjectSignTool(encodedExtension, encodedExtension.length,
                subjectSignTool, subjectSignToolLength);
        // 0x31: buffer too small, retry with the length reported by the library
        if(result == 0x31) {
            subjectSignTool = new byte[subjectSignToolLength[0]];
            result = dll_DecodeExtensionSubjectSignTool(encodedExtension, encodedExtension.length,
                    subjectSignTool, subjectSignToolLength);
        }
        // A second 0x31 after the retry, or any other nonzero code, ends up here as Asn1Exception.
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return new String(subjectSignTool, 0, subjectSignToolLength[0], Charset.forName("UTF-8"));
    }

    /**
     * The first buffer size comes from the char count, not the UTF-8 byte count: "abc" gives 3 * 2
     * + 4 = 10 bytes. Text whose encoding runs longer is handled by the single retry.
     */
    public static byte[] encodeExtensionSubjectSignTool(String subjectSignTool) throws Asn1Exception {
        if(subjectSignTool == null) {
            throw new IllegalArgumentException("subjectSignTool");
        }

        int[] encodedExtensionLength = new int[]{subjectSignTool.length() * 2 + 4};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        byte[] subjectSignToolBytes = subjectSignTool.getBytes(Charset.forName("UTF-8"));
        int result = dll_EncodeExtensionSubjectSignTool(subjectSignToolBytes,
                subjectSignToolBytes.length, encodedExtension, encodedExtensionLength);
        if(result == 0x31) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionSubjectSignTool(subjectSignToolBytes,
                    subjectSignToolBytes.length, encodedExtension, encodedExtensionLength);
        }
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        // The native call reports how many bytes it wrote, and copying that prefix drops the
        // unused tail of the buffer; for example, 6 bytes written into a 10-byte buffer return a
        // 6-byte array.
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    /**
     * All four fields start with 100-byte buffers and share one status. On 0x31 every buffer is
     * reallocated from its own reported length, even fields that already fitted, before the one
     * retry.
     */
    public static IssuerSignToolInfo decodeExtensionIssuerSignTool(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        int[] signToolLength = new int[]{100};
        byte[] signTool = new byte[signToolLength[0]];
        int[] caToolLength = new int[]{100};
        byte[] caTool = new byte[caToolLength[0]];
        int[] signToolCertLength = new int[]{100};
        byte[] signToolCert = new byte[signToolCertLength[0]];
        int[] caToolCertLength = new int[]{100};
        byte[] caToolCert = new byte[caToolCertLength[0]];

        int result = dll_DecodeExtensionIssuerSignTool(encodedExtension, encodedExtension.length,
                            signTool, signToolLength, caTool, caToolLength,
                                signToolCert, signToolCertLength, caToolCert, caToolCertLength);
        if(result == 0x31) {
            signTool = new byte[signToolLength[0]];
            caTool = new byte[caToolLength[0]];
            signToolCert = new byte[signToolCertLength[0]];
            caToolCert = new byte[caToolCertLength[0]];
            result = dll_DecodeExtensionIssuerSignTool(encodedExtension, encodedExtension.length,
                    signTool, signToolLength, caTool, caToolLength,
                    signToolCert, signToolCertLength, caToolCert, caToolCertLength);
        }
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        // Each field is decoded as UTF-8 from only the bytes reported for it, so unused buffer
        // space never reaches the strings.
        return new IssuerSignToolInfo(
                new String(signTool, 0, signToolLength[0], Charset.forName("UTF-8")),
                new String(caTool, 0, caToolLength[0], Charset.forName("UTF-8")),
                new String(signToolCert, 0, signToolCertLength[0], Charset.forName("UTF-8")),
                new String(caToolCert, 0, caToolCertLength[0], Charset.forName("UTF-8")));
    }

    /**
     * Every getter result is converted with getBytes, so each of the four fields has to be
     * non-null; the argument check covers only the info object itself.
     */
    public static byte[] encodeExtensionIssuerSignTool(IssuerSignToolInfo issuerSignToolInfo) throws Asn1Exception {
        if(issuerSignToolInfo == null) {
            throw new IllegalArgumentException("issuerSignToolInfo");
        }

        byte[] signToolBytes = issuerSignToolInfo.getSignTool().getBytes(Charset.forName("UTF-8"));
        byte[] caToolBytes = issuerSignToolInfo.getCaTool().getBytes(Charset.forName("UTF-8"));
        byte[] signToolCertBytes = issuerSignToolInfo.getSignToolCert().getBytes(Charset.forName("UTF-8"));
        byte[] caToolCertBytes = issuerSignToolInfo.getCaToolCert().getBytes(Charset.forName("UTF-8"));

        // The first size is the four byte lengths plus 20: fields of 5, 5, 10 and 10 bytes give
        // 50.
        int[] encodedExtensionLength = new int[]{signToolBytes.length + caToolBytes.length +
                signToolCertBytes.length + caToolCertBytes.length + 20};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        int result = dll_EncodeExtensionIssuerSignTool(signToolBytes, signToolBytes.length,
                caToolBytes, caToolBytes.length, signToolCertBytes, signToolCertBytes.length,
                caToolCertBytes, caToolCertBytes.length, encodedExtension, encodedExtensionLength);
        if(result == 0x31) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionIssuerSignTool(signToolBytes, signToolBytes.length,
                    caToolBytes, caToolBytes.length, signToolCertBytes, signToolCertBytes.length,
                    caToolCertBytes, caToolCertBytes.length, encodedExtension, encodedExtensionLength);
        }
        if (result != 0){
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    /**
     * Three 30-byte buffers are tried first. As in the other decoders, one 0x31 result resizes all
     * three together before the single retry.
     */
    public static IdentityDocInfo decodeIdentityDoc(byte[] encodedValue) throws Asn1Exception{
        if(encodedValue == null) {
            throw new IllegalArgumentException("encodedValue");
        }

        int[] docTypeBufLength = new int[]{30};
        byte[] docTypeBuf = new byte[docTypeBufLength[0]];
        int[] docSeriesBufLength = new int[]{30};
        byte[] docSeriesBuf = new byte[docSeriesBufLength[0]];
        int[] docNumberBufLength = new int[]{30};
        byte[] docNumberBuf = new byte[docNumberBufLength[0]];
        int result = dll_DecodeIdentityDoc(encodedValue, encodedValue.length,
                docTypeBuf, docTypeBufLength,
                docSeriesBuf, docSeriesBufLength,
                docNumberBuf, docNumberBufLength);
        if(result == 0x31) {
            docTypeBuf = new byte[docTypeBufLength[0]];
            docSeriesBuf = new byte[docSeriesBufLength[0]];
            docNumberBuf = new byte[docNumberBufLength[0]];
            result = dll_DecodeIdentityDoc(encodedValue, encodedValue.length,
                    docTypeBuf, docTypeBufLength,
                    docSeriesBuf, docSeriesBufLength,
                    docNumberBuf, docNumberBufLength);
        }
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return new IdentityDocInfo(
                new String(docTypeBuf, 0, docTypeBufLength[0], Charset.forName("UTF-8")),
                new String(docSeriesBuf, 0, docSeriesBufLength[0], Charset.forName("UTF-8")),
                new String(docNumberBuf, 0, docNumberBufLength[0], Charset.forName("UTF-8")));
    }

    public static byte[] encodeIdentityDoc(IdentityDocInfo identityDocInfo) throws Asn1Exception {
        // Only docType is required, and an empty docType still passes this check.
        if(identityDocInfo == null || identityDocInfo.getDocType() == null) {
            throw new IllegalArgumentException("identityDocInfo | docType");
        }

        byte[] docTypeBytes = identityDocInfo.getDocType().getBytes(Charset.forName("UTF-8"));
        int docSeriesBytesLength = 0;
        byte[] docSeriesBytes = null;
        // An empty or null series is sent as a null array with length 0, exactly as an absent one;
        // the number below follows the same rule.
        if(identityDocInfo.getDocSeries() != null && identityDocInfo.getDocSeries().length() != 0) {
            docSeriesBytes = identityDocInfo.getDocSeries().getBytes(Charset.forName("UTF-8"));
            docSeriesBytesLength = docSeriesBytes.length;
        }
        int docNumberBytesLength = 0;
        byte[] docNumberBytes = null;
        if(identityDocInfo.getDocNumber() != null && identityDocInfo.getDocNumber().length() != 0) {
            docNumberBytes = identityDocInfo.getDocNumber().getBytes(Charset.forName("UTF-8"));
            docNumberBytesLength = docNumberBytes.length;
        }

        // Example: a 4-byte docType, no series and a 6-byte number give 4 + 0 + 6 + 20 = 30 bytes
        // for the first try.
        int[] encodedValueLength = new int[]{
                docTypeBytes.length + docSeriesBytesLength + docNumberBytesLength + 20};
        byte[] encodedValue = new byte[encodedValueLength[0]];
        int result = dll_EncodeIdentityDoc(docTypeBytes, docTypeBytes.length,
                docSeriesBytes, docSeriesBytesLength, docNumberBytes, docNumberBytesLength,
                encodedValue, encodedValueLength);
        if(result == 0x31) {
            encodedValue = new byte[encodedValueLength[0]];
            result = dll_EncodeIdentityDoc(docTypeBytes, docTypeBytes.length,
                    docSeriesBytes, docSeriesBytesLength, docNumberBytes, docNumberBytesLength,
                    encodedValue, encodedValueLength);
        }
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedValueLength[0]];
        System.arraycopy(encodedValue, 0, retArray, 0, encodedValueLength[0]);
        return retArray;
    }

    public static RequestBlockingDateInfo decodeExtensionRequestBlockingDate(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        // The two native time objects are filled in place by the decode call. isNull then tells an
        // absent date from a present one. Both are freed on success and on error alike.
        long blockDate = 0, unblockDate = 0;
        // If the second createLibraryTime throws, unblockDate is still 0 when the finally block
        // frees it.
        try {
            blockDate = createLibraryTime();
            unblockDate = createLibraryTime();
            int result = dll_DecodeExtensionRequestBlockingDate(encodedExtension, encodedExtension.length,
                    blockDate, unblockDate);
            if(result != 0) {
                throw new Asn1Exception(result);
            }

            Calendar cldrBlockDate = null;
            if(!isNull(blockDate)){
                cldrBlockDate = getLibraryTime(blockDate);
            }

            Calendar cldrUnblockDate = null;
            if(!isNull(unblockDate)){
                cldrUnblockDate = getLibraryTime(unblockDate);
            }

            // Either Calendar may be null here, one for each date the isNull checks found absent,
            // so callers test both before use.
            return new RequestBlockingDateInfo(cldrBlockDate, cldrUnblockDate);
        } finally {
            freeLibraryTime(blockDate);
            freeLibraryTime(unblockDate);
        }
    }

    /**
     * Each date that is set is converted into a native time object; an absent date is passed as
     * handle 0. The finally block frees both handles, including a 0 handle for an absent date.
     */
    public static byte[] encodeExtensionRequestBlockingDate(RequestBlockingDateInfo rbdInfo) throws Asn1Exception {
        int[]  encodedExtensionLength = new int[]{100};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        long pBlockDate = 0, pUnblockDate = 0;
        if(rbdInfo.getBlockDate() != null){
            pBlockDate = setLibraryTime(rbdInfo.getBlockDate());
        }
        if(rbdInfo.getUnblockDate() != null){
            pUnblockDate = setLibraryTime(rbdInfo.getUnblockDate());
        }
        try {
            // The same two time handles serve both attempts, so the dates are converted only once.
            int result = dll_EncodeExtensionRequestBlockingDate(pBlockDate, pUnblockDate,
                    encodedExtension, encodedExtensionLength);
            if(result == 0x31) {
                encodedExtension = new byte[encodedExtensionLength[0]];
                result = dll_EncodeExtensionRequestBlockingDate(pBlockDate, pUnblockDate,
                        encodedExtension, encodedExtensionLength);
            }
            if(result != 0) {
                throw new Asn1Exception(result);
            }

            byte[] retArray = new byte[encodedExtensionLength[0]];
            System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
            return retArray;
        } finally {
            freeLibraryTime(pBlockDate);
            freeLibraryTime(pUnblockDate);
        }
    }

    /**
     * The first buffer is three bytes larger than the CRL number, so a 5-byte number starts with
     * an 8-byte buffer. The output is trimmed to the reported length like the other encoders.
     */
    public static byte[] encodeExtensionDeltaCrlIndicator(byte[] baseCrlNumber) throws Asn1Exception {
        int[] encodedExtensionLength = new int[]{baseCrlNumber.length + 3};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        int result = dll_EncodeExtensionDeltaCrlIndicator(baseCrlNumber, baseCrlNumber.length,
                encodedExtension, encodedExtensionLength);
        if(result == 0x31) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionDeltaCrlIndicator(baseCrlNumber, baseCrlNumber.length,
                    encodedExtension, encodedExtensionLength);
        }
        if(result != 0){
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    public static byte[] decodeExtensionDeltaCrlIndicator(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        // A 15-byte buffer is tried first, and longer numbers go through the retry. The returned
        // copy holds only the reported bytes, so a short number carries no trailing zeros from the
        // buffer.
        int[] baseCrlNumberLength = new int[]{15};
        byte[] baseCrlNumber = new byte[baseCrlNumberLength[0]];
        int result = dll_DecodeExtensionDeltaCrlIndicator(encodedExtension, encodedExtension.length,
                baseCrlNumber, baseCrlNumberLength);
        if(result == 0x31) {
            baseCrlNumber = new byte[baseCrlNumberLength[0]];
            result = dll_DecodeExtensionDeltaCrlIndicator(encodedExtension, encodedExtension.length,
                    baseCrlNumber, baseCrlNumberLength);
        }
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[baseCrlNumberLength[0]];
        System.arraycopy(baseCrlNumber, 0, retArray, 0, baseCrlNumberLength[0]);
        return retArray;
    }

    /**
     * Creates a native CRL and returns its handle from the one-element array. Nothing in this
     * class releases it except freeX509Crl.
     */
    public static long createX509Crl() throws Asn1Exception {
        long[] crl = new long[1];
        int result = dll_CreateX509Crl(crl);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return crl[0];
    }

    /**
     * Releases a handle from createX509Crl or decodeX509Crl. No status is examined and no
     * exception is declared, so a failed release is not reported.
     */
    public static void freeX509Crl(long crl){
        dll_FreeX509Crl(crl);
    }

    /**
     * Parses the encoded CRL bytes into a new native handle, which is released with freeX509Crl in
     * the same way as one from createX509Crl.
     */
    public static long decodeX509Crl(byte[] encodedCrl) throws Asn1Exception {
        if(encodedCrl == null) {
            throw new IllegalArgumentException("encodedCrl");
        }
        long[] crl = new long[1];
        int result = dll_DecodeX509Crl(encodedCrl, encodedCrl.length, crl);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return crl[0];
    }

    /**
     * Sizing call with a null buffer, then a fill call into an array of exactly that size. The
     * array is returned without trimming, so its length is the size from the first call.
     */
    public static byte[] encodeX509Crl(long crl) throws Asn1Exception {
        if(crl == 0) {
            throw new IllegalArgumentException("crl");
        }
        int[] encodedCrlLength = new int[1];
        int result = dll_EncodeX509Crl(crl, null, encodedCrlLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] encodedCrl = new byte[encodedCrlLength[0]];
        result = dll_EncodeX509Crl(crl, encodedCrl, encodedCrlLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return encodedCrl;
    }

    /**
     * Same two-pass scheme as encodeX509Crl: the first call sizes the output and the second fills
     * an array of exactly that size.
     */
    public static byte[] getX509CrlToBeSignedPart(long crl) throws Asn1Exception {
        if(crl == 0) {
            throw new IllegalArgumentException("crl");
        }
        int[] tbsLength = new int[1];
        int result = dll_GetX509CrlToBeSignedPart(crl, null, tbsLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] tbs = new byte[tbsLength[0]];
        result = dll_GetX509CrlToBeSignedPart(crl, tbs, tbsLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return tbs;
    }

    /**
     * Looks up an entry by issuer handle and serial number, all three inputs checked first. Status
     * 322 becomes a return value of -1 instead of an exception, so callers test for -1; any other
     * failure throws.
     */
    public static int findX509CrlFind(long crl, long issuer, byte[] serialNumber) throws Asn1Exception {
        if(crl == 0) {
            throw new IllegalArgumentException("crl");
        }
        if(issuer == 0) {
            throw new IllegalArgumentException("issuer");
        }
        if(serialNumber == null) {
            throw new IllegalArgumentException("serialNumber");
        }

        int[] index = new int[1];
        int result = dll_FindX509CrlFind(crl, issuer, serialNumber, serialNumber.length, index);
        // 322: no matching entry in the CRL
        if(result == 322) {
            return -1;
        }
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return index[0];
    }

    /**
     * Reads the version into a one-element array and returns it as the native call reports it,
     * with no mapping on this side.
     */
    public static int getX509CrlVersion(long crl) throws Asn1Exception {
        if(crl == 0) {
            throw new IllegalArgumentException("crl");
        }
        int[] version = new int[]{0};
        int result = dll_GetX509CrlVersion(crl, version);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
        return version[0];
    }

    /**
     * Passes version through unchanged; any value the native call rejects shows up only as
     * Asn1Exception.
     */
    public static void setX509CrlVersion(long crl, int version) throws Asn1Exception {
        if(crl == 0) {
            throw new IllegalArgumentException("crl");
        }
        int result = dll_SetX509CrlVersion(crl, version);
        if(result != 0) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Fetches two outputs in two passes. Both lengths are queried with null buffers, then both
     * arrays are allocated and filled. The combo holds the OID bytes first and the encoded
     * parameters second, and either may be empty when its reported length is zero.
     */
    public static DoubleObjectCombo getX509CrlSignatureAlgorithmOidAndParameters(long crl) throws Asn1Exception {
        if(crl == 0) {
            throw new IllegalArgumentException("crl");
        }
        int[] signatureAlgorithmOidLength = new int[]{0};
        int[] encodedParametersLength = new int[]{0};
        int result = dll_GetX509CrlSignatureAlgorithmOidAndParameters(crl, null, signatureAlgorithmOidLength,
                null, encodedParametersLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];
        result = dll_GetX509CrlSignatureAlgorithmOidAndParameters(crl, signatureAlgorithmOid, signatureAlgorithmOidLength,
                encodedParameters, encodedParametersLength);
        if(result != 0) {
            throw new Asn1Exception(result);
        }

        return new DoubleObjectCombo(signatureAlgorithmOid, encodedParameters);
    }
}
