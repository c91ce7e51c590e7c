/*
 * Declares Java signatures for native routines that read, query, encode and release ASN.1-based
 * structures, with no Java code running behind any of them. Values cross the boundary in three
 * forms: longs passed by value that Java cannot look inside, byte arrays whose contents the native
 * side reads or fills, and one-element int[] or long[] arrays used as out-parameters because Java
 * copies primitive arguments. Each routine returns an int directly. Routines form families keyed
 * by a shared leading long, such as a Count routine and an indexed Get routine for the same
 * collection, and nothing in Java orders those calls, bounds-checks an index or ties a long to an
 * object.
 */
package ru.galtelin.x509.asn1pars;

/**
 * Thin Java front for a native ASN.1/X.509/CMS library. Every member is private static native, so
 * the class keeps no Java state and the native side receives the class, not an instance. Each call
 * links lazily to an exported JNI symbol built from package, class and method name. An underscore
 * in a Java name is escaped as "_1", so dll_EncodeToBase64 binds to
 * Java_ru_galtelin_x509_asn1pars_Asn1pars_dll_1EncodeToBase64. Renaming a method, the class or
 * the package breaks that link, and the first call then throws UnsatisfiedLinkError. The same
 * happens if no library exporting these symbols has been loaded into the JVM, for example with
 * System.loadLibrary.
 */
public class Asn1pars {

    /**
     * Inputs and outputs are mixed here. iStatus, the two longs and iContentLength go in by value,
     * and p_pContent is a long rather than a byte[], so Java copies only that number across and
     * not any bytes. The only ways back are the int result, the contents of p_szBuffer and element
     * 0 of p_iContentLength.
     */
    private static native int dll_EncodeTimeStampResp(int	iStatus, long	p_hCmsSignedData, int	iContentLength, long	p_pContent, byte	p_szBuffer[], int[]	p_iContentLength);

    /**
     * iDataLength travels apart from p_pData, so it can cover just a prefix of the array, and
     * nothing on the Java side checks it against p_pData.length. The buffer length is an int[]
     * because a plain int would be a copy, and a native write to it would be lost. For sizing
     * p_szBuffer, standard Base64 without line breaks needs 4*ceil(n/3) characters. For example,
     * 10 input bytes need 16 characters, and 9 bytes need 12. A terminator or line breaks added
     * natively would need more room.
     */
    private static native int dll_EncodeToBase64(byte[] p_pData, int iDataLength, byte[] p_szBuffer, int[] p_iBufferLength);

    /**
     * The CRL arrives only as a long, so Java supplies no bytes. The encoding can come back only
     * through p_szBuffer, and a length only through element 0 of p_iContentLength.
     */
    private static native int dll_EncodeX509Crl(long p_hX509Crl, byte p_szBuffer[], int[] p_iContentLength);

