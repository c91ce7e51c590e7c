/*
 * Declares the Java side of a native ASN.1 library as private static native functions that decode
 * and encode X.509 names, certificate and CRL extensions, CRLs, CMS EnvelopedData with
 * key-transport recipients, GOST parameter and key-transport structures, and OCSP requests and
 * responses. Structured objects live in native memory and are reached through long handles: a
 * Create or Decode call writes a handle into a long array, later calls take that handle by value,
 * and a matching Free call releases it. Outputs come back through caller-allocated arrays, usually
 * a byte buffer paired with an int array for its length, while most calls return an int result.
 * Because the members are private, only code inside Asn1pars can call them.
 */
package ru.galtelin.x509.asn1pars;

/**
 * Only static entry points are declared, so no Java object owns a native handle; whoever obtains a
 * long from a Create or Decode call is the one responsible for passing it to the matching Free
 * call.
 */
public class Asn1pars {

	// /////////////////////////////////////////////////////////////////////
	// RSA Attributes
	// ///////////////////////////////////////////////////////////////////////////
	private native static int dll_DecodeRsaAttributeExtSubjInfoValue(
			byte[] pValue, int lValue, byte[] pOid, int[] lOid,
			byte[] pKaUmoBuf, int[] lKaUmoBuf);

	/**
	 * Takes encoded bytes with their count and fills the subject key identifier buffer plus its
	 * length array; this shape of input bytes with length, then outputs as array pairs, recurs in
	 * the decoders below.
	 */
	private native static int dll_DecodeRsaAttributeRequestCertificateStatusValue(
			byte[] pValue, int lValue, byte[] pSubjectKeyIdentifier,
			int[] lSubjectKeyIdentifier);

	/**
	 * In the encoding direction the identifier goes in with no length argument, and the encoded
	 * result comes back in pEncoded with its length in lEncoded.
	 */
	private native static int dll_EncodeRsaAttributeRequestCertificateStatusValue(
			byte[] pSubjectKeyIdentifier, byte[] pEncoded, int[] lEncoded);

	/**
	 * Writes a new handle into pRsaAttributes; that long is what dll_FreeRsaAttributes and
	 * dll_AppendRsaAttributes then take by value.
	 */
	private native static int dll_CreateRsaAttributes(long[] pRsaAttributes);

	/**
	 * The handle is passed by value, so the caller's long keeps its number after the release and
	 * must not be passed to later calls.
	 */
	private native static int dll_FreeRsaAttributes(long pRsaAttributes);

	/**
	 * Takes two attribute handles and returns no new one, so any combination is applied to a
	 * handle the caller already holds.
	 */
	private native static int dll_AppendRsaAttributes(long pRsaAttributes,
			long pRsaAttributes2);

	/**
	 * The sign type moves as bytes: decoding fills pSignType and lSignType, and the encoder below
	 * takes pSignType without a length.
	 */
	private native static int dll_DecodeRsaAttributeSignTypeValue(byte[] value,
			int lValue, byte[] pSignType, int[] lSignType);

	private native static int dll_EncodeRsaAttributeSignTypeValue(
			byte[] pSignType, byte[] outBuf, int[] lOutBuf);

	/**
	 * The certificate request type decodes to a single int in the int array, and the encoder below
	 * takes it as a plain int.
	 */
	private native static int dll_DecodeRsaAttributeRequestCertificateTypeValue(
			byte[] pValue, int lValue, int[] pRequestCertificateType);

	private native static int dll_EncodeRsaAttributeRequestCertificateTypeValue(
			int pRequestCertificateType, byte[] pBuf, int[] lBuf);

	/**
	 * Both directions carry the key as bytes with an explicit length, unlike the sign-type
	 * encoder, whose input has none.
	 */
	private native static int dll_DecodeRsaAttributeBicryptPubKeyValue(
			byte[] value, int lValue, byte[] pBicryptPubKey,
			int[] lBicryptPubKey);

	private native static int dll_EncodeRsaAttributeBicryptPubKeyValue(
			byte[] pBicryptPubKey, int lBicryptPubKey, byte[] outbuf,
			int[] lOutBuf);

	// /////////////////////////////////////////////////////////////////////
	// X.509 Name
	// ////////////////////////////////////////////////////////////////
	private native static int dll_CreateX509Name(long[] pName);

	/**
	 * Releases a name handle from dll_CreateX509Name or dll_DecodeX509Name.
	 */
	private native static int dll_FreeX509Name(long pName);

	/**
	 * Parses lEncoded bytes into a new handle written into pName, which then needs
	 * dll_FreeX509Name like a created one.
	 */
	private native static int dll_DecodeX509Name(byte[] encoded, int lEncoded,
			long[] pName);

	/**
	 * Serialises the handle's current entries back to bytes in encoded, with the byte count in
	 * lEncoded.
	 */
	private native static int dll_EncodeX509Name(long pName, byte[] encoded,
			int[] lEncoded);

	/**
	 * Maps an attribute type OID, given with no length argument, to the library's numeric id in
	 * typeId.
	 */
	private native static int dll_FindNameAttributeTypeIdByOid(byte[] oid,
			int[] typeId);

