package ru.galtelin.x509.asn1pars;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.extensions.ExtendedResultCode;
import ru.galtelin.x509.extensions.OcspCheckFileExtResult;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.StoreCertificates;
import ru.galtelin.x509.rsaattributes.ConfirmationType;

/**
 * Wrapper over the native ASN.1 library. Native objects are held as long handles, where 0 means no
 * object. Results come back through one-element arrays that the native call fills in. Every call
 * returns a code, and anything other than ERR_OK becomes an Asn1Exception.
 */
public class Asn1pars {

    // extensions -----------------------------------------------------------------------------------------------------

    /**
     * Encodes extension "Delta CRL indicator".
     *
     * @param baseCrlNumber value of extension "Delta CRL indicator" (equals CRL number of full CRL).
     * @return encoded extension.
     * @throws Asn1Exception
     */
    public static byte[] encodeExtensionDeltaCrlIndicator(byte[] baseCrlNumber) throws Asn1Exception {
        // The length cell is both input and output: it carries the buffer size in and the written
        // or required size out. The first buffer is a guess of the input length plus 3, so a
        // 5-byte CRL number starts with an 8-byte buffer.
        int[] encodedExtensionLength = new int[1];
        encodedExtensionLength[0] = baseCrlNumber.length + 3;
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        int result = dll_EncodeExtensionDeltaCrlIndicator(baseCrlNumber, baseCrlNumber.length,
                encodedExtension, encodedExtensionLength);

        // On ERR_MORE_DATA the length cell holds the required size, so the buffer is reallocated
        // and the call is repeated once. A second ERR_MORE_DATA falls through to the exception
        // below.
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionDeltaCrlIndicator(baseCrlNumber, baseCrlNumber.length,
                    encodedExtension, encodedExtensionLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // The buffer may be larger than what was written, so only the reported number of bytes is
        // returned.
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    /**
     * Decodes extension "Delta CRL indicator".
     *
     * @param encodedExtension encoded extension.
     * @return value of extension "Delta CRL indicator" (equals CRL number of full CRL).
     * @throws Asn1Exception
     * @throws IllegalArgumentException encodedExtension == null.
     */
    public static byte[] decodeExtensionDeltaCrlIndicator(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        int[] baseCrlNumberLength = new int[1];
        // Initial guess of 15 bytes for the CRL number. Longer values go through the ERR_MORE_DATA
        // retry below.
        baseCrlNumberLength[0] = 15;
        byte[] baseCrlNumber = new byte[baseCrlNumberLength[0]];
        int result = dll_DecodeExtensionDeltaCrlIndicator(encodedExtension, encodedExtension.length, baseCrlNumber, baseCrlNumberLength);

        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            baseCrlNumber = new byte[baseCrlNumberLength[0]]; //create a new one with a larger length
            result = dll_DecodeExtensionDeltaCrlIndicator(encodedExtension, encodedExtension.length, baseCrlNumber, baseCrlNumberLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte[baseCrlNumberLength[0]];
        System.arraycopy(baseCrlNumber, 0, retArray, 0, baseCrlNumberLength[0]);
        return retArray;
    }

    /**
     * Decodes extension "Owner information".
     *
     * @param encodedExtension encoded extension.
     * @return owner information.
     * @throws Asn1Exception
     * @throws IllegalArgumentException encodedExtension == null.
     */
    public static long decodeExtensionOwnerInformation(byte[] encodedExtension) throws Asn1Exception {

        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        long[] ownerInformation = new long[1];
        ownerInformation[0] = 0L;
        int result = dll_DecodeExtensionOwnerInformation(encodedExtension, encodedExtension.length, ownerInformation);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return ownerInformation[0];
    }

    /**
     * Encodes extension "Owner information".
     *
     * @param ownerInformation owner information.
     * @return encoded extension.
     * @throws Asn1Exception
     * @throws IllegalArgumentException ownerInformation == 0.
     */
    public static byte[] encodeExtensionOwnerInformation(long ownerInformation) throws Asn1Exception {
        // Zero is rejected before any native call is made.
        if (ownerInformation == 0) {
            throw new IllegalArgumentException("ownerInformation");
        }

        int[] encodedExtensionLength = new int[1];
        encodedExtensionLength[0] = 0;

        // First pass with a null buffer only asks for the encoded length.
        int result = dll_EncodeExtensionOwnerInformation(ownerInformation, null, encodedExtensionLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The buffer is sized exactly from the first pass, so the result is returned without
        // trimming.
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        result = dll_EncodeExtensionOwnerInformation(ownerInformation, encodedExtension, encodedExtensionLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }


        return encodedExtension;
    }

    /**
     * Decodes extension "OCSP Check File Ext Results".
     *
     * @param encodedExtension encoded extension.
     * @return extension structure.
     * @throws Asn1Exception
     * @throws IllegalArgumentException encodedExtension == null.
     */
    public static long decodeExtensionOcspCheckFileExtResults(byte[] encodedExtension) throws Asn1Exception {

        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        long[] checkFileResults = new long[1];
        checkFileResults[0] = 0L;
        int result = dll_DecodeExtensionOcspCheckFileExtResults(encodedExtension, encodedExtension.length, checkFileResults);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return checkFileResults[0];
    }

    /**
     * Encodes extension "OCSP Check File Ext Results".
     *
     * @param checkFileResults extension structure.
     * @return encoded extension.
     * @throws Asn1Exception
     * @throws IllegalArgumentException checkFileResults == 0.
     */
    public static byte[] encodeExtensionOcspCheckFileExtResults(long checkFileResults) throws Asn1Exception {
        if (checkFileResults == 0) {
            throw new IllegalArgumentException("checkFileResults");
        }

        int[] encodedExtensionLength = new int[1];
        // Initial guess of 10000 bytes. A larger encoding goes through the ERR_MORE_DATA retry.
        encodedExtensionLength[0] = 10000;
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int result = dll_EncodeExtensionOcspCheckFileExtResults(checkFileResults, encodedExtension, encodedExtensionLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspCheckFileExtResults(checkFileResults, encodedExtension, encodedExtensionLength);

        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;

    }

    /**
     * Creates extension "OCSP Check File Ext Results".
     *
     * @return extension structure.
     * @throws Asn1Exception
     */
    public static long createExtensionOcspCheckFileExtResults() throws Asn1Exception {
        // Returns a native handle owned by the caller, which must release it with
        // freeExtensionOcspCheckFileExtResults.
        long[] checkFileResults = new long[1];
        checkFileResults[0] = 0L;
        int result = dll_CreateExtensionOcspCheckFileExtResults(checkFileResults);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return checkFileResults[0];
    }

    /**
     * Frees extension "OCSP Check File Ext Results". Does nothing if checkFileResults == 0.
     *
     * @param checkFileResults extension structure.
     * @throws Asn1Exception
     */
    public static void freeExtensionOcspCheckFileExtResults(long checkFileResults) throws Asn1Exception {
        // Zero is a no-op, so a handle that was never created can be passed in without a check.
        if (checkFileResults == 0) {
            return;
        }
        int result = dll_FreeExtensionOcspCheckFileExtResults(checkFileResults);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Gets count of check results in extension "OCSP Check File Ext Results".
     *
     * @param checkFileResults extension structure.
     * @return count of check results in extension.
     * @throws Asn1Exception
     * @throws IllegalArgumentException checkFileResults == 0.
     */
    public static int getExtensionOcspCheckFileExtResultsCount(long checkFileResults) throws Asn1Exception {
        if (checkFileResults == 0) {
            throw new IllegalArgumentException("checkFileResults");
        }

        int[] certificateCount = new int[1];
        certificateCount[0] = 0;

        int result = dll_GetExtensionOcspCheckFileExtResultsCount(checkFileResults, certificateCount);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return certificateCount[0];

    }

    /**
     * Gets check result (by index) in extension "OCSP Check File Ext Results".
     *
     * @param checkFileResults extension structure.
     * @param resultIndex      result index.
     * @return check result.
     * @throws Asn1Exception
     * @throws UnsupportedEncodingException
     * @throws IllegalArgumentException     checkFileResults == 0.
     */
    public static OcspCheckFileExtResult getExtensionOcspCheckFileExtResults(long checkFileResults, int resultIndex)
            throws Asn1Exception, UnsupportedEncodingException {
        if (checkFileResults == 0) {
            throw new IllegalArgumentException("checkFileResults");
        }

        // Each one-element array is an out cell that the native call fills for the selected result
        // index.
        int[] result = new int[1];
        result[0] = 0;
        int[] resultDescriptionLength = new int[1];
        // Initial guess of 500 bytes for the description. A longer text goes through the
        // ERR_MORE_DATA retry.
        resultDescriptionLength[0] = 500;
        byte[] resultDescription = new byte[resultDescriptionLength[0]];
        int[] visualizationType = new int[1];
        visualizationType[0] = 0;
        long[] signerCertificateChain = new long[1];
        signerCertificateChain[0] = 0L;
        long[] subjectAlternativeNames = new long[1];
        subjectAlternativeNames[0] = 0L;

        // Declared outside the try so the finally block can free it. It stays 0L if
        // createLibraryTime throws.
        long time = 0L;
        try {
            time = createLibraryTime();
            int res = dll_GetExtensionOcspCheckFileExtResults(checkFileResults, resultIndex, result, resultDescription,
                    resultDescriptionLength, visualizationType, time, signerCertificateChain, subjectAlternativeNames);

            if (res == Asn1ParserError.ERR_MORE_DATA.value()) {
                resultDescription = new byte[resultDescriptionLength[0]];
                res = dll_GetExtensionOcspCheckFileExtResults(checkFileResults, resultIndex, result, resultDescription, resultDescriptionLength,
                        visualizationType, time, signerCertificateChain, subjectAlternativeNames);
            }

            if (res != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(res);
            }

            // Only the reported number of bytes is decoded as UTF-8, not the whole buffer.
            String description = new String(resultDescription, 0, resultDescriptionLength[0], "UTF-8");

            // A zero handle for the chain or the alternative names yields an empty container
            // instead of one wrapping handle 0.
            return new OcspCheckFileExtResult(CheckFileResult.lookup(result[0]),
                    description,
                    ConfirmationType.lookup(visualizationType[0]),
                    Asn1pars.getLibraryTime(time),
                    signerCertificateChain[0] == 0L ? new StoreCertificates() : new StoreCertificates(signerCertificateChain[0]),
                    subjectAlternativeNames[0] == 0L ? new GeneralNames() : new GeneralNames(subjectAlternativeNames[0])
            );
        } finally {
            freeLibraryTime(time);
        }
    }

    /**
     * Adds check result in extension "OCSP Check File Ext Results".
     *
     * @param checkFileResults         extension structure.
     * @param ocspCheckFileExtResult   check result.
     * @throws Asn1Exception
     * @throws UnsupportedEncodingException
     * @throws IllegalArgumentException     checkFileResults == 0.
     */
    public static void addExtensionOcspCheckFileExtResults(long checkFileResults, OcspCheckFileExtResult ocspCheckFileExtResult)
            throws Asn1Exception, UnsupportedEncodingException {
        if (checkFileResults == 0L) {
            throw new IllegalArgumentException("checkFileResults");
        }

        byte[] resultDescriptionBytes = ocspCheckFileExtResult.getResultDescription().getBytes("UTF-8");
        // The time object is created before the try, so the finally block only runs once it
        // exists.
        long signTime = setLibraryTime(ocspCheckFileExtResult.getSignTime());

        try {
            int res = dll_AddExtensionOcspCheckFileExtResults(checkFileResults,
                    ocspCheckFileExtResult.getResult().value(),
                    resultDescriptionBytes,
                    resultDescriptionBytes.length,
                    ocspCheckFileExtResult.getVisualization().value(),
                    signTime,
                    ocspCheckFileExtResult.getSignerCertificateChain().createAsn1Object(),
                    ocspCheckFileExtResult.getSubjectAlternativeNames().createAsn1Object());
            if (res != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(res);
            }
        } finally {
            freeLibraryTime(signTime);
        }
    }

    /**
     * Removes check result (by index) in extension "OCSP Check File Ext Results".
     *
     * @param checkFileResults extension structure.
     * @param resultIndex      result index.
     * @throws Asn1Exception
     * @throws IllegalArgumentException checkFileResults = 0
     */
    public static void removeExtensionOcspCheckFileExtResults(long checkFileResults, int resultIndex) throws Asn1Exception {
        if (checkFileResults == 0L) {
            throw new IllegalArgumentException("checkFileResults");
        }

        int result = dll_RemoveExtensionOcspCheckFileExtResults(checkFileResults, resultIndex);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Decodes extension "extended result".
     *
     * @param encodedExtension encoded extension.
     * @return extension structure.
     * @throws Asn1Exception
     */
    public static ExtendedResultCodeInfo decodeExtensionExtendedResult(byte[] encodedExtension) throws Asn1Exception {
        int[] extendedResultCode = new int[1];
        extendedResultCode[0] = 0;
        int[] extendedResultDescriptionLength = new int[1];
        // Initial guess of 30 bytes for the description. A longer text goes through the
        // ERR_MORE_DATA retry.
        extendedResultDescriptionLength[0] = 30;
        byte[] extendedResultDescription = new byte[extendedResultDescriptionLength[0]];


        int result = dll_DecodeExtensionExtendedResult(encodedExtension, encodedExtension.length, extendedResultCode, extendedResultDescription, extendedResultDescriptionLength);

        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            extendedResultDescription = new byte[extendedResultDescriptionLength[0]];
            result = dll_DecodeExtensionExtendedResult(encodedExtension, encodedExtension.length, extendedResultCode, extendedResultDescription, extendedResultDescriptionLength);

        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        String description = "";

        // A zero reported length yields an empty description without decoding.
        if (extendedResultDescriptionLength[0] > 0) {
            try {
                description = new String(extendedResultDescription, 0, extendedResultDescriptionLength[0], "UTF-8");
            } catch (UnsupportedEncodingException ueEx) {
                // An encoding failure is reported as ERR_CONVERT, so callers see only
                // Asn1Exception.
                throw new Asn1Exception(Asn1ParserError.ERR_CONVERT.value(), ueEx.getMessage());
            }
        }
        return new ExtendedResultCodeInfo(ExtendedResultCode.get(extendedResultCode[0]), description);
    }

    /**
     * Encodes extension "extended result".
     *
     * @param ercInfo extended result.
     * @return encoded extension.
     * @throws Asn1Exception
     */
    public static byte[] encodeExtensionExtendedResult(ExtendedResultCodeInfo ercInfo) throws Asn1Exception {
        return Asn1pars.encodeExtensionExtendedResult(ercInfo.getExtendedResultCode(), ercInfo.getDescription());
    }

    /**
     * Encodes extension "extended result".
     *
     * @param extendedResultCode        result code.
     * @param extendedResultDescription result description.
     * @return encoded extension.
     * @throws Asn1Exception
     */
    public static byte[] encodeExtensionExtendedResult(
            ExtendedResultCode extendedResultCode,
            String extendedResultDescription
    ) throws Asn1Exception {
        int[] encodedExtensionLength = new int[1];
        encodedExtensionLength[0] = 100;
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        byte[] extendedResultDescriptionBytes;
        int extendedResultDescriptionLength;

        // A null description and an empty one are both passed as a null array with length 0, so
        // they encode the same way.
        if (extendedResultDescription == null || extendedResultDescription.length() == 0) {
            extendedResultDescriptionBytes = null;
            extendedResultDescriptionLength = 0;
        } else {
            try {
                extendedResultDescriptionBytes = extendedResultDescription.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ex) {
                throw new Asn1Exception(Asn1ParserError.ERR_CONVERT.value(), ex.getMessage());
            }
            extendedResultDescriptionLength = extendedResultDescriptionBytes.length;
        }

        int result = dll_EncodeExtensionExtendedResult(
                extendedResultCode.getValue(),
                extendedResultDescriptionBytes,
                extendedResultDescriptionLength,
                encodedExtension,
                encodedExtensionLength
        );

        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionExtendedResult(
                    extendedResultCode.getValue(),
                    extendedResultDescriptionBytes,
                    extendedResultDescriptionLength,
                    encodedExtension,
                    encodedExtensionLength
            );
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    /**
     * Decodes extension "OCSP check time 2" into its type and time. The library time object is
     * always freed, including when decoding fails.
     */
    public static OcspCheckTime2 decodeExtensionOcspCheckTime2(byte[] encodedExtension) throws Asn1Exception {
        int[] checkTimeType = new int[1];
        checkTimeType[0] = 0;

        long checkTime = 0L;
        try {
            // Created inside the try so the finally block frees it even when the native decode
            // fails.
            checkTime = createLibraryTime();
            int result = dll_DecodeExtensionOcspCheckTime2(encodedExtension, encodedExtension.length, checkTimeType, checkTime);

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }

            OcspCheckTime2 ct2 = new OcspCheckTime2();
            ct2.setOcspCheckTimeType(OcspCheckTimeType.lookup(checkTimeType[0]));
            ct2.setCertainTime(getLibraryTime(checkTime));

            return ct2;
        } finally {
            freeLibraryTime(checkTime);
        }
    }

    /**
     * Encodes extension "OCSP check time 2" from a type and a time. The library time object is
     * freed on every path.
     */
    public static byte[] encodeExtensionOcspCheckTime2(
            OcspCheckTimeType checkTimeType,
            Calendar checkTime
    ) throws Asn1Exception {
        int[] encodedExtensionLength = new int[1];
        // Initial guess of 22 bytes. A larger encoding goes through the ERR_MORE_DATA retry.
        encodedExtensionLength[0] = 22;
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        long time = 0L;

        try {
            time = setLibraryTime(checkTime);

            int result = dll_EncodeExtensionOcspCheckTime2(
                    checkTimeType.value(),
                    time,
                    encodedExtension,
                    encodedExtensionLength
            );

            if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
                encodedExtension = new byte[encodedExtensionLength[0]];
                result = dll_EncodeExtensionOcspCheckTime2(
                        checkTimeType.value(),
                        time,
                        encodedExtension,
                        encodedExtensionLength
                );
            }

            if (result != Asn1ParserError.ERR_OK.value())
                throw new Asn1Exception(result);

            byte[] retArray = new byte[encodedExtensionLength[0]];
            System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
            return retArray;
        } finally {
            freeLibraryTime(time);
        }
    }

    // -= Работа с CRL =-

    public static long createX509Crl() throws Asn1Exception {
        // Returns a native CRL handle owned by the caller, which must release it with freeX509Crl.
        long[] crl = new long[1];

        int result = dll_CreateX509Crl(crl);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return crl[0];
    }

    /**
     * Any result code from the native call is not checked here.
     */
    public static void freeX509Crl(long crl) {
        dll_FreeX509Crl(crl);
    }

    public static long decodeX509Crl(byte[] encodedCrl) throws Asn1Exception {
        if (encodedCrl == null)
            throw new IllegalArgumentException("encodedCrl");

        long[] crl = new long[1];
        // The returned handle is a new native CRL and must be released with freeX509Crl.
        int result = dll_DecodeX509Crl(encodedCrl, encodedCrl.length, crl);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return crl[0];
    }

    public static byte[] encodeX509Crl(long crl) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        int[] encodedCrlLength = new int[1];
        // First pass with a null buffer only asks for the length. The second pass fills an exactly
        // sized buffer.
        int result = dll_EncodeX509Crl(crl, null, encodedCrlLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] encodedCrl = new byte[encodedCrlLength[0]];
        result = dll_EncodeX509Crl(crl, encodedCrl, encodedCrlLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return encodedCrl;
    }

    public static byte[] getX509CrlToBeSignedPart(long crl) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        // Same two-pass pattern: query the length with a null buffer, then fill an exactly sized
        // array.
        int[] tbsLength = new int[1];
        int result = dll_GetX509CrlToBeSignedPart(crl, null, tbsLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] tbs = new byte[tbsLength[0]];
        result = dll_GetX509CrlToBeSignedPart(crl, tbs, tbsLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return tbs;
    }

    /**
     * Returns the index of the entry matching issuer and serial number, or -1 when the CRL has
     * none.
     */
    public static int findX509CrlFind(long crl, long issuer, byte[] serialNumber) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        if (issuer == 0L)
            throw new IllegalArgumentException("issuer");

        if (serialNumber == null)
            throw new IllegalArgumentException("serialNumber");

        int[] index = new int[1];
        int result = dll_FindX509CrlFind(crl, issuer, serialNumber, serialNumber.length, index);
        // Not found is an expected outcome, so it maps to -1 instead of an exception.
        if (result == Asn1ParserError.ERR_NOT_FOUND.value())
            return -1;
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return index[0];
    }

    public static int getX509CrlVersion(long crl) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        int[] version = new int[1];
        version[0] = 0;
        int result = dll_GetX509CrlVersion(crl, version);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return version[0];
    }

    public static void setX509CrlVersion(long crl, int version) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        int result = dll_SetX509CrlVersion(crl, version);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static DoubleObjectCombo getX509CrlSignatureAlgorithmOidAndParameters(long crl) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        // Both lengths are queried in one call with null buffers, then both arrays are filled in a
        // second call.
        int[] signatureAlgorithmOidLength = new int[1];
        signatureAlgorithmOidLength[0] = 0;

        int[] encodedParametersLength = new int[1];
        encodedParametersLength[0] = 0;

        // получаем длины
        int result = dll_GetX509CrlSignatureAlgorithmOidAndParameters(
                crl,
                null, signatureAlgorithmOidLength,
                null, encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        // получаем значения
        result = dll_GetX509CrlSignatureAlgorithmOidAndParameters(
                crl,
                signatureAlgorithmOid, signatureAlgorithmOidLength,
                encodedParameters, encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // Object1 is the algorithm OID and Object2 the encoded parameters.
        // setX509CrlSignatureAlgorithmOidAndParameters reads them in the same order.
        return new DoubleObjectCombo(signatureAlgorithmOid, encodedParameters);
    }

    public static void setX509CrlSignatureAlgorithmOidAndParameters(long crl, DoubleObjectCombo params) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        if (params == null)
            throw new IllegalArgumentException("params");

        // Absent parameters are passed as null with length 0.
        int encodedParametersLength = params.getObject2() == null ?
                0 :
                ((byte[]) (byte[]) params.getObject2()).length;

        // Both objects are cast to byte[], so any other type throws ClassCastException. No length
        // is passed for the OID.
        int result = dll_SetX509CrlSignatureAlgorithmOidAndParameters(
                crl,
                (byte[])params.getObject1(),
                (byte[])params.getObject2(),
                encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static byte[] getX509CrlSignature(long crl) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        int[] signatureLength = new int[1];
        signatureLength[0] = 0;
        // First pass with a null buffer only asks for the signature length.
        int result = dll_GetX509CrlSignature(crl, null, signatureLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] signature = new byte[signatureLength[0]];
        result = dll_GetX509CrlSignature(crl, signature, signatureLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return signature;
    }

    public static void setX509CrlSignature(long crl, byte[] signature) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl = null");

        if (signature == null)
            throw new IllegalArgumentException("signature = null");

        int result = dll_SetX509CrlSignature(crl, signature, signature.length);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static long getX509CrlIssuer(long crl) throws Asn1Exception {
        if (crl == 0L)
            throw new IllegalArgumentException("crl");

        long[] issuer = new long[1];
        issuer[0] = 0L;
        // The issuer comes back as a native handle in the out cell.
        int result = dll_GetX509CrlIssuer(crl, issuer);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return issuer[0];
    }
}