    private static native int dll_EncodeX509Crls(long p_hX509Crls, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509Extension(long p_hX509Extension, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509Extensions(long p_hX509Extensions, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509GeneralNames(long p_hX509GeneralNames, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509Name(long p_hX509Name, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509Rdn(long p_hX509Rdn, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509RevokedCertificates(long p_hX509RevokedCertificates, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * The only array here is p_pSignedAttributes, whose length goes separately as
     * iSignedAttributesLength. Any other effect of the call lies in native state reached through
     * the two long values, since neither long can be changed in the caller's variables.
     */
    private static native int dll_FillCmsSignerInfoWithSignedAttributes(long p_hCmsSignerInfo, byte p_pSignedAttributes[], int iSignedAttributesLength, long p_hCmsSignedAttributes);

    /**
     * This routine has a distinct name rather than being an overload of
     * FillCmsSignerInfoWithSignedAttributes. An overload would share the short JNI symbol with it,
     * so the two could only be told apart by long JNI names that append the argument signature.
     * The time argument is a long by value, of the same type as the time arguments of the library
     * time routines further down, and Java does not check where it came from.
     */
    private static native int dll_FillCmsSignerInfoWithSignedAttributes2(long p_hCmsSignerInfo, byte p_pContentDigest[], int iContentDigestLength, long time, long p_hCmsSignedAttributes);

    /**
     * No length accompanies p_szOid, so how much of the array is read is decided natively. The
     * native side can obtain the full array length, but not a shorter meaningful length, unless
     * the bytes themselves mark an end.
     */
    private static native int dll_FindAlgIdByOid(byte p_szOid[], int[] p_AlgId);

    private static native int dll_FindNameAttributeTypeIdByOid(byte p_szOid[], int[] p_iAttributeTypeId);

    private static native int dll_FindRsaAttributesAttribute(long p_hAttributes, byte p_szOid[], int[] p_ppAttribute);

    /**
     * This call combines two lookup keys: a long for the issuer name, and a serial passed as bytes
     * plus an explicit length. The position found can come back only through element 0 of
     * p_iIndex.
     */
    private static native int dll_FindX509CrlFind(long p_hX509Crls, long p_hIssuerName, byte p_pSerialValue[], int iSerialLength, int[] p_iIndex);

    /**
     * The result is an index rather than a handle. It can then be used with routines that take an
     * index into the same collection.
     */
    private static native int dll_FindX509Extension(long p_hX509Extensions, byte p_szExtensionOid[], int[] p_iIndex);

    /**
     * Each Free routine takes only a long and returns an int. No Java object here owns these
     * longs, so nothing in this class triggers a release automatically, and the garbage collector
     * has no view of whatever the native side holds for a value. After a call, the caller's
     * variable still holds the same number, because a long passed by value cannot be cleared by
     * the native side.
     */
    private static native int dll_FreeAccuracy(long p_hAccuracy);

    private static native int dll_FreeCertificate(long p_hX509CertificateExt);

    private static native int dll_FreeCertificates(long p_hX509Certificates);

    private static native int dll_FreeCmsContentInfo(long p_hCmsContentInfo);

    private static native int dll_FreeCmsEnvelopedData(long p_hCmsEnvelopedData);

    private static native int dll_FreeCmsSignedData(long p_hCmsSignedData);

    private static native int dll_FreeCmsSignerInfo(long p_hCmsSignerInfo);

    private static native int dll_FreeCrlListIDs(long p_hCrlListIDs);

    private static native int dll_FreeCrlOcspRefs(long p_hOcspRefs);

    private static native int dll_FreeESSCertIDs(long p_hESSCertIDs);

    private static native int dll_FreeESSCertIDsV2(long p_hESSCertIDsV2);

    private static native int dll_FreeExtensionAuthorityInformationAccess(long p_hAuthorityInformationAccess);

    private static native int dll_FreeExtensionCertificatePolicies(long p_hCertificatePolicies);

    private static native int dll_FreeExtensionCrlDistributionPoints(long p_hCrlDistributionPoints);

    private static native int dll_FreeExtensionExtendedKeyUsage(long p_hExtendedKeyUsage);

    private static native int dll_FreeExtensionOcspCheckFile(long p_hOcspCheckFile);

    private static native int dll_FreeExtensionOcspCheckFileExtResults(long p_hOcspCheckFileExtResults);

    private static native int dll_FreeExtensionStoreCertificates(long p_hCertificates);

    private static native int dll_FreeExtensionStoreOcspRequestDocuments(long p_hOcspRequestDocuments);

    private static native int dll_FreeExtensionStorePrivateKeyContexts(long p_hPrivateKeyContexts);

    private static native int dll_FreeGostR3410KeyTransport(long p_hGostR3410KeyTransport);

    private static native int dll_FreeKeyTrans(long p_hKeyTrans);

    /**
     * This routine and FreeLibraryTime below take the same long parameter named time, the same
     * parameter the GetCurrentLib and GetLibrary time routines take. Java does not record which of
     * those a value was used with.
     */
    private static native int dll_FreeLibraryPreciseTime(long time);

    private static native int dll_FreeLibraryTime(long time);

    private static native int dll_FreeOcspBasicResponse(long p_hOcspBasicResponse);

    private static native int dll_FreeOcspBasicResponses(long p_hOcspBasicResponses);

    private static native int dll_FreeOcspListIDs(long p_hOcspListIDs);

    private static native int dll_FreeOcspRequest(long p_hOcspRequest);

    private static native int dll_FreeOcspResponse(long p_hOcspResponse);

    private static native int dll_FreeOcspSingleResponse(long p_hOcspSingleResponse);

    private static native int dll_FreeOctetStrings(long p_hOctetStrings);

    private static native int dll_FreeOtherCertIDs(long p_hOtherCertIDs);

    private static native int dll_FreePKCS10CertReq(long p_hPKCS10CertReq);

    private static native int dll_FreePKIFreeText(long p_szValue);

    private static native int dll_FreeRsaAttribute(long hAttribute);

    private static native int dll_FreeRsaAttributes(long p_hAttributes);

    private static native int dll_FreeSeveralData(long p_hSeveralData);

    private static native int dll_FreeX509Crl(long p_hX509Crl);

    private static native int dll_FreeX509Crls(long p_hX509Crls);

    private static native int dll_FreeX509Extension(long p_hX509Extension);

    private static native int dll_FreeX509Extensions(long p_hX509Extensions);

    private static native int dll_FreeX509GeneralName(long p_hX509GeneralName);

    private static native int dll_FreeX509GeneralNames(long p_hX509GeneralNames);

    private static native int dll_FreeX509Name(long p_hX509Name);

    private static native int dll_FreeX509Rdn(long p_hX509Name);

    private static native int dll_FreeX509RevokedCertificates(long p_hRevokedCertificates);

    /**
     * Three separate one-element arrays are needed because one call can return only one value
     * directly. Seconds, milliseconds and microseconds therefore each need their own out-slot.
     */
    private static native int dll_GetAccuracy(long p_hAccuracy, int[] p_iSeconds, int[] p_iMilliseconds, int[] p_iMicroseconds);

    /**
     * These outputs line up with the parts of a BER/DER header. In the identifier byte, the top
     * two bits give the class, bit 6 the constructed flag and the low five bits the tag number, so
     * 0x30 is universal, constructed, tag 16. A 300-byte content uses the long-form length 0x82
     * 0x01 0x2C, making that header 4 bytes long. Tag and class come back through byte[] and the
     * rest through int[].
     */
    private static native int dll_GetAsn1ObjectInfo(byte p_pData[], int iDataLength, byte p_btTag[], byte p_btClass[], int[] p_iConstructivity, int[] p_iTagValue, int[] p_iLength, int[] p_iTotalHeaderLength);

    private static native int dll_GetBicryptIdentifierFromCertificate(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * This is the byte[] twin of GetCmsSignatureTime. The hash algorithm name arrives as raw bytes
     * with an explicit length, so the caller fixes the encoding, whereas the String version hands
     * the native side a jstring that it must convert itself.
     */
    private static native int dll_GetBufferCmsSignatureTime(int iOcspCertIDIssuerHash, byte p_szOcspCertIDHashAlgorithm[], int iOcspCertIDHashAlgorithmLength, long p_hCmsSignerInfo);

    private static native int dll_GetBufferCmsSignatureTimeAndCN(int iOcspCertIDIssuerHash, byte p_szOcspCertIDHashAlgorithm[], int iOcspCertIDHashAlgorithmLength, long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * A single call can fill three independent results: key identifier bytes, an issuer name as a
     * long in pp_hIssuerName[0], and serial bytes with their length. Each has its own out-slot, so
     * a caller must supply all of them.
     */
    private static native int dll_GetCertificateAuthorityKeyIdentifier(long p_hX509CertificateExt, byte p_szBuffer[], int[] p_iBufferLength, long[] pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength);

    private static native int dll_GetCertificateAuthorityKeyIdentifier2(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength, long[] pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength);

    private static native int dll_GetCertificateCN(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * Key curve bytes, a type code, a key length and an OID-related int come back separately. That
     * is why five of the six parameters are arrays, and only the certificate long is a pure input.
     */
    private static native int dll_GetCertificateDecodedPublicKeyGostR34102012(long p_hX509Certificate, byte p_pKeyCurve[], int[] p_iKeyCurveBufferSize, int[] p_eYSocPrivType, int[] p_iKeyLength, int[] p_idbgOid);

    /**
     * The extension is selected by OID bytes, and its value is written into p_szBuffer. No OID
     * length is passed, so the extent of p_szExtensionOid that is read is decided natively.
     */
    private static native int dll_GetCertificateExtensionValue(long p_hX509CertificateExt, byte p_szExtensionOid[], byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * A value created natively can reach Java only by being stored into element 0 of this long[].
     * With a plain long parameter the write would be lost, which is why every routine that hands
     * back a sub-structure uses long[].
     */
    private static native int dll_GetCertificateExtensions(long p_hX509CertificateExt, long[] p_pp_hX509Extensions);

    private static native int dll_GetCertificateIssuer(long p_hX509Certificate, long[] p_pp_hX509Name);

    /**
     * The extra byte[] is a one-byte slot beside the buffer. Whether it is read, written or both
     * is decided natively, and its array form allows either.
     */
    private static native int dll_GetCertificateIssuerUniqueId(long p_hX509CertificateExt, byte p_szBuffer[], int[] p_iBufferLength, byte p_bNeedTransformUniqueIdToReverse[]);

    private static native int dll_GetCertificatePublicKey(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCertificatePublicKeyAlgorithmOidAndParameters(long p_hX509Certificate, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iRentParameterSize);

    private static native int dll_GetCertificatePublicKeyGostR3410(long p_hX509CertificateGostR3410, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCertificateSerialNumber(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCertificateSignature(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCertificateSignatureAlgorithmOidAndParameters(long p_hX509Certificate, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iRentParameterSize);

    private static native int dll_GetCertificateSubject(long p_hX509Certificate, long[] p_pp_hX509Name);

    private static native int dll_GetCertificateSubjectKeyIdentifier(long p_hX509Certificate, byte p_pKeyIdentifier[], int[] p_iKeyIdentifierBufferSize);

    private static native int dll_GetCertificateSubjectUniqueId(long p_hX509CertificateExt, byte p_szBuffer[], int[] p_iBufferLength, byte p_bNeedTransformUniqueIdToReverse[]);

    private static native int dll_GetCertificateToBeSignedPart(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * Unlike the long[] out-parameters, p_ppFreeFuncValidity is a long passed by value. Any result
     * tied to it can only go to memory the native side reaches through that number, not back into
     * the caller's variable.
     */
    private static native int dll_GetCertificateValidNotAfter(long p_hX509Certificate, long p_ppFreeFuncValidity);

    private static native int dll_GetCertificateValidNotBefore(long p_hX509Certificate, long p_ppFreeFuncValidity);

    private static native int dll_GetCertificateVersion(long p_hX509Certificate, int[] p_iCertVersion);

    /**
     * The index is a plain int with no Java-side bounds check. Staying within the count reported
     * by GetCertificatesCount is up to the caller, and what happens outside that range is decided
     * natively.
     */
    private static native int dll_GetCertificatesCertificate(long p_hCertificates, int iIndex, long[] p_pp_hCertificate);

    private static native int dll_GetCertificatesCount(long p_hCertificates, int[] p_iCertificateCount);

    private static native int dll_GetCmsContentInfoContent(long p_hCmsContentInfo, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCmsContentInfoTypeOid(long p_hCmsContentInfo, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetCmsEnvelopedDataCertificatesCount(long p_hCmsEnvelopedData, int[] p_iCertificatesCount);

    private static native int dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long p_hCmsEnvelopedData, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetCmsEnvelopedDataCrlsCount(long p_hCmsEnvelopedData, int[] p_iCrlsCount);

    /**
     * Two int[] slots travel with the byte[]: one for the encoded length and one for a buffer
     * size. The native side can therefore report both the data length and a size figure in a
     * single call.
     */
    private static native int dll_GetCmsEnvelopedDataEncodedCertificate(long p_hCmsEnvelopedData, int iIndex, int[] iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetCmsEnvelopedDataEncodedCrl(long p_hCmsEnvelopedData, int iIndex, int[] iEncodedCrlLength, byte[] p_pEncodedCrl, int[] iBufferSize);

    private static native int dll_GetCmsEnvelopedDataEncryptedContent(long p_hCmsEnvelopedData, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCmsEnvelopedDataEncryptedContentTypeOid(long p_hCmsEnvelopedData, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetCmsEnvelopedDataRecipientInfo(long p_hCmsEnvelopedData, int iIndex, long[] p_pp_hCmsRecipientInfo, int[] p_iRecipientInfoVersion);

    private static native int dll_GetCmsEnvelopedDataRecipientInfosCount(long p_hCmsEnvelopedData, int[] p_iRecipientInfoCount);

    private static native int dll_GetCmsEnvelopedDataUnprotectedAttributes(long p_hCmsEnvelopedData, long[] p_pp_hUnprotectedAttributes);

    private static native int dll_GetCmsEnvelopedDataVersion(long p_hCmsEnvelopedData, int[] p_iCmsEnvelopedDataVersion);

    /**
     * The hash algorithm arrives as a Java String, so the native side receives a jstring and must
     * obtain its characters through JNI. The byte[] variant GetBufferCmsSignatureTime avoids that
     * conversion.
     */
    private static native int dll_GetCmsSignatureTime(int iOcspCertIDIssuerHash, String p_szOcspCertIDHashAlgorithm, long p_hCmsSignerInfo);

    private static native int dll_GetCmsSignatureTimeAndCN(int iOcspCertIDIssuerHash, String p_szOcspCertIDHashAlgorithm, long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCmsSignedDataCertificatesCount(long p_hCmsSignedData, int[] p_iCertificatesCount);

    private static native int dll_GetCmsSignedDataContent(long p_hCmsSignedData, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCmsSignedDataContentInfo(long p_hCmsSignedData, long[] p_pp_hCmsContentInfo);

    private static native int dll_GetCmsSignedDataContentTypeOid(long p_hCmsSignedData, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetCmsSignedDataCrlsCount(long p_hCmsSignedData, int[] p_iCrlsCount);

    private static native int dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(long p_hCmsSignedData, int iIndex, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetCmsSignedDataDigestAlgorithmsCount(long p_hCmsSignedData, int[] p_iDigestAlgorithmsCount);

    private static native int dll_GetCmsSignedDataEncodedCertificate(long p_hCmsSignedData, int iIndex, int[] iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetCmsSignedDataEncodedCrl(long p_hCmsSignedData, int iIndex, int[] iEncodedCrlLength, byte[] p_pEncodedCrl, int[] iBufferSize);

    private static native int dll_GetCmsSignedDataSignerInfo(long p_hCmsSignedData, int iIndex, long[] p_pp_hCmsSignerInfo);

    private static native int dll_GetCmsSignedDataSignerInfosCount(long p_hCmsSignedData, int[] p_iSignerInfoCount);

    /**
     * The signed attributes arrive as bytes with an explicit length, and the certificate as a
     * long. The resulting to-be-signed bytes come back in p_pToBeSignedPart, with their length in
     * element 0 of p_iToBeSignedPartLength.
     */
    private static native int dll_GetCmsSignedDataToBeSignedPart(byte p_pSignedAttributes[], int p_iSignedAttributesLength, long p_hCertificate, byte[] p_pToBeSignedPart, int[] p_iToBeSignedPartLength);

    /**
     * This variant adds a CMS signed-data long to the GetCmsSignedDataToBeSignedPart arguments,
     * and the output slots are unchanged.
     */
    private static native int dll_GetCmsSignedDataToBeSignedPart2(byte p_pSignedAttributes[], int p_iSignedAttributesLength, long p_hCertificate, long p_hCmsSignedData, byte[] p_pToBeSignedPart, int[] p_iToBeSignedPartLength);

    private static native int dll_GetCmsSignedDataVersion(long p_hCmsSignedData, int[] p_iCmsSignedDataVersion);

    private static native int dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetCmsSignerInfoEncodedSignedAttributes(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iContentLength);

    private static native int dll_GetCmsSignerInfoSignature(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetCmsSignerInfoSignedAttributes(long p_hCmsSignerInfo, long[] p_pp_hCmsSignedAttributes);

    /**
     * CMS defines a signer identifier as a choice between issuer-plus-serial and a subject key
     * identifier, which is why both sets of out-slots are present. Which ones get filled in a
     * given call is decided natively.
     */
    private static native int dll_GetCmsSignerInfoSignerIdentifier(long p_hCmsSignerInfo, long[] p_pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength, byte p_pSubjectKeyIdentifier[], int[] p_iSubjectKeyIdentifierLength);

    private static native int dll_GetCmsSignerInfoUnsignedAttributes(long p_hCmsSignerInfo, long[] p_pp_hCmsUnsignedAttributes);

    private static native int dll_GetCmsSignerInfoVersion(long p_hCmsSignerInfo, int[] p_iCmsSignerInfoVersion);

    private static native int dll_GetCrlCN(long p_hX509Crl, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCrlListIDsCount(long p_hCrlListIDs, int[] p_iCrlListIDCount);

    private static native int dll_GetCrlOcspRefCount(long p_hOcspRefs, int[] p_iCount);

    private static native int dll_GetCrlOcspRefInformation(long p_hOcspRefs, int iIndex, long[] p_pp_hOtherCertID, long[] p_pp_hOcspListIdentifier, byte p_szBuffer[], int[] p_iOcspResponseLen, byte p_szBuffer1[], int[] p_iOcspCertIDLen);

    /**
     * Eleven of the twelve parameters are outputs or the index. The exception is p_pdate, which is
     * a long by value, unlike the long[] beside it, so it cannot carry a value back into the
     * caller's variable.
     */
    private static native int dll_GetCrlValidatedIdInformation(long p_hOcspRefs, int iIndex, byte p_szSerialNumber[], int[] p_iSerialNumberLength, byte p_pIssuerValue[], int[] p_iIssuerValueLength, byte p_pszExtOidBuf[], int[] p_iExtOidBufLength, long[] p_pHItPpHX509Extension, long p_pdate, byte p_pBuffer[], int[] p_iBufferLen);

    /**
     * The only argument is a long by value, and the int result is the only direct return. Any time
     * value produced can therefore only go to memory reached through that number.
     */
    private static native int dll_GetCurrentLibPreciseTime(long time);

    private static native int dll_GetCurrentLibTime(long time);

    private static native int dll_GetESSCertIDCount(long p_hESSCertIDs, int[] p_iCertIDCount);

    private static native int dll_GetESSCertIDInformation(long p_hOcspRefs, int iIndex, byte p_pHashValue[], int[] p_iHashValueLen, long[] p_pp_hIssuerName, byte p_pSerialNumber[],int[] p_iSerialNumberLen);

    private static native int dll_GetESSCertIDV2Count(long p_hESSCertIDsV2, int[] p_iCertIDCount);

    private static native int dll_GetESSCertIDV2Information(long p_hESSCertIDsV2, int iIndex, byte p_pHashValue[], int[] p_iHashValueLen, byte p_szHashAlgorithmOid[], int[] p_iHashAlgorithmOidLen, byte p_szHashAlgParameters[], int[] p_iHashAlgParametersLen, long[] p_pp_hIssuerName, byte p_pSerialNumber[],int[] p_iSerialNumberLen);

    private static native int dll_GetExtensionAuthorityInformationAccess(long p_hAuthorityInformationAccess, int iIndex, byte p_szOid[], int[] p_iOidLength, long[] p_pp_hLocation);

    private static native int dll_GetExtensionAuthorityInformationAccessCount(long p_hAuthorityInformationAccess, int[] p_iCount);

    private static native int dll_GetExtensionCrlDistributionPoint(long p_hCrlDistributionPoints, int iIndex, long[] p_pp_hName, long[] p_pp_hCrlIssuer, int[] p_iReasons, long[] p_pp_hReasons);

    private static native int dll_GetExtensionCrlDistributionPointsCount(long p_hCrlDistributionPoints, int[] p_iCount);

    private static native int dll_GetExtensionExtendedKeyUsage(long p_hExtendedKeyUsage, int iIndex, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetExtensionExtendedKeyUsageCount(long p_hExtendedKeyUsage, int[] p_iCount);

    /**
     * This single call has a handle input and fifteen out-slots: byte buffers, each paired with an
     * int[] length, and stand-alone int[] values. A caller must allocate every array before the
     * call, because Java cannot pass an omitted argument.
     */
    private static native int dll_GetExtensionOcspCheckFile(long p_hOcspCheckFile, byte p_szUrl[], int[] p_iUrlLength, byte p_szName[], int[] p_iNameLength, byte p_pHashValue[], int[] p_iHashValueLength, int[] p_iHashValueLengehashTypet, int[] p_iStatus, byte p_pSerialNumber[], int[] p_iSerialNumberLen, byte p_pIssuerName[], int[] p_iIssuerNameLen, int[] p_iRevocationReason, int[] p_iRevocationDate, int[] p_iValidationPeriodEnd);

    private static native int dll_GetExtensionOcspCheckFileDataDigest(long p_hOcspCheckFile, int iIndex, byte p_pHashValue[], int[] p_iHashValueLen, byte p_pszHashAlgorithmOid[], int[] p_iHashAlgorithmOidLen, byte p_szHashAlgParameters[], int[] p_iHashAlgParametersLen);

    /**
     * iOcspResultIndex selects an entry counted by GetExtensionOcspCheckFileExtResultsCount. One
     * time-related argument is a long by value, while the two sub-structure results come back
     * through long[] slots.
     */
    private static native int dll_GetExtensionOcspCheckFileExtResults(long p_hOcspCheckFileExtResults, int iOcspResultIndex, int[] p_iStatus, byte p_pOcspPublicKey[], int[] p_iOcspPublicKeyLen, int[] p_iOcspResultMessageType, long p_pp_adtOcspResultMessageValidTime, long[] p_pp_hValidationOcspResponse, long[] p_pp_hOcspCertificate);

    private static native int dll_GetExtensionOcspCheckFileExtResultsCount(long p_hOcspCheckFileExtResults, int[] p_iCount);

    private static native int dll_GetExtensionPolicyInformation(long p_hCertificatePolicies, int iIndex, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetExtensionPolicyInformationCount(long p_hCertificatePolicies, int[] p_iCount);

    /**
     * Two indexes select a qualifier. iMainIndex picks a policy entry, and iPolicyQualifierIndex
     * picks a qualifier within it. The matching count for the inner index comes from
     * GetExtensionPolicyQualifiersCount called with the same iMainIndex.
     */
    private static native int dll_GetExtensionPolicyQualifier(long p_hCertificatePolicies, int iMainIndex, int iPolicyQualifierIndex, byte p_szOid[], int[] p_iOidLength, byte p_szValue[], int[] p_iValueLength);

    private static native int dll_GetExtensionPolicyQualifiersCount(long p_hCertificatePolicies, int iMainIndex, int[] p_iCount);

    private static native int dll_GetExtensionStoreCertificates(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetExtensionStoreCertificatesCount(long p_hCertificates, int[] p_iCount);

    private static native int dll_GetExtensionStoreOcspRequestDocuments(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetExtensionStoreOcspRequestDocumentsCount(long p_hOcspRequestDocuments, int[] p_iCount);

    private static native int dll_GetExtensionStorePrivateKeyContexts(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetExtensionStorePrivateKeyContextsCount(long p_hPrivateKeyContexts, int[] p_iCount);

    private static native int dll_GetGostR3410KeyTransportEncryptedKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetGostR3410KeyTransportEncryptionParamSetOid(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetGostR3410KeyTransportEphemeralPublicKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetGostR3410KeyTransportMacKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetGostR3410KeyTransportMaskKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetGostR3410KeyTransportUkm(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetKeyTransEncryptedKey(long p_hKeyTrans, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(long p_hKeyTrans, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetKeyTransRecipientIdentifier(long p_hKeyTrans, long[] p_pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength, byte p_pSubjectKeyIdentifier[], int[] p_iSubjectKeyIdentifierLength);

    private static native int dll_GetKeyTransVersion(long p_hKeyTrans, int[] p_iKeyTransVersion);

    /**
     * This is the precise form of GetLibraryLocalTime. It adds millisecond and microsecond slots,
     * so nine arguments follow the time value, each a separate one-element array.
     */
    private static native int dll_GetLibraryLocalPreciseTime(long time, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second, int[] millisecond, int[] microsecond);

    private static native int dll_GetLibraryLocalTime(long time, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second);

    private static native int dll_GetLibraryPreciseTime(long time, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second, int[] millisecond, int[] microsecond);

    private static native int dll_GetLibraryTime(long time, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second);

    /**
     * Its int argument has the same type as the value FindNameAttributeTypeIdByOid writes into
     * p_iAttributeTypeId. The OID comes back as bytes with its length in element 0 of
     * p_iOidLength.
     */
    private static native int dll_GetNameAttributeTypeOid(int iAttributeTypeId, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetOcspBasicResponseCertificate(long p_hOcspBasicResponse, int iIndex, long[] p_pp_hCertificate);

    private static native int dll_GetOcspBasicResponseCertificatesCount(long p_hOcspBasicResponse, int[] p_iCertificatesCount);

    private static native int dll_GetOcspBasicResponseExtensions(long p_hOcspBasicResponse, long[] p_pp_hX509Extensions);

    private static native int dll_GetOcspBasicResponseProducedAt(long p_hOcspBasicResponse, long p_ppFreeFuncProducedAt);

    /**
     * An OCSP responder ID is either a name or a key hash. A type slot beside the buffer lets the
     * caller tell which form the buffer holds.
     */
    private static native int dll_GetOcspBasicResponseResponderID(long p_hOcspBasicResponse, int[] p_iType, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetOcspBasicResponseSignature(long p_hOcspBasicResponse, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(long p_hOcspBasicResponse, byte p_szOid[], int[] p_iOidLength, byte p_szParameters[], int[] p_iParametersLength);

    private static native int dll_GetOcspBasicResponseSingleResponse(long p_hOcspBasicResponse, int iIndex, long[] p_pp_hOcspSingleResponse);

    private static native int dll_GetOcspBasicResponseSingleResponsesCount(long p_hOcspBasicResponse, int[] p_iSingleResponsesCount);

    private static native int dll_GetOcspBasicResponseToBeSignedPart(long p_hOcspBasicResponse, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetOcspBasicResponseVersion(long p_hOcspBasicResponse, int[] p_iOcspBasicResponseVersion);

    private static native int dll_GetOcspBasicResponsesCount(long p_hOcspBasicResponses, int[] p_iCount);

    private static native int dll_GetOcspBasicResponsesResponse(long p_hOcspBasicResponses, int iIndex, long[] p_pp_hResponse);

    private static native int dll_GetOcspListIDsCount(long p_hOcspListIDs, int[] p_iOcpsListIDCount);

    /**
     * This call returns a CertID's hash algorithm, issuer name hash, issuer key hash and serial
     * number, plus extension bytes, each as a buffer with its own length slot. A extensions value
     * comes back separately through a long[] slot.
     */
    private static native int dll_GetOcspRequestCertRequest(long p_hOcspRequest, int iIndex, byte p_szHashAlgorithm[], int[] p_iHashAlgorithmLength, byte p_szIssuerNameHash[], int[] p_iIssuerNameHashLength, byte p_szIssuerKeyHash[], int[] p_iIssuerKeyHashLength, byte p_szSerialNumber[], int[] p_iSerialNumberLength, byte p_szSingleRequestExtension[], int[] p_iSingleRequestExtensionLength, long[] p_pp_hSingleRequestExtensions);

    private static native int dll_GetOcspRequestCertRequestsCount(long p_hOcspRequest, int[] p_iCertRequestsCount);

    private static native int dll_GetOcspRequestCertificate(long p_hOcspRequest, int iIndex, long[] p_pp_hCertificate);

    private static native int dll_GetOcspRequestCertificatesCount(long p_hOcspRequest, int[] p_iCertificatesCount);

    private static native int dll_GetOcspRequestExtensions(long p_hOcspRequest, long[] p_pp_hX509Extensions);

    private static native int dll_GetOcspRequestRequestorName(long p_hOcspRequest, long[] p_pp_hRequestorName);

    private static native int dll_GetOcspRequestRequestorNameValue(long p_hOcspRequest, int[] p_iType, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetOcspRequestSignature(long p_hOcspRequest, byte p_szBuffer[], int[] p_iContentLength);

    private static native int dll_GetOcspRequestSignatureAlgorithmAndParameters(long p_hOcspRequest, byte p_szOid[], int[] p_iOidLength, byte p_szParameters[], int[] p_iParametersLength);

    private static native int dll_GetOcspRequestVersion(long p_hOcspRequest, int[] p_iOcspRequestVersion);

    private static native int dll_GetOcspResponseBytes(long p_hOcspResponse, byte p_szBuffer1[], int[] p_iOcspResponseBytesAlgOidLength, byte p_szBuffer2[], int[] p_iOcspResponseBytesOidLength);

    /**
     * This mixes a long[] slot for the responder name with p_pp_adtValidPeriodEnd, which is a long
     * by value. Only the array-typed parameters can bring results back into Java variables.
     */
    private static native int dll_GetOcspResponseIdInformation(long p_hOcspResponse, int iIndex, long[] p_pp_hResponderName, byte p_szKeyHash[], int[] p_iKeyHashLength, long p_pp_adtValidPeriodEnd, byte p_szHashAlgorithm[], int[] p_iHashAlgorithmLength, byte p_szIssuerNameHash[], int[] p_iIssuerNameHashLength, byte p_szSerialNumber[], int[] p_iSerialNumberLength);

    private static native int dll_GetOcspResponseStatus(long p_hOcspResponse, int[] p_iStatus);

    /**
     * These buffers correspond to the fields of an OCSP CertID: hash algorithm, issuer name hash,
     * issuer key hash and serial number. Hash algorithm parameters come back as an extra buffer.
     */
    private static native int dll_GetOcspSingleResponseCertID(long p_hOcspSingleResponse, byte p_szHashAlgorithm[], int[] p_iHashAlgorithmLength, byte p_szIssuerNameHash[], int[] p_iIssuerNameHashLength, byte p_szIssuerKeyHash[], int[] p_iIssuerKeyHashLength, byte p_szSerialNumber[], int[] p_iSerialNumberLength, byte p_szHashAlgParameters[], int[] p_iHashAlgParametersLength);

    private static native int dll_GetOcspSingleResponseCertStatus(long p_hOcspSingleResponse, int[] p_iCertStatus);

    /**
     * The revocation time argument is a long by value, while the reason comes back through element
     * 0 of an int[].
     */
    private static native int dll_GetOcspSingleResponseCertStatusRevokedInfo(long p_hOcspSingleResponse, long p_pp_adtRevocationTime, int[] p_iRevocationReason);

    private static native int dll_GetOcspSingleResponseExtensions(long p_hOcspSingleResponse, long[] p_pp_hX509Extensions);

    private static native int dll_GetOcspSingleResponseNextUpdate(long p_hOcspSingleResponse, long p_pp_adtNextUpdate);

    private static native int dll_GetOcspSingleResponseThisUpdate(long p_hOcspSingleResponse, long p_pp_adtThisUpdate);

    private static native int dll_GetOctetStringsCount(long p_hOctetStrings, int[] p_iCount);

    private static native int dll_GetOctetStringsValue(long p_hOctetStrings, int iIndex, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetOtherCertIDCount(long p_hOtherCertIDs, int[] p_iCertIDsCount);

    /**
     * Three byte outputs, a long[] issuer name and serial bytes each come back with their own
     * length slot. All eleven parameters after the first two must be arrays supplied by the
     * caller.
     */
    private static native int dll_GetOtherCertIDInformation(long p_hOtherCertIDs, int iIndex, byte p_HashAlg[], int[] p_HashAlgLength, byte p_HashValue[], int[] p_HashValueLnegth, byte p_hPolicyInfo[], int[] pPolicyInfoLength, long[] p_pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength);

    private static native int dll_GetPKCS10CertReqAttributes(long p_hPKCS10CertReq, long[] p_pp_hAttributes);

    private static native int dll_GetPKCS10CertReqExtensions(long p_hPKCS10CertReq, long[] p_pp_hExtensions);

    private static native int dll_GetPKCS10CertReqPublicKey(long p_hPKCS10CertReq, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long p_hPKCS10CertReq, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iRentParameterSize);

    /**
     * This is the GOST-specific sibling of GetPKCS10CertReqPublicKey and has the same shape: a
     * request long in, and bytes out with their length in element 0 of p_iBufferSize.
     */
    private static native int dll_GetPKCS10CertReqPublicKeyGostR3410(long p_hPKCS10CertReq, byte p_szBuffer[], int[] p_iBufferSize);


}