	/**
	 * Reverse of dll_FindNameAttributeTypeIdByOid: given a type id, writes the OID bytes and their
	 * length.
	 */
	private native static int dll_GetNameAttributeTypeOid(int typeId,
			byte[] oid, int[] lOid);

	/**
	 * A name is a sequence of RDNs and each RDN can hold several entries, so reading every entry
	 * means looping over rdnIndex up to this count and, inside it, over entryIndex up to
	 * dll_GetX509NameEntryCount.
	 */
	private native static int dll_GetX509NameRdnCount(long pName, int[] count);

	private native static int dll_GetX509NameEntryCount(long pName,
			int rdnIndex, int[] count);

	/**
	 * Reads one entry addressed by RDN and entry index: type bytes with lType, value bytes into
	 * value, and the tagged type with lTaggedType; value has no length array beside it.
	 */
	private native static int dll_GetX509NameEntry(long pName, int rdnIndex,
			int entryIndex, byte[] type, int[] lType, byte[] value,
			byte[] taggedType, int[] lTaggedType);

	/**
	 * Adds an entry from type bytes, a single tagged-type byte and value bytes; no RDN index is
	 * passed, so where the entry lands is decided natively.
	 */
	private native static int dll_AddX509NameEntry(long pName, byte[] type,
			int lType, byte taggedType, byte[] value, int lValue);

	/**
	 * Has no output array, so the comparison outcome is available only through the int return
	 * value.
	 */
	private native static int dll_CompareX509Names(long pName, long pName2);

	private native static int dll_DeleteX509NameEntry(long pName, int rdnIndex,
			int entryIndex);

	/**
	 * Clears a name's entries; releasing the handle itself is still the job of dll_FreeX509Name.
	 */
	private native static int dll_ClearX509Name(long pName);

	// /////////////////////////////////////////////////////////////////////
	// X.509 Extensions
	// //////////////////////////////////////////////////////////////////
	private native static int dll_DecodeExtensionKeyUsage(byte[] value,
			int lValue, int[] keyUsage);

	/**
	 * Key usage travels as one int in both directions (the decoder fills an int array); the
	 * encoded extension value comes back in encodeValue with its length in lEncVal.
	 */
	private native static int dll_EncodeExtensionKeyUsage(int keyUsage,
			byte[] encodeValue, int[] lEncVal);

	/**
	 * Decodes the three AuthorityKeyIdentifier parts: key identifier bytes, the issuer as a handle
	 * in a long array, and the issuer serial number bytes, each byte output paired with a length
	 * array.
	 */
	private native static int dll_DecodeExtensionAuthorityKeyIdentifier(
			byte[] value, int lValue, byte[] keyIdentfier,
			int[] lKeyIdentifier, long[] authorityCertificateIssuer,
			byte[] authorityCertificateSerialNumber,
			int[] lAuthorityCertificateSerialNumber);

	/**
	 * Encoding takes the same three parts as inputs, the issuer as a long handle and each byte
	 * part with its length.
	 */
	private native static int dll_EncodeExtensionAuthorityKeyIdentifier(
			byte[] keyIdentfier, int lKeyIdentifier,
			long authorityCertificateIssuer,
			byte[] authorityCertificateSerialNumber,
			int lAuthorityCertificateSerialNumber, byte[] encodeValue,
			int[] lEncVal);

	/**
	 * SubjectKeyIdentifier is a single octet string, so decode and encode each move one byte
	 * buffer and its length.
	 */
	private native static int dll_DecodeExtensionSubjectKeyIdentifier(
			byte[] value, int lValue, byte[] keyIdentfier, int[] lKeyIdentifier);

	private native static int dll_EncodeExtensionSubjectKeyIdentifier(
			byte[] keyIdentfier, int lKeyIdentifier, byte[] encodeValue,
			int[] lEncVal);


	/**
	 * isCA comes back as one byte in a byte array and the path length in an int array; the encoder
	 * takes both by value.
	 */
	private native static int dll_DecodeExtensionBasicConstraints(byte[] Value,
			int lValue, byte[] isCA, int[] pathLenConstraint);

	private native static int dll_EncodeExtensionBasicConstraints(byte isCA,
			int pathLenConstraint, byte[] encodeValue, int[] lEncVal);

	/**
	 * Decoding yields a distribution-points handle that is read with the count and get calls below
	 * and released with dll_FreeExtensionCrlDistributionPoints.
	 */
	private native static int dll_DecodeExtensionCrlDistributionPoints(
			byte[] value, int lValue, long[] CRLDistributionPoints);

	private native static int dll_EncodeExtensionCrlDistributionPoints(
			long CRLDistributionPoints, byte[] encodeValue, int[] lEncVal);

	/**
	 * Makes a list handle to fill through dll_AddExtensionCrlDistributionPoint before passing it
	 * to the encoder.
	 */
	private native static int dll_CreateExtensionCrlDistributionPoints(
			long[] CRLDistributionPoints);

	private native static int dll_FreeExtensionCrlDistributionPoints(
			long CRLDistributionPoints);

	/**
	 * Reads the entry at index into four outputs: the distribution point and tagged issuer as
	 * handles, reasons as a long, crlIssuer as an int; the add call below takes the same four
	 * values in the same order.
	 */
	private native static int dll_GetExtensionCrlDistributionPoint(
			long CRLDistributionPoints, int index, long[] distributionPoint,
			long[] reasons, int[] crlIssuer, long[] taggedCrlIssuer);

