/*
 * Gives Java code access to a native ASN.1 and X.509 library: private static native declarations
 * carry the calls, and public static wrappers check arguments, call them, and turn their status
 * codes into exceptions. Objects such as certificates live on the native side and are passed
 * around as opaque long handles. A handle from createCertificate or decodeCertificate is passed to
 * encodeCertificate or getCertificateVersion and finally released with freeCertificate, so handle
 * ownership stays with the caller. Results come back through one-element arrays or caller-supplied
 * buffers, and any status other than ERR_OK is rethrown as Asn1Exception carrying the numeric
 * code.
 */
package ru.galtelin.x509.asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Класс предназначен для работы с сертификатом.
 */
public class Asn1pars
{
	/**
	 * Every native here returns an int status code, which the wrappers below compare with
	 * Asn1ParserError.ERR_OK. Outputs come back through arrays the caller allocates: a
	 * StringBuffer, byte buffers, or one-element int[] and long[] arrays that stand in for pointer
	 * out-parameters.
	 */
	private static native int dll_GetVersionInfo(StringBuffer version_info);
	/**
	 * Takes the input, its length and an output array as separate arguments; sha1 passes the whole
	 * array length and a 20-byte output array.
	 */
	private static native int dll_sha1(byte[] buffer, int buffer_length, byte[] chash);
	/**
	 * From here on, certificate setters take the native certificate handle as their first long
	 * argument and report their outcome only through the returned status code.
	 */
	private static native int dll_SetCertificateVersion(long certificate, int version);
	private static native int dll_SetCertificateSerialNumber(long certificate, byte[] serial_number_buffer, int serial_number_buffer_length);
	/**
	 * The _i variants take an extra int next to the name handle, while their plain counterparts
	 * take only the two handles; the int is passed to the native side as given.
	 */
	private static native int dll_SetCertificateSubject_i(long certificate, long name, int put);
	private static native int dll_SetCertificateSubject(long certificate, long name);
	private static native int dll_SetCertificateIssuer_i(long certificate, long name, int put);
	private static native int dll_SetCertificateIssuer(long certificate, long name);
	private static native int dll_SetCertificateValidNotBefore(long certificate, long valid);
	private static native int dll_SetCertificateValidNotAfter(long certificate, long valid);
	/**
	 * Several setters pair a parameters byte array with a separate int argument, so the presence
	 * of parameters is passed explicitly rather than read from the array.
	 */
	private static native int dll_SetCertificateSignatureAlgorithmOidAndParameters(long certificate, byte[] oid, byte[] parameters, int parameters_present);
	private static native int dll_SetCertificatePublicKeyAlgorithmOidAndParameters(long certificate, byte[] public_algorithm_oid, byte[] parameters, int parameters_present);
	private static native int dll_SetCertificatePublicKeyAlgorithmIdAndParameters(long certificate, long public_algorithm_id, byte[] parameters, int parameters_present);
	private static native int dll_SetCertificatePublicKey(long certificate, byte[] subject_public_key_buffer, int subject_public_key_buffer_length);
	private static native int dll_SetCertificateIssuerUniqueId(long certificate, byte[] issuer_unique_id_buffer, int issuer_unique_id_buffer_length, byte correctness);
	private static native int dll_SetCertificateSubjectUniqueId(long certificate, byte[] subject_unique_id_buffer, int subject_unique_id_buffer_length, byte correctness);
	private static native int dll_SetCertificateExtensions(long certificate, long extensions);
	private static native int dll_SetCertificateSignature(long certificate, byte[] signature_buffer, int signature_buffer_length);
	private static native int dll_SetCertificateGostR34102001PublicKey(long certificate, byte[] encoded_grd_pub_pairs, int encoded_grd_pub_pairs_length);
	private static native int dll_SetCertificateGostR34102001SignatureAlgorithmID(long certificate, long algorithm_id, byte ccFGost2IsNull);
	private static native int dll_SetCertificateGostR34102001SignatureAlgorithmIDAndParameters(long certificate, long algorithm_id, byte ccFGost2IsNull, long ccFSbox, long ccFZks, long ccFHash);
	private static native int dll_SetCertificateGostR34102001PublicKeyAlgorithmIdAndParameters(long certificate, long algorithm_id, byte ccFGost2IsNull, long ccFSbox, long ccFZks, long ccFHash);
	private static native int dll_SetCertificateSubjectKeyIdentifier(long certificate);
	private static native int dll_SetCertificateAuthorityKeyIdentifier(long certificate, long iKeyIdentifier);
	private static native int dll_SetCertificateAuthorityKeyIdentifier2(long certificate, byte[] sAKeyIdentifier_keyIdentifier, int sAKeyIdentifier_keyIdentifier_present, long sAKeyIdentifier_authorityCertIssuer_i, byte[] sAKeyIdentifier_authorityCertSerialNumber, int sAKeyIdentifier_authorityCertSerialNumber_present);
	private static native int dll_SetCertificateExtensionCrlDistributionPoints(long certificate, byte[] il_encoded_ext_crl_distribution_points);
	private static native int dll_SetCertificateBicryptKeyIdentifier(long certificate, byte[] bicryptKeyIdentifier_buffer);
	/**
	 * The accuracy and time setters take a handle to an existing native object and fill its fields
	 * from plain ints, so the caller must already hold that object's handle.
	 */
	private static native int dll_SetAccuracyToNull(long accuracy);
	private static native int dll_SetAccuracy(long accuracy, int accuracy_seconds_present, int accuracy_millis_present, int accuracy_micros_present);
	private static native int dll_SetLibraryTimeToNull(long time);
	private static native int dll_SetLibraryTime(long time, int year, int month, int day, int hour, int min, int sec);
	private static native int dll_CompareTime(long time1, long time2);
	private static native int dll_TestTimeValidity(long validity, long time_of_timestamp, long time_of_verification);
	private static native int dll_SetLibraryPreciseTimeToNull(long precisetime);
	private static native int dll_SetLibraryPreciseTime(long precisetime, int year, int month, int day, int hour, int min, int sec, int i_000, int p_000);
	/**
	 * Lookups that return variable-size data take a byte buffer together with an int[] length, the
	 * same in/out length convention that encodeCertificate relies on below.
	 */
	private static native int dll_GetPublicKeyAlgorithmOid(int algorithm_id, byte[] oid, int[] oid_length);
	private static native int dll_SetPKCS10CertReqGostR34102012PublicKey(long pkcs10_certreq, byte[] grd_pub_buffer, int grd_pub_buffer_length);
	private static native int dll_SetPKCS10CertReqGostR34102001PublicKey(long pkcs10_certreq, byte[] encoded_grd_pub_pairs_buffer, int encoded_grd_pub_pairs_buffer_length);
	private static native int dll_SetPKCS10CertReqVersion(long pkcs10_certreq, int version);
	private static native int dll_SetPKCS10CertReqSubject(long pkcs10_certreq, long pNameCertReq);
	private static native int dll_SetPKCS10CertReqAttributes(long pkcs10_certreq, long pPKCS10_AttributeCertReqSet);
	private static native int dll_SetPKCS10CertReqExtensions(long pkcs10_certreq, long pExtensionsCertReq);
	private static native int dll_SetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long pkcs10_certreq, byte[] algorithm_oid_below, byte[] parameters_below, int parameters_below_present);
	private static native int dll_SetPKCS10CertReqGostR34102001SignatureAlgorithmID(long pkcs10_certreq, long algorithm_id, byte ccFGost2IsNull);
	private static native int dll_SetPKCS10CertReqGostR34102001SignatureAlgorithmIdAndParameters(long pkcs10_certreq, long algorithm_id, byte ccFGost2IsNull, long ccFSbox, long ccFZks, long ccFHash);
	private static native int dll_SetPKCS10CertReqGostR34102001PublicKeyAlgorithmIdAndParameters(long pkcs10_certreq, long algorithm_id, byte ccFGost2IsNull, long ccFSbox, long ccFZks, long ccFHash);
	private static native int dll_SetPKCS10CertReqSignature(long pkcs10_certreq, byte[] encoded_signature_buffer, int encoded_signature_buffer_length);
	private static native int dll_SetPKCS10CertReqPublicKey(long pkcs10_certreq, byte[] encoded_key_buffer, int encoded_key_buffer_length);
	private static native int dll_SetPKCS10CertReqSignatureAlgorithmOidAndParameters(long pkcs10_certreq, byte[] signature_algorithm_oid_below, byte[] parameters_below, int parameters_below_present);
	/**
	 * PKCS#10 getters return scalars through int[] and sub-object handles through long[], so the
	 * caller reads element 0 after a status of ERR_OK.
	 */
	private static native int dll_GetPKCS10CertReqVersion(long pkcs10_certreq, int[] certrequest_version);
	private static native int dll_GetPKCS10CertReqSubject(long pkcs10_certreq, long[] pname_certreq);
	private static native int dll_GetPKCS10CertReqToBeSignedPart(long pkcs10_certreq, byte[] encoded_cert_request_info, int[] encoded_cert_request_info_length);
	private static native int dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(long pkcs10_certreq, byte[] signature_algorithm_oid_below, int[] signature_algorithm_oid_below_length, byte[] signature_algorithm_parameters_below, int[] signature_algorithm_parameters_below_length);
	private static native int dll_GetPKCS10CertReqSignature(long pkcs10_certreq, byte[] signature_below, int[] signature_below_length);
	/**
	 * Key transport, enveloped data, content info and signed data setters follow the same pattern:
	 * a target handle first, then the value and, where given, an int flag passed alongside it.
	 */
	private static native int dll_SetKeyTransVersion(long keytransrecipientinfo, int version);
	private static native int dll_SetKeyTransRecipientIdentifierIssuerAndSerialNumber(long keytransrecipientinfo, long pissuerandserialnumber, byte[] serialnumber, int serialnumber_present);
	private static native int dll_SetKeyTransRecipientIdentifierSubjectKeyIdentifier(long keytransrecipientinfo, byte[] subjectkeyidentifier, int subjectkeyidentifier_present);
	private static native int dll_SetKeyTransKeyEncryptionAlgorithmOidAndParameters(long keytransrecipientinfo, byte[] keyencryptionalgoritm, byte[] keyencryptionalgoritm_parameters, int keyencryptionalgoritm_parameters_present);
	private static native int dll_SetKeyTransEncryptedKey(long keytransrecipientinfo, byte[] encryptedkey, int encryptedkey_present);
	private static native int dll_SetGostR3410KeyTransportEncryptedKey(long gostr3410keytransport, byte[] encryptedkey, int encryptedkey_present);
	private static native int dll_SetGostR3410KeyTransportMaskKey(long gostr3410keytransport, byte[] maskkey, int maskkey_present);
	private static native int dll_SetGostR3410KeyTransportMacKey(long gostr3410keytransport, byte[] mackey, int mackey_present);
	private static native int dll_SetGostR3410KeyTransportEphemeralPublicKey(long gostr3410keytransport, byte[] ephemeralpublickey, int ephemeralpublickey_present);
	private static native int dll_SetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long gostr3410keytransport, byte[] ephemeralpublickeyalgoritm_oid, byte[] ephemeralpublickeyalgoritm_parameters, int ephemeralpublickeyalgoritm_parameters_present);
	private static native int dll_SetGostR3410KeyTransportEncryptionParamSetOid(long gostr3410keytransport, byte[] encryptionparamsetoid);
	private static native int dll_SetGostR3410KeyTransportUkm(long gostr3410keytransport, byte[] ukm, int ukm_present);
	private static native int dll_SetCmsEnvelopedDataVersion(long cmsenveloped_data, int version);
	private static native int dll_SetCmsEnvelopedDataEncryptedContentTypeOid(long cmsenveloped_data, byte[] contenttype);
	private static native int dll_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long cmsenveloped_data, byte[] contencntalgoritm, byte[] contencntalgoritm_parameters, int contencntalgoritm_parameters_present);
	private static native int dll_SetCmsEnvelopedDataEncryptedContent(long cmsenveloped_data, byte[] encryptedcontent, int encryptedcontent_present);
	private static native int dll_SetCmsContentInfoTypeOid(long cmscontent_info, byte[] contenttype);
	private static native int dll_SetCmsContentInfoContent(long cmscontent_info, byte[] content, int content_present);
	private static native int dll_SetCmsSignedDataVersion(long cmssigned_data, int cmsversion);
	private static native int dll_SetCmsSignedDataContentTypeOid(long cmssigned_data, byte[] messagedigestcontenttypeoid);
	private static native int dll_SetCmsSignedDataContent(long cmssigned_data, byte[] message, int message_present);
	private static native int dll_SetCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(long signerinfo, long issueranserialnumber, byte[] cmsversion, int cmsversion_present);
	private static native int dll_SetCmsSignerInfoVersion(long cmssigner_info, int cmsversion);
	private static native int dll_SetCmsSignerInfoSignerSubjectKeyIdentifier(long cmssigner_info, byte[] subjectkeyidentifier, int subjectkeyidentifier_present);
	private static native int dll_SetCmsSignerInfoDigestAlgorithmOidAndParameters(long cmssigner_info, byte[] digestalgoritmoid, byte[] digestalgoritmparametrs, int digestalgoritmparametr_present);
	private static native int dll_SetCmsSignerInfoSignature(long signerinfo, byte[] signature, int signature_present);
	private static native int dll_SetCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerinfo, byte[] digestalgoritmoid, byte[] digestalgoritmparametrs, int digestalgoritmparametr_present);
	/**
	 * The Remove natives take only a handle, or a handle with an index or int flag, and return a
	 * status, so their effect can be checked only through that status code.
	 */
	private static native int dll_RemoveX509Extensions(long x509_certificate);
	private static native int dll_RemoveX509ExtensionsExtension2(long signer_info, byte[] s_key_identifier_keyIdentifier);
	private static native int dll_RemoveX509ExtensionsExtension(long list, int position);
	private static native int dll_RemoveCmsEnvelopedDataRecipientInfos(long envelopeddata);
	private static native int dll_RemoveCmsSignedDataCertificates(long message);
	private static native int dll_RemoveCmsSignedDataCrls(long message);
	private static native int dll_RemoveCmsEnvelopedDataCertificates(long message);
	private static native int dll_RemoveCmsEnvelopedDataCrls(long message);
	/**
	 * The Count natives return their count through an int[] and pair with indexed getters that
	 * take a zero-based index, so a caller first reads the count and then asks for each index in
	 * turn.
	 */
	private static native int dll_GetPKIFreeTextString(long free_text, int id, byte[] utf8string_resized, int[] utf8string_resized_length);
	private static native int dll_GetPKIFreeTextStringCount(long free_text, int[] zero_based_index);
	private static native int dll_IsArrayEquals(byte[] left, int left_length, byte[] right, int right_length);
	private static native int dll_GetSeveralDataContentInfo(long encrypted_data_ci, int idd, long[] contentinfo);
	private static native int dll_GetSeveralDataContentInfoCount(long enveloped_data, int[] zero_based_index);
	private static native int dll_RemoveSeveralDataContentInfo(long enveloped_data, int position);
	private static native int dll_SetRsaAttributesSorted(long attributes, int sorted);
	private static native int dll_RemoveRsaAttributes(long signed_attributes);
	private static native int dll_RemoveRsaAttributesAttribute2(long attribute, byte[] oid);
	private static native int dll_GetRsaAttributeValue(long attribute, int idd, byte[] rsa_attribute_value, int[] rsa_attribute_value_length);
	private static native int dll_GetRsaAttributeValuesCount(long attribute, int[] values_count);
	private static native int dll_GetRsaAttributesAttributeValuesCount(long attributes, int idd, int[] values_count);
	private static native int dll_GetRsaAttributesAttributeOid(long attributes, int idd, byte[] oid, int[] oid_length);
	private static native int dll_GetRsaAttributeOid(long attribute, byte[] oid, int[] oid_length);
	private static native int dll_GetRsaAttributesAttributeValue(long attributes, int idd_attribute, int idd_value, byte[] attribute_value, int[] attribute_value_length);
	private static native int dll_GetRsaAttributesAttributesCount(long attributes, int[] attributes_count);
	private static native int dll_SetOcspRequestVersion(long request, int version);
	private static native int dll_SetOcspRequestRequestorName(long request, int ui_tag_number, byte[] requestor_name, int requestor_name_length);
	private static native int dll_SetOcspRequestSignatureAlgorithmOidAndParameters(long request, byte[] oid, byte[] parameters, int parameters_present);
	private static native int dll_SetOcspRequestSignature(long request, byte[] signature, int signature_length);
	private static native int dll_SetOcspBasicResponseResponderID(long basic_response, int ui_tag_number, byte[] responder_id, int responder_id_length);
	private static native int dll_SetOcspBasicResponseVersion(long basic_response, int version);
	private static native int dll_SetOcspBasicResponseProducedAt(long basic_response, long time);
	private static native int dll_SetOcspBasicResponseSignatureAlgorithmOidAndParameters(long basic_response, byte[] oid, byte[] parameters, int parameters_present);
	private static native int dll_SetOcspBasicResponseSignature(long basic_response, byte[] signature, int signature_length);
	private static native int dll_RemoveOcspRequestSignature(long response_const);
	private static native int dll_RemoveOcspRequestRequestorName(long response_const);
	private static native int dll_RemoveOcspRequestCertificates(long response_const);
	private static native int dll_RemoveOcspBasicResponseCertificates(long response_const);
	private static native int dll_RemoveExtensionOcspCheckFileExtResults(long in_list, int add_to_end);
	private static native int dll_RemoveExtensionStoreOcspRequestDocuments(long in_list, int add_to_end);
	private static native int dll_IsCertificateCorrespondToAuthKeyIdent(long certificate, byte[] aki_key_id_buf, int aki_key_id_len, long aki_cert_subject_i, byte[] aki_cert_ser_num, int aki_cert_ser_num_len);
	private static native int dll_IsExistsOcspRequestSignature(long response);
	/**
	 * Name and RDN readers return the attribute type with an int[] length and up to three value
	 * buffers, plus an int[] flag; the Ext variants add two more buffers.
	 */
	private static native int dll_GetX509NameRdnCount(long name, int[] rdn_count);
	private static native int dll_GetX509RdnEntry(long rdn, int zero_based_index, byte[] attribute_type, int[] attribute_type_length, byte[] encoded_attribute_value, byte[] encoded_utf8_string_attribute_value, int[] attribute_is_utf8);
	private static native int dll_GetX509RdnEntryExt(long rdn, int zero_based_index, byte[] attribute_type, int[] attribute_type_length, byte[] non_utf8_encoded_attribute_value, byte[] utf8_encoded_attribute_value, byte[] asn1_tag_data, byte[] asn1_tag_values, int[] attribute_is_utf8);
	private static native int dll_GetX509NameEntryCount(long name, int zero_based_index, int[] entry_count);
	private static native int dll_GetX509NameEntry(long name, int zero_based_index, int zero_based_subindex, byte[] attribute_type, int[] attribute_type_length, byte[] attribute_value, byte[] utf8_string_attribute_value, int[] attribute_is_utf8);
	private static native int dll_GetX509NameEntryExt(long name, int zero_based_index, int zero_based_subindex, byte[] attribute_type, int[] attribute_type_length, byte[] non_utf8_encoded_attribute_value, byte[] utf8_encoded_attribute_value, byte[] asn1_tag_data, byte[] asn1_tag_values, int[] attribute_is_utf8);
	private static native int dll_GetX509RdnEntryCount(long rdn, int[] entry_count);
	private static native int dll_SetOcspSingleResponseThisUpdate(long single_response, long time);
	private static native int dll_SetOcspSingleResponseCertID(long single_response, byte[] oid_hash_algorithm, byte[] hash_algorithm_parameters, int hash_algorithm_parameters_present, byte[] encoded_issuer_and_serial_number_hash, int encoded_issuer_and_serial_number_hash_length, byte[] encoded_issuer_hash, int encoded_issuer_hash_length, byte[] encoded_serial_number, int encoded_serial_number_length);
	private static native int dll_SetOcspSingleResponseCertStatus(long single_response, int ui_tag_number, byte[] cert_status);
	private static native int dll_SetOcspSingleResponseCertStatusUnknown(long single_response);
	private static native int dll_SetOcspSingleResponseCertStatusRevoked(long single_response, long revocation_time, int ui_revocation_reason);
	private static native int dll_SetOcspSingleResponseNextUpdate(long single_response, long time);
	private static native int dll_SetOcspSingleResponseCertStatusGood(long single_response);
	private static native int dll_SetOcspResponseStatus(long response, int status);
	private static native int dll_SetOcspResponseBytes(long response, byte[] oid, byte[] basic_ocsp_response_buffer, int basic_ocsp_response_buffer_length);
	/**
	 * Extension accessors read either a single extension handle or a list handle plus an index,
	 * returning the OID, the criticality as int[] and the value buffer with an int[] length.
	 */
	private static native int dll_SetX509Extension(long extensions, byte[] extnid, int critical, byte[] extn_value_buffer, int extn_value_buffer_length);
	private static native int dll_GetX509ExtensionsExtensionValue(long extension, byte[] asn1_tag_data, byte[] extn_value_buffer, int[] extn_value_buffer_length);
	private static native int dll_GetX509ExtensionsExtension(long extension, int ui_extension_index, byte[] extnid, int[] extnid_length, int[] critical, byte[] extn_value_buffer, int[] extn_value_buffer_length);
	private static native int dll_GetX509Extension(long extension, byte[] extnid, int[] extnid_length, int[] critical, byte[] extn_value_buffer, int[] extn_value_buffer_length);
	private static native int dll_GetX509ExtensionsExtensionsCount(long extension, int[] extensions_count);
	private static native int dll_SetX509ExtensionsSorted(long extension, int sorted);
	private static native int dll_RemoveExtensionStoreCertificates(long info_access, int add_to_end);
	private static native int dll_RemoveExtensionStorePrivateKeyContexts(long info_access, int add_to_end);
	private static native int dll_RemoveExtensionPolicyQualifier(long policy_info, int ui_policy_qualifier_index, int add_to_end);
	private static native int dll_RemoveExtensionPolicyInformation(long policy_info_from, int add_to_end);
	private static native int dll_RemoveExtensionExtendedKeyUsage(long key_purpose_id, int add_to_end);
	private static native int dll_RemoveExtensionCrlDistributionPoint(long crl_distribution_point, int add_to_end);
	private static native int dll_RemoveExtensionAuthorityInformationAccess(long info_access, int add_to_end);
	/**
	 * General name readers hand back the tag through int[] and the name bytes with an in/out
	 * length, mirroring the extension readers above.
	 */
	private static native int dll_GetX509GeneralNameCount(long availeble_to_obj, int[] count);
	private static native int dll_GetX509GeneralName(long availeble_to_obj, int ui_zero_based_name_index, int[] ui_name_tag, byte[] name_buffer, int[] name_buffer_length);
	private static native int dll_GetX509GeneralNameValue(long availeble_to_obj, int[] ui_name_tag, byte[] name_buffer, int[] name_buffer_length);
	private static native int dll_GetX509NameFromGeneralNames(long possible_name_source, long[] c_x509_name_of_name_source);
	/**
	 * CRL setters and getters mirror the certificate ones: version, issuer, update times,
	 * signature algorithm and signature, each keyed by the CRL handle.
	 */
	private static native int dll_SetX509CrlAuthorityKeyIdentifier2(long crl, byte[] saik_keyIdentifier, int saik_keyIdentifier_present, long saik_authorityCertIssuer_i, byte[] saik_authorityCertSerialNumber, int saik_authorityCertSerialNumber_present);
	private static native int dll_SetX509CrlVersion(long crl, int version);
	private static native int dll_SetX509CrlSignatureAlgorithmOidAndParameters(long crl, byte[] algorithm_oid_below, byte[] parameters_below, int parameters_below_present);
	private static native int dll_SetX509CrlGostR34102001SignatureAlgorithmID(long crl, long algorithm_id, byte ccFGost2IsNull);
	private static native int dll_SetX509CrlGostR34102001SignatureAlgorithmIDAndParameters(long crl, long algorithm_id, byte ccFGost2IsNull, long ccFSbox, long ccFZks, long ccFHash);
	private static native int dll_SetX509CrlIssuer(long crl, long c_x509_name_crl);
	private static native int dll_SetX509CrlNextUpdate(long crl, long crl_next_update);
	private static native int dll_SetX509CrlThisUpdate(long crl, long crl_current_update);
	private static native int dll_SetX509CrlSignature(long crl, byte[] encoded_signature_buffer, int encoded_signature_buffer_length);
	private static native int dll_GetX509CrlVersion(long crl, int[] version);
	private static native int dll_RemoveX509CrlRevokedCertificates(long crl);
	/**
	 * Revoked entries are addressed by a zero-based index, bounded by the count from
	 * dll_GetX509CrlRevokedCertificateCount, and their extension lists come back as handles in a
	 * long[].
	 */
	private static native int dll_GetX509RevokedCertificatesRevokedCertificateExtensions(long rev_cert_list, int ui_revoked_certificate_index, long[] c_x509_list_container);
	private static native int dll_GetX509CrlRevokedCertificateExtensions(long crl, int ui_index_of_ext_crl_reason_certificate, long[] c_x509_list_container);
	private static native int dll_GetX509CrlRevokedCertificateSerialNumber(long crl, int ui_index_of_ext_crl_reason_certificate, byte[] serial_number_buffer, int[] serial_number_buffer_length);
	private static native int dll_GetX509CrlRevokedCertificateRevokationDate(long crl, int ui_index_of_ext_crl_reason_certificate, long revokationdate);
	private static native int dll_GetX509CrlRevokedCertificateCount(long crl, int[] revoked_certificate_count);
	private static native int dll_GetX509CrlExtensions(long crl, long[] c_x509_list_crl_extensions);
	private static native int dll_GetX509CrlNextUpdate(long crl, long crl_next_update);
	private static native int dll_GetX509CrlIssuer(long crl, long[] c_x509_name_crl);
	private static native int dll_GetX509CrlThisUpdate(long crl, long crl_this_update);
	private static native int dll_GetX509CrlToBeSignedPart(long crl, byte[] encoded_tbs_cert_list, int[] encoded_tbs_cert_list_length);
	private static native int dll_GetX509CrlSignatureAlgorithmOidAndParameters(long crl, byte[] signature_algorithm_oid_below, int[] signature_algorithm_oid_below_length, byte[] signature_algorithm_parameters_below, int[] signature_algorithm_parameters_below_length);
	private static native int dll_GetX509CrlSignature(long crl, byte[] signature_below, int[] signature_below_length);
	private static native int dll_GetX509CrlsCount(long crls, int[] crls_count);
	private static native int dll_GetX509CrlsCrl(long crls, int ui_crl_index, long[] crl);
	private static native int dll_SetX509CrlAuthorityKeyIdentifier(long crl, long iKeyIdentifier);
	private static native int dll_RemoveX509CrlNextUpdate(long crl);

	/**
	 * One array instance is shared by every caller through this public static field, so a write to
	 * its elements is seen by all code that reads it afterwards.
	 */
	public static byte[] encodedNull = { 5, 0 };
	/**
	 * Возвращает информацию о структуре ASN
	 */
	public static void getAsn1ObjectInfo(byte[] buffer, byte[] classType, byte[] constructed, int[] tag,
			int[] length, int[] undefinedLength, int[] headerSize) throws Asn1Exception {
		// Checking before the native call gives a named IllegalArgumentException instead of a
		// NullPointerException from buffer.length just below.
		if (buffer == null)
			throw new IllegalArgumentException("buffer");

		// The whole array length is passed, so the native side parses the item starting at offset
		// 0. The seven caller-supplied arrays receive the class, constructed flag, tag, length,
		// undefined-length flag and header size.
		int result = dll_GetAsn1ObjectInfo(buffer, buffer.length, classType, constructed, tag, length, undefinedLength, headerSize);

		// Any status other than ERR_OK becomes an Asn1Exception carrying the raw code, and the
		// output arrays are then left as the native call set them.
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}
	/**
	 * Вычисляет хэш по алгоритму SHA1
	 *
	 * @param buffer Исходные данные
	 * @return Возвращает хэш
	 */
	public static byte[] sha1(byte[] buffer) throws Asn1Exception {
		// SHA-1 digests are always 20 bytes long, so a fixed buffer fits any input, from an empty
		// array up to a large one.
		byte[] hash = new byte[20];
		// The full array length is hashed; there is no offset or length parameter, so to hash part
		// of an array the caller must copy it first.
		int result = dll_sha1(buffer, buffer.length, hash);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		// A new array is returned on each call, so the caller may keep or change it freely.
		return hash;
	}

	/**
	 * Информация о версии
	 *
	 * @return Возвращает строку с информацией о версии Pki Ассн1
	 * @throws Asn1Exception Ошибка в работе Pki Ассн1
	 */
	public static String getVersion() throws Asn1Exception {
		// Starts empty and is filled in place by the native call; the text read later is whatever
		// the native side appended.
		StringBuffer sbVersion = new StringBuffer();

		int result = dll_GetVersionInfo(sbVersion);

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// Reached only after ERR_OK, so a failed query never returns partial text.
		return sbVersion.toString();
	}
	/**
	 * Функция создаёт объект X.509v3 Certificate.
	 *
	 * @return Возвращает указатель на объект X.509v3 Certificate.
     * @throws Asn1Exception Ошибка в работе Pki Ассн1
	 */
	public static long createCertificate() throws Asn1Exception {
		// Java has no pointer out-parameters, so a one-element array receives the new handle.
		long[] certificate = new long[1];

		int result = dll_CreateCertificate(certificate);

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// The caller owns this handle and releases it with freeCertificate once finished with it.
		return certificate[0];
	}
	/**
	 * Функция освобождает ранее занятую память под объектом X.509v3 Certificate.
	 *
	 * @param certificate Указатель на объект X.509v3 Certificate
	 */
	public static void freeCertificate(long certificate) {
		// The native status is discarded and nothing is thrown, so this call gives no sign of
		// success or failure.
		dll_FreeCertificate(certificate);
	}
	/**
	 * Функция разбирает сертификат и создаёт внутренний объект для последующих действий с ним.
	 *
	 * @param encodedCertificate Кодированный сертификат
	 * @return Возвращает указатель на объект X.509v3 Certificate
     * @throws Asn1Exception Ошибка в работе Pki Ассн1
	 */
	public static long decodeCertificate(byte[] encodedCertificate) throws Asn1Exception {
		// An empty array is rejected along with null, so the native decoder is never called with a
		// length of zero.
		if (encodedCertificate == null || encodedCertificate.length == 0)
			throw new IllegalArgumentException("encodedCertificate = null");

		long[] certificate = new long[1];

		// On success the native side stores the new object's handle in certificate[0]; the encoded
		// bytes are passed with their full length.
		int result = dll_DecodeCertificate(encodedCertificate, encodedCertificate.length, certificate);

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// As with createCertificate, this handle is owned by the caller and must eventually go to
		// freeCertificate.
		return certificate[0];
	}

	/**
	 * Функция кодирует сертификат.
	 *
	 * @param certificate Указатель на объект X.509v3 Certificate
	 * @return Возвращает кодированный сертификат
     * @throws Asn1Exception Ошибка в работе Pki Ассн1
	 */
	public static byte[] encodeCertificate(long certificate) throws Asn1Exception {
		// A handle of 0 is treated as no object and rejected before the native call.
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");

		// The length array is used both ways: on input it holds the buffer capacity of 2000, and
		// on output the native side writes the encoded size there.
		int[] encodedCertificateLength = {2000};
		byte[] encodedCertificate = new byte[encodedCertificateLength[0]];

		int result = dll_EncodeCertificate(certificate, encodedCertificate, encodedCertificateLength);

		//если не передали предварительно созданный буфер правильного размера
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedCertificate = new byte[encodedCertificateLength[0]];
            result = dll_EncodeCertificate(certificate, encodedCertificate, encodedCertificateLength);
        }

		// Any other status, including a failure on the retry, is thrown here before the length is
		// used for copying.
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// The buffer may be larger than the data, so only the reported length is copied. A
		// 1200-byte certificate in the 2000-byte buffer yields a 1200-byte result with no trailing
		// zeros.
		byte[] retArray = new byte[encodedCertificateLength[0]];
        System.arraycopy(encodedCertificate, 0, retArray, 0, encodedCertificateLength[0]);

		return retArray;
	}

    /**
     * Функция получает значение версии сертификата.
     *
     * @param certificate Указатель на объект X.509v3 Certificate
     * @return Возвращает версию сертификата.
     * @throws Asn1Exception Ошибка в работе Pki Ассн1
     */
    public static int getCertificateVersion(long certificate) throws Asn1Exception {
        // Same zero-handle check as encodeCertificate, so a certificate that was never created or
        // decoded fails here, before the native call.
        if (certificate == 0)
            throw new IllegalArgumentException("certificate is null");

        // Starts at 0 and is overwritten by the native call; the value is returned only after the
        // status reads ERR_OK.
        int[] version = {0};

        // Reads the version field held in the native object for this handle and writes it to
        // version[0].
        int result = dll_GetCertificateVersion(certificate, version);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        if (version[0] > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Значение версии сертификата превышает " + Integer.MAX_VALUE);
        }
        // The value is returned exactly as the native side reported it, with no mapping between
        // the stored field and a display version number.
        return version[0];
    }
}
