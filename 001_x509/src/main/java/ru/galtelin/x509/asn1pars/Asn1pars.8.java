package ru.galtelin.x509.asn1pars;
import ru.galtelin.x509.Cms.CertificateType;
import ru.galtelin.x509.Cms.CrlType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Static wrappers over native CMS and X.509 functions. Native objects are passed as long handles,
 * and 0 stands for "no object", which is why the messages say "= null". Every native status other
 * than ERR_OK is turned into an Asn1Exception carrying that code.
 */
public class Asn1pars {

    /**
     * Sets the content type OID of the signed data. A null OID is rejected, and the OID bytes go
     * to the native side unchanged.
     */
    public static void setCmsSignedDataContentTypeOid(long signedData, byte[] dataTypeOid) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        if (dataTypeOid == null) {
            throw new IllegalArgumentException("dataTypeOid");
        }

        int result = Asn1pars.dll_SetCmsSignedDataContentTypeOid(signedData, dataTypeOid);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Uses a two-pass size query. The first call with a null buffer only reports the content
     * length, and the second fills an array of exactly that size. Example: a 1234-byte content
     * gives contentLength[0] = 1234, then new byte[1234].
     */
    public static byte[] getCmsSignedDataContent(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        // A one-element array serves as an out-parameter, since the native side cannot write to a
        // Java int directly.
        int[] contentLength = {0};
        int result = Asn1pars.dll_GetCmsSignedDataContent(signedData, null, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A length of 0 yields an empty array, which is still passed to the second call.
        byte[] content = new byte[contentLength[0]];
        result = Asn1pars.dll_GetCmsSignedDataContent(signedData, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return content;
    }

    public static void setCmsSignedDataContent(long signedData, byte[] content) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        // Null content is allowed and is sent as length 0, unlike most setters here, which reject
        // null arrays.
        final int contentLength = content == null ? 0 : content.length;

        int result = Asn1pars.dll_SetCmsSignedDataContent(signedData, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static int getCmsSignedDataCertificatesCount(long signedData) throws Asn1Exception {
        int[] certificatesCount = {0};
        int result = Asn1pars.dll_GetCmsSignedDataCertificatesCount(signedData, certificatesCount);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return certificatesCount[0];
    }

    public static CmsCertificateInfo getCmsSignedDataEncodedCertificate(long signedData, int certificateIndex) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int[] encodedCertificateLength = {0}, certificateType = {0};
        // First pass: the certificate type and the encoded length are reported, and no bytes are
        // written.
        int result = Asn1pars.dll_GetCmsSignedDataEncodedCertificate(signedData, certificateIndex, certificateType, null, encodedCertificateLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedCertificate = new byte[encodedCertificateLength[0]];
        result = Asn1pars.dll_GetCmsSignedDataEncodedCertificate(signedData, certificateIndex, certificateType, encodedCertificate, encodedCertificateLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The numeric type from the native side is mapped back through CertificateType.lookup.
        return new CmsCertificateInfo(CertificateType.lookup(certificateType[0]), encodedCertificate);
    }

    /**
     * Adds one encoded certificate of the given type. A null encoding is rejected before the
     * native call.
     */
    public static void addCmsSignedDataEncodedCertificate(long signedData, CertificateType certificateType, byte[] encodedCertificate) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        if (encodedCertificate == null) {
            throw new IllegalArgumentException("encodedCertificate");
        }

        // The enum's numeric value is sent, so certificateType must be non-null or this line
        // throws before the native call.
        int result = Asn1pars.dll_AddCmsSignedDataEncodedCertificate(signedData, certificateType.value(), encodedCertificate, encodedCertificate.length);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Removes every certificate from the signed data in one call.
     */
    public static void removeCmsSignedDataCertificates(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData = null");
        }

        int result = Asn1pars.dll_RemoveCmsSignedDataCertificates(signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static int getCmsSignedDataCrlsCount(long signedData) throws Asn1Exception {
        int[] crlsCount = {0};
        int result = Asn1pars.dll_GetCmsSignedDataCrlsCount(signedData, crlsCount);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return crlsCount[0];
    }

    public static CmsCrlInfo getCmsSignedDataEncodedCrl(long signedData, int crlIndex) throws Asn1Exception {
        int[] encodedCrlLength = {0}, crlType = {0};
        // First pass reports the CRL type and encoded length only.
        int result = Asn1pars.dll_GetCmsSignedDataEncodedCrl(signedData, crlIndex, crlType, null, encodedCrlLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedCrl = new byte[encodedCrlLength[0]];
        result = Asn1pars.dll_GetCmsSignedDataEncodedCrl(signedData, crlIndex, crlType, encodedCrl, encodedCrlLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The numeric type is mapped back through CrlType.lookup.
        return new CmsCrlInfo(CrlType.lookup(crlType[0]), encodedCrl);
    }

    public static void addCmsSignedDataEncodedCrl(long signedData, CrlType crlType, byte[] encodedCrl) throws Asn1Exception {
        if (encodedCrl == null) {
            if (signedData == 0) {
                throw new IllegalArgumentException("signedData");
            } else {
                throw new IllegalArgumentException("encodedCrl");
            }
        }

        // The enum's numeric value is sent, so crlType must be non-null.
        int result = Asn1pars.dll_AddCmsSignedDataEncodedCrl(signedData, crlType.value(), encodedCrl, encodedCrl.length);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Removes every CRL from the signed data in one call.
     */
    public static void removeCmsSignedDataCrls(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int result = Asn1pars.dll_RemoveCmsSignedDataCrls(signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Creates a standalone native signer info and returns its handle, written by the native side
     * into signerInfo[0].
     */
    public static long createCmsSignerInfo() throws Asn1Exception {
        long[] signerInfo = {0};
        int result = Asn1pars.dll_CreateCmsSignerInfo(signerInfo);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signerInfo[0];
    }

    /**
     * Rejects a zero handle. The native free returns no status, so nothing is checked afterwards.
     */
    public static void freeCmsSignerInfo(long signerInfo) {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        Asn1pars.dll_FreeCmsSignerInfo(signerInfo);
    }

    /**
     * Removes all signer infos from the signed data in one native call.
     */
    public static void clearCmsSignedDataSignerInfos(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData = null");
        }

        int result = Asn1pars.dll_ClearCmsSignedDataSignerInfos(signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Removes one signer info by index. The index is not checked on the Java side.
     */
    public static void deleteCmsSignedDataSignerInfo(long signedData, int signerInfoIndex) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData = null");
        }

        int result = Asn1pars.dll_DeleteCmsSignedDataSignerInfo(signedData, signerInfoIndex);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static int getCmsSignedDataSignerInfosCount(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData = null");
        }

        int[] signerInfosCount = {0};
        int result = Asn1pars.dll_GetCmsSignedDataSignerInfosCount(signedData, signerInfosCount);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signerInfosCount[0];
    }

    /**
     * Returns a handle to the signer info at signerInfoIndex. Range checking of the index is left
     * to the native side, whose error code surfaces as Asn1Exception.
     */
    public static long getCmsSignedDataSignerInfo(long signedData, int signerInfoIndex) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData = null");
        }

        long[] signerInfo = {0};
        int result = Asn1pars.dll_GetCmsSignedDataSignerInfo(signedData, signerInfoIndex, signerInfo);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signerInfo[0];
    }

    /**
     * Appends a new signer info to the signed data and returns its handle.
     */
    public static long addCmsSignedDataSignerInfo(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData = null");
        }

        long[] signerInfo = {0};
        int result = Asn1pars.dll_AddCmsSignedDataSignerInfo(signedData, signerInfo);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signerInfo[0];
    }

    /**
     * Reads the signer info version through an int out-parameter.
     */
    public static int getCmsSignerInfoVersion(long signerInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        int[] version = {0};
        int result = Asn1pars.dll_GetCmsSignerInfoVersion(signerInfo, version);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return version[0];
    }

    /**
     * Writes the version as given. Any range rule is enforced only by the native side.
     */
    public static void setCmsSignerInfoVersion(long signerInfo, int version) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        int result = Asn1pars.dll_SetCmsSignerInfoVersion(signerInfo, version);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the signer identifier through two passes: the first learns the issuer handle and the
     * byte lengths, and the second copies the bytes.
     */
    public static SignerInfoInfo getCmsSignerInfoSignerIdentifier(long signerInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        long[] issuer = {0};
        int[] serialNumberLength = {0};
        int[] subjectKeyIdentifierLength = {0};

        // First pass with null buffers only fills in the issuer handle and the two lengths.
        int result = Asn1pars.dll_GetCmsSignerInfoSignerIdentifier(signerInfo, issuer, null, serialNumberLength, null, subjectKeyIdentifierLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A missing identifier part reports length 0 and gets a null buffer rather than an empty
        // array, so the returned SignerInfoInfo holds null for whichever of serial number or
        // subject key identifier is absent.
        final byte[] serialNumber = serialNumberLength[0] > 0 ? new byte[serialNumberLength[0]] : null;
        final byte[] subjectKeyIdentifier = subjectKeyIdentifierLength[0] > 0 ? new byte[subjectKeyIdentifierLength[0]] : null;

        // The second pass fills the buffers sized by the first. A null buffer is passed again for
        // any part whose length was 0.
        result = dll_GetCmsSignerInfoSignerIdentifier(signerInfo, issuer, serialNumber, serialNumberLength, subjectKeyIdentifier, subjectKeyIdentifierLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new SignerInfoInfo(issuer[0], serialNumber, subjectKeyIdentifier);
    }

    /**
     * Sets the identifier in issuer-and-serial-number form. serialNumber must be non-null. issuer
     * is converted into a temporary native name.
     */
    public static void setCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(long signerInfo, X509Name issuer, byte[] serialNumber) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo");
        }

        if (serialNumber == null) {
            throw new IllegalArgumentException("serialNumber");
        }

        // The native name only lives for this call: it is filled from the Java X509Name, handed to
        // the setter, and always freed in the finally block, even when putToPtr or the setter
        // throws.
        long issuerPtr = createX509Name();
        final int result;
        try {
            issuer.putToPtr(issuerPtr);
            result = Asn1pars.dll_SetCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(signerInfo, issuerPtr, serialNumber, serialNumber.length);
        } finally {
            freeX509Name(issuerPtr);
        }

        // The result is checked only after the finally block, so the native name is already freed
        // when a non-OK code becomes an Asn1Exception.
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Sets the identifier in subject-key-identifier form. A null key identifier is rejected.
     */
    public static void setCmsSignerInfoSignerSubjectKeyIdentifier(long signerInfo, byte[] subjectKeyIdentifier) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        if (subjectKeyIdentifier == null) {
            throw new IllegalArgumentException("subjectKeyIdentifier = null");
        }

        final int result = dll_SetCmsSignerInfoSignerSubjectKeyIdentifier(signerInfo, subjectKeyIdentifier, subjectKeyIdentifier.length);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Two-pass read of the digest algorithm OID and its DER parameters. Both lengths come from the
     * first call.
     */
    public static AlgorithmOidAndParametersInfo getCmsSignerInfoDigestAlgorithmOidAndParameters(long signerInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        int[] digestAlgorithmOidLength = {0};
        int[] encodedParametersLength = {0};

        int result = Asn1pars.dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo, null, digestAlgorithmOidLength, null, encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // Unlike the signer identifier, a zero length still gives an empty array here, never null.
        // Absent parameters therefore come back as a zero-length encodedParameters.
        final byte[] digestAlgorithmOid = new byte[digestAlgorithmOidLength[0]];
        final byte[] encodedParameters = new byte[encodedParametersLength[0]];

        result = dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo, digestAlgorithmOid, digestAlgorithmOidLength, encodedParameters, encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(digestAlgorithmOid, encodedParameters);
    }

    public static void setCmsSignerInfoDigestAlgorithmOidAndParameters(long signerInfo, AlgorithmOidAndParametersInfo signerInfoAlgorithmOidAndParametersInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo");
        }

        if (signerInfoAlgorithmOidAndParametersInfo == null) {
            throw new IllegalArgumentException("signerInfoAlgorithmOidAndParametersInfo");
        }

        // Null encoded parameters are sent as length 0, so "no parameters" can be passed as null.
        // The algorithm OID is passed through unchecked.
        final int encodedParametersLength = signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters() == null ? 0 : signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters().length;
        final int result = dll_SetCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo, signerInfoAlgorithmOidAndParametersInfo.getAlgorithmOid(), signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters(), encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Same two-pass read as the digest algorithm, for the signature algorithm.
     */
    public static AlgorithmOidAndParametersInfo getCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        int[] signatureAlgorithmOidLength = {0};
        int[] encodedParametersLength = {0};

        int result = Asn1pars.dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo, null, signatureAlgorithmOidLength, null, encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A zero length gives empty arrays here, not null.
        final byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        final byte[] encodedParameters = new byte[encodedParametersLength[0]];

        result = dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo, signatureAlgorithmOid, signatureAlgorithmOidLength, encodedParameters, encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(signatureAlgorithmOid, encodedParameters);
    }

    public static void setCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerInfo, AlgorithmOidAndParametersInfo signerInfoAlgorithmOidAndParametersInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo");
        }

        if (signerInfoAlgorithmOidAndParametersInfo == null) {
            throw new IllegalArgumentException("signerInfoAlgorithmOidAndParametersInfo");
        }

        // Null encoded parameters are sent as length 0, as in the digest algorithm setter.
        final int encodedParametersLength = signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters() == null ? 0 : signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters().length;
        final int result = Asn1pars.dll_SetCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo, signerInfoAlgorithmOidAndParametersInfo.getAlgorithmOid(), signerInfoAlgorithmOidAndParametersInfo.getEncodedParameters(), encodedParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Two-pass read of the raw signature bytes.
     */
    public static byte[] getCmsSignerInfoSignature(long signerInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        int[] signatureLength = {0};
        int result = Asn1pars.dll_GetCmsSignerInfoSignature(signerInfo, null, signatureLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        final byte[] signature = new byte[signatureLength[0]];
        result = Asn1pars.dll_GetCmsSignerInfoSignature(signerInfo, signature, signatureLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signature;
    }

    /**
     * Replaces the signature with the given bytes. Null is rejected, but an empty array is passed
     * through with length 0.
     */
    public static void setCmsSignerInfoSignature(long signerInfo, byte[] signature) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo");
        }

        if (signature == null) {
            throw new IllegalArgumentException("signature");
        }

        final int result = Asn1pars.dll_SetCmsSignerInfoSignature(signerInfo, signature, signature.length);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the signed attributes in encoded form, sized by a first pass with a null buffer.
     */
    public static byte[] getCmsSignerInfoEncodedSignedAttributes(long signerInfo) throws Asn1Exception
    {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo");
        }

        int[] encodedAttributesLength = {0};
        int result = Asn1pars.dll_GetCmsSignerInfoEncodedSignedAttributes(signerInfo, null, encodedAttributesLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        final byte[] encodedAttributes = new byte[encodedAttributesLength[0]];
        result = Asn1pars.dll_GetCmsSignerInfoEncodedSignedAttributes(signerInfo, encodedAttributes, encodedAttributesLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedAttributes;
    }

    /**
     * Returns a native handle to the signed attributes rather than their bytes.
     */
    public static long getCmsSignerInfoSignedAttributes(long signerInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        long[] signedAttributes = {0};
        int result = Asn1pars.dll_GetCmsSignerInfoSignedAttributes(signerInfo, signedAttributes);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signedAttributes[0];
    }

    /**
     * Returns a native handle to the unsigned attributes.
     */
    public static long getCmsSignerInfoUnsignedAttributes(long signerInfo) throws Asn1Exception {
        if (signerInfo == 0) {
            throw new IllegalArgumentException("signerInfo = null");
        }

        long[] unsignedAttributes = {0};
        int result = Asn1pars.dll_GetCmsSignerInfoUnsignedAttributes(signerInfo, unsignedAttributes);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return unsignedAttributes[0];
    }

    /**
     * Creates an empty native GeneralNames and returns its handle.
     */
    public static long createX509GeneralNames() throws Asn1Exception
    {
        long[] names = {0};
        int result = dll_CreateX509GeneralNames(names);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return (names[0]);
    }

    public static void freeX509GeneralNames(long names) throws Asn1Exception
    {
        // A zero handle is reported as Asn1Exception with ERR_BAD_PARAM here, not as
        // IllegalArgumentException as elsewhere in this class.
        if (names == 0) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
        }

        // The native free returns no status to check.
        dll_FreeX509GeneralNames(names);
    }

    /**
     * Decodes DER GeneralNames into a new native object and returns its handle. Null input is
     * rejected before the native call.
     */
    public static long decodeX509GeneralNames(byte[] encodedGeneralNames) throws Asn1Exception
    {
        if (encodedGeneralNames == null) {
            throw new IllegalArgumentException("encodedGeneralNames = null");
        }

        long[] names = {0};
        int result = dll_DecodeX509GeneralNames(encodedGeneralNames, encodedGeneralNames.length, names);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return (names[0]);
    }

    /**
     * Two-pass encode: the first call reports the DER length, and the second writes the bytes into
     * an array of that size.
     */
    public static byte[] encodeX509GeneralNames(long names) throws Asn1Exception
    {
        if (names == 0) {
            throw new IllegalArgumentException("names");
        }

        int[] encodedGeneralNamesLength = {0};
        int result = dll_EncodeX509GeneralNames(names, null, encodedGeneralNamesLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        final byte[] encodedGeneralNames = new byte[encodedGeneralNamesLength[0]];
        result = dll_EncodeX509GeneralNames(names, encodedGeneralNames, encodedGeneralNamesLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedGeneralNames;
    }

    /**
     * Returns how many entries the native GeneralNames holds.
     */
    public static int getX509GeneralNameCount(long names) throws Asn1Exception
    {
        if (names == 0) {
            throw new IllegalArgumentException("names");
        }

        int[] generalNameCount = {0};
        int result = dll_GetX509GeneralNameCount(names, generalNameCount);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return (generalNameCount[0]);
    }

}