	/**
	 * The count is the bound for the index passed to the get and remove calls.
	 */
	private native static int dll_GetExtensionCrlDistributionPointsCount(
			long CRLDistributionPoints, int[] size);

	private native static int dll_AddExtensionCrlDistributionPoint(
			long CRLDistributionPoints, long distributionPoint, long reasons,
			int crlIssuer, long taggedCrlIssuer);

	/**
	 * Removes the entry at index from the list handle.
	 */
	private native static int dll_RemoveExtensionCrlDistributionPoint(
			long CRLDistributionPoints, int index);

	/**
	 * The reason code is a single int in both directions.
	 */
	private native static int dll_DecodeExtensionReasonCode(byte[] value,
			int lValue, int[] reasonCode);

	private native static int dll_EncodeExtensionReasonCode(int reasonCode,
			byte[] encodeValue, int[] lEncVal);

	/**
	 * Every date or time parameter in this class is a plain long, including in Get and Decode
	 * calls; Java passes it by value, so the caller's variable is unchanged by the call and the
	 * long is interpreted natively.
	 */
	private native static int dll_DecodeExtensionInvalidityDate(byte[] value,
			int lValue, long invalidityDate);

	private native static int dll_EncodeExtensionInvalidityDate(
			long invalidityDate, byte[] encodeValue, int[] lEncVal);

	private native static int dll_DecodeExtensionBicryptKeyIdentifier(
			byte[] value, int lValue, byte[] identifier, int[] lIdentifier);

	private native static int dll_EncodeExtensionBicryptKeyIdentifier(
			byte[] identifier, int lIdentifier, byte[] encodeValue,
			int[] lEncVal);

	private native static int dll_DecodeExtensionRelatedOsbKod(byte[] value,
			int lValue, byte[] pRelatedOsbKod, int[] lRelatedOsbKod);

	private native static int dll_EncodeExtensionRelatedOsbKod(
			byte[] pRelatedOsbKod, int lRelatedOsbKod, byte[] encodeValue,
			int[] lEncVal);

	/**
	 * The storage type arrives in pKeyStorageType and the payload bytes in Value with their length
	 * in pValue; the input value and the output Value differ only in case.
	 */
	private native static int dll_DecodeExtensionKeyStorage(byte[] value,
			int lValue, int[] pKeyStorageType, byte[] Value,
			int[] pValue);

	/**
	 * Encoding takes the storage type as an int and the payload as bytes with an explicit length.
	 */
	private native static int dll_EncodeExtensionKeyStorage(
			int pKeyStorageType, byte[] value, int lValue, byte[] encodeValue,
			int[] lEncVal);

	/**
	 * Decodes the list of key purpose OIDs into a handle that the count, get, add and remove calls
	 * below work on.
	 */
	private native static int dll_DecodeExtensionExtendedKeyUsage(byte[] value,
			int lValue, long[] extendedKeyUsage);

	private native static int dll_EncodeExtensionExtendedKeyUsage(
			long extendedKeyUsage, byte[] encodeValue, int[] lEncVal);

	/**
	 * Makes a list handle to fill with dll_AddExtensionExtendedKeyUsage before encoding.
	 */
	private native static int dll_CreateExtensionExtendedKeyUsage(
			long[] extendedKeyUsage);

	private native static int dll_FreeExtensionExtendedKeyUsage(
			long extendedKeyUsage);

	private native static int dll_GetExtensionExtendedKeyUsageCount(
			long extendedKeyUsage, int[] KeyPurposeIdsCount);

	/**
	 * Copies the purpose OID at index into value with its length in lValue.
	 */
	private native static int dll_GetExtensionExtendedKeyUsage(
			long extendedKeyUsage, int index, byte[] value, int[] lValue);

	/**
	 * The OID goes in with no length argument, as OID inputs do throughout this class.
	 */
	private native static int dll_AddExtensionExtendedKeyUsage(
			long extendedKeyUsage, byte[] value);

