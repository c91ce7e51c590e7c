/*
 * Exposes a native ASN.1 codec to Java as a flat set of private static native methods. Each
 * returns an int and has no Java body, so every call passes straight across JNI into the native
 * library. Decode methods take encoded bytes and a count, and they hand results back by writing
 * into arrays the caller allocates: byte buffers paired with int[] length holders, int[] value
 * holders, or long[] slots. Encode methods work the other way: they read primitive values, byte
 * arrays or long values, then write the encoded bytes into an output buffer and its int[] holder.
 * The Java side keeps no fields, so nothing on this side ties one call to another. Every call
 * needs the native library loaded into the JVM first, or it throws UnsatisfiedLinkError.
 */
package ru.galtelin.x509.asn1pars;

/**
 * Declares native methods that decode and encode ASN.1 and related
 * structures through a native library.
 */
public class Asn1pars {

  /**
   * Each method binds by JNI name to a function in the native library, so renaming a method, the
   * class or the package breaks the link. An underscore in a Java name becomes "_1" in the symbol,
   * so this method must be exported as
   * Java_ru_galtelin_x509_asn1pars_Asn1pars_dll_1DecodeExtensionRelatedOsbKod.
   */
  private static native int dll_DecodeExtensionRelatedOsbKod(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuRelatedOsbKodValue, int[] jdRelatedOsbKodValueLength);
  /**
   * Every decoder starts with the same input pair: the encoded bytes and a separate int count. The
   * count travels apart from the array, so the two can differ. The native function receives both
   * exactly as passed, and the Java side does no checking before the call.
   */
  private static native int dll_DecodeExtensionRequestBlockingDate(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long lBlockingDate, long lActualDate);
  /**
   * Results come back through jbuSnilsValue and jdSnilsValueLength because Java passes primitives
   * by value and a method returns only one value. Native code could not change a plain int length
   * argument, since it would be a copy, but the caller does see a write into an array element. JNI
   * cannot resize a Java array, so the buffer must already have room for the output.
   */
  private static native int dll_DecodeExtensionSnils(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSnilsValue, int[] jdSnilsValueLength);
  /**
   * The C-style declarator long jplCertificateList[] is the same type as long[] and gives the same
   * JNI signature, so it links the same way. A long[] is the only way a 64-bit result reaches the
   * caller here, because the int return is the single direct value.
   */
  private static native int dll_DecodeExtensionStoreCertificates(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateList[]);
  private static native int dll_DecodeExtensionStoreOcspRequestDocuments(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOcspRequestDocuments[]);
  private static native int dll_DecodeExtensionStorePrivateKeyContexts(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplPrivateKeyContextList[]);
  /**
   * Parameter names play no part in the JNI symbol or signature, so the lowercase spelling of
   * dAsn1encodedDataLength has no effect on linking. Only the method name, class, package and
   * parameter types matter.
   */
  private static native int dll_DecodeExtensionSubjectKeyIdentifier(byte[] jbAsn1EncodedData, int dAsn1encodedDataLength, byte[] jbuKeyIdentifier, int[] jdKeyIdentifierLength);
  private static native int dll_DecodeExtensionSubjectSignTool(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSubjectSignTool, int[] jdSubjectSignToolLength);
  private static native int dll_DecodeExtensionVpnKeyTlsSerialNumber(byte[] jbAsn1EncodedData, int dAsn1encodedDataLength, byte[] jbuVpnKeyTlsSerialNumber, int[] jdVpnKeyTlsSerialNumberLength);
  /**
   * If the input is standard Base64, every four characters decode to at most three bytes. An input
   * count of 8 therefore needs at most 6 bytes of room in jbuAsn1EncodedData, and padding
   * characters only lower that figure.
   */
  private static native int dll_DecodeFromBase64(byte[] jbBase64EncodedData, int dBase64EncodedDataLength, byte[] jbuAsn1EncodedData, int[] jdAsn1EncodedDataLength);
  /**
   * Two output pairs follow the input: the OID buffer and its holder, then the UKM buffer and its
   * holder. JNI matches arguments by position alone, and both pairs have the same types, so
   * passing them in the other order still compiles.
   */
  private static native int dll_DecodeGost2814789Parameters(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuGost2814789OidValue, int[] jdGost2814789OidValueLength, byte[] jbuGost2814789UkmValue, int[] jdGost2814789UkmValueLength);
  /**
   * Writes its result into a long[] slot rather than into byte buffers. The V2 form below instead
   * returns each part in its own byte buffer.
   */
  private static native int dll_DecodeGostR3410KeyTransport(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplGostR3410KeyTransport[]);
  /**
   * Five output pairs follow the input, each a byte[] buffer followed by an int[] holder, even
   * though the holder names lack the Length suffix. All ten share two types, so the compiler
   * cannot catch a swapped pair. The order is session key, transport parameters, originator public
   * key, originator UKM, then encrypted key.
   */
  private static native int dll_DecodeGostR3410KeyTransportV2(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSessionEncryptedKey, int[] jdSessionEncryptedKey, byte[] jbuTransportParameters, int[] jdTransportParameters, byte[] jbuOriginatorPublicKey, int[] jdOriginatorPublicKey, byte[] jbuOriginatorUkm, int[] jdOriginatorUkm, byte[] jbuEncryptedKey, int[] jdEncryptedKey);
  private static native int dll_DecodeKeyTrans(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplKeyTrans[]);
  /**
   * The singular and plural forms differ only in name: both take the same input pair and fill one
   * long[] argument. The method name alone selects which native function runs.
   */
  private static native int dll_DecodeOcspBasicResponse(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplBasicResponse[]);
  private static native int dll_DecodeOcspBasicResponses(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplBasicResponseList[]);
  private static native int dll_DecodeOcspRequest(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOcspRequest[]);
  private static native int dll_DecodeOcspResponse(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOcspResponse[]);
  private static native int dll_DecodeOcspSingleResponse(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplSingleResponse[]);
  private static native int dll_DecodeOtherCertIDs(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOtherCertIDs[]);
  private static native int dll_DecodePKCS10CertReq(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplPKCS10CertReq[]);
  private static native int dll_DecodePKIFreeText(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplPKIFreeText[]);
  /**
   * If the input is PEM, its body is Base64 text wrapped in header and footer lines, so the DER
   * output in jbuDerEncodedData is shorter than the input count. For example, a body of 400 Base64
   * characters yields at most 300 bytes.
   */
  private static native int dll_DecodePem(byte[] jbPemEncodedData, int dPemEncodedDataLength, byte[] jbuDerEncodedData, int[] jdDerEncodedDataLength);
  /**
   * The 2001 and 2012 public-key decoders share one parameter shape, so switching a call between
   * them compiles without change. Only the method name decides which native function handles the
   * bytes.
   */
  private static native int dll_DecodePublicKeyGostR34102001(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuPublicKeyGost34102001Keys, int[] jdPublicKeyGost34102001KeysLength);
  private static native int dll_DecodePublicKeyGostR34102012(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuPublicKeyGost34102012Keys, int[] jdPublicKeyGost34102012KeysLength);
  private static native int dll_DecodeRsaAttribute(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplRsaAttribute[]);
  /**
   * Mixes both output styles: two byte buffers with their int[] holders first, then three long[]
   * slots. The version holder is named jdHashInfoVersion without the Length suffix, but it sits in
   * the same position after its buffer.
   */
  private static native int dll_DecodeRsaAttributeAtsHashIndex(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuNameRegistrationAuthority, int[] jdNameRegistrationAuthorityLength, byte[] jbuHashInfoVersion, int[] jdHashInfoVersion, long jplHashValueAlgorithmOid[], long jplHashValue[], long jplCertificatesHashIndex[]);
  private static native int dll_DecodeRsaAttributeBicryptPubKeyValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuCertGost34102001Keys, int[] jdCertGost34102001KeysLength);
  private static native int dll_DecodeRsaAttributeChannelCspClassValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuCspClass, int[] jdCspClassLength);
  private static native int dll_DecodeRsaAttributeCompleteRevocationRefs(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCompleteRevocationRefs[]);
  private static native int dll_DecodeRsaAttributeContentTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuContentType, int[] jdContentTypeLength);
  private static native int dll_DecodeRsaAttributeCyksCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuCertificate, int[] jdCertificateLength);
  private static native int dll_DecodeRsaAttributeExtSubjInfoValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuPublicationTech, int[] jdPublicationTechLength, byte[] jbuOGRN, int[] jdOGRNLength);
  private static native int dll_DecodeRsaAttributeMessageDigestValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuMessageDigest, int[] jdMessageDigestLength);
  private static native int dll_DecodeRsaAttributeOtherSigningCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateHashes[], long jplPolicies[]);
  /**
   * There is no buffer here: the decoded number itself is written into the int[] holder. A Java
   * int is 32-bit signed, so only values from -2147483648 to 2147483647 can come back this way.
   */
  private static native int dll_DecodeRsaAttributePacketDigestCountValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPacketDigestCount);
  private static native int dll_DecodeRsaAttributePacketDigestNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPacketDigestNumber);
  private static native int dll_DecodeRsaAttributePinNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPinNumber);
  private static native int dll_DecodeRsaAttributeRequestCertificateStatusValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuRequestCertificateStatus, int[] jdRequestCertificateStatusLength);
  private static native int dll_DecodeRsaAttributeRequestCertificateTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdRequestCertificateType);
  /**
   * Eight parameters: the input pair, then two long[] slots, then two byte-buffer-and-holder
   * pairs.
   */
  private static native int dll_DecodeRsaAttributeRevocationValues(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCrlVals[], long jplOcspVals[], byte[] jbuOtherRevValType, int[] jdOtherRevValTypeLength, byte[] jbuOtherRevVal, int[] jdOtherRevValLength);
  private static native int dll_DecodeRsaAttributeSecurityTokenTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSecurityTokenType, int[] jdSecurityTokenTypeLength);
  private static native int dll_DecodeRsaAttributeSignatureConfirmationTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSignatureConfirmationType, int[] jdSignatureConfirmationTypeLength);
  /**
   * The SigningCertificateV2 and SigningCertificate decoders take identical parameter lists, with
   * two long[] slots after the input pair. A mistaken name therefore still compiles and links to
   * the other native function.
   */
  private static native int dll_DecodeRsaAttributeSigningCertificateV2Value(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateHashes[], long jplPolicies[]);
  private static native int dll_DecodeRsaAttributeSigningCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateHashes[], long jplPolicies[]);
  private static native int dll_DecodeRsaAttributeSigningTimeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long lSigningTime);
  private static native int dll_DecodeRsaAttributeTemplateDigestValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuTemplateDigest, int[] jdTemplateDigestLength);
  private static native int dll_DecodeRsaAttributeTokenSerialNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuTokenSerialNumber, int[] jdTokenSerialNumberLength);
  private static native int dll_DecodeRsaAttributeTokenSignatureNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdTokenSignatureNumber);
  private static native int dll_DecodeRsaAttributeUsageValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuUsage1, int[] jdUsage1Length);
  private static native int dll_DecodeRsaAttributeValidityPeriodValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdValidityPeriod);
  private static native int dll_DecodeRsaAttributeValidityValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long lNotBeforeTime, long lNotAfterTime);
  private static native int dll_DecodeRsaAttributeX509CertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuX509Certificate, int[] jdX509CertificateLength);
  private static native int dll_DecodeRsaAttributes(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplRsaAttributes[]);
  private static native int dll_DecodeSeveralData(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplSeveralData[]);
  /**
   * Three output pairs come in fixed order: algorithm OID, algorithm parameters, then key data,
   * each buffer followed by its int[] holder.
   */
  private static native int dll_DecodeSubjectPublicKeyInfo(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuPublicKeyAlgorithmOid, int[] jdPublicKeyAlgorithmOidLength, byte[] jbuPublicKeyAlgorithmParameters, int[] jdPublicKeyAlgorithmParametersLength, byte[] jbuPublicKeyData, int[] jdPublicKeyDataLength);
  /**
   * Takes twenty parameters. The value holders djPolicyIdentifier and djTsa are int[] so native
   * code can write into them. Each byte buffer is followed by an int[] holder whose name drops the
   * Length suffix, and two long[] slots come last.
   */
  private static native int dll_DecodeTSTInfo(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int djPolicyIdentifier[], byte[] jbuMessageImprintHashAlgorithmIdentifier, int[] jdMessageImprintHashAlgorithmIdentifier, byte[] jbuMessageImprintHashedMessage, int[] jdMessageImprintHashedMessage, byte[] jbuSerialNumber, int[] jdSerialNumber, byte[] jbuGenTimeAccuracyMicros, int[] jdGenTimeAccuracyMicros, byte[] jbuGenTimeAccuracyMillis, int[] jdGenTimeAccuracyMillis, long lOrdering, long lGenTime, int djTsa[], byte[] jbuNonce, int[] jdNonce, long jplExtensions[], long jplTSTInfo[]);
  private static native int dll_DecodeTime(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long lTime);
  /**
   * jdVersion is a value holder rather than a length. The buffer jbuCertReq is paired with a
   * holder spelled djCertReq, and djExtensions has no buffer before it. The final long[] slot
   * comes after all the byte and int arrays.
   */
  private static native int dll_DecodeTimeStampReq(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdVersion, byte[] jbuMessageImprintHashAlgorithmIdentifier, int[] jdMessageImprintHashAlgorithmIdentifier, byte[] jbuMessageImprintHashedMessage, int[] jdMessageImprintHashedMessage, byte[] jbuTsaPolicy, int[] jdTsaPolicy, byte[] jbuNonce, int[] jdNonce, byte[] jbuCertReq, int[] djCertReq, int[] djExtensions, long jplTimeStampReq[]);
  /**
   * None of the outputs is a byte buffer. The status number comes back through an int[] holder and
   * the status text through a long[] slot. The token comes back through a length holder and a
   * second long[] slot.
   */
  private static native int dll_DecodeTimeStampResp(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPkiStatusInfoStatus, long jplPkiStatusInfoStatusString[], int[] jdTimeStampTokenLength, long jplTimeStampToken[]);
  private static native int dll_DecodeX509Crl(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Crl[]);
  private static native int dll_DecodeX509Crls(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509CrlList[]);
  private static native int dll_DecodeX509Extension(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Extension[]);
  private static native int dll_DecodeX509Extensions(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Extensions[]);
  private static native int dll_DecodeX509GeneralNames(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509GeneralName[]);
  private static native int dll_DecodeX509Name(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Name[]);
  private static native int dll_DecodeX509Rdn(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Rdn[]);
  /**
   * Unlike most pairs in this class, the count dThumbprintLength comes before its array
   * jbuThumbprint. The types differ, so a swapped call fails to compile rather than linking
   * wrongly.
   */
  private static native int dll_DeleteBufferCmsSignerInfo(int dSourceFormat, byte[] jbuSigningCertificateHashAlgorithmId, int dThumbprintLength, byte[] jbuThumbprint, int[] jdSignerInfoLength);
  /**
   * Takes only a long and an index and has no array argument, so its int return is the only result
   * the caller receives.
   */
  private static native int dll_DeleteCmsSignedDataSignerInfo(long plCmsSignedData, int dSignerInfoIndex);
  /**
   * These two String arguments are the only Strings in this class. They reach native code as
   * jstring references, and a Java null arrives as a null jstring.
   */
  private static native int dll_DeleteCmsSignerInfo(int dSourceFormat, String sSourceData, String sDestinationData);
  /**
   * Takes one long and two int values and returns only the int result. As with every long
   * parameter here, the long carries no type information, so the compiler cannot tell one long
   * value's meaning from another's.
   */
  private static native int dll_DeleteX509NameEntry(long plX509Name, int dAttrType, int dAttrValueFormat);
  /**
   * The chosen type comes back through the int[] jdStringType, separately from the int the method
   * returns.
   */
  private static native int dll_DetermineSuitableStringType(byte[] jbString, int dStringLength, int[] jdStringType);
  /**
   * cObjectIdentifierType is a Java byte, signed from -128 to 127, and arrives as jbyte. A type
   * code of 0x80 must be passed as (byte)0x80, which is -128 on the Java side. Three int counts
   * come before a single byte array, so they do not follow the usual array-then-count order.
   */
  private static native int dll_EncodeAlgorithmGostR34102001Parameters(byte cObjectIdentifierType, int dObjectIdentifierLength, int jdEncryptionParamSetObjectIdentifierLength, int jdHashParamSetObjectIdentifierLength, byte[] jbuEncryptionParamSetObjectIdentifier, int[] jdAlgorithmGostR34102001ParametersLength);
  /**
   * The three identifier arrays carry no count, so the native side can learn each one's size only
   * from the array itself or its contents.
   */
  private static native int dll_EncodeAlgorithmGostR34102001ParametersOid(byte cObjectIdentifierType, byte[] jbuSignObjectIdentifier, byte[] jbuEncryptObjectIdentifier, byte[] jbuDigestObjectIdentifier, byte[] jbuEncodedAlgorithmGostR34102001Parameters, int[] jdAlgorithmGostR34102001ParametersEncodedLength);
  private static native int dll_EncodeAlgorithmGostR34102012ParametersOid(byte cObjectIdentifierType, byte[] jbuAlgParamSetOidBytes, byte[] jbuDigestOidBytes, byte[] jbuEncodedAlgorithmGost34112012Parameters, int[] jdEncodedAlgorithmGost34112012ParametersLength);
  /**
   * Has the same shape as the two methods above plus a leading int dAlgorithm. The first argument
   * is therefore an int and the second is the byte type code.
   */
  private static native int dll_EncodeAlgorithmGostR3410ParametersOid(int dAlgorithm, byte cObjectIdentifierType, byte[] jbuSignObjectIdentifier, byte[] jbuEncryptObjectIdentifier, byte[] jbuDigestObjectIdentifier, byte[] jbuEncodedAlgorithmGostR3410Parameters, int[] jdAlgorithmGostR3410ParametersEncodedLength);
  private static native int dll_EncodeAsn1Enumerated(int enumerated, byte[] jbuEncodedEnumerated, int[] jdEncodedEnumeratedLength);
  /**
   * The time travels as a single 64-bit long. The encoded result comes back in the buffer and its
   * int[] holder, as with the other encoders.
   */
  private static native int dll_EncodeAsn1GeneralizedTime(long lGeneralizedTime, byte[] jbuEncodedGeneralizedTime, int[] jdEncodedGeneralizedTimeLength);
  /**
   * In the three string encoders, the arrays named with Decoded form the output pair. They sit in
   * the usual buffer-then-holder position after the input array and its count.
   */
  private static native int dll_EncodeAsn1IA5String(byte[] jbAsn1IA5String, int dAsn1IA5StringLength, byte[] jbuDecodedAsn1IA5String, int[] jdDecodedAsn1IA5StringLength);
  /**
   * If the output is a DER INTEGER, a value whose top content bit would be set gains a leading
   * zero byte: 127 encodes as 02 01 7F but 128 as 02 02 00 80. A 32-bit value therefore needs at
   * most six bytes, counting tag and length.
   */
  private static native int dll_EncodeAsn1Int32(int djValue, byte[] jbuEncodedInt, int[] jdEncodedIntLength);
  private static native int dll_EncodeAsn1NumericString(byte[] jbAsn1NumericString, int dAsn1NumericStringLength, byte[] jbuDecodedAsn1NumericString, int[] jdDecodedAsn1NumericStringLength);
  /**
   * Unlike the string encoders, the OID input has no count argument, so its size comes from the
   * array itself or its contents.
   */
  private static native int dll_EncodeAsn1Oid(byte[] jbAsn1Oid, byte[] jbuEncodedAsn1Oid, int[] jdEncodedAsn1OidLength);
  /**
   * cPrimitiveType is a signed Java byte, as in the GOST parameter encoders, while the value
   * travels as an array with its own count.
   */
  private static native int dll_EncodeAsn1PrimitiveValue(byte cPrimitiveType, byte[] jbPrimitiveValue, int dPrimitiveValueLength, byte[] jbuEncodedPrimitiveValue, int[] jdEncodedPrimitiveValueLength);
  private static native int dll_EncodeAsn1UTF8String(byte[] jbAsn1UTF8String, int dAsn1UTF8StringLength, byte[] jbuDecodedAsn1UTF8String, int[] jdDecodedAsn1UTF8StringLength);
  /**
   * A long value goes in and encoded bytes come out. The single and plural certificate encoders
   * have identical parameter types, so only the name selects the native function.
   */
  private static native int dll_EncodeCertificate(long plX509, byte[] jbuCert, int[] jdCertLength);
  private static native int dll_EncodeCertificates(long plX509, byte[] jbuCerts, int[] jdCertLength);
  private static native int dll_EncodeCmsContentInfo(long plCmsContentInfo, byte[] jbuEncodedCmsContentInfo, int[] jdEncodedCmsContentInfoLength);
  private static native int dll_EncodeCmsContentInfoContent(byte[] jbAsn1Oid, int dCmsContentContainer, byte[] jbuEncodedCmsContent, int[] jdEncodedCmsContentLength);
  private static native int dll_EncodeCmsEnvelopedData(long plCmsEnvelopedData, byte[] jbuEncodedCmsEnvelopedData, int[] jdEncodedCmsEnvelopedDataLength);
  private static native int dll_EncodeCmsSignedData(long plCmsSignedData, byte[] jbuEncodedCmsSignedData, int[] jdEncodedCmsSignedDataLength);
  /**
   * Thirteen parameters. A leading int comes first, then four array-then-count input pairs with
   * two long values between the third and fourth. The output pair closes the list.
   */
  private static native int dll_EncodeDocInfo(int jdDocId, byte[] jbJurId, int djJurId, byte[] jbOsbCode, int djOsbCode, byte[] jbIdDocumentMM, int djIdDocumentMM, long lCreationDate, long lResponseDate, byte[] jbDocVersion, int djDocVersion, byte[] jbuEncodedDocInfo, int[] jdLength);
  private static native int dll_EncodeExtensionAuthorityInformationAccess(long jplAccessDescriptions, byte[] jbuExtnValue, int[] jdExtnValueLength);
  /**
   * Both input pairs have the same types, so swapping the key identifier with the serial number
   * still compiles. Only their position around plGeneralNames tells them apart.
   */
  private static native int dll_EncodeExtensionAuthorityKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength, long plGeneralNames, byte[] jbAuthorityCertSerialNumber, int dAuthorityCertSerialNumberLength, byte[] jbuEncodedAuthorityKeyIdentifier, int[] jdEncodedAuthorityKeyIdentifierLength);
  /**
   * The byte cCertificateAuthority and the int iPathLenConstraint are both passed by value. The
   * output pair is the only place results land.
   */
  private static native int dll_EncodeExtensionBasicConstraints(byte cCertificateAuthority, int iPathLenConstraint, byte[] jbuEncodedBasicConstraints, int[] jdEncodedBasicConstraintsLength);
  private static native int dll_EncodeExtensionBicryptKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength, byte[] jbuEncodedBicryptKeyIdentifier, int[] jdEncodedBicryptKeyIdentifierLength);
  private static native int dll_EncodeExtensionCertificatePolicies(long jplPolicyInfo, byte[] jbuEncodedCertificatePolicies, int[] jdEncodedCertificatePoliciesLength);
  private static native int dll_EncodeExtensionClockNumber(byte[] jbClockNumberValue, int dClockNumberValueLength, byte[] jbuEncodedClockNumber, int[] jdEncodedClockNumberLength);
  private static native int dll_EncodeExtensionCrlDistributionPoints(long plDistributionPoint, byte[] jbuEncodedCrlDistributionPoints, int[] jdEncodedCrlDistributionPointsLength);
  private static native int dll_EncodeExtensionCrlNumber(byte[] jbCrlNumberValue, int dCrlNumberValueLength, byte[] jbuEncodedCrlNumber, int[] jdEncodedCrlNumberLength);
  private static native int dll_EncodeExtensionDeltaCrlIndicator(byte[] jbBaseCrlNumber, int dBaseCrlNumberLength, byte[] jbuEncodedDeltaCrlIndicator, int[] jdEncodedDeltaCrlIndicatorLength);
  private static native int dll_EncodeExtensionExtendedKeyUsage(long jplExtKeyId, byte[] jbuEncodedExtendedKeyUsage, int[] jdEncodedExtendedKeyUsageLength);
  private static native int dll_EncodeExtensionExtendedResult(int dResult, byte[] jbRegCode, int djRegCode, byte[] jbuEncodedOcspCheckRegistry, int[] jdEncodedOcspCheckRegistryLength);
  private static native int dll_EncodeExtensionInvalidityDate(long lInvalidityDate, byte[] jbuEncodedInvalidityDate, int[] jdEncodedInvalidityDateLength);
  private static native int dll_EncodeExtensionIssuerSignTool(byte[] jbSignerSubjectName, int djSignerSubjectName, byte[] jbIssuerSignToolName, int djIssuerSignToolName, byte[] jbIssuerSignToolVersion, int djIssuerSignToolVersion, byte[] jbIssuerSignToolKcChecksum, int djIssuerSignToolKcChecksum, byte[] jbuEncodedIssuerSignTool, int[] jdEncodedIssuerSignToolLength);
  /**
   * Fourteen parameters mix byte and int values after two long inputs. A byte argument widens to
   * int silently, so a byte passed where an int is declared compiles. A shifted argument list can
   * therefore go unnoticed when the values are bytes.
   */
  private static native int dll_EncodeExtensionIssuingDistributionPoint(long lDistributionPointName, long lOnlySomeReasons, byte bOnlyContainsUserCerts, int dOnlyContainsUserCerts, byte bOnlyContainsCACerts, int dOnlyContainsCACerts, int dIndirectCRL, int dOnlyContainsAttributeCerts, byte bOnlyContainsSignatureCerts, int djOnlyContainsSignatureCerts, byte bOnlyContainsKeyEncipherment, int djOnlyContainsKeyEncipherment, byte[] jbuEncodedIssuingDistributionPoint, int[] jdEncodedIssuingDistributionPointLength);
  private static native int dll_EncodeExtensionKeyStorage(int djKeyStorage, byte[] jbKcVersion, int djKcVersion, byte[] jbuEncodedKeyStorage, int[] jdEncodedKeyStorageLength);
  private static native int dll_EncodeExtensionKeyUsage(int dKeyUsage, byte[] jbuEncodedKeyUsage, int[] jdEncodedKeyUsageLength);
  private static native int dll_EncodeExtensionNetscapeCertificateType(int dNetscapeCertificateType, byte[] jbuEncodedNetscapeCertificateType, int[] jdEncodedNetscapeCertificateTypeLength);
  /**
   * dResult is the last int input here but the first in dll_EncodeExtensionExtendedResult. It also
   * sits right after the int dOcspPort, so swapping those two still compiles.
   */
  private static native int dll_EncodeExtensionOcspCheckCryptoNetRegistry(byte[] jbRegCode, int djRegCode, byte[] jbOcspAddress, int djOcspAddress, int dOcspPort, int dResult, byte[] jbuEncodedOcspCheckRegistry, int[] jdEncodedOcspCheckRegistryLength);
  /**
   * The long is passed by value and may hold any 64-bit number; nothing on the Java side limits
   * its range.
   */
  private static native int dll_EncodeExtensionOcspCheckFile(long lMaxOcspCheckFileSize, byte[] jbuEncodedMaxOcspCheckFileSize, int[] jdEncodedMaxOcspCheckFileSizeLength);
  private static native int dll_EncodeExtensionOcspCheckFileExtResults(long plOcspCheckFileExtResults, byte[] jbuEncodedOcspCheckFileExtResults, int[] jdEncodedOcspCheckFileExtResultsLength);
  private static native int dll_EncodeExtensionOcspCheckTime(long lOcspCheckTime, byte[] jbuEncodedOcspCheckTime, int[] jdEncodedOcspCheckTimeLength);
  /**
   * Takes an int period type ahead of the long period, where dll_EncodeExtensionOcspCheckTime
   * takes the long alone.
   */
  private static native int dll_EncodeExtensionOcspCheckTime2(int dOcspCheckTimePeriodType, long lOcspCheckTimePeriod, byte[] jbuEncodedOcspCheckTimePeriod, int[] jdEncodedOcspCheckTimePeriodLength);
  private static native int dll_EncodeExtensionOcspNonce(byte[] jbOcspNonceValue, int dOcspNonceValueLength, byte[] jbuEncodedOcspNonce, int[] jdEncodedOcspNonceLength);
  private static native int dll_EncodeExtensionOcspRequestBsnProdCode(byte[] jbBsnProdCodeValue, int dBsnProdCodeValueLength, byte[] jbuEncodedBsnProdCode, int[] jdEncodedBsnProdCodeLength);
  private static native int dll_EncodeExtensionOcspRequestCertificates(int dOcspRequestCertificates, byte[] jbuEncodedOcspRequestCertificates, int[] jdEncodedOcspRequestCertificatesLength);
  private static native int dll_EncodeExtensionOcspRequestDocuments(int dOcspRequestDocuments, byte[] jbuEncodedOcspRequestDocuments, int[] jdEncodedOcspRequestDocumentsLength);
  private static native int dll_EncodeExtensionOcspRequestGuid(byte[] jbGuidValue, int dGuidValueLength, byte[] jbuEncodedGuid, int[] jdEncodedGuidLength);
  private static native int dll_EncodeExtensionOcspRequestPerson(byte[] jbPersonValue, int dPersonValueLength, byte[] jbuEncodedPerson, int[] jdEncodedPersonLength);
  private static native int dll_EncodeExtensionOcspRequestPrivateKeyContexts(int dPrivateKeyContexts, byte[] jbuEncodedPrivateKeyContexts, int[] jdEncodedPrivateKeyContextsLength);
  private static native int dll_EncodeExtensionOrganizationCode(byte[] jbOrganizationCodeValue, int dOrganizationCodeValueLength, byte[] jbuEncodedOrganizationCode, int[] jdEncodedOrganizationCodeLength);
  private static native int dll_EncodeExtensionOwnerInformation(long plOwnerInformation, byte[] jbuEncodedOwnerInformation, int[] jdEncodedOwnerInformationLength);
  /**
   * The input array has no count, as with the OID encoder, so its size comes from the array itself
   * or its contents.
   */
  private static native int dll_EncodeExtensionParentAS(byte[] jbIPAddressASNumber, byte[] jbuEncodedParentAS, int[] jdEncodedParentASLength);
  private static native int dll_EncodeExtensionPrivateKeyUsagePeriod(long lNotBefore, long lNotAfter, byte[] jbuEncodedPrivateKeyUsagePeriod, int[] jdEncodedPrivateKeyUsagePeriodLength);
  private static native int dll_EncodeExtensionReasonCode(int dReasonCode, byte[] jbuEncodedReasonCode, int[] jdEncodedReasonCodeLength);
  private static native int dll_EncodeExtensionRelatedOsbKod(byte[] jbRelatedOsbKodValue, int dRelatedOsbKodValueLength, byte[] jbuEncodedRelatedOsbKod, int[] jdEncodedRelatedOsbKodLength);
  private static native int dll_EncodeExtensionRequestBlockingDate(long lRequestBlockingDate, long lNextUpdate, byte[] jbuEncodedBlockingDate, int[] jdEncodedBlockingDateLength);
  private static native int dll_EncodeExtensionSnils(byte[] jbSnilsValue, int dSnilsValueLength, byte[] jbuEncodedSnils, int[] jdEncodedSnilsLength);
  private static native int dll_EncodeExtensionStoreCertificates(long lOcspStoreCertificates, byte[] jbuEncodedOcspStoreCertificates, int[] jdEncodedOcspStoreCertificatesLength);
  private static native int dll_EncodeExtensionStoreOcspRequestDocuments(long jplOcspRequestDocuments, byte[] jbuEncodedOcspStoreDocuments, int[] jdEncodedOcspStoreDocumentsLength);
  private static native int dll_EncodeExtensionStorePrivateKeyContexts(long lOcspStorePrivateKeyContexts, byte[] jbuEncodedOcspStorePrivateKeyContexts, int[] jdEncodedOcspStorePrivateKeyContextsLength);
  private static native int dll_EncodeExtensionSubjectKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength, byte[] jbuEncodedSubjectKeyIdentifier, int[] jdEncodedSubjectKeyIdentifierLength);
  private static native int dll_EncodeExtensionSubjectSignTool(byte[] jbSubjectSignToolName, int dSubjectSignToolNameLength, byte[] jbuEncodedSubjectSignTool, int[] jdEncodedSubjectSignToolLength);
  private static native int dll_EncodeExtensionVpnKeyTlsSerialNumber(byte[] jbVpnKeyTlsSerialNumberValue, int dVpnKeyTlsSerialNumberValueLength, byte[] jbuEncodedVpnKeyTlsSerialNumber, int[] jdEncodedVpnKeyTlsSerialNumberLength);
  /**
   * Only the identifier has a count, so the size of jbuMacUkm comes from the array itself or its
   * contents. It sits in input position despite its jbu prefix, ahead of the output pair.
   */
  private static native int dll_EncodeGost2814789Parameters(byte[] jbEncryptionParamSetObjectIdentifier, int jdEncryptionParamSetObjectIdentifierLength, byte[] jbuMacUkm, byte[] jbuAlgorithmGost2814789Parameters, int[] jdAlgorithmGost2814789ParametersLength);
  /**
   * jbuCerts and jdCertLength form an input pair despite the jbu prefix. jdCertLength is a plain
   * int, not an int[], so it cannot carry a length back.
   */
  private static native int dll_EncodeGostR34102001PublicKey(byte[] jbuCerts, int jdCertLength, byte[] jbuCertBytes, int[] jdCertBytesLength);
  private static native int dll_EncodeGostR34102012PublicKey(byte[] jbuCerts, int jdCertLength, byte[] jbuCertBytes, int[] jdCertBytesLength);
  private static native int dll_EncodeGostR3410KeyTransport(long plGostR3410KeyTransport, byte[] jbuEncodedGostR3410KeyTrans, int[] jdEncodedGostR3410KeyTransLength);
  /**
   * Eleven parameters with the output pair last. jbIv has no count, while the other input arrays
   * each carry one.
   */
  private static native int dll_EncodeGostR3410KeyTransportV2(byte[] jbAlgObjectIdentifier, int djAlgObjectIdentifier, byte[] jbIv, byte[] jbUkm, int djUkm, byte[] jbuClientPublicKey, int djClientPublicKey, byte[] jbEncryptedKey, int djEncryptedKey, byte[] jbuEncodedGostR34102012KeyTrans, int[] jdEncodedGostR34102012KeyTransLength);
  private static native int dll_EncodeKeyTrans(long plKeyTrans, byte[] jbuEncodedKeyTrans, int[] jdEncodedKeyTransLength);
  private static native int dll_EncodeOcspBasicResponse(long jplBasicResponse, byte[] jbuEncodedBasicResponse, int[] jdEncodedBasicResponseLength);
  private static native int dll_EncodeOcspBasicResponses(long plBasicResponseList, byte[] jbuEncodedBasicResponseList, int[] jdEncodedBasicResponseListLength);
  private static native int dll_EncodeOcspRequest(long jplOcspRequest, byte[] jbuEncodedOcspRequest, int[] jdEncodedOcspRequestLength);
  private static native int dll_EncodeOcspResponse(long jplOcspResponse, byte[] jbuEncodedOcspResponse, int[] jdEncodedOcspResponseLength);
  private static native int dll_EncodeOcspSingleResponse(long jplSingleResponse, byte[] jbuEncodedSingleResponse, int[] jdEncodedSingleResponseLength);
  private static native int dll_EncodeOtherCertIDs(long plOtherHash, byte[] jbuEncodedOtherCertIDs, int[] jdEncodedOtherCertIDsLength);
  private static native int dll_EncodePKCS10CertReq(long plRequestInfo, byte[] jbuEncodedPKCS10CertReq, int[] jdEncodedPKCS10CertReqLength);
  private static native int dll_EncodePKIFreeText(long plFreeText, byte[] jbuEncodedPKIFreeText, int[] jdEncodedPKIFreeTextLength);
  /**
   * The PEM name comes with a count but jbuDerEncodedData does not, so the DER input's size comes
   * from the array or its contents. For standard PEM, Base64 turns each three bytes into four
   * characters. The output for 300 DER bytes therefore needs at least 400 characters plus header,
   * footer and line breaks.
   */
  private static native int dll_EncodePem(byte[] jbPemName, int jdPemNameLength, byte[] jbuDerEncodedData, byte[] jbuPemEncodedData, int[] jdPemEncodedDataLength);
  private static native int dll_EncodeRsaAttribute(long plRsaAttributeType, byte[] jbuEncodedAttribute, int[] jdEncodedAttributeLength);
  /**
   * The output buffer here is jbEncodedAttribute, without the u of other output names. Its
   * position just before the int[] holder at the end is what marks it as output.
   */
  private static native int dll_EncodeRsaAttributeAtsHashIndex(byte[] jbNameRegistrationAuthority, byte[] jbuNameRegistrationAuthority, int jdNameRegistrationAuthorityFmt, long jplHashValueAlgorithmOid, long jplHashValue, long jplCertificatesHashIndex, byte[] jbEncodedAttribute, int[] jdEncodedAttributeLength);
  private static native int dll_EncodeRsaAttributeBicryptPubKeyValue(byte[] jbuCertX509Pair, int jdCertX509PairLength, byte[] jbuCertBytes, int[] jdCertBytesLength);
  private static native int dll_EncodeRsaAttributeChannelCspClassValue(byte[] jbCspClass, byte[] jbuEncodedCspClass, int[] jdEncodedCspClassLength);
  private static native int dll_EncodeRsaAttributeCompleteRevocationRefs(long plOtherRevInfo, byte[] jbuEncodedCompleteRevocationRefs, int[] jdEncodedCompleteRevocationRefsLength);
  private static native int dll_EncodeRsaAttributeContentTypeValue(byte[] jbContentTypeValue, byte[] jbuEncodedContentTypeOid, int[] jdEncodedContentTypeOidLength);
  /**
   * Several encoders pass an int Fmt value after an array in the slot where other methods take a
   * count. The two must not be confused when a call is copied from one method to another.
   */
  private static native int dll_EncodeRsaAttributeCyksCertificateValue(byte[] jbuCertX509, int jdCertX509Fmt, byte[] jbuEncodedCyksCertificate, int[] jdEncodedCyksCertificateLength);
  private static native int dll_EncodeRsaAttributeExtSubjInfoValue(byte[] jbAlgVersion, byte[] jbJointStockCompanyINN, int jdJointStockCompanyINNFmt, byte[] jbuEncodedExtSubjInfo, int[] jdEncodedExtSubjInfoLength);
  private static native int dll_EncodeRsaAttributeMessageDigestValue(byte[] jbMessageDigestValue, int dMessageDigestValueLength, byte[] jbuEncodedMessageDigest, int[] jdEncodedMessageDigestLength);
  private static native int dll_EncodeRsaAttributeOtherSigningCertificateValue(long plCertificateHashes, long plPolicies, byte[] jbuEncodedOtherSigningCertificate, int[] jdEncodedOtherSigningCertificateLength);
  /**
   * Encoders that take a single int value need no input array; the result still comes back through
   * the output pair.
   */
  private static native int dll_EncodeRsaAttributePacketDigestCountValue(int dPacketDigestCount, byte[] jbuEncodedPacketDigestCount, int[] jdEncodedPacketDigestCountLength);
  private static native int dll_EncodeRsaAttributePacketDigestNumberValue(int dPacketDigestNumber, byte[] jbuEncodedPacketDigestNumber, int[] jdEncodedPacketDigestNumberLength);
  private static native int dll_EncodeRsaAttributePinNumberValue(int dPinNumber, byte[] jbuEncodedPinNumber, int[] jdEncodedPinNumberLength);
  /**
   * Only three parameters: one input array, then jbuRequestCertificateStatusSerialNumber in the
   * output-buffer position, followed by the int[] holder.
   */
  private static native int dll_EncodeRsaAttributeRequestCertificateStatusValue(byte[] jbRequestCertificateStatusPubKeyValue, byte[] jbuRequestCertificateStatusSerialNumber, int[] jdRequestCertificateStatusEncodedLength);
  private static native int dll_EncodeRsaAttributeRequestCertificateTypeValue(int dRequestCertificateType, byte[] jbuEncodedRequestCertificateType, int[] jdEncodedRequestCertificateTypeLength);
  private static native int dll_EncodeRsaAttributeRevocationValues(long plCrlVals, long plOcspVals, byte[] jbAscOtherRevVals, byte[] jbuAscOtherRevValType, int jdAscOtherRevValTypeFmt, byte[] jbuEncodedRevocationValues, int[] jdEncodedRevocationValuesLength);
  private static native int dll_EncodeRsaAttributeSecurityTokenTypeValue(byte[] jbSecurityTokenTypeName, byte[] jbuEncodedSecurityTokenType, int[] jdEncodedSecurityTokenTypeLength);
  private static native int dll_EncodeRsaAttributeSignatureConfirmationTypeValue(byte[] jbSignatureConfirmationTypeName, byte[] jbuEncodedSignatureConfirmationType, int[] jdEncodedSignatureConfirmationTypeLength);
  /**
   * The SigningCertificateV2 and SigningCertificate encoders share parameter types: two long
   * inputs, then the output pair. The name alone decides which native function runs.
   */
  private static native int dll_EncodeRsaAttributeSigningCertificateV2Value(long plCertificateHashes, long plPolicies, byte[] jbuEncodedSigningCertificateV2, int[] jdEncodedSigningCertificateV2Length);
  private static native int dll_EncodeRsaAttributeSigningCertificateValue(long plCertificateHashes, long plPolicies, byte[] jbuEncodedSigningCertificate, int[] jdEncodedSigningCertificateLength);
  private static native int dll_EncodeRsaAttributeSigningTimeValue(long lSigningTime, byte[] jbuEncodedSigningTime, int[] jdEncodedSigningTimeLength);
  private static native int dll_EncodeRsaAttributeTemplateDigestValue(byte[] jbTemplateDigestPubKeyValue, int jdTemplateDigestPubKeyValueFmt, byte[] jbuEncodedTemplateDigest, int[] jdEncodedTemplateDigestLength);
  private static native int dll_EncodeRsaAttributeTokenSerialNumberValue(byte[] jbTokenSerialIdValue, int dTokenSerialIdValueLength, byte[] jbuEncodedTokenSerialId, int[] jdEncodedTokenSerialIdLength);
  private static native int dll_EncodeRsaAttributeTokenSignatureNumberValue(int dTokenSignatureNumber, byte[] jbuEncodedTokenSignatureNumber, int[] jdEncodedTokenSignatureNumberLength);
  private static native int dll_EncodeRsaAttributeUsageValue(byte[] jbRegNumber, byte[] jbuEncodedUsage, int[] jdEncodedUsageLength);
  private static native int dll_EncodeRsaAttributeValidityPeriodValue(int dValidityPeriodValue, byte[] jbuEncodedValidityPeriod, int[] jdEncodedValidityPeriodLength);
  /**
   * The two long times are passed by value, ahead of the output pair.
   */
  private static native int dll_EncodeRsaAttributeValidityValue(long lNotBeforeTime, long lNotAfterTime, byte[] jbuEncodedValidity, int[] jdEncodedValidityLength);
  private static native int dll_EncodeRsaAttributeX509CertificateValue(byte[] jbuCertX509, int jdCertX509Fmt, byte[] jbuEncodedX509Certificate, int[] jdEncodedX509CertificateLength);
  private static native int dll_EncodeRsaAttributes(long jplRsaAttributes, byte[] jbuEncodedRsaAttributes, int[] jdEncodedRsaAttributesLength);
  private static native int dll_EncodeSeveralData(long plSeveralData, byte[] jbuEncodedSeveralData, int[] jdEncodedSeveralDataLength);
  /**
   * Eighteen parameters. Here djPolicyIdentifier and jdTsa are plain int inputs, while the TSTInfo
   * decoder declares int[] holders in matching roles. Because the types differ, an argument list
   * written for one does not compile against the other.
   */
  private static native int dll_EncodeTSTInfo(int djPolicyIdentifier, byte[] jbuMessageImprintHashAlgorithmIdentifier, byte[] jbMessageImprintHashedMessage, byte[] jbSerialNumber, int jdSerialNumberFmt, byte[] jbGenTimeAccuracyMicros, int jdGenTimeAccuracyMicrosFmt, byte[] jbGenTimeAccuracyMillis, int jdGenTimeAccuracyMillisFmt, long lOrdering, long lGenTime, int jdTsa, byte[] jbNonce, int jdNonceFmt, long jplExtensions, long jplTSTInfo, byte[] jbuEncodedTSTInfo, int[] jdEncodedTSTInfoLength);
  private static native int dll_EncodeTime(long lTime, byte[] jbuEncodedTime, int[] jdEncodedTimeLength);
  /**
   * Fourteen parameters. The hash algorithm identifier has no count or Fmt value, while each
   * following input array is trailed by an int Fmt value. A long sits just before the output pair.
   */
  private static native int dll_EncodeTimeStampReq(int djVersion, byte[] jbMessageImprintHashAlgorithmIdentifier, byte[] jbMessageImprintHashedMessage, int jdMessageImprintHashedMessageFmt, byte[] jbTsaPolicy, int jdTsaPolicyFmt, byte[] jbNonce, int jdNonceFmt, byte[] jbExtensions, int jdExtensionsFmt, int dCertReq, long jplTimeStampReq, byte[] jbuEncodedTimeStampReq, int[] jdEncodedTimeStampReqLength);
};