	private native static int dll_RemoveExtensionExtendedKeyUsage(
			long extendedKeyUsage, int index);
/**
 * The Netscape certificate type is a single int in both directions.
 */
private native static int dll_DecodeExtensionNetscapeCertificateType(byte[] value,
		int lValue, int[] pNetscapeCertType);
private native static int dll_EncodeExtensionNetscapeCertificateType(int pNetscapeCertType,
		byte[] value, int[] lValue);
	
/**
 * Decoding returns bytes with a length array; the encoder below takes its input with no length.
 */
private native static int dll_DecodeExtensionParentAS(byte[] Value,
		int lValue, byte[] pValue, int[] lpValueLen);

private native static int dll_EncodeExtensionParentAS(byte[] pValue, byte[] value,
		int[] lValue);

/**
 * This pair and the three after it share one shape: Decode returns bytes in pValue with their
 * length in lpValueLen, and Encode takes bytes with an explicit length.
 */
private native static int dll_DecodeExtensionVpnKeyTlsSerialNumber(byte[] Value,
		int lValue, byte[] pValue, int[] lpValueLen);

private native static int dll_EncodeExtensionVpnKeyTlsSerialNumber(byte[] pValue, int pValueLen,
		byte[] Value, int[] lValue);

private native static int dll_DecodeExtensionClockNumber(byte[] Value,
		int lValue, byte[] pValue, int[] lpValueLen);

private native static int dll_EncodeExtensionClockNumber(byte[] pValue, int pValueLen,
		byte[] Value, int[] lValue);

private native static int dll_DecodeExtensionSnils(byte[] Value,
		int lValue, byte[] pValue, int[] lpValueLen);

private native static int dll_EncodeExtensionSnils(byte[] pValue, int pValueLen,
		byte[] Value, int[] lValue);

private native static int dll_DecodeExtensionCrlNumber(byte[] Value,
		int lValue, byte[] pValue, int[] lpValueLen);

private native static int dll_EncodeExtensionCrlNumber(byte[] pValue, int pValueLen,
		byte[] Value, int[] lValue);

/**
 * Decoding produces a policies handle, freed with dll_FreeExtensionCertificatePolicies.
 */
private native static int dll_DecodeExtensionCertificatePolicies(byte[] Value,
		int lValue, long[] certificatePolicies);

private native static int dll_EncodeExtensionCertificatePolicies( long certificatePolicies,
		byte[] Value, int[] lValue);

/**
 * Makes a policies handle to build with the add calls below.
 */
private native static int dll_CreateExtensionCertificatePolicies(long[] certificatePolicies);

private native static int dll_FreeExtensionCertificatePolicies( long certificatePolicies);

/**
 * Counts the policies, the bound for the index used by the policy and qualifier calls.
 */
private native static int dll_GetExtensionPolicyInformationCount(long certificatePolicies,
		int[] pPolicyInformationCount);

private native static int dll_GetExtensionPolicyInformation(long certificatePolicies,
		int index, byte[] value, int[] lValue);

/**
 * Qualifiers are counted per policy, so the policy index comes first.
 */
private native static int dll_GetExtensionPolicyQualifiersCount(long certificatePolicies,
		int index, int[] pPolicyQualifiersCount);

/**
 * Addresses a qualifier by policy index and then qualifier index, returning its id and value each
 * with a length array.
 */
private native static int dll_GetExtensionPolicyQualifier(long certificatePolicies,
		int index, int qualifierIndex, byte[] qualifierId, int[] lQualifierId, byte[] qualifier, int[] lqualifier);

/**
 * Appends a policy OID and writes the new policy's index into the int array;
 * dll_AddExtensionPolicyQualifier needs that index, so a policy has to be added before its
 * qualifiers.
 */
private native static int dll_AddExtensionPolicyInformation(long certificatePolicies,
		byte[] value,int[] index);

/**
 * The qualifier id goes in without a length, the qualifier value with one.
 */
private native static int dll_AddExtensionPolicyQualifier(long certificatePolicies,
		int index,	byte[] qualifierId, byte[] qualifier, int lqualifier);

private native static int dll_RemoveExtensionPolicyInformation(long certificatePolicies,
		int  index);

private native static int dll_RemoveExtensionPolicyQualifier(long certificatePolicies,
		int index, int qualifierIndex );

/**
 * The subject tool version is one byte field with a length in each direction.
 */
private native static int dll_EncodeExtensionSubjectSignTool(byte[] subjectSignToolVersion, int lsubjectSignToolVersion,
		byte[] Value, int[] lValue);

private native static int dll_DecodeExtensionSubjectSignTool(byte[] Value,
		int lValue, byte[] subjectSignToolVersion, int[] lsubjectSignToolVersion);
/**
 * Takes four byte fields, tool name, manufacturer name, serial number and version, each followed
 * by its length.
 */
private native static int dll_EncodeExtensionIssuerSignTool(byte[] issuerSignToolName, int lissuerSignToolName,
		byte[] manufacturerName, int lmanufacturerName, byte[] issuerSignToolSerialNumber, int lissuerSignToolSerialNumber, byte[] issuerSignToolVersion, int lissuerSignToolVersion,
		byte[] Value, int[] lValue);
/**
 * The first two parameters are the encoded value and its length; the four fields come back in
 * their own buffers with length arrays, in the order the encoder takes them.
 */
private native static int dll_DecodeExtensionIssuerSignTool(byte[] issuerSignToolNameAndVersion,
		int lissuerSignToolNameAndVersion, byte[] issuerSignToolName, int[] lissuerSignToolName, byte[] manufacturerName,
		int[] lmanufacturerName, byte[] issuerSignToolSerialNumber, int[] lissuerSignToolSerialNumber, byte[] issuerSignToolVersion, int[] lissuerSignToolVersion );
/**
 * Encodes three byte fields, document type, number and organisation name, each with its length,
 * into identityDoc.
 */
private native static int dll_EncodeIdentityDoc(byte[] docType, int lDocType,
		byte[] docNumber, int lDocNumber, byte[] orgName, int lOrgName,
		byte[] identityDoc, int[] lIdentityDoc);

private native static int dll_DecodeIdentityDoc(byte[] identityDoc, int lIdentityDoc,
		byte[] docType, int[] lDocType, byte[] docNumber, int[] lDocNumber,
		byte[] orgName, int[] lOrgName);
/**
 * Both bounds are plain longs passed by value, like the other dates in this class.
 */
private native static int dll_DecodeExtensionRequestBlockingDate(byte[] value,
		int lValue, long notBefore, long notAfter);

private native static int dll_EncodeExtensionRequestBlockingDate(long notBefore,
		long notAfter, byte[] value, int[] lValue);
private native static int dll_SetLibraryTimeToNull( long date );

/**
 * The base CRL number moves as bytes with a length in both directions.
 */
private native static int dll_DecodeExtensionDeltaCrlIndicator(byte[] value,
		int lValue, byte[] baseCRLNumber, int[] lBaseCRLNumber);

private native static int dll_EncodeExtensionDeltaCrlIndicator(byte[] baseCRLNumber, int lBaseCRLNumber,
		byte[] value, int[] lValue);
	// /////////////////////////////////////////////////////////////////////
	// ASN1_X509Crl
	// ////////////////////////////////////////////////////////////////////////////////
	private native static int dll_CreateX509Crl(long[] crl);

	/**
	 * Releases a CRL handle from dll_CreateX509Crl or dll_DecodeX509Crl.
	 */
	private native static int dll_FreeX509Crl(long crl);

	/**
	 * Parses lEncoded bytes into a new CRL handle written into crl.
	 */
	private native static int dll_DecodeX509Crl(byte[] encoded, int lEncoded,
			long[] crl);

	private native static int dll_EncodeX509Crl(long crl, byte[] encoded,
			int[] lEncoded);

	/**
	 * Writes only the to-be-signed part of the CRL, the bytes a signature covers, whereas
	 * dll_EncodeX509Crl writes the whole structure including the signature.
	 */
	private native static int dll_GetX509CrlToBeSignedPart(long crl,
			byte[] encoded, int[] lEncoded);

	/**
	 * Takes criteria and certificate handles plus CRL distribution point bytes; the search result
	 * comes back in isFound.
	 */
	private native static int dll_FindX509CrlFind(long criteria,
			long certificate, byte[] cdpValue, int lValue, int[] isFound);

	private native static int dll_GetX509CrlVersion(long crl, int[] version);

	private native static int dll_SetX509CrlVersion(long crl, int version);

	/**
	 * The algorithm OID and its parameters come back as two byte buffers with lengths; the setter
	 * below takes the OID without a length.
	 */
	private native static int dll_GetX509CrlSignatureAlgorithmOidAndParameters(
			long crl, byte[] algorithmOid, int[] lAlgorithmOid,
			byte[] algorithmParameters, int[] lAlgorithmParameters);

	private native static int dll_SetX509CrlSignatureAlgorithmOidAndParameters(
			long crl, byte[] algorithmOid, byte[] algorithmParameters,
			int lAlgorithmParameters);

	/**
	 * The issuer comes back as a handle in a long array rather than as bytes.
	 */
	private native static int dll_GetX509CrlIssuer(long crl, long[] issuer);

	/**
	 * thisUpdate is read and written through a long passed by value.
	 */
	private native static int dll_GetX509CrlThisUpdate(long crl, long thisUpdate);

	private native static int dll_SetX509CrlThisUpdate(long crl, long thisUpdate);

	private native static int dll_GetX509CrlNextUpdate(long crl, long nextUpdate);

	private native static int dll_SetX509CrlNextUpdate(long crl, long nextUpdate);

	/**
	 * nextUpdate is optional in a CRL, so it can be removed rather than set.
	 */
	private native static int dll_RemoveX509CrlNextUpdate(long crl);

	/**
	 * The entry count bounds the index used by the revoked-certificate getters.
	 */
	private native static int dll_GetX509CrlRevokedCertificateCount(long crl,
			int[] count);

	private native static int dll_GetX509CrlRevokedCertificateSerialNumber(long crl,
			int index, byte[] serial, int[] lSerial);

	private native static int dll_GetX509CrlRevokedCertificateRevokationDate(long crl,
			int index, long revocationDate);

	/**
	 * Each revoked entry has its own extensions handle, separate from the CRL-wide one from
	 * dll_GetX509CrlExtensions.
	 */
	private native static int dll_GetX509CrlRevokedCertificateExtensions(
			long crl, int index, long[] extensions);

	private native static int dll_RemoveX509CrlRevokedCertificates(long crl);

	private native static int dll_ClearX509CrlRevokedCertificates(long crl);

	/**
	 * Adds an entry from serial bytes and a revocation date with no extensions argument; per-entry
	 * extensions are reached afterwards through dll_GetX509CrlRevokedCertificateExtensions.
	 */
	private native static int dll_AddX509CrlRevokedCertificate(long crl,
			byte[] serial, int lSerial, long revocationDate, int[] ctx);

	private native static int dll_GetX509CrlExtensions(long crl, long[] extensions);

	/**
	 * The signature bytes come back with their length in lSignature; the setter takes bytes and an
	 * explicit length.
	 */
	private native static int dll_GetX509CrlSignature(long crl, byte[] signature,
			int[] lSignature);

	private native static int dll_SetX509CrlSignature(long crl, byte[] signature,
			int lSignature);

	// /////////////////////////////////////////////////////////////////////
	// CMS_EnvelopedData
	// //////////////////////////////////////////////////////////////////
	private native static int dll_CreateCmsEnvelopedData(
			long[] envelopedData);

	/**
	 * Releases an EnvelopedData handle from the create or decode call.
	 */
	private native static int dll_FreeCmsEnvelopedData(
			long envelopedData);

	/**
	 * Parses lEncoded bytes into a new EnvelopedData handle.
	 */
	private native static int dll_DecodeCmsEnvelopedData(byte[] encoded,
			int lEncoded, long[] envelopedData);

	private native static int dll_EncodeCmsEnvelopedData(
			long envelopedData, byte[] encoded, int[] lEncoded);

	private native static int dll_GetCmsEnvelopedDataVersion(
			long envelopedData, int[] version);

	private native static int dll_SetCmsEnvelopedDataVersion(
			long envelopedData, int version);

	/**
	 * Certificates are read by index from zero up to this count.
	 */
	private native static int dll_GetCmsEnvelopedDataCertificatesCount(
			long envelopedData, int[] count);

	/**
	 * Each certificate comes back as encoded bytes with an int tag that the add call below takes
	 * back, so a certificate can be copied between EnvelopedData handles unchanged.
	 */
	private native static int dll_GetCmsEnvelopedDataEncodedCertificate(
			long envelopedData, int index, int[] tag,
			byte[] certificate, int[] lCertificate);

	private native static int dll_AddCmsEnvelopedDataEncodedCertificate(
			long envelopedData, int tag, byte[] certificate,
			int lCertificate);

	private native static int dll_RemoveCmsEnvelopedDataCertificates(
			long envelopedData);

	/**
	 * CRLs follow the same count, get, add and remove shape as the certificates, with the same
	 * tag-and-bytes form.
	 */
	private native static int dll_GetCmsEnvelopedDataCrlsCount(
			long envelopedData, int[] count);

	private native static int dll_GetCmsEnvelopedDataEncodedCrl(
			long envelopedData, int index, int[] tag, byte[] crl,
			int[] lCrl);

	private native static int dll_AddCmsEnvelopedDataEncodedCrl(
			long envelopedData, int tag, byte[] crl, int lCrl);

	private native static int dll_RemoveCmsEnvelopedDataCrls(long envelopedData);

	/**
	 * Recipient infos are read by index up to this count.
	 */
	private native static int dll_GetCmsEnvelopedDataRecipientInfosCount(
			long envelopedData, int[] count);

	/**
	 * Returns the recipient info at index as a handle together with its version; the add call
	 * takes the same pair.
	 */
	private native static int dll_GetCmsEnvelopedDataRecipientInfo(
			long envelopedData, int index, long[] recipientInfo,
			int[] version);

	private native static int dll_AddCmsEnvelopedDataRecipientInfo(
			long envelopedData, int version, long recipientInfo);

	private native static int dll_RemoveCmsEnvelopedDataRecipientInfos(
			long envelopedData);

	// -----------------------------------------------------------------------------
	private native static int dll_CreateKeyTrans(long[] keyTrans);

	/**
	 * Releases a key-transport handle from dll_CreateKeyTrans or dll_DecodeKeyTrans.
	 */
	private native static int dll_FreeKeyTrans(long keyTrans);

	private native static int dll_DecodeKeyTrans(byte[] encoded, int lEncoded,
			long[] keyTrans);

	/**
	 * Encodes a key-transport handle on its own, separately from any EnvelopedData.
	 */
	private native static int dll_EncodeKeyTrans(long keyTrans,
			byte[] encoded, int[] lEncoded);

	private native static int dll_GetKeyTransVersion(long keyTrans,
			int[] version);

	private native static int dll_SetKeyTransVersion(long keyTrans,
			int version);

	/**
	 * Fills both recipient identifier forms at once, an issuer handle with serial bytes and
	 * subject key identifier bytes, since CMS allows either; each setter below writes one form.
	 */
	private native static int dll_GetKeyTransRecipientIdentifier(
			long keyTrans, long[] issuer, byte[] serialNumber,
			int[] lSerialNumber, byte[] subjectKeyIdentifier,
			int[] lSubjectKeyIdentifier);

	/**
	 * Sets the identifier from an issuer handle and serial bytes with their length.
	 */
	private native static int dll_SetKeyTransRecipientIdentifierIssuerAndSerialNumber(
			long keyTrans, long issuer, byte[] serialNumber,
			int lSerialNumber);

	private native static int dll_SetKeyTransRecipientIdentifierSubjectKeyIdentifier(
			long keyTrans, byte[] subjectKeyIdentifier,
			int lSubjectKeyIdentifier);

	/**
	 * Key encryption algorithm OID and parameters come back as byte buffers with lengths; the
	 * setter takes the OID without one.
	 */
	private native static int dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(
			long keyTrans, byte[] algorithmOid, int[] lAlgorithmOid,
			byte[] algorithmParameters, int[] lAlgorithmParameters);

	private native static int dll_SetKeyTransKeyEncryptionAlgorithmOidAndParameters(
			long keyTrans, byte[] algorithmOid, byte[] algorithmParameters,
			int lAlgorithmParameters);

	private native static int dll_GetKeyTransEncryptedKey(long keyTrans,
			byte[] encryptedKey, int[] lEncryptedKey);

	private native static int dll_SetKeyTransEncryptedKey(long keyTrans,
			byte[] encryptedKey, int lEncryptedKey);

	// ------------------------------------------------------------------------------
	private native static int dll_GetCmsEnvelopedDataEncryptedContentTypeOid(
			long envelopedData, byte[] encryptedContentTypeOid,
			int[] lEncryptedContentTypeOid);

	/**
	 * The content type OID goes in without a length.
	 */
	private native static int dll_SetCmsEnvelopedDataEncryptedContentTypeOid(
			long envelopedData, byte[] encryptedContentTypeOid);

	/**
	 * The encrypted content moves as bytes with a length in both directions.
	 */
	private native static int dll_GetCmsEnvelopedDataEncryptedContent(
			long envelopedData, byte[] encryptedContent,
			int[] lEncryptedContent);

	private native static int dll_SetCmsEnvelopedDataEncryptedContent(
			long envelopedData, byte[] encryptedContent, int lEncryptedContent);

	/**
	 * Algorithm getter and setter follow the same OID-and-parameters shape as the CRL and
	 * key-transport ones.
	 */
	private native static int dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
			long envelopedData, byte[] algorithmOid, int[] lAlgorithmOid,
			byte[] algorithmParameters, int[] lAlgorithmParameters);

	private native static int dll_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
			long envelopedData, byte[] algorithmOid, byte[] algorithmParameters,
			int lAlgorithmParameters);

	// ----------------------------------------------------------------------------
	private native static int dll_EncodeGost2814789Parameters(byte[] paramSet,
			int lParamSet, byte[] sbox, byte[] ukm, int[] lOutput);

	/**
	 * Decodes the parameter set and the sbox into separate buffers, each with a length array.
	 */
	private native static int dll_DecodeGost2814789Parameters(byte[] parameters,
			int lParameters, byte[] paramSet, int[] lParamSet, byte[] sbox,
			int[] lSbox);

	// ------------------------------------------------------------------------------
	private native static int dll_GetCmsEnvelopedDataUnprotectedAttributes(
			long envelopedData, long[] unprotectedAttributes);

	// ------------------------------------------------------------------------------
	private native static int dll_CreateGostR3410KeyTransport(long[] keyTransport);

	/**
	 * Releases a GOST key-transport handle from the create or decode call.
	 */
	private native static int dll_FreeGostR3410KeyTransport(long keyAgree);

	private native static int dll_DecodeGostR3410KeyTransport(byte[] encoded,
			int lEncoded, long[] keyAgree);

	private native static int dll_EncodeGostR3410KeyTransport(
			long keyAgree, byte[] encoded, int[] lEncoded);

	/**
	 * Encrypted key, mask key and MAC key each have a getter filling bytes with a length array and
	 * a setter taking bytes with a length.
	 */
	private native static int dll_GetGostR3410KeyTransportEncryptedKey(
			long keyAgree, byte[] encryptedKey, int[] lEncryptedKey);

	private native static int dll_SetGostR3410KeyTransportEncryptedKey(
			long keyAgree, byte[] encryptedKey, int lEncryptedKey);

	/**
	 * The mask key uses the same bytes-and-length form as the encrypted key.
	 */
	private native static int dll_GetGostR3410KeyTransportMaskKey(
			long keyAgree, byte[] maskKey, int[] lMaskKey);

	private native static int dll_SetGostR3410KeyTransportMaskKey(
			long keyAgree, byte[] maskKey, int lMaskKey);

	private native static int dll_GetGostR3410KeyTransportMacKey(
			long keyAgree, byte[] macKey, int[] lMacKey);

	private native static int dll_SetGostR3410KeyTransportMacKey(
			long keyAgree, byte[] macKey, int lMacKey);

	// ------------------------------------------------------------------------------
	private native static int dll_GetGostR3410KeyTransportEncryptionParamSetOid(
			long keyAgree, byte[] encryptionParamSetOid,
			int[] lEncryptionParamSetOid);

	/**
	 * The parameter set OID goes in without a length.
	 */
	private native static int dll_SetGostR3410KeyTransportEncryptionParamSetOid(
			long keyAgree, byte[] encryptionParamSetOid);

	// ------------------------------------------------------------------------------
	private native static int dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(
			long info, byte[] algorithmOid, int[] lAlgorithmOid,
			byte[] algorithmParameters, int[] lAlgorithmParameters);

	/**
	 * The ephemeral key's algorithm OID and parameters follow the same shape as the other
	 * algorithm pairs.
	 */
	private native static int dll_SetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(
			long info, byte[] algorithmOid, byte[] algorithmParameters,
			int lAlgorithmParameters);

	/**
	 * The ephemeral public key moves as bytes with a length in both directions.
	 */
	private native static int dll_GetGostR3410KeyTransportEphemeralPublicKey(
			long info, byte[] publicKey, int[] lPublicKey);

	private native static int dll_SetGostR3410KeyTransportEphemeralPublicKey(
			long info, byte[] publicKey, int lPublicKey);

	// ------------------------------------------------------------------------------
	private native static int dll_GetGostR3410KeyTransportUkm(long keyAgree,
			byte[] uKM, int[] lUkm);

	/**
	 * The UKM is set from bytes with an explicit length and read back into a buffer with a length
	 * array.
	 */
	private native static int dll_SetGostR3410KeyTransportUkm(long keyAgree,
			byte[] uKM, int lUkm);

	// --------------------------------------------------------------------------
	private native static int dll_CreateOcspRequest(long[] ocspRequest);

	/**
	 * Releases an OCSP request handle from the create or decode call.
	 */
	private native static int dll_FreeOcspRequest(long ocspRequest);

	private native static int dll_EncodeOcspRequest(long ocspRequest,
			byte[] encoded, int[] lEncoded);
	/**
	 * Parses lEncoded bytes into a new OCSP request handle.
	 */
	private native static int dll_DecodeOcspRequest(byte[] encoded,
			int lEncoded, long[] ocspRequest);

	/**
	 * Has no output array, so whether a signature exists is reported only through the return
	 * value.
	 */
	private native static int dll_IsExistsOcspRequestSignature(long ocspRequest);

	private native static int dll_RemoveOcspRequestSignature(long ocspRequest);

	/**
	 * Signature algorithm and parameters come back as byte buffers with lengths.
	 */
	private native static int dll_GetOcspRequestSignatureAlgorithmAndParameters(
			long ocspRequest, byte[] algorithm, int[] lAlgorithm,
			byte[] parameters, int[] lParameters);

	private native static int dll_SetOcspRequestSignatureAlgorithmOidAndParameters(
			long crl, byte[] algorithmOid, byte[] algorithmParameters,
			int lAlgorithmParameters);

	private native static int dll_GetOcspRequestSignature(long ocspRequest,
			byte[] signature, int[] lSignature);

	private native static int dll_SetOcspRequestSignature(long ocspRequest,
			byte[] signature, int lSignature);

	private native static int dll_GetOcspRequestCertificatesCount(
			long ocspRequest, int[] pCount);

	/**
	 * Returns the certificate at index as a handle, and the add call below takes a handle too.
	 */
	private native static int dll_GetOcspRequestCertificate(long ocspRequest, int index,
			long[] ppValue);

	private native static int dll_AddOcspRequestCertificate(long ocspRequest, long pValue);

	private native static int dll_RemoveOcspRequestCertificates(long ocspRequest);

	private native static int dll_GetOcspRequestVersion(long ocspRequest, int[] pVersion);

	private native static int dll_SetOcspRequestVersion(long ocspRequest, int version);

	/**
	 * Returns the requestor name as a type int and value bytes, the same pair that
	 * dll_SetOcspRequestRequestorName takes.
	 */
	private native static int dll_GetOcspRequestRequestorNameValue(long ocspRequest,
			int[] pType, byte[] value, int[]lValue);

	/**
	 * Returns the requestor name as a handle instead of type and bytes.
	 */
	private native static int dll_GetOcspRequestRequestorName(long ocspRequest,
			long[] pValue);

	/**
	 * Sets the requestor name from a type and bytes with a length.
	 */
	private native static int dll_SetOcspRequestRequestorName(long ocspRequest,
			int type, byte[] value, int lValue);

	private native static int dll_RemoveOcspRequestRequestorName(long ocspRequest);

	private native static int dll_GetOcspRequestExtensions(long ocspRequest,
			long[] extensions);

	/**
	 * The count bounds the index passed to dll_GetOcspRequestCertRequest.
	 */
	private native static int dll_GetOcspRequestCertRequestsCount(long ocspRequest,
			int[] lpValue);

	/**
	 * Returns one request's digest algorithm, issuer name hash, issuer key hash and serial number,
	 * plus digestHash, each with a length array, and an extensions handle; the add call takes the
	 * same values in this order, with the digest algorithm given without a length.
	 */
	private native static int dll_GetOcspRequestCertRequest(long ocspRequest,
			int index, byte[] pDigestAlg, int[] lDigestAlg,
			byte[] pIssuerNameHash, int[] lIssuerNameHash,
			byte[] pIssuerKeyHash, int[] lIssuerKeyHash, byte[] pSerialNumber,
			int[] lSerialNumber, byte[] digestHash, int[] lDigestHash,
			long[] extensions);

	private native static int dll_AddOcspRequestCertRequest(long ocspRequest,
			byte[] pDigestAlg, byte[] pIssuerNameHash, int lIssuerNameHash,
			byte[] pIssuerKeyHash, int lIssuerKeyHash, byte[] pSerialNumber,
			int lSerialNumber, byte[] digestHash, int lDigestHash,
			long extensions);

	/**
	 * Clears all cert requests at once; single requests cannot be removed by index.
	 */
	private native static int dll_ClearOcspRequestCertRequests(long ocspRequest);

	// -------------------------------------------------------------------
	private native static int dll_CreateOcspResponse(long[] ocspResponse);

	/**
	 * Unlike the other Free calls this returns void, so there is no result to check.
	 */
	private native static void dll_FreeOcspResponse(long ocspResponse);

	private native static int dll_EncodeOcspResponse(long ocspResponse,
			byte[] encoded, int[] lEncoded);

	private native static int dll_DecodeOcspResponse(byte[] encoded,
			int lEncoded, long[] ocspResponse);

	/**
	 * Reads the response status into the int array.
	 */
	private native static int dll_GetOcspResponseStatus(long ocspResponse,
			int[] status);

}
