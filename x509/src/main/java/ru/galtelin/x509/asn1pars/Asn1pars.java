package ru.galtelin.x509.asn1pars;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import ru.galtelin.x509.CAdES.Accuracy;
import ru.galtelin.x509.CAdES.TSTInfo;
import ru.galtelin.x509.CAdES.TimeStampReqInfo;
import ru.galtelin.x509.Cms.CertificateType;
import ru.galtelin.x509.Cms.ContentType;
import ru.galtelin.x509.Cms.ContentTypeInfo;
import ru.galtelin.x509.Cms.ContentTypeInfoCollection;
import ru.galtelin.x509.Cms.CrlType;
import ru.galtelin.x509.Cms.RecipientInfoType;
import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.certificaterequest.Validity;
import ru.galtelin.x509.convert.Convert;
import ru.galtelin.x509.extensions.ExtendedResultCode;
import ru.galtelin.x509.extensions.KeyStorageType;
import ru.galtelin.x509.extensions.OcspCheckFileExtResult;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.PolicyIdentifierInfo;
import ru.galtelin.x509.extensions.PolicyIdentifierInfoCollection;
import ru.galtelin.x509.extensions.ReasonCode;
import ru.galtelin.x509.extensions.StoreCertificates;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;
import ru.galtelin.x509.rsaattributes.ConfirmationType;
import ru.galtelin.x509.rsaattributes.ConfirmationTypeInfo;
import ru.galtelin.x509.rsaattributes.ConfirmationTypeInfoCollection;
import ru.galtelin.x509.rsaattributes.DocType;
import ru.galtelin.x509.rsaattributes.ESSCertID;
import ru.galtelin.x509.rsaattributes.ESSCertIDv2;
import ru.galtelin.x509.rsaattributes.IssuerSerial;
import ru.galtelin.x509.rsaattributes.RequestCertificateType;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_BAD_PARAM;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_MORE_DATA;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_OK;

/**
 * Holds the native library loader and the JNI declarations. Every dll_ method is private, so only
 * code in this class can call them. Any call made before one of the loadLibrary methods has
 * succeeded throws UnsatisfiedLinkError. Each declaration must match the loaded library by name
 * and by parameter types, so renaming a method, changing a parameter type or moving the class to
 * another package breaks linking at the first call.
 *
 * Вспомогательный класс, предоставляющий статические методы для работы с ASN1-структурами, используемыма в стандарте X509.
 *
 * Static wrappers over native CMS and X.509 functions. Native objects are passed as long handles,
 * and 0 stands for "no object", which is why the messages say "= null". Every native status other
 * than ERR_OK is turned into an Asn1Exception carrying that code.
 *
 * Static wrappers over native ASN.1 functions. Native objects are passed as long handles, and 0
 * stands for no object. Any status other than ERR_OK becomes an Asn1Exception carrying that status
 * code.
 *
 * Static wrappers around the dll_* native calls. Each native call returns a status code, and
 * anything other than ERR_OK is thrown as Asn1Exception carrying that code. Lengths and other
 * out-values travel in one-element arrays so the native side can write them back. The certPolicies
 * handle is a long where 0 means no object, and every method taking it rejects 0 before calling
 * out.
 *
 * Wrapper over the native ASN.1 library. Native objects are held as long handles, where 0 means no
 * object. Results come back through one-element arrays that the native call fills in. Every call
 * returns a code, and anything other than ERR_OK becomes an Asn1Exception.
 *
 * Обёртка над нативными функциями разбора и построения ASN.1-структур.
 *
 * Static wrappers over the dll_ native calls. Each native call returns a status code, and any code
 * other than ERR_OK is thrown as an Asn1Exception carrying that code. Handles are passed as long
 * values, and a zero handle is rejected before the native call is made.
 *
 * Static wrappers over the dll_ functions. Every status other than ERR_OK becomes an
 * Asn1Exception. Outputs come back through one-element arrays, and buffer sizes go in and out
 * through an int[] length that the call overwrites.
 *
 * Thin wrappers over native ASN.1 routines. Outputs come back through one-element arrays because
 * Java passes ints and longs by value. Most methods start with a guessed buffer size and call
 * once. On ERR_MORE_DATA they reallocate to the length the native side wrote back and call exactly
 * once more. Any other non-OK code, including a second ERR_MORE_DATA, becomes an Asn1Exception. A
 * long of 0 stands for an absent native handle and is rejected as an argument.
 *
 * Wrapper для ASN1pars
 */
public class Asn1pars {
	/**
	 * A compile-time String constant. Other classes get its value inlined when they are compiled
	 * and keep the old value until they are recompiled.
	 */
	public static final String aaa			= "13/04/2018";

    /* The names of libraries. */
    public static final String Asn1ParsLibraryName	= "asn1pars";

    /**
     * Bare names without prefix or extension. System.loadLibrary maps them to the platform file
     * name itself, while loadLibrary(String) builds the file names by hand from these same
     * constants, so a rename reaches both methods.
     */
    public static final String Asn1ParsLibraryName64 = "asn1pars_64";

    /**
     * DER encoding of ASN.1 NULL: tag 5 followed by length 0.
     */
    public static byte[] encodedNull = new byte[] { 5, 0x00 };

  /**
   * Base names for System.loadLibrary, which adds the platform prefix and suffix itself. On
   * Windows, "asn1pars" becomes asn1pars.dll. The overload that takes a directory adds ".dll" or
   * "lib…so" by hand instead.
   */
  private static String m_Asn1ParsLibraryName = "asn1pars";

  private static String m_JNIAsn1ParsLibraryName = "jasn1pars_x86";

  private static String m_Asn1ParsLibraryName64  = "asn1pars64";

  private static String m_JNIAsn1ParsLibraryName64 = "jasn1pars_amd64";

    /*
    * Functions from library
    */

    private static native int dll_IsAccuracyNull
    (	long hAccuracy
    );

    /**
     * With default JNI lookup the exported symbol is built from package, class and method name,
     * with each "_" written as "_1". This one becomes
     * Java_ru_galtelin_x509_asn1pars_Asn1pars_dll_1IsLibraryPreciseTimeNull. No two natives here
     * share a name; adding an overload would switch the lookup to the longer form that also
     * encodes the parameter types.
     */
    private static native int dll_IsLibraryPreciseTimeNull
    (	long hLibraryPreciseTime
    );

    private static native int dll_IsLibraryTimeNull
    (	long hLibraryTime
    );

    private static native  int dll_IsOidEquals
    (	byte[] oid1
    ,	byte[] oid2
    );

    /**
     * The result occupies the long return value, so the int[] argument is the only other way a
     * status can reach Java. The same holds for dll_GetLastFileErrorAsn.
     */
    private static native long dll_ptr_GetCertificateSerialNumber
    (	long hCertificate
    ,	int[] pnError
    );

    private static native long dll_GetLastFileErrorAsn
    (	int[] pnError
    );

    private static native  int dll_AddCertificateToCertificates
    (	long hCertificates
    ,	long hCertificate
    );

    /**
     * The int after the byte[] is a count passed apart from the array's own length, so the two may
     * differ. nIndex and the count are both int, so swapping them still compiles.
     */
    private static native  int dll_AddCmsEnvelopedDataEncodedCertificate
    (	long hEnvelopedData
    ,   int nIndex
    ,   byte[] pbCertificate
    ,   int cbMaxCertificate
    );

    private static native  int dll_AddCmsEnvelopedDataEncodedCrl
    (	long hEnvelopedData
    ,   int nIndex
    ,   byte[] pbCrl
    ,   int cbMaxCrl
    );

    private static native int dll_AddCmsEnvelopedDataRecipientInfo
    (	long hEnvelopedData
    ,	int nIndex
    ,   long hRecipientInfo
    );

    private static native int dll_AddCmsSignedDataDigestAlgorithmOidAndParameters
    (	long hSignedData
    ,	byte[] pbOid
    ,	byte[] pbParameters
    ,	int cbParameters
    );

    private static native int dll_AddCmsSignedDataEncodedCertificate
    (	long hSignedData
    ,	int nIndex
    ,	byte[] pbCertificate
    ,	int cbMaxCertificate
    );

    private static native int dll_AddCmsSignedDataEncodedCrl
    (	long hSignedData
    ,	int nIndex
    ,	byte[] pbCrl
    ,	int cbMaxCrl
    );

    /**
     * This takes long[] where the other Add calls take handles by value. A Java long is passed by
     * copy, so a handle produced on the native side can only come back through an array element.
     */
    private static native int dll_AddCmsSignedDataSignerInfo
    (	long hSignedData
    ,	long[] ppSignerInfo
    );

    private static native int dll_AddCrlOcspRefToList
    (	long hCrlOcspRefs
    ,	long hCrl
    ,	long hOcspResponses
    ,	byte[] pbOid
    ,	byte[] pbData
    ,	int cbData
    );

    private static native int dll_AddCrlValidatedIdToList
    (	long hCrlValidatedIDs
    ,	byte[] pbIssuer
    ,	int cbIssuer
    ,	byte[] pbOid
    ,	byte[] pbData
    ,	int cbData
    ,	long hProducedAt
    ,	long hHashOcspResponse
    ,	byte[] pbOcspResponse
    ,	int cbOcspResponse
    );

    private static native int dll_AddDaysToLibPreciseTime
    (	long hTime
    ,	int nDays
    );

    private static native int dll_AddDaysToLibTime
    (	long hTime
    ,	int nDays
    );

    private static native int dll_AddESSCertIDToList
    (	long hESSCertIDs
    ,	byte[] pbHash
    ,	int cbHash
    ,	long hName
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    );

    private static native int dll_AddESSCertIDv2ToList
    (	long hESSCertIDv2s
    ,	byte[] pbHashAlgorithm
    ,	byte[] pbHash
    ,	int cbHash
    ,	byte[] pbIssuerSerialIssuer
    ,	int cbIssuerSerialIssuer
    ,	long/*Name*/hIssuerSerialIssuer
    ,	byte[] pbIssuerSerialSerial
    ,	int cbIssuerSerialSerial
    );

    private static native int dll_AddExtensionAuthorityInformationAccess
    (	long hExtension
    ,	byte[] pbAccessMethod
    ,	long hAccessLocation
    );

    private static native int dll_AddExtensionCrlDistributionPoint
    (	long hExtension
    ,	long hDistributionPoint
    ,	long hCrlIssuer
    ,	int reason
    ,	long hThisUpdate
    );

	/**
	 * No length accompanies value, so its extent is taken from the array itself.
	 */
	private native static int dll_AddExtensionExtendedKeyUsage(
			long extendedKeyUsage, byte[] value);

    private static native int dll_AddExtensionOcspCheckFileDataDigest
    (	long hExtension
    ,	byte[] pbFileName
    ,	byte[] pbDigest
    ,	int cbMaxDigest
    ,	byte[] pbDigestAlgorithm
    ,	int cbDigestAlgorithm
    );

    private static native int dll_AddExtensionOcspCheckFileExtResults
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbFileName
    ,	int cbFileName
    ,	int status
    ,	long hResponseContent
    ,	long hResponseComment
    ,	long hResponseTime
    );

/**
 * index is an out-parameter. The added entry's position comes back through it rather than being
 * chosen by the caller.
 */
private native static int dll_AddExtensionPolicyInformation(long certificatePolicies,
		byte[] value,int[] index);

/**
 * index and qualifierIndex here, and in 258, 267 and 270, address entries within the handle's
 * policy list. 249 and 255 report the counts for that list.
 */
private native static int dll_AddExtensionPolicyQualifier(long certificatePolicies,
		int index,	byte[] qualifierId, byte[] qualifier, int lqualifier);

    private static native int dll_AddExtensionStoreCertificates
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbCertificate
    ,	int cbCertificate
    );

    private static native int dll_AddExtensionStoreOcspRequestDocuments
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbOcspRequest
    ,	int cbOcspRequest
    );

    private static native int dll_AddExtensionStorePrivateKeyContexts
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbPrivateKeyContext
    ,	int cbPrivateKeyContext
    );

    private static native int dll_AddOcspBasicResponseCertificate
    (	long hBasicResponse
    ,	long hCertificate
    );

    private static native int dll_AddOcspBasicResponseSingleResponse
    (	long hBasicResponse
    ,	long hSingleResponse
    );

    private static native int dll_AddOcspRequestCertRequest
    (	long hRequest
    ,	byte[] pbHashAlgorithm
    ,	byte[] pbIssuerKeyHash
    ,	int cbIssuerKeyHash
    ,	byte[] pbIssuerNameHash
    ,	int cbIssuerNameHash
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    ,	byte[] pbValue
    ,	int cbValue
    ,	long hExtensions
    );

    private static native int dll_AddOcspRequestCertificate
    (	long hRequest
    ,	long hCertificate
    );

    private static native int dll_AddOcspResponseIdToList
    (	long hResponseIDs
    ,	long hByName
    ,	byte[] pbKeyHash
    ,	int cbKeyHash
    ,	long hByKey
    ,	byte[] pbNameHash
    ,	int cbNameHash
    ,	byte[] pbIssuerKeyHash
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    );

    private static native int dll_AddOctetStringsValue
    (	long hOctetStrings
    ,	byte[] pbValue
    ,	int cbValue
    );

    private static native int dll_AddOtherCertIDToList
    (	long hOtherCertIDs
    ,	byte[] pbHashAlgorithm
    ,	byte[] pbHash
    ,	int cbHash
    ,	byte[] pbIssuerSerialIssuer
    ,	int cbIssuerSerialIssuer
    ,	long hIssuerSerialIssuer
    ,	byte[] pbIssuerSerialSerial
    ,	int cbIssuerSerialSerial
    );

    private static native int dll_AddPKIFreeTextString
    (	long hFreeText
    ,   byte[] pbString
    ,   int cbString
    );

    private static native  int dll_AddResponseToOcspBasicResponses
    (	long hBasicResponses
    ,	long hBasicResponsesAddition
    );

    private static native  int dll_AddRsaAttributeValue
    (	long hAttribute
    ,	byte[] pbValue
    ,	int cbValue
    );

    private static native  int dll_AddRsaAttributesAttribute
    (	long hAttrs
    ,	byte[] pbOid
    ,	int[] pnError
    );

    private static native  int dll_AddRsaAttributesAttributeValue
    (	long hAttrs
    ,	int nIndex
    ,   byte[] pbValue
    ,   int cbValue
    );

    private static native  int dll_AddRsaAttributesAttributeWithValue
    (	long hAttrs
    ,	byte[] pbOid
    ,	int[] pnError
    ,	byte[] pbValue
    ,	int cbValue
    );

    private static native int dll_AddSeveralDataContentInfo
    (	long hSeveralData
    ,	long hContentInfo
    );

	/**
	 * ctx is filled by the native side when the entry is added.
	 */
	private native static int dll_AddX509CrlRevokedCertificate(long crl,
			byte[] serial, int lSerial, long revocationDate, int[] ctx);

    private static native int dll_AddX509CrlToX509Crls
    (	long hX509Crls
    ,	long hX509Crl
    );

    private static native int dll_AddX509ExtensionsExtension
    (	long hExtensions
    ,	byte[] pbId
    ,	int cbId
    ,	byte[] pbExtension
    ,	int cbExtension
    );

    private static native int dll_AddX509GeneralName
    (	long hGeneralName
    ,	int type
    ,	byte[] pbValue
    ,	int cbValue
    );

    /**
     * Java byte is signed, so a tag above 127 is passed as its two's-complement value: 0xA0 (160)
     * goes in as (byte)0xA0, which is -96.
     */
    private static native int dll_AddX509NameEntry
    (	long hName
    ,	byte[] pbObjectID
    ,	int cbObjectID
    ,	byte tag
    ,	byte[] pbValue
    ,	int cbValue
    );

    /**
     * Same as dll_AddX509NameEntry plus the any and transcode bytes. The tag, any and transcode
     * arguments are adjacent bytes, so the compiler cannot catch them being passed in the wrong
     * order.
     */
    private static native int dll_AddX509NameEntryExt
    (	long hName
    ,	byte[] pbObjectID
    ,	int cbObjectID
    ,	byte tag
    ,	byte any
    ,	byte transcode
    ,	byte[] pbValue
    ,	int cbValue
    );

    private static native int dll_AddX509RdnEntry
    (	long hRdn
    ,	byte[] pbId
    ,	int cbId
    ,	byte attrTag
    ,	byte valueTag
    ,	byte transcode
    ,	byte[] pbValue
    );

    private static native  int dll_AddX509RevokedCertificatesRevokedCertificate
    (	long hRevokedCertificates
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    ,	long hRevocationDate
    ,	int[] pnError
    );

    /**
     * The output array comes first here, as in dll_CreateRsaAttribute and dll_CreateX509Extension,
     * while most other calls put it last, so its position cannot be assumed from the name.
     */
    private static native int dll_AllocX509GeneralNameValue
    (	long[] ppValue
    ,	int type
    ,	byte[] pbGeneralName
    ,	int cbGeneralName
    );

    private static native int dll_AppendRsaAttributes
    (	long hAttributes
    ,	long hAttributesAddition
    );

    private static native  int dll_ClearCmsSignedDataDigestAlgorithms
    (   long hSignedData
    );

    private static native  int dll_ClearCmsSignedDataSignerInfos
    (   long hSignedData
    );

    private static native int dll_ClearOcspBasicResponseResponses
    (	long basicResponse
    );

    private static native int dll_ClearOcspRequestCertRequests
    (	long request
    );

    private static native int dll_ClearRsaAttributes
    (	long hAttributes
    );

    private static native int dll_ClearX509CrlRevokedCertificates
    (	long hCrl
    );

    private static native int dll_ClearX509Extensions
    (	long hName
    );

    private static native int dll_ClearX509Name
    (   long hName
    );

    private static native int dll_CompareSignerInfoAndCertificate
    (	long hSignerInfo
    ,	long hCertificate
    );

    private static native int dll_CompareX509Names
    (	long hName1
    ,	long hName2
    );

    private static native int dll_ConvertAnsiToUTF8
    (	byte[] ansi
    ,	byte[] utf8
    ,	int[] pcbUtf8
    );

    private static native int dll_ConvertBicryptPublicKeyToX509
    (	byte[] bicryptPublicKey
    ,	int cbBicryptPublicKey
    ,	byte[] x509PublicKey
    ,	int[] pcbX509PublicKey
    );

    private static native int dll_ConvertBicryptSignatureToX509
    (	byte[] signature
    ,	int cbSignature
    ,	byte[] vidCryptSignature
    ,	int[] pcbVidCryptSignature
    );

    private static native int dll_ConvertOidToString
    (	byte[] oid
    ,	byte[] szOid
    ,	int[] pcbOid
    );

    /**
     * This is the only entry that takes a java.lang.String; every other text value crosses as
     * bytes. How the characters are encoded is decided on the native side.
     */
    private static native int dll_ConvertStringToOid
    (	String szOid
    ,	byte[] oid
    ,	int[] pcbOid
    ) ;

    private static native int dll_ConvertUTF8ToAnsi
    (	byte[] utf8
    ,	byte[] ansi
    ,	int[] pcbAnsi
    );

    private static native int dll_ConvertX509PublicKeyToBicrypt
    (	byte[] x509PublicKey
    ,	int cbX509PublicKey
    ,	byte[] bicryptPublicKey
    ,	int[] pcbBicryptPublicKey
    );

    private static native int dll_ConvertX509SignatureToBicrypt
    (	byte[] x509Signature
    ,	int cbX509Signature
    ,	byte[] bicryptSignature
    ,	int[] pcbBicryptSignature
    ) ;

    /**
     * Both handles are passed by value, so the destination object must already exist and nothing
     * new is handed back; the second handle is the one named as the source. The same holds for the
     * two Copy calls below.
     */
    private static native int dll_CopyAccuracy
    (	long hAccuracy
    ,	long hAccuracySrc
    );

    private static native int dll_CopyLibraryPreciseTime
    (	long hLibraryPreciseTime
    ,	long hLibraryPreciseTimeSrc
    );

    private static native int dll_CopyLibraryTime
    (	long hLibraryTime
    ,	long hLibraryTimeSrc
    );

    /**
     * Unlike the three Copy calls above, this one hands back a new handle through the array.
     */
    private static native int dll_CopyX509GeneralNames
    (   long hGeneralNames
    ,   long[] ppGeneralNames
    );

    private static native int dll_CopyX509Name
    (   long hName
    ,   long[] ppNameCopy
    );

    private static native int dll_CreateAccuracy
    (	long[] ppAccuracy
    );

  /**
   * Object handles are carried as long. A method that produces a handle takes a long[] and writes
   * it to element 0. A method that only uses a handle takes a plain long. Certificates,
   * extensions, CMS structures, general names and PKCS#10 requests each have a matching Free
   * method declared here.
   */
  private static native int dll_CreateCertificate(long[] certificateHandle);

    private static native int dll_CreateCertificateCopy
    (	long hCertificate
    ,	long[] ppCertificateCopy
    );

    private static native int dll_CreateCertificates
    (   long[] ppCertificates
    );

    private static native int dll_CreateCertificatesCopy
    (   long hCertificates
    ,   long[] ppCertificatesCopy
    );

    private static native int dll_CreateCmsContentInfo
    (	long[] ppContentInfo
    );

    private static native int dll_CreateCmsContentInfoCopy
    (	long hContentInfo
    ,	long[] ppContentInfoCopy
    );

	// /////////////////////////////////////////////////////////////////////
	// CMS_EnvelopedData
	// //////////////////////////////////////////////////////////////////
	private native static int dll_CreateCmsEnvelopedData(
			long[] envelopedData);

    /**
     * There are 25 positional parameters, with several adjacent byte[] and int pairs. A swapped
     * pair of same-typed arguments compiles fine, and the native side reads them strictly by
     * position.
     */
    private static native  int dll_CreateCmsFileSignature2
    (	byte[] pbFile
    ,	int cbFile
    ,	byte[] pbSign
    ,	int cbSign
    ,	long hCertificate
    ,	byte[] pbDigestAlgorithm
    ,	byte[] pbDigestParameters
    ,	int cbDigestParameters
    ,	byte[] pbSignatureAlgorithm
    ,	int cbSignatureAlgorithm
    ,	byte[] pbCertificate
    ,	int[] pcbCertificate
    ,	int nType
    ,	byte[] pbPassword
    ,	byte[] pbContainer
    ,	int cbContainer
    ,	int nFlags
    ,	long hPrivateKeyId
    ,	long hDigestExtern
    ,	byte[] pbProviderName
    ,	int cbProviderName
    ,	byte[] pbTimeServiceURL
    ,	int cbTimeServiceURL
    ,	byte[] pbProviderPolicy
    ,	int[] pcbProviderPolicy
    );

    private static native int dll_CreateCmsSignedData
    (	long[] ppSignedData
    );

    private static native int dll_CreateCmsSignedDataCopy
    (	long hSignedData
    ,	long[] ppSignedDataCopy
    );

    private static native int dll_CreateCmsSignerInfo
    (	long[] ppSignerInfo
    );

    private static native int dll_CreateCrlListIDs
    (	long[] ppListIDs
    );

    private static native int dll_CreateCrlOcspRefs
    (   long[] ppCrlOcspRefs
    );

    private static native int dll_CreateESSCertIDs
    (	long[] ppCertIDs
    );

    private static native int dll_CreateESSCertIDsV2
    (	long[] ppCertIDsV2
    );

    private static native int dll_CreateExtensionAuthorityInformationAccess
    (	long[] ppExtension
    );

    private static native int dll_CreateExtensionCertificatePolicies
    (	long[] ppExtension
    );

    private static native  int dll_CreateExtensionCrlDistributionPoints
    (	long[] ppExtension
    );

    private static native int dll_CreateExtensionExtendedKeyUsage
    (	long[] ppExtension
    );

    /**
     * There are 15 parameters, and the new handle comes back last through ppExtension. nFlags,
     * nType, reason and errorCode are all int, so the compiler does not tell them apart.
     */
    private static native int dll_CreateExtensionOcspCheckFile
    (	byte[] pbFileName
    ,	int cbFileName
    ,	byte[] pbDigest
    ,	int cbDigest
    ,	byte[] pbDigestAlgorithm
    ,	int cbDigestAlgorithm
    ,	int nFlags
    ,	int nType
    ,	byte[] pbIssuerNameHash
    ,	int cbIssuerNameHash
    ,	byte[] pbPrivateKeyContextID
    ,	int cbPrivateKeyContextID
    ,	int reason
    ,	int errorCode
    ,	long[] ppExtension
    );

    private static native int dll_CreateExtensionOcspCheckFileExtResults
    (	long[] ppExtension
    );

    private static native int dll_CreateExtensionStoreCertificates
    (	long[] ppExtension
    );

    private static native int dll_CreateExtensionStoreOcspRequestDocuments
    (	long[] ppExtension
    );

    private static native int dll_CreateExtensionStorePrivateKeyContexts
    (	long[] ppExtension
    );

	// ------------------------------------------------------------------------------
	private native static int dll_CreateGostR3410KeyTransport(long[] keyTransport);

	// -----------------------------------------------------------------------------
	private native static int dll_CreateKeyTrans(long[] keyTrans);

    private static native int dll_CreateLibraryPreciseTime
    (	long[] ppLibraryPreciseTime
    );

  /**
   * The only way to obtain a time handle. No Free method for time handles is declared in this
   * class.
   */
  private static native int dll_CreateLibraryTime(long[] timeHandle);

    private static native int dll_CreateOcspBasicResponse
    (	long[] ppBasicOcspResponse
    );

    private static native int dll_CreateOcspBasicResponses
    (	long[] ppBasicOcspResponses
    );

    private static native int dll_CreateOcspBasicResponsesCopy
    (	long hBasicOcspResponses
    ,	long[] ppBasicOcspResponsesCopy
    );

    private static native  int dll_CreateOcspListIDs
    (	long[] ppListIDs
    );

	// --------------------------------------------------------------------------
	private native static int dll_CreateOcspRequest(long[] ocspRequest);

	// -------------------------------------------------------------------
	private native static int dll_CreateOcspResponse(long[] ocspResponse);

     private static native  int dll_CreateOcspSingleResponse
    (	long[] ppSingleOcspResponse
    );

    private static native  int dll_CreateOctetStrings
    (	long[] ppOctetStrings
    );

    private static native  int dll_CreateOtherCertIDs
    (	long[] ppOtherCertIDs
    );

    private static native int dll_CreatePKCS10CertReq
    (	long[] ppCertReq
    );

    private static native int dll_CreatePKCS10CertReqCopy
    (	long hCertReq
    ,	long[] ppCertReqCopy
    );

    private static native int dll_CreatePKIFreeText
    (	long[] ppFreeText
    );

    private static native int dll_CreatePKIFreeTextCopy
    (	long hFreeText
    ,	long[] ppFreeTextCopy
    );

    private static native  int dll_CreateRsaAttribute
    (	long[] ppAttr
    ,	byte[] pbOid
    ,	byte[] pbValue
    ,	int cbValue
    );

	/**
	 * The new handle arrives in element 0 of pRsaAttributes, since a plain long parameter cannot
	 * be written back to the caller.
	 */
	private native static int dll_CreateRsaAttributes(long[] pRsaAttributes);

    private static native int dll_CreateSeveralData
    (	long[] ppSeveralData
    );

	// /////////////////////////////////////////////////////////////////////
	// ASN1_X509Crl
	// ////////////////////////////////////////////////////////////////////////////////
	private native static int dll_CreateX509Crl(long[] crl);

    private static native int dll_CreateX509CrlCopy
    (	long hX509Crl
    ,	long[] ppX509CrlCopy
    );

    private static native int dll_CreateX509Crls
    (	long[] ppX509Crls
    );

    private static native int dll_CreateX509CrlsCopy
    (	long hX509Crls
    ,	long[] ppX509CrlsCopy
    );

    private static native int dll_CreateX509Extension
    (	long[] ppExtension
    ,	byte[] pbExtnID
    ,	int cbExtnID
    ,	byte[] pbContent
    ,	int cbContent
    );

    private static native int dll_CreateX509Extensions
    (	long[] ppExtensions
    );

    private static native int dll_CreateX509GeneralName
    (	long[] ppGeneralName
    );

    private static native int dll_CreateX509GeneralNameCopy
    (	long hGeneralName
    ,	long[] ppGeneralNameCopy
    );

    private static native int dll_CreateX509GeneralNames
    (	long[] ppGeneralNames
    );

	// /////////////////////////////////////////////////////////////////////
	// X.509 Name
	// ////////////////////////////////////////////////////////////////
	private native static int dll_CreateX509Name(long[] pName);

    private static native int dll_CreateX509Rdn
    (	long[] ppRdn
    );

    private static native int dll_CreateX509RevokedCertificates
    (	long[] ppRevokedCertificates
    );

    private static native int dll_DecodeAlgorithmGostR34102001ParameterOids
    (	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    ,	byte[] ccOid
    , 	int[] pcbCcOid
    );

    private static native int dll_DecodeAlgorithmGostR34102001Parameters
    (	byte[] algParameters
    ,	int cbAlgParameters
    ,	byte[] oid
    ,	int[] pcbOid
    ,   int[] pnKeySize
    ,	int[] pnFlags
    );

    private static native int dll_DecodeAlgorithmGostR34102012OldParameterOids
    (	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    ,	byte[] ccOid
    , 	int[] pcbCcOid
    );

    /**
     * This variant has no ccOid and pcbCcOid pair, unlike the 2001, 2012Old and keySize-taking
     * decoders, so a call cannot be moved between them by changing the name alone.
     */
    private static native int dll_DecodeAlgorithmGostR34102012ParameterOids
    (	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    );

    /**
     * keySize comes first, ahead of the encoded parameters.
     */
    private static native int dll_DecodeAlgorithmGostR3410ParameterOids
    (	int keySize
    ,	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    ,	byte[] ccOid
    , 	int[] pcbCcOid
    );

    private static native  int dll_DecodeAsn1Enumerated
    (	byte[] pbAsn1Enumerated
    ,	int cbAsn1Enumerated
    ,	int[] pnEnumerated
    );

    /**
     * hTop is a plain long, so the decoded time can only be written into an object that already
     * exists; this call cannot create one. The same holds for the date handles taken by value in
     * dll_DecodeExtensionInvalidityDate, dll_DecodeExtensionOcspCheckTime and
     * dll_DecodeExtensionPrivateKeyUsagePeriod.
     */
    private static native  int dll_DecodeAsn1GeneralizedTime
    (	byte[] pbAsn1GeneralizedTime
    ,	int cbAsn1GeneralizedTime
    ,	long hTop
    );

    private static native  int dll_DecodeAsn1IA5String
    (	byte[] pbAsn1IA5String
    ,	int cbAsn1IA5String
    ,	byte[] pbAsciiString
    ,	int[] pcbAsciiString
    );

    private static native  int dll_DecodeAsn1Int32
    (	byte[] asn1Int
    ,	int cbAsn1Int
    ,	int[] pnInt
    );

    private static native  int dll_DecodeAsn1NumericString
    (	byte[] pbAsn1NumericString
    ,	int cbAsn1NumericString
    ,	byte[] pbNumericString
    ,	int[] pcbNumericString
    );

    private static native int dll_DecodeAsn1Oid
    (	byte[] asn1Oid
    ,	int cbAsn1Oid
    ,	byte[] oid
    ,	int[] pcbOid
    );

    /**
     * asn1Tag is a signed Java byte, so tags above 127 arrive as negative values, as for
     * dll_AddX509NameEntry.
     */
    private static native int dll_DecodeAsn1PrimitiveValue
    (	byte asn1Tag
    ,	byte[] pbAsn1Object
    ,	int cbAsn1Object
    ,	byte[] pbAsn1PrimitiveValue
    ,	int[] pcbAsn1PrimitiveValue
    );

    private static native int dll_DecodeAsn1UTF8String
    (	byte[] pbAsn1UTF8String
    ,	int cbAsn1UTF8String
    ,	byte[] pbUTF8String
    ,	int[] pcbUTF8String
    );

    private static native int dll_DecodeCertificate
    (	byte[] pbCertificate
    ,	int cbCertificate
    ,	long[] ppCertificate
    );

    private static native int dll_DecodeCertificates
    (	byte[] pbCertificates
    ,	int cbCertificates
    ,	long[] ppCertificates
    );

    private static native int dll_DecodeCmsContentInfo
    (	byte[] pbContentInfo
    ,	int cbContentInfo
    ,	long[] contentInfo
    );

    private static native  int dll_DecodeCmsContentInfoContent
    (	byte[] contentInfo
    ,	int cpContentInfo
    ,	byte[] parsedAsn1Object
    ,	int[] pcbParsedAsn1Object
    ) ;

    private static native  int dll_DecodeCmsEnvelopedData
    (	byte[] pbEnvelopedData
    ,	int cbEnvelopedData
    ,	long[] ppEnvelopedData
    );

    private static native int dll_DecodeCmsSignedData
    (	byte[] pbSignedData
    ,	int cbSignedData
    ,	long[] ppSignedData
    );

    /**
     * This mixes both output styles: hSystemTime and hAccuracy are existing objects passed by
     * value, while the other results come back through the int[] and byte[] arguments.
     */
    private static native int dll_DecodeDocInfo
    (	byte[] pbDocInfo
    ,	int cbDocInfo
    ,	int[] pnDocType
    ,	byte[] pbRegNumber
    ,	int[] pcbRegNumber
    ,	byte[] pbRegistrator
    ,	int[] pcbRegistrator
    ,	byte[] pbBindData
    ,	int[] pcbBindData
    ,	long hSystemTime
    ,	long hAccuracy
    ,	byte[] pbRegistratorSignature
    ,	int[] pcbRegistratorSignature
    );

    private static native  int dll_DecodeExtensionAuthorityInformationAccess
    (	byte[] pbAuthorityInfoAccess
    ,	int cbAuthorityInfoAccess
    ,	long[] ppAuthorityInfoAccess
    );

    private static native  int dll_DecodeExtensionAuthorityKeyIdentifier
    (	byte[] pbAuthorityKeyIdentifier
    ,	int cbAuthorityKeyIdentifier
    ,	byte[] pbKeyID
    ,	int[] pcbKeyID
    ,	long[] ppCertificateIssuer
    ,	byte[] pbSerialNumber
    ,	int[] pcbSerialNumber
    );

	/**
	 * isCA and pathLenConstraint each come back through an array so both results can reach the
	 * caller from one call.
	 */
	private native static int dll_DecodeExtensionBasicConstraints(byte[] Value,
			int lValue, byte[] isCA, int[] pathLenConstraint);

    private static native  int dll_DecodeExtensionBicryptKeyIdentifier
    (	byte[] pbBicryptKeyIdentifier
    ,	int cbBicryptKeyIdentifier
    ,	byte[] pbKeyIdentifier
    ,	int[] pcbKeyIdentifier
    );

    private static native int dll_DecodeExtensionCertificatePolicies
    (	byte[] pbCertificatePolicies
    ,	int cbCertificatePolicies
    ,	long[] ppCertificatePolicies
    );

    private static native  int dll_DecodeExtensionClockNumber
    (	byte[] pbBicryptClockNumber
    ,	int cbBicryptClockNumber
    ,	byte[] pbClockNumber
    ,	int[] pcbClockNumber
    );

    private static native int dll_DecodeExtensionCrlDistributionPoints
    (	byte[] pbCrlDistributionPoints
    ,	int cbCrlDistributionPoints
    ,	long[] ppCrlDistributionPoints
    );

    private static native  int dll_DecodeExtensionCrlNumber
    (	byte[] pbCrlNumber
    ,	int cbCrlNumber
    ,	byte[] pbNumber
    ,	int[] pcbNumber
    );

    private static native int dll_DecodeExtensionDeltaCrlIndicator
    (	byte[] pbDeltaCrlIndicator
    ,	int cbDeltaCrlIndicator
    ,	byte[] pbCrlNumber
    ,	int[] pcbCrlNumber
    );

    private static native  int dll_DecodeExtensionExtendedKeyUsage
    (	byte[] pbExtendedKeyUsage
    ,	int cbExtendedKeyUsage
    ,	long[] ppExtendedKeyUsage
    );

    private static native  int dll_DecodeExtensionExtendedResult
    (	byte[] pbBindDocumentExtendedResult
    ,	int cbBindDocumentExtendedResult
    ,	int[] pnResult
    ,	byte[] pbComment
    ,	int[] pcbComment
    );

	/**
	 * invalidityDate is a long passed by value, so nothing can be written into the caller's
	 * variable. A decoded time can only reach the caller through memory that this value refers to.
	 */
	private native static int dll_DecodeExtensionInvalidityDate(byte[] value,
			int lValue, long invalidityDate);

private native static int dll_DecodeExtensionIssuerSignTool(byte[] issuerSignToolNameAndVersion,
		int lissuerSignToolNameAndVersion, byte[] issuerSignToolName, int[] lissuerSignToolName, byte[] manufacturerName,
		int[] lmanufacturerName, byte[] issuerSignToolSerialNumber, int[] lissuerSignToolSerialNumber, byte[] issuerSignToolVersion, int[] lissuerSignToolVersion );

    /**
     * There are 14 parameters. ppDistributionPoint and ppOnlySomeReasons hand back handles, and
     * every other result comes back through an int[] count or flag next to its byte[].
     */
    private static native int dll_DecodeExtensionIssuingDistributionPoint
    (	byte[] pbIssuingDistributionPoint
    ,	int cbIssuingDistibutionPoint
    ,	long[] ppDistributionPoint
    ,	long[] ppOnlySomeReasons
    ,	byte[] pbFlags
    ,	int[] pcbFlags
    ,	byte[] pbKeyID
    ,	int[] pcbKeyID
    ,	int[] pnIndirectCrl
    ,	int[] pnOnlyCertain
    ,	byte[] pbAccuracyID
    ,	int[] pcbAccuracyID
    ,	byte[] pbServiceType
    ,	int[] pcbServiceType
    );

    private static native  int dll_DecodeExtensionKeyStorage
    (	byte[] pbKeyStorage
    ,	int cbKeyStorage
    ,	int[] pnType
    ,	byte[] pbIssuerDetermination
    , 	int[] pcbIssuerDetermination
    );

	// /////////////////////////////////////////////////////////////////////
	// X.509 Extensions
	// //////////////////////////////////////////////////////////////////
	private native static int dll_DecodeExtensionKeyUsage(byte[] value,
			int lValue, int[] keyUsage);

    private static native int dll_DecodeExtensionNetscapeCertificateType
    (	byte[] pbNetscapeCertificateType
    ,	int cbNetscapeCertificateType
    ,	int[] pnNetscapeCertificateType
    );

    private static native  int dll_DecodeExtensionOcspCheckCryptoNetRegistry
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	byte[] pbRegNumber
    ,	int[] pcbRegNumber
    ,	byte[] pbIssuerNumber
    ,	int[] pcbIssuerNumber
    ,	int[] pnReason
    ,	int[] pnCheckType
    );

    private static native int dll_DecodeExtensionOcspCheckFile
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	long[] ppOcspCheck
    );

    private static native int dll_DecodeExtensionOcspCheckFileExtResults
    (	byte[] pbFileResults
    ,	int cbFileResults
    ,	long[] ppFileResults
    );

    private static native int dll_DecodeExtensionOcspCheckTime
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	long hDate
    );

    /**
     * Same as dll_DecodeExtensionOcspCheckTime, with an extra pnFlags output placed before hDate.
     */
    private static native  int dll_DecodeExtensionOcspCheckTime2
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	int[] pnFlags
    ,	long hDate
    );

    private static native  int dll_DecodeExtensionOcspNonce
    (	byte[] pbBicryptOcspNonce
    ,	int cbBicryptOcspNonce
    ,	byte[] pbNonce
    ,	int[] pcbNonce
    );

    private static native int dll_DecodeExtensionOcspRequestBsnProdCode
    (	byte[] pbBicryptOcspRequestBsnProdCode
    ,	int cbBicryptOcspRequestBsnProdCode
    ,	byte[] pbCode
    ,	int[] pcbCode
    );

    private static native  int dll_DecodeExtensionOcspRequestCertificates
    (	byte[] pbOcspRequestCertificates
    , 	int cbOcspRequestCertificates
    ,	int[] pnCount
    );

    private static native  int dll_DecodeExtensionOcspRequestDocuments
    (	byte[] pbBicryptOcspRequestDocuments
    , 	int cbBicryptOcspRequestDocuments
    ,	int[] pnCount
    );

    private static native  int dll_DecodeExtensionOcspRequestGuid
    (	byte[] pbOcspRequestGuid
    ,	int cbOcspRequestGuid
    ,	byte[] pbGuid
    ,	int[] pcbGuid
    );

    private static native int dll_DecodeExtensionOcspRequestPerson
    (	byte[] pbBicryptOcspRequestPerson
    ,	int cbBicryptOcspRequestPerson
    ,	byte[] pbPerson
    ,	int[] pcbPerson
    );

    private static native  int dll_DecodeExtensionOcspRequestPrivateKeyContexts
    (	byte[] pbOcspRequestPrivateKeyContexts
    , 	int cbOcspRequestPrivateKeyContexts
    ,	int[] pnCount
    );

    private static native int dll_DecodeExtensionOrganizationCode
    (	byte[] pbBicryptOrganizationCode
    ,	int cbBicryptOrganizationCode
    ,	byte[] pbCode
    ,	int[] pcbCode
    );

    private static native  int dll_DecodeExtensionOwnerInformation
    (	byte[] pbOwnerInformation
    ,	int cbOwnerInformation
    ,	long[] ppOwnerInformation
    );

    private static native  int dll_DecodeExtensionParentAS
    (	byte[] pbBicryptParentAS
    ,	int cbBicryptParentAS
    ,	byte[] pbAs
    ,	int[] pcbAs
    );

    private static native int dll_DecodeExtensionPrivateKeyUsagePeriod
    (	byte[] pbPrivateKeyUsagePeriod
    ,	int cbPrivateKeyUsagePeriod
    ,	long hNotBefore
    ,	long hNotAfter
    );

    private static native  int dll_DecodeExtensionReasonCode
    (	byte[] pbReasonCode
    ,	int cbReasonCode
    ,	int[] pnReason
    );

  /**
   * Each method binds by JNI name to a function in the native library, so renaming a method, the
   * class or the package breaks the link. An underscore in a Java name becomes "_1" in the symbol,
   * so this method must be exported as
   * Java_ru_galtelin_x509_asn1pars_Asn1pars_dll_1DecodeExtensionRelatedOsbKod.
   */
  private static native int dll_DecodeExtensionRelatedOsbKod(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuRelatedOsbKodValue, int[] jdRelatedOsbKodValueLength);

/**
 * Both dates are longs passed by value, as at 153, so the decoded range reaches the caller only
 * through memory these values refer to.
 */
private native static int dll_DecodeExtensionRequestBlockingDate(byte[] value,
		int lValue, long notBefore, long notAfter);

  private static native int dll_DecodeExtensionSnils(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSnilsValue, int[] jdSnilsValueLength);

  /**
   * A long[] lets the native side write a long back to the caller. The matching encode method at
   * line 138 takes a plain long, which the native side can only read.
   */
  private static native int dll_DecodeExtensionStoreCertificates(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateList[]);

  private static native int dll_DecodeExtensionStoreOcspRequestDocuments(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOcspRequestDocuments[]);

  private static native int dll_DecodeExtensionStorePrivateKeyContexts(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplPrivateKeyContextList[]);

  private static native int dll_DecodeExtensionSubjectKeyIdentifier(byte[] jbAsn1EncodedData, int dAsn1encodedDataLength, byte[] jbuKeyIdentifier, int[] jdKeyIdentifierLength);

  private static native int dll_DecodeExtensionSubjectSignTool(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSubjectSignTool, int[] jdSubjectSignToolLength);

  private static native int dll_DecodeExtensionVpnKeyTlsSerialNumber(byte[] jbAsn1EncodedData, int dAsn1encodedDataLength, byte[] jbuVpnKeyTlsSerialNumber, int[] jdVpnKeyTlsSerialNumberLength);

  /**
   * A decoded or encoded result comes back in two parts: bytes written into the caller's jbu array
   * and their count written into the int[] that follows it. The caller must allocate the byte
   * array before the call.
   */
  private static native int dll_DecodeFromBase64(byte[] jbBase64EncodedData, int dBase64EncodedDataLength, byte[] jbuAsn1EncodedData, int[] jdAsn1EncodedDataLength);

  private static native int dll_DecodeGost2814789Parameters(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuGost2814789OidValue, int[] jdGost2814789OidValueLength, byte[] jbuGost2814789UkmValue, int[] jdGost2814789UkmValueLength);

  private static native int dll_DecodeGostR3410KeyTransport(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplGostR3410KeyTransport[]);

  /**
   * Each of the five outputs has its own buffer and its own int[] count, in fixed pairs. Their
   * order is part of the native contract, and since every buffer and every count shares the same
   * Java type, swapping two pairs still compiles and links.
   */
  private static native int dll_DecodeGostR3410KeyTransportV2(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSessionEncryptedKey, int[] jdSessionEncryptedKey, byte[] jbuTransportParameters, int[] jdTransportParameters, byte[] jbuOriginatorPublicKey, int[] jdOriginatorPublicKey, byte[] jbuOriginatorUkm, int[] jdOriginatorUkm, byte[] jbuEncryptedKey, int[] jdEncryptedKey);

  private static native int dll_DecodeKeyTrans(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplKeyTrans[]);

  private static native int dll_DecodeOcspBasicResponse(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplBasicResponse[]);

  private static native int dll_DecodeOcspBasicResponses(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplBasicResponseList[]);

  private static native int dll_DecodeOcspRequest(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOcspRequest[]);

  private static native int dll_DecodeOcspResponse(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOcspResponse[]);

    private static native int dll_DecodeOcspSingleResponse(byte[] bEncodedSingleResponse, int cbEncodedSingleResponse, long[] theR0_hSingleResponse);

  private static native int dll_DecodeOtherCertIDs(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplOtherCertIDs[]);

  private static native int dll_DecodePKCS10CertReq(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplPKCS10CertReq[]);

  private static native int dll_DecodePKIFreeText(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplPKIFreeText[]);

  private static native int dll_DecodePem(byte[] jbPemEncodedData, int dPemEncodedDataLength, byte[] jbuDerEncodedData, int[] jdDerEncodedDataLength);

  private static native int dll_DecodePublicKeyGostR34102001(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuPublicKeyGost34102001Keys, int[] jdPublicKeyGost34102001KeysLength);

  private static native int dll_DecodePublicKeyGostR34102012(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuPublicKeyGost34102012Keys, int[] jdPublicKeyGost34102012KeysLength);

  private static native int dll_DecodeRsaAttribute(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplRsaAttribute[]);

  /**
   * Output counts and long[] results are mixed here. Two buffers come back with int[] counts, and
   * three values come back as single longs through long[] arrays.
   */
  private static native int dll_DecodeRsaAttributeAtsHashIndex(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuNameRegistrationAuthority, int[] jdNameRegistrationAuthorityLength, byte[] jbuHashInfoVersion, int[] jdHashInfoVersion, long jplHashValueAlgorithmOid[], long jplHashValue[], long jplCertificatesHashIndex[]);

  private static native int dll_DecodeRsaAttributeBicryptPubKeyValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuCertGost34102001Keys, int[] jdCertGost34102001KeysLength);

  private static native int dll_DecodeRsaAttributeChannelCspClassValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuCspClass, int[] jdCspClassLength);

  private static native int dll_DecodeRsaAttributeCompleteRevocationRefs(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCompleteRevocationRefs[]);

  private static native int dll_DecodeRsaAttributeContentTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuContentType, int[] jdContentTypeLength);

  private static native int dll_DecodeRsaAttributeCyksCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuCertificate, int[] jdCertificateLength);

	// /////////////////////////////////////////////////////////////////////
	// RSA Attributes
	// ///////////////////////////////////////////////////////////////////////////
	private native static int dll_DecodeRsaAttributeExtSubjInfoValue(
			byte[] pValue, int lValue, byte[] pOid, int[] lOid,
			byte[] pKaUmoBuf, int[] lKaUmoBuf);

  private static native int dll_DecodeRsaAttributeMessageDigestValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuMessageDigest, int[] jdMessageDigestLength);

  private static native int dll_DecodeRsaAttributeOtherSigningCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateHashes[], long jplPolicies[]);

  /**
   * Here a plain integer result comes back through element 0 of the int[]. No byte buffer or count
   * is involved.
   */
  private static native int dll_DecodeRsaAttributePacketDigestCountValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPacketDigestCount);

  private static native int dll_DecodeRsaAttributePacketDigestNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPacketDigestNumber);

  private static native int dll_DecodeRsaAttributePinNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPinNumber);

	/**
	 * The key identifier comes back through pSubjectKeyIdentifier, and lSubjectKeyIdentifier is an
	 * array so the native side can report its length.
	 */
	private native static int dll_DecodeRsaAttributeRequestCertificateStatusValue(
			byte[] pValue, int lValue, byte[] pSubjectKeyIdentifier,
			int[] lSubjectKeyIdentifier);

  private static native int dll_DecodeRsaAttributeRequestCertificateTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdRequestCertificateType);

  private static native int dll_DecodeRsaAttributeRevocationValues(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCrlVals[], long jplOcspVals[], byte[] jbuOtherRevValType, int[] jdOtherRevValTypeLength, byte[] jbuOtherRevVal, int[] jdOtherRevValLength);

  private static native int dll_DecodeRsaAttributeSecurityTokenTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSecurityTokenType, int[] jdSecurityTokenTypeLength);

  private static native int dll_DecodeRsaAttributeSignatureConfirmationTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSignatureConfirmationType, int[] jdSignatureConfirmationTypeLength);

  private static native int dll_DecodeRsaAttributeSigningCertificateV2Value(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateHashes[], long jplPolicies[]);

  private static native int dll_DecodeRsaAttributeSigningCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplCertificateHashes[], long jplPolicies[]);

  /**
   * As with the certificate validity getters, the time handles here are passed in as plain long
   * values. The caller creates them first, and they are written rather than returned.
   */
  private static native int dll_DecodeRsaAttributeSigningTimeValue(byte[] data, int dataLen, long signingTimeValueHandle);

  private static native int dll_DecodeRsaAttributeTemplateDigestValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuTemplateDigest, int[] jdTemplateDigestLength);

  private static native int dll_DecodeRsaAttributeTokenSerialNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuTokenSerialNumber, int[] jdTokenSerialNumberLength);

  private static native int dll_DecodeRsaAttributeTokenSignatureNumberValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdTokenSignatureNumber);

  private static native int dll_DecodeRsaAttributeUsageValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuUsage1, int[] jdUsage1Length);

  private static native int dll_DecodeRsaAttributeValidityPeriodValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdValidityPeriod);

  private static native int dll_DecodeRsaAttributeValidityValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long lNotBeforeTime, long lNotAfterTime);

  private static native int dll_DecodeRsaAttributeX509CertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuX509Certificate, int[] jdX509CertificateLength);

  private static native int dll_DecodeRsaAttributes(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplRsaAttributes[]);

  private static native int dll_DecodeSeveralData(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplSeveralData[]);

  private static native int dll_DecodeSubjectPublicKeyInfo(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuPublicKeyAlgorithmOid, int[] jdPublicKeyAlgorithmOidLength, byte[] jbuPublicKeyAlgorithmParameters, int[] jdPublicKeyAlgorithmParametersLength, byte[] jbuPublicKeyData, int[] jdPublicKeyDataLength);

  /**
   * Policy identifier and TSA results come back through int[] arrays, and extensions and the
   * structure itself through long[] arrays. The encode counterpart at line 189 takes these as
   * plain values.
   */
  private static native int dll_DecodeTSTInfo(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int djPolicyIdentifier[], byte[] jbuMessageImprintHashAlgorithmIdentifier, int[] jdMessageImprintHashAlgorithmIdentifier, byte[] jbuMessageImprintHashedMessage, int[] jdMessageImprintHashedMessage, byte[] jbuSerialNumber, int[] jdSerialNumber, byte[] jbuGenTimeAccuracyMicros, int[] jdGenTimeAccuracyMicros, byte[] jbuGenTimeAccuracyMillis, int[] jdGenTimeAccuracyMillis, long lOrdering, long lGenTime, int djTsa[], byte[] jbuNonce, int[] jdNonce, long jplExtensions[], long jplTSTInfo[]);

  private static native int dll_DecodeTime(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long lTime);

  private static native int dll_DecodeTimeStampReq(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdVersion, byte[] jbuMessageImprintHashAlgorithmIdentifier, int[] jdMessageImprintHashAlgorithmIdentifier, byte[] jbuMessageImprintHashedMessage, int[] jdMessageImprintHashedMessage, byte[] jbuTsaPolicy, int[] jdTsaPolicy, byte[] jbuNonce, int[] jdNonce, byte[] jbuCertReq, int[] djCertReq, int[] djExtensions, long jplTimeStampReq[]);

  private static native int dll_DecodeTimeStampResp(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, int[] jdPkiStatusInfoStatus, long jplPkiStatusInfoStatusString[], int[] jdTimeStampTokenLength, long jplTimeStampToken[]);

  private static native int dll_DecodeX509Crl(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Crl[]);

  private static native int dll_DecodeX509Crls(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509CrlList[]);

  private static native int dll_DecodeX509Extension(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Extension[]);

  private static native int dll_DecodeX509Extensions(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Extensions[]);

  private static native int dll_DecodeX509GeneralNames(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509GeneralName[]);

	/**
	 * The decoded name arrives as a handle in pName, the same out-parameter shape the create call
	 * uses.
	 */
	private native static int dll_DecodeX509Name(byte[] encoded, int lEncoded,
			long[] pName);

  private static native int dll_DecodeX509Rdn(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long jplX509Rdn[]);

  /**
   * The two trailing arguments cross as jstring references rather than byte arrays. Changing
   * either to byte[] would still link, as noted above, but the native code would then receive an
   * array where it expects a string.
   */
  private static native int dll_DeleteBufferCmsSignerInfo(int dSourceFormat, byte[] jbuSigningCertificateHashAlgorithmId, int dThumbprintLength, byte[] jbuThumbprint, int[] jdSignerInfoLength);

  private static native int dll_DeleteCmsSignedDataSignerInfo(long plCmsSignedData, int dSignerInfoIndex);

  private static native int dll_DeleteCmsSignerInfo(int dSourceFormat, String sSourceData, String sDestinationData);

  private static native int dll_DeleteX509NameEntry(long plX509Name, int dAttrType, int dAttrValueFormat);

  private static native int dll_DetermineSuitableStringType(byte[] jbString, int dStringLength, int[] jdStringType);

  /**
   * A Java byte is signed, so an identifier type of 0xFF must be passed as (byte) -1 and reaches
   * the native side as a jbyte holding -1.
   */
  private static native int dll_EncodeAlgorithmGostR34102001Parameters(byte cObjectIdentifierType, int dObjectIdentifierLength, int jdEncryptionParamSetObjectIdentifierLength, int jdHashParamSetObjectIdentifierLength, byte[] jbuEncryptionParamSetObjectIdentifier, int[] jdAlgorithmGostR34102001ParametersLength);

  private static native int dll_EncodeAlgorithmGostR34102001ParametersOid(byte cObjectIdentifierType, byte[] jbuSignObjectIdentifier, byte[] jbuEncryptObjectIdentifier, byte[] jbuDigestObjectIdentifier, byte[] jbuEncodedAlgorithmGostR34102001Parameters, int[] jdAlgorithmGostR34102001ParametersEncodedLength);

  private static native int dll_EncodeAlgorithmGostR34102012ParametersOid(byte cObjectIdentifierType, byte[] jbuAlgParamSetOidBytes, byte[] jbuDigestOidBytes, byte[] jbuEncodedAlgorithmGost34112012Parameters, int[] jdEncodedAlgorithmGost34112012ParametersLength);

  private static native int dll_EncodeAlgorithmGostR3410ParametersOid(int dAlgorithm, byte cObjectIdentifierType, byte[] jbuSignObjectIdentifier, byte[] jbuEncryptObjectIdentifier, byte[] jbuDigestObjectIdentifier, byte[] jbuEncodedAlgorithmGostR3410Parameters, int[] jdAlgorithmGostR3410ParametersEncodedLength);

  /**
   * A Java int is signed 32-bit, so values run from -2147483648 to 2147483647. Anything wider must
   * be narrowed by the caller before the call.
   */
  private static native int dll_EncodeAsn1Enumerated(int enumerated, byte[] jbuEncodedEnumerated, int[] jdEncodedEnumeratedLength);

  private static native int dll_EncodeAsn1GeneralizedTime(long lGeneralizedTime, byte[] jbuEncodedGeneralizedTime, int[] jdEncodedGeneralizedTimeLength);

  private static native int dll_EncodeAsn1IA5String(byte[] jbAsn1IA5String, int dAsn1IA5StringLength, byte[] jbuDecodedAsn1IA5String, int[] jdDecodedAsn1IA5StringLength);

  /**
   * djValue covers exactly the signed 32-bit range. For example, 0x80000000 as an unsigned value
   * arrives here as -2147483648.
   */
  private static native int dll_EncodeAsn1Int32(int djValue, byte[] jbuEncodedInt, int[] jdEncodedIntLength);

  private static native int dll_EncodeAsn1NumericString(byte[] jbAsn1NumericString, int dAsn1NumericStringLength, byte[] jbuDecodedAsn1NumericString, int[] jdDecodedAsn1NumericStringLength);

  /**
   * Unlike most inputs in this class, jbAsn1Oid has no companion count. Its whole array is what
   * the native side is handed, so a prefix of a larger buffer cannot be passed.
   */
  private static native int dll_EncodeAsn1Oid(byte[] jbAsn1Oid, byte[] jbuEncodedAsn1Oid, int[] jdEncodedAsn1OidLength);

  private static native int dll_EncodeAsn1PrimitiveValue(byte cPrimitiveType, byte[] jbPrimitiveValue, int dPrimitiveValueLength, byte[] jbuEncodedPrimitiveValue, int[] jdEncodedPrimitiveValueLength);

  private static native int dll_EncodeAsn1UTF8String(byte[] jbAsn1UTF8String, int dAsn1UTF8StringLength, byte[] jbuDecodedAsn1UTF8String, int[] jdDecodedAsn1UTF8StringLength);

  private static native int dll_EncodeCertificate(long certificateHandle, byte[] data, int[] dataLen);

  private static native int dll_EncodeCertificates(long plX509, byte[] jbuCerts, int[] jdCertLength);

  private static native int dll_EncodeCmsContentInfo(long plCmsContentInfo, byte[] jbuEncodedCmsContentInfo, int[] jdEncodedCmsContentInfoLength);

  private static native int dll_EncodeCmsContentInfoContent(byte[] jbAsn1Oid, int dCmsContentContainer, byte[] jbuEncodedCmsContent, int[] jdEncodedCmsContentLength);

  private static native int dll_EncodeCmsEnvelopedData(long plCmsEnvelopedData, byte[] jbuEncodedCmsEnvelopedData, int[] jdEncodedCmsEnvelopedDataLength);

  private static native int dll_EncodeCmsSignedData(long plCmsSignedData, byte[] jbuEncodedCmsSignedData, int[] jdEncodedCmsSignedDataLength);

  /**
   * Each byte-array field is followed by its own int count. That order of array and count,
   * repeated four times, has to match the native function exactly.
   */
  private static native int dll_EncodeDocInfo(int jdDocId, byte[] jbJurId, int djJurId, byte[] jbOsbCode, int djOsbCode, byte[] jbIdDocumentMM, int djIdDocumentMM, long lCreationDate, long lResponseDate, byte[] jbDocVersion, int djDocVersion, byte[] jbuEncodedDocInfo, int[] jdLength);

  private static native int dll_EncodeExtensionAuthorityInformationAccess(long jplAccessDescriptions, byte[] jbuExtnValue, int[] jdExtnValueLength);

  private static native int dll_EncodeExtensionAuthorityKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength, long plGeneralNames, byte[] jbAuthorityCertSerialNumber, int dAuthorityCertSerialNumberLength, byte[] jbuEncodedAuthorityKeyIdentifier, int[] jdEncodedAuthorityKeyIdentifierLength);

  /**
   * cCertificateAuthority is a signed byte and iPathLenConstraint a signed int. Both are passed by
   * value, so the native side cannot change them for the caller.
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
   * This signature interleaves byte and int arguments of similar purpose. Swapping two adjacent
   * ints or two adjacent bytes compiles and links unnoticed, so the order here must stay in step
   * with the native function.
   */
  private static native int dll_EncodeExtensionIssuingDistributionPoint(long lDistributionPointName, long lOnlySomeReasons, byte bOnlyContainsUserCerts, int dOnlyContainsUserCerts, byte bOnlyContainsCACerts, int dOnlyContainsCACerts, int dIndirectCRL, int dOnlyContainsAttributeCerts, byte bOnlyContainsSignatureCerts, int djOnlyContainsSignatureCerts, byte bOnlyContainsKeyEncipherment, int djOnlyContainsKeyEncipherment, byte[] jbuEncodedIssuingDistributionPoint, int[] jdEncodedIssuingDistributionPointLength);

  private static native int dll_EncodeExtensionKeyStorage(int djKeyStorage, byte[] jbKcVersion, int djKcVersion, byte[] jbuEncodedKeyStorage, int[] jdEncodedKeyStorageLength);

  private static native int dll_EncodeExtensionKeyUsage(int dKeyUsage, byte[] jbuEncodedKeyUsage, int[] jdEncodedKeyUsageLength);

  private static native int dll_EncodeExtensionNetscapeCertificateType(int dNetscapeCertificateType, byte[] jbuEncodedNetscapeCertificateType, int[] jdEncodedNetscapeCertificateTypeLength);

  private static native int dll_EncodeExtensionOcspCheckCryptoNetRegistry(byte[] jbRegCode, int djRegCode, byte[] jbOcspAddress, int djOcspAddress, int dOcspPort, int dResult, byte[] jbuEncodedOcspCheckRegistry, int[] jdEncodedOcspCheckRegistryLength);

  private static native int dll_EncodeExtensionOcspCheckFile(long lMaxOcspCheckFileSize, byte[] jbuEncodedMaxOcspCheckFileSize, int[] jdEncodedMaxOcspCheckFileSizeLength);

  private static native int dll_EncodeExtensionOcspCheckFileExtResults(long plOcspCheckFileExtResults, byte[] jbuEncodedOcspCheckFileExtResults, int[] jdEncodedOcspCheckFileExtResultsLength);

  private static native int dll_EncodeExtensionOcspCheckTime(long lOcspCheckTime, byte[] jbuEncodedOcspCheckTime, int[] jdEncodedOcspCheckTimeLength);

  /**
   * The period type and the period itself are separate by-value arguments; the native side
   * receives an int and a long.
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

  private static native int dll_EncodeExtensionParentAS(byte[] jbIPAddressASNumber, byte[] jbuEncodedParentAS, int[] jdEncodedParentASLength);

  private static native int dll_EncodeExtensionPrivateKeyUsagePeriod(long lNotBefore, long lNotAfter, byte[] jbuEncodedPrivateKeyUsagePeriod, int[] jdEncodedPrivateKeyUsagePeriodLength);

  private static native int dll_EncodeExtensionReasonCode(int dReasonCode, byte[] jbuEncodedReasonCode, int[] jdEncodedReasonCodeLength);

  private static native int dll_EncodeExtensionRelatedOsbKod(byte[] jbRelatedOsbKodValue, int dRelatedOsbKodValueLength, byte[] jbuEncodedRelatedOsbKod, int[] jdEncodedRelatedOsbKodLength);

  private static native int dll_EncodeExtensionRequestBlockingDate(long lRequestBlockingDate, long lNextUpdate, byte[] jbuEncodedBlockingDate, int[] jdEncodedBlockingDateLength);

  private static native int dll_EncodeExtensionSnils(byte[] jbSnilsValue, int dSnilsValueLength, byte[] jbuEncodedSnils, int[] jdEncodedSnilsLength);

  /**
   * lOcspStoreCertificates is a by-value long, so this encoder only reads it.
   */
  private static native int dll_EncodeExtensionStoreCertificates(long lOcspStoreCertificates, byte[] jbuEncodedOcspStoreCertificates, int[] jdEncodedOcspStoreCertificatesLength);

  private static native int dll_EncodeExtensionStoreOcspRequestDocuments(long jplOcspRequestDocuments, byte[] jbuEncodedOcspStoreDocuments, int[] jdEncodedOcspStoreDocumentsLength);

  private static native int dll_EncodeExtensionStorePrivateKeyContexts(long lOcspStorePrivateKeyContexts, byte[] jbuEncodedOcspStorePrivateKeyContexts, int[] jdEncodedOcspStorePrivateKeyContextsLength);

  private static native int dll_EncodeExtensionSubjectKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength, byte[] jbuEncodedSubjectKeyIdentifier, int[] jdEncodedSubjectKeyIdentifierLength);

  private static native int dll_EncodeExtensionSubjectSignTool(byte[] jbSubjectSignToolName, int dSubjectSignToolNameLength, byte[] jbuEncodedSubjectSignTool, int[] jdEncodedSubjectSignToolLength);

  private static native int dll_EncodeExtensionVpnKeyTlsSerialNumber(byte[] jbVpnKeyTlsSerialNumberValue, int dVpnKeyTlsSerialNumberValueLength, byte[] jbuEncodedVpnKeyTlsSerialNumber, int[] jdEncodedVpnKeyTlsSerialNumberLength);

  private static native int dll_EncodeGost2814789Parameters(byte[] jbEncryptionParamSetObjectIdentifier, int jdEncryptionParamSetObjectIdentifierLength, byte[] jbuMacUkm, byte[] jbuAlgorithmGost2814789Parameters, int[] jdAlgorithmGost2814789ParametersLength);

  private static native int dll_EncodeGostR34102001PublicKey(byte[] jbuCerts, int jdCertLength, byte[] jbuCertBytes, int[] jdCertBytesLength);

  private static native int dll_EncodeGostR34102012PublicKey(byte[] jbuCerts, int jdCertLength, byte[] jbuCertBytes, int[] jdCertBytesLength);

  private static native int dll_EncodeGostR3410KeyTransport(long plGostR3410KeyTransport, byte[] jbuEncodedGostR3410KeyTrans, int[] jdEncodedGostR3410KeyTransLength);

  private static native int dll_EncodeGostR3410KeyTransportV2(byte[] jbAlgObjectIdentifier, int djAlgObjectIdentifier, byte[] jbIv, byte[] jbUkm, int djUkm, byte[] jbuClientPublicKey, int djClientPublicKey, byte[] jbEncryptedKey, int djEncryptedKey, byte[] jbuEncodedGostR34102012KeyTrans, int[] jdEncodedGostR34102012KeyTransLength);

  private static native int dll_EncodeKeyTrans(long plKeyTrans, byte[] jbuEncodedKeyTrans, int[] jdEncodedKeyTransLength);

  private static native int dll_EncodeOcspBasicResponse(long jplBasicResponse, byte[] jbuEncodedBasicResponse, int[] jdEncodedBasicResponseLength);

  private static native int dll_EncodeOcspBasicResponses(long plBasicResponseList, byte[] jbuEncodedBasicResponseList, int[] jdEncodedBasicResponseListLength);

  private static native int dll_EncodeOcspRequest(long jplOcspRequest, byte[] jbuEncodedOcspRequest, int[] jdEncodedOcspRequestLength);

  private static native int dll_EncodeOcspResponse(long jplOcspResponse, byte[] jbuEncodedOcspResponse, int[] jdEncodedOcspResponseLength);

    private static native int dll_EncodeOcspSingleResponse(long hSingleResponse, byte[] theR0_bEncodedSingleResponse, int[] theR1_cbEncodedSingleResponse);

  private static native int dll_EncodeOtherCertIDs(long plOtherHash, byte[] jbuEncodedOtherCertIDs, int[] jdEncodedOtherCertIDsLength);

  private static native int dll_EncodePKCS10CertReq(long plRequestInfo, byte[] jbuEncodedPKCS10CertReq, int[] jdEncodedPKCS10CertReqLength);

  private static native int dll_EncodePKIFreeText(long plFreeText, byte[] jbuEncodedPKIFreeText, int[] jdEncodedPKIFreeTextLength);

  /**
   * Only the PEM name has a count. The DER input array is passed with no count beside it.
   */
  private static native int dll_EncodePem(byte[] jbPemName, int jdPemNameLength, byte[] jbuDerEncodedData, byte[] jbuPemEncodedData, int[] jdPemEncodedDataLength);

  private static native int dll_EncodeRsaAttribute(long plRsaAttributeType, byte[] jbuEncodedAttribute, int[] jdEncodedAttributeLength);

  /**
   * This method and several below take an int ending in "Fmt" where other methods take a count.
   * That int still crosses as a plain by-value jint, and the native side decides how to use it.
   */
  private static native int dll_EncodeRsaAttributeAtsHashIndex(byte[] jbNameRegistrationAuthority, byte[] jbuNameRegistrationAuthority, int jdNameRegistrationAuthorityFmt, long jplHashValueAlgorithmOid, long jplHashValue, long jplCertificatesHashIndex, byte[] jbEncodedAttribute, int[] jdEncodedAttributeLength);

  private static native int dll_EncodeRsaAttributeBicryptPubKeyValue(byte[] jbuCertX509Pair, int jdCertX509PairLength, byte[] jbuCertBytes, int[] jdCertBytesLength);

  private static native int dll_EncodeRsaAttributeChannelCspClassValue(byte[] jbCspClass, byte[] jbuEncodedCspClass, int[] jdEncodedCspClassLength);

  private static native int dll_EncodeRsaAttributeCompleteRevocationRefs(long plOtherRevInfo, byte[] jbuEncodedCompleteRevocationRefs, int[] jdEncodedCompleteRevocationRefsLength);

  private static native int dll_EncodeRsaAttributeContentTypeValue(byte[] jbContentTypeValue, byte[] jbuEncodedContentTypeOid, int[] jdEncodedContentTypeOidLength);

  private static native int dll_EncodeRsaAttributeCyksCertificateValue(byte[] jbuCertX509, int jdCertX509Fmt, byte[] jbuEncodedCyksCertificate, int[] jdEncodedCyksCertificateLength);

  /**
   * regNumbersCount is passed as a count, not as a byte length, while supervisoryServicesOids is
   * passed with no length at all.
   */
  private static native int dll_EncodeRsaAttributeExtSubjInfoValue(byte[] supervisoryServicesOids, byte[] regNumbers, int regNumbersCount, byte[] data, int[] dataLen);

  private static native int dll_EncodeRsaAttributeMessageDigestValue(byte[] jbMessageDigestValue, int dMessageDigestValueLength, byte[] jbuEncodedMessageDigest, int[] jdEncodedMessageDigestLength);

  private static native int dll_EncodeRsaAttributeOtherSigningCertificateValue(long plCertificateHashes, long plPolicies, byte[] jbuEncodedOtherSigningCertificate, int[] jdEncodedOtherSigningCertificateLength);

  private static native int dll_EncodeRsaAttributePacketDigestCountValue(int dPacketDigestCount, byte[] jbuEncodedPacketDigestCount, int[] jdEncodedPacketDigestCountLength);

  private static native int dll_EncodeRsaAttributePacketDigestNumberValue(int dPacketDigestNumber, byte[] jbuEncodedPacketDigestNumber, int[] jdEncodedPacketDigestNumberLength);

  private static native int dll_EncodeRsaAttributePinNumberValue(int dPinNumber, byte[] jbuEncodedPinNumber, int[] jdEncodedPinNumberLength);

  /**
   * This signature has one int[] count and no separate output byte array. Its argument order must
   * still match the native function exactly.
   */
  private static native int dll_EncodeRsaAttributeRequestCertificateStatusValue(byte[] jbRequestCertificateStatusPubKeyValue, byte[] jbuRequestCertificateStatusSerialNumber, int[] jdRequestCertificateStatusEncodedLength);

	/**
	 * The type goes in as a plain int here, while the decoder at 33 hands it back through a
	 * one-element array.
	 */
	private native static int dll_EncodeRsaAttributeRequestCertificateTypeValue(
			int pRequestCertificateType, byte[] pBuf, int[] lBuf);

  private static native int dll_EncodeRsaAttributeRevocationValues(long plCrlVals, long plOcspVals, byte[] jbAscOtherRevVals, byte[] jbuAscOtherRevValType, int jdAscOtherRevValTypeFmt, byte[] jbuEncodedRevocationValues, int[] jdEncodedRevocationValuesLength);

  private static native int dll_EncodeRsaAttributeSecurityTokenTypeValue(byte[] jbSecurityTokenTypeName, byte[] jbuEncodedSecurityTokenType, int[] jdEncodedSecurityTokenTypeLength);

  private static native int dll_EncodeRsaAttributeSignatureConfirmationTypeValue(byte[] jbSignatureConfirmationTypeName, byte[] jbuEncodedSignatureConfirmationType, int[] jdEncodedSignatureConfirmationTypeLength);

  private static native int dll_EncodeRsaAttributeSigningCertificateV2Value(long plCertificateHashes, long plPolicies, byte[] jbuEncodedSigningCertificateV2, int[] jdEncodedSigningCertificateV2Length);

  private static native int dll_EncodeRsaAttributeSigningCertificateValue(long plCertificateHashes, long plPolicies, byte[] jbuEncodedSigningCertificate, int[] jdEncodedSigningCertificateLength);

  private static native int dll_EncodeRsaAttributeSigningTimeValue(long lSigningTime, byte[] jbuEncodedSigningTime, int[] jdEncodedSigningTimeLength);

  private static native int dll_EncodeRsaAttributeTemplateDigestValue(byte[] jbTemplateDigestPubKeyValue, int jdTemplateDigestPubKeyValueFmt, byte[] jbuEncodedTemplateDigest, int[] jdEncodedTemplateDigestLength);

  private static native int dll_EncodeRsaAttributeTokenSerialNumberValue(byte[] jbTokenSerialIdValue, int dTokenSerialIdValueLength, byte[] jbuEncodedTokenSerialId, int[] jdEncodedTokenSerialIdLength);

  private static native int dll_EncodeRsaAttributeTokenSignatureNumberValue(int dTokenSignatureNumber, byte[] jbuEncodedTokenSignatureNumber, int[] jdEncodedTokenSignatureNumberLength);

  private static native int dll_EncodeRsaAttributeUsageValue(byte[] jbRegNumber, byte[] jbuEncodedUsage, int[] jdEncodedUsageLength);

  private static native int dll_EncodeRsaAttributeValidityPeriodValue(int dValidityPeriodValue, byte[] jbuEncodedValidityPeriod, int[] jdEncodedValidityPeriodLength);

  private static native int dll_EncodeRsaAttributeValidityValue(long lNotBeforeTime, long lNotAfterTime, byte[] jbuEncodedValidity, int[] jdEncodedValidityLength);

  private static native int dll_EncodeRsaAttributeX509CertificateValue(byte[] jbuCertX509, int jdCertX509Fmt, byte[] jbuEncodedX509Certificate, int[] jdEncodedX509CertificateLength);

  private static native int dll_EncodeRsaAttributes(long jplRsaAttributes, byte[] jbuEncodedRsaAttributes, int[] jdEncodedRsaAttributesLength);

  private static native int dll_EncodeSeveralData(long plSeveralData, byte[] jbuEncodedSeveralData, int[] jdEncodedSeveralDataLength);

  /**
   * jplExtensions and jplTSTInfo are plain longs here, which the native side can only read. The
   * decode method at line 66 takes the same names as long[] so that it can hand values back.
   */
  private static native int dll_EncodeTSTInfo(int djPolicyIdentifier, byte[] jbuMessageImprintHashAlgorithmIdentifier, byte[] jbMessageImprintHashedMessage, byte[] jbSerialNumber, int jdSerialNumberFmt, byte[] jbGenTimeAccuracyMicros, int jdGenTimeAccuracyMicrosFmt, byte[] jbGenTimeAccuracyMillis, int jdGenTimeAccuracyMillisFmt, long lOrdering, long lGenTime, int jdTsa, byte[] jbNonce, int jdNonceFmt, long jplExtensions, long jplTSTInfo, byte[] jbuEncodedTSTInfo, int[] jdEncodedTSTInfoLength);

  private static native int dll_EncodeTime(long lTime, byte[] jbuEncodedTime, int[] jdEncodedTimeLength);

  /**
   * Each optional-looking byte array is paired with a by-value "Fmt" int rather than a count. The
   * result bytes and their count return through the last two arguments, as in the other encoders.
   */
  private static native int dll_EncodeTimeStampReq(int djVersion, byte[] jbMessageImprintHashAlgorithmIdentifier, byte[] jbMessageImprintHashedMessage, int jdMessageImprintHashedMessageFmt, byte[] jbTsaPolicy, int jdTsaPolicyFmt, byte[] jbNonce, int jdNonceFmt, byte[] jbExtensions, int jdExtensionsFmt, int dCertReq, long jplTimeStampReq, byte[] jbuEncodedTimeStampReq, int[] jdEncodedTimeStampReqLength);

    /**
     * Native objects travel as long handles so a 64-bit address fits. A single-element int[] is
     * how native code writes a length or count back, because Java passes int by value. Here the
     * content comes in as a raw address plus an int length rather than a Java array, so the JVM
     * does no bounds check on those bytes.
     */
    private static native int dll_EncodeTimeStampResp(int	iStatus, long	p_hCmsSignedData, int	iContentLength, long	p_pContent, byte	p_szBuffer[], int[]	p_iContentLength);

    /**
     * The input byte count is passed apart from the array, and the native side receives both
     * independently. Keep iDataLength no larger than p_pData.length. The Base64 text goes into
     * p_szBuffer, with its length reported through p_iBufferLength.
     */
    private static native int dll_EncodeToBase64(byte[] p_pData, int iDataLength, byte[] p_szBuffer, int[] p_iBufferLength);

    private static native int dll_EncodeX509Crl(long p_hX509Crl, byte p_szBuffer[], int[] p_iContentLength);

    private static native int dll_EncodeX509Crls(long p_hX509Crls, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509Extension(long hExtension, byte[] theR0_bEncodedExtension, int[] theR1_cbEncodedExtension);

    private static native int dll_EncodeX509Extensions(long p_hX509Extensions, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509GeneralNames(long p_hX509GeneralNames, byte p_szBuffer[], int[] p_iBufferLength);

	/**
	 * lEncoded is an array rather than an int so the native side can report the encoded length
	 * back. The same shape recurs for every encode and getter below that pairs a byte[] with an
	 * int[].
	 */
	private native static int dll_EncodeX509Name(long pName, byte[] encoded,
			int[] lEncoded);

    private static native int dll_EncodeX509Rdn(long p_hX509Rdn, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_EncodeX509RevokedCertificates(long p_hX509RevokedCertificates, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * As in the Base64 call, the attribute bytes and their count arrive as separate arguments and
     * must agree.
     */
    private static native int dll_FillCmsSignerInfoWithSignedAttributes(long p_hCmsSignerInfo, byte p_pSignedAttributes[], int iSignedAttributesLength, long p_hCmsSignedAttributes);

    /**
     * time is a plain long, passed by value, so this call cannot hand a new value back through it.
     */
    private static native int dll_FillCmsSignerInfoWithSignedAttributes2(long p_hCmsSignerInfo, byte p_pContentDigest[], int iContentDigestLength, long time, long p_hCmsSignedAttributes);

    private static native int dll_FindAlgIdByOid(byte p_szOid[], int[] p_AlgId);

    private static native int dll_FindNameAttributeTypeIdByOid(byte p_szOid[], int[] p_iAttributeTypeId);

    private static native int dll_FindRsaAttributesAttribute(long p_hAttributes, byte p_szOid[], int[] p_ppAttribute);

    /**
     * The serial number is read from p_pSerialValue using the separate iSerialLength, which must
     * not exceed the array length. The position found comes back through p_iIndex.
     */
    private static native int dll_FindX509CrlFind(long p_hX509Crls, long p_hIssuerName, byte p_pSerialValue[], int iSerialLength, int[] p_iIndex);

    private static native int dll_FindX509Extension(long p_hX509Extensions, byte p_szExtensionOid[], int[] p_iIndex);

    /**
     * The Free functions take the handle by value. The Java variable holding it still contains the
     * same number after the call.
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
     * The time functions take the time object as a plain long. This call and dll_FreeLibraryTime
     * use the same shape, so the precise and plain variants differ only by name.
     */
    private static native int dll_FreeLibraryPreciseTime(long time);

    private static native int dll_FreeLibraryTime(long time);

    private static native int dll_FreeOcspBasicResponse(long p_hOcspBasicResponse);

    private static native int dll_FreeOcspBasicResponses(long p_hOcspBasicResponses);

    private static native int dll_FreeOcspListIDs(long p_hOcspListIDs);

    private static native int dll_FreeOcspRequest(long p_hOcspRequest);

	/**
	 * This is the one free in the class that returns void, so there is no status code to check
	 * after releasing an OCSP response.
	 */
	private native static void dll_FreeOcspResponse(long ocspResponse);

    private static native int dll_FreeOcspSingleResponse(long p_hOcspSingleResponse);

    private static native int dll_FreeOctetStrings(long p_hOctetStrings);

    private static native int dll_FreeOtherCertIDs(long p_hOtherCertIDs);

    private static native int dll_FreePKCS10CertReq(long p_hPKCS10CertReq);

    private static native int dll_FreePKIFreeText(long p_szValue);

    private static native int dll_FreeRsaAttribute(long hAttribute);

	/**
	 * The handle is passed by value, so this call cannot reset the caller's copy. After it
	 * returns, that long still holds the same number.
	 */
	private native static int dll_FreeRsaAttributes(long pRsaAttributes);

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
     * Seconds, milliseconds and microseconds come back through three separate int[] arguments.
     * They are adjacent and share one type, so swapping two of them still links but mixes up the
     * units.
     */
    private static native int dll_GetAccuracy(long p_hAccuracy, int[] p_iSeconds, int[] p_iMilliseconds, int[] p_iMicroseconds);

    /**
     * Tag and class come back through byte[] arguments, the rest through int[].
     * p_iTotalHeaderLength is kept apart from p_iLength, so the header size and the content length
     * are reported separately.
     */
    private static native int dll_GetAsn1ObjectInfo(byte p_pData[], int iDataLength, byte p_btTag[], byte p_btClass[], int[] p_iConstructivity, int[] p_iTagValue, int[] p_iLength, int[] p_iTotalHeaderLength);

    private static native int dll_GetBicryptIdentifierFromCertificate(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * This variant takes the hash algorithm as raw bytes with an explicit length.
     * dll_GetCmsSignatureTime takes a String instead, so character conversion there happens on the
     * native side.
     */
    private static native int dll_GetBufferCmsSignatureTime(int iOcspCertIDIssuerHash, byte p_szOcspCertIDHashAlgorithm[], int iOcspCertIDHashAlgorithmLength, long p_hCmsSignerInfo);

    private static native int dll_GetBufferCmsSignatureTimeAndCN(int iOcspCertIDIssuerHash, byte p_szOcspCertIDHashAlgorithm[], int iOcspCertIDHashAlgorithmLength, long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * One call returns three things: key identifier bytes, an issuer name handle written into a
     * long[], and serial bytes, each with its own length array.
     */
    private static native int dll_GetCertificateAuthorityKeyIdentifier(long p_hX509CertificateExt, byte p_szBuffer[], int[] p_iBufferLength, long[] pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength);

    private static native int dll_GetCertificateAuthorityKeyIdentifier2(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength, long[] pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength);

    private static native int dll_GetCertificateCN(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * Five outputs come back in one call: curve bytes, then four int[] values. Several int[] slots
     * sit next to each other, so their order must match the native declaration exactly; a swap
     * still links.
     */
    private static native int dll_GetCertificateDecodedPublicKeyGostR34102012(long p_hX509Certificate, byte p_pKeyCurve[], int[] p_iKeyCurveBufferSize, int[] p_eYSocPrivType, int[] p_iKeyLength, int[] p_idbgOid);

    private static native int dll_GetCertificateExtensionValue(long p_hX509CertificateExt, byte p_szExtensionOid[], byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCertificateExtensions(long p_hX509CertificateExt, long[] p_pp_hX509Extensions);

    private static native int dll_GetCertificateIssuer(long p_hX509Certificate, long[] p_pp_hX509Name);

    /**
     * The flag comes back through a byte[] so the native side can write it. A plain byte argument
     * would be passed by value.
     */
    private static native int dll_GetCertificateIssuerUniqueId(long p_hX509CertificateExt, byte p_szBuffer[], int[] p_iBufferLength, byte p_bNeedTransformUniqueIdToReverse[]);

    private static native int dll_GetCertificatePublicKey(long p_hX509Certificate, byte p_szBuffer[], int[] p_iBufferLength);

    /**
     * OID and parameters go into two separate buffers, each reported through its own int[] length.
     * The same two-buffer shape is repeated by every OidAndParameters call below.
     */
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
     * p_ppFreeFuncValidity is a long passed by value. Whatever the native side produces has to
     * land in the memory that value addresses, not in a Java variable.
     */
    private static native int dll_GetCertificateValidNotAfter(long p_hX509Certificate, long p_ppFreeFuncValidity);

  /**
   * This getter takes a plain long rather than long[], so it cannot return a new handle. The
   * caller has to pass an existing time handle, such as one from dll_CreateLibraryTime, and that
   * handle is what gets filled. The same holds for dll_GetCertificateValidNotAfter.
   */
  private static native int dll_GetCertificateValidNotBefore(long certificateHandle, long notBeforeHandle);

    private static native int dll_GetCertificateVersion(long p_hX509Certificate, int[] p_iCertVersion);

    /**
     * Indexed getter. The number of elements comes from dll_GetCertificatesCount, and the element
     * handle is written into a long[].
     */
    private static native int dll_GetCertificatesCertificate(long p_hCertificates, int iIndex, long[] p_pp_hCertificate);

    private static native int dll_GetCertificatesCount(long p_hCertificates, int[] p_iCertificateCount);

    private static native int dll_GetCmsContentInfoContent(long p_hCmsContentInfo, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCmsContentInfoTypeOid(long p_hCmsContentInfo, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetCmsEnvelopedDataCertificatesCount(long p_hCmsEnvelopedData, int[] p_iCertificatesCount);

	private native static int dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
			long envelopedData, byte[] algorithmOid, int[] lAlgorithmOid,
			byte[] algorithmParameters, int[] lAlgorithmParameters);

    private static native int dll_GetCmsEnvelopedDataCrlsCount(long p_hCmsEnvelopedData, int[] p_iCrlsCount);

    /**
     * Argument order is index, length out, buffer, buffer size. The two int[] arguments are
     * separated only by the byte[], and JNI matches parameters by position, so keep this order in
     * step with the native export.
     */
    private static native int dll_GetCmsEnvelopedDataEncodedCertificate(long p_hCmsEnvelopedData, int iIndex, int[] iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetCmsEnvelopedDataEncodedCrl(long p_hCmsEnvelopedData, int iIndex, int[] iEncodedCrlLength, byte[] p_pEncodedCrl, int[] iBufferSize);

	private native static int dll_GetCmsEnvelopedDataEncryptedContent(
			long envelopedData, byte[] encryptedContent,
			int[] lEncryptedContent);

	// ------------------------------------------------------------------------------
	private native static int dll_GetCmsEnvelopedDataEncryptedContentTypeOid(
			long envelopedData, byte[] encryptedContentTypeOid,
			int[] lEncryptedContentTypeOid);

	/**
	 * One call returns both the recipient info handle and its version, each through its own
	 * one-element array. 427 takes the same pair by value.
	 */
	private native static int dll_GetCmsEnvelopedDataRecipientInfo(
			long envelopedData, int index, long[] recipientInfo,
			int[] version);

    private static native int dll_GetCmsEnvelopedDataRecipientInfosCount(long p_hCmsEnvelopedData, int[] p_iRecipientInfoCount);

	// ------------------------------------------------------------------------------
	private native static int dll_GetCmsEnvelopedDataUnprotectedAttributes(
			long envelopedData, long[] unprotectedAttributes);

    private static native int dll_GetCmsEnvelopedDataVersion(long p_hCmsEnvelopedData, int[] p_iCmsEnvelopedDataVersion);

    /**
     * The String form of dll_GetBufferCmsSignatureTime. Neither takes an output buffer, so any
     * result comes back only through the int return value.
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

  /**
   * Two length outputs are passed, certificateLen and certificateBufferLen, while most getters
   * here take only one. The same shape is used by dll_GetCmsSignedDataEncodedCrl.
   */
  private static native int dll_GetCmsSignedDataEncodedCertificate(long signedDataHandle, int index, int[] certificateLen, byte[] certificate, int[] certificateBufferLen);

    private static native int dll_GetCmsSignedDataEncodedCrl(long p_hCmsSignedData, int iIndex, int[] iEncodedCrlLength, byte[] p_pEncodedCrl, int[] iBufferSize);

    private static native int dll_GetCmsSignedDataSignerInfo(long p_hCmsSignedData, int iIndex, long[] p_pp_hCmsSignerInfo);

    private static native int dll_GetCmsSignedDataSignerInfosCount(long p_hCmsSignedData, int[] p_iSignerInfoCount);

    /**
     * Signed attribute bytes and their count come in, the certificate is identified by handle, and
     * the resulting bytes come back with their length. The "2" variant adds a signed data handle
     * between the certificate and the output.
     */
    private static native int dll_GetCmsSignedDataToBeSignedPart(byte p_pSignedAttributes[], int p_iSignedAttributesLength, long p_hCertificate, byte[] p_pToBeSignedPart, int[] p_iToBeSignedPartLength);

    private static native int dll_GetCmsSignedDataToBeSignedPart2(byte p_pSignedAttributes[], int p_iSignedAttributesLength, long p_hCertificate, long p_hCmsSignedData, byte[] p_pToBeSignedPart, int[] p_iToBeSignedPartLength);

    private static native int dll_GetCmsSignedDataVersion(long p_hCmsSignedData, int[] p_iCmsSignedDataVersion);

    private static native int dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetCmsSignerInfoEncodedSignedAttributes(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iContentLength);

    private static native int dll_GetCmsSignerInfoSignature(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(long p_hCmsSignerInfo, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iParametersLength);

    private static native int dll_GetCmsSignerInfoSignedAttributes(long p_hCmsSignerInfo, long[] p_pp_hCmsSignedAttributes);

    private static native int dll_GetCmsSignerInfoSignerIdentifier(long p_hCmsSignerInfo, long[] p_pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength, byte p_pSubjectKeyIdentifier[], int[] p_iSubjectKeyIdentifierLength);

    private static native int dll_GetCmsSignerInfoUnsignedAttributes(long p_hCmsSignerInfo, long[] p_pp_hCmsUnsignedAttributes);

    private static native int dll_GetCmsSignerInfoVersion(long p_hCmsSignerInfo, int[] p_iCmsSignerInfoVersion);

    private static native int dll_GetCrlCN(long p_hX509Crl, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetCrlListIDsCount(long p_hCrlListIDs, int[] p_iCrlListIDCount);

    private static native int dll_GetCrlOcspRefCount(long p_hOcspRefs, int[] p_iCount);

    private static native int dll_GetCrlOcspRefInformation(long p_hOcspRefs, int iIndex, long[] p_pp_hOtherCertID, long[] p_pp_hOcspListIdentifier, byte p_szBuffer[], int[] p_iOcspResponseLen, byte p_szBuffer1[], int[] p_iOcspCertIDLen);

    /**
     * Every output here is an array except p_pdate, a long passed by value. A date result
     * therefore cannot come back through a Java variable.
     */
    private static native int dll_GetCrlValidatedIdInformation(long p_hOcspRefs, int iIndex, byte p_szSerialNumber[], int[] p_iSerialNumberLength, byte p_pIssuerValue[], int[] p_iIssuerValueLength, byte p_pszExtOidBuf[], int[] p_iExtOidBufLength, long[] p_pHItPpHX509Extension, long p_pdate, byte p_pBuffer[], int[] p_iBufferLen);

    /**
     * time is passed by value. The current time can only reach the object that value addresses,
     * never the long itself.
     */
    private static native int dll_GetCurrentLibPreciseTime(long time);

    private static native int dll_GetCurrentLibTime(long time);

    private static native int dll_GetESSCertIDCount(long p_hESSCertIDs, int[] p_iCertIDCount);

    private static native int dll_GetESSCertIDInformation(long p_hOcspRefs, int iIndex, byte p_pHashValue[], int[] p_iHashValueLen, long[] p_pp_hIssuerName, byte p_pSerialNumber[],int[] p_iSerialNumberLen);

    private static native int dll_GetESSCertIDV2Count(long p_hESSCertIDsV2, int[] p_iCertIDCount);

    private static native int dll_GetESSCertIDV2Information(long p_hESSCertIDsV2, int iIndex, byte p_pHashValue[], int[] p_iHashValueLen, byte p_szHashAlgorithmOid[], int[] p_iHashAlgorithmOidLen, byte p_szHashAlgParameters[], int[] p_iHashAlgParametersLen, long[] p_pp_hIssuerName, byte p_pSerialNumber[],int[] p_iSerialNumberLen);

    private static native int dll_GetExtensionAuthorityInformationAccess(long p_hAuthorityInformationAccess, int iIndex, byte p_szOid[], int[] p_iOidLength, long[] p_pp_hLocation);

    private static native int dll_GetExtensionAuthorityInformationAccessCount(long p_hAuthorityInformationAccess, int[] p_iCount);

	/**
	 * Each part of a distribution point comes back through its own one-element array. These are
	 * the same four values, with the same types, that 140 accepts by value.
	 */
	private native static int dll_GetExtensionCrlDistributionPoint(
			long CRLDistributionPoints, int index, long[] distributionPoint,
			long[] reasons, int[] crlIssuer, long[] taggedCrlIssuer);

    private static native int dll_GetExtensionCrlDistributionPointsCount(long p_hCrlDistributionPoints, int[] p_iCount);

    private static native int dll_GetExtensionExtendedKeyUsage(long p_hExtendedKeyUsage, int iIndex, byte p_szOid[], int[] p_iOidLength);

	private native static int dll_GetExtensionExtendedKeyUsageCount(
			long extendedKeyUsage, int[] KeyPurposeIdsCount);

    /**
     * Sixteen arguments, many of them neighbouring int[] slots of the same type. A reorder on
     * either side still links and binds silently, so change this only together with the native
     * export.
     */
    private static native int dll_GetExtensionOcspCheckFile(long p_hOcspCheckFile, byte p_szUrl[], int[] p_iUrlLength, byte p_szName[], int[] p_iNameLength, byte p_pHashValue[], int[] p_iHashValueLength, int[] p_iHashValueLengehashTypet, int[] p_iStatus, byte p_pSerialNumber[], int[] p_iSerialNumberLen, byte p_pIssuerName[], int[] p_iIssuerNameLen, int[] p_iRevocationReason, int[] p_iRevocationDate, int[] p_iValidationPeriodEnd);

    private static native int dll_GetExtensionOcspCheckFileDataDigest(long p_hOcspCheckFile, int iIndex, byte p_pHashValue[], int[] p_iHashValueLen, byte p_pszHashAlgorithmOid[], int[] p_iHashAlgorithmOidLen, byte p_szHashAlgParameters[], int[] p_iHashAlgParametersLen);

    /**
     * Mixes long[] outputs with p_pp_adtOcspResultMessageValidTime, a long passed by value. Only
     * the array outputs can return a value to Java.
     */
    private static native int dll_GetExtensionOcspCheckFileExtResults(long p_hOcspCheckFileExtResults, int iOcspResultIndex, int[] p_iStatus, byte p_pOcspPublicKey[], int[] p_iOcspPublicKeyLen, int[] p_iOcspResultMessageType, long p_pp_adtOcspResultMessageValidTime, long[] p_pp_hValidationOcspResponse, long[] p_pp_hOcspCertificate);

    private static native int dll_GetExtensionOcspCheckFileExtResultsCount(long p_hOcspCheckFileExtResults, int[] p_iCount);

    private static native int dll_GetExtensionPolicyInformation(long p_hCertificatePolicies, int iIndex, byte p_szOid[], int[] p_iOidLength);

private native static int dll_GetExtensionPolicyInformationCount(long certificatePolicies,
		int[] pPolicyInformationCount);

    private static native int dll_GetExtensionPolicyQualifier(long p_hCertificatePolicies, int iMainIndex, int iPolicyQualifierIndex, byte p_szOid[], int[] p_iOidLength, byte p_szValue[], int[] p_iValueLength);

private native static int dll_GetExtensionPolicyQualifiersCount(long certificatePolicies,
		int index, int[] pPolicyQualifiersCount);

    private static native int dll_GetExtensionStoreCertificates(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetExtensionStoreCertificatesCount(long p_hCertificates, int[] p_iCount);

    private static native int dll_GetExtensionStoreOcspRequestDocuments(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetExtensionStoreOcspRequestDocumentsCount(long p_hOcspRequestDocuments, int[] p_iCount);

    private static native int dll_GetExtensionStorePrivateKeyContexts(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength, byte[] p_pEncodedCertificate, int[] iBufferSize);

    private static native int dll_GetExtensionStorePrivateKeyContextsCount(long p_hPrivateKeyContexts, int[] p_iCount);

    private static native int dll_GetGostR3410KeyTransportEncryptedKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

	// ------------------------------------------------------------------------------
	private native static int dll_GetGostR3410KeyTransportEncryptionParamSetOid(
			long keyAgree, byte[] encryptionParamSetOid,
			int[] lEncryptionParamSetOid);

    private static native int dll_GetGostR3410KeyTransportEphemeralPublicKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

	// ------------------------------------------------------------------------------
	private native static int dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(
			long info, byte[] algorithmOid, int[] lAlgorithmOid,
			byte[] algorithmParameters, int[] lAlgorithmParameters);

    private static native int dll_GetGostR3410KeyTransportMacKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetGostR3410KeyTransportMaskKey(long p_hGostR3410KeyTransport, byte p_szBuffer[], int[] p_iBufferLength);

	// ------------------------------------------------------------------------------
	private native static int dll_GetGostR3410KeyTransportUkm(long keyAgree,
			byte[] uKM, int[] lUkm);

    private static native int dll_GetKeyTransEncryptedKey(long p_hKeyTrans, byte p_szBuffer[], int[] p_iBufferLength);

	private native static int dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(
			long keyTrans, byte[] algorithmOid, int[] lAlgorithmOid,
			byte[] algorithmParameters, int[] lAlgorithmParameters);

    private static native int dll_GetKeyTransRecipientIdentifier(long p_hKeyTrans, long[] p_pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength, byte p_pSubjectKeyIdentifier[], int[] p_iSubjectKeyIdentifierLength);

    private static native int dll_GetKeyTransVersion(long p_hKeyTrans, int[] p_iKeyTransVersion);

    /**
     * Same layout as dll_GetLibraryPreciseTime; the two differ only by name. Year through
     * microsecond come back through eight separate int[] arguments in that order.
     */
    private static native int dll_GetLibraryLocalPreciseTime(long time, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second, int[] millisecond, int[] microsecond);

    private static native int dll_GetLibraryLocalTime(long time, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second);

    private static native int dll_GetLibraryPreciseTime(long time, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second, int[] millisecond, int[] microsecond);

  private static native int dll_GetLibraryTime(long timeHandle, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second);

    /**
     * This goes the other way from dll_FindNameAttributeTypeIdByOid: an attribute type id in, OID
     * bytes and length out.
     */
    private static native int dll_GetNameAttributeTypeOid(int iAttributeTypeId, byte p_szOid[], int[] p_iOidLength);

    private static native int dll_GetOcspBasicResponseCertificate(long p_hOcspBasicResponse, int iIndex, long[] p_pp_hCertificate);

    private static native int dll_GetOcspBasicResponseCertificatesCount(long p_hOcspBasicResponse, int[] p_iCertificatesCount);

    private static native int dll_GetOcspBasicResponseExtensions(long p_hOcspBasicResponse, long[] p_pp_hX509Extensions);

    private static native int dll_GetOcspBasicResponseProducedAt(long p_hOcspBasicResponse, long p_ppFreeFuncProducedAt);

    private static native int dll_GetOcspBasicResponseResponderID(long hResponse, int[] theR0_iResponderIDType, byte[] theR1_bResponderIDValue, int[] theR2_cbResponderIDValue);

    private static native int dll_GetOcspBasicResponseSignature(long p_hOcspBasicResponse, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(long hResponse, byte[] theR0_bSignatureAlgorithmOid, int[] theR1_cbSignatureAlgorithmOid, byte[] theR2_bSignatureAlgorithmParameters, int[] theR3_cbSignatureAlgorithmParameters);

    private static native int dll_GetOcspBasicResponseSingleResponse(long p_hOcspBasicResponse, int iIndex, long[] p_pp_hOcspSingleResponse);

    private static native int dll_GetOcspBasicResponseSingleResponsesCount(long p_hOcspBasicResponse, int[] p_iSingleResponsesCount);

    private static native int dll_GetOcspBasicResponseToBeSignedPart(long hResponse, byte[] theR0_bToBeSignedPart, int[] theR1_cbToBeSignedPart);

    private static native int dll_GetOcspBasicResponseVersion(long p_hOcspBasicResponse, int[] p_iOcspBasicResponseVersion);

    private static native int dll_GetOcspBasicResponsesCount(long p_hOcspBasicResponses, int[] p_iCount);

    private static native int dll_GetOcspBasicResponsesResponse(long p_hOcspBasicResponses, int iIndex, long[] p_pp_hResponse);

    private static native int dll_GetOcspListIDsCount(long p_hOcspListIDs, int[] p_iOcpsListIDCount);

    /**
     * Each hashed field comes back into its own buffer with its own length, followed by the
     * extension handles in a long[]. All are selected by iIndex, counted by
     * dll_GetOcspRequestCertRequestsCount.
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

    private static native int dll_GetOcspResponseBytes(long hResponse, byte[] theR0_bOidOcspBasicResponse, int[] theR1_cbOidOcspBasicResponse, byte[] theR2_bOcspBasicResponse, int[] theR3_cbOcspBasicResponse);

    /**
     * p_pp_adtValidPeriodEnd is passed by value among array outputs, so the period end cannot come
     * back through a Java variable.
     */
    private static native int dll_GetOcspResponseIdInformation(long p_hOcspResponse, int iIndex, long[] p_pp_hResponderName, byte p_szKeyHash[], int[] p_iKeyHashLength, long p_pp_adtValidPeriodEnd, byte p_szHashAlgorithm[], int[] p_iHashAlgorithmLength, byte p_szIssuerNameHash[], int[] p_iIssuerNameHashLength, byte p_szSerialNumber[], int[] p_iSerialNumberLength);

	/**
	 * The status comes back through the status array, leaving the return value for the call's own
	 * result code.
	 */
	private native static int dll_GetOcspResponseStatus(long ocspResponse,
			int[] status);

    private static native int dll_GetOcspSingleResponseCertID(long hSingleResponse, byte[] theR0_bHashAlgorithmOid, int[] theR1_cbHashAlgorithmOid, byte[] theR2_bIssuerNameHashValue, int[] theR3_cbIssuerNameHashValue, byte[] theR4_bIssuerKeyHashValue, int[] theR5_cbIssuerKeyHashValue, byte[] theR6_bSerialNumberValue, int[] theR7_cbSerialNumberValue, byte[] theR8_bHashAlgorithmParameters, int[] theR9_cbHashAlgorithmParameters);

    private static native int dll_GetOcspSingleResponseCertStatus(long p_hOcspSingleResponse, int[] p_iCertStatus);

    /**
     * The revocation time is a long passed by value. Only the reason comes back to Java, through
     * p_iRevocationReason.
     */
    private static native int dll_GetOcspSingleResponseCertStatusRevokedInfo(long p_hOcspSingleResponse, long p_pp_adtRevocationTime, int[] p_iRevocationReason);

    private static native int dll_GetOcspSingleResponseExtensions(long p_hOcspSingleResponse, long[] p_pp_hX509Extensions);

    /**
     * The update time is passed by value, as in dll_GetOcspSingleResponseThisUpdate.
     */
    private static native int dll_GetOcspSingleResponseNextUpdate(long p_hOcspSingleResponse, long p_pp_adtNextUpdate);

    private static native int dll_GetOcspSingleResponseThisUpdate(long p_hOcspSingleResponse, long p_pp_adtThisUpdate);

    private static native int dll_GetOctetStringsCount(long p_hOctetStrings, int[] p_iCount);

    private static native int dll_GetOctetStringsValue(long p_hOctetStrings, int iIndex, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetOtherCertIDCount(long p_hOtherCertIDs, int[] p_iCertIDsCount);

    private static native int dll_GetOtherCertIDInformation(long p_hOtherCertIDs, int iIndex, byte p_HashAlg[], int[] p_HashAlgLength, byte p_HashValue[], int[] p_HashValueLnegth, byte p_hPolicyInfo[], int[] pPolicyInfoLength, long[] p_pp_hIssuerName, byte p_pSerialValue[], int[] p_iSerialLength);

    private static native int dll_GetPKCS10CertReqAttributes(long p_hPKCS10CertReq, long[] p_pp_hAttributes);

    private static native int dll_GetPKCS10CertReqExtensions(long p_hPKCS10CertReq, long[] p_pp_hExtensions);

    private static native int dll_GetPKCS10CertReqPublicKey(long p_hPKCS10CertReq, byte p_szBuffer[], int[] p_iBufferLength);

    private static native int dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long p_hPKCS10CertReq, byte p_szBuffer[], int[] p_iOidLength, byte p_szBuffer1[], int[] p_iRentParameterSize);

    private static native int dll_GetPKCS10CertReqPublicKeyGostR3410(long p_hPKCS10CertReq, byte p_szBuffer[], int[] p_iBufferSize);

	/**
	 * Every native method returns an int status. The wrappers below treat any value other than
	 * Asn1ParserError.ERR_OK as a failure and throw Asn1Exception carrying that value. A long
	 * argument is a native object handle, as returned by createCertificate or decodeCertificate.
	 * The wrappers treat 0 as no object. Single-element int[] and long[] arguments are
	 * out-parameters that the native side fills in.
	 */
	private static native int dll_GetVersionInfo(StringBuffer version_info);

  /**
   * Every native method is private and returns an int status. Any other result comes back through
   * an array argument, since Java passes int and long by value; the usual shape is a one-element
   * int[] or long[]. Each method binds to an exported symbol named from the package, class and
   * method. An underscore in a method name is encoded as "_1", so dll_sha1 binds to
   * Java_ru_galtelin_x509_asn1pars_Asn1pars_dll_1sha1. Renaming the package, the class or any of
   * these methods breaks the binding at the first call.
   */
  private static native int dll_sha1(byte[] data, int dataLen, byte[] hash);

  private static native int dll_SetCertificateVersion(long certificateHandle, int version);

	private static native int dll_SetCertificateSerialNumber(long certificate, byte[] serial_number_buffer, int serial_number_buffer_length);

	private static native int dll_SetCertificateSubject_i(long certificate, long name, int put);

	private static native int dll_SetCertificateSubject(long certificate, long name);

	private static native int dll_SetCertificateIssuer_i(long certificate, long name, int put);

	private static native int dll_SetCertificateIssuer(long certificate, long name);

  private static native int dll_SetCertificateValidNotBefore(long certificateHandle, long notBeforeHandle);

  private static native int dll_SetCertificateValidNotAfter(long certificateHandle, long notAfterHandle);

  private static native int dll_SetCertificateSignatureAlgorithmOidAndParameters(long certificateHandle, byte[] oid, byte[] parameters, int parametersLen);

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

	private static native int dll_SetAccuracyToNull(long accuracy);

	private static native int dll_SetAccuracy(long accuracy, int accuracy_seconds_present, int accuracy_millis_present, int accuracy_micros_present);

/**
 * date goes by value, so any effect of this call lands in memory that the value addresses, not in
 * the caller's long.
 */
private native static int dll_SetLibraryTimeToNull( long date );

  private static native int dll_SetLibraryTime(long timeHandle, int year, int month, int day, int hour, int minute, int second);

	private static native int dll_CompareTime(long time1, long time2);

	private static native int dll_TestTimeValidity(long validity, long time_of_timestamp, long time_of_verification);

	private static native int dll_SetLibraryPreciseTimeToNull(long precisetime);

	private static native int dll_SetLibraryPreciseTime(long precisetime, int year, int month, int day, int hour, int min, int sec, int i_000, int p_000);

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

	private static native int dll_GetPKCS10CertReqVersion(long pkcs10_certreq, int[] certrequest_version);

	private static native int dll_GetPKCS10CertReqSubject(long pkcs10_certreq, long[] pname_certreq);

	private static native int dll_GetPKCS10CertReqToBeSignedPart(long pkcs10_certreq, byte[] encoded_cert_request_info, int[] encoded_cert_request_info_length);

	private static native int dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(long pkcs10_certreq, byte[] signature_algorithm_oid_below, int[] signature_algorithm_oid_below_length, byte[] signature_algorithm_parameters_below, int[] signature_algorithm_parameters_below_length);

	private static native int dll_GetPKCS10CertReqSignature(long pkcs10_certreq, byte[] signature_below, int[] signature_below_length);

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

	private native static int dll_SetCmsEnvelopedDataVersion(
			long envelopedData, int version);

	/**
	 * encryptedContentTypeOid carries no length, unlike the getter at 478, which reports one.
	 */
	private native static int dll_SetCmsEnvelopedDataEncryptedContentTypeOid(
			long envelopedData, byte[] encryptedContentTypeOid);

	private static native int dll_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long cmsenveloped_data, byte[] contencntalgoritm, byte[] contencntalgoritm_parameters, int contencntalgoritm_parameters_present);

	private static native int dll_SetCmsEnvelopedDataEncryptedContent(long cmsenveloped_data, byte[] encryptedcontent, int encryptedcontent_present);

	private static native int dll_SetCmsContentInfoTypeOid(long cmscontent_info, byte[] contenttype);

	private static native int dll_SetCmsContentInfoContent(long cmscontent_info, byte[] content, int content_present);

	private static native int dll_SetCmsSignedDataVersion(long cmssigned_data, int cmsversion);

	private static native int dll_SetCmsSignedDataContentTypeOid(long cmssigned_data, byte[] messagedigestcontenttypeoid);

	private static native int dll_SetCmsSignedDataContent(long cmssigned_data, byte[] message, int message_present);

  private static native int dll_SetCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(long signerInfoHandle, long issuerAndSerialHandle, byte[] serialNumber, int serialNumberLen);

	private static native int dll_SetCmsSignerInfoVersion(long cmssigner_info, int cmsversion);

	private static native int dll_SetCmsSignerInfoSignerSubjectKeyIdentifier(long cmssigner_info, byte[] subjectkeyidentifier, int subjectkeyidentifier_present);

	private static native int dll_SetCmsSignerInfoDigestAlgorithmOidAndParameters(long cmssigner_info, byte[] digestalgoritmoid, byte[] digestalgoritmparametrs, int digestalgoritmparametr_present);

  private static native int dll_SetCmsSignerInfoSignature(long signerInfoHandle, byte[] signature, int signatureLen);

	private static native int dll_SetCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerinfo, byte[] digestalgoritmoid, byte[] digestalgoritmparametrs, int digestalgoritmparametr_present);

  private static native int dll_RemoveX509Extensions(long extensionsHandle);

	private static native int dll_RemoveX509ExtensionsExtension2(long signer_info, byte[] s_key_identifier_keyIdentifier);

	private static native int dll_RemoveX509ExtensionsExtension(long list, int position);

	private native static int dll_RemoveCmsEnvelopedDataRecipientInfos(
			long envelopedData);

  private static native int dll_RemoveCmsSignedDataCertificates(long signedDataHandle);

  private static native int dll_RemoveCmsSignedDataCrls(long signedDataHandle);

	private native static int dll_RemoveCmsEnvelopedDataCertificates(
			long envelopedData);

	private native static int dll_RemoveCmsEnvelopedDataCrls(long envelopedData);

	private static native int dll_GetPKIFreeTextString(long free_text, int id, byte[] utf8string_resized, int[] utf8string_resized_length);

	private static native int dll_GetPKIFreeTextStringCount(long free_text, int[] zero_based_index);

	private static native int dll_IsArrayEquals(byte[] left, int left_length, byte[] right, int right_length);

	private static native int dll_GetSeveralDataContentInfo(long encrypted_data_ci, int idd, long[] contentinfo);

	private static native int dll_GetSeveralDataContentInfoCount(long enveloped_data, int[] zero_based_index);

	private static native int dll_RemoveSeveralDataContentInfo(long enveloped_data, int position);

  private static native int dll_SetRsaAttributesSorted(long rsaAttributesHandle, int sorted);

  private static native int dll_RemoveRsaAttributes(long rsaAttributesHandle);

	private static native int dll_RemoveRsaAttributesAttribute2(long attribute, byte[] oid);

	private static native int dll_GetRsaAttributeValue(long attribute, int idd, byte[] rsa_attribute_value, int[] rsa_attribute_value_length);

	private static native int dll_GetRsaAttributeValuesCount(long attribute, int[] values_count);

  private static native int dll_GetRsaAttributesAttributeValuesCount(long rsaAttributesHandle, int index, int[] count);

  private static native int dll_GetRsaAttributesAttributeOid(long rsaAttributesHandle, int index, byte[] oid, int[] oidLen);

    private static native int dll_GetRsaAttributeOid(long hAttribute, byte[] bOid, int[] cbOid);

	private static native int dll_GetRsaAttributesAttributeValue(long attributes, int idd_attribute, int idd_value, byte[] attribute_value, int[] attribute_value_length);

	private static native int dll_GetRsaAttributesAttributesCount(long attributes, int[] attributes_count);

	private native static int dll_SetOcspRequestVersion(long ocspRequest, int version);

	private static native int dll_SetOcspRequestRequestorName(long request, int ui_tag_number, byte[] requestor_name, int requestor_name_length);

	private native static int dll_SetOcspRequestSignatureAlgorithmOidAndParameters(
			long crl, byte[] algorithmOid, byte[] algorithmParameters,
			int lAlgorithmParameters);

	private native static int dll_SetOcspRequestSignature(long ocspRequest,
			byte[] signature, int lSignature);

    private static native int dll_SetOcspBasicResponseResponderID(long hResponse, int iResponderIDType, byte[] bResponderIDValue, int cbResponderIDValue);

	private static native int dll_SetOcspBasicResponseVersion(long basic_response, int version);

    private static native int dll_SetOcspBasicResponseProducedAt(long hResponse, long hProducedAtTime);

    private static native int dll_SetOcspBasicResponseSignatureAlgorithmOidAndParameters(long hResponse, byte[] bSignatureAlgorithmOid, byte[] bSignatureAlgorithmParameters, int cbSignatureAlgorithmParameters);

	private static native int dll_SetOcspBasicResponseSignature(long basic_response, byte[] signature, int signature_length);

	private static native int dll_RemoveOcspRequestSignature(long response_const);

	private static native int dll_RemoveOcspRequestRequestorName(long response_const);

	private static native int dll_RemoveOcspRequestCertificates(long response_const);

	private static native int dll_RemoveOcspBasicResponseCertificates(long response_const);

	private static native int dll_RemoveExtensionOcspCheckFileExtResults(long in_list, int add_to_end);

	private static native int dll_RemoveExtensionStoreOcspRequestDocuments(long in_list, int add_to_end);

	private static native int dll_IsCertificateCorrespondToAuthKeyIdent(long certificate, byte[] aki_key_id_buf, int aki_key_id_len, long aki_cert_subject_i, byte[] aki_cert_ser_num, int aki_cert_ser_num_len);

	/**
	 * There is no out-parameter here, so whatever this call reports is carried entirely by the int
	 * it returns.
	 */
	private native static int dll_IsExistsOcspRequestSignature(long ocspRequest);

	private static native int dll_GetX509NameRdnCount(long name, int[] rdn_count);

	private static native int dll_GetX509RdnEntry(long rdn, int zero_based_index, byte[] attribute_type, int[] attribute_type_length, byte[] encoded_attribute_value, byte[] encoded_utf8_string_attribute_value, int[] attribute_is_utf8);

	private static native int dll_GetX509RdnEntryExt(long rdn, int zero_based_index, byte[] attribute_type, int[] attribute_type_length, byte[] non_utf8_encoded_attribute_value, byte[] utf8_encoded_attribute_value, byte[] asn1_tag_data, byte[] asn1_tag_values, int[] attribute_is_utf8);

	private static native int dll_GetX509NameEntryCount(long name, int zero_based_index, int[] entry_count);

	/**
	 * taggedType comes back as a byte array with its own length in lTaggedType. In contrast, 75
	 * accepts it as a single byte.
	 */
	private native static int dll_GetX509NameEntry(long pName, int rdnIndex,
			int entryIndex, byte[] type, int[] lType, byte[] value,
			byte[] taggedType, int[] lTaggedType);

	private static native int dll_GetX509NameEntryExt(long name, int zero_based_index, int zero_based_subindex, byte[] attribute_type, int[] attribute_type_length, byte[] non_utf8_encoded_attribute_value, byte[] utf8_encoded_attribute_value, byte[] asn1_tag_data, byte[] asn1_tag_values, int[] attribute_is_utf8);

	private static native int dll_GetX509RdnEntryCount(long rdn, int[] entry_count);

    private static native int dll_SetOcspSingleResponseThisUpdate(long hSingleResponse, long hThisUpdate);

	private static native int dll_SetOcspSingleResponseCertID(long single_response, byte[] oid_hash_algorithm, byte[] hash_algorithm_parameters, int hash_algorithm_parameters_present, byte[] encoded_issuer_and_serial_number_hash, int encoded_issuer_and_serial_number_hash_length, byte[] encoded_issuer_hash, int encoded_issuer_hash_length, byte[] encoded_serial_number, int encoded_serial_number_length);

	private static native int dll_SetOcspSingleResponseCertStatus(long single_response, int ui_tag_number, byte[] cert_status);

    private static native int dll_SetOcspSingleResponseCertStatusUnknown(long hSingleResponse);

    private static native int dll_SetOcspSingleResponseCertStatusRevoked(long hSingleResponse, long hRevocationTime, int iRevocationReason);

    private static native int dll_SetOcspSingleResponseNextUpdate(long hSingleResponse, long hNextUpdate);

    private static native int dll_SetOcspSingleResponseCertStatusGood(long hSingleResponse);

    /**
     * Every native call returns 0 on success and a nonzero code otherwise. The wrappers below turn
     * any nonzero code into an Asn1Exception carrying that code.
     */
    private static native int dll_SetOcspResponseStatus(long hResponse, int iResponseStatus);

    private static native int dll_SetOcspResponseBytes(long hResponse, byte[] bOidOcspBasicResponse, byte[] bOcspBasicResponse, int cbOcspBasicResponse);

	private static native int dll_SetX509Extension(long extensions, byte[] extnid, int critical, byte[] extn_value_buffer, int extn_value_buffer_length);

	private static native int dll_GetX509ExtensionsExtensionValue(long extension, byte[] asn1_tag_data, byte[] extn_value_buffer, int[] extn_value_buffer_length);

	private static native int dll_GetX509ExtensionsExtension(long extension, int ui_extension_index, byte[] extnid, int[] extnid_length, int[] critical, byte[] extn_value_buffer, int[] extn_value_buffer_length);

    private static native int dll_GetX509Extension(long hExtensionsSet, byte[] bOid, int[] theR0_iExtension, int[] theR1_nCritical, byte[] theR2_bEncodedValue, int[] theR3_cbEncodedValue);

	private static native int dll_GetX509ExtensionsExtensionsCount(long extension, int[] extensions_count);

  private static native int dll_SetX509ExtensionsSorted(long extensionsHandle, int sorted);

	private static native int dll_RemoveExtensionStoreCertificates(long info_access, int add_to_end);

	private static native int dll_RemoveExtensionStorePrivateKeyContexts(long info_access, int add_to_end);

	private static native int dll_RemoveExtensionPolicyQualifier(long policy_info, int ui_policy_qualifier_index, int add_to_end);

private native static int dll_RemoveExtensionPolicyInformation(long certificatePolicies,
		int  index);

	private native static int dll_RemoveExtensionExtendedKeyUsage(
			long extendedKeyUsage, int index);

	private static native int dll_RemoveExtensionCrlDistributionPoint(long crl_distribution_point, int add_to_end);

	private static native int dll_RemoveExtensionAuthorityInformationAccess(long info_access, int add_to_end);

  private static native int dll_GetX509GeneralNameCount(long generalNamesHandle, int[] count);

	private static native int dll_GetX509GeneralName(long availeble_to_obj, int ui_zero_based_name_index, int[] ui_name_tag, byte[] name_buffer, int[] name_buffer_length);

	private static native int dll_GetX509GeneralNameValue(long availeble_to_obj, int[] ui_name_tag, byte[] name_buffer, int[] name_buffer_length);

	private static native int dll_GetX509NameFromGeneralNames(long possible_name_source, long[] c_x509_name_of_name_source);

	private static native int dll_SetX509CrlAuthorityKeyIdentifier2(long crl, byte[] saik_keyIdentifier, int saik_keyIdentifier_present, long saik_authorityCertIssuer_i, byte[] saik_authorityCertSerialNumber, int saik_authorityCertSerialNumber_present);

	private native static int dll_SetX509CrlVersion(long crl, int version);

	/**
	 * Only algorithmParameters has a length argument. The extent of algorithmOid is taken from the
	 * array itself, and the same holds for the OID arguments at 467, 496, 554 and 589.
	 */
	private native static int dll_SetX509CrlSignatureAlgorithmOidAndParameters(
			long crl, byte[] algorithmOid, byte[] algorithmParameters,
			int lAlgorithmParameters);

	private static native int dll_SetX509CrlGostR34102001SignatureAlgorithmID(long crl, long algorithm_id, byte ccFGost2IsNull);

	private static native int dll_SetX509CrlGostR34102001SignatureAlgorithmIDAndParameters(long crl, long algorithm_id, byte ccFGost2IsNull, long ccFSbox, long ccFZks, long ccFHash);

	private static native int dll_SetX509CrlIssuer(long crl, long c_x509_name_crl);

	private static native int dll_SetX509CrlNextUpdate(long crl, long crl_next_update);

	private static native int dll_SetX509CrlThisUpdate(long crl, long crl_current_update);

	private static native int dll_SetX509CrlSignature(long crl, byte[] encoded_signature_buffer, int encoded_signature_buffer_length);

	private native static int dll_GetX509CrlVersion(long crl, int[] version);

	private native static int dll_RemoveX509CrlRevokedCertificates(long crl);

	private static native int dll_GetX509RevokedCertificatesRevokedCertificateExtensions(long rev_cert_list, int ui_revoked_certificate_index, long[] c_x509_list_container);

	private static native int dll_GetX509CrlRevokedCertificateExtensions(long crl, int ui_index_of_ext_crl_reason_certificate, long[] c_x509_list_container);

	private static native int dll_GetX509CrlRevokedCertificateSerialNumber(long crl, int ui_index_of_ext_crl_reason_certificate, byte[] serial_number_buffer, int[] serial_number_buffer_length);

	private static native int dll_GetX509CrlRevokedCertificateRevokationDate(long crl, int ui_index_of_ext_crl_reason_certificate, long revokationdate);

	private static native int dll_GetX509CrlRevokedCertificateCount(long crl, int[] revoked_certificate_count);

	private static native int dll_GetX509CrlExtensions(long crl, long[] c_x509_list_crl_extensions);

	private static native int dll_GetX509CrlNextUpdate(long crl, long crl_next_update);

	private static native int dll_GetX509CrlIssuer(long crl, long[] c_x509_name_crl);

	/**
	 * thisUpdate is passed by value, so a getter can deliver the time only through memory this
	 * value points at. The same holds for 340 and 352.
	 */
	private native static int dll_GetX509CrlThisUpdate(long crl, long thisUpdate);

	private static native int dll_GetX509CrlToBeSignedPart(long crl, byte[] encoded_tbs_cert_list, int[] encoded_tbs_cert_list_length);

	private static native int dll_GetX509CrlSignatureAlgorithmOidAndParameters(long crl, byte[] signature_algorithm_oid_below, int[] signature_algorithm_oid_below_length, byte[] signature_algorithm_parameters_below, int[] signature_algorithm_parameters_below_length);

	private static native int dll_GetX509CrlSignature(long crl, byte[] signature_below, int[] signature_below_length);

	private static native int dll_GetX509CrlsCount(long crls, int[] crls_count);

	private static native int dll_GetX509CrlsCrl(long crls, int ui_crl_index, long[] crl);

	private static native int dll_SetX509CrlAuthorityKeyIdentifier(long crl, long iKeyIdentifier);

	private native static int dll_RemoveX509CrlNextUpdate(long crl);

	private native static int dll_DecodeRsaAttributeSignTypeValue(byte[] value,
			int lValue, byte[] pSignType, int[] lSignType);

	/**
	 * Like 17, pSignType has no separate length argument, while its decoder at 27 returns one
	 * through lSignType.
	 */
	private native static int dll_EncodeRsaAttributeSignTypeValue(
			byte[] pSignType, byte[] outBuf, int[] lOutBuf);

private native static int dll_EncodeIdentityDoc(byte[] docType, int lDocType,
		byte[] docNumber, int lDocNumber, byte[] orgName, int lOrgName,
		byte[] identityDoc, int[] lIdentityDoc);

private native static int dll_DecodeIdentityDoc(byte[] identityDoc, int lIdentityDoc,
		byte[] docType, int[] lDocType, byte[] docNumber, int[] lDocNumber,
		byte[] orgName, int[] lOrgName);

    /*
    * Загрузка всех нативных библиотек проекта.
    */
   public static void loadLibrary()throws Exception
   {
        // The checks run in a fixed order: Windows first, then Mac, and every other os.name falls
        // into the last branch. The Windows test is case-sensitive on "Win", while the Mac test
        // lowercases first. A second call with the same library name from the same class loader is
        // ignored by the JVM, but loading it from a different class loader fails.
        String os = System.getProperty("os.name");//Получает значение системного свойства с указанным именем
        String osArch = System.getProperty("os.arch");
        //Штатно определяем среду

        if (os.contains("Win")) {
            // Only an os.arch equal to "amd64", in any letter case, selects the _64 library here;
            // every other value on Windows loads the plain name.
            if (osArch.equalsIgnoreCase("amd64"))//проверяет, представляют ли объекты String один и тот же текст (без учета регистра)
            {   try
                {   System.loadLibrary(Asn1ParsLibraryName64);
                }catch (Throwable e)
                {   throw new Exception("Win_amd64 error load native libraries: " + e.getMessage());
                }
            }
            else
            {   try
                {   System.loadLibrary(Asn1ParsLibraryName);
                }catch (Throwable e)
                {   throw new Exception("Win_x86 error load native libraries: " + e.getMessage());
                }
            }
        } else if (os.toLowerCase().contains("mac")) {
            // Mac always gets the _64 name, whatever os.arch says.
            try
            {   System.loadLibrary(Asn1ParsLibraryName64);
            }catch (Throwable e)
            {   throw new Exception("Mac OS error load native libraries: " + e.getMessage());
            }
        } else {
            // The catch takes Throwable because a failed load raises UnsatisfiedLinkError, an
            // Error that catch (Exception) would not see. It is rethrown as a checked Exception
            // that carries only the message, so the original cause and stack trace are not kept.
            try
            {   if (osArch.contains("amd64") || osArch.contains("ppc64") || osArch.contains("sparcv9")) {
                    // This is a substring match, so for example "ppc64le" also selects the _64
                    // name; an os.arch containing none of the three strings loads the plain name.
                    System.loadLibrary(Asn1ParsLibraryName64);
                } else
                    System.loadLibrary(Asn1ParsLibraryName);
            }catch (Throwable e)
            {   throw new Exception("*nix error load native libraries: " + e.getMessage());
            }
        }
   }
   /*
    * Загрузка всех нативных библиотек проекта.
    * (из заданного каталога)
    */
   public static void loadLibrary(String filePath)throws Exception
   {
        // Same branch order and architecture rules as loadLibrary(), but each branch builds a full
        // file path and uses System.load, which does no search and requires an absolute path.
        // getAbsolutePath resolves a relative filePath against the user.dir directory, and a null
        // filePath makes File use the file name alone, so the file is then looked for in user.dir.
        String os = System.getProperty("os.name");//Получает значение системного свойства с указанным именем
        String osArch = System.getProperty("os.arch");
        //Штатно определяем среду

        if (os.contains("Win")) {
            if (osArch.equalsIgnoreCase("amd64"))//проверяет, представляют ли объекты String один и тот же текст (без учета регистра)
            {   String LibraryName64 = new File(filePath, Asn1ParsLibraryName64 + ".dll").getAbsolutePath();
                try
                {   System.load(LibraryName64);
                }catch (Throwable e)
                {   throw new Exception("Win_amd64 error load native libraries: " + e.getMessage());
                }
            }
            else
            {   String LibraryName = new File(filePath, Asn1ParsLibraryName + ".dll").getAbsolutePath();
                try
                {   System.load(LibraryName);
                }catch (Throwable e)
                {   throw new Exception("Win_x86 error load native libraries: " + e.getMessage());
                }
            }
        } else if (os.toLowerCase().contains("mac")) {
            // The Mac name gets the "lib" prefix and ".dylib" extension and is always the _64 one;
            // filePath "/opt/x" gives "/opt/x/libasn1pars_64.dylib".
            String LibraryName = new File(filePath, "lib" + Asn1ParsLibraryName64 + ".dylib").getAbsolutePath();
            try
            {   System.load(LibraryName);
            }catch (Throwable e)
            {   throw new Exception("Mac OS error load native libraries: " + e.getMessage());
            }
        } else {
            // Unlike the other branches, the path is built inside the try here, so everything in
            // this branch is reported with the "*nix" message.
            try
            {   String LibraryName;
                if (osArch.contains("amd64") || osArch.contains("ppc64") || osArch.contains("sparcv9")) {
                    // With filePath "/opt/x" this gives "/opt/x/libasn1pars_64.so" on amd64, and
                    // "/opt/x/libasn1pars.so" on an architecture that matches none of the three
                    // strings.
                    LibraryName = new File(filePath, "lib" + Asn1ParsLibraryName64 + ".so").getAbsolutePath();
                } else
                    LibraryName = new File(filePath, "lib" + Asn1ParsLibraryName + ".so").getAbsolutePath();
                // Only this one file is taken from filePath; libraries it depends on are found by
                // the operating system's own loader rules.
                System.load(LibraryName);
            }catch (Throwable e)
            {   throw new Exception("*nix error load native libraries: " + e.getMessage());
            }
        }
   }

	/**
	 * Возвращает информацию о структуре ASN
	 */
	public static void getAsn1ObjectInfo(byte[] buffer, byte[] classType, byte[] constructed, int[] tag,
			int[] length, int[] undefinedLength, int[] headerSize) throws Asn1Exception {
		// This check comes before buffer.length is read, so a null buffer gives
		// IllegalArgumentException instead of NullPointerException.
		if (buffer == null)
			throw new IllegalArgumentException("buffer");

		// The whole buffer length is passed, so only the object at offset 0 is examined. The
		// output arrays must be supplied by the caller; this method allocates none of them.
		int result = dll_GetAsn1ObjectInfo(buffer, buffer.length, classType, constructed, tag, length, undefinedLength, headerSize);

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
		// SHA-1 always produces a 20-byte digest, so the output buffer has a fixed size and needs
		// no length exchange with the native side.
		byte[] hash = new byte[20];
		// There is no null check here, so a null buffer raises NullPointerException at
		// buffer.length before the native call runs.
		int result = dll_sha1(buffer, buffer.length, hash);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return hash;
	}

	/**
	 * Информация о версии
	 *
	 * @return Возвращает строку с информацией о версии Pki Ассн1
	 * @throws Asn1Exception Ошибка в работе Pki Ассн1
	 */
	public static String getVersion() throws Asn1Exception {
		// The native call appends the version text to this buffer. The buffer's content is
		// returned only when the status is ERR_OK.
		StringBuffer sbVersion = new StringBuffer();

		int result = dll_GetVersionInfo(sbVersion);

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return sbVersion.toString();
	}

	/**
	 * Функция создаёт объект X.509v3 Certificate.
	 *
	 * @return Возвращает указатель на объект X.509v3 Certificate.
     * @throws Asn1Exception Ошибка в работе Pki Ассн1
	 */
	public static long createCertificate() throws Asn1Exception {
		// The native side writes the new object's handle into element 0. The caller owns the
		// returned handle and must release it with freeCertificate.
		long[] certificate = new long[1];

		int result = dll_CreateCertificate(certificate);

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// On success this is the handle for all later calls on this certificate.
		return certificate[0];
	}

	/**
	 * Функция освобождает ранее занятую память под объектом X.509v3 Certificate.
	 *
	 * @param certificate Указатель на объект X.509v3 Certificate
	 */
	public static void freeCertificate(long certificate) {
		// The status returned here is ignored and the handle is not checked for 0. The Java side
		// keeps no record of released handles, so the caller must not pass this handle to any
		// other method after this call.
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
		// An empty array is rejected along with null, so the native decoder always receives at
		// least one byte.
		if (encodedCertificate == null || encodedCertificate.length == 0)
			throw new IllegalArgumentException("encodedCertificate = null");

		// On success the native side writes the handle of the decoded certificate into element 0.
		// The caller owns that handle and releases it with freeCertificate.
		long[] certificate = new long[1];

		int result = dll_DecodeCertificate(encodedCertificate, encodedCertificate.length, certificate);

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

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
		// A handle of 0 means no object, so it is rejected before any native call.
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");

		// The first attempt uses a 2000-byte buffer. The length array is both input and output: it
		// passes the buffer's capacity in, and the code expects the native call to write back the
		// encoded size, or the required size when the buffer is too small.
		int[] encodedCertificateLength = {2000};
		byte[] encodedCertificate = new byte[encodedCertificateLength[0]];

		int result = dll_EncodeCertificate(certificate, encodedCertificate, encodedCertificateLength);

		//если не передали предварительно созданный буфер правильного размера
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            // This path is taken only on ERR_MORE_DATA. The buffer is reallocated to the size the
            // first call reported, for example 2345 bytes instead of 2000, and the encoding is
            // retried once. If the retry also fails, including with ERR_MORE_DATA again, the check
            // below throws.
            encodedCertificate = new byte[encodedCertificateLength[0]];
            result = dll_EncodeCertificate(certificate, encodedCertificate, encodedCertificateLength);
        }

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// The working buffer can be larger than the encoding. A 1500-byte certificate in the
		// 2000-byte buffer is copied into a new 1500-byte array, so callers never see trailing
		// unused bytes.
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
        // A handle of 0 means no object, so it is rejected before any native call.
        if (certificate == 0)
            throw new IllegalArgumentException("certificate is null");

        // The native call writes the certificate version into element 0. The value is returned
        // only when the status is ERR_OK.
        int[] version = {0};

        int result = dll_GetCertificateVersion(certificate, version);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        if (version[0] > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Значение версии сертификата превышает " + Integer.MAX_VALUE);
        }
        return version[0];
    }

	/**
	 * Данный метод позволяет получить из {@code certificate}
	 * его серийный номер
	 * @param certificate - хендл сертификата
	 * @return серийный номер сертификата
	 */
	
	public static byte[] getCertificateSerialNumber(long certificate) throws Asn1Exception{
		// A handle of 0 means no certificate, so it is rejected here before any native call.
		if (certificate == 0) throw new IllegalArgumentException("certificate is null");
		
		// One-element arrays act as out-parameters, because the native call cannot write back into
		// a Java int or long passed by value.
		int[] serialNumberLength = new int[1];
		
		// This first call passes a null buffer and only asks for the serial number length. The
		// second call then fills a buffer of exactly that size, so no trimming copy is needed.
		int res = dll_GetCertificateSerialNumber(certificate, null, serialNumberLength);
		
		if (res != Asn1ParserError.ERR_OK.value()){
			throw new Asn1Exception(res);
		}
		
		byte[] serialNumber = new byte[serialNumberLength[0]];
		
		res = dll_GetCertificateSerialNumber(certificate, serialNumber, serialNumberLength);
		
		if (res != Asn1ParserError.ERR_OK.value()){
			throw new Asn1Exception(res);
		}
		
		return serialNumber;
		
		}

	/**
	 * Данный метод позволяет установить в сертификате {@code certificate} версию {@code version}
	 * @param certificate - хендл сертификата
	 * @param version - устанавливаемая версия
	 */
    public static void setCertificateVersion(long certificate, int version) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        int res = dll_SetCertificateVersion(certificate, version);
        if (res != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(res);
    }

	/**
	 * Данный метод позволяет установить в сертификате {@code certificate} серийный номер {@code serialNumber}
	 * @param certificate - хендл сертификата
	 * @param serialNumber - устанавливаемых серийный номер
	 */
    public static void setCertificateSerialNumber(long certificate, byte[] serialNumber) throws Asn1Exception {
        if (certificate == 0)
            throw new IllegalArgumentException("certificate");

        if (serialNumber == null)
            throw new IllegalArgumentException("serialNumber");

        int res = dll_SetCertificateSerialNumber(certificate, serialNumber, serialNumber.length);
        if (res != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(res);
    }

    /**
	 * Данный метод позволяет получить владельца сертификата {@code Subject},
	 * идентифицируемого при помощи хендла {@code certificate}.
	 * @param certificate - хендл сертификата
	 * @return Subject сертификата
	 */

	public static long getCertificateSubject(long certificate) throws Asn1Exception{
		if (certificate == 0) throw new IllegalArgumentException("certificate is null");
		
		long[] subject = new long[] {0};
		
		int res = dll_GetCertificateSubject(certificate, subject);
		
		if (res != Asn1ParserError.ERR_OK.value()){
			throw new Asn1Exception(res);
		}
		return subject[0];
	}

	/**
	 * @param certificate - хендл сертификата
	 * @return Issuer сертификата
	 */

	public static long getCertificateIssuer(long certificate) throws Asn1Exception{
		if (certificate == 0) throw new IllegalArgumentException("certificate is null");
		
		long[] issuer = new long[] {0};
		
		int res = dll_GetCertificateIssuer(certificate, issuer);
		
		if (res != Asn1ParserError.ERR_OK.value()){
			throw new Asn1Exception(res);
		}
		return issuer[0];
	}

	/**
	 * Возвращает хендл, идентифицирующий набор записей, содержащихся в расширении
	 * сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @return хендл набора записей расширения
	 * @throws Asn1Exception
	 */
	public static long getCertificateExtensions(long certificate) throws Asn1Exception {
		// There is no 0 check on the handle here; whatever the native call returns for it is
		// passed on as an Asn1Exception.
		long[] extensions = new long[] { 0 };
		
		int res = dll_GetCertificateExtensions(certificate, extensions);
		if (res != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(res);
		
		return extensions[0];
	}

	/**
	 * Данный метод возвращает значение записи, содержащейся в расширении 
	 * сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @param extensionOid - объектный идентификатор расширения
	 * @return значение записи или {@code null}, если запись не найдена
	 */
	public static byte[] getCertificateExtensionValue(long certificate, byte[] extensionOid) throws Asn1Exception {
		// The call starts with a 100-byte guess. If the value is longer, the native call returns
		// ERR_MORE_DATA and writes the required length, and one retry is made with a buffer of
		// that size.
		int[] encodedExtensionLength = new int[] {100};
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		
		int result = dll_GetCertificateExtensionValue(certificate, extensionOid, encodedExtension, encodedExtensionLength);
		// A missing extension is reported as null rather than an exception. This check applies
		// only to the first call; any non-OK result from the retry is thrown.
		if (result == Asn1ParserError.ERR_NOT_FOUND.value())
			return null;
		
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_GetCertificateExtensionValue(certificate, extensionOid, encodedExtension, encodedExtensionLength);
		}
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		// After success the length holds the real number of bytes written, which can be less than
		// the buffer. For example, a 40-byte value in the 100-byte buffer yields a 40-byte array.
		byte[] retArray = new byte[encodedExtensionLength[0]];
		System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
		return retArray;
	}

	public static Asn1Type determineSuitableStringType(String str) throws Asn1Exception {
		byte[] ar;
		try {
			// The native call receives the string as single-byte Cp1251 text. String.getBytes
			// replaces characters that Cp1251 cannot represent with the charset's replacement byte
			// before the type is chosen.
			ar = str.getBytes("Cp1251");
		} catch (UnsupportedEncodingException enEx) {
			// A missing Cp1251 charset on the JVM is reported through the same Asn1Exception type,
			// with the error code for unsupported algorithms.
			throw new Asn1Exception(Asn1ParserError.ERR_UNSUPPORTED_ALGORITHM.value(), enEx.getMessage());
		}


		int[] type = new int[] {0};



		int res = dll_DetermineSuitableStringType(ar, ar.length, type);
		if (res != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(res);

		// The native type code is narrowed to a byte before lookup, so only its low 8 bits select
		// the Asn1Type.
		return Asn1Type.lookup((byte)type[0]);



	}

	public static SubjectPublicKeyInfo decodeSubjectPublicKeyInfo(byte[] encodedPubKeyStruct) throws Asn1Exception {
		int[] publicKeyAlgorithmOidLength = new int[] { 0 };
		int[] encodedPublicKeyLength = new int[] { 0 };
		int[] encodedParametersLength = new int[] { 0 };
		
		// The first call passes null buffers to learn the three lengths; the second call fills
		// buffers of exactly those sizes. A length of 0 gives an empty array, not null.
		int result = dll_DecodeSubjectPublicKeyInfo(encodedPubKeyStruct, encodedPubKeyStruct.length, null, publicKeyAlgorithmOidLength, null, encodedPublicKeyLength, null, encodedParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] publicKeyAlgorithmOid = new byte[publicKeyAlgorithmOidLength[0]];
		byte[] encodedPublicKey = new byte[encodedPublicKeyLength[0]];
		byte[] encodedParameters = new byte[encodedParametersLength[0]];
		
		result = dll_DecodeSubjectPublicKeyInfo(encodedPubKeyStruct, encodedPubKeyStruct.length, 
				publicKeyAlgorithmOid, publicKeyAlgorithmOidLength, 
				encodedPublicKey, encodedPublicKeyLength,
				encodedParameters, encodedParametersLength);
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		return new SubjectPublicKeyInfo(publicKeyAlgorithmOid, encodedPublicKey, encodedParameters);
	}

	/**
	 * Устанавливает идентификатор и параметры алгоритма подписи (signatureAlgorithm) для сертификата {@code certificate}.
	 * @param certificate - сертификат
 	 * @param signatureAlgorithmOid - объектный идентификатор алгоритма подписи
 	 * @param parametersPresence - признак наличия поля {@code rawParameters}
	 * @param rawParameters - параметры алгоритма подписи в закодированном в API формате
	 */
	public static void setCertificateSignatureAlgorithmOidAndParameters(long certificate, byte[] signatureAlgorithmOid, 
			ParametersPresence parametersPresence, byte[] rawParameters) throws Asn1Exception {
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");
		if ((signatureAlgorithmOid == null) || (signatureAlgorithmOid.length == 0))
			throw new IllegalArgumentException("signatureAlgorithmOid");
		// Parameters are required only when marked Present. Otherwise rawParameters may be null,
		// and it is then passed with length 0.
		if ((parametersPresence == ParametersPresence.Present) && ((rawParameters == null) || (rawParameters.length == 0)))
			throw new IllegalArgumentException("rawParameters");
		
		int rawParametersLength = rawParameters == null ? 0 : rawParameters.length;
		int result = dll_SetCertificateSignatureAlgorithmOidAndParameters(certificate, signatureAlgorithmOid, rawParameters, rawParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Устанавливает идентификатор и параметры алгоритма открытого ключа (publicKeyAlgorithm) для сертификата {@code certificate}.
	 * @param certificate - сертификат
 	 * @param publicKeyAlgorithmOid - объектный идентификатор алгоритма открытого ключа
 	 * @param parametersPresence - признак наличия поля {@code rawParameters}
	 * @param rawParameters - параметры алгоритма открытого ключа в закодированном в API формате
	 */
	public static void setCertificatePublicKeyAlgorithmOidAndParameters(long certificate, byte[] publicKeyAlgorithmOid, 
			ParametersPresence parametersPresence, byte[] rawParameters) throws Asn1Exception {
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");
		if ((publicKeyAlgorithmOid == null) || (publicKeyAlgorithmOid.length == 0))
			throw new IllegalArgumentException("publicKeyAlgorithmOid");
		// Parameters are required only when marked Present. Otherwise rawParameters may be null,
		// and it is then passed with length 0.
		if ((parametersPresence == ParametersPresence.Present) && ((rawParameters == null) || (rawParameters.length == 0)))
			throw new IllegalArgumentException("rawParameters");
		
		int rawParametersLength = rawParameters == null ? 0 : rawParameters.length;
		int result = dll_SetCertificatePublicKeyAlgorithmOidAndParameters(certificate, publicKeyAlgorithmOid, rawParameters, rawParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Кодирует параметры алгоритма ГОСТ Р 34.10-2012.
	 * @param parametersPresence - признак наличия поля {@code rawParameters}
	 * @param parameters - параметры алгоритма ГОСТ Р 34.10-2012
	 * @return закодированные параметры алгоритма
	 */
	public static byte[] encodeAlgorithmGostR34102012Parameters(ParametersPresence parametersPresence, 
			GostR34102012Parameters parameters) throws Asn1Exception {
		if ((parametersPresence == ParametersPresence.Present) && (parameters == null))
			throw new IllegalArgumentException("parameters");
		
		// The call starts with a 50-byte guess and retries once with the size reported through
		// ERR_MORE_DATA. The final copy trims the result to the length actually written.
		int[] rawParametersLength = new int[] { 50 };
		byte[] rawParameters = new byte[rawParametersLength[0]];
		// Without parameters, which only a presence other than Present allows, no sets are passed.
		byte[] publicKeyParamSetOid = parameters == null ? null : parameters.PublicKeyParamSet.getOid();
		byte[] digestParamSetOid = parameters == null ? null : parameters.DigestParamSet.getOid();
		int result = dll_EncodeAlgorithmGostR34102012ParametersOid(parametersPresence.value(), 
				publicKeyParamSetOid, digestParamSetOid,
				rawParameters, rawParametersLength);
		
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			rawParameters = new byte[rawParametersLength[0]];
			result = dll_EncodeAlgorithmGostR34102012ParametersOid(parametersPresence.value(), 
					publicKeyParamSetOid, digestParamSetOid,
					rawParameters, rawParametersLength);
		}
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] retArray = new byte[rawParametersLength[0]];
		System.arraycopy(rawParameters, 0, retArray, 0, rawParametersLength[0]);
		return retArray;
	}

	/**
	 * Кодирует параметры алгоритма ГОСТ Р 34.10-2001.
	 * @param parametersPresence - признак наличия поля {@code rawParameters}
	 * @param parameters - параметры алгоритма ГОСТ Р 34.10-2001
	 * @return закодированные параметры алгоритма
	 */
	public static byte[] encodeAlgorithmGostR34102001Parameters(ParametersPresence parametersPresence, 
			GostR34102001Parameters parameters) throws Asn1Exception {
		if ((parametersPresence == ParametersPresence.Present) && (parameters == null))
			throw new IllegalArgumentException("parameters");
		
		// The call starts with a 50-byte guess and retries once with the size reported through
		// ERR_MORE_DATA. The final copy trims the result to the length actually written.
		int[] rawParametersLength = new int[] { 50 };
		byte[] rawParameters = new byte[rawParametersLength[0]];
		// Without parameters, which only a presence other than Present allows, the set ids are 0.
		int publicKeyParamSet = parameters == null ? 0 : parameters.PublicKeyParamSet.value();
		int digestParamSet = parameters == null ? 0 : parameters.DigestParamSet.value();
		int encryptionParamSet = parameters == null ? 0 : parameters.EncryptionParamSet.value();
		int result = dll_EncodeAlgorithmGostR34102001Parameters(parametersPresence.value(), 
			publicKeyParamSet, digestParamSet, encryptionParamSet,
			rawParameters, rawParametersLength);
		
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			rawParameters = new byte[rawParametersLength[0]];
			result = dll_EncodeAlgorithmGostR34102001Parameters(parametersPresence.value(), 
					publicKeyParamSet, digestParamSet, encryptionParamSet,
					rawParameters, rawParametersLength);
		}
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] retArray = new byte[rawParametersLength[0]];
		System.arraycopy(rawParameters, 0, retArray, 0, rawParametersLength[0]);
		return retArray;
	}

	/**
	 * Устанавливает данные открытого ключа в сертификате {@code certificate}.
	 * @param certificate - сертификат
	 * @param publicKey - открытый ключ
	 */
	public static void setCertificatePublicKey(long certificate, byte[] publicKey) throws Asn1Exception {
		int result = dll_SetCertificatePublicKey(certificate, publicKey, publicKey.length);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	/**
	 * Кодирует данные открытого ключа ГОСТ Р 34.10-2012.
	 * @param publicKey - данные открытого ключа
	 * @return DER-закодированные данные открытого ключа
	 */
	public static byte[] encodeGostR34102012PublicKey(byte[] publicKey) throws Asn1Exception {
		int[] encodedPublicKeyLength = new int[] { publicKey.length + 6 }; //DER-закодированный открытый ключ немного длинее, чем открытый ключ
		// For example, a 64-byte key starts with a 70-byte buffer. If the native side needs more,
		// it reports the size through ERR_MORE_DATA.
		byte[] encodedPublicKey = new byte[encodedPublicKeyLength[0]];
		int result = dll_EncodeGostR34102012PublicKey(publicKey, publicKey.length, encodedPublicKey, encodedPublicKeyLength);
		
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedPublicKey = new byte[encodedPublicKeyLength[0]];
			result = dll_EncodeGostR34102012PublicKey(publicKey, publicKey.length, encodedPublicKey, encodedPublicKeyLength);
		}
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		// The length now holds the bytes actually written, so the result excludes any unused
		// headroom.
		byte[] retArray = new byte[encodedPublicKeyLength[0]];
		System.arraycopy(encodedPublicKey, 0, retArray, 0, encodedPublicKeyLength[0]);
		return retArray;
	}

	/**
	 * Кодирует данные открытого ключа ГОСТ Р 34.10-2001.
	 * @param publicKey - данные открытого ключа
	 * @return DER-закодированные данные открытого ключа
	 */
	public static byte[] encodeGostR34102001PublicKey(byte[] publicKey) throws Asn1Exception {
		// For example, a 128-byte key starts with a 134-byte buffer. If the native side needs
		// more, it reports the size through ERR_MORE_DATA.
		int[] encodedPublicKeyLength = new int[] { publicKey.length + 6 }; //DER-закодированный открытый ключ немного длинее, чем открытый ключ
		byte[] encodedPublicKey = new byte[encodedPublicKeyLength[0]];
		int result = dll_EncodeGostR34102001PublicKey(publicKey, publicKey.length, encodedPublicKey, encodedPublicKeyLength);
		
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedPublicKey = new byte[encodedPublicKeyLength[0]];
			result = dll_EncodeGostR34102001PublicKey(publicKey, publicKey.length, encodedPublicKey, encodedPublicKeyLength);
		}
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		// The length now holds the bytes actually written, so the result excludes any unused
		// headroom.
		byte[] retArray = new byte[encodedPublicKeyLength[0]];
		System.arraycopy(encodedPublicKey, 0, retArray, 0, encodedPublicKeyLength[0]);
		return retArray;
	}

	/**
	 * Кодирует данные открытого ключа в соответствии с алгоритмом {@code cryptoAlgorithm};
	 * для прочих алгоритмов возвращает копию ключа.
	 * @param cryptoAlgorithm - криптографический алгоритм
	 * @param publicKey - данные открытого ключа
	 * @return DER-закодированные данные открытого ключа
	 */
	public static byte[] encodePublicKey(CryptoAlgorithm cryptoAlgorithm, byte[] publicKey) throws Asn1Exception {
		if (publicKey == null)
			throw new IllegalArgumentException("publicKey");
		
		// A null cryptoAlgorithm makes this switch throw NullPointerException.
		switch (cryptoAlgorithm) {
		case GostR34102001:
			return encodeGostR34102001PublicKey(publicKey);

		case GostR34102012Short:
		case GostR34102012Long:
			return encodeGostR34102012PublicKey(publicKey);
			
		default:
			// Unlisted algorithms get a copy, so changes to the returned array never reach the
			// caller's key.
			return publicKey.clone();
		}
	}

	/**
	 * Возвращает идентификатор и параметры алгоритма подписи (signatureAlgorithm) для сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @return {@code DoubleObjectCombo<byte[], byte[]>}, где первый {@code byte[]} является идентификатором алгоритма подписи,
	 * а второй - параметрами алгоритма подписи в закодированном в API формате
	 */
	public static DoubleObjectCombo getCertificateSignatureAlgorithmOidAndParameters(long certificate) throws Asn1Exception {
		int[] signatureAlgorithmOidLength = new int[] { 0 };
		int[] rawParametersLength = new int[] { 0 };
		
		// Null buffers make this call report only the two lengths. The OID comes first in the
		// returned pair and the parameters second, matching the constructor order below.
		int result = dll_GetCertificateSignatureAlgorithmOidAndParameters(certificate,  null, signatureAlgorithmOidLength, null, rawParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
		byte[] rawParameters = new byte[rawParametersLength[0]];
		result = dll_GetCertificateSignatureAlgorithmOidAndParameters(certificate,  signatureAlgorithmOid, signatureAlgorithmOidLength, rawParameters, rawParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		return new DoubleObjectCombo(signatureAlgorithmOid, rawParameters);
	}

	/**
	 * Возвращает идентификатор и параметры алгоритма открытого ключа (publicKeyAlgorithm) для сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @return {@code DoubleObjectCombo<byte[], byte[]>}, где первый {@code byte[]} является идентификатором алгоритма открытого ключа, 
	 * а второй - параметрами алгоритма открытого ключа в закодированном в API формате
	 */
	public static DoubleObjectCombo getCertificatePublicKeyAlgorithmOidAndParameters(long certificate) throws Asn1Exception {
		int[] publicKeyAlgorithmOidLength = new int[] { 0 };
		int[] rawParametersLength = new int[] { 0 };
		
		// Null buffers make this call report only the two lengths. The OID comes first in the
		// returned pair and the parameters second, matching the constructor order below.
		int result = dll_GetCertificatePublicKeyAlgorithmOidAndParameters(certificate,  null, publicKeyAlgorithmOidLength, null, rawParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] publicKeyAlgorithmOid = new byte[publicKeyAlgorithmOidLength[0]];
		byte[] rawParameters = new byte[rawParametersLength[0]];
		result = dll_GetCertificatePublicKeyAlgorithmOidAndParameters(certificate,  publicKeyAlgorithmOid, publicKeyAlgorithmOidLength, rawParameters, rawParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		return new DoubleObjectCombo(publicKeyAlgorithmOid, rawParameters);
	}

	/**
	 * Декодирует параметры алгоритма ГОСТ Р 34.10-2012.
	 * @param rawParameters - параметры алгоритма ГОСТ Р 34.10-2012
	 * @param parameters - выходной параметр, в который записывается результат декодирования
	 * 
	 * @return признак наличия поля {@code rawParameters}.
	 */
	public static ParametersPresence decodeAlgorithmGostR34102012ParametersOids(byte[] rawParameters, GostR34102012Parameters parameters) throws Asn1Exception {
		if (rawParameters == null)
			throw new IllegalArgumentException("rawParameters");
		
		byte[] bParametersPresence = new byte[] {0};
		int[] publicKeyParamSetOidLength = new int[] { 0 };
		int[] digestParamSetOidLength = new int[] { 0 };
		int[] encryptionParamSetOidLength = new int[] { 0 };
		
		// The OID buffers are deliberately null for the first call so that it reports only their
		// lengths. They are allocated before the second call.
		byte[] publicKeyParamSetOid = null;
		byte[] digestParamSetOid = null;
		byte[] encryptionParamSetOid = null;

		int result = dll_DecodeAlgorithmGostR34102012OldParameterOids(rawParameters, rawParameters.length, bParametersPresence,
				publicKeyParamSetOid, publicKeyParamSetOidLength,
				digestParamSetOid, digestParamSetOidLength,
				encryptionParamSetOid, encryptionParamSetOidLength);
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		publicKeyParamSetOid = new byte[publicKeyParamSetOidLength[0]];
		digestParamSetOid = new byte[digestParamSetOidLength[0]];
		encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
		
		result = dll_DecodeAlgorithmGostR34102012OldParameterOids(rawParameters, rawParameters.length, bParametersPresence,
				publicKeyParamSetOid, publicKeyParamSetOidLength,
				digestParamSetOid, digestParamSetOidLength,
				encryptionParamSetOid, encryptionParamSetOidLength);
		
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		// Results are written into the caller's parameters object, and the presence flag is the
		// return value.
		parameters.PublicKeyParamSet = GostR34102012PublicKeyParamSet.findByOid(publicKeyParamSetOid);
		parameters.DigestParamSet = GostR34112012DigestParamSet.findByOid(digestParamSetOid);
		parameters.EncryptionParamSet = Gost2814789EncryptionParamSet.findByOid(encryptionParamSetOid);
		
		return ParametersPresence.lookup(bParametersPresence[0]);
	}

	/**
	 * Декодирует параметры алгоритма ГОСТ Р 34.10-2001.
	 * @param rawParameters - параметры алгоритма ГОСТ Р 34.10-2001
	 * @param parameters - параметры алгоритма ГОСТ Р 34.10-2001
	 * @return признак наличия поля {@code rawParameters}.
	 */
	public static ParametersPresence decodeAlgorithmGostR34102001Parameters(byte[] rawParameters, GostR34102001Parameters parameters) throws Asn1Exception {
		int[] publicKeyParamSetId = new int[] { 0 };
		int[] digestParamSetId = new int[] { 0 };
		int[] encryptionParamSetId = new int[] { 0 };
		byte[] bParametersPresence = new byte[] {0};
		// Only numeric identifiers come back here, so a single call is enough and no size query is
		// needed.
		int result = dll_DecodeAlgorithmGostR34102001Parameters(rawParameters, rawParameters.length, bParametersPresence, 
				publicKeyParamSetId, digestParamSetId, encryptionParamSetId);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		parameters.PublicKeyParamSet = GostR34102001PublicKeyParamSet.lookup(publicKeyParamSetId[0]);
		parameters.DigestParamSet = GostR341194DigestParamSet.lookup(digestParamSetId[0]);
		parameters.EncryptionParamSet = Gost2814789EncryptionParamSet.lookup(encryptionParamSetId[0]);
		
		return ParametersPresence.lookup(bParametersPresence[0]);
	}

	/**
	 * Устанавливает время начала периода действия сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @param time - время
	 */
	public static void setCertificateValidNotBefore(long certificate, Calendar time) throws Asn1Exception {
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");
		
		// The time handle is obtained before the try block, so the finally block only frees a
		// handle that exists.
		long hTime = setLibraryTime(time);
		try {
			int result = dll_SetCertificateValidNotBefore(certificate, hTime);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

		} finally {
			// The native time handle is released even when the call fails.
			freeLibraryTime(hTime);
		}
	}

	/**
	 * Позволяет получить время начала периода действия сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @return время начала периода действия
	 * @throws Asn1Exception
	 */
	public static Calendar getCertificateValidNotBefore(long certificate) throws Asn1Exception {
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");
		
		// The variable starts at 0 so the finally block has a value to pass even if
		// createLibraryTime throws.
		long time = 0; 
		try {
			time = createLibraryTime();
			int result = dll_GetCertificateValidNotBefore(certificate, time);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
			
			// The Calendar is built from the native time before the finally block frees the
			// handle.
			return getLibraryTime(time);

		} finally {
			freeLibraryTime(time);
		}

	}

	/**
	 * Устанавливает окончание периода действия сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @param time - время
	 */
	public static void setCertificateValidNotAfter(long certificate, Calendar time) throws Asn1Exception {
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");
		
		// The time handle is obtained before the try block, so the finally block only frees a
		// handle that exists.
		long hTime = setLibraryTime(time);
		try {
			int result = dll_SetCertificateValidNotAfter(certificate, hTime);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

		} finally {
			// The native time handle is released even when the call fails.
			freeLibraryTime(hTime);
		}
	}

	/**
	 * Позволяет получить окончание периода действия сертификата {@code certificate}.
	 * @param certificate - сертификат
	 * @return окончание периода действия
	 * @throws Asn1Exception
	 */
	public static Calendar getCertificateValidNotAfter(long certificate) throws Asn1Exception {
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");
		
		// The variable starts at 0 so the finally block has a value to pass even if
		// createLibraryTime throws.
		long time = 0; 
		try {
			time = createLibraryTime();
			int result = dll_GetCertificateValidNotAfter(certificate, time);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
			
			// The Calendar is built from the native time before the finally block frees the
			// handle.
			return getLibraryTime(time);

		} finally {
			freeLibraryTime(time);
		}
	}

	/**
	 * Устанавливает электронную подпись в сертификате {@code certificate}.
	 * @param certificate - сертификат
	 * @param signature - ЭП
	 */
	public static void setCertificateSignature(long certificate, byte[] signature) throws Asn1Exception {
		if (certificate == 0)
			throw new IllegalArgumentException("certificate");
		
		if (signature == null)
			throw new IllegalArgumentException("signature");

        int res = dll_SetCertificateSignature(certificate, signature, signature.length);
			if (res != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(res);
	}

	/**
	 * Возвращает ту часть сертификата {@code certificate}, которая подлежит подписанию (т.е. DER-закодированный {@code ToBeSignedCertificate}).
	 * @param certificate - сертификат
	 * @return DER-закодированный ToBeSignedCertificate
	 * @throws Asn1Exception
	 */
    public static byte[] getCertificateToBeSignedPart(long certificate) throws Asn1Exception {
    	
    	// The call starts with a 2048-byte guess at the encoded ToBeSignedCertificate. A larger
    	// one triggers one retry with the size reported through ERR_MORE_DATA.
    	int[] toBeSignedPartLength = new int[] {2048};
    	
    	byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];
		
		int res = dll_GetCertificateToBeSignedPart(certificate, toBeSignedPart, toBeSignedPartLength);
		
		if (res == Asn1ParserError.ERR_MORE_DATA.value()){
			toBeSignedPart = new byte[toBeSignedPartLength[0]];
			
			res = dll_GetCertificateToBeSignedPart(certificate, toBeSignedPart, toBeSignedPartLength);
		}
		
		
		if (res != Asn1ParserError.ERR_OK.value()){
			throw new Asn1Exception(res);
		}
		
		// The copy trims the buffer to the encoded length. For example, a 1500-byte encoding in
		// the 2048-byte buffer yields 1500 bytes.
		byte[] retArray = new byte[toBeSignedPartLength[0]];
		System.arraycopy(toBeSignedPart, 0, retArray, 0, toBeSignedPartLength[0]);
		return retArray;
	}

    /**
     * Возвращает данные открытого ключа, содержащегося в сертификате {@code certificate}.
     * @param certificate - сертификат
     * @return данные открытого ключа, содержащегося в сертификате
     */
    public static byte[] getCertificatePublicKey(long certificate) throws Asn1Exception {
    	int[] publicKeyLength = new int[] {0};
    	
		// A null buffer makes this call report only the key length. The second call fills an array
		// of exactly that size.
		int res = dll_GetCertificatePublicKey(certificate, null, publicKeyLength);
		
		if (res != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(res);
        }
		
		byte[] publicKey = new byte[publicKeyLength[0]];
		res = dll_GetCertificatePublicKey(certificate, publicKey, publicKeyLength);
		if (res != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(res);
        }
		
		return publicKey;
    }

	/**
	 * Starts with a buffer as long as the encoded input and calls again only on ERR_MORE_DATA,
	 * using the size the native call wrote back. An empty or null input is rejected before any
	 * native call.
	 */
	public static byte[] decodePublicKeyGostR34102012(byte[] encodedPublicKey) throws Asn1Exception
	{
		if (encodedPublicKey == null || encodedPublicKey.length == 0) 
			throw new IllegalArgumentException("encodedPublicKey");

		// A one-element array lets the native call write back the real key length. It is the
		// buffer size going in and the bytes written coming out.
		int[] publicKeyLength = new int[] { encodedPublicKey.length };
		byte[] publicKey = new byte[publicKeyLength[0]];
		int result = dll_DecodePublicKeyGostR34102012(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			publicKey = new byte[publicKeyLength[0]];
			result = dll_DecodePublicKeyGostR34102012(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		// The buffer may be larger than the key. Only the first publicKeyLength[0] bytes are
		// returned, so callers get an array of exactly the key length.
		byte[] retArray = new byte[publicKeyLength[0]];
		System.arraycopy(publicKey, 0, retArray, 0, publicKeyLength[0]);
		return retArray;
	}

	/**
	 * Same contract as the 2012 variant: an input-sized first buffer, one retry on ERR_MORE_DATA,
	 * and an exact-length copy returned.
	 */
	public static byte[] decodePublicKeyGostR34102001(byte[] encodedPublicKey) throws Asn1Exception
	{
		if (encodedPublicKey == null || encodedPublicKey.length == 0) 
			throw new IllegalArgumentException("encodedPublicKey");

		int[] publicKeyLength = new int[] { encodedPublicKey.length };
		byte[] publicKey = new byte[publicKeyLength[0]];
		int result = dll_DecodePublicKeyGostR34102001(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			publicKey = new byte[publicKeyLength[0]];
			result = dll_DecodePublicKeyGostR34102001(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		byte[] retArray = new byte[publicKeyLength[0]];
		System.arraycopy(publicKey, 0, retArray, 0, publicKeyLength[0]);
		return retArray;
	}

	/**
	 * Two-pass read. The first call passes a null buffer and only learns the signature length. The
	 * second call fills an array of that size.
	 */
	public static byte[] getCertificateSignature(long certificate) throws Asn1Exception
	{
		int[] signatureLength = new int[] { 0 };
		int result = dll_GetCertificateSignature(certificate, null, signatureLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		byte[] signature = new byte[signatureLength[0]];
		result = dll_GetCertificateSignature(certificate, signature, signatureLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return signature;
	}

	/**
	 * Returns null when the certificate has no issuer unique ID, with unusedBits[0] left at 0.
	 * unusedBits must have at least one element.
	 */
	public static byte[] getCertificateIssuerUniqueId(long certificate, byte[] unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		if (unusedBits == null) throw new IllegalArgumentException("unusedBits");

		// Reset first so that a missing value and every early exit leave 0 in the caller's array.
		unusedBits[0] = 0;
		int[] issuerUniqueIdLength = new int[] { 0 };
		// The native call writes into a private array. The caller's unusedBits is updated only
		// after both calls succeed.
		byte[] innerUnusedBits = { 0 };
		int result = dll_GetCertificateIssuerUniqueId(certificate, null, issuerUniqueIdLength, innerUnusedBits);
		if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		byte[] issuerUniqueId = new byte[issuerUniqueIdLength[0]];
		result = dll_GetCertificateIssuerUniqueId(certificate, issuerUniqueId, issuerUniqueIdLength, innerUnusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		unusedBits[0] = innerUnusedBits[0];
		return issuerUniqueId;
	}

	public static void setCertificateIssuerUniqueId(long certificate, byte[] issuerUniqueId, byte unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		// A null ID is passed on as a null array with length 0.
		int issuerUniqueIdLength = (issuerUniqueId == null) ? 0 : issuerUniqueId.length;

		int result = dll_SetCertificateIssuerUniqueId(certificate, issuerUniqueId, issuerUniqueIdLength, unusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	/**
	 * Returns null when the certificate has no subject unique ID, with unusedBits[0] left at 0.
	 * unusedBits must have at least one element.
	 */
	public static byte[] getCertificateSubjectUniqueId(long certificate, byte[] unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		if (unusedBits == null) throw new IllegalArgumentException("unusedBits");

		// Reset first so that a missing value and every early exit leave 0 in the caller's array.
		unusedBits[0] = 0;
		int[] subjectUniqueIdLength = new int[] { 0 };
		byte[] innerUnusedBits = { 0 };
		int result = dll_GetCertificateSubjectUniqueId(certificate, null, subjectUniqueIdLength, innerUnusedBits);
		if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		byte[] subjectUniqueId = new byte[subjectUniqueIdLength[0]];
		result = dll_GetCertificateSubjectUniqueId(certificate, subjectUniqueId, subjectUniqueIdLength, innerUnusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		unusedBits[0] = innerUnusedBits[0];
		return subjectUniqueId;
	}

	public static void setCertificateSubjectUniqueId(long certificate, byte[] subjectUniqueId, byte unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		// A null ID is passed on as a null array with length 0.
		int subjectUniqueIdLength = (subjectUniqueId == null) ? 0 : subjectUniqueId.length;

		int result = dll_SetCertificateSubjectUniqueId(certificate, subjectUniqueId, subjectUniqueIdLength, unusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	/**
	 * Returns the opaque native value written by the call. Other methods here reject 0 as an
	 * extensions value.
	 */
	public static long createX509Extensions() throws Asn1Exception
	{
		long[] extensions = new long[] { 0 };
		int result = dll_CreateX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return extensions[0];
	}

	public static void freeX509Extensions(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions = null");

		int result = dll_FreeX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	public static long decodeX509Extensions(byte[] encodedExtensions) throws Asn1Exception
	{
		if (encodedExtensions == null) throw new IllegalArgumentException("encodedExtensions = null");

		long[] extensions = new long[] { 0 };
		int result = dll_DecodeX509Extensions(encodedExtensions, encodedExtensions.length, extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		return extensions[0];
	}

	/**
	 * Two-pass encode. A null buffer gets the required length, then an array of that size is
	 * filled.
	 */
	public static byte[] encodeX509Extensions(long extensions) throws Asn1Exception
	{
		byte[] encodedExtensions = null;
		int[] encodedExtensionsLength = new int[] { 0 };
		int result = dll_EncodeX509Extensions (extensions, encodedExtensions, encodedExtensionsLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		encodedExtensions = new byte[encodedExtensionsLength[0]];
		result = dll_EncodeX509Extensions (extensions, encodedExtensions, encodedExtensionsLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return encodedExtensions;
	}

	public static int getX509ExtensionsExtensionsCount(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		int[] extensionsCount = new int[] { 0 };
		int result = dll_GetX509ExtensionsExtensionsCount(extensions, extensionsCount);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return extensionsCount[0];
	}

	/**
	 * The first call passes null for both buffers and learns the OID length and the encoded-value
	 * length together. The second call fills both arrays. Any nonzero critical flag maps to true.
	 */
	public static ExtensionInfo getX509ExtensionsExtension(long extensions, int extensionIndex) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		byte[] extensionOid = null;
		byte[] encodedExtension = null;
		int[] extensionOidLength = new int[] { 0 };
		int[] encodedExtensionLength = new int[] { 0 };
		int[] critical = new int[] { 0 };
		int result = dll_GetX509ExtensionsExtension(extensions, extensionIndex, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		extensionOid = new byte[extensionOidLength[0]];
		encodedExtension = new byte[encodedExtensionLength[0]];
			
		result = dll_GetX509ExtensionsExtension(extensions, extensionIndex, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return new ExtensionInfo(extensionOid, critical[0] != 0, encodedExtension);
	}

	/**
	 * Returns null, not an exception, when the OID is absent. Otherwise it returns the boxed
	 * index.
	 */
	public static Integer findX509Extension(long extensions, byte[] extensionOid) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions = null");
		if (extensionOid == null) throw new IllegalArgumentException("extensionOid = null");
		int[] index = new int[] { 0 };
		int result = dll_FindX509Extension(extensions, extensionOid, index);
		if (result == Asn1ParserError.ERR_NOT_FOUND.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		return index[0];
	}

	/**
	 * Returns null when the OID is not present. Otherwise it uses the same two-pass size query as
	 * the other getters.
	 */
	public static byte[] getX509ExtensionsExtensionValue(long extensions, byte[] extensionOid) throws Asn1Exception
	{
		int[] encodedExtensionLength = new int[] { 0 };
		byte [] encodedExtension = null;
		int result = dll_GetX509ExtensionsExtensionValue(extensions, extensionOid, encodedExtension, encodedExtensionLength);
		if (result == Asn1ParserError.ERR_NOT_FOUND.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_GetX509ExtensionsExtensionValue(extensions, extensionOid, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return encodedExtension;
	}

    public static void setX509ExtensionsSorted(long extensions, boolean sorted) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions");
        }

        // The boolean is passed as 1 or 0.
        int result = dll_SetX509ExtensionsSorted(extensions, (sorted ? 1 : 0));

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

	public static void clearX509Extensions(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		int result = dll_ClearX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	public static void removeX509Extensions(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		int result = dll_RemoveX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

    /**
     * Add an extension to the specified X.509 extensions object.
     * @param extensions The extensions object
     * @param extensionOid The OID of extension.
     * @param critical The critical attribute value.
     * @param encodedExtension The encoded extension.
     * @throws Asn1Exception The ASN.1 exception.
     */
    public static void addX509ExtensionsExtension(long extensions, byte[] extensionOid, boolean critical, byte[] encodedExtension) throws Asn1Exception {

        if (extensions == 0) {
            throw new IllegalArgumentException("extensions = null");
        }

        if (extensionOid == null) {
            throw new IllegalArgumentException("extensionOid = null");
        }

        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        // The critical flag is passed as 1 or 0.
        int result = dll_AddX509ExtensionsExtension(extensions, extensionOid, (critical ? 1 : 0), encodedExtension, encodedExtension.length);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

	/**
	 * Two-pass encode. The first call, with a null output, reports the encoded length for the
	 * given tag byte.
	 */
	public static byte[] encodeAsn1PrimitiveValue(byte type, byte[] decodedString) throws  Asn1Exception 
	{
		if (decodedString == null) throw new IllegalArgumentException("decodedString = null");

		int[] encodedStringLength = new int[] { 0 };
		int result = dll_EncodeAsn1PrimitiveValue(type, decodedString, decodedString.length, null, encodedStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] encodedString = new byte[encodedStringLength[0]];
		result = dll_EncodeAsn1PrimitiveValue(type, decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return encodedString;
	}

    /**
     * Is NULL object.
     * @param obj The object;
     * @return True if is NULL object.
     */
    public static boolean isNullObject(byte[] obj) {

        if (obj == null) {
            throw new IllegalArgumentException("obj");
        }

        // This matches exactly the two-byte DER encoding of ASN.1 NULL: tag 0x05 followed by
        // length 0. Any other length, including an empty array, gives false.
        if (obj.length == 2 && obj[0] == 0x05 && obj[1] == 0x00) {
            return true;
        }

        return false;
    }

	/**
	 * Two-pass conversion. The first call reports the binary OID length and the second fills it.
	 */
	public static byte[] convertStringToOid(String oidString) throws Asn1Exception
	{
		int[] oidLength = new int[]{ 0 };
		int result = dll_ConvertStringToOid(oidString, null, oidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] oid = new byte[oidLength[0]];
		result = dll_ConvertStringToOid(oidString, oid, oidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return oid;
	}

	public static String convertOidToString(byte[] oid) throws Asn1Exception
	{
		int[] oidStringLength = new int[] { 0 };
		int result = dll_ConvertOidToString(oid, null, oidStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] oidString = new byte[oidStringLength[0]];
		result = dll_ConvertOidToString(oid, oidString, oidStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		// The last byte counted in the reported length is left out of the string. A reported
		// length of 0 would give a count of -1, and String would throw.
		return new String(oidString, 0, oidStringLength[0] - 1, Charset.forName("Cp1251"));
	}

	/**
	 * encodedOid must be non-null, because its length is read before any native call.
	 */
	public static byte[] decodeAsn1Oid(byte[] encodedOid) throws Asn1Exception
	{
		int[] decodedOidLength = new int[] { 0 };
		int result = dll_DecodeAsn1Oid(encodedOid, encodedOid.length, null, decodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] decodedOid = new byte[decodedOidLength[0]];
		result = dll_DecodeAsn1Oid(encodedOid, encodedOid.length, decodedOid, decodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return decodedOid;
	}

	public static byte[] encodeAsn1Oid(byte[] oid) throws Asn1Exception
	{
		int[] encodedOidLength = new int[] { 0 };
		int result = dll_EncodeAsn1Oid(oid, null, encodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] encodedOid = new byte[encodedOidLength[0]];
		result = dll_EncodeAsn1Oid(oid, encodedOid, encodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return encodedOid;
	}

	/**
	 * The first buffer is empty on purpose. The first call is expected to answer ERR_MORE_DATA
	 * with the needed size, and the second call fills a buffer of that size.
	 */
	public static String decodeAsn1UTF8String (byte[] encodedString) throws Asn1Exception
	{
		if (encodedString == null) throw new IllegalArgumentException("encodedString == null");

		int[] decodedStringLength = new int[]{ 0 };
		byte[] decodedString = new byte[decodedStringLength[0]];
		int result = dll_DecodeAsn1UTF8String(encodedString, encodedString.length, decodedString, decodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			decodedString = new byte[decodedStringLength[0]];
			result = dll_DecodeAsn1UTF8String(encodedString, encodedString.length, decodedString, decodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return convertFromUTF8ToString(shrinkArray(decodedString, decodedStringLength));
	}

	public static byte[] encodeAsn1UTF8String(String str) throws Asn1Exception
	{
		if (str == null) throw new IllegalArgumentException("str == null");
		
		byte[] decodedString = convertFromStringToUTF8(str);
		// The initial guess is the UTF-8 byte count plus 4. For example, "abc" gives 3 + 4 = 7
		// bytes. A larger need is reported through ERR_MORE_DATA and handled by one retry.
		int[] encodedStringLength = new int[]{ decodedString.length + 4 }; //TODO what is necessary length?
		byte[] encodedString = new byte[encodedStringLength[0]];
		int result = dll_EncodeAsn1UTF8String(decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			encodedString = new byte[encodedStringLength[0]];
			result = dll_EncodeAsn1UTF8String(decodedString, decodedString.length, encodedString, encodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return shrinkArray(encodedString, encodedStringLength);
	}

	public static String decodeAsn1NumericString (byte[] encodedString) throws Asn1Exception
	{
		if (encodedString == null) throw new IllegalArgumentException("encodedString == null");
		
		// The initial guess is the encoded length minus 2. For example, 12 encoded bytes give a
		// 10-byte buffer. An input shorter than 2 bytes makes the size negative and throws
		// NegativeArraySizeException before the native call.
		int[] decodedStringLength = new int[]{ encodedString.length - 2 }; 
		byte[] decodedString = new byte[decodedStringLength[0]];
		int result = dll_DecodeAsn1NumericString(encodedString, encodedString.length, decodedString, decodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			decodedString = new byte[decodedStringLength[0]];
			result = dll_DecodeAsn1NumericString(encodedString, encodedString.length, decodedString, decodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		// Only the decodedStringLength[0] bytes that were written are turned into text, read as
		// Cp1251.
		return new String(decodedString, 0, decodedStringLength[0], Charset.forName("Cp1251"));
	}

	public static byte[] encodeAsn1NumericString(String str) throws Asn1Exception
	{
		if (str == null) throw new IllegalArgumentException("str == null");
		
		// The text is turned into bytes with Cp1251, and the initial buffer is that byte count
		// plus 4. One retry happens on ERR_MORE_DATA.
		byte[] decodedString = str.getBytes(Charset.forName("Cp1251"));
		int[] encodedStringLength = new int[]{ decodedString.length + 4 }; //TODO what is necessary length?
		byte[] encodedString = new byte[encodedStringLength[0]];
		int result = dll_EncodeAsn1NumericString(decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			encodedString = new byte[encodedStringLength[0]];
			result = dll_EncodeAsn1NumericString(decodedString, decodedString.length, encodedString, encodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return shrinkArray(encodedString, encodedStringLength);
	}

	public static String decodeAsn1IA5String (byte[] encodedString) throws Asn1Exception
	{
		if (encodedString == null) throw new IllegalArgumentException("encodedString == null");
		
		// The initial guess is the encoded length minus 2. For example, 12 encoded bytes give a
		// 10-byte buffer. An input shorter than 2 bytes makes the size negative and throws
		// NegativeArraySizeException.
		int[] decodedStringLength = new int[]{ encodedString.length - 2 }; 
		byte[] decodedString = new byte[decodedStringLength[0]];
		int result = dll_DecodeAsn1IA5String(encodedString, encodedString.length, decodedString, decodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			decodedString = new byte[decodedStringLength[0]];
			result = dll_DecodeAsn1IA5String(encodedString, encodedString.length, decodedString, decodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		// Only the decodedStringLength[0] bytes that were written are turned into text, read as
		// Cp1251.
		return new String(decodedString, 0, decodedStringLength[0], Charset.forName("Cp1251"));
	}

	public static byte[] encodeAsn1IA5String(String str) throws Asn1Exception
	{
		if (str == null) throw new IllegalArgumentException("str == null");
		
		// The text is turned into bytes with Cp1251, and the initial buffer is that byte count
		// plus 4. One retry happens on ERR_MORE_DATA.
		byte[] decodedString = str.getBytes(Charset.forName("Cp1251"));
		int[] encodedStringLength = new int[]{ decodedString.length + 4 }; //TODO what is necessary length?
		byte[] encodedString = new byte[encodedStringLength[0]];
		int result = dll_EncodeAsn1IA5String(decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			encodedString = new byte[encodedStringLength[0]];
			result = dll_EncodeAsn1IA5String(decodedString, decodedString.length, encodedString, encodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return shrinkArray(encodedString, encodedStringLength);
	}

	/**
	 * Single call. The decoded value comes back through a one-element array, so it is limited to
	 * the int range.
	 */
	public static int decodeAsn1Enumerated(byte[] encodedNumber) throws Asn1Exception
	{
		if (encodedNumber == null) throw new IllegalArgumentException("encodedNumber == null");

		int[] number = new int[] { 0 };
		int result = dll_DecodeAsn1Enumerated(encodedNumber, encodedNumber.length, number);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return number[0];
	}

    public static byte[] encodeAsn1Enumerated(int number) throws Asn1Exception {
        // Starts with a preset buffer so the usual case takes one call. The final array is passed
        // with the length reported by the last call.
        int[] encodedNumberLength = {6};
        byte[] encodedNumber = new byte[encodedNumberLength[0]];

        int result = dll_EncodeAsn1Enumerated(number, encodedNumber, encodedNumberLength);

        // The length array is in/out: the buffer size goes in, and on ERR_MORE_DATA the size
        // needed comes back, so one retry with a buffer of that size should be enough.
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedNumber = new byte[encodedNumberLength[0]];

            result = dll_EncodeAsn1Enumerated(number, encodedNumber, encodedNumberLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return shrinkArray(encodedNumber, encodedNumberLength);
    }

    public static Calendar decodeAsn1GeneralizedTime(byte[] encodedTime) throws Asn1Exception {
        if (encodedTime == null) {
            throw new IllegalArgumentException("encodedTime == null");
        }

        // The handle must be freed by this method, since it is never returned to the caller.
        long ptime = createLibraryTime();

        try {
            int result = dll_DecodeAsn1GeneralizedTime(encodedTime, encodedTime.length, ptime);

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }
            return getLibraryTime(ptime);
        } finally {
            freeLibraryTime(ptime);
        }
    }

    public static byte[] encodeAsn1GeneralizedTime(Calendar time) throws Asn1Exception {
        int[] encodedTimeLength = {17};
        byte[] encodedTime = new byte[encodedTimeLength[0]];

        // The handle comes from createLibraryTime and is released in the finally block below on
        // every path.
        long ptime = setLibraryTime(time);

        try {
            int result = dll_EncodeAsn1GeneralizedTime(ptime, encodedTime, encodedTimeLength);

            if (result
                    == Asn1ParserError
                    .ERR_MORE_DATA
                    .value()) {
                encodedTime = new byte[encodedTimeLength[0]];

                result = dll_EncodeAsn1GeneralizedTime(ptime, encodedTime, encodedTimeLength);
            }

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }
            return shrinkArray(encodedTime, encodedTimeLength);
        } finally {
            freeLibraryTime(ptime);
        }
    }

    /**
     * Convert the UTF8 string.
     * @param utf8String The UTF8 string bytes.
     * @return The decoded string.
     */
    public static String convertFromUTF8ToString(byte[] utf8String) {

        return new String(utf8String, Charset.forName("UTF-8"));
    }

    /**
     * Convert the UTF8 string.
     * @param str The UTF8 string.
     * @return The UTF8 string bytes.
     */
    public static byte[] convertFromStringToUTF8(String str) {

        return str.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Convert the UniversalString string.
     * @param universalString The universal string bytes.
     * @return The decoded string.
     */
    public static String convertFromUniversalToString(byte[] universalString) {

        return new String(universalString, Charset.forName("UTF-32BE"));
    }

    /**
     * Convert the UniversalString string.
     * @param str The UniversalString string.
     * @return The UniversalString string bytes.
     */
    public static byte[] convertFromStringToUniversal(String str) {

        return str.getBytes(Charset.forName("UTF-32BE"));
    }

    public static int getEncodedLengthSize(int length) {
        if (length <= 0x7F) {
            return 1;
        } else {
            int retValue = 1;
            // Counts one byte per significant octet of the length, plus the leading count byte.
            // Example: 300 is 0x012C, so two octets plus one gives 3, matching what
            // asn1EncodeLength writes. A negative length takes the first branch and gives 1.
            for (; length > 0; length >>= 8) {
                retValue++;
            }

            return retValue;
        }
    }

    /**
     * ASN.1 encoding.
     *
     * @param length The length value.
     * @param buffer The buffer.
     * @param offset The offset.
     */
    public static void asn1EncodeLength(int length, byte[] buffer, int offset) {

        // The buffer must have getEncodedLengthSize(length) bytes free from offset. For example,
        // 300 is written as 0x82 0x01 0x2C.
        if (length <= 127) {
            buffer[offset] = (byte) (length);
        }
        else {
            int lengthSize = 0;
            int index = offset + 1;

            // The length bytes are written least significant first, right after the header slot.
            while (length > 0) {
                buffer[index++] = (byte) (length & 0x000000FF);
                length = length >> 8;
                lengthSize++;
            }

            // The header's high bit marks the long form, and its low bits give the number of
            // length bytes that follow.
            buffer[offset] = (byte) (0x80 | (byte) (lengthSize));

            // The bytes were written little-endian, and DER needs the most significant byte first,
            // so they are reversed.
            Convert.reverse(buffer, offset + 1, lengthSize);
        }
    }

    public static long createLibraryTime() throws Asn1Exception {
        long[] hTime = {0};

        int result = dll_CreateLibraryTime(hTime);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return hTime[0];
    }

    public static long createLibraryPreciseTime() throws Asn1Exception {
        long[] hTime = {0};

        int result = dll_CreateLibraryPreciseTime(hTime);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return hTime[0];
    }

    public static Calendar getLibraryTime(long time) throws Asn1Exception {
        // A zero handle is refused before any native call is made.
        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        int[] day = {0};
        int[] month = {0};
        int[] year = {0};
        int[] hour = {0};
        int[] minute = {0};
        int[] second = {0};

        int result = dll_GetLibraryTime(time, day, month, year, hour, minute, second);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        Calendar returnDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Calendar.getInstance carries the current milliseconds, and set(year, month, ...) below
        // leaves that field alone, so it is cleared first to get whole seconds.
        returnDate.set(Calendar.MILLISECOND, 0);
        // An all-zero date from the library marks an empty time and is mapped to new
        // Date(Long.MIN_VALUE); isNull compares against that same instant, so both must change
        // together.
        if (year[0] == 0
                && month[0] == 0
                && day[0] == 0
                && hour[0] == 0
                && minute[0] == 0
                && second[0] == 0) {
            returnDate.setTime(new Date(Long.MIN_VALUE));
        } else {
            // Months from the library are 1..12; Calendar expects 0..11.
            returnDate.set(
                    year[0],
                    month[0] - 1, // GregorianCalendar разница индекса
                    day[0],
                    hour[0],
                    minute[0],
                    second[0]);
        }
        return returnDate;
    }

    public static Calendar getLibraryPreciseTime(long time) throws Asn1Exception {
        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        int[] day = {0};
        int[] month = {0};
        int[] year = {0};
        int[] hour = {0};
        int[] minute = {0};
        int[] second = {0};
        int[] mills = {0};
        int[] micros = {0};

        int result =
                dll_GetLibraryPreciseTime(time, day, month, year, hour, minute, second, mills, micros);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        Calendar returnDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        returnDate.set(Calendar.MILLISECOND, 0);
        // Same empty-time rule as getLibraryTime: all six fields zero become new
        // Date(Long.MIN_VALUE), which isPreciseNull relies on.
        if (year[0] == 0
                && month[0] == 0
                && day[0] == 0
                && hour[0] == 0
                && minute[0] == 0
                && second[0] == 0) {
            returnDate.setTime(new Date(Long.MIN_VALUE));
        } else {
            returnDate.set(
                    year[0],
                    month[0] - 1, // GregorianCalendar разница индекса
                    day[0],
                    hour[0],
                    minute[0],
                    second[0]);
            returnDate.set(Calendar.MILLISECOND, mills[0]);
        }
        return returnDate;
    }

    public static long setLibraryTimeTest(Calendar time) throws Asn1Exception {
        long hTime = createLibraryTime();

        int result =
                dll_SetLibraryTime(
                        hTime,
                        time.get(Calendar.DAY_OF_MONTH),
                        time.get(Calendar.MONTH) + 1, // GregorianCalendar разница индекса
                        time.get(Calendar.YEAR),
                        time.get(Calendar.HOUR_OF_DAY),
                        0,
                        0);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return hTime;
    }

    public static long setLibraryTime(Calendar time) throws Asn1Exception {
        // The fields are handed over as they read in GMT, the zone getLibraryTime reads them in.
        Calendar gmtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        gmtTime.setTimeInMillis(time.getTimeInMillis());
        long hTime = createLibraryTime();

        int result =
                dll_SetLibraryTime(
                        hTime,
                        gmtTime.get(Calendar.DAY_OF_MONTH),
                        gmtTime.get(Calendar.MONTH) + 1, // GregorianCalendar разница индекса
                        gmtTime.get(Calendar.YEAR),
                        gmtTime.get(Calendar.HOUR_OF_DAY),
                        gmtTime.get(Calendar.MINUTE),
                        gmtTime.get(Calendar.SECOND));

        if (result != Asn1ParserError.ERR_OK.value()) {
            freeLibraryTime(hTime);
            throw new Asn1Exception(result);
        }
        return hTime;
    }

    public static long setLibraryPreciseTime(Calendar time) throws Asn1Exception {
        // In GMT, as getLibraryPreciseTime reads the fields back.
        Calendar gmtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        gmtTime.setTimeInMillis(time.getTimeInMillis());
        long hTime = createLibraryPreciseTime();

        int result =
                dll_SetLibraryPreciseTime(
                        hTime,
                        gmtTime.get(Calendar.DAY_OF_MONTH),
                        gmtTime.get(Calendar.MONTH) + 1, // GregorianCalendar разница индекса
                        gmtTime.get(Calendar.YEAR),
                        gmtTime.get(Calendar.HOUR_OF_DAY),
                        gmtTime.get(Calendar.MINUTE),
                        gmtTime.get(Calendar.SECOND),
                        gmtTime.get(Calendar.MILLISECOND),
                        0);

        if (result != Asn1ParserError.ERR_OK.value()) {
            freeLibraryPreciseTime(hTime);
            throw new Asn1Exception(result);
        }

        return hTime;
    }

    public static void freeLibraryTime(long time) throws Asn1Exception {
        // A zero handle is ignored, so callers can free in finally without checking whether a
        // handle was created.
        if (time == 0) {
            return;
        }

        int result = dll_FreeLibraryTime(time);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static void freeLibraryPreciseTime(long time) throws Asn1Exception {
        if (time == 0) {
            return;
        }

        int result = dll_FreeLibraryPreciseTime(time);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns true when the time handle holds the all-zero "no time" value that getLibraryTime
     * maps to Date(Long.MIN_VALUE).
     */
    public static boolean isNull(long time) throws Asn1Exception {

        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        Calendar date = Asn1pars.getLibraryTime(time);
        // The zone of this Calendar doesn't matter, since both sides are compared as epoch
        // milliseconds.
        Calendar min_date = Calendar.getInstance();

        min_date.setTime(new Date(Long.MIN_VALUE));

        return (date.getTimeInMillis() == min_date.getTimeInMillis());
    }

    public static boolean isPreciseNull(long time) throws Asn1Exception {
        if (time == 0) {
            throw new IllegalArgumentException("time");
        }

        Calendar date = getLibraryPreciseTime(time);
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date(Long.MIN_VALUE));
        return date.getTimeInMillis() == minDate.getTimeInMillis();
    }

    public static boolean isNull(Calendar date) throws Asn1Exception {
        Calendar minDate = Calendar.getInstance();
        minDate.setTime(new Date(Long.MIN_VALUE));
        return date.getTimeInMillis() == minDate.getTimeInMillis();
    }

    public static byte[] encodeToBase64(byte[] buffer) throws Asn1Exception {
        // Two-call pattern: the first call, with a null output buffer, only reports the size; the
        // second fills an array of exactly that size.
        int[] encodedBufferLength = {0};

        int result = dll_EncodeToBase64(buffer, buffer.length, null, encodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedBuffer = new byte[encodedBufferLength[0]];

        result = dll_EncodeToBase64(buffer, buffer.length, encodedBuffer, encodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedBuffer;
    }

    public static byte[] decodeFromBase64(byte[] encodedBuffer) throws Asn1Exception {
        int[] decodedBufferLength = {0};

        int result =
                dll_DecodeFromBase64(encodedBuffer, encodedBuffer.length, null, decodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // Allocated at the size reported by the first call; the second call fills it completely.
        byte[] decodedBuffer = new byte[decodedBufferLength[0]];

        result =
                dll_DecodeFromBase64(encodedBuffer, encodedBuffer.length, decodedBuffer, decodedBufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return decodedBuffer;
    }

    public static long createCmsSignedData() throws Asn1Exception {
        long[] signedData = {0};

        int result = dll_CreateCmsSignedData(signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return signedData[0];
    }

    public static void freeCmsSignedData(long signedData) throws Asn1Exception {

        Asn1pars.dll_FreeCmsSignedData(signedData);
    }

    public static long decodeCmsSignedData(byte[] buffer) throws Asn1Exception {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer");
        }

        long[] signedData = {0};

        int result = dll_DecodeCmsSignedData(buffer, buffer.length, signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signedData[0];
    }

    public static byte[] encodeCmsSignedData(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int[] bufferLength = {0};

        // Same two-call pattern: query the size with null, then encode into an array of the
        // reported length.
        int result = dll_EncodeCmsSignedData(signedData, null, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] buffer = new byte[bufferLength[0]];

        result = dll_EncodeCmsSignedData(signedData, buffer, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return buffer;
    }

    public static byte[] getCmsSignedDataToBeSignedPart(byte[] fileDigest, Calendar signingTime)
            throws Asn1Exception {
        if (fileDigest == null) {
            throw new IllegalArgumentException("fileDigest = null");
        }

        // Throws NullPointerException if signingTime is null. The handle is freed in finally only
        // after both size and fill calls have used it.
        long libraryTime = setLibraryTime(signingTime);

        try {
            int[] toBeSignedPartLength = {0};

            int result =
                    dll_GetCmsSignedDataToBeSignedPart(
                            fileDigest, fileDigest.length, libraryTime, null, toBeSignedPartLength);

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }

            // Sized from the first call's reported length.
            byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];

            result =
                    dll_GetCmsSignedDataToBeSignedPart(
                            fileDigest, fileDigest.length, libraryTime, toBeSignedPart, toBeSignedPartLength);

            if (result != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(result);
            }

            return toBeSignedPart;

        } finally {
            freeLibraryTime(libraryTime);
        }
    }

    public static long createCmsContentInfo() throws Asn1Exception {
        long[] contentInfo = {0};

        int result = dll_CreateCmsContentInfo(contentInfo);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return contentInfo[0];
    }

    public static void freeCmsContentInfo(long contentInfo) throws Asn1Exception {
        // Unlike freeLibraryTime, a zero handle is rejected here rather than ignored.
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo = null");
        }

        dll_FreeCmsContentInfo(contentInfo);
    }

    public static long decodeCmsContentInfo(byte[] buffer) throws Asn1Exception {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer");
        }

        long[] contentInfo = {0};

        int result = dll_DecodeCmsContentInfo(buffer, buffer.length, contentInfo);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return contentInfo[0];
    }

    public static byte[] encodeCmsContentInfo(long contentInfo) throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        int[] bufferLength = {0};

        int result = dll_EncodeCmsContentInfo(contentInfo, null, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] buffer = new byte[bufferLength[0]];

        result = dll_EncodeCmsContentInfo(contentInfo, buffer, bufferLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return buffer;
    }

    public static byte[] getCmsContentInfoTypeOid(long contentInfo) throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        int[] dataTypeOidLength = {0};

        int result = dll_GetCmsContentInfoTypeOid(contentInfo, null, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] dataTypeOid = new byte[dataTypeOidLength[0]];

        result = dll_GetCmsContentInfoTypeOid(contentInfo, dataTypeOid, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return dataTypeOid;
    }

    public static void setCmsContentInfoTypeOid(long contentInfo, byte[] dataTypeOid)
            throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        if (dataTypeOid == null) {
            throw new IllegalArgumentException("dataTypeOid");
        }

        int result = dll_SetCmsContentInfoTypeOid(contentInfo, dataTypeOid);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static byte[] getCmsContentInfoContent(long contentInfo) throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo = null");
        }

        int[] contentLength = {0};

        int result = dll_GetCmsContentInfoContent(contentInfo, null, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A reported length of zero gives an empty array, not null.
        byte[] content = new byte[contentLength[0]];

        result = dll_GetCmsContentInfoContent(contentInfo, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return content;
    }

    public static void setCmsContentInfoContent(long contentInfo, byte[] content)
            throws Asn1Exception {
        if (contentInfo == 0) {
            throw new IllegalArgumentException("contentInfo");
        }

        // A null content is passed on with length 0 rather than rejected.
        int contentLength = (content == null ? 0 : content.length);

        int result = dll_SetCmsContentInfoContent(contentInfo, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static byte[] encodeCmsContentInfoContent(byte[] content) throws Asn1Exception {
        if (content == null) {
            throw new IllegalArgumentException("content");
        }

        int[] encodedContentLength = {0};

        int result = dll_EncodeCmsContentInfoContent(content, content.length, null, encodedContentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedContent = new byte[encodedContentLength[0]];

        result =
                dll_EncodeCmsContentInfoContent(
                        content, content.length, encodedContent, encodedContentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedContent;
    }

    public static byte[] decodeCmsContentInfoContent(byte[] encodedContent) throws Asn1Exception {
        if (encodedContent == null) {
            throw new IllegalArgumentException("encodedContent = null");
        }

        int[] contentLength = {0};

        int result =
                dll_DecodeCmsContentInfoContent(encodedContent, encodedContent.length, null, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // Sized from the first call's reported length; the second call writes into it.
        byte[] content = new byte[contentLength[0]];

        result =
                dll_DecodeCmsContentInfoContent(encodedContent, encodedContent.length, content, contentLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return content;
    }

    public static int getCmsSignedDataVersion(long signedData) throws Asn1Exception {
        int[] version = {0};

        int result = dll_GetCmsSignedDataVersion(signedData, version);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return version[0];
    }

    public static void setCmsSignedDataVersion(long signedData, int version) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int result = dll_SetCmsSignedDataVersion(signedData, version);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static int getCmsSignedDataDigestAlgorithmsCount(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int[] algorithmsCount = {0};

        int result = dll_GetCmsSignedDataDigestAlgorithmsCount(signedData, algorithmsCount);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return algorithmsCount[0];
    }

    public static AlgorithmOidAndParametersInfo getCmsSignedDataDigestAlgorithmOidAndParameters(
            long signedData, int algorithmIndex) throws Asn1Exception {
        int[] algorithmOidLength = {0};
        int[] encodedAlgorithmParametersLength = {0};

        // One call reports both sizes; both arrays are allocated before the second call fills them
        // together.
        int result =
                dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(
                        signedData, algorithmIndex, null, algorithmOidLength, null, encodedAlgorithmParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] algorithmOid = new byte[algorithmOidLength[0]];
        byte[] encodedAlgorithmParameters = new byte[encodedAlgorithmParametersLength[0]];

        result =
                dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(
                        signedData,
                        algorithmIndex,
                        algorithmOid,
                        algorithmOidLength,
                        encodedAlgorithmParameters,
                        encodedAlgorithmParametersLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(algorithmOid, encodedAlgorithmParameters);
    }

    public static void addCmsSignedDataDigestAlgorithmOidAndParameters(
            long signedData, byte[] algorithmOid, byte[] encodedParameters) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        // Null encoded parameters (parameters absent) are sent as length 0.
        int result =
                dll_AddCmsSignedDataDigestAlgorithmOidAndParameters(
                        signedData, algorithmOid, encodedParameters, encodedParameters == null ? 0 : encodedParameters.length);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static void clearCmsSignedDataDigestAlgorithms(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int result = dll_ClearCmsSignedDataDigestAlgorithms(signedData);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static byte[] getCmsSignedDataContentTypeOid(long signedData) throws Asn1Exception {
        if (signedData == 0) {
            throw new IllegalArgumentException("signedData");
        }

        int[] dataTypeOidLength = {0};

        int result = dll_GetCmsSignedDataContentTypeOid(signedData, null, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] dataTypeOid = new byte[dataTypeOidLength[0]];

        result = dll_GetCmsSignedDataContentTypeOid(signedData, dataTypeOid, dataTypeOidLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return dataTypeOid;
    }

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

    /**
     * Reads the general name at generalNameIndex from the names collection. The index range is
     * checked only by the native side, which reports a bad index as an Asn1Exception.
     */
    public static GeneralNameInfo getX509GeneralName(long names,
                                                     int generalNameIndex)
            throws Asn1Exception {
        if (names == 0) {
            throw new IllegalArgumentException("names");
        }
        // Every value-returning native call below has two steps. The first call passes a null
        // buffer, so only the length is written. The second call passes a buffer of exactly that
        // length. Both results are checked, because either call can fail.
        int[] type = new int[1];
        int[] contentLength = new int[1];
        int result = Asn1pars.dll_GetX509GeneralName(names,
                generalNameIndex,
                type,
                null,
                contentLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] content = new byte[contentLength[0]];
        result = Asn1pars.dll_GetX509GeneralName(names,
                generalNameIndex,
                type,
                content,
                contentLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // type[0] is passed on as a raw int. getX509GeneralNameValue instead maps its type through
        // GeneralNameType.lookup.
        return new GeneralNameInfo(type[0], content);
    }

    /**
     * Appends a general name built from info to the names collection.
     */
    public static void addX509GeneralName(long names, GeneralNameInfo info)
            throws Asn1Exception {
        if (names == 0) {
            throw new IllegalArgumentException("names");
        }
        // The content is passed with its own length, so info and its content must not be null.
        int result = Asn1pars.dll_AddX509GeneralName(names, info.getType().value(), info.getContent(), info
                .getContent().length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * The native call writes the new handle into a one-element array, which is how every out value
     * is returned from the native methods in this class.
     */
    public static long createX509GeneralName()
            throws Asn1Exception {
        long[] name = new long[1];
        int result = Asn1pars.dll_CreateX509GeneralName(name);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return name[0];
    }

    /**
     * Releases a general name handle created or allocated here. The handle must not be used after
     * this.
     */
    public static void freeX509GeneralName(long name)
            throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }
        int result = Asn1pars.dll_FreeX509GeneralName(name);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the type and content of a single general name handle, as opposed to an entry in a
     * collection.
     */
    public static GeneralNameTypeAndContent getX509GeneralNameValue(long name)
            throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }
        int[] type = new int[1];
        int[] contentLength = new int[1];
        // The call starts with a fixed 500-byte guess. If the native side answers ERR_MORE_DATA,
        // it has written the size it needs into contentLength, and the call is repeated once with
        // a buffer of that size.
        contentLength[0] = 500;
        byte[] content = new byte[contentLength[0]];
        int result = Asn1pars.dll_GetX509GeneralNameValue(name,
                type,
                content,
                contentLength);
        // buffer too small: retry with the size reported by the native call
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            content = new byte[contentLength[0]];
            result = Asn1pars.dll_GetX509GeneralNameValue(name,
                    type,
                    content,
                    contentLength);
        }
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        // The native call writes the real length back into contentLength, which can be smaller
        // than the buffer. For example, 120 bytes written into the 500-byte buffer gives a
        // 120-byte result, so the unused tail is never returned.
        byte[] retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);
        return new GeneralNameTypeAndContent(GeneralNameType.lookup(type[0]), retArray);
    }

    /**
     * Builds a new native general name from a type and its content and returns the new handle. An
     * empty content array is allowed, but null is not.
     */
    public static long allocX509GeneralNameValue(GeneralNameType type,
                                                 byte[] content)
            throws Asn1Exception {
        if (content == null) {
            throw new IllegalArgumentException("content");
        }

        long[] name = new long[1];
        int result = Asn1pars.dll_AllocX509GeneralNameValue(name, type.value(), content,
                content.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return name[0];
    }

    /**
     * Decodes PEM text into raw bytes using the two-call sizing pattern.
     */
    public static byte[] decodePem(byte[] pem)
            throws Asn1Exception {
        if (pem == null) {
            throw new IllegalArgumentException("pem");
        }

        int[] decodedDataLength = new int[1];
        int result = Asn1pars.dll_DecodePem(pem, pem.length, null, decodedDataLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] decodedData = new byte[decodedDataLength[0]];
        result = Asn1pars.dll_DecodePem(pem, pem.length, decodedData, decodedDataLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return decodedData;
    }

    /**
     * Wraps data in PEM using objectName as the object label. Both arguments are required.
     */
    public static byte[] encodePem(byte[] data,
                                   String objectName)
            throws Asn1Exception {
        if (data == null) {
            throw new IllegalArgumentException("data");
        }
        if (objectName == null) {
            throw new IllegalArgumentException("objectName");
        }

        // The trailing '\0' is added before encoding, so the native side gets a NUL-terminated
        // single-byte string in Cp1251. A name of 11 characters becomes 12 bytes.
        final byte[] objectNameBytes = (objectName + '\0').getBytes(Charset.forName("Cp1251"));
        int[] pemLength = new int[1];
        int result = Asn1pars.dll_EncodePem(data, data.length, objectNameBytes, null, pemLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] pem = new byte[pemLength[0]];
        result = Asn1pars.dll_EncodePem(data, data.length, objectNameBytes, pem, pemLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return pem;
    }

    public static long createPKCS10CertReq()
            throws Asn1Exception {
        long[] certReq = new long[1];
        int result = Asn1pars.dll_CreatePKCS10CertReq(certReq);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return certReq[0];
    }

    /**
     * Parses a DER-encoded PKCS#10 request and returns a new native handle for it.
     */
    public static long decodePKCS10CertReq(byte[] buffer)
            throws Asn1Exception {
        // An empty buffer is rejected here, before the native call.
        if (buffer == null || buffer.length == 0) {
            throw new IllegalArgumentException("buffer");
        }

        long[] certReq = new long[1];
        int result = Asn1pars.dll_DecodePKCS10CertReq(buffer, buffer.length, certReq);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return certReq[0];
    }

    /**
     * Serialises the whole request, signature included, to bytes.
     */
    public static byte[] encodePKCS10CertReq(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] encodedReqLength = new int[1];
        int result = Asn1pars.dll_EncodePKCS10CertReq(certReq, null, encodedReqLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedReq = new byte[encodedReqLength[0]];
        result = Asn1pars.dll_EncodePKCS10CertReq(certReq, encodedReq, encodedReqLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedReq;
    }

    /**
     * Releases the native request. The handle must not be used after this.
     */
    public static void freePKCS10CertReq(long certReq) throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        Asn1pars.dll_FreePKCS10CertReq(certReq);
    }

    /**
     * Returns the encoded part of the request that the signature covers. These are the bytes to
     * sign before calling setPKCS10CertReqSignature.
     */
    public static byte[] getPKCS10CertReqToBeSignedPart(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] encodedToBeSignedPartLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqToBeSignedPart(certReq, null,
                encodedToBeSignedPartLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedToBeSignedPart = new byte[encodedToBeSignedPartLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqToBeSignedPart(certReq, encodedToBeSignedPart,
                encodedToBeSignedPartLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedToBeSignedPart;
    }

    public static int getPKCS10CertReqVersion(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] version = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqVersion(certReq, version);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return version[0];
    }

    public static void setPKCS10CertReqVersion(long certReq,
                                               int version)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int result = Asn1pars.dll_SetPKCS10CertReqVersion(certReq, version);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static X509Name getPKCS10CertReqSubject(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        long[] subject = new long[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSubject(certReq, subject);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The X509Name wraps the native subject pointer returned by the request.
        return new X509Name(subject[0]);
    }

    public static void setPKCS10CertReqSubject(long certReq,
                                               X509Name subject)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        if (subject == null) {
            throw new IllegalArgumentException("subject");
        }

        // The request's existing subject object is fetched and filled in place through putToPtr.
        // The call replaces its contents rather than the subject object itself.
        long[] subjectPtr = new long[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSubject(certReq, subjectPtr);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The X509Name writes its value into the native subject owned by certReq.
        subject.putToPtr(subjectPtr[0]);
    }

    /**
     * A single sizing call reports both the OID length and the parameter length. Both buffers are
     * then allocated before the second call.
     */
    public static AlgorithmOidAndParametersInfo getPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq = null");
        }

        int[] publicKeyAlgorithmOidLength = new int[1];
        int[] encodedParametersLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq, null,
                publicKeyAlgorithmOidLength, null, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A reported parameter length of 0 gives an empty array, not null.
        byte[] publicKeyAlgorithmOid = new byte[publicKeyAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq, publicKeyAlgorithmOid,
                publicKeyAlgorithmOidLength, encodedParameters, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(publicKeyAlgorithmOid, encodedParameters);
    }

    public static void setPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReq,
                                                                          AlgorithmOidAndParametersInfo info)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq = null");
        }
        if (info == null) {
            throw new IllegalArgumentException("info = null");
        }

        // Null parameters are passed as a null array with length 0, so the native side sees that
        // no parameters are present.
        int encodedParametersLength = (info.getEncodedParameters() == null ? 0 : info.getEncodedParameters().length);
        int result = Asn1pars.dll_SetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq,
                info.getAlgorithmOid(),
                info.getEncodedParameters(),
                encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns the encoded public key held by the request.
     */
    public static byte[] getPKCS10CertReqPublicKey(long certReq)
            throws Asn1Exception {
        int[] publicKeyLength = new int[1];
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int result = Asn1pars.dll_GetPKCS10CertReqPublicKey(certReq, null, publicKeyLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] publicKey = new byte[publicKeyLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqPublicKey(certReq, publicKey, publicKeyLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return publicKey;
    }

    public static void setPKCS10CertReqPublicKey(long certReq,
                                                 byte[] encodedPublicKey)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        if (encodedPublicKey == null) {
            throw new IllegalArgumentException("encodedPublicKey");
        }

        int result = Asn1pars.dll_SetPKCS10CertReqPublicKey(certReq, encodedPublicKey, encodedPublicKey.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns a handle to the attribute set that lives inside the request, for use with the
     * RsaAttributes methods. No new set is created.
     */
    public static long getPKCS10CertReqAttributes(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        long[] attributes = new long[1];
        int result = Asn1pars.dll_GetPKCS10CertReqAttributes(certReq, attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributes[0];
    }

    public static AlgorithmOidAndParametersInfo getPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }

        int[] signatureAlgorithmOidLength = new int[1];
        int[] encodedParametersLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq, null,
                signatureAlgorithmOidLength, null, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq, signatureAlgorithmOid,
                signatureAlgorithmOidLength, encodedParameters, encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return new AlgorithmOidAndParametersInfo(signatureAlgorithmOid, encodedParameters);
    }

    public static void setPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReq,
                                                                          AlgorithmOidAndParametersInfo info)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new IllegalArgumentException("certReq");
        }
        if (info == null) {
            throw new IllegalArgumentException("info");
        }

        // This uses the same null-to-length-0 rule as the public key algorithm setter.
        int encodedParametersLength = (info.getEncodedParameters() == null ? 0 : info.getEncodedParameters().length);
        int result = Asn1pars.dll_SetPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq,
                info.getAlgorithmOid(),
                info.getEncodedParameters(),
                encodedParametersLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Unlike most methods here, a zero handle raises an Asn1Exception with ERR_BAD_PARAM rather
     * than an IllegalArgumentException. Callers have to catch Asn1Exception for it.
     */
    public static byte[] getPKCS10CertReqSignature(long certReq)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "certReq = null");
        }

        int[] signatureLength = new int[1];
        int result = Asn1pars.dll_GetPKCS10CertReqSignature(certReq, null, signatureLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] signature = new byte[signatureLength[0]];
        result = Asn1pars.dll_GetPKCS10CertReqSignature(certReq, signature, signatureLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return signature;
    }

    /**
     * A zero handle or a null signature raises an Asn1Exception with ERR_BAD_PARAM, not an
     * IllegalArgumentException.
     */
    public static void setPKCS10CertReqSignature(long certReq,
                                                 byte[] signature)
            throws Asn1Exception {
        if (certReq == 0) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "certReq = null");
        }
        if (signature == null) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "signature = null");
        }

        int result = Asn1pars.dll_SetPKCS10CertReqSignature(certReq, signature, signature.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns how many attributes the set holds. Valid attribute indexes run from 0 up to this
     * count minus one, as far as the native side enforces it.
     */
    public static int getRsaAttributesAttributesCount(long attributes)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        int[] attributesCount = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributesCount(attributes, attributesCount);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributesCount[0];
    }

    /**
     * Returns the OID bytes of the attribute at attributeIndex, using two calls.
     */
    public static byte[] getRsaAttributesAttributeOid(long attributes,
                                                      int attributeIndex)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }

        int[] attributeOidLength = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributeOid(attributes, attributeIndex, null,
                attributeOidLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] attributeOid = new byte[attributeOidLength[0]];
        result = Asn1pars.dll_GetRsaAttributesAttributeOid(attributes, attributeIndex, attributeOid, attributeOidLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributeOid;
    }

    /**
     * Adds an attribute with the given OID and no values yet. The returned index is the one to
     * pass to addRsaAttributesAttributeValue.
     */
    public static int addRsaAttributesAttribute(long attributes,
                                                byte[] attributeOid)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }
        if (attributeOid == null) {
            throw new IllegalArgumentException("attributeOid = null");
        }

        int[] attributeIndex = new int[1];
        int result = Asn1pars.dll_AddRsaAttributesAttribute(attributes, attributeOid, attributeIndex);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The index is the one assigned by the native side.
        return attributeIndex[0];
    }

    public static int getRsaAttributesAttributeValuesCount(long attributes,
                                                           int attributeIndex)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        int[] attributeValuesCount = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributeValuesCount(attributes, attributeIndex, attributeValuesCount);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return attributeValuesCount[0];
    }

    /**
     * Returns one encoded value of one attribute. Both indexes are checked only by the native
     * side.
     */
    public static byte[] getRsaAttributesAttributeValue(long attributes,
                                                        int attributeIndex,
                                                        int valueIndex)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        int[] encodedAttributeValueLength = new int[1];
        int result = Asn1pars.dll_GetRsaAttributesAttributeValue(attributes, attributeIndex, valueIndex,
                null, encodedAttributeValueLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        result = Asn1pars.dll_GetRsaAttributesAttributeValue(attributes, attributeIndex, valueIndex,
                encodedAttributeValue, encodedAttributeValueLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedAttributeValue;
    }

    /**
     * Appends an already encoded value to the attribute at attributeIndex.
     */
    public static void addRsaAttributesAttributeValue(long attributes,
                                                      int attributeIndex,
                                                      byte[] encodedAttributeValue)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }
        if (encodedAttributeValue == null) {
            throw new IllegalArgumentException("encodedAttributeValue");
        }

        int result = Asn1pars.dll_AddRsaAttributesAttributeValue(attributes, attributeIndex,
                encodedAttributeValue, encodedAttributeValue.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Sets the sorted flag on the native set.
     */
    public static void setRsaAttributesSorted(long attributes,
                                              boolean sorted)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }

        // The native side takes the flag as an int, with 1 for true and 0 for false.
        int result = Asn1pars.dll_SetRsaAttributesSorted(attributes, sorted ? 1 : 0);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Empties the attribute set while keeping the handle.
     */
    public static void clearRsaAttributes(long attributes)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }

        int result = Asn1pars.dll_ClearRsaAttributes(attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static void removeRsaAttributes(long attributes)
            throws Asn1Exception {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes = null");
        }

        int result = Asn1pars.dll_RemoveRsaAttributes(attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Creates an empty attribute set and returns its handle.
     */
    public static long createRsaAttributes()
            throws Asn1Exception {
        long[] attributes = new long[1];
        int result = Asn1pars.dll_CreateRsaAttributes(attributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
        return attributes[0];
    }

    /**
     * Releases the attribute set. This method has no Asn1Exception in its signature, so a native
     * status never reaches the caller.
     */
    public static void freeRsaAttributes(long attributes) {
        if (attributes == 0) {
            throw new IllegalArgumentException("attributes");
        }
        Asn1pars.dll_FreeRsaAttributes(attributes);
    }

    /**
     * Encodes the attribute set to bytes.
     */
    public static byte[] encodeRsaAttributes(long attributes)
            throws Asn1Exception {
        int[] encodedRsaAttributesLength = new int[1];
        // This uses the same scheme as getX509GeneralNameValue. It tries 500 bytes first and
        // retries once with the size reported alongside ERR_MORE_DATA. If the native side reports
        // 730, the second buffer is 730 bytes.
        encodedRsaAttributesLength[0] = 500;
        byte[] encodedRsaAttributes = new byte[encodedRsaAttributesLength[0]];
        int result = Asn1pars.dll_EncodeRsaAttributes(attributes, encodedRsaAttributes, encodedRsaAttributesLength);
        // buffer too small: retry with the size reported by the native call
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedRsaAttributes = new byte[encodedRsaAttributesLength[0]];
            result = Asn1pars.dll_EncodeRsaAttributes(attributes, encodedRsaAttributes, encodedRsaAttributesLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The array is trimmed to the length the native call reports, because the 500-byte first
        // buffer is usually larger than the encoding.
        byte[] retArray = new byte[encodedRsaAttributesLength[0]];
        System.arraycopy(encodedRsaAttributes, 0, retArray, 0, encodedRsaAttributesLength[0]);
        return retArray;
    }

	/// <summary>
	/// Расшифровывает тип защищаемого содержимого подписанного сообщения.
	/// </summary>
	/// <param name="encodedContentType">Кодированный тип защищенного содержимого подписанного сообщения.</param>
	public static ContentTypeInfo decodeRsaAttributeContentTypeValue(byte[] encodedContentType) throws Asn1Exception {
		if (encodedContentType == null)
			throw new IllegalArgumentException("encodedContentType = null");

		// Sizing pass: the first call passes a null buffer, so only the length is filled in. The
		// second call decodes into an array of exactly that size. Both passes share the same
		// length array, so the second call sees the size the first one reported.
		int[] contentTypeOidLength = new int[]{0};
		
		int result = dll_DecodeRsaAttributeContentTypeValue(encodedContentType, encodedContentType.length, null, contentTypeOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] contentTypeOid = new byte[contentTypeOidLength[0]];
		result = dll_DecodeRsaAttributeContentTypeValue(encodedContentType, encodedContentType.length, contentTypeOid, contentTypeOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		// An OID missing from ContentTypeInfoCollection still yields a result, tagged
		// ContentType.Unknown with the raw OID kept, so this method never returns null.
		ContentTypeInfo contentTypeInfo = ContentTypeInfoCollection.findInfoByOid(contentTypeOid);
		
		if (contentTypeInfo == null) {
			contentTypeInfo = new ContentTypeInfo(ContentType.Unknown, contentTypeOid, "Неизвестный тип данных");
		}
		
		return contentTypeInfo;
	}

	/// <summary>
	/// Кодирует тип защищаемого содержимого подписанного сообщения.
	/// </summary>
	/// <param name="contentTypeOid">
	/// Тип защищаемого содержимого подписанного сообщения.
	/// </param>
	public static byte[] encodeRsaAttributeContentTypeValue(byte[] contentTypeOid) throws Asn1Exception {
		if(contentTypeOid == null)
			throw new IllegalArgumentException("decodedContentType = null");

		int[] encodedContentTypeLength = new int[]{0};
		
		int result = dll_EncodeRsaAttributeContentTypeValue(contentTypeOid, 
		                                                    null,
		                                                    encodedContentTypeLength);
		if (result != ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] encodedContentType = new byte[encodedContentTypeLength[0]];
		result = dll_EncodeRsaAttributeContentTypeValue(contentTypeOid,
		                                                encodedContentType,
		                                                encodedContentTypeLength);
		if (result != ERR_OK.value())
			throw new Asn1Exception(result);

		return encodedContentType;
	}

	/// <summary>
	/// Расшифровывает криптографический отпечаток защищаемого содержимого подписанного сообщения.
	/// </summary>
	/// <param name="encodedMessageDigest">
	/// Кодированный криптографический отпечаток защищаемого содержимого подписанного сообщения.
	/// </param>
	public static byte[] decodeRsaAttributeMessageDigestValue(byte[] encodedMessageDigest) throws Asn1Exception {
		// There is no null check here. A null argument throws NullPointerException at
		// encodedMessageDigest.length before any dll_ call is made.
		int[] decodedMessageDigestLength = new int[]{0};
		
		int result = dll_DecodeRsaAttributeMessageDigestValue(encodedMessageDigest, encodedMessageDigest.length, null, decodedMessageDigestLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] decodedMessageDigest = new byte[decodedMessageDigestLength[0]];
		result = dll_DecodeRsaAttributeMessageDigestValue(encodedMessageDigest, encodedMessageDigest.length, decodedMessageDigest, decodedMessageDigestLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return decodedMessageDigest;
	}

	/// <summary>
	/// Кодирует криптографический отпечаток защищаемого содержимого подписанного сообщения.
	/// </summary>
	/// <param name="decodedMessageDigest">
	/// Криптографический отпечаток защищаемого содержимого подписанного сообщения.
	/// </param>
	public static byte[] encodeRsaAttributeMessageDigestValue(byte[] decodedMessageDigest) throws Asn1Exception {
		// A null argument throws NullPointerException at decodedMessageDigest.length before any
		// dll_ call is made.
		int[] encodedMessageDigestLength = new int[]{0};
		
		int result = dll_EncodeRsaAttributeMessageDigestValue(decodedMessageDigest, decodedMessageDigest.length, null, encodedMessageDigestLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] encodedMessageDigest = new byte[encodedMessageDigestLength[0]];
		result = dll_EncodeRsaAttributeMessageDigestValue(decodedMessageDigest, decodedMessageDigest.length, encodedMessageDigest, encodedMessageDigestLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return encodedMessageDigest;
	}

	/// <summary>
	/// Расшифровывает дату подписи.
	/// </summary>
	/// <param name="encodedSigningTime">Кодированная дата подписи.</param>
	public static Calendar decodeRsaAttributeSigningTimeValue(byte[] encodedSigningTime) throws Asn1Exception {
		if (encodedSigningTime == null)
			throw new IllegalArgumentException("encodedSigningTime = null");

		// time starts at 0 so the finally block always has a value to pass. If createLibraryTime
		// throws, freeLibraryTime receives 0.
		long time = 0;
		try {
		
			time = createLibraryTime();
			int result = dll_DecodeRsaAttributeSigningTimeValue(encodedSigningTime, encodedSigningTime.length, time);
			if (result != ERR_OK.value())
				throw new Asn1Exception(result);
			
			// The Calendar is read out before the finally block frees the handle, because the
			// handle is no longer usable after freeLibraryTime.
			return getLibraryTime(time);
		} finally {
			freeLibraryTime(time); 		
		}
	}

	/// <summary>
	/// Кодирует дату подписи.
	/// </summary>
	/// <param name="time">
	/// Дата подписи.
	/// </param>
	public static byte[] encodeRsaAttributeSigningTimeValue(Calendar time) throws Asn1Exception {
		int[] encodedSigningTimeLength = new int[]{0};

		// The handle is created outside the try, so a failure inside setLibraryTime leaves nothing
		// for finally to free. Once created, the handle is freed on both success and failure.
		long hTime = setLibraryTime(time);
		try {
			int result = dll_EncodeRsaAttributeSigningTimeValue(hTime, null, encodedSigningTimeLength);
			
			if (result != ERR_OK.value())
				throw new Asn1Exception(result);

			byte[] encodedSigningTime = new byte[encodedSigningTimeLength[0]];

			result = dll_EncodeRsaAttributeSigningTimeValue(hTime, encodedSigningTime, encodedSigningTimeLength);
			if (result != ERR_OK.value())
				throw new Asn1Exception(result);
		
			return encodedSigningTime;
		} finally {		
			freeLibraryTime(hTime);		
		}
	}

	/// <summary>
	/// Декодирует срок действия сертификата открытого ключа подписи, для проверки которого используется подпись.
	/// </summary>
	/// <param name="encodedAttributeValue">Кодированный срок действия сертификата открытого ключа подписи, для проверки которого используется подпись.</param>
	public static Validity decodeRsaAttributeValidityValue(byte[] encodedAttributeValue) throws Asn1Exception {
		if (encodedAttributeValue == null)
			throw new IllegalArgumentException("encodedAttributeValue = null");

		// Both handles start at 0. Whichever creation is never reached is passed to
		// freeLibraryTime as 0.
		long notBefore = 0;
		long notAfter = 0;
		try {
			
			notBefore = createLibraryTime();
			notAfter = createLibraryTime();

			// The dll_ call fills both handles in place, start bound first and end bound second.
			int result = dll_DecodeRsaAttributeValidityValue(encodedAttributeValue, encodedAttributeValue.length, notBefore, notAfter);
			if (result != ERR_OK.value())
				throw new Asn1Exception(result);

			// Both Calendars are built before the finally block frees the handles.
			return new Validity(getLibraryTime(notBefore), getLibraryTime(notAfter));
		} finally {
			freeLibraryTime(notBefore);
			freeLibraryTime(notAfter);
		}
	}

	/// <summary>
	/// Кодирует срок действия сертификата открытого ключа подписи, для проверки которого используется подпись.
	/// </summary>
	/// <param name="validity">Срок действия сертификата открытого ключа подписи, для проверки которого используется подпись.</param>
	public static byte[] encodeRsaAttributeValidityValue(Validity validity) throws Asn1Exception {
		int[] encodedAttributeValueLength = new int[]{0};

		long hValidNotBefore = setLibraryTime(validity.getValidNotBefore());
		long hValidNotAfter = setLibraryTime(validity.getValidNotAfter());
		try {

			// The start bound is passed first and the end bound second. Swapping the handles swaps
			// the dates in the encoding.
			int result = dll_EncodeRsaAttributeValidityValue(hValidNotBefore, hValidNotAfter, null, encodedAttributeValueLength);

			if (result != ERR_OK.value())
				throw new Asn1Exception(result);

			byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];

			result = dll_EncodeRsaAttributeValidityValue(hValidNotBefore, hValidNotAfter, encodedAttributeValue, encodedAttributeValueLength);

			if (result != ERR_OK.value())
				throw new Asn1Exception(result);
			
			return encodedAttributeValue;
		} finally {
			freeLibraryTime(hValidNotBefore);
			freeLibraryTime(hValidNotAfter);
		}
	}

	/// <summary>
	/// Декодирует назначение сертификата.
	/// </summary>
	/// <param name="encodedAttributeValue">Кодированное назначение сертификата.</param>
	public static ExtendedKeyUsageTypeInfo decodeRsaAttributeUsageValue(byte[] encodedAttributeValue) throws Asn1Exception {
		if (encodedAttributeValue == null)
			throw new IllegalArgumentException("encodedAttributeValue");

		int[] usageOidLength = new int[]{0};
		int result = dll_DecodeRsaAttributeUsageValue(encodedAttributeValue, encodedAttributeValue.length, null, usageOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] usageOid = new byte[usageOidLength[0]];
		result = dll_DecodeRsaAttributeUsageValue(encodedAttributeValue, encodedAttributeValue.length, usageOid, usageOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		// Unlike decodeRsaAttributeContentTypeValue, there is no Unknown fallback here. The result
		// for an unlisted OID is whatever ExtendedKeyUsageTypeInfoCollection.getInfo gives.
		return ExtendedKeyUsageTypeInfoCollection.getInfo(usageOid);
	}

	/// <summary>
	/// Кодирует назначение сертификата.
	/// </summary>
	/// <param name="usageOid">
	/// Назначение сертификата.
	/// </param>
	public static byte[] encodeRsaAttributeUsageValue(byte[] usageOid) throws Asn1Exception {
		if (usageOid == null)
			throw new IllegalArgumentException("usageOid = null");

		int[] encodedAttributeValueLength = new int[]{0};
		int result = dll_EncodeRsaAttributeUsageValue(usageOid, null, encodedAttributeValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
		result = dll_EncodeRsaAttributeUsageValue(usageOid, encodedAttributeValue, encodedAttributeValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return encodedAttributeValue;
	}

	/// <summary>
	/// Расшифровывает регистрационный номер (сертификат) центра полномочий, на соответствие которому проверялся сертификат открытого ключа подписи, для проверки которого используется данная подпись.
	/// </summary>
	/// <param name="encodedCyksCertificate">Кодированный регистрационный номер (сертификат) центра полномочий, на соответствие которому проверялся сертификат открытого ключа подписи, для проверки которого используется данная подпись.</param>
	public static byte[] decodeRsaAttributeCyksCertificateValue(byte[] encodedCyksCertificate) throws Asn1Exception {
		// A null argument throws NullPointerException at encodedCyksCertificate.length before any
		// dll_ call is made.
		int[] decodedCyksCertificateLength = new int[]{0};
		
		int result = dll_DecodeRsaAttributeCyksCertificateValue(encodedCyksCertificate, encodedCyksCertificate.length, null, decodedCyksCertificateLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] decodedCyksCertificate = new byte[decodedCyksCertificateLength[0]];
		result = dll_DecodeRsaAttributeCyksCertificateValue(encodedCyksCertificate, encodedCyksCertificate.length, decodedCyksCertificate, decodedCyksCertificateLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return decodedCyksCertificate;
	}

	/// <summary>
	/// Кодирует регистрационный номер (сертификат) центра полномочий, на соответствие которому проверялся сертификат открытого ключа подписи, для проверки которого используется данная подпись.
	/// </summary>
	/// <param name="decodedCyksCertificate">
	/// Регистрационный номер (сертификат) центра полномочий, на соответствие которому проверялся сертификат открытого ключа подписи, для проверки которого используется данная подпись.
	/// </param>
	public static byte[] encodeRsaAttributeCyksCertificateValue(byte[] decodedCyksCertificate) throws Asn1Exception {
		int[] encodedCyksCertificateLength = new int[]{0};

		int result = dll_EncodeRsaAttributeCyksCertificateValue(decodedCyksCertificate, decodedCyksCertificate.length, null, encodedCyksCertificateLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] encodedCyksCertificate = new byte[encodedCyksCertificateLength[0]];
		result = dll_EncodeRsaAttributeCyksCertificateValue(decodedCyksCertificate, decodedCyksCertificate.length, encodedCyksCertificate, encodedCyksCertificateLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return encodedCyksCertificate;
	}

	/// <summary>
	/// Расшифровывает срок действия закрытого ключа подписи.
	/// </summary>
	/// <param name="encodedValidityPeriod">Кодированный срок действия закрытого ключа подписи.</param>
	public static int decodeRsaAttributeValidityPeriodValue(byte[] encodedValidityPeriod) throws Asn1Exception {
		// A null argument is reported as Asn1Exception with ERR_BAD_PARAM, not as
		// IllegalArgumentException like its neighbours. Callers catching Asn1Exception see this
		// case too.
		if (encodedValidityPeriod == null)
			throw new Asn1Exception(ERR_BAD_PARAM, "encodedValidityPeriod = null");

		// Despite its name, daysLength receives the decoded number of days, not a buffer length.
		// No sizing pass is needed for a single int.
		int[] daysLength = new int[]{0};
		int result = dll_DecodeRsaAttributeValidityPeriodValue(encodedValidityPeriod, encodedValidityPeriod.length, daysLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return daysLength[0];
	}

	/// <summary>
	/// Кодирует срок действия закрытого ключа подписи.
	/// </summary>
	/// <param name="daysLength">
	/// Срок действия закрытого ключа подписи, в днях.
	/// </param>
	public static byte[] encodeRsaAttributeValidityPeriodValue(int daysLength) throws Asn1Exception {
		// Guess-first pattern: the call starts with a 6-byte buffer and is repeated only when it
		// returns ERR_MORE_DATA. In that case element 0 holds the required size. The retry happens
		// at most once, and any status other than ERR_OK after it falls through to the exception
		// below.
		int[] encodedValidityPeriodLength = new int[]{6};
		byte[] encodedValidityPeriod = new byte[encodedValidityPeriodLength[0]];

		int result = dll_EncodeRsaAttributeValidityPeriodValue(daysLength, encodedValidityPeriod, encodedValidityPeriodLength);
		if (result == ERR_MORE_DATA.value()) {
			encodedValidityPeriod = new byte[encodedValidityPeriodLength[0]];
			result = dll_EncodeRsaAttributeValidityPeriodValue(daysLength, encodedValidityPeriod, encodedValidityPeriodLength);
		}
		if (result != ERR_OK.value())
			throw new Asn1Exception(result);

		// The buffer can be larger than what was written, so the result is trimmed to the reported
		// length. For example, a 4-byte encoding in the 6-byte buffer returns 4 bytes.
		byte[] retArray = new byte[encodedValidityPeriodLength[0]];
		System.arraycopy(encodedValidityPeriod, 0, retArray, 0, encodedValidityPeriodLength[0]);

		return retArray;
	}

    /**
     * Декодировать ExtSubjInfo аттрибут
     * @param encodedAttributeValue Кодированный ExtSubjInfo аттрибут
     * @return ExtSubjInfo аттрибут
     */
    public
    static
    ExtSubjInfoValueInfo decodeRsaAttributeExtSubjInfoValue(final byte[] encodedAttributeValue) throws Asn1Exception{

        if(encodedAttributeValue == null) throw new IllegalArgumentException("encodedAttributeValue");

        // Both outputs start with fixed capacities: 20 bytes for the type OID and 200 for the
        // encoded value. A 49 result reallocates both buffers to the lengths the library wrote
        // back and retries once, even if only one buffer was too small.
        final int[] typeOidLength = new int[1];
        typeOidLength[0]=20;
        byte[] typeOid = new byte[typeOidLength[0]];
        final int[] encodedValueLength = new int[1];
        encodedValueLength[0]=200;
        byte[] encodedValue = new byte[encodedValueLength[0]];
        int res = dll_DecodeRsaAttributeExtSubjInfoValue(encodedAttributeValue,encodedAttributeValue.length, typeOid, typeOidLength, encodedValue, encodedValueLength);

        // повтор с размерами буферов, возвращенными библиотекой
        if(res == Asn1ParserError.ERR_MORE_DATA.value()) {
            typeOid = new byte[typeOidLength[0]];
            encodedValue = new byte[encodedValueLength[0]];
            res = dll_DecodeRsaAttributeExtSubjInfoValue(encodedAttributeValue, encodedAttributeValue.length, typeOid, typeOidLength, encodedValue, encodedValueLength);
        }

        if(res != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(res);

        // Each output is cut to its reported length, so callers never see the unwritten zero bytes
        // at the end of a buffer. For example, a 9-byte OID read into the 20-byte buffer comes
        // back as 9 bytes.
        byte[] retTypeOid = new byte[typeOidLength[0]];
        System.arraycopy(typeOid, 0, retTypeOid, 0, typeOidLength[0]);

        byte[] retEncodedValue = new byte[encodedValueLength[0]];
        System.arraycopy(encodedValue, 0, retEncodedValue, 0, encodedValueLength[0]);

        return new ExtSubjInfoValueInfo(retTypeOid, retEncodedValue);
    }

	/// <summary>
	/// Кодирует информацию о расширенном имени владельца сертификата открытого ключа подписи.
	/// </summary>
	/// <param name="extSubjInfoValueInfo">
	/// Информация о расширенном имени владельца сертификата открытого ключа подписи.
	/// </param>
	public static byte[] encodeRsaAttributeExtSubjInfoValue(ExtSubjInfoValueInfo extSubjInfoValueInfo) throws Asn1Exception {
		if (extSubjInfoValueInfo == null) {
			throw new IllegalArgumentException("extSubjInfoValueInfo");
		}

		// The buffer starts at 300 bytes. On ERR_MORE_DATA it is resized to the reported length
		// and the call is repeated once.
		int[] encodedAttributeValueLength = new int[]{300};
		byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];

		int result = dll_EncodeRsaAttributeExtSubjInfoValue(extSubjInfoValueInfo.TypeOid(),
				extSubjInfoValueInfo.EncodedValue(),
				extSubjInfoValueInfo.EncodedValue().length,
				encodedAttributeValue, encodedAttributeValueLength);

		if (result == ERR_MORE_DATA.value()){
			encodedAttributeValue = new byte[encodedAttributeValueLength[0]];

			result = dll_EncodeRsaAttributeExtSubjInfoValue(extSubjInfoValueInfo.TypeOid(),
					extSubjInfoValueInfo.EncodedValue(),
					extSubjInfoValueInfo.EncodedValue().length,
					encodedAttributeValue, encodedAttributeValueLength);
		}
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		// The result is trimmed to the written length. For example, a 120-byte encoding comes back
		// as 120 bytes, not 300.
		byte[] retArray = new byte[encodedAttributeValueLength[0]];
		System.arraycopy(encodedAttributeValue, 0, retArray, 0, encodedAttributeValueLength[0]);

		return retArray;
	}

	/// <summary>
	/// Декодирует статус запроса сертификата открытого ключа
	/// </summary>
	/// <param name="encodedCertificateStatus">
	/// Кодированный статус запроса сертификата открытого ключа
	/// </param>
	public static byte[] decodeRsaAttributeRequestCertificateStatusValue(byte[] encodedCertificateStatus) throws Asn1Exception {
		// A null argument throws NullPointerException at encodedCertificateStatus.length before
		// any dll_ call is made.
		int[] decodedCertificateStatusOidLength = new int[]{0};
		
		int result = dll_DecodeRsaAttributeRequestCertificateStatusValue(encodedCertificateStatus, encodedCertificateStatus.length, null, decodedCertificateStatusOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] decodedCertificateStatusOid = new byte[decodedCertificateStatusOidLength[0]];
		result = dll_DecodeRsaAttributeRequestCertificateStatusValue(encodedCertificateStatus, encodedCertificateStatus.length, decodedCertificateStatusOid, decodedCertificateStatusOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return decodedCertificateStatusOid;
	}

	/// <summary>
	/// Кодирует статус запроса сертификата открытого ключа
	/// </summary>
	/// <param name="decodedCertificateStatusOid">
	/// Статус запроса сертификата открытого ключа
	/// </param>
	public static byte[] encodeRsaAttributeRequestCertificateStatusValue(byte[] decodedCertificateStatusOid) throws Asn1Exception {
		int[] encodedCertificateStatusLength = new int[]{0};

		int result = dll_EncodeRsaAttributeRequestCertificateStatusValue(decodedCertificateStatusOid, null, encodedCertificateStatusLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		byte[] encodedCertificateStatus = new byte[encodedCertificateStatusLength[0]];
		result = dll_EncodeRsaAttributeRequestCertificateStatusValue(decodedCertificateStatusOid, encodedCertificateStatus, encodedCertificateStatusLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		return encodedCertificateStatus;
	}

	/// <summary>
	/// Декодирует тип подтверждения подписи
	/// </summary>
	/// <param name="encodedSignTypeOidValue">Кодированный тип подтверждения подписи</param>
	public static ConfirmationTypeInfo decodeRsaAttributeConfirmationTypeValue(byte[] encodedSignTypeOidValue) throws Asn1Exception {
		int[] decodedSignTypeOidValueLength = new int[]{0};
		// A null argument throws NullPointerException at encodedSignTypeOidValue.length before any
		// dll_ call is made.
		int result = dll_DecodeRsaAttributeSignatureConfirmationTypeValue(encodedSignTypeOidValue, encodedSignTypeOidValue.length, null, decodedSignTypeOidValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		byte[] decodedSignTypeOidValue = new byte[decodedSignTypeOidValueLength[0]];
		result = dll_DecodeRsaAttributeSignatureConfirmationTypeValue(encodedSignTypeOidValue, encodedSignTypeOidValue.length, decodedSignTypeOidValue, decodedSignTypeOidValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		return ConfirmationTypeInfoCollection.getInfo(decodedSignTypeOidValue);
	}

	/// <summary>
	/// Кодирует тип подтверждения подписи
	/// </summary>
	/// <param name="signType">Тип подтверждения подписи</param>
	public static byte[] encodeRsaAttributeConfirmationTypeValue(ConfirmationType signType) throws Asn1Exception {
		int[] encodedSignTypeValueLength = new int[]{0};
		// The enum is turned into its OID through ConfirmationTypeInfoCollection before encoding.
		// The dll_ call only ever sees OID bytes, and the same lookup yields the OID for both
		// passes.
		byte[] decodedSignTypeOidValue = ConfirmationTypeInfoCollection.findInfo(signType).getOid();
		int result = dll_EncodeRsaAttributeSignatureConfirmationTypeValue(decodedSignTypeOidValue, null, encodedSignTypeValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		byte[] encodedSignTypeValue = new byte[encodedSignTypeValueLength[0]];
		result = dll_EncodeRsaAttributeSignatureConfirmationTypeValue(decodedSignTypeOidValue, encodedSignTypeValue, encodedSignTypeValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		return encodedSignTypeValue;
	}

	/// <summary>
	/// Декодирует признак запроса сертификата открытого ключа подписи
	/// </summary>
	/// <param name="encodedRequestCertificateTypeValue">
	/// Кодированный признак запроса сертификата открытого ключа подписи
	/// </param>
	public static RequestCertificateType decodeRsaAttributeRequestCertificateTypeValue(byte[] encodedRequestCertificateTypeValue) throws Asn1Exception {
		int[] requestCertificateTypeValue = new int[]{0};
		// A null argument throws NullPointerException at encodedRequestCertificateTypeValue.length
		// before any dll_ call is made.
		int result = dll_DecodeRsaAttributeRequestCertificateTypeValue(encodedRequestCertificateTypeValue, encodedRequestCertificateTypeValue.length, requestCertificateTypeValue);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		// The dll_ call yields a plain int, and RequestCertificateType.lookup maps it back to the
		// enum.
		return RequestCertificateType.lookup(requestCertificateTypeValue[0]);
	}

	/// <summary>
	/// Кодирует признак запроса сертификата открытого ключа подписи
	/// </summary>
	/// <returns>Кодированный признак запроса сертификата открытого ключа подписи</returns>
	/// <param name="requestCertificateType">Тип запрашиваемого сертификата открытого ключа подписи.</param>
	public static byte[] encodeRsaAttributeRequestCertificateTypeValue(RequestCertificateType requestCertificateType) throws Asn1Exception {
		int[] encodedRequestCertificateTypeValueLength = new int[]{0};
		// The enum travels as requestCertificateType.value(). A null argument throws
		// NullPointerException here, before the dll_ call.
		int result = dll_EncodeRsaAttributeRequestCertificateTypeValue(requestCertificateType.value(), null, encodedRequestCertificateTypeValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		byte[] encodedRequestCertificateTypeValue = new byte[encodedRequestCertificateTypeValueLength[0]];
		result = dll_EncodeRsaAttributeRequestCertificateTypeValue(requestCertificateType.value(),
				encodedRequestCertificateTypeValue, encodedRequestCertificateTypeValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		return encodedRequestCertificateTypeValue;
	}

//RSA attribute BICRYPT.pub-key-value
//encodedBicryptPubKeyValue - encoded ASN.1 value of the BICRYPT.pub-key-value attribute value
    public static byte[] decodeRsaAttributeBicryptPubKeyValue(byte[] encodedBicryptPubKeyValue)
            throws Asn1Exception {
        // Two-call pattern used throughout this class: the first call passes a null output buffer
        // so that only the required length is written into the one-element array. The second call
        // fills a buffer of exactly that size. If the sizing call is dropped, the buffer is
        // allocated with length 0.
        int[] bicryptPubKeyLength = {0};
        // A null argument fails with NullPointerException on .length before native code is
        // reached.
        int result = dll_DecodeRsaAttributeBicryptPubKeyValue(encodedBicryptPubKeyValue, encodedBicryptPubKeyValue.length, null, bicryptPubKeyLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] bicryptPubKey = new byte[bicryptPubKeyLength[0]];
        result = dll_DecodeRsaAttributeBicryptPubKeyValue(encodedBicryptPubKeyValue, encodedBicryptPubKeyValue.length, bicryptPubKey, bicryptPubKeyLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return bicryptPubKey;
    }

    public static byte[] encodeRsaAttributeBicryptPubKeyValue(byte[] bicryptPubKey)
            throws Asn1Exception {

        int[] encodedBicryptPubKeyValueLength = {0};
        int result = dll_EncodeRsaAttributeBicryptPubKeyValue(bicryptPubKey, bicryptPubKey.length, null, encodedBicryptPubKeyValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedBicryptPubKeyValue = new byte[encodedBicryptPubKeyValueLength[0]];
        result = dll_EncodeRsaAttributeBicryptPubKeyValue(bicryptPubKey, bicryptPubKey.length, encodedBicryptPubKeyValue, encodedBicryptPubKeyValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return encodedBicryptPubKeyValue;
    }

//RFC5280 X509_NAME
//creates empty X509_NAME ASN.1 object
//result - handle of the created X509_NAME ASN.1 object
    public static long createX509Name()
            throws Asn1Exception {
        // The native side writes the new handle into name[0], and the caller becomes responsible
        // for freeing it with freeX509Name.
        long[] name = {0};
        int result = dll_CreateX509Name(name);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return name[0];
    }

    public static void freeX509Name(long name) throws Asn1Exception {
        if (name == 0) {
            throw new IllegalArgumentException("name");
        }

        // The status from the free call is not checked, so this method only ever throws for a zero
        // handle.
        dll_FreeX509Name(name);
    }

//decodes X509_NAME ASN.1 structure
//encodedName - encoded X509_NAME ASN.1 value
//result - handle of the created X509_NAME ASN.1 object
    public static long decodeX509Name(byte[] encodedName)
            throws Asn1Exception {
        if (encodedName == null) throw new IllegalArgumentException("encodedName = null");

        long[] name = {0};
        // On success the returned handle must later be released with freeX509Name.
        int result = dll_DecodeX509Name(encodedName, encodedName.length, name);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return name[0];
    }

//encodes X509_NAME ASN.1 structure
//name - X509_NAME ASN.1 object handle
    public static byte[] encodeX509Name(long name)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        // Sizing call first, as in the two-call pattern above.
        int[] encodedNameLength = {0};
        int result = dll_EncodeX509Name(name, null, encodedNameLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] encodedName = new byte[encodedNameLength[0]];
        result = dll_EncodeX509Name(name, encodedName, encodedNameLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return encodedName;
    }

//compares two X509_NAME ASN.1 objects, returns false if names differs
//name1 - first X509_NAME ASN.1 object handle
//name2 - second X509_NAME ASN.1 object handle
    public static boolean compareX509Names(long name1, long name2)
            throws Asn1Exception {
        // Zero handles are reported as Asn1Exception with ERR_BAD_PARAM here, while the other
        // X509_NAME methods throw IllegalArgumentException for the same case.
        if (name1 == 0) throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "name1 = null");
        if (name2 == 0) throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "name2 = null");

        int result = dll_CompareX509Names(name1, name2);
        // ERR_DIFFERENT is a normal outcome mapped to false. Only other non-OK codes are errors.
        if (result == Asn1ParserError.ERR_DIFFERENT.value()) {
            return false;
        }

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return true;
    }

//returns RDN (relative distinguished name) count of the X509_NAME ASN.1 object
//name - handle of the X509_NAME ASN.1 object
    public static int getX509NameRdnCount(long name)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        int[] rdnCount = {0};
        // The count is an upper bound for the zero-based rdnIndex used by the entry getters.
        int result = dll_GetX509NameRdnCount(name, rdnCount);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return rdnCount[0];
    }

//returns the entry count within the rdnIndex-th relative distinguished name (RDN)
//name - handle of the X509_NAME ASN.1 object
//rdnIndex - zero-based index of the RDN
    public static int getX509NameEntryCount(long name, int rdnIndex)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name = null");

        int[] entryCount = {0};
        // rdnIndex is passed unchecked; an out-of-range index is reported through the native
        // status.
        int result = dll_GetX509NameEntryCount(name, rdnIndex, entryCount);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return entryCount[0];
    }

//returns information about the X509_NAME entry by its rdnIndex,entryIndex coordinates
//name - handle of the X509_NAME ASN.1 object
//rdnIndex - zero-based index of the RDN
//entryIndex - zero-based index of the entry
    public static X509NameEntryInfo getX509NameEntry(long name, int rdnIndex, int entryIndex)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        int[] bufferLength = {0};
        byte[] type = {0};
        int[] oidLength = {0};

        // One sizing call reports both the value length and the OID length, so buffer and oid are
        // null here. The type byte is filled on this call as well and then again on the second
        // call.
        int result = dll_GetX509NameEntry(name, rdnIndex, entryIndex, null, bufferLength, type, null, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] buffer = new byte[bufferLength[0]];
        byte[] oid = new byte[oidLength[0]];

        result = dll_GetX509NameEntry(name, rdnIndex, entryIndex, buffer, bufferLength, type, oid, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // Asn1Type.lookup maps the raw native type byte onto the enum.
        return new X509NameEntryInfo(buffer, oid, Asn1Type.lookup(type[0]));
    }

//returns information about the X509_NAME entry by its rdnIndex,entryIndex coordinates
//extended version supports explicit tags
//name - handle of the X509_NAME ASN.1 object
//rdnIndex - zero-based index of the RDN
//entryIndex - zero-based index of the entry
    public static X509NameEntryInfoEx getX509NameEntryEx(long name, int rdnIndex, int entryIndex)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        int[] bufferLength = {0};
        int[] oidLength = {0};
        byte[] classType = {0};
        byte[] constructed = {0};
        byte[] tag = {0};

        // Same sizing step as getX509NameEntry, but the raw tag class, constructed flag and tag
        // number are returned instead of an Asn1Type.
        int result = dll_GetX509NameEntryExt(name, rdnIndex, entryIndex, null, bufferLength, classType, constructed, tag, null, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] buffer = new byte[bufferLength[0]];
        byte[] oid = new byte[oidLength[0]];

        result = dll_GetX509NameEntryExt(name, rdnIndex, entryIndex, buffer, bufferLength, classType, constructed, tag, oid, oidLength);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return new X509NameEntryInfoEx(buffer, oid, classType[0], constructed[0], tag[0]);
    }

//add entry to the X509_NAME object
//rdnList - handle of the RDN list object
//valueBuffer - AttributeValue value
//valueType - ASN.1 type of AttributeValue
//typeOid - OID of the AttributeType
//createNewRdn - non-zero value will force this AttributeTypeAndValue to be added to the new RDN
// (can be used to preserve the grouping of the attributes on some custom-defined manner)
    public static void addX509NameEntry(long rdnList, byte[] valueBuffer, Asn1Type valueType, byte[] typeOid, int createNewRdn)
            throws Asn1Exception {
        if (rdnList == 0) throw new IllegalArgumentException("rdnList");

        // valueBuffer must be non-null; its length is taken here. createNewRdn is passed through,
        // and any non-zero value starts a new RDN for this entry.
        int result = dll_AddX509NameEntry(rdnList, valueBuffer, valueBuffer.length, valueType.value(), typeOid,
                createNewRdn);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

//add entry to the X509_NAME object
//this is similar to the addX509NameEntry function, but it allows to supply external values in ASN.1 tag format
//(thus allowing the use of context and application-specific explicit tagging)
//rdnList - handle of the RDN list object
//valueBuffer - AttributeValue value
//classType - value of tag Class in a tag-length-value triplet
//constructed - value of tag Constructed in a tag-length-value triplet
//tag - value of tag Number in a tag-length-value triplet
//typeOid - OID of the AttributeType
//createNewRdn - non-zero value will force this AttributeTypeAndValue to be added to the new RDN
// (can be used to preserve the grouping of the attributes on some custom-defined manner)
    public static void addX509NameEntryEx(long rdnList, byte[] valueBuffer, byte classType,
                                          byte constructed, byte tag, byte[] typeOid, int createNewRdn)
            throws Asn1Exception {
        if (rdnList == 0) throw new IllegalArgumentException("rdnList");

        // classType, constructed and tag are passed unchanged as the parts of the tag octet. No
        // range check is done on the Java side.
        int result = dll_AddX509NameEntryExt(rdnList, valueBuffer, valueBuffer.length, classType, constructed, tag, typeOid,
                createNewRdn);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

//removes all existing RDN's and attr type-and-entries from the X509_NAME object
//name - ASN.1 X509_NAME object handle
    public static void clearX509Name(long name)
            throws Asn1Exception {
        if (name == 0) throw new IllegalArgumentException("name");

        // The handle stays valid after clearing and still has to be freed.
        int result = dll_ClearX509Name(name);
        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);
    }

//Certificate extensions
//decodes extension id-ce-keyUsage
    public static int decodeExtensionKeyUsage(byte[] encodedExtensionValue)
            throws Asn1Exception {
        // A null array fails with NullPointerException on .length. The key usage bits come back
        // packed into a single int.
        int[] keyUsage = {0};
        int result = dll_DecodeExtensionKeyUsage(encodedExtensionValue, encodedExtensionValue.length, keyUsage);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return keyUsage[0];
    }

//encodes extension id-ce-keyUsage
    public static byte[] encodeExtensionKeyUsage(int keyUsageValue)
            throws Asn1Exception {
        int[] encodedValueLength = {0};
        // The key usage bits are passed as one int; the native side reports the encoded size
        // first.
        int result = dll_EncodeExtensionKeyUsage(keyUsageValue, null, encodedValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedValue = new byte[encodedValueLength[0]];
        result = dll_EncodeExtensionKeyUsage(keyUsageValue, encodedValue, encodedValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return encodedValue;
    }

//decodes extension id-ce-authorityKeyIdentifier
    public static AuthorityInfo decodeExtensionAuthorityKeyIdentifier(byte[] encodedExtension)
            throws Asn1Exception {
        // Every out-parameter starts at 0, so a field that the sizing call does not report keeps a
        // zero length or a zero handle.
        int[] keyIdentifierLength = {0};
        long[] certIssuer = {0};
        int[] certSerialNumberLength = {0};

        // The status of this sizing call is never checked; only the second call's result decides
        // success or failure.
        int result = dll_DecodeExtensionAuthorityKeyIdentifier(encodedExtension, encodedExtension.length,
                null, keyIdentifierLength, certIssuer,
                null, certSerialNumberLength);

        // The sizing call may already allocate an issuer GeneralNames. It is freed and zeroed here
        // so the second call can allocate a fresh one without leaking the first.
        if (certIssuer[0] != 0) {
            dll_FreeX509GeneralNames(certIssuer[0]);
            certIssuer[0] = 0;
        }

        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        byte[] certSerialNumber = new byte[certSerialNumberLength[0]];

        result = dll_DecodeExtensionAuthorityKeyIdentifier(encodedExtension, encodedExtension.length,
                keyIdentifier, keyIdentifierLength, certIssuer,
                certSerialNumber, certSerialNumberLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // A zero-length field is returned as null, so callers see absent keyIdentifier, issuer and
        // serial number as null rather than as empty arrays.
        if (keyIdentifier.length == 0)
            keyIdentifier = null;

        GeneralNames gn;
        if (certIssuer[0] == 0)
            gn = null;
        else
            gn = new GeneralNames(certIssuer[0]);

        if (certSerialNumber.length == 0)
            certSerialNumber = null;

        if (certIssuer[0] != 0) dll_FreeX509GeneralNames(certIssuer[0]);

        return new AuthorityInfo(keyIdentifier, gn, certSerialNumber);
    }

    public static byte[] encodeExtensionAuthorityKeyIdentifier(AuthorityInfo authorityInfo)
            throws Asn1Exception
    {
        // The first attempt uses a fixed 150-byte buffer instead of a separate sizing call. The
        // library reports the real length when this is too small.
        int[] encodedExtensionLength = {150};

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int keyIdentifierLength = 0;
        if (authorityInfo.getKeyIdentifier() != null) {
            keyIdentifierLength = authorityInfo.getKeyIdentifier().length;
        }

        long certIssuerHandle = 0;
        if (authorityInfo.getCertIssuer() != null) {
            // This handle is created only for the native call and is freed below once encoding is
            // done.
            certIssuerHandle = authorityInfo.getCertIssuer().createAsn1Object();
        }

        int certSerialNumberLength = 0;
        if (authorityInfo.getCertSerialNumber() != null) {
            certSerialNumberLength = authorityInfo.getCertSerialNumber().length;
        }

        int result = dll_EncodeExtensionAuthorityKeyIdentifier(authorityInfo.getKeyIdentifier(),
                keyIdentifierLength, certIssuerHandle, authorityInfo.getCertSerialNumber(),
                certSerialNumberLength, encodedExtension, encodedExtensionLength);

        // on this code, retry with a buffer of the length reported by the library
        if (result == 0x00000031) {
            encodedExtension = new byte[encodedExtensionLength[0]];

            result = dll_EncodeExtensionAuthorityKeyIdentifier(authorityInfo.getKeyIdentifier(),
                    keyIdentifierLength, certIssuerHandle, authorityInfo.getCertSerialNumber(),
                    certSerialNumberLength, encodedExtension, encodedExtensionLength);
        }

        // The issuer handle is freed before the status is checked, so it is released on the error
        // path as well.
        if (certIssuerHandle != 0) {
            freeX509GeneralNames(certIssuerHandle);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // Copies only the bytes the library reports as written. Without this, the trailing unused
        // part of the 150-byte buffer would be returned too. Example: if 40 bytes are written, a
        // 40-byte array is returned, not 150.
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);

        return retArray;
    }

//decodes extension id-ce-subjectKeyIdentifier
    public static byte[] decodeExtensionSubjectKeyIdentifier(byte[] encodedExtension)
            throws Asn1Exception {
        // An empty array is rejected along with null, although the message mentions only null.
        if (encodedExtension == null || encodedExtension.length == 0)
            throw new IllegalArgumentException("encodedExtension = null");

        int[] keyIdentifierLength = {0};
        int result = dll_DecodeExtensionSubjectKeyIdentifier(encodedExtension, encodedExtension.length,
                null, keyIdentifierLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
        result = dll_DecodeExtensionSubjectKeyIdentifier(encodedExtension, encodedExtension.length,
                keyIdentifier, keyIdentifierLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return keyIdentifier;
    }

//encodes extension id-ce-subjectKeyIdentifier
    public static byte[] encodeExtensionSubjectKeyIdentifier(byte[] keyIdentifier)
            throws Asn1Exception {
        if (keyIdentifier == null)
            throw new IllegalArgumentException("keyIdentifier");

        int[] encodedExtensionValueLength = {0};
        int result = dll_EncodeExtensionSubjectKeyIdentifier(keyIdentifier, keyIdentifier.length,
                null, encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] encodedExtensionValue = new byte[encodedExtensionValueLength[0]];
        result = dll_EncodeExtensionSubjectKeyIdentifier(keyIdentifier, keyIdentifier.length,
                encodedExtensionValue, encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        return encodedExtensionValue;
    }

//decodes extension basicConstraints
    public static ExtensionBasicConstraintsInfo decodeExtensionBasicConstraints(byte[] encodedExtension)
            throws Asn1Exception {
        byte[] ca = {0};
        int[] pathLenConstraint = {0};
        int result = dll_DecodeExtensionBasicConstraints(encodedExtension, encodedExtension.length,
                ca, pathLenConstraint);

        if (result != Asn1ParserError.ERR_OK.value())
            throw new Asn1Exception(result);

        // Any non-zero native byte counts as true. A path length of -1 marks an absent
        // pathLenConstraint and becomes null.
        return new ExtensionBasicConstraintsInfo(ca[0] == 0 ? false : true,
                pathLenConstraint[0] == -1 ? null : pathLenConstraint[0]);
    }

    public static byte[] encodeExtensionBasicConstraints(ExtensionBasicConstraintsInfo info)
            throws Asn1Exception
    {
        // The CA flag is passed to the library as 0xff for true and 0 for false.
        byte _ca;
        if (info.isCa()) {
            _ca = (byte) 0xff;
        }
        else {
            _ca = 0;
        }

        int _pathLenConstraint;
        if (info.getPathLenConstraint() != null) {
            _pathLenConstraint = info.getPathLenConstraint();
        }
        else {
            // -1 tells the library to omit the path length constraint, mirroring the decode side.
            // A caller-supplied path length of -1 is therefore indistinguishable from null.
            _pathLenConstraint = -1;
        }

        int[] encodedExtensionValueLength = {0};

        int result = dll_EncodeExtensionBasicConstraints(_ca, _pathLenConstraint, null,
                encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] encodedExtensionValue = new byte[encodedExtensionValueLength[0]];
        result = dll_EncodeExtensionBasicConstraints(_ca, _pathLenConstraint, encodedExtensionValue,
                encodedExtensionValueLength);

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return encodedExtensionValue;
    }

//decodes extension id-ce-cRLDistributionPoints
//encodedExtension - encoded ASN.1 value of the CRLDistributionPoints structure
//result - resulting ASN.1 CRLDistributionPoints structure handle
    public static long decodeExtensionCrlDistributionPoints(byte[] encodedExtension)
            throws Asn1Exception {
        if (encodedExtension == null) throw new IllegalArgumentException("encodedExtension = null");

        // The returned handle is owned by the caller and is released with
        // freeExtensionCrlDistributionPoints.
        long[] crlDistributionPoints = {0};
        int result = dll_DecodeExtensionCrlDistributionPoints(encodedExtension, encodedExtension.length, crlDistributionPoints);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return crlDistributionPoints[0];
    }

//encodes extension id-ce-cRLDistributionPoints
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
    public static byte[] encodeExtensionCrlDistributionPoints(long crlDistributionPoints)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints = null");

        int[] encodedExtensionLength = {0};
        int result = dll_EncodeExtensionCrlDistributionPoints(crlDistributionPoints, null, encodedExtensionLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        result = dll_EncodeExtensionCrlDistributionPoints(crlDistributionPoints, encodedExtension, encodedExtensionLength);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return encodedExtension;
    }

//creates a new empty ASN.1 CRLDistributionPoints object
//result - the handle of the created CRLDistributionPoints object
    public static long createExtensionCrlDistributionPoints()
            throws Asn1Exception {
        // The new handle has to be released with freeExtensionCrlDistributionPoints.
        long[] crlDistributionPoints = {0};
        int result = dll_CreateExtensionCrlDistributionPoints(crlDistributionPoints);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return crlDistributionPoints[0];
    }

//frees the ASN.1 CRLDistributionPoints object
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
    public static void freeExtensionCrlDistributionPoints(long crlDistributionPoints)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints");

        // Unlike freeX509Name, a native failure here is surfaced as Asn1Exception.
        int result = dll_FreeExtensionCrlDistributionPoints(crlDistributionPoints);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
    }

//returns the count of CRLDistributionPoint entities that conforms to the CRLDistributionPoints structure
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
    public static int getExtensionCrlDistributionPointsCount(long crlDistributionPoints)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints");

        int[] crlDistributionPointsCount = {0};
        int result = dll_GetExtensionCrlDistributionPointsCount(crlDistributionPoints, crlDistributionPointsCount);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return crlDistributionPointsCount[0];
    }

//reads the CRLDistributionPoint item by its index
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
//crlDistributionPointIndex - zero-based index of the ASN.1 SEQUENCE OF item
    public static ExtensionCrlDistributionPointInfo getExtensionCrlDistributionPoint(
            long crlDistributionPoints, int crlDistributionPointIndex)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints = null");

        long[] distributionPointFullName = {0};
        long[] distributionPointNameRelativeToCrlIssuer = {0};
        int[] reasonFlags = {0};
        long[] crlIssuer = {0};
        // The four out-values are wrapped as returned: three raw native handles and the
        // reasonFlags bitmask.
        int result = dll_GetExtensionCrlDistributionPoint(
                crlDistributionPoints, crlDistributionPointIndex, distributionPointFullName,
                distributionPointNameRelativeToCrlIssuer, reasonFlags, crlIssuer);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        return new ExtensionCrlDistributionPointInfo(distributionPointFullName[0], distributionPointNameRelativeToCrlIssuer[0],
                reasonFlags[0], crlIssuer[0]);
    }

//adds a CRLDistributionPoint item to the ASN.1 CRLDistributionPoints structure
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
//distributionPointFullName - ASN.1 fullName value handle
//distributionPointNameRelativeToCrlIssuer - ASN.1 relativeToCRLIssuer value handle
//reasonFlags - reasonFlags bitmask
//crlIssuer - ASN.1 cRLIssuer value handle
    public static void addExtensionCrlDistributionPoint(long crlDistributionPoints,
                                                        long distributionPointFullName, long distributionPointNameRelativeToCrlIssuer,
                                                        int reasonFlags, long crlIssuer)
            throws Asn1Exception {
        if (crlDistributionPoints == 0) throw new IllegalArgumentException("crlDistributionPoints");

        // The component handles and reasonFlags are passed unchecked; only the container handle is
        // required to be non-zero.
        int result = dll_AddExtensionCrlDistributionPoint(crlDistributionPoints, distributionPointFullName,
                distributionPointNameRelativeToCrlIssuer, reasonFlags, crlIssuer);

        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
    }

//removes the CRLDistributionPoint item by its index
//crlDistributionPoints - ASN.1 CRLDistributionPoints object handle
//crlDistributionPointIndex - zero-based index of the ASN.1 SEQUENCE OF item
    public static void removeExtensionCrlDistributionPoint(long crlDistributionPoints, int crlDistributionPointIndex)
            throws Asn1Exception {
        // No zero check on the handle here; the index and handle are passed straight to the native
        // call.
        int result = dll_RemoveExtensionCrlDistributionPoint(crlDistributionPoints, crlDistributionPointIndex);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
    }

//decodes extension id-ce-reasonCode
//encodedExtension - encoded value of the Extension field in the CRLEntryExtensions structure
//result - reason code
    public static ReasonCode decodeExtensionReasonCode(byte[] encodedExtension)
            throws Asn1Exception {
        if (encodedExtension == null) throw new IllegalArgumentException("encodedExtension = null");
        int[] reasonCode = {0};

        int result = dll_DecodeExtensionReasonCode(encodedExtension, encodedExtension.length, reasonCode);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
        // ReasonCode.lookup turns the decoded integer into the enum.
        return ReasonCode.lookup(reasonCode[0]);
    }

//encodes extension id-ce-reasonCode
//reasonCode - reason code
    public static byte[] encodeExtensionReasonCode(ReasonCode reasonCode)
            throws Asn1Exception {
        int[] encodedExtensionLength = {0};

        // reasonCode must be non-null, since value() is called on it twice.
        int result = dll_EncodeExtensionReasonCode(reasonCode.value(), null, encodedExtensionLength);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        result = dll_EncodeExtensionReasonCode(reasonCode.value(), encodedExtension, encodedExtensionLength);
        if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

        return encodedExtension;
    }

	/**
	 * This decodes the invalidity date through a native time buffer that is created and freed
	 * within this call.
	 */
	public static Calendar decodeExtensionInvalidityDate(byte[] encodedExtension) throws Asn1Exception
	{
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension = null");

		// создаем буфер времени
		long invalidityDate = 0;

		// invalidityDate stays 0 if createLibraryTime throws, and the finally block still passes
		// that 0 to freeLibraryTime.
		try
		{
			invalidityDate = createLibraryTime();
			// The input length is passed explicitly, because the library receives no array bounds
			// of its own.
			int result = dll_DecodeExtensionInvalidityDate(
					encodedExtension, encodedExtension.length, invalidityDate);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

			// получаем результирующее время из буфера
			return getLibraryTime(invalidityDate);
		}
		finally
		{
			// удаляем буфер времени
			freeLibraryTime(invalidityDate);
		}
	}

	/**
	 * This encodes the invalidity date through a native time buffer. The same two-pass sizing is
	 * used as in the other encode methods.
	 */
	public static byte[] encodeExtensionInvalidityDate(Calendar invalidityDate) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// создаем буфер времени
		long hInvalidityDate = setLibraryTime(invalidityDate);
		// setLibraryTime runs before the try, so a failure there leaves no handle to free. Once it
		// returns, the handle is freed even when encoding throws.
		try
		{
			// кодируем данное расширение
			int result = dll_EncodeExtensionInvalidityDate(hInvalidityDate, null, encodedExtensionLength);
			// This is the first pass. The output buffer is null, so the library only reports the
			// needed size in encodedExtensionLength[0]. A non-OK code stops here, before any
			// allocation.
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
			// The buffer is sized exactly from the first pass; if the library reported 12, this is
			// 12 bytes. The second call gets the same length array, now holding that size.
			byte[] encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionInvalidityDate(hInvalidityDate, encodedExtension, encodedExtensionLength);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
			return encodedExtension;
		}
		finally
		{
			// удаляем перемененную времени
			freeLibraryTime(hInvalidityDate);
		}
	}

	/**
	 * This decodes the key identifier as UTF-8 text. The first call is made with a null buffer to
	 * learn its byte length.
	 */
	public static String decodeExtensionBicryptKeyIdentifier(byte[] encodedExtension) throws Asn1Exception
	{
		// проверяем переменные
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension = null");

		// выясняем размер внутреннего представления идентификатора ключа в кодировке UTF-8
		int[] keyIdentifierLength = {0};
		int result = dll_DecodeExtensionBicryptKeyIdentifier(encodedExtension,
				encodedExtension.length, null, keyIdentifierLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под внутреннее представление и получаем идентификатор
		byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
		// The second call receives the same length array. Only keyIdentifierLength[0] bytes are
		// converted afterwards, not necessarily the whole buffer.
		result = dll_DecodeExtensionBicryptKeyIdentifier(encodedExtension,
				encodedExtension.length, keyIdentifier, keyIdentifierLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// преобразуем из UTF-8 в Java кодировку и возвращаем результат
		return Helper.convertArrayByteToString(keyIdentifier, 0,
				keyIdentifierLength[0], Charset.forName("UTF-8"));
	}

	/**
	 * A null keyIdentifier throws NullPointerException at getBytes, before any native call.
	 */
	public static byte[] encodeExtensionBicryptKeyIdentifier(String keyIdentifier) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// преобразуем из Java в UTF-8 кодировку
		byte[] keyIdentifierBytes = keyIdentifier.getBytes(Charset.forName("UTF-8"));
		int result = dll_EncodeExtensionBicryptKeyIdentifier(keyIdentifierBytes,
				keyIdentifierBytes.length, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionBicryptKeyIdentifier(keyIdentifierBytes,
				keyIdentifierBytes.length, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

	/**
	 * Unlike decodeExtensionBicryptKeyIdentifier, this converts the whole buffer as UTF-8 rather
	 * than a length-bounded range.
	 */
	public static String decodeExtensionRelatedOsbKod(byte[] encodedExtension) throws Asn1Exception
	{
		// проверяем переменные
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		// выясняем размер внутреннего представления кода ОСБ
		int[] keyIdentifierLength = {0};
		int result = dll_DecodeExtensionRelatedOsbKod(encodedExtension,
				encodedExtension.length, null, keyIdentifierLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под внутреннее представление кода ОСБ
		byte[] keyIdentifier = new byte[keyIdentifierLength[0]];
		result = dll_DecodeExtensionRelatedOsbKod(encodedExtension,
				encodedExtension.length, keyIdentifier, keyIdentifierLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// преобразуем код ОСБ и возвращаем его
		return new String(keyIdentifier, Charset.forName("UTF-8"));
	}

	/**
	 * The code is sent to the library as UTF-8 bytes. The length is the byte count, not
	 * String.length().
	 */
	public static byte[] encodeExtensionRelatedOsbKod(String keyIdentifier) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// преобразуем код ОСБ в массив байт
		byte[] keyIdentifierBytes = keyIdentifier.getBytes(Charset.forName("UTF-8"));
		int result = dll_EncodeExtensionRelatedOsbKod(keyIdentifierBytes,
				keyIdentifierBytes.length, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionRelatedOsbKod(keyIdentifierBytes,
				keyIdentifierBytes.length, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

    /**
     * Decode KeyStorage extension.
     *
     * @param encodedExtension      KeyStorage extension to decode.
     * @param keyStorageIdentifier  receives the key storage identifier.
     * @return key storage type.
     * @throws Asn1Exception Exception.
     */
    public static KeyStorageType decodeExtensionKeyStorage(byte[] encodedExtension, StringBuffer keyStorageIdentifier) throws Asn1Exception {
        // keyStorageType is filled by both passes, and only its final value is used. A null
        // encodedExtension throws NullPointerException at .length.
        int[] keyStorageType = new int[]{0};
        int[] keyStorageIdentifierLength = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionKeyStorage(
                encodedExtension,
                encodedExtension.length,
                keyStorageType,
                null,
                keyStorageIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // With a zero reported length, this array is empty and the identifier branch below is
        // skipped.
        byte[] _keyStorageIdentifier = new byte[keyStorageIdentifierLength[0]];
        error = Asn1pars.dll_DecodeExtensionKeyStorage(
                encodedExtension,
                encodedExtension.length,
                keyStorageType,
                _keyStorageIdentifier,
                keyStorageIdentifierLength);
        if (error != 0)
            throw new Asn1Exception(error);

        // With an empty identifier, the caller's buffer is left unchanged. Otherwise the decoded
        // text is appended to whatever the buffer already holds, and the buffer must be non-null.
        if (keyStorageIdentifierLength[0] == 0)
            keyStorageIdentifier = null;
        else
            keyStorageIdentifier.append(new String(_keyStorageIdentifier, Charset.forName("UTF-8")));

        // The numeric type from the native routine is mapped back through KeyStorageType.lookup.
        return KeyStorageType.lookup(keyStorageType[0]);
    }

    /**
     * Encode KeyStorage extension.
     *
     * @param keyStorageType        KeyStorage type.
     * @param keyStorageIdentifier  key storage identifier.
     * @return encoded KeyStorage value.
     * @throws Asn1Exception Exception.
     */
    public static byte[] encodeExtensionKeyStorage(KeyStorageType keyStorageType, String keyStorageIdentifier) throws Asn1Exception {
        int[] encodedExtensionLength = new int[]{0};
        byte[] keyStorageIdentifierBytes;
        int keyStorageIdentifierLength;
        // Null and "" are treated alike: both send a null buffer with length 0, so the native
        // routine never sees an empty array.
        if ((keyStorageIdentifier == null) || (keyStorageIdentifier.length() == 0)) {
            keyStorageIdentifierBytes = null;
            keyStorageIdentifierLength = 0;
        }
        else {
            keyStorageIdentifierBytes = keyStorageIdentifier.getBytes(Charset.forName("UTF-8"));
            keyStorageIdentifierLength = keyStorageIdentifierBytes.length;
        }

        // A null keyStorageType throws NullPointerException at value(). The numeric value sent
        // here must be one that KeyStorageType.lookup maps back when decoding.
        int error = Asn1pars.dll_EncodeExtensionKeyStorage(
                keyStorageType.value(),
                keyStorageIdentifierBytes,
                keyStorageIdentifierLength,
                null,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        error = Asn1pars.dll_EncodeExtensionKeyStorage(
                keyStorageType.value(),
                keyStorageIdentifierBytes,
                keyStorageIdentifierLength,
                encodedExtension,
                encodedExtensionLength);
        if (error != 0)
            throw new Asn1Exception(error);

        return encodedExtension;
    }

    /**
     * Decode ExtendedKeyUsage extension.
     *
     * @param encodedExtension
     *            ExtendedKeyUsage extension to decode.
     * @return extendedKeyUsage An instance of a struct that holds the decoded
     *         ExtendedKeyUsage extension.
     */
    public static long decodeExtensionExtendedKeyUsage(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // The decoded result is a native handle returned as a long, not a byte array. Zero is the
        // value the other methods reject as no handle.
        long[] extendedKeyUsage = new long[]{0};
        int error = Asn1pars.dll_DecodeExtensionExtendedKeyUsage(
                encodedExtension,
                encodedExtension.length,
                extendedKeyUsage);
        if (error != 0)
            throw new Asn1Exception(error);

        return extendedKeyUsage[0];
    }

	/**
	 * This encodes from a native handle. The handle itself is neither freed nor changed by this
	 * method.
	 */
	public static byte[] encodeExtensionExtendedKeyUsage(long extendedKeyUsage) throws Asn1Exception
	{
		// 0 is the absent-handle value, and it is rejected here instead of being passed to the
		// library.
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage");

		// кодируем расширение
		int[] encodedExtensionLength = {0};
		int result = dll_EncodeExtensionExtendedKeyUsage(
				extendedKeyUsage, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionExtendedKeyUsage(extendedKeyUsage,
				encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

    /**
     * Create extended key usage.
     *
     * @return extendedKeyUsage pointer to a pointer to the allocated
     *                               extended key usage.
     */
    public static long createExtensionExtendedKeyUsage() throws Asn1Exception {
        // The handle is written into the single slot. It is passed later to the add, get, count,
        // encode and free methods.
        long[] extendedKeyUsage = new long[]{0};
        int error = Asn1pars.dll_CreateExtensionExtendedKeyUsage(extendedKeyUsage);
        if (error != 0)
            throw new Asn1Exception(error);

        return  extendedKeyUsage[0];
    }

	/**
	 * 0 is rejected before the library is called, so freeing 0 throws IllegalArgumentException.
	 */
	public static void freeExtensionExtendedKeyUsage(long extendedKeyUsage) throws Asn1Exception
	{
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage");
		int result = dll_FreeExtensionExtendedKeyUsage(extendedKeyUsage);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * The library writes the count into the array. A non-OK code throws instead of returning a
	 * count.
	 */
	public static int getExtensionExtendedKeyUsageCount(long extendedKeyUsage) throws Asn1Exception
	{
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage = null");
		int[] extendedKeyUsageCount = {0};
		int result = dll_GetExtensionExtendedKeyUsageCount(extendedKeyUsage, extendedKeyUsageCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return extendedKeyUsageCount[0];
	}

	public static byte[] getExtensionExtendedKeyUsage(long extendedKeyUsage, int extendedKeyUsageIndex) throws Asn1Exception
	{
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage");

		// получаем OID назначения ключа
		int[] keyUsageOidLength = {0};
		// The index is passed as given, with no range check in this method. Any non-OK code from
		// the library becomes an Asn1Exception.
		int result = dll_GetExtensionExtendedKeyUsage(extendedKeyUsage, extendedKeyUsageIndex, null, keyUsageOidLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		// The OID comes back in the library's byte form, sized by the first call.
		byte[] keyUsageOid = new byte[keyUsageOidLength[0]];
		result = dll_GetExtensionExtendedKeyUsage(extendedKeyUsage, extendedKeyUsageIndex, keyUsageOid, keyUsageOidLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return keyUsageOid;
	}

	public static void addExtensionExtendedKeyUsage(long extendedKeyUsage, byte[] keyUsageOid) throws Asn1Exception
	{
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage");
		if (keyUsageOid == null)
			throw new IllegalArgumentException("keyUsageOid = null");
		// The OID array is passed whole, without a separate length.
		int result = dll_AddExtensionExtendedKeyUsage(extendedKeyUsage, keyUsageOid);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * The index is passed unchecked, as in getExtensionExtendedKeyUsage.
	 */
	public static void removeExtensionExtendedKeyUsage(long extendedKeyUsage, int extendedKeyUsageIndex) throws Asn1Exception
	{
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage");
		int result = dll_RemoveExtensionExtendedKeyUsage(extendedKeyUsage, extendedKeyUsageIndex);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

    /**
     * Decode NetscapeCertificateType extension.
     *
     * @param encodedExtension NetscapeCertificateType extension.
     * @return certificate type.
     */
    public static int decodeExtensionNetscapeCertificateType(byte[] encodedExtension) throws Asn1Exception {
        // No null check here: a null encodedExtension throws NullPointerException at .length.
        int[] typeValue = new int[]{0};
        int error = Asn1pars.dll_DecodeExtensionNetscapeCertificateType(
                encodedExtension,
                encodedExtension.length,
                typeValue);
        if (error != 0)
            throw new Asn1Exception(error);

        return typeValue[0];
    }

	/**
	 * typeValue is passed to the library unchanged, and any range check is left to the library.
	 */
	public static byte[] encodeExtensionNetscapeCertificateType (int typeValue) throws Asn1Exception
	{
		// пытаемся закодировать расширение
		int[] encodedValueLength = {0};
		int result = dll_EncodeExtensionNetscapeCertificateType(typeValue, null, encodedValueLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedValue = new byte[encodedValueLength[0]];
		result = dll_EncodeExtensionNetscapeCertificateType(typeValue, encodedValue, encodedValueLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedValue;
	}

	/**
	 * This returns the entry found by the decoded OID bytes. What an unknown OID yields depends on
	 * ExtendedKeyUsageTypeInfoCollection.getInfo.
	 */
	public static ExtendedKeyUsageTypeInfo decodeExtensionParentAS(byte[] encodedExtension) throws Asn1Exception
	{
		// проверяем переменные
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		// выясняем размер внутреннего представления OID id-as
		int[] parentAsOidLength = {0};
		int result = dll_DecodeExtensionParentAS(encodedExtension, encodedExtension.length,
				null, parentAsOidLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под внутреннее представление OID id-as и получаем этот OID
		byte[] parentAsOid = new byte[parentAsOidLength[0]];
		result = dll_DecodeExtensionParentAS(encodedExtension, encodedExtension.length,
				parentAsOid, parentAsOidLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// возвращаем описание OID
		return ExtendedKeyUsageTypeInfoCollection.getInfo(parentAsOid);
	}

	/**
	 * The OID is passed in the library's byte form, the same form getExtensionExtendedKeyUsage
	 * returns.
	 */
	public static byte[] encodeExtensionParentAS(byte[] parentAsOid) throws Asn1Exception
	{
		// проверяем переменные
		if (parentAsOid == null)
			throw new IllegalArgumentException("parentAsOid");

		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// кодируем идентификатор OID id-as
		int result = dll_EncodeExtensionParentAS(
				parentAsOid, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionParentAS(
				parentAsOid, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

	/**
	 * This decodes the serial number as UTF-8 text, sized by a first call with a null buffer.
	 */
	public static String decodeExtensionVpnKeyTlsSerialNumber(byte[] encodedExtension) throws Asn1Exception
	{
		// проверяем переменные
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension = null");

		// выясняем длину внутреннего представления серийного номера
		int[] serialNumberLength = {0};
		int result = dll_DecodeExtensionVpnKeyTlsSerialNumber(
				encodedExtension, encodedExtension.length, null, serialNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под внутреннее представление серийного номера
		// и получаем его
		byte[] serialNumber = new byte[serialNumberLength[0]];
		result = dll_DecodeExtensionVpnKeyTlsSerialNumber(
				encodedExtension, encodedExtension.length, serialNumber, serialNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// преобразуем в Java кодировку и возвращаем результат
		return new String(serialNumber, Charset.forName("UTF-8"));
	}

	/**
	 * The serial number is sent as UTF-8 bytes. A null string throws NullPointerException at
	 * getBytes.
	 */
	public static byte[] encodeExtensionVpnKeyTlsSerialNumber(String serialNumber) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// преобразуем в UTF-8 кодировку
		byte[] serialNumberBytes = serialNumber.getBytes(Charset.forName("UTF-8"));
		int result = dll_EncodeExtensionVpnKeyTlsSerialNumber(
				serialNumberBytes, serialNumberBytes.length, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionVpnKeyTlsSerialNumber(
				serialNumberBytes, serialNumberBytes.length, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

	/**
	 * This decodes the clock number as UTF-8 text, sized by a first call with a null buffer.
	 */
	public static String decodeExtensionClockNumber (byte[] encodedExtension) throws Asn1Exception
	{
		// проверяем переменные
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension = null");

		// выясняем длину номера часов в кодировке UTF-8
		int[] clockNumberLength = {0};
		int result = dll_DecodeExtensionClockNumber (encodedExtension, encodedExtension.length, null, clockNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под номер часов в кодировке UTF-8
		byte[] clockNumber = new byte[clockNumberLength[0]];
		result = dll_DecodeExtensionClockNumber (encodedExtension, encodedExtension.length, clockNumber, clockNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// преобразуем в Java кодировку
		return new String(clockNumber, Charset.forName("UTF-8"));
	}

	/**
	 * The clock number is sent as UTF-8 bytes, and its length is the byte count.
	 */
	public static byte[] encodeExtensionClockNumber(String clockNumber) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// преобразуем номер часов в кодировку UTF-8
		byte[] clockNumberBytes = clockNumber.getBytes(Charset.forName("UTF-8"));
		int result = dll_EncodeExtensionClockNumber(clockNumberBytes, clockNumberBytes.length, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionClockNumber(clockNumberBytes, clockNumberBytes.length, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

	/**
	 * This decodes the SNILS value as UTF-8 text, sized by a first call with a null buffer.
	 */
	public static String decodeExtensionSnils(byte[] encodedExtension) throws Asn1Exception
	{
		// проверяем переменные
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension = null");

		// выясняем длину СНИЛС в кодировке UTF-8
		int[] snilsLength = {0};
		int result = dll_DecodeExtensionSnils(encodedExtension, encodedExtension.length, null, snilsLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под СНИЛС в кодировке UTF-8
		byte[] snils = new byte[snilsLength[0]];
		result = dll_DecodeExtensionSnils(encodedExtension, encodedExtension.length, snils, snilsLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// преобразуем в Java кодировку
		return new String(snils, Charset.forName("UTF-8"));
	}

	/**
	 * The SNILS value is sent as UTF-8 bytes. A null string throws NullPointerException at
	 * getBytes.
	 */
	public static byte[] encodeExtensionSnils(String snils) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// преобразуем СНИЛС в кодировку UTF-8
		byte[] snilsBytes = snils.getBytes(Charset.forName("UTF-8"));
		int result = dll_EncodeExtensionSnils(snilsBytes, snilsBytes.length, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionSnils(snilsBytes, snilsBytes.length, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

	/**
	 * The CRL number is returned as the library's raw bytes, with no conversion to a number or
	 * text.
	 */
	public static byte[] decodeExtensionCrlNumber(byte[] encodedExtension) throws Asn1Exception
	{
		// проверяем переменные
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension = null");

		// выясняем длину номера CRL
		int[] crlNumberLength = {0};
		int result = dll_DecodeExtensionCrlNumber(encodedExtension, encodedExtension.length, null, crlNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под номер CRL
		byte[] crlNumber = new byte[crlNumberLength[0]];
		result = dll_DecodeExtensionCrlNumber(encodedExtension, encodedExtension.length, crlNumber, crlNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return crlNumber;
	}

	/**
	 * A null crlNumber throws NullPointerException at .length, before any native call.
	 */
	public static byte[] encodeExtensionCrlNumber(byte[] crlNumber) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// кодируем номер CRL
		int result = dll_EncodeExtensionCrlNumber(crlNumber, crlNumber.length, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionCrlNumber(crlNumber, crlNumber.length, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

    /**
     * Decode CertificatePolicies extension.
     *
     * @param encodedExtension CertificatePolicies extension to decode.
     * @return CertificatePolicies value.
     * @throws Asn1Exception Exception.
     */
    public static long decodeExtensionCertificatePolicies(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // Like ExtendedKeyUsage, decoding yields a native handle as a long rather than bytes.
        long[] certPolicies = new long[]{0};
        int error = Asn1pars.dll_DecodeExtensionCertificatePolicies(
                encodedExtension,
                encodedExtension.length,
                certPolicies);
        if (error != 0)
            throw new Asn1Exception(error);

        return certPolicies[0];
    }

	/**
	 * Закодировать расширение сертификата, содержащее набор политик (классов средств ЭП).
	 * (extensionID = id_cert_extensions_certificatePolicy)
	 * @param certPolicies
	 * @return
	 * @throws Asn1Exception
	 */
	public static byte[] encodeExtensionCertificatePolicies(long certPolicies) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies");
		}
		int[] encodedExtensionLength = new int[1];
		encodedExtensionLength[0] = 0;
		// First pass with a null buffer: only the required length is written into
		// encodedExtensionLength[0]. The second pass fills a buffer of exactly that size, so no
		// trimming is needed afterwards.
		int ret = dll_EncodeExtensionCertificatePolicies(certPolicies, null, encodedExtensionLength);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		ret = dll_EncodeExtensionCertificatePolicies(certPolicies, encodedExtension, encodedExtensionLength);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		return encodedExtension;
	}

	/**
	 * Инициализировать перечисление классов средств ЭП в ЭК.
	 * @return
	 * @throws Asn1Exception
	 */
	public static long createExtensionCertificatePolicies() throws Asn1Exception {
		// The returned handle belongs to the caller and must be released with
		// freeExtensionCertificatePolicies. The other policy methods take it as certPolicies.
		long[] certPolicies = new long[1];
		certPolicies[0] = 0;
		int ret = dll_CreateExtensionCertificatePolicies(certPolicies);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		return certPolicies[0];
	}

	/**
	 * Освободить память для массива классов средств ЭП в ЭК.
	 * @param certPolicies
	 */
	public static void freeExtensionCertificatePolicies(long certPolicies) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies");
		}
		// After a successful call the handle must not be passed to any method here again.
		int ret = dll_FreeExtensionCertificatePolicies(certPolicies);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
	}

	/**
	 * Получить количество классов средств ЭП в ЭК.
	 * @param certPolicies
	 * @return
	 */
	public static int getExtensionPolicyInformationCount(long certPolicies) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies = null");
		}
		int[] certPoliciesCount = new int[1];
		certPoliciesCount[0] = 0;
		int ret = dll_GetExtensionPolicyInformationCount(certPolicies, certPoliciesCount);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		return certPoliciesCount[0];
	}

	/**
	 * Получить OID класса средств ЭП в ЭК.
	 * @param certPolicies
	 * @param policyInformationIndex
	 * @return
	 */
	public static byte[] getExtensionPolicyInformation(long certPolicies, int policyInformationIndex) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies = null");
		}
		int[] policyIdentifierLength = new int[1];
		policyIdentifierLength[0] = 0;
		// Same two-pass sizing as for encoding: a null buffer first to learn the OID length, then
		// a buffer of that size.
		int ret = dll_GetExtensionPolicyInformation(certPolicies, policyInformationIndex, null, policyIdentifierLength);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		byte[] policyIdentifier = new byte[policyIdentifierLength[0]];
		ret = dll_GetExtensionPolicyInformation(certPolicies, policyInformationIndex, policyIdentifier, policyIdentifierLength);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		return policyIdentifier;
	}

	/**
	 * Получить количество дополнительных данных о классе средства ЭП.
	 * @param certPolicies
	 * @param policyInformationIndex
	 * @return
	 */
	public static int getExtensionPolicyQualifiersCount(long certPolicies, int policyInformationIndex) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies = null");
		}
		int[] policyQualifiersCount = new int[1];
		policyQualifiersCount[0] = 0;
		int ret = dll_GetExtensionPolicyQualifiersCount(certPolicies, policyInformationIndex, policyQualifiersCount);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		return policyQualifiersCount[0];
	}

	/**
	 * Получить дополнительные данные о классе средства ЭП в ЭК.
	 * @param certPolicies
	 * @param policyInformationIndex
	 * @param policyQualifierIndex
	 * @return
	 * @throws Asn1Exception
	 */
	public static ExtensionPolicyQualifierInfo getExtensionPolicyQualifier(
			long certPolicies, 
			int policyInformationIndex,
			int policyQualifierIndex
		) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies");
		}
		
		int[] policyQualifierIdLength = new int[1];
		policyQualifierIdLength[0] = 0;
		int[] qualifierLength = new int[1];
		qualifierLength[0] = 0;
		
		// A single sizing call reports both lengths at once. Both buffers are then allocated
		// before the filling call, which must receive the same indices.
		int ret = dll_GetExtensionPolicyQualifier(
				certPolicies, 
				policyInformationIndex,
				policyQualifierIndex,
				null, policyQualifierIdLength,
				null, qualifierLength);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		
		byte[] policyQualifierID = new byte[policyQualifierIdLength[0]];
		byte[] qualifier = new byte[qualifierLength[0]];
		ret = dll_GetExtensionPolicyQualifier(
				certPolicies, 
				policyInformationIndex,
				policyQualifierIndex,
				policyQualifierID, policyQualifierIdLength,
	            qualifier, qualifierLength);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		return new ExtensionPolicyQualifierInfo(policyQualifierID, qualifier);
	}

	/**
	 * Добавить класс средства ЭП в ЭК.
	 * @param certPolicies
	 * @param policyIdentifier
	 * @return
	 * @throws Asn1Exception
	 */
	public static int addExtensionPolicyInformation(long certPolicies, byte[] policyIdentifier) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies");
		}
		if (policyIdentifier == null) {
			throw new IllegalArgumentException("policyIdentifier");
		}
		int[] policyInformationIndex = new int[1];
		policyInformationIndex[0] = 0;
		// The index of the new entry is written back. This is the policyInformationIndex that the
		// qualifier methods expect.
		int ret = dll_AddExtensionPolicyInformation(certPolicies, policyIdentifier, policyInformationIndex);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
		return policyInformationIndex[0];
	}

	/**
	 * Добавить дополнительную информацию в класс средства ЭП.
	 * @param certPolicies
	 * @param policyInformationIndex
	 * @param policyQualifierID
	 * @param qualifier
	 * @throws Asn1Exception
	 */
	public static void addExtensionPolicyQualifier(
			long certPolicies, 
			int  policyInformationIndex,
			byte[] policyQualifierID,
			byte[] qualifier
		) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies");
		}
		if (policyQualifierID == null) {
			throw new IllegalArgumentException("policyQualifierID");
		}
		// The qualifier is optional and goes through with length 0 when null, while
		// policyQualifierID is required.
		int qualifierLength = (qualifier == null) ? 0 : qualifier.length;
		int ret = dll_AddExtensionPolicyQualifier(
				certPolicies, 
				policyInformationIndex,
				policyQualifierID,
				qualifier, 
				qualifierLength);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
	}

	/**
	 * Удалить класс средств ЭП в ЭК.
	 * @param certPolicies
	 * @param policyInformationIndex
	 * @throws Asn1Exception
	 */
	public static void removeExtensionPolicyInformation(long certPolicies, int policyInformationIndex) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies");
		}
		int ret = dll_RemoveExtensionPolicyInformation(certPolicies, policyInformationIndex);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
	}

	/**
	 * Удалить дополнительную информацию о классе средств ЭП.
	 * @param certPolicies
	 * @param policyInformationIndex
	 * @param policyQualifierIndex
	 * @throws Asn1Exception
	 */
	public static void removeExtensionPolicyQualifier(
			long certPolicies, 
			int  policyInformationIndex,
			int  policyQualifierIndex
		) throws Asn1Exception {
		if (certPolicies == 0) {
			throw new IllegalArgumentException("certPolicies");
		}
		int ret = dll_RemoveExtensionPolicyQualifier(certPolicies, policyInformationIndex, policyQualifierIndex);
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}
	}

	/**
	 * Декодировать расширение сертификата, содержащее сведения подписчика.
	 * (extensionID = id_cert_extensions_subjectSignTool)
	 * @param encodedExtension
	 * @return
	 */
	public static String decodeExtensionSubjectSignTool(byte[]encodedExtension) throws Asn1Exception {
		if ((encodedExtension == null)){
			throw new IllegalArgumentException("encodedExtension");
		}
		int[] subjectSignToolLength = new int[1];
		// Initial guess of 100 bytes. If the native side answers ERR_MORE_DATA, it has written the
		// required size into the length slot, so the buffer is reallocated and the call repeated
		// once. A second ERR_MORE_DATA falls through to the ERR_OK check and is thrown as
		// Asn1Exception.
		subjectSignToolLength[0] = 100;
		byte[] subjectSignTool = new byte[subjectSignToolLength[0]];

		int ret = dll_DecodeExtensionSubjectSignTool(
				encodedExtension, encodedExtension.length,
				subjectSignTool, subjectSignToolLength
			);
		if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
			subjectSignTool = new byte[subjectSignToolLength[0]];
			ret = dll_DecodeExtensionSubjectSignTool(
					encodedExtension, encodedExtension.length,
					subjectSignTool, subjectSignToolLength
				);
		}

		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}

		// Only the first subjectSignToolLength[0] bytes are valid. The buffer can be longer than
		// the decoded text.
		return new String(subjectSignTool,0,subjectSignToolLength[0], Charset.forName("UTF-8"));
	}

	/**
	 * Кодировать расширение сертификата, содержащее сведения подписчика.
	 * (extensionID = id_cert_extensions_subjectSignTool)
	 * @param subjectSignTool
	 * @return
	 */
	public static byte[] encodeExtensionSubjectSignTool (String subjectSignTool) throws Asn1Exception {
		if ((subjectSignTool == null)){
			throw new IllegalArgumentException("subjectSignTool");
		}
		int[] encodedExtensionLength = new int[1];
		// The starting size is taken from the character count, not the UTF-8 byte count: 10
		// characters give 10*2+4 = 24 bytes. Text whose UTF-8 form is longer than that relies on
		// the ERR_MORE_DATA retry.
		encodedExtensionLength[0] = subjectSignTool.length() * 2 + 4;

		byte[] encodedExtension = new byte[encodedExtensionLength[0]];

		byte[] subjectSignToolBytes = subjectSignTool.getBytes(Charset.forName("UTF-8"));
		int ret = dll_EncodeExtensionSubjectSignTool(
				subjectSignToolBytes, subjectSignToolBytes.length,
				encodedExtension, encodedExtensionLength
			);
		if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			ret = dll_EncodeExtensionSubjectSignTool(
					subjectSignToolBytes, subjectSignToolBytes.length,
					encodedExtension, encodedExtensionLength
				);
		}
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}

		// The encoder reports the length it actually used, which can be below the allocated size.
		// The copy drops the unused tail.
		byte[] retArray = new byte[encodedExtensionLength[0]];
		System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
		return retArray;
	}

	/**
	 * Декодировать расширение сертификата, содержащее сведения УЦ.
	 * (extensionID = id_cert_extensions_issuerSignTool)
	 * @param encodedExtension
	 * @return
	 */
	public static IssuerSignToolInfo decodeExtensionIssuerSignTool(byte[]encodedExtension) throws Asn1Exception {
		if ((encodedExtension == null)){
			throw new IllegalArgumentException("encodedExtension");
		}

		int[] signToolLength = new int[1];
		// All four output buffers start at 100 bytes. On ERR_MORE_DATA all four are reallocated
		// from their reported lengths, even those that already fit, and the call is repeated once.
		signToolLength[0] = 100;
		byte[] signToolBytes = new byte[signToolLength[0]];

		int[] caToolLength = new int[1];
		caToolLength[0] = 100;
		byte[] caToolBytes = new byte[caToolLength[0]];

		int[] signToolCertLength = new int[1];
		signToolCertLength[0] = 100;
		byte[] signToolCertBytes = new byte[signToolCertLength[0]];

		int[] caToolCertLength = new int[1];
		caToolCertLength[0] = 100;
		byte[] caToolCertBytes = new byte[caToolCertLength[0]];

		int ret = dll_DecodeExtensionIssuerSignTool(
				encodedExtension, encodedExtension.length,
				signToolBytes, signToolLength,
				caToolBytes, caToolLength,
				signToolCertBytes, signToolCertLength,
				caToolCertBytes, caToolCertLength
			);
		if (ret == Asn1ParserError.ERR_MORE_DATA.value()){
			signToolBytes = new byte[signToolLength[0]];
			caToolBytes = new byte[caToolLength[0]];
			signToolCertBytes = new byte[signToolCertLength[0]];
			caToolCertBytes = new byte[caToolCertLength[0]];

			ret = dll_DecodeExtensionIssuerSignTool(
					encodedExtension, encodedExtension.length,
					signToolBytes, signToolLength,
					caToolBytes, caToolLength,
					signToolCertBytes, signToolCertLength,
					caToolCertBytes, caToolCertLength
				);
		}
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception(ret);
		}

		return new IssuerSignToolInfo(
				new String(signToolBytes, 0, signToolLength[0], Charset.forName("UTF-8")),
				new String(caToolBytes, 0, caToolLength[0], Charset.forName("UTF-8")),
				new String(signToolCertBytes, 0, signToolCertLength[0], Charset.forName("UTF-8")),
				new String(caToolCertBytes, 0, caToolCertLength[0], Charset.forName("UTF-8"))
			);
	}

	/**
	 * Кодировать расширение сертификата, содержащее сведения УЦ.
	 * (extensionID = id_cert_extensions_issuerSignTool)
	 * @param issuerSignToolInfo
	 * @return
	 */
	public static byte[] encodeExtensionIssuerSignTool (IssuerSignToolInfo issuerSignToolInfo) throws Asn1Exception {
		if ((issuerSignToolInfo == null)){
			throw new IllegalArgumentException("issuerSignToolInfo");
		}

		// All four getters must return non-null strings; otherwise getBytes throws
		// NullPointerException before any native call.
		byte[] signToolBytes = issuerSignToolInfo.getSignTool().getBytes(Charset.forName("UTF-8"));
		byte[] caToolBytes = issuerSignToolInfo.getCaTool().getBytes(Charset.forName("UTF-8"));
		byte[] signToolCertBytes = issuerSignToolInfo.getSignToolCert().getBytes(Charset.forName("UTF-8"));
		byte[] caToolCertBytes = issuerSignToolInfo.getCaToolCert().getBytes(Charset.forName("UTF-8"));

		int[] encodedExtensionLength = new int[1];
		// The starting size is the four UTF-8 lengths plus 20 bytes, for example 10+10+10+10+20 =
		// 60. Anything larger goes through the retry.
		encodedExtensionLength[0] = signToolBytes.length + caToolBytes.length + signToolCertBytes.length + caToolCertBytes.length + 20;

		byte[] encodedExtension = new byte[encodedExtensionLength[0]];

		int ret = dll_EncodeExtensionIssuerSignTool(
				signToolBytes, signToolBytes.length,
				caToolBytes, caToolBytes.length,
				signToolCertBytes, signToolCertBytes.length,
				caToolCertBytes, caToolCertBytes.length,
				encodedExtension, encodedExtensionLength
			);
		if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			ret = dll_EncodeExtensionIssuerSignTool(
					signToolBytes, signToolBytes.length,
					caToolBytes, caToolBytes.length,
					signToolCertBytes, signToolCertBytes.length,
					caToolCertBytes, caToolCertBytes.length,
					encodedExtension, encodedExtensionLength
				);
		}
		if (ret != Asn1ParserError.ERR_OK.value()) {
			throw new Asn1Exception (ret);
		}

		byte[] retArray = new byte[encodedExtensionLength[0]];
		System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
		return retArray;
	}

	/**
	 * Декодировать документ, удостоверяющий личность пользователя.
	 * @param encodedValue
	 * @return
	 */
	public static IdentityDocInfo decodeIdentityDoc(byte[]encodedValue) throws Asn1Exception {
		if ((encodedValue == null)){
			throw new IllegalArgumentException("encodedValue");
		}
		int[] docType = new int[1];
		docType[0] = 0x1e;

		int[] docSeriesBufLength = new int[1];
		// Initial guesses are 30 bytes for series, number and department code and 200 bytes for
		// issuer. Larger fields are handled by the ERR_MORE_DATA retry.
		docSeriesBufLength[0] = 0x1e;
		byte[] docSeriesBuf = new byte[docSeriesBufLength[0]];

		int[] docNumberBufLength = new int[1];
		docNumberBufLength[0] = 0x1e;
		byte[]docNumberBuf = new byte[docNumberBufLength[0]];

		int[] docIssuerBufLength = new int[1];
		docIssuerBufLength[0] = 0xc8;
		byte[] docIssuerBuf = new byte[docIssuerBufLength[0]];

		// Two native time objects that the decoder fills in. The finally block frees them on every
		// exit path, including when the decoder or the date conversion throws.
		long startTime = createLibraryTime();
		long endTime = createLibraryTime();

		int[] docDepartmentCodeLength = new int[1];
		docDepartmentCodeLength[0] = 0x1e;
		byte[]docDepartmentCodeBuf = new byte[docDepartmentCodeLength[0]];

		try {
			int ret = dll_DecodeDocInfo(
					encodedValue, encodedValue.length,
					docType,
					docSeriesBuf, docSeriesBufLength,
					docNumberBuf, docNumberBufLength,
					docIssuerBuf, docIssuerBufLength,
					startTime, endTime,
					docDepartmentCodeBuf, docDepartmentCodeLength
				);
			if (ret == Asn1ParserError.ERR_MORE_DATA.value()){
				docSeriesBuf = new byte[docSeriesBufLength[0]];
				docNumberBuf = new byte[docNumberBufLength[0]];
				docIssuerBuf = new byte[docIssuerBufLength[0]];
				docDepartmentCodeBuf = new byte[docDepartmentCodeLength[0]];
				ret = dll_DecodeDocInfo(
						encodedValue, encodedValue.length,
						docType,
						docSeriesBuf, docSeriesBufLength,
						docNumberBuf, docNumberBufLength,
						docIssuerBuf, docIssuerBufLength,
						startTime, endTime,
						docDepartmentCodeBuf, docDepartmentCodeLength
					);
			}

			if (ret != Asn1ParserError.ERR_OK.value()) {
				throw new Asn1Exception(ret);
			}
			
			Calendar cldrStartDate = null;
			// A date missing from the encoding leaves its time object empty. In that case it is
			// returned as a null Calendar rather than read.
			if (!isNull(startTime)) {
				cldrStartDate = getLibraryTime(startTime);
			}
			
			Calendar cldrLastDate = null;
			if (!isNull(endTime)) {
				cldrLastDate = getLibraryTime(endTime);				
			}
			// Text fields are decoded as UTF-8, and only up to the length each field reported.
			return new IdentityDocInfo(
					DocType.lookup(docType[0]),
					new String(docSeriesBuf,0, docSeriesBufLength[0],Charset.forName("UTF-8")),
					new String(docNumberBuf,0, docNumberBufLength[0],Charset.forName("UTF-8")),
					new String(docIssuerBuf,0, docIssuerBufLength[0],Charset.forName("UTF-8")),
					cldrStartDate,
					cldrLastDate,
					new String(docDepartmentCodeBuf,0,docDepartmentCodeLength[0],Charset.forName("UTF-8"))
				);
		} finally {
			freeLibraryTime(startTime);
			freeLibraryTime(endTime);
		}
	}

	public static byte[] encodeIdentityDoc(IdentityDocInfo identityDocInfo) throws Asn1Exception {
		if (identityDocInfo == null || identityDocInfo.getDocType() == null ) {
			throw new IllegalArgumentException("identityDocInfo | docType");
		}

		// A missing date is passed to the encoder as handle 0, and freeLibraryTime is then reached
		// with 0 as well.
		long startTime = 0;
		if (identityDocInfo.getStartDate() != null) {
			startTime = setLibraryTime(identityDocInfo.getStartDate());
		}
		long endTime = 0;
		if (identityDocInfo.getLastDate() != null){
			endTime = setLibraryTime(identityDocInfo.getLastDate());
		}
		try {
			int docSeriesBytesLength = 0;
			byte[] docSeriesBytes = null;

			// Null and empty strings are treated alike. Both reach the native side as a null array
			// with length 0.
			if (identityDocInfo.getDocSeries() != null && identityDocInfo.getDocSeries().length() != 0) {
				docSeriesBytes = identityDocInfo.getDocSeries().getBytes(Charset.forName("UTF-8"));
				docSeriesBytesLength = docSeriesBytes.length;
			}

			int docNumberBytesLength = 0;
			byte[] docNumberBytes = null;
			if (identityDocInfo.getDocNumber() != null && identityDocInfo.getDocNumber().length() != 0){
				docNumberBytes = identityDocInfo.getDocNumber().getBytes(Charset.forName("UTF-8"));
				docNumberBytesLength = docNumberBytes.length;
			}

			int docIssuerByteLength = 0;
			byte[] docIssuerByte = null;
			if (identityDocInfo.getIssuer() != null && identityDocInfo.getIssuer().length() != 0) {
				docIssuerByte = identityDocInfo.getIssuer().getBytes(Charset.forName("UTF-8"));
				docIssuerByteLength = docIssuerByte.length;
			}

			int docDepartmentCodeLength = 0;
			byte[] docDepartmentCode = null;
			if (identityDocInfo.getDepartmentCode() != null && identityDocInfo.getDepartmentCode().length() != 0) {
				docDepartmentCode = identityDocInfo.getDepartmentCode().getBytes(Charset.forName("UTF-8"));
				docDepartmentCodeLength = docDepartmentCode.length;
			}

			int[] encodedValueLength = new int[1];
			// The starting size counts only series and number plus 100 bytes, so a 4-byte series
			// and a 6-byte number give 110. Issuer and department code are not counted, so long
			// values depend on the ERR_MORE_DATA retry.
			encodedValueLength[0] = docSeriesBytesLength + docNumberBytesLength + 100;
			byte[] encodedValue = new byte[encodedValueLength[0]];

			int ret = dll_EncodeDocInfo(
					identityDocInfo.getDocType().value(),
					docSeriesBytes, docSeriesBytesLength,
					docNumberBytes, docNumberBytesLength,
					docIssuerByte, docIssuerByteLength,
					startTime, endTime,
					docDepartmentCode, docDepartmentCodeLength,
					encodedValue, encodedValueLength
				);
			if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
				encodedValue = new byte[encodedValueLength[0]];
				ret = dll_EncodeDocInfo(
						identityDocInfo.getDocType().value(),
						docSeriesBytes, docSeriesBytesLength,
						docNumberBytes, docNumberBytesLength,
						docIssuerByte, docIssuerByteLength,
						startTime, endTime,
						docDepartmentCode, docDepartmentCodeLength,
						encodedValue, encodedValueLength
					);
			}
			if (ret != Asn1ParserError.ERR_OK.value()) {
				throw new Asn1Exception(ret);
			}
			byte[] retArray = new byte[encodedValueLength[0]];
			System.arraycopy(encodedValue, 0, retArray, 0, encodedValueLength[0]);
			return retArray;
		} finally {
			freeLibraryTime(startTime);
			freeLibraryTime(endTime);
		}
	}

	/**
	 * Декодировать расширение сертификата, содержащее сведения о временном приостановлении
	 * действия сертификата.
	 * (extensionID = id_cert_extensions_requestBlockingDate)
	 * @param encodedExtension
	 * @return	информация, содержащаяся в расширении
	 */
	public static RequestBlockingDateInfo decodeExtensionRequestBlockingDate(byte[] encodedExtension) throws Asn1Exception {
		if ((encodedExtension == null)) {
			throw new IllegalArgumentException("encodedExtension");
		}
		// Both handles start at 0, so the finally block frees a defined value even if
		// createLibraryTime throws.
		long blockDate = 0;
		long unblockDate = 0;

		try {
			blockDate = createLibraryTime();
			unblockDate = createLibraryTime();

			int ret = dll_DecodeExtensionRequestBlockingDate(
					encodedExtension, encodedExtension.length, blockDate, unblockDate
				);
			// No buffer is involved here, so there is no ERR_MORE_DATA retry: any status other
			// than ERR_OK fails at once.
			if (ret != Asn1ParserError.ERR_OK.value()) {
				throw new Asn1Exception(ret);
			}
			Calendar cldrBlockDate = null;
			if (!isNull(blockDate)) {
				cldrBlockDate = getLibraryTime(blockDate);
			}
			Calendar cldrUnblockDate = null;
			if (!isNull(unblockDate)) {
				cldrUnblockDate = getLibraryTime(unblockDate);
			}
			return new RequestBlockingDateInfo(cldrBlockDate, cldrUnblockDate);
		} finally {
			freeLibraryTime(blockDate);
			freeLibraryTime(unblockDate);
		}
	}

	/**
	 * Кодировать расширение сертификата, содержащее сведения о временном приостановлении
	 * действия сертификата.
	 * (extensionID = id_cert_extensions_requestBlockingDate)
	 * @param rbdInfo
	 * @return	закодированное расширение сертификата
	 */
	public static byte[] encodeExtensionRequestBlockingDate (RequestBlockingDateInfo rbdInfo) throws Asn1Exception {
		int[] encodedExtensionLength = new int[1];
		// A fixed 100-byte first guess, retried once on ERR_MORE_DATA.
		encodedExtensionLength[0] = 100;
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];

		// Only dates that are set get a native time object. An absent date goes to the encoder as
		// handle 0.
		long pBlockDate = 0;
		if (rbdInfo.getBlockDate() != null) {
			pBlockDate = setLibraryTime(rbdInfo.getBlockDate());
			}
		long pUnblockDate = 0;
		if (rbdInfo.getUnblockDate() != null) {
			pUnblockDate = setLibraryTime(rbdInfo.getUnblockDate());
		}
		try {
			int ret = dll_EncodeExtensionRequestBlockingDate(
					pBlockDate, pUnblockDate,
					encodedExtension, encodedExtensionLength
				);
			if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
				encodedExtension = new byte[encodedExtensionLength[0]];
				ret = dll_EncodeExtensionRequestBlockingDate(
						pBlockDate, pUnblockDate,
						encodedExtension, encodedExtensionLength
					);
			}

			if (ret != Asn1ParserError.ERR_OK.value()) {
				throw new Asn1Exception(ret);
			}
			byte[] retArray = new byte[encodedExtensionLength[0]];
			System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
			return retArray;
		} finally {
			freeLibraryTime(pBlockDate);
			freeLibraryTime(pUnblockDate);
		}
	}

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
            time = checkTime == null ? createLibraryTime() : setLibraryTime(checkTime);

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

	/**
	 * Получить время создания списка отозванных сертификатов
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @return дата создания списка отозванных сертификатов
	 * @throws Asn1Exception при получении времени создания возникла ошибка
	 */
	public static Calendar getX509CrlThisUpdate(long crl) throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		// This starts at 0 so the finally block has a defined value to pass to freeLibraryTime
		// even when createLibraryTime itself throws.
		long time = 0;
		try {
			time = createLibraryTime();
			int result = dll_GetX509CrlThisUpdate(crl, time);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

			// The Calendar is built from the native time before the finally block frees it, so
			// this read must stay ahead of freeLibraryTime.
			return getLibraryTime(time);
		} finally {
			freeLibraryTime(time);
		}
	}

	/**
	 * Установить время создания списка отозванных сертификатов
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @param thisUpdate время создания списка отозванных сертификатов
	 * @throws Asn1Exception при установке времени создания возникла ошибка
	 */
	public static void setX509CrlThisUpdate(long crl, Calendar thisUpdate) 
			throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		// This is allocated outside the try. If setLibraryTime throws there is nothing to free,
		// and once it returns the finally block releases the time whether the native call succeeds
		// or fails.
		long time = setLibraryTime(thisUpdate);		
		try {
			int result = dll_SetX509CrlThisUpdate(crl, time);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

		} finally {
			freeLibraryTime(time);
		}
	}

	/**
	 * Получить время создания очередного списка отозванных сертификатов
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @return время создания очередного списка отозванных сертификатов.
	 *         null - значение не установлено.
	 * @throws Asn1Exception при получении времени создания очередного списка 
	 *         отозванных сертификатов возникла ошибка
	 */
	public static Calendar getX509CrlNextUpdate(long crl) throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		long time = 0;
		try {
			time = createLibraryTime();
			int result = dll_GetX509CrlNextUpdate(crl, time);
			// An absent optional field is not an error. ERR_STRUCT_VALUE_NOT_SET is tested before
			// the ERR_OK check and maps to null, which matches the null-clears rule of
			// setX509CrlNextUpdate. The finally block still frees the native time on that path.
			if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value())
				return null;
			else if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

			return getLibraryTime(time);
		} finally {
			freeLibraryTime(time);
		}
	}

	/**
	 * Установить время создания очередного списка отозванных сертификатов
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @param nextUpdate время создания очередного списка отозванных сертификатов.
	 *                   null - значение очищается.
	 * @throws Asn1Exception при установке времени создания очередного списка 
	 *         отозванных сертификатов возникла ошибка
	 */
	public static void setX509CrlNextUpdate(long crl, Calendar nextUpdate) 
			throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl = null");

		// Both branches assign the status. It is checked only after the native time has been
		// freed, so a failed set still releases the time object.
		int result;
		// A null nextUpdate removes the field instead of setting it, so a later
		// getX509CrlNextUpdate returns null. No native time is allocated on the remove path.
		if (nextUpdate != null) {
			long time = setLibraryTime(nextUpdate);		
			try {
				result = dll_SetX509CrlNextUpdate(crl, time);
			} finally {
				freeLibraryTime(time);
			}
		}
		else
			result = dll_RemoveX509CrlNextUpdate(crl);

		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Получить количество отозванных сертификатов
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @return количество отозванных сертификатов
	 * @throws Asn1Exception при получении количества отозванных сертификатов 
	 *                       возникла ошибка
	 */
	public static int getX509CrlRevokedCertificateCount(long crl) 
			throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		// The native call overwrites the 0 on success. The value is read only after the status has
		// been checked.
		int[] revokedCertificateCount = { 0 };
		int result = dll_GetX509CrlRevokedCertificateCount(crl, 
				revokedCertificateCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return revokedCertificateCount[0];
	}

	/**
	 * Получить серийный номер отозванного сертификата 
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @param revokedCertificateIndex номер отозванного сертификата
	 * @return серийный номер отозванного сертификата
	 * @throws Asn1Exception при получении серийного номера возникла ошибка
	 */
	public static byte[] getX509CrlRevokedCertificateSerialNumber(long crl, 
			int revokedCertificateIndex) throws Asn1Exception {

		// This is a two-pass read. The first call passes a null buffer only to learn the length,
		// and the second fills an array of exactly that size. The returned array keeps the length
		// reported by the first call.
		int[] serialNumberLength = { 0 };
		int result = dll_GetX509CrlRevokedCertificateSerialNumber(crl, 
				revokedCertificateIndex, null, serialNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// A reported length of 0 yields an empty array, not null.
		byte[] serialNumber = new byte[serialNumberLength[0]];
		result = dll_GetX509CrlRevokedCertificateSerialNumber(crl, 
				revokedCertificateIndex, serialNumber, serialNumberLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	
		return serialNumber;
	}

	/**
	 * Получить время отвыва сертификата
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @param revokedCertificateIndex номер отозванного сертификата
	 * @return время отвыва сертификата
	 * @throws Asn1Exception при получении времени отзыва возникла ошибка
	 */
	public static Calendar getX509CrlRevokedCertificateRevokationDate(long crl, 
			int revokedCertificateIndex) throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		// This uses the same allocate, read, then free order as getX509CrlThisUpdate.
		long time = 0;
		try {
			time = createLibraryTime();
			int result = dll_GetX509CrlRevokedCertificateRevokationDate(crl, 
					revokedCertificateIndex, time);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

			return getLibraryTime(time);
		} finally {
			freeLibraryTime(time);
		}
	}

	/**
	 * Получить дополнительные атрибуты отозванного сертификата
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @param revokedCertificateIndex номер отозванного сертификата
	 * @return указатель на дополнительные атрибуты отозванного сертификата
	 * @throws Asn1Exception при получении дополнительных атрибутов отозванного
	 *         сертификата возникла ошибка
	 */
	public static long getX509CrlRevokedCertificateExtensions(long crl, 
			int revokedCertificateIndex) throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		long[] extensions = {0};
		int result = dll_GetX509CrlRevokedCertificateExtensions(crl, 
				revokedCertificateIndex, extensions);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return extensions[0];
	}

	/**
	 * Удалить отозванные сертификаты CRL.
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @throws Asn1Exception при удалении отозванных сертификатов возникла ошибка
	 */
	public static void removeX509CrlRevokedCertificates(long crl) 
			throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		int result = dll_RemoveX509CrlRevokedCertificates(crl);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Очистить список отозванных сертификатов.
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @throws Asn1Exception при очистке списка отозванных сертификатов возникла 
	 *                       ошибка
	 */
	public static void clearX509CrlRevokedCertificates(long crl) 
			throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		int result = dll_ClearX509CrlRevokedCertificates(crl);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Добавить ещё один отозванный сертификат в CRL
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @param serialNumber серийный номер отозванного сертификата
	 * @param revokationDate время отзыва сертификата
	 * @return номер отозванного сертификата в списке, начиная с нуля
	 * @throws Asn1Exception при добавлении отозванного сертификата возникла ошибка
	 */
	public static int addX509CrlRevokedCertificate(long crl, 
			byte[] serialNumber, Calendar revokationDate) throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");
		// The arguments are validated before setLibraryTime, so a rejected call never allocates
		// native time.
		if (serialNumber == null)
			throw new IllegalArgumentException("serialNumber");

		int[] revokedCertificateIndex = { 0 };
		long revokationDateData = setLibraryTime(revokationDate);		
		try {
			// The length is taken from the array, so the whole serialNumber is added. The position
			// of the new entry is written into revokedCertificateIndex.
			int result = dll_AddX509CrlRevokedCertificate(crl, 
					serialNumber, serialNumber.length, revokationDateData, 
					revokedCertificateIndex);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
		} finally {
			// The time is freed on both success and failure, before the index is returned.
			freeLibraryTime(revokationDateData);
		}

		return revokedCertificateIndex[0];
	}

	/**
	 * Получить указатель на дополнительные атрибуты списка отозванных 
	 * сертификатов
	 * 
	 * @param crl указатель на список отозванных сертификатов
	 * @return указатель на дополнительные атрибуты списка отозванных сертификатов
	 * @throws Asn1Exception при получении дополнительных атрибутов списка 
	 *                       отозванных сертификатов возникла ошибка
	 */
	public static long getX509CrlExtensions(long crl) throws Asn1Exception {
		if (crl == 0)
			throw new IllegalArgumentException("crl");

		long[] extensions = {0};
		int result = dll_GetX509CrlExtensions(crl, extensions);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return extensions[0];
	}

	/**
	 * Создать защищённое сообщение в формате CMS
	 * 
	 * @return указатель на защищённое сообщение в формате CMS
	 * @throws Asn1Exception при создании защищённого сообщения возникла ошибка
	 */
	public static long createCmsEnvelopedData() throws Asn1Exception {
	    // The returned handle is the one freeCmsEnvelopedData releases.
	    long[] envelopedData = { 0 };
	    int result = dll_CreateCmsEnvelopedData(envelopedData);
	    if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

	    return envelopedData[0];
	}

    /**
     * Освободить выделенную память для структуры, содержащей данные разобранного защищенного сообщения.
     *
     * @param envelopedData Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @throws IllegalArgumentException Если envelopedData равен 0.
     */
    public static void freeCmsEnvelopedData(long envelopedData) {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        // The native free returns no status, so nothing is reported. After this call the handle
        // must not be passed to any other method here.
        dll_FreeCmsEnvelopedData(envelopedData);
    }

	/**
	 * Декодировать защищённое сообщение в формате CMS
	 * 
	 * @param buffer буфер в кодировке DER для декодирования
	 * @return указатель на защищённое сообщение в формате CMS
	 * @throws Asn1Exception при декодировании защищённого сообщения возникла ошибка
	 */
	public static long decodeCmsEnvelopedData(byte[] buffer) 
			throws Asn1Exception {
		if (buffer == null)
			throw new IllegalArgumentException("buffer");

	    long[] envelopedData = { 0 };
	    // The whole buffer is handed to the decoder, and its length is taken from the array.
	    int result = dll_DecodeCmsEnvelopedData(buffer, buffer.length, 
	    		envelopedData);
	    if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

	    return envelopedData[0];
	}

	/**
	 * Закодировать защищённое сообщение в формате CMS
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @return данные защищённого сообщения в формате DER
	 * @throws Asn1Exception при кодировании защищённого сообщения возникла ошибка
	 */
	public static byte[] encodeCmsEnvelopedData(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

        // 3000 is only a first guess at the encoded size. The length array is in/out: it holds the
        // capacity on entry and the size needed or written on return.
        int[] bufferLength = { 3000 };
        byte[] buffer = new byte[bufferLength[0]];

        int result = dll_EncodeCmsEnvelopedData(envelopedData, buffer, 
        		bufferLength);
        // ERR_MORE_DATA means the first buffer was too small and bufferLength now holds the
        // required size, so the call is repeated once at that size. Any other status, including a
        // second ERR_MORE_DATA, falls through to the ERR_OK check and throws.
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
	        buffer = new byte[bufferLength[0]];
	        result = dll_EncodeCmsEnvelopedData(envelopedData, buffer, 
	        		bufferLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// The result is trimmed to the bytes actually written. For example, 1234 bytes encoded
		// into the 3000-byte buffer give a 1234-byte array.
		byte[] retArray = new byte[bufferLength[0]];
		System.arraycopy(buffer, 0, retArray, 0, bufferLength[0]);
	
		return retArray;
	}

	/**
	 * Получить версию защищённого сообщения в формате CMS
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @return номер версии защищённого сообщения в формате CMS
	 * @throws Asn1Exception при получении версии защищённого сообщения в формате
	 *                       CMS возникла ошибка
	 */
	public static int getCmsEnvelopedDataVersion(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int[] version = { 0 };
		int result = dll_GetCmsEnvelopedDataVersion(envelopedData, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return version[0];
	}

	/**
	 * Установить версию защищённого сообщения в формате CMS
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @param version версия защищённого сообщения в формате CMS
	 * @throws Asn1Exception при установке версии защищённого сообщения в формате
	 *                       CMS возникла ошибка
	 */
	public static void setCmsEnvelopedDataVersion(long envelopedData, 
			int version) throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int result = dll_SetCmsEnvelopedDataVersion(envelopedData, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Получить количество сертификатов
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @return количество сертификатов
	 * @throws Asn1Exception при получении количества сертификатов возникла ошибка
	 */
	public static int getCmsEnvelopedDataCertificatesCount(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int[] certificatesCount = { 0 };
		int result = dll_GetCmsEnvelopedDataCertificatesCount(envelopedData, 
				certificatesCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return certificatesCount[0];
	}

	/**
	 * Получить сертификат
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @param certificateIndex номер сертификата, начиная с нуля
	 * @return информация о сертификате
	 * @throws Asn1Exception при получении сертификата возникла ошибка
	 */
	public static CmsCertificateInfo getCmsEnvelopedDataEncodedCertificate(
			long envelopedData, int certificateIndex) throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		// This follows the same grow-once pattern as encodeCmsEnvelopedData with a 2000-byte first
		// guess. The native call fills in certificateType together with the bytes.
		int[] encodedCertificateLength = { 2000 };
		byte[] encodedCertificate = new byte[encodedCertificateLength[0]];
		int[] certificateType = { 0 };
        
        int result = dll_GetCmsEnvelopedDataEncodedCertificate(envelopedData, 
        		certificateIndex, certificateType, encodedCertificate, 
        		encodedCertificateLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
	        encodedCertificate = new byte[encodedCertificateLength[0]];
	        result = dll_GetCmsEnvelopedDataEncodedCertificate(envelopedData, 
	        		certificateIndex, certificateType, encodedCertificate, 
	        		encodedCertificateLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[encodedCertificateLength[0]];
		System.arraycopy(encodedCertificate, 0, retArray, 0, 
				encodedCertificateLength[0]);
	
		// The numeric type code is mapped through CertificateType.lookup. The bytes passed on are
		// the trimmed copy, not the working buffer.
		return new CmsCertificateInfo(
				CertificateType.lookup(certificateType[0]), retArray);
	}

	/**
	 * Добавить сертификат
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @param certificateType тип сертификата
	 * @param encodedCertificate сертификат в кодировке DER
	 * @throws Asn1Exception при добавлении сертификата возникла ошибка
	 */
	public static void addCmsEnvelopedDataEncodedCertificate(
			long envelopedData, CertificateType certificateType, 
			byte[] encodedCertificate) throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");
		if (encodedCertificate == null)
			throw new IllegalArgumentException("encodedCertificate");

		// certificateType is not checked for null, so a null value fails in value() with
		// NullPointerException before the native call is reached.
		int result = dll_AddCmsEnvelopedDataEncodedCertificate(envelopedData, 
				certificateType.value(), encodedCertificate, 
				encodedCertificate.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Удалить сертификаты
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @throws Asn1Exception при удалении сертификатов возникла ошибка
	 */
	public static void removeCmsEnvelopedDataCertificates(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int result = dll_RemoveCmsEnvelopedDataCertificates(envelopedData);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Получить количество списков отозванных сертификатов
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @return количество списков отозванных сертификатов
	 * @throws Asn1Exception при получении количества списков отозванных 
	 *                       сертификатов возникла ошибка
	 */
	public static int getCmsEnvelopedDataCrlsCount(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int[] crlsCount = { 0 };
		int result = dll_GetCmsEnvelopedDataCrlsCount(envelopedData, crlsCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return crlsCount[0];
	}

	/**
	 * Получить список отозванных сертификатов
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @param crlIndex номер списка отозванных сертификатов, начиная с нуля
	 * @return информация о списке отозванных сертификатов
	 * @throws Asn1Exception при получении списка отозванных сертификатов 
	 *                       возникла ошибка
	 */
	public static CmsCrlInfo getCmsEnvelopedDataEncodedCrl(long envelopedData, 
			int crlIndex) throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int[] crlType = { 0 };
		// This uses the same grow-once pattern with a 2000-byte first guess. crlType is an out
		// parameter filled in alongside the bytes.
		int[] encodedCrlLength = { 2000 };
		byte[] encodedCrl = new byte[encodedCrlLength[0]];
        
        int result = dll_GetCmsEnvelopedDataEncodedCrl(envelopedData, crlIndex, 
        		crlType, encodedCrl, encodedCrlLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
	        encodedCrl = new byte[encodedCrlLength[0]];
	        result = dll_GetCmsEnvelopedDataEncodedCrl(envelopedData, crlIndex, 
	        		crlType, encodedCrl, encodedCrlLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[encodedCrlLength[0]];
		System.arraycopy(encodedCrl, 0, retArray, 0, encodedCrlLength[0]);
	
		// The numeric CRL type is mapped through CrlType.lookup, and the bytes are the trimmed
		// copy.
		return new CmsCrlInfo(CrlType.lookup(crlType[0]), retArray);
	}

	/**
	 * Добавить список отозванных сертификатов
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @param crlType тип списка отозванных сертификатов
	 * @param encodedCrl список отозванных сертификатов в кодировке DER
	 * @throws Asn1Exception при добавлении списка отозванных сертификатов 
	 *                       возникла ошибка
	 */
	public static void addCmsEnvelopedDataEncodedCrl(long envelopedData, 
			CrlType crlType, byte[] encodedCrl) throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");
		if (encodedCrl == null)
			throw new IllegalArgumentException("encodedCrl");

		// As with certificates, crlType is not null-checked and would fail in value() before the
		// native call.
		int result = dll_AddCmsEnvelopedDataEncodedCrl(envelopedData, 
				crlType.value(), encodedCrl, encodedCrl.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Удалить списки отозванных сертификатов
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @throws Asn1Exception при удалении списков отозванных сертификатов возникла 
	 *                       ошибка
	 */
	public static void removeCmsEnvelopedDataCrls(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int result = dll_RemoveCmsEnvelopedDataCrls(envelopedData);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Получить количество идентификаторов получателей
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @return количество идентификаторов получателей
	 * @throws Asn1Exception при получении количества идентификаторов получателей
	 *                       возникла ошибка
	 */
	public static int getCmsEnvelopedDataRecipientInfosCount(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int[] recipientInfosCount = { 0 };
		int result = dll_GetCmsEnvelopedDataRecipientInfosCount(envelopedData, 
				recipientInfosCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return recipientInfosCount[0];
	}

    /**
     * Получить информацию о получателе по индексу.
     *
     * @param envelopedData   Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param recipientIndex: Индекс информации о получателе.
     * @return Тип информации о получателе и указатель на структуру с информацией о получателе.
     * @throws IllegalArgumentException   Если envelopedData равен 0.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static CmsRecipientInfo getCmsEnvelopedDataRecipientInfo(long envelopedData,
                                                                    int recipientIndex) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        int[] recipientInfoType = new int[]{0};
        long[] recipientInfo = new long[]{0};
        // The native argument order is handle first, then type, while CmsRecipientInfo takes them
        // the other way round. Keep the two arrays matched to their positions.
        int lastError = dll_GetCmsEnvelopedDataRecipientInfo(envelopedData, recipientIndex, recipientInfo,
                                                             recipientInfoType);
        if (lastError != 0) throw new Asn1Exception(lastError);
        // The recipient handle is passed to CmsRecipientInfo without a zero check. The type code
        // is mapped with RecipientInfoType.lookup.
        return new CmsRecipientInfo(RecipientInfoType.lookup(recipientInfoType[0]), recipientInfo[0]);
    }

    /**
     * Добавить информацию о получателе в данные сообщения.
     *
     * @param envelopedData     Указатель на структуру, содержащую данные разобранного защищенного сообщения.
     * @param recipientInfoType Тип информации о получателе.
     * @param recipientInfo     Указатель на структуру, содержащую информацию о получателе.
     * @throws IllegalArgumentException   Если envelopedData или recipientInfo равен 0 либо тип не задан.
     * @throws Asn1Exception              Если при выполнении произошла ошибка.
     */
    public static void addCmsEnvelopedDataRecipientInfo(long envelopedData, RecipientInfoType recipientInfoType,
                                                        long recipientInfo) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");
        if (recipientInfo == 0) throw new IllegalArgumentException("recipientInfo");
        // The Unknown type is rejected before reaching native code. A null type is not caught here
        // and fails later on value().
        if (recipientInfoType == RecipientInfoType.Unknown)
            throw new IllegalArgumentException("\u041d\u0435 \u0437\u0430\u0434\u0430\u043d \u0442\u0438\u043f \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u0438 \u043e \u043f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u0435.");
        int lastError = dll_AddCmsEnvelopedDataRecipientInfo(envelopedData, recipientInfoType.value(),
                                                             recipientInfo);
        if (lastError != 0) throw new Asn1Exception(lastError);
    }

	/**
	 * Удалить идентификаторы получателей
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @throws Asn1Exception при удалении списков идентификаторов получателей возникла 
	 *                       ошибка
	 */
	public static void removeCmsEnvelopedDataRecipientInfos(long envelopedData) 
			throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int result = dll_RemoveCmsEnvelopedDataRecipientInfos(envelopedData);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Создать идентификатор получателя информации, зашифрованной на ключ 
	 * обмена получателя
	 * 
	 * @return указатель на идентификатор получателя информации, зашифрованной на 
	 *         ключе обмена получателя
	 * @throws Asn1Exception при создании идентификатора получателя возникла ошибка
	 */
	public static long createKeyTrans() throws Asn1Exception {
	    // The returned handle is the one freeKeyTrans releases.
	    long[] keyTrans = { 0 };
	    int result = dll_CreateKeyTrans(keyTrans);
	    if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

	    return keyTrans[0];
	}

    /**
     * Освободить выделенную память для структуры, содержащей разобранной информации о получателе.
     *
     * @param keyTrans: Указатель на структуру, содержащую информацию о получателе.
     * @throws IllegalArgumentException Если keyTrans равен 0.
     */
    public static void freeKeyTrans(long keyTrans) {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        // As with freeCmsEnvelopedData, no status is returned. The handle is invalid after this
        // call.
        dll_FreeKeyTrans(keyTrans);
    }

	/**
	 * Преобразовать данные из кодировки DER в указатель на идентификатор 
	 * получателя информации, зашифрованной на ключе обмена получателя
	 *  
	 * @param buffer буфер с данными в кодировке DER
	 * @return указатель на идентификатор получателя информации, зашифрованной на 
	 *         ключе обмена получателя
	 * @throws Asn1Exception при попытке разобрать данные возникла ошибка
	 */
	public static long decodeKeyTrans(byte[] buffer) throws Asn1Exception {
		if (buffer == null)
			throw new IllegalArgumentException("buffer");

	    long[] keyTrans = { 0 };
	    int result = dll_DecodeKeyTrans(buffer, buffer.length, keyTrans);
	    if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

	    return keyTrans[0];
	}

	/**
	 * Закодировать идентификатор получателя информации, зашифрованной на ключе 
	 * обмена получателя
	 * 
	 * @param keyTrans указатель на идентификатор получателя информации, 
	 *        зашифрованной на ключе обмена получателя
	 * @return данные идентификатора получателя в кодировке DER
	 * @throws Asn1Exception при кодировании идентификатора получателя возникла ошибка
	 */
	public static byte[] encodeKeyTrans(long keyTrans) throws Asn1Exception {
		if (keyTrans == 0)
			throw new IllegalArgumentException("keyTrans");

        // This uses a 500-byte first guess, with the same in/out length and single retry as
        // encodeCmsEnvelopedData.
        int[] bufferLength = { 500 };
        byte[] buffer = new byte[bufferLength[0]];

        int result = dll_EncodeKeyTrans(keyTrans, buffer, bufferLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
	        buffer = new byte[bufferLength[0]];
	        result = dll_EncodeKeyTrans(keyTrans, buffer, bufferLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// The result is trimmed to the encoded size reported by the last call.
		byte[] retArray = new byte[bufferLength[0]];
		System.arraycopy(buffer, 0, retArray, 0, bufferLength[0]);
	
		return retArray;
	}

	/**
	 * Получить версию идентификатора получателя информации, зашифрованной на ключе 
	 * обмена получателя
	 * 
	 * @param keyTrans указатель на идентификатор получателя информации, 
	 *        зашифрованной на ключе обмена получателя
	 * @return номер версии идентификатора получателя информации, зашифрованной на 
	 *         ключе обмена получателя
	 * @throws Asn1Exception при получении версии идентификатора получателя 
	 *         информации, зашифрованной на ключе обмена получателя, возникла ошибка
	 */
	public static int getKeyTransVersion(long keyTrans) throws Asn1Exception {
		if (keyTrans == 0)
			throw new IllegalArgumentException("keyTrans");

		int[] version = { 0 };
		int result = dll_GetKeyTransVersion(keyTrans, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return version[0];
	}

	/**
	 * Установить версию идентификатора получателя информации, зашифрованной на ключе 
	 * обмена получателя
	 * 
	 * @param keyTrans указатель на идентификатор получателя информации, 
	 *        зашифрованной на ключе обмена получателя
	 * @param version номер версии идентификатора получателя информации, зашифрованной на 
	 *                ключе обмена получателя
	 * @throws Asn1Exception при установке версии идентификатора получателя 
	 *         информации, зашифрованной на ключе обмена получателя, возникла ошибка
	 */
	public static void setKeyTransVersion(long keyTrans, int version) 
			throws Asn1Exception {
		if (keyTrans == 0)
			throw new IllegalArgumentException("keyTrans");

		int result = dll_SetKeyTransVersion(keyTrans, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Получить идентификационные данные получателя
	 * 
	 * @param keyTrans указатель на идентификатор получателя информации, 
	 *        зашифрованной на ключе обмена получателя
	 * @return идентификационные данные получателя
	 * @throws Asn1Exception при попытке получить идентификационные данные получателя
	 *                       возникла ошибка
	 */
	public static KeyTransRecipientComboInfo getKeyTransRecipientIdentifier(
			long keyTrans) throws Asn1Exception {
		if (keyTrans == 0)
			throw new IllegalArgumentException("keyTrans");

		// issuer receives a native handle from the call and is returned unchanged. No bytes are
		// copied for it.
		long[] issuer = { 0 };
		
		// 50 and 70 are first guesses for the serial number and subject key identifier buffers.
		// Their lengths are in/out in the same way as in encodeCmsEnvelopedData.
		int[] serialNumberLength = { 50 };
		byte[] serialNumber = new byte[serialNumberLength[0]];
		
		int[] subjectKeyIdentifierLength = { 70 };
		byte[] subjectKeyIdentifier = new byte[subjectKeyIdentifierLength[0]];
        
        int result = dll_GetKeyTransRecipientIdentifier(keyTrans, 
        		issuer, serialNumber, serialNumberLength, 
        		subjectKeyIdentifier, subjectKeyIdentifierLength);
        // A single ERR_MORE_DATA reallocates both buffers from their reported lengths and repeats
        // the call once. A buffer that was already large enough is reallocated as well.
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
	        serialNumber = new byte[serialNumberLength[0]];
	        subjectKeyIdentifier = new byte[subjectKeyIdentifierLength[0]];
	        result = dll_GetKeyTransRecipientIdentifier(keyTrans, 
	        		issuer, serialNumber, serialNumberLength, 
	        		subjectKeyIdentifier, subjectKeyIdentifierLength);
        }

        if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

        // A zero length becomes null rather than an empty array. For example, a serial number
        // length of 0 and a key identifier length of 20 give null and a 20-byte array.
        byte[] serialNumberActual = null;
        if ((serialNumberLength[0] > 0)) {
        	serialNumberActual = new byte[serialNumberLength[0]];
			System.arraycopy(serialNumber, 0, serialNumberActual,
					0, serialNumberLength[0]);
        }
        
        byte[] subjectKeyIdentifierActual = null;
        if ((subjectKeyIdentifierLength[0] > 0)) {
			subjectKeyIdentifierActual = new byte[subjectKeyIdentifierLength[0]];
			System.arraycopy(subjectKeyIdentifier, 0, subjectKeyIdentifierActual,
					0, subjectKeyIdentifierLength[0]);
        }
	
		return new KeyTransRecipientComboInfo(issuer[0], serialNumberActual, 
				subjectKeyIdentifierActual);
	}

  /** wrap_SetKeyTransRecipientIdentifierIssuerAndSerialNumber */
	public static void setKeyTransRecipientIdentifierIssuerAndSerialNumber (
		long keyTrans, long issuer, byte[] serialNumber) throws Asn1Exception {

		// A zero handle is rejected before any native call, so 0 never reaches the library through
		// these wrappers.
		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		if (issuer == 0) {
			throw new IllegalArgumentException("issuer");
		}
		if (serialNumber == null) {
			throw new IllegalArgumentException("serialNumber");
		}
		
		int result;
		// The length is passed separately from the array. An empty serialNumber is still sent;
		// only null is refused.
		result = dll_SetKeyTransRecipientIdentifierIssuerAndSerialNumber(
			keyTrans, issuer, serialNumber, serialNumber.length);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}

    /**
     * The identifier must be non-null; its full length is passed along with it.
     */
    public static void setKeyTransRecipientIdentifierSubjectKeyIdentifier(long keyTrans, byte[] subjectKeyIdentifier)
            throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        if (subjectKeyIdentifier == null) throw new IllegalArgumentException("subjectKeyIdentifier");

        int result = dll_SetKeyTransRecipientIdentifierSubjectKeyIdentifier(keyTrans, subjectKeyIdentifier, subjectKeyIdentifier.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the key encryption algorithm OID and its encoded parameters in one call, growing both
     * buffers together when needed.
     */
    public static EncryptionAlgorithmInfo getKeyTransKeyEncryptionAlgorithmOidAndParameters(long keyTrans) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");

        // Each length array is in/out. On entry it holds the buffer capacity. On return it holds
        // the byte count written, or the size needed when the result is ERR_MORE_DATA. The
        // starting values 20 and 100 are only first guesses.
        int[] algorithmOidLength = new int[]{20};
        int[] encodedParametersLength = new int[]{100};

        byte[] algorithmOid = new byte[algorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        int result = dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(keyTrans, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        // On ERR_MORE_DATA the length arrays hold the sizes the dll_ call needs, so both buffers
        // are reallocated and the call is made once more. A second ERR_MORE_DATA is not retried;
        // it falls through to the check below and is thrown as Asn1Exception.
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            algorithmOid = new byte[algorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(keyTrans, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // A reported length of 0 yields a null field rather than an empty array, so callers of
        // EncryptionAlgorithmInfo must handle null OID and null parameters.
        byte[] algorithmOidActual = null;
        if (algorithmOidLength[0] > 0) {
            algorithmOidActual = new byte[algorithmOidLength[0]];
            System.arraycopy(algorithmOid, 0, algorithmOidActual, 0, algorithmOidLength[0]);
        }

        byte[] encodedParametersActual = null;
        if (encodedParametersLength[0] > 0) {
            encodedParametersActual = new byte[encodedParametersLength[0]];
            System.arraycopy(encodedParameters, 0, encodedParametersActual, 0, encodedParametersLength[0]);
        }

        return new EncryptionAlgorithmInfo(algorithmOidActual, encodedParametersActual);
    }

  /** wrap_SetKeyTransKeyEncryptionAlgorithmOidAndParameters */
	public static void setKeyTransKeyEncryptionAlgorithmOidAndParameters (
		long keyTrans, byte[] algorithmOid, byte[] encodedParameters)
		throws Asn1Exception {

		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		if (algorithmOid == null) {
			throw new IllegalArgumentException("algorithmOid");
		}
		
		int encodedParametersLength;
		// Parameters are optional. A null array is sent as null with length 0, and only the OID
		// must be present.
		if (encodedParameters == null) {
			encodedParametersLength = 0;
		}
		else {
			encodedParametersLength = encodedParameters.length;
		}
		
		int result = dll_SetKeyTransKeyEncryptionAlgorithmOidAndParameters(
			keyTrans, algorithmOid, encodedParameters, encodedParametersLength);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}

    /**
     * Returns an exact-length copy of the encrypted key, starting from a 300-byte guess.
     */
    public static byte[] getKeyTransEncryptedKey(long keyTrans) throws Asn1Exception {
        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");

        int[] encryptedKeyLength = new int[]{300};

        byte[] encryptedKey = new byte[encryptedKeyLength[0]];

        int result = dll_GetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKeyLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encryptedKey = new byte[encryptedKeyLength[0]];
            result = dll_GetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // The buffer may be larger than the data, so only the first encryptedKeyLength[0] bytes
        // are returned. For example, with a capacity of 300 and 64 bytes written, a 64-byte array
        // is returned. If 512 were needed, the retry uses a 512-byte buffer and returns 512 bytes.
        byte[] retArray = new byte[encryptedKeyLength[0]];
        System.arraycopy(encryptedKey, 0, retArray, 0, encryptedKeyLength[0]);
        return retArray;
    }

    public static void setKeyTransEncryptedKey(long keyTrans, byte[] encryptedKey)
            throws Asn1Exception {

        if (keyTrans == 0) throw new IllegalArgumentException("keyTrans");
        if (encryptedKey == null) throw new IllegalArgumentException("encryptedKey");

        int result = dll_SetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKey.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Returns an exact-length copy of the content type OID, starting from a 20-byte guess.
     */
    public static byte[] getCmsEnvelopedDataEncryptedContentTypeOid(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        int[] contentTypeOidLength = new int[]{20};

        byte[] contentTypeOid = new byte[contentTypeOidLength[0]];

        int result = dll_GetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, contentTypeOid, contentTypeOidLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            contentTypeOid = new byte[contentTypeOidLength[0]];
            result = dll_GetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, contentTypeOid, contentTypeOidLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[contentTypeOidLength[0]];
        System.arraycopy(contentTypeOid, 0, retArray, 0, contentTypeOidLength[0]);
        return retArray;
    }

  /** wrap_SetCmsEnvelopedDataEncryptedContentTypeOid */
	public static void setCmsEnvelopedDataEncryptedContentTypeOid (long envelopedData, byte[] contentTypeOid)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		if (contentTypeOid == null) {
			throw new IllegalArgumentException("contentTypeOid");
		}		
		
		int result;
		// Unlike the other setters, no length travels with the OID array; the native call receives
		// only the array.
		result = dll_SetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, contentTypeOid);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}

    /**
     * The 10000-byte first guess avoids the second call for most contents. Larger ones cost one
     * extra call.
     */
    public static byte[] getCmsEnvelopedDataEncryptedContent(long envelopedData) throws Asn1Exception {

        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        int[] contentLength = new int[] { 10000 };

        byte[] content = new byte[contentLength[0]];

        int result = dll_GetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);
        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            content = new byte[contentLength[0]];
            result = dll_GetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);
        return retArray;
    }

  /** wrap_SetCmsEnvelopedDataEncryptedContent */
	public static void setCmsEnvelopedDataEncryptedContent (long envelopedData, byte[] content)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		
		int contentLength;
		// Content is optional. Null is sent with length 0, while an empty array is sent as itself
		// with length 0.
		if (content == null) {
			contentLength = 0;
		}
		else {
			contentLength = content.length;
		}

		int result;		
		result = dll_SetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}

    /**
     * Same two-call and null-on-empty rules as the key transport algorithm getter.
     */
    public static EncryptionAlgorithmInfo getCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long envelopedData)
            throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        int[] algorithmOidLength = new int[]{20};
        int[] encodedParametersLength = new int[]{100};

        byte[] algorithmOid = new byte[algorithmOidLength[0]];
        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        int result = dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(envelopedData, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            algorithmOid = new byte[algorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(envelopedData, algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] algorithmOidActual = null;
        if (algorithmOidLength[0] > 0) {
            algorithmOidActual = new byte[algorithmOidLength[0]];
            System.arraycopy(algorithmOid, 0, algorithmOidActual, 0, algorithmOidLength[0]);
        }

        byte[] encodedParametersActual = null;
        if (encodedParametersLength[0] > 0) {
            encodedParametersActual = new byte[encodedParametersLength[0]];
            System.arraycopy(encodedParameters, 0, encodedParametersActual, 0, encodedParametersLength[0]);
        }

        return new EncryptionAlgorithmInfo(algorithmOidActual, encodedParametersActual);
    }

  /** wrap_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters */
	public static void setCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters (
		long envelopedData, byte[] algorithmOid, byte[] encodedParameters)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		if (algorithmOid == null) {
			throw new IllegalArgumentException("algorithmOid");
		}
		
		int encodedParametersLength;
		if (encodedParameters == null) {
			encodedParametersLength = 0;
		}
		else {
			encodedParametersLength = encodedParameters.length;
		}
		
		int result = dll_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
			envelopedData, algorithmOid, encodedParameters, encodedParametersLength);

		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}

    /**
     * Encodes an IV and a parameter set OID into a byte array. The result length comes from the
     * dll_ call, not from the 100-byte guess.
     */
    public static byte[] encodeGost2814789Parameters(Gost2814789Parameters parameters) throws Asn1Exception {
        if (parameters == null) throw new IllegalArgumentException("parameters");

        int[] encodedParametersLength = new int[]{100};

        byte[] encodedParameters = new byte[encodedParametersLength[0]];

        // getIV() is read twice per call and must not return null, or a NullPointerException is
        // thrown before the dll_ call.
        int result = dll_EncodeGost2814789Parameters(parameters.getIV(), parameters.getIV().length, parameters.getEncryptionParamSetOid(), encodedParameters, encodedParametersLength);
        if(result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedParameters = new byte[encodedParametersLength[0]];
            result = dll_EncodeGost2814789Parameters(parameters.getIV(), parameters.getIV().length, parameters.getEncryptionParamSetOid(), encodedParameters, encodedParametersLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encodedParametersLength[0]];
        System.arraycopy(encodedParameters, 0, retArray, 0, encodedParametersLength[0]);
        return retArray;
    }

    /**
     * Decodes encoded parameters into a new Gost2814789Parameters. The input array must be
     * non-null; its whole length is passed.
     */
    public static Gost2814789Parameters decodeGost2814789Parameters(byte[] encodedParameters) throws Asn1Exception {
        if (encodedParameters == null) throw new IllegalArgumentException("encodedParameters");

        // The first guesses are 8 bytes for the IV and 10 for the OID. Either is regrown if the
        // dll_ call asks for more.
        int[] ivLength = new int[]{8};
        int[] encryptionParamSetOidLength = new int[]{10};

        byte[] iv = new byte[ivLength[0]];
        byte[] encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];

        int result = dll_DecodeGost2814789Parameters(encodedParameters, encodedParameters.length, iv, ivLength, encryptionParamSetOid, encryptionParamSetOidLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            iv = new byte[ivLength[0]];
            encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
            result = dll_DecodeGost2814789Parameters(encodedParameters, encodedParameters.length, iv, ivLength, encryptionParamSetOid, encryptionParamSetOidLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        // Unlike the algorithm getters, zero lengths here give empty arrays, never null.
        byte[] ivActual = new byte[ivLength[0]];
        System.arraycopy(iv, 0, ivActual, 0, ivLength[0]);

        byte[] encryptionParamSetOidActual = new byte[encryptionParamSetOidLength[0]];
        System.arraycopy(encryptionParamSetOid, 0, encryptionParamSetOidActual, 0, encryptionParamSetOidLength[0]);

        return new Gost2814789Parameters(ivActual, encryptionParamSetOidActual);
    }

    /**
     * Returns a handle for the unprotected attributes of the given enveloped data.
     */
    public static long getCmsEnvelopedDataUnprotectedAttributes(long envelopedData) throws Asn1Exception {
        if (envelopedData == 0) throw new IllegalArgumentException("envelopedData");

        // The slot starts at 0, so 0 is returned if a successful call writes nothing. The value is
        // a handle, not copied data.
        long[] unprotectedAttributes = new long[1];
        unprotectedAttributes[0] = 0;

        int result = dll_GetCmsEnvelopedDataUnprotectedAttributes(envelopedData, unprotectedAttributes);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return unprotectedAttributes[0];
    }

    /**
     * Returns a new key transport handle written by the dll_ call. The slot starts at 0 and is
     * returned as is on success.
     */
    public static long createGostR3410KeyTransport() throws Asn1Exception {
        long[] keyTransport = new long[1];
        keyTransport[0] = 0;

        int result = dll_CreateGostR3410KeyTransport(keyTransport);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return keyTransport[0];
    }

  /** wrap_FreeGostR3410KeyTransport */
	public static void freeGostR3410KeyTransport(long keyTransport) {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}

		// The native result is not inspected, so this method never throws Asn1Exception. Only 0 is
		// rejected; passing the same handle twice is not detected here.
		dll_FreeGostR3410KeyTransport(keyTransport);
	}

    /**
     * Decodes the whole buffer into a new key transport and returns its handle.
     */
    public static long decodeGostR3410KeyTransport(byte[] buffer) throws Asn1Exception {
        if (buffer == null) throw new IllegalArgumentException("buffer");

        long[] keyTransport = new long[1];
        keyTransport[0] = 0;

        int result = dll_DecodeGostR3410KeyTransport(buffer, buffer.length, keyTransport);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        return keyTransport[0];
    }

    /**
     * Encodes the key transport, starting from a 300-byte guess, and returns exactly the encoded
     * bytes.
     */
    public static byte[] encodeGostR3410KeyTransport(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] bufferLength = new int[]{300};

        byte[] buffer = new byte[bufferLength[0]];

        int result = dll_EncodeGostR3410KeyTransport(keyTransport, buffer, bufferLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            buffer = new byte[bufferLength[0]];
            result = dll_EncodeGostR3410KeyTransport(keyTransport, buffer, bufferLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[bufferLength[0]];
        System.arraycopy(buffer, 0, retArray, 0, bufferLength[0]);
        return retArray;
    }

    /**
     * Starts from a 260-byte guess and follows the same retry and trim rules as the other getters.
     */
    public static byte[] getGostR3410KeyTransportEncryptedKey(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] encryptedKeyLength = new int[]{260};

        byte[] encryptedKey = new byte[encryptedKeyLength[0]];

        int result = dll_GetGostR3410KeyTransportEncryptedKey(keyTransport, encryptedKey, encryptedKeyLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encryptedKey = new byte[encryptedKeyLength[0]];
            result = dll_GetGostR3410KeyTransportEncryptedKey(keyTransport, encryptedKey, encryptedKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encryptedKeyLength[0]];
        System.arraycopy(encryptedKey, 0, retArray, 0, encryptedKeyLength[0]);
        return retArray;
    }

  /** wrap_SetGostR3410KeyTransportEncryptedKey */
	public static void setGostR3410KeyTransportEncryptedKey(long keyTransport, byte[] encryptedKey)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		if (encryptedKey == null) {
			throw new IllegalArgumentException("encryptedKey");
		}
		
		int result;
		// An empty encryptedKey is sent with length 0; only null is refused.
		result = dll_SetGostR3410KeyTransportEncryptedKey(keyTransport, encryptedKey, encryptedKey.length);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
 	}

    /**
     * Returns null when no mask key is set, otherwise an exact-length copy.
     */
    public static byte[] getGostR3410KeyTransportMaskKey(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] maskKeyLength = new int[]{100};

        byte[] maskKey = new byte[maskKeyLength[0]];

        int result = dll_GetGostR3410KeyTransportMaskKey(keyTransport, maskKey, maskKeyLength);
        // ERR_STRUCT_VALUE_NOT_SET means the optional mask key is absent, and null is returned
        // instead of throwing. This is tested only after the first call; the same code after the
        // retry would be thrown.
        if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) {
            return null;
        } else if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            maskKey = new byte[maskKeyLength[0]];
            result = dll_GetGostR3410KeyTransportMaskKey(keyTransport, maskKey, maskKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[maskKeyLength[0]];
        System.arraycopy(maskKey, 0, retArray, 0, maskKeyLength[0]);
        return retArray;
    }

    public static void setGostR3410KeyTransportMaskKey(long keyTransport, byte[] maskKey)
            throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int maskKeyLength;
        // A null maskKey is passed through with length 0, which matches the getter returning null
        // when no mask key is set.
        if (maskKey == null) {
            maskKeyLength = 0;
        } else {
            maskKeyLength = maskKey.length;
        }

        int result = dll_SetGostR3410KeyTransportMaskKey(keyTransport, maskKey, maskKeyLength);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Unlike the mask key, an absent MAC key is not mapped to null; any non-OK result throws.
     */
    public static byte[] getGostR3410KeyTransportMacKey(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] macKeyLength = new int[]{100};

        byte[] macKey = new byte[macKeyLength[0]];

        int result = dll_GetGostR3410KeyTransportMacKey(keyTransport, macKey, macKeyLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            macKey = new byte[macKeyLength[0]];
            result = dll_GetGostR3410KeyTransportMacKey(keyTransport, macKey, macKeyLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[macKeyLength[0]];
        System.arraycopy(macKey, 0, retArray, 0, macKeyLength[0]);
        return retArray;
    }

    /**
     * The MAC key is required, unlike the mask key setter, which accepts null.
     */
    public static void setGostR3410KeyTransportMacKey(long keyTransport, byte[] macKey)
            throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");
        if (macKey == null) throw new IllegalArgumentException("macKey");

        int result = dll_SetGostR3410KeyTransportMacKey(keyTransport, macKey, macKey.length);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    public static byte[] getGostR3410KeyTransportEncryptionParamSetOid(long keyTransport) throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int[] encryptionParamSetOidLength = new int[]{20};

        byte[] encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];

        int result = dll_GetGostR3410KeyTransportEncryptionParamSetOid(keyTransport, encryptionParamSetOid, encryptionParamSetOidLength);
        // ERR_STRUCT_VALUE_NOT_SET means no parameter set OID is present, so null is returned. As
        // with the mask key, this is tested only after the first call.
        if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) {
            return null;
        } else if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
            result = dll_GetGostR3410KeyTransportEncryptionParamSetOid(keyTransport, encryptionParamSetOid, encryptionParamSetOidLength);
        }

        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }

        byte[] retArray = new byte[encryptionParamSetOidLength[0]];
        System.arraycopy(encryptionParamSetOid, 0, retArray, 0, encryptionParamSetOidLength[0]);
        return retArray;
    }

    /**
     * Only the handle is checked. encryptionParamSetOid is passed to the dll_ call as given,
     * including null.
     */
    public static void setGostR3410KeyTransportEncryptionParamSetOid(long keyTransport, byte[] encryptionParamSetOid)
            throws Asn1Exception {
        if (keyTransport == 0) throw new IllegalArgumentException("keyTransport");

        int result = dll_SetGostR3410KeyTransportEncryptionParamSetOid(keyTransport, encryptionParamSetOid);
        if (result != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(result);
        }
    }

    /**
     * Reads the ephemeral key's algorithm OID and encoded parameters. A value that was never set
     * gives an EncryptionAlgorithmInfo with both fields null rather than an exception.
     */
    public static EncryptionAlgorithmInfo getGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport) throws Asn1Exception {    	
    	if(keyTransport == 0) throw new IllegalArgumentException("keyTransport");
    	
    	// Each length is a one-element array so the native call can write back a length. On entry
    	// it holds the buffer capacity. Afterwards the code reads it as the number of bytes needed
    	// or written.
    	int algorithmOidLength[] = {20};
    	int encodedParametersLength[] = {200};
        byte algorithmOid[] = new byte[algorithmOidLength[0]];
        byte encodedParameters[] = new byte[encodedParametersLength[0]];

        int e = dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, 
        	algorithmOidLength, encodedParameters, encodedParametersLength);

        // Checked only after the first call. If the retry reports the value as unset, it falls
        // through to the exception below.
        if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()){
        	return new EncryptionAlgorithmInfo(null, null);
        }else if( e == Asn1ParserError.ERR_MORE_DATA.value() ){        	
            algorithmOid = new byte[algorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            
            e = dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, 
	        	algorithmOidLength, encodedParameters, encodedParametersLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
		
        // A zero length yields null here, not an empty array. Other getters in this class return
        // empty arrays instead.
        byte[] algorithmOidActual = null;
        if(algorithmOidLength[0] > 0){
        	// The buffer may be larger than the data. For example, a 9-byte OID written into the
        	// 20-byte buffer is trimmed to a 9-byte array.
        	algorithmOidActual = new byte[algorithmOidLength[0]];
	        System.arraycopy(algorithmOid, 0, algorithmOidActual, 0, algorithmOidLength[0]);        
        }
        
        byte[] encodedParametersActual = null;
        if(encodedParametersLength[0] > 0){
        	encodedParametersActual = new byte[encodedParametersLength[0]];
        	System.arraycopy(encodedParameters, 0, encodedParametersActual, 0, encodedParametersLength[0]);
        }
		
		return new EncryptionAlgorithmInfo(algorithmOidActual, encodedParametersActual);
    }

    public static void setGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport, byte [] algorithmOid, byte [] encodedParameters) throws Asn1Exception {    	
    	if( keyTransport == 0 ) throw new IllegalArgumentException("keyTransport");
        	
    	// A null array is passed on with length 0, so null and an empty array both reach the
    	// native call with a zero length.
    	int encodedParametersLength = 0;
    	if(encodedParameters != null) encodedParametersLength = encodedParameters.length;
    	
    	int e = dll_SetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, encodedParameters, encodedParametersLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    /**
     * Returns null when the key is not set. The 100-byte first guess is grown once if the native
     * side asks for more.
     */
    public static byte[] getGostR3410KeyTransportEphemeralPublicKey(long keyTransport) throws Asn1Exception {    	
    	if(keyTransport == 0) throw new IllegalArgumentException("keyTransport");
    	
    	int encodedPublicKeyLength[] = {100};
        byte encodedPublicKey[] = new byte[encodedPublicKeyLength[0]];

        int e = dll_GetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);

        // The unset case is checked only on the first call, as in the OID getter above.
        if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()){
        	return null;
        }else if( e == Asn1ParserError.ERR_MORE_DATA.value() ){            
        	encodedPublicKey = new byte[encodedPublicKeyLength[0]];
            e = dll_GetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
		
		// Trims to the reported length, so callers never see the unused tail of the 100-byte
		// buffer.
		byte []retArray = new byte[encodedPublicKeyLength[0]];
        System.arraycopy(encodedPublicKey, 0, retArray, 0, encodedPublicKeyLength[0]);
		
		return retArray;
    }

    public static void setGostR3410KeyTransportEphemeralPublicKey(long keyTransport, byte [] encodedPublicKey) throws Asn1Exception {    	
    	if( keyTransport == 0 ) throw new IllegalArgumentException("keyTransport");

    	int encodedPublicKeyLength = 0;
    	if(encodedPublicKey != null) encodedPublicKeyLength = encodedPublicKey.length;
    	
    	int e = dll_SetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    }

    /**
     * Same contract as the public key getter: null when unset, one retry, result trimmed to the
     * written length.
     */
    public static byte[] getGostR3410KeyTransportUkm(long keyTransport) throws Asn1Exception {    	
    	if(keyTransport == 0) throw new IllegalArgumentException("keyTransport");
    	
    	int ukmLength[] = {100};
        byte[] ukm = new byte[ukmLength[0]];

        int e = dll_GetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);

        if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()){
        	return null;
        }else if( e == Asn1ParserError.ERR_MORE_DATA.value() ){            
        	ukm = new byte[ukmLength[0]];
            e = dll_GetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
		
		byte []retArray = new byte[ukmLength[0]];
        System.arraycopy(ukm, 0, retArray, 0, ukmLength[0]);
		
		return retArray;
    }

    public static void setGostR3410KeyTransportUkm(long keyTransport, byte [] ukm) throws Asn1Exception {    	
    	if( keyTransport == 0 ) throw new IllegalArgumentException("keyTransport");

    	// Null is sent as a zero-length value rather than rejected.
    	int ukmLength = 0;
    	if(ukm != null) ukmLength = ukm.length;
    	
    	int e = dll_SetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    }

    /**
     * Returns a native handle that has to be released with freeOcspRequest.
     */
    public static long createOcspRequest() throws Asn1Exception {    
        long ocspRequest[] = {0};
        
        int e = dll_CreateOcspRequest(ocspRequest);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        return ocspRequest[0];
    }

    /**
     * The native result is ignored, so freeing never throws Asn1Exception. Passing the same handle
     * again is not guarded here.
     */
    public static void freeOcspRequest(long ocspRequest) {
        if (ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

        dll_FreeOcspRequest(ocspRequest);
    }

    /**
     * Starts with a 2048-byte buffer and grows it once when the native encoder reports a larger
     * size. There is no unset case: every error except a successful retry is thrown.
     */
    public static byte[] encodeOcspRequest(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

    	int encodedOcspRequestLength[] = {2048};
        byte[] encodedOcspRequest = new byte[encodedOcspRequestLength[0]];

        int e = dll_EncodeOcspRequest(ocspRequest, encodedOcspRequest, encodedOcspRequestLength);
        
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){            
        	encodedOcspRequest = new byte[encodedOcspRequestLength[0]];
            e = dll_EncodeOcspRequest(ocspRequest, encodedOcspRequest, encodedOcspRequestLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        byte[] retArray = new byte[encodedOcspRequestLength[0]];
        System.arraycopy(encodedOcspRequest, 0, retArray, 0, encodedOcspRequestLength[0]);
        
    	return retArray;  	
    }

    /**
     * The whole array is handed to the decoder; an empty array is passed with length 0. The
     * returned handle has to be freed with freeOcspRequest, just like one from createOcspRequest.
     */
    public static long decodeOcspRequest(byte[] encodedOcspRequest) throws Asn1Exception {
    	if(encodedOcspRequest == null) throw new IllegalArgumentException("encodedOcspRequest");

    	long ocspRequest[] = {0};
        
        int e = dll_DecodeOcspRequest(encodedOcspRequest, encodedOcspRequest.length, ocspRequest);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
         
        return ocspRequest[0]; 
    }

    /**
     * An unset signature is the only error mapped to false. Any other code except ERR_OK still
     * throws.
     */
    public static boolean isExistsOcspRequestSignature(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_IsExistsOcspRequestSignature(ocspRequest);
    	
    	if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value())
    	{
    		return false;
    	}
    	else
    	{
    		if (e != Asn1ParserError.ERR_OK.value()) {
            	throw new Asn1Exception(e);
    		}
    		return true;    		
    	}
    }

    public static void removeOcspRequestSignature(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_RemoveOcspRequestSignature(ocspRequest);
    	if (e != Asn1ParserError.ERR_OK.value()) {
    		throw new Asn1Exception(e);
		}
    }

    /**
     * Unlike the key transport getter, an unset signature algorithm is not special-cased here and
     * surfaces as an Asn1Exception. Zero lengths give empty arrays, not null.
     */
    public static OcspAlgorithmAndParameters getOcspRequestSignatureAlgorithmAndParameters(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int signatureAlgorithmOidLength[] = {20};
    	byte signatureAlgorithmOid[] = new byte[signatureAlgorithmOidLength[0]];
    	
    	int encodedParametersLength[] = {100};
    	byte encodedParameters[] = new byte[encodedParametersLength[0]];

    	int e = dll_GetOcspRequestSignatureAlgorithmAndParameters(ocspRequest, signatureAlgorithmOid, 
    																		signatureAlgorithmOidLength,
    																		encodedParameters,
    																		encodedParametersLength);
        // Both buffers are resized from the reported lengths before the single retry.
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){        	
        	signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];    
        	encodedParameters = new byte[encodedParametersLength[0]];
        	e = dll_GetOcspRequestSignatureAlgorithmAndParameters(ocspRequest, signatureAlgorithmOid, 
        														signatureAlgorithmOidLength, 
        														encodedParameters, encodedParametersLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        byte []retArraySignatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        System.arraycopy(signatureAlgorithmOid, 0, retArraySignatureAlgorithmOid, 0, signatureAlgorithmOidLength[0]);
        
        byte []retArrayEncodedParameters = new byte[encodedParametersLength[0]];
        System.arraycopy(encodedParameters, 0, retArrayEncodedParameters, 0, encodedParametersLength[0]);
        
        return new OcspAlgorithmAndParameters(retArraySignatureAlgorithmOid, retArrayEncodedParameters);
    }

    /**
     * The OID is required. Parameters may be null, which is sent as a zero-length value.
     */
    public static void setOcspRequestSignatureAlgorithmOidAndParameters(long ocspRequest, byte[] signatureAlgorithmOid, byte[] encodedParameters) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	if(signatureAlgorithmOid == null) throw new IllegalArgumentException("signatureAlgorithmOid");

    	int encodedParametersLength = encodedParameters == null ? 0 : encodedParameters.length;    	
    	int e = dll_SetOcspRequestSignatureAlgorithmOidAndParameters(ocspRequest, signatureAlgorithmOid, encodedParameters, encodedParametersLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    /**
     * A null combo throws NullPointerException. A combo without an algorithm OID throws
     * IllegalArgumentException from the overload.
     */
    public static void setOcspRequestSignatureAlgorithmOidAndParameters(long ocspRequest, OcspAlgorithmAndParameters combo) throws Asn1Exception {
    	setOcspRequestSignatureAlgorithmOidAndParameters(ocspRequest, combo.getAlgorithm(), combo.getParameters());
    }

    /**
     * An unset signature is not mapped to null here. Use isExistsOcspRequestSignature first to
     * tell that case apart from other errors.
     */
    public static byte[] getOcspRequestSignature(long ocspRequest) throws Asn1Exception {
    	if( ocspRequest == 0 ) throw new IllegalArgumentException("ocspRequest");
    	
    	int signatureLength[] = {100};
        byte[] signature = new byte[signatureLength[0]];

        int e = dll_GetOcspRequestSignature(ocspRequest, signature, signatureLength);
        
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){
        	signature = new byte[signatureLength[0]];
            e = dll_GetOcspRequestSignature(ocspRequest, signature, signatureLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        byte[] retArray = new byte[signatureLength[0]];
        System.arraycopy(signature, 0, retArray, 0, signatureLength[0]);
        
    	return retArray;
    }

    public static void setOcspRequestSignature(long ocspRequest, byte[] signature) throws Asn1Exception {
    	if( ocspRequest == 0 ) throw new IllegalArgumentException("ocspRequest");

    	int e = dll_SetOcspRequestSignature(ocspRequest, signature, signature.length);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    public static int getOcspRequestCertificatesCount(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int certificatesCount[] = {0};
    	
    	int e = dll_GetOcspRequestCertificatesCount(ocspRequest, certificatesCount);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return certificatesCount[0];    	
    }

    /**
     * The index is not range-checked here; an out-of-range value is left for the native call to
     * report. The result is a handle, not copied bytes.
     */
    public static long getOcspRequestCertificate(long ocspRequest, int certificateIndex) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	long certificate[] = {0};
    	
    	int e = dll_GetOcspRequestCertificate(ocspRequest, certificateIndex, certificate);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return certificate[0];    	    	
    }

    public static void addOcspRequestCertificate(long ocspRequest, long certificate) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	if(certificate == 0) throw new IllegalArgumentException("certificate");

    	int e = dll_AddOcspRequestCertificate(ocspRequest, certificate);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    public static void removeOcspRequestCertificates(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_RemoveOcspRequestCertificates(ocspRequest);
    	if (e != Asn1ParserError.ERR_OK.value()) {
    		throw new Asn1Exception(e);
		}
    }

    public static int getOcspRequestVersion(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int version[] = {0};
    	
    	int e = dll_GetOcspRequestVersion(ocspRequest, version);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return version[0];    	
    }

    public static void setOcspRequestVersion(long ocspRequest, int version) throws Asn1Exception {
    	if( ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

    	int e = dll_SetOcspRequestVersion(ocspRequest, version);    
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    /**
     * Type and content come back together. The content buffer starts at 1000 bytes and is resized
     * once. The type array is reused on the retry, so only the second call's value is kept.
     */
    public static OcspRequestRequestorName getOcspRequestRequestorNameValue(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int[] type = {0};
    	int[] contentLength = {1000};
    	byte content[] = new byte[contentLength[0]];

    	int e = dll_GetOcspRequestRequestorNameValue(ocspRequest, type, content, contentLength);
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){        	
        	content = new byte[contentLength[0]];
        	e = dll_GetOcspRequestRequestorNameValue(ocspRequest, type, content, contentLength); 
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        byte []retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);
        
        return new OcspRequestRequestorName(type[0], retArray);
    }

    /**
     * Returns a native handle for the requestor name, unlike getOcspRequestRequestorNameValue,
     * which copies the content out into Java.
     */
    public static long getOcspRequestRequestorName(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	long requestorName[] = {0};
    	
    	int e = dll_GetOcspRequestRequestorName(ocspRequest, requestorName);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return requestorName[0];    	
    }

    /**
     * Content is required; an empty array is passed with length 0.
     */
    public static void setOcspRequestRequestorName(long ocspRequest, int type, byte[] content) throws Asn1Exception {
    	if( ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	if( content == null) throw new IllegalArgumentException("content");

    	int e = dll_SetOcspRequestRequestorName(ocspRequest, type, content, content.length);    
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    public static void removeOcspRequestRequestorName(long ocspRequest) throws Asn1Exception {
    	if( ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_RemoveOcspRequestRequestorName(ocspRequest);
    	if (e != Asn1ParserError.ERR_OK.value()) {
    		throw new Asn1Exception(e);
		}
    }

    /**
     * Returns a handle, so no buffer sizing or retry is needed here.
     */
    public static long getOcspRequestExtensions(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	long extensions[] = {0};
    	
    	int e = dll_GetOcspRequestExtensions(ocspRequest, extensions);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return extensions[0];    	
    }

    public static int getOcspRequestCertRequestsCount(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int certRequestsCount[] = {0};
    	
    	int e = dll_GetOcspRequestCertRequestsCount(ocspRequest, certRequestsCount);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return certRequestsCount[0];    	
    }

    /**
     * Five variable-length fields are fetched in one native call, along with a handle for the
     * single-request extensions. The first-guess capacities are 20, 100, 40, 40 and 40 bytes.
     */
    public static OcspRequestCertRequest getOcspRequestCertRequest(long ocspRequest, int certRequestIndex) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int hashAlgorithmOidLength[] = {20};
    	byte hashAlgorithmOid[] = new byte[hashAlgorithmOidLength[0]];
    	
    	int encodedHashParametersLength[] = {100};
    	byte encodedHashParameters[] = new byte[encodedHashParametersLength[0]];    	
    	
    	int issuerNameHashLength[] = {40};
    	byte issuerNameHash[] = new byte[issuerNameHashLength[0]];
    	
    	int issuerKeyHashLength[] = {40};
    	byte issuerKeyHash[] = new byte[issuerKeyHashLength[0]];
    	
    	int certificateSerialNumberLength[] = {40};
    	byte certificateSerialNumber[] = new byte[certificateSerialNumberLength[0]];
    	
    	// A handle slot, not a byte buffer: it is never resized and is returned without copying.
    	long singleRequestExtensions[] = {0};
    	
    	int e = dll_GetOcspRequestCertRequest(ocspRequest, certRequestIndex, 
    																		hashAlgorithmOid, hashAlgorithmOidLength, 
    																		encodedHashParameters, encodedHashParametersLength, 
    																		issuerNameHash, issuerNameHashLength, 
    																		issuerKeyHash, issuerKeyHashLength,
    																		certificateSerialNumber, certificateSerialNumberLength,
    																		singleRequestExtensions);
        if( e == Asn1ParserError.ERR_MORE_DATA.value() )
        {        	
        	// All five buffers are reallocated from the lengths reported by the first call. This
        	// works only if the native side fills in every length, not just the one that
        	// overflowed.
        	hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
        	encodedHashParameters = new byte[encodedHashParametersLength[0]];
        	issuerNameHash = new byte[issuerNameHashLength[0]];
        	issuerKeyHash = new byte[issuerKeyHashLength[0]];
        	certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
    	
        	e = dll_GetOcspRequestCertRequest(ocspRequest, certRequestIndex, 
				hashAlgorithmOid, hashAlgorithmOidLength, 
				encodedHashParameters, encodedHashParametersLength, 
				issuerNameHash, issuerNameHashLength, 
				issuerKeyHash, issuerKeyHashLength,
				certificateSerialNumber, certificateSerialNumberLength,
				singleRequestExtensions);
        
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        // Each field is trimmed to its own reported length. For example, a 20-byte issuer name
        // hash in the 40-byte buffer becomes a 20-byte array.
        byte []hashAlgorithmOid_ = new byte[hashAlgorithmOidLength[0]];
        System.arraycopy(hashAlgorithmOid, 0, hashAlgorithmOid_, 0, hashAlgorithmOidLength[0]);
        
        byte []encodedHashParameters_ = new byte[encodedHashParametersLength[0]];
        System.arraycopy(encodedHashParameters, 0, encodedHashParameters_, 0, encodedHashParametersLength[0]);
        
        byte []issuerNameHash_ = new byte[issuerNameHashLength[0]];
        System.arraycopy(issuerNameHash, 0, issuerNameHash_, 0, issuerNameHashLength[0]);
        
        byte []issuerKeyHash_ = new byte[issuerKeyHashLength[0]];
        System.arraycopy(issuerKeyHash, 0, issuerKeyHash_, 0, issuerKeyHashLength[0]);

        byte []certificateSerialNumber_ = new byte[certificateSerialNumberLength[0]];
        System.arraycopy(certificateSerialNumber, 0, certificateSerialNumber_, 0, certificateSerialNumberLength[0]);
        
    	return new OcspRequestCertRequest(hashAlgorithmOid_, encodedHashParameters_, issuerNameHash_, issuerKeyHash_, certificateSerialNumber_, singleRequestExtensions[0]);    	
    }

	public static void addOcspRequestCertRequest(
		long ocspRequest,
		byte[] hashAlgorithmOid,
		byte[] encodedHashParameters,
		byte[] issuerNameHash,
		byte[] issuerKeyHash,
		byte[] certificateSerialNumber,
		long singleRequestExtensions) throws Asn1Exception {
		// The zero-handle and null checks run before any native call, so the .length reads below
		// cannot throw NullPointerException.
		if (ocspRequest == 0L)
			throw new IllegalArgumentException("ocspRequest");
		if (hashAlgorithmOid == null)
			throw new IllegalArgumentException("hashAlgorithmOid");
		if (issuerNameHash == null)
			throw new IllegalArgumentException("issuerNameHash");
		if (issuerKeyHash == null)
			throw new IllegalArgumentException("issuerKeyHash");
		if (certificateSerialNumber == null)
			throw new IllegalArgumentException("certificateSerialNumber");

		// Hash parameters are optional. A null array is passed on with length 0, while the other
		// arrays are required and checked above.
		int encodedHashParametersLength = (encodedHashParameters == null) ? 0 : encodedHashParameters.length;

		int result = dll_AddOcspRequestCertRequest(ocspRequest,
												   hashAlgorithmOid,
												   encodedHashParameters,
												   encodedHashParametersLength,
												   issuerNameHash,
												   issuerNameHash.length,
												   issuerKeyHash,
												   issuerKeyHash.length,
												   certificateSerialNumber,
												   certificateSerialNumber.length,
												   singleRequestExtensions);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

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
	 * Removes every certificate request added through addOcspRequestCertRequest. The request
	 * handle itself stays valid.
	 */
	public static void clearOcspRequestCertRequests(long ocspRequest) throws Asn1Exception {
		if (ocspRequest == 0L)
			throw new IllegalArgumentException("ocspRequest");


		int result = dll_ClearOcspRequestCertRequests(ocspRequest);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	//region OCSP Response

	public static long createOcspResponse() throws Asn1Exception {
		// The native side writes the new handle into this one-element array. The handle is
		// released with freeOcspResponse.
		long[] ocspResponse = {0};

		int result = dll_CreateOcspResponse(ocspResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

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

	public static byte[] encodeOcspResponse(long ocspResponse) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		// The length array is in and out: it carries the buffer capacity into the native call and
		// the number of bytes written back out. 1000 is only a first guess at the size.
		int[] encodedOcspResponseLength = {1000};
		byte[] encodedOcspResponse = new byte[encodedOcspResponseLength[0]];

		int result = dll_EncodeOcspResponse(ocspResponse, encodedOcspResponse, encodedOcspResponseLength);
		// on ERR_MORE_DATA the length array holds the needed size, so retry once with a larger buffer
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedOcspResponse = new byte[encodedOcspResponseLength[0]];
			result = dll_EncodeOcspResponse(ocspResponse, encodedOcspResponse, encodedOcspResponseLength);
		}
		// Only one retry is made. A second ERR_MORE_DATA, or any other code, is thrown as
		// Asn1Exception.
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// This trims the buffer to the bytes actually written. For example, a 1000-byte buffer
		// holding 312 encoded bytes yields a 312-byte array.
		byte[] retArray = new byte[encodedOcspResponseLength[0]];
		System.arraycopy(encodedOcspResponse, 0, retArray, 0, encodedOcspResponseLength[0]);

		return retArray;
	}

	public static long decodeOcspResponse(byte[] encodedOcspResponse) throws Asn1Exception {
		if (encodedOcspResponse == null)
			throw new IllegalArgumentException("encodedOcspResponse");

		long[] ocspResponse = {0};

		// The whole array is decoded, with its full length. On success the returned handle is
		// released with freeOcspResponse.
		int result = dll_DecodeOcspResponse(encodedOcspResponse, encodedOcspResponse.length, ocspResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspResponse[0];
	}

	public static OcspResponseStatus getOcspResponseStatus(long ocspResponse) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		int[] status = {0};

		int result = dll_GetOcspResponseStatus(ocspResponse, status);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// The native integer is mapped to the enum by OcspResponseStatus.lookup.
		return OcspResponseStatus.lookup(status[0]);
	}

	public static void setOcspResponseStatus(
			long ocspResponse,
			OcspResponseStatus status) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		// A null status throws NullPointerException from status.value().
		int result = dll_SetOcspResponseStatus(ocspResponse, status.value());
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static OcspResponseInfo getOcspResponseBytes(long ocspResponse) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		// The OID buffer starts at 20 bytes and the response bytes buffer at 1000. Both length
		// slots are in and out, like the one in encodeOcspResponse.
		int[] responseTypeOidLength = {20};
		byte[] responseTypeOid = new byte[responseTypeOidLength[0]];
		int[] responseBytesLength = {1000};
		byte[] responseBytes = new byte[responseBytesLength[0]];

		int result = dll_GetOcspResponseBytes(ocspResponse,
											  responseTypeOid, responseTypeOidLength,
											  responseBytes, responseBytesLength);
		// A shortfall in either buffer reallocates both, to the lengths the first call left in the
		// slots, and then makes a single retry.
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			responseTypeOid = new byte[responseTypeOidLength[0]];
			responseBytes = new byte[responseBytesLength[0]];

			result = dll_GetOcspResponseBytes(ocspResponse,
											  responseTypeOid, responseTypeOidLength,
											  responseBytes, responseBytesLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// A reported length of zero yields a null field rather than an empty array, so readers of
		// OcspResponseInfo must allow for null.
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

	public static void setOcspResponseBytes(
			long ocspResponse,
			byte[] responseTypeOid,
			byte[] responseBytes) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");
		if (responseTypeOid == null)
			throw new IllegalArgumentException("responseTypeOid");

		// Response bytes are optional. A null array is sent with length 0, while responseTypeOid
		// is required.
		int	responseBytesLength = (responseBytes == null) ? 0 : responseBytes.length;

		int result = dll_SetOcspResponseBytes(ocspResponse,
											  responseTypeOid,
											  responseBytes, responseBytesLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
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

	//endregion

	//region OCSP BasicResponse

	public static long createOcspBasicResponse() throws Asn1Exception {
		// Same out-parameter pattern as createOcspResponse. The handle is released with
		// freeOcspBasicResponse.
		long[] ocspBasicResponse = {0};

		int result = dll_CreateOcspBasicResponse(ocspBasicResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspBasicResponse[0];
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

	public static byte[] encodeOcspBasicResponse(
			long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// Same two-try buffer pattern as encodeOcspResponse, starting from 1000 bytes.
		int[] encodedOcspBasicResponseLength = {1000};
		byte[] encodedOcspBasicResponse = new byte[encodedOcspBasicResponseLength[0]];

		int result = dll_EncodeOcspBasicResponse(ocspBasicResponse,
												 encodedOcspBasicResponse,
												 encodedOcspBasicResponseLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedOcspBasicResponse = new byte[encodedOcspBasicResponseLength[0]];
			result = dll_EncodeOcspBasicResponse(ocspBasicResponse,
					 							 encodedOcspBasicResponse,
					 							 encodedOcspBasicResponseLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[encodedOcspBasicResponseLength[0]];
		System.arraycopy(encodedOcspBasicResponse, 0, retArray, 0, encodedOcspBasicResponseLength[0]);

		return retArray;
	}

	public static long decodeOcspBasicResponse(
			byte[] encodedOcspBasicResponse) throws Asn1Exception {
		if (encodedOcspBasicResponse == null)
			throw new IllegalArgumentException("encodedOcspBasicResponse");

		long[] ocspBasicResponse = {0};

		int result = dll_DecodeOcspBasicResponse(encodedOcspBasicResponse,
												 encodedOcspBasicResponse.length,
												 ocspBasicResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspBasicResponse[0];
	}

	public static OcspAlgorithmAndParameters getOcspBasicResponseSignatureAlgorithmAndParameters(
			long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// The OID buffer starts at 20 bytes and the parameters buffer at 100. Longer values go
		// through the one retry.
		int[] signatureAlgorithmOidLength = {20};
		byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
		int[] rawParametersLength = {100};
		byte[] rawParameters = new byte[rawParametersLength[0]];

		int result = dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(ocspBasicResponse,
																		   	 signatureAlgorithmOid, signatureAlgorithmOidLength,
																			 rawParameters, rawParametersLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
			rawParameters = new byte[rawParametersLength[0]];

			result = dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(ocspBasicResponse,
																			 signatureAlgorithmOid, signatureAlgorithmOidLength,
																			 rawParameters, rawParametersLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// Unlike getOcspResponseBytes, a zero length here yields an empty array, never null.
		byte[] signatureAlgorithmOid_ = new byte[signatureAlgorithmOidLength[0]];
		System.arraycopy(signatureAlgorithmOid, 0, signatureAlgorithmOid_, 0, signatureAlgorithmOidLength[0]);
		byte[] rawParameters_ = new byte[rawParametersLength[0]];
		System.arraycopy(rawParameters, 0, rawParameters_, 0, rawParametersLength[0]);

		return new OcspAlgorithmAndParameters(signatureAlgorithmOid_, rawParameters_);
	}

	public static void setOcspBasicResponseSignatureAlgorithmOidAndParameters(
			long ocspBasicResponse,
			byte[] signatureAlgorithmOid,
			byte[] encodedParameters) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		if (signatureAlgorithmOid == null)
			throw new IllegalArgumentException("signatureAlgorithmOid");

		// Parameters are optional. A null array goes through with length 0.
		int encodedParametersLength = (encodedParameters == null) ? 0 : encodedParameters.length;
		int result = dll_SetOcspBasicResponseSignatureAlgorithmOidAndParameters(ocspBasicResponse,
																				signatureAlgorithmOid,
																				encodedParameters, encodedParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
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

	public static byte[] getOcspBasicResponseSignature(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// The signature buffer starts at 100 bytes. Longer signatures take the retry path.
		int[] signatureLength = {100};
		byte[] signature = new byte[signatureLength[0]];

		int result = dll_GetOcspBasicResponseSignature(ocspBasicResponse,
													   signature, signatureLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			signature = new byte[signatureLength[0]];
			result = dll_GetOcspBasicResponseSignature(ocspBasicResponse,
													   signature, signatureLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[signatureLength[0]];
		System.arraycopy(signature, 0, retArray, 0, signatureLength[0]);

		return retArray;
	}

	public static void setOcspBasicResponseSignature(
			long ocspBasicResponse,
			byte[] signature) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		if (signature == null)
			throw new IllegalArgumentException("signature");

		// The signature array is required and is sent with its full length.
		int result = dll_SetOcspBasicResponseSignature(ocspBasicResponse,
													   signature,
													   signature.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static int getOcspBasicResponseCertificatesCount(
			long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int[] certificatesCount = {0};

		int result = dll_GetOcspBasicResponseCertificatesCount(ocspBasicResponse, certificatesCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return certificatesCount[0];
	}

	/**
	 * The index is passed through unchecked. Any code other than ERR_OK becomes an Asn1Exception.
	 * getOcspBasicResponseCertificatesCount gives the bound to iterate against.
	 */
	public static long getOcspBasicResponseCertificate(
			long ocspBasicResponse,
			int certificateIndex) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		long[] certificate = {0};

		int result = dll_GetOcspBasicResponseCertificate(ocspBasicResponse, certificateIndex, certificate);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return certificate[0];
	}

	public static void addOcspBasicResponseCertificate(
			long ocspBasicResponse,
			long certificate) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		// Both handles must be non-zero. The certificate is a separate native handle, not encoded
		// bytes.
		if (certificate == 0L)
			throw new IllegalArgumentException("certificate");

		int result = dll_AddOcspBasicResponseCertificate(ocspBasicResponse, certificate);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Removes all certificates added through addOcspBasicResponseCertificate or decoded with the
	 * response.
	 */
	public static void removeOcspBasicResponseCertificates(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int result = dll_RemoveOcspBasicResponseCertificates(ocspBasicResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static byte[] getOcspBasicResponseToBeSignedPart(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocsBasicResponse");

		// Same two-try buffer pattern as encodeOcspResponse, starting from 1000 bytes.
		int[] toBeSignedPartLength = {1000};
		byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];

		int result = dll_GetOcspBasicResponseToBeSignedPart(ocspBasicResponse,
															toBeSignedPart, toBeSignedPartLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			toBeSignedPart = new byte[toBeSignedPartLength[0]];

			result = dll_GetOcspBasicResponseToBeSignedPart(ocspBasicResponse,
															toBeSignedPart, toBeSignedPartLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[toBeSignedPartLength[0]];
		System.arraycopy(toBeSignedPart, 0, retArray, 0, toBeSignedPartLength[0]);
		return retArray;
	}

	public static int getOcspBasicResponseVersion_(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int[] version = {0};

		int result = dll_GetOcspBasicResponseVersion(ocspBasicResponse, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return version[0];
	}

	public static void SetOcspBasicResponseVersion(long ocspBasicResponse, int version) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int result = dll_SetOcspBasicResponseVersion(ocspBasicResponse, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static OcspResponseResponderID getOcspBasicResponseResponderID(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// Only the content buffer is resized on retry. The type slot is reused and refilled by the
		// second call.
		int[] type = {0};
		int[] contentLength = {1000};
		byte[] content = new byte[contentLength[0]];

		int result = dll_GetOcspBasicResponseResponderID(ocspBasicResponse,
														 type, content, contentLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			content = new byte[contentLength[0]];

			result =  dll_GetOcspBasicResponseResponderID(ocspBasicResponse,
														  type, content, contentLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[contentLength[0]];
		System.arraycopy(content, 0, retArray, 0, contentLength[0]);

		// The trimmed content is paired with the type mapped through OcspResponderIdType.lookup.
		return new OcspResponseResponderID(OcspResponderIdType.lookup(type[0]), retArray);
	}

	public static void setOcspBasicResponseResponderID(
			long ocspBasicResponse,
			OcspResponderIdType type,
			byte[] content) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		if (content == null)
			throw new IllegalArgumentException("content");

		// A null type throws NullPointerException from type.value(). The content array is required
		// and is sent with its full length.
		int result = dll_SetOcspBasicResponseResponderID(ocspBasicResponse,
														 type.value(),
														 content, content.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static Calendar getOcspBasicResponseProducedAt(long ocspBasicResponse) throws Asn1Exception {
		// The native time object is created inside the try, so the finally releases it whether the
		// call succeeds, returns an error code or getLibraryTime throws.
		long producedAt = 0;
		try {
			producedAt = createLibraryTime();

			int result = dll_GetOcspBasicResponseProducedAt(ocspBasicResponse, producedAt);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

			return getLibraryTime(producedAt);
		}
		finally {
			freeLibraryTime(producedAt);
		}
	}

	public static void setOcspBasicResponseProducedAt(
			long ocspBasicResponse,
			Calendar producedAt) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// The time object is created before the try. If setLibraryTime throws, the finally is
		// never entered and nothing is released.
		long lProducedAt = setLibraryTime(producedAt);

		try {
			int result = dll_SetOcspBasicResponseProducedAt(ocspBasicResponse, lProducedAt);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
		}
		finally {
			freeLibraryTime(lProducedAt);
		}
	}

	public static int getOcspBasicResponseSingleResponsesCount(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int[] responsesCount = {0};
		int result = dll_GetOcspBasicResponseSingleResponsesCount(ocspBasicResponse, responsesCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return responsesCount[0];
	}

	/**
	 * The index is passed through unchecked. getOcspBasicResponseSingleResponsesCount gives the
	 * bound, and any code other than ERR_OK becomes an Asn1Exception.
	 */
	public static long getOcspBasicResponseSingleResponse(long ocspBasicResponse, int responseIndex) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		long[] response = {0};
		int result = dll_GetOcspBasicResponseSingleResponse(ocspBasicResponse, responseIndex,	response);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return response[0];
	}

    /** Добавляет структуру SingleResponse в список ответов структуры BasicResponse.
     * При неудаче кидает ошибку.
     */
    public static void addOcspBasicResponseSingleResponse(long ocspBasicResponse, long response) throws Asn1Exception {
        // A handle of 0 means "no structure", and it is refused in Java before any native call.
        if (ocspBasicResponse == 0) {
            throw new IllegalArgumentException("ocspBasicResponse");
        }
        if (response == 0) {
            throw new IllegalArgumentException("response");
        }
        // Non-zero return codes are passed unchanged into Asn1Exception so callers can match them
        // against Asn1ParserError.
        int ret = dll_AddOcspBasicResponseSingleResponse(ocspBasicResponse, response);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Очищает список ответов структуры BasicResponse.
     * При неудаче кидает ошибку.
     */
    public static void clearOcspBasicResponseResponses(long ocspBasicResponse) throws Asn1Exception {
        if (ocspBasicResponse == 0) {
            throw new IllegalArgumentException("ocspBasicResponse");
        }
        // Empties the response list of this BasicResponse in place. The handle itself stays valid.
        int ret = dll_ClearOcspBasicResponseResponses(ocspBasicResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Функция возвращает расширения структуры BasicResponse.
     * При неудаче кидает ошибку.
     */
    public static long getOcspBasicResponseExtensions(long ocspBasicResponse) throws Asn1Exception {
        if (ocspBasicResponse == 0) {
            throw new IllegalArgumentException("ocspBasicResponse");
        }
        // Out parameter: the library stores the extensions handle in element 0.
        long[] extensions = new long[] {0};
        int ret = dll_GetOcspBasicResponseExtensions(ocspBasicResponse, extensions);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        return extensions[0];
    }

    /** Создание новой структуры SingleResponse.
     * При неудаче кидает ошибку.
     * См. также: freeOcspSingleResponse(long ocspSingleResponse)
     */
    public static long createOcspSingleResponse() throws Asn1Exception {
        // The new structure's handle comes back in element 0. It must be released with
        // freeOcspSingleResponse.
        long[] ocspSingleResponse = new long[] {0};
        
        int ret = dll_CreateOcspSingleResponse(ocspSingleResponse);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return ocspSingleResponse[0];
    }

    /** Освобождение всех выделенных под данную структуру ресурсов.
     * См. также: createOcspSingleResponse() throws Asn1Exception
     */
    public static void freeOcspSingleResponse(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // The library's return code is not checked. This method throws only the
        // IllegalArgumentException for a zero handle, never Asn1Exception.
        dll_FreeOcspSingleResponse(ocspSingleResponse);
    }

    /** Переводит структуру SingleResponse в DER-кодированный массив байт.
     * При неудаче кидает ошибку.
     */
    public static byte[] encodeOcspSingleResponse(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Start with a 2000-byte guess. The native call writes the real DER length back into
        // element 0 of this array, both on success and when it returns ERR_MORE_DATA. For example,
        // if the encoding needs 2600 bytes, the first call reports 2600 and the retry fills a
        // 2600-byte buffer.
        int[] encodedOcspSingleResponseLength = new int[] {2000};
        byte[] encodedOcspSingleResponse = new byte[encodedOcspSingleResponseLength[0]];
        int ret = dll_EncodeOcspSingleResponse(ocspSingleResponse, encodedOcspSingleResponse, encodedOcspSingleResponseLength);
        
        // буфер мал: библиотека вернула нужный размер, повторяем вызов
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            // The array is reallocated at exactly the size the first call reported.
            encodedOcspSingleResponse = new byte[encodedOcspSingleResponseLength[0]];
            ret = dll_EncodeOcspSingleResponse(ocspSingleResponse, encodedOcspSingleResponse, encodedOcspSingleResponseLength);
        }
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        // The buffer is usually bigger than the encoding, so copy only the reported length. For
        // example, a 350-byte result is cut out of the 2000-byte buffer into a 350-byte array.
        byte[] retArray = new byte[encodedOcspSingleResponseLength[0]];
        System.arraycopy(encodedOcspSingleResponse, 0, retArray, 0, encodedOcspSingleResponseLength[0]);
        return retArray;
    }

    /** Создаёт структуру SingleResponse и инициализирует её DER-кодированным массивом байт.
     * При неудаче кидает ошибку.
     */
    public static long decodeOcspSingleResponse(byte[] encodedOcspSingleResponse) throws Asn1Exception {
        if (encodedOcspSingleResponse == null) {
            throw new IllegalArgumentException("encodedOcspSingleResponse");
        }
        long[] ocspSingleResponse = new long[] {0};
        
        // The array length is passed explicitly, so the whole array is decoded.
        int ret = dll_DecodeOcspSingleResponse(encodedOcspSingleResponse, encodedOcspSingleResponse.length, ocspSingleResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return ocspSingleResponse[0];
    }

    /** Функция возвращает значение CertId.
     * При неудаче кидает ошибку.
     * См. также: setOcspSingleResponseCertID(long ocspSingleResponse, byte[] hashAlgorithmOid, byte[] encodedHashParameters, byte[] issuerNameHash, byte[] issuerKeyHash, byte[] certificateSerialNumber) throws Asn1Exception
     */
    public static OcspRequestCertRequest getOcspSingleResponseCertID(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspRequest");
        }
        // Starting capacities of 20, 100 and 40 bytes are only first guesses. Larger values are
        // handled by the ERR_MORE_DATA retry below.
        int[] hashAlgorithmOidLength = new int[] {20};
        byte[] hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
        int[] encodedHashParametersLength = new int[] {100};
        byte[] encodedHashParameters = new byte[encodedHashParametersLength[0]];
        int[] issuerNameHashLength = new int[] {40};
        byte[] issuerNameHash = new byte[issuerNameHashLength[0]];
        int[] issuerKeyHashLength = new int[] {40};
        byte[] issuerKeyHash = new byte[issuerKeyHashLength[0]];
        int[] certificateSerialNumberLength = new int[] {40};
        byte[] certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
        
        int ret = dll_GetOcspSingleResponseCertID(ocspSingleResponse, hashAlgorithmOid, hashAlgorithmOidLength,
            encodedHashParameters, encodedHashParametersLength, issuerNameHash, issuerNameHashLength,
            issuerKeyHash, issuerKeyHashLength, certificateSerialNumber, certificateSerialNumberLength);
        
        // There is only one retry. All five buffers are reallocated at the sizes the library wrote
        // back, including the ones that were already big enough. If the second call still fails,
        // the check below throws.
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
            encodedHashParameters = new byte[encodedHashParametersLength[0]];
            issuerNameHash = new byte[issuerNameHashLength[0]];
            issuerKeyHash = new byte[issuerKeyHashLength[0]];
            certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
            
            ret = dll_GetOcspSingleResponseCertID(ocspSingleResponse, hashAlgorithmOid, hashAlgorithmOidLength,
                encodedHashParameters, encodedHashParametersLength, issuerNameHash, issuerNameHashLength,
                issuerKeyHash, issuerKeyHashLength, certificateSerialNumber, certificateSerialNumberLength);
        }

        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        // Each output is trimmed to its reported length. Otherwise callers would get the
        // fixed-size buffers with trailing zero bytes, for example a 40-byte serial number field
        // holding a 9-byte value.
        byte[] hashAlgorithmOid_ = new byte[hashAlgorithmOidLength[0]];
        System.arraycopy(hashAlgorithmOid, 0, hashAlgorithmOid_, 0, hashAlgorithmOidLength[0]);
        byte[] encodedHashParameters_ = new byte[encodedHashParametersLength[0]];
        System.arraycopy(encodedHashParameters, 0, encodedHashParameters_, 0, encodedHashParametersLength[0]);
        byte[] issuerNameHash_ = new byte[issuerNameHashLength[0]];
        System.arraycopy(issuerNameHash, 0, issuerNameHash_, 0, issuerNameHashLength[0]);
        byte[] issuerKeyHash_ = new byte[issuerKeyHashLength[0]];
        System.arraycopy(issuerKeyHash, 0, issuerKeyHash_, 0, issuerKeyHashLength[0]);
        byte[] certificateSerialNumber_ = new byte[certificateSerialNumberLength[0]];
        System.arraycopy(certificateSerialNumber, 0, certificateSerialNumber_, 0, certificateSerialNumberLength[0]);
        
        return new OcspRequestCertRequest(hashAlgorithmOid_, encodedHashParameters_, issuerNameHash_, issuerKeyHash_, certificateSerialNumber_, 0L);
    }

    /** Функция устанавливает для структуры параметры CertId.
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertID(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertID(long ocspSingleResponse,
            byte[] hashAlgorithmOid, byte[] encodedHashParameters,
            byte[] issuerNameHash, byte[] issuerKeyHash, byte[] certificateSerialNumber) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        if (hashAlgorithmOid == null) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (issuerNameHash == null) {
            throw new IllegalArgumentException("issuerNameHash");
        }
        if (issuerKeyHash == null) {
            throw new IllegalArgumentException("issuerKeyHash");
        }
        if (certificateSerialNumber == null) {
            throw new IllegalArgumentException("certificateSerialNumber");
        }
        
        // Hash parameters are optional. null is passed through with length 0, while every other
        // array must be non-null.
        int encodedHashParametersLength = (encodedHashParameters == null ? 0 : encodedHashParameters.length);
        int ret = dll_SetOcspSingleResponseCertID(ocspSingleResponse, hashAlgorithmOid, encodedHashParameters, encodedHashParametersLength,
                issuerNameHash, issuerNameHash.length, issuerKeyHash, issuerKeyHash.length, certificateSerialNumber, certificateSerialNumber.length);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Устанавливает значения CertId. hashParameters указывать не обязательно.
     * Надстройка над setOcspSingleResponseCertID(...)
     * См. также: getOcspSingleResponseCertID(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertID(long ocspSingleResponse, OcspRequestCertRequest ocspRequestCertRequest) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        if (ocspRequestCertRequest == null) {
            throw new IllegalArgumentException("ocspRequestCertRequest");
        }
        // Forwards the fields unchanged. The null checks in the six-argument overload still apply
        // to each of them.
        setOcspSingleResponseCertID(ocspSingleResponse, ocspRequestCertRequest.getHashAlgorithmOid(), ocspRequestCertRequest.getEncodedHashParameters(),
            ocspRequestCertRequest.getIssuerNameHash(), ocspRequestCertRequest.getIssuerKeyHash(), ocspRequestCertRequest.getCertificateSerialNumber());
    }

    /** Функция возвращает значение статуса сертификата.
     * При неудаче кидает ошибку.
     */
    public static OcspCertStatus getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Pre-filled with Unknown. The value the library writes replaces it, and lookup maps it
        // back to the enum.
        int[] certStatus = new int[] {OcspCertStatus.Unknown.value()};
        int ret = dll_GetOcspSingleResponseCertStatus(ocspSingleResponse, certStatus);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        return OcspCertStatus.lookup(certStatus[0]);
    }

    /** Функция возвращает время и причину отзыва сертификата.
     * При неудаче кидает ошибку.
     */
    public static OcspSingleResponseCertStatusRevokedInfo getOcspSingleResponseCertStatusRevokedInfo(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // -1 is the sentinel for "no reason given". It is only replaced if the library writes a
        // non-negative code.
        int[] iRevocationReason = new int[] {-1};
        // Set to 0 before the try so the finally block has a value to free even if
        // createLibraryTime throws.
        long revocationTime = 0;
        try {
            revocationTime = createLibraryTime();
            int ret = dll_GetOcspSingleResponseCertStatusRevokedInfo(ocspSingleResponse, revocationTime, iRevocationReason);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
            Calendar revocationTime_ = Asn1pars.getLibraryTime(revocationTime);
            ReasonCode revocationReason = null;
            // Only non-negative codes are mapped to ReasonCode. A -1 left in place gives a null
            // reason rather than a lookup.
            if (iRevocationReason[0] > -1) {
                revocationReason = ReasonCode.lookup(iRevocationReason[0]);
            }
            return new OcspSingleResponseCertStatusRevokedInfo(revocationTime_, revocationReason);
        } finally {
            // The native time object is released on every path, including when the library call
            // fails and Asn1Exception is thrown.
            Asn1pars.freeLibraryTime(revocationTime);
        }
    }

    /** Устанавливает статус сертификата в "отозван".
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertStatusRevoked(
            long ocspSingleResponse, Calendar revocationTime, ReasonCode revocationReason) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        
        // Allocated before the try. If setLibraryTime itself throws, there is nothing to free
        // here.
        long lRevocationTime = Asn1pars.setLibraryTime(revocationTime);
        try {
            // The getter reads -1 as "no reason". So a null revocationReason is passed as -1 and
            // the two methods round-trip.
            int iRevocationReason = -1;
            if (revocationReason != null) {
                iRevocationReason = revocationReason.value();
            }
        
            int ret = dll_SetOcspSingleResponseCertStatusRevoked(ocspSingleResponse, lRevocationTime, iRevocationReason);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
        } finally {
            // Frees the converted time whether or not the library accepted it.
            Asn1pars.freeLibraryTime(lRevocationTime);
        }
    }

    /** Устанавливает статус сертификата в "ок".
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertStatusGood(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Switches the status to good and needs no time or reason data.
        int ret = dll_SetOcspSingleResponseCertStatusGood(ocspSingleResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }        
    }

    /** Устанавливает статус сертификата в "неизвестно".
     * При неудаче кидает ошибку.
     * См. также: getOcspSingleResponseCertStatus(long ocspSingleResponse) throws Asn1Exception
     */
    public static void setOcspSingleResponseCertStatusUnknown(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Switches the status to unknown and needs no time or reason data.
        int ret = dll_SetOcspSingleResponseCertStatusUnknown(ocspSingleResponse);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Функция возвращает значение поля thisUpdate.
     * При неудаче кидает ошибку.
     * См. также: setOcspSingleResponseThisUpdate(long ocspSingleResponse, Calendar thisUpdate) throws Asn1Exception
     */
    public static Calendar getOcspSingleResponseThisUpdate(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        long thisUpdate = 0;
        try {
            // The library fills a time object owned by this method. getLibraryTime converts it to
            // a Calendar before the finally block frees it.
            thisUpdate = createLibraryTime();
            int ret = dll_GetOcspSingleResponseThisUpdate(ocspSingleResponse, thisUpdate);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
            return Asn1pars.getLibraryTime(thisUpdate);
        } finally {
            Asn1pars.freeLibraryTime(thisUpdate);
        }
    }

    /** Функция устанавливает значение поля thisUpdate.
    * При неудаче кидает ошибку.
    * См. также: getOcspSingleResponseThisUpdate(long ocspSingleResponse) throws Asn1Exception
    */
    public static void setOcspSingleResponseThisUpdate(long ocspSingleResponse, Calendar thisUpdate) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Same ownership rule as the revoked setter: allocate, pass to the library, and free in
        // the finally block even on failure.
        long lThisUpdate = Asn1pars.setLibraryTime(thisUpdate);
        try {
            int ret = dll_SetOcspSingleResponseThisUpdate(ocspSingleResponse, lThisUpdate);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
        } finally {
            Asn1pars.freeLibraryTime(lThisUpdate);
        }
    }

    /** Функция возвращает значение поля nextUpdate, если это поле указано, иначе null.
     * При неудаче кидает ошибку.
     * См. также: setOcspSingleResponseNextUpdate(long ocspSingleResponse, Calendar nextUpdate)
     */
    public static Calendar getOcspSingleResponseNextUpdate(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        long nextUpdate = 0;
        try {
            nextUpdate = createLibraryTime();
            int ret = dll_GetOcspSingleResponseNextUpdate(ocspSingleResponse, nextUpdate);
            // An absent nextUpdate is a normal state, not an error. It returns null, and the
            // finally block still frees the time object.
            if (ret == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) {
                return null;
            }
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
            return Asn1pars.getLibraryTime(nextUpdate);
        } finally {
            Asn1pars.freeLibraryTime(nextUpdate);
        }
    }

    /** Функция устанавливает значение поля nextUpdate.
    * При неудаче кидает ошибку.
    * Если nextUpdate = null, то передаёт в библиотеку пустое время.
    * См. также: getOcspSingleResponseNextUpdate(long ocspSingleResponse) throws Asn1Exception
    */
    public static void setOcspSingleResponseNextUpdate(long ocspSingleResponse, Calendar nextUpdate) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // A null nextUpdate is sent to the library as handle 0, the empty time. The finally block
        // then also calls freeLibraryTime with 0.
        long lNextUpdate = 0;
        if (nextUpdate != null) lNextUpdate = Asn1pars.setLibraryTime(nextUpdate);
        try {
            int ret = dll_SetOcspSingleResponseNextUpdate(ocspSingleResponse, lNextUpdate);
            if (ret != Asn1ParserError.ERR_OK.value()) {
                throw new Asn1Exception(ret);
            }
        } finally {
            Asn1pars.freeLibraryTime(lNextUpdate);
        }
    }

    /** Функция возвращает расширения структуры SingleResponse.
     * При неудаче кидает ошибку.
     */
    public static long getOcspSingleResponseExtensions(long ocspSingleResponse) throws Asn1Exception {
        if (ocspSingleResponse == 0) {
            throw new IllegalArgumentException("ocspSingleResponse");
        }
        // Out parameter for the extensions handle of this SingleResponse.
        long[] extensions = new long[] {0};
        int ret = dll_GetOcspSingleResponseExtensions(ocspSingleResponse, extensions);
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        return extensions[0];
    }

    /** По расширению возвращает информацию о нём.
     * При неудаче кидает ошибку.
     * См. также: createX509Extension(...), freeX509Extension(long extension)
     */
    public static ExtensionInfo getX509Extension(long extension) throws Asn1Exception {
        if (extension == 0) {
            throw new IllegalArgumentException("extension");
        }
        // Starting capacities of 20 bytes for the OID and 100 for the value are first guesses. The
        // library reports larger needs through ERR_MORE_DATA.
        int[] extensionOidLength = new int[] {20};
        byte[] extensionOid = new byte[extensionOidLength[0]];
        int[] encodedExtensionLength = new int[] {100};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        int[] critical = new int[] {0};
                
        int ret = dll_GetX509Extension(extension, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);

        // A single retry with both buffers resized to the lengths the library reported.
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            extensionOid = new byte[extensionOidLength[0]];
            encodedExtension = new byte[encodedExtensionLength[0]];
            ret = dll_GetX509Extension(extension, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);
        }
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        // Trim both outputs to their real lengths before handing them out.
        byte[] extensionOid_ = new byte[extensionOidLength[0]];
        System.arraycopy(extensionOid, 0, extensionOid_, 0, extensionOidLength[0]);
        byte[] encodedExtension_ = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, encodedExtension_, 0, encodedExtensionLength[0]);
        
        // The native flag is an int, and any non-zero value counts as critical.
        return new ExtensionInfo(extensionOid_, critical[0] != 0, encodedExtension_);
    }

    /** Устанавливает значение расширения.
     * При неудаче кидает ошибку.
     * См. также: getX509Extension(long extension) throws Asn1Exception
     */
    public static void setX509Extension(long extension, byte[] extensionOid, boolean critical, byte[] encodedExtensionValue) throws Asn1Exception {
        if (extension == 0) {
            throw new IllegalArgumentException("extension");
        }
        if (encodedExtensionValue == null) {
            throw new IllegalArgumentException("encodedExtensionValue");
        }

        // The boolean goes to the library as 1 or 0, matching how getX509Extension reads it back.
        int ret = dll_SetX509Extension(extension, extensionOid, critical ? 1 : 0, encodedExtensionValue, encodedExtensionValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Создание нового объекта расширения и инициализация его значением.
     * При неудаче кидает ошибку.
     * См. также: decodeX509Extension(byte[] encodedExtension), createX509Extension(ExtensionInfo info), getX509Extension(long extension) throws Asn1Exception
     */
    public static long createX509Extension(byte[] extensionOid, boolean critical, byte[] encodedExtensionValue) throws Asn1Exception {
        if (extensionOid == null) {
            throw new IllegalArgumentException("extensionOid");
        }
        // An empty OID is rejected here. An empty extension value is allowed, since only null is
        // checked.
        if (extensionOid.length == 0) {
            throw new IllegalArgumentException("extensionOid");
        }
        if (encodedExtensionValue == null) {
            throw new IllegalArgumentException("encodedExtensionValue");
        }

        // Single-element arrays act as out parameters. The library stores the new handle in
        // element 0, and the caller must later release it with freeX509Extension.
        long[] extension = new long[] {0};
        int ret = dll_CreateX509Extension(extension, extensionOid, critical ? 1 : 0, encodedExtensionValue, encodedExtensionValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return extension[0];
    }

    /** Создание нового объекта расширения и инициализация его значением.
     *  При неудаче кидает ошибку.
     *  См. также: createX509Extension(byte[] extensionOid, boolean critical, byte[] encodedExtensionValue) throws Asn1Exception
     */
    public static long createX509Extension(ExtensionInfo info) throws Asn1Exception {
        // The three fields are forwarded unchanged, so the checks of the three-argument overload
        // apply to them.
        return createX509Extension(info.getExtensionOid(), info.getCritical(), info.getEncodedExtension());
    }

    /** Освобождение ресурсов, использованных объектом расширения.
     *  При неудаче кидает ошибку.
     *  См. также: createX509Extension(...)
     */
    public static void freeX509Extension(long extension) throws Asn1Exception {
        if (extension == 0) {
            throw new IllegalArgumentException("extension");
        }
        
        // Any non-OK result from the library is raised as Asn1Exception.
        int ret = dll_FreeX509Extension(extension);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Декодирует расширение из DER-представления и возвращает живую структуру.
     * При неудаче кидает ошибку.
     * См. также: createX509Extension(...), freeX509Extension(long extension)
     */
    public static long decodeX509Extension(byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null) {
            throw new IllegalArgumentException("encodedExtension");
        }

        // Empty input is refused before the native call. decodeOcspSingleResponse, by contrast,
        // passes a zero-length array through to the library.
        if (encodedExtension.length == 0) {
            throw new IllegalArgumentException("encodedExtension");
        }

        long[] extension = new long[] {0};
        
        // On success the returned handle is a new structure that the caller releases with
        // freeX509Extension.
        int ret = dll_DecodeX509Extension(encodedExtension, encodedExtension.length, extension);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return extension[0];
    }

    /** Возвращает DER-кодировку расширения.
     * При неудаче кидает ошибку.
     * См. также: getX509Extension(long extension) throws Asn1Exception
     */
    public static byte[] encodeX509Extension(long extension) throws Asn1Exception {
        // Same buffer pattern as the OCSP encoder, but starting at 1000 bytes. A larger result
        // costs one extra native call.
        int[] encodedExtensionLength = new int[] {1000};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        
        int ret = dll_EncodeX509Extension(extension, encodedExtension, encodedExtensionLength);
        
        if (ret == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            ret = dll_EncodeX509Extension(extension, encodedExtension, encodedExtensionLength);
        }
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }

        // Copy out only the bytes the library reported as written.
        byte[] retArray = new byte [encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
        return retArray;
    }

    /** Функция создаёт объект атрибута, кладёт в него первое значение и возвращает его.
     *  При неудаче кидает ошибку.
     *  См. также: freeRsaAttribute(long attribute), addRsaAttributeValue(long attribute, byte[] encodedAttributeValue)
     */
    public static long createRsaAttribute(byte[] attributeOid, byte[] encodedRsaAttributeValue) throws Asn1Exception {
        if (attributeOid == null) {
            throw new IllegalArgumentException("attributeOid");
        }
        // An empty OID is rejected. The first value may be empty, because only null is checked.
        if (attributeOid.length == 0) {
            throw new IllegalArgumentException("attributeOid");
        }
        if (encodedRsaAttributeValue == null) {
            throw new IllegalArgumentException("encodedRsaAttributeValue");
        }
        
        long[] attribute = new long[] {0};
        // Creates the attribute and its first value in one call. More values are appended with
        // addRsaAttributeValue.
        int ret = dll_CreateRsaAttribute(attribute, attributeOid, encodedRsaAttributeValue, encodedRsaAttributeValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
        
        return attribute[0];
    }

    /** Освобождение ресурсов, использованных объектом атрибута.
     * При неудаче кидает ошибку.
     * См. также: createRsaAttribute(...)
     */
    public static void freeRsaAttribute(long attribute) throws Asn1Exception {
        if (attribute == 0) {
            throw new IllegalArgumentException("attribute");
        }
        
        // Any non-OK result from the library is raised as Asn1Exception.
        int ret = dll_FreeRsaAttribute(attribute);

        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }
    }

    /** Функция добавляет значение в список значений аттрибута.
     *  При неудаче кидает ошибку.
     *  См. также: createRsaAttribute(...), freeRsaAttribute(long attribute)
     */
    public static void addRsaAttributeValue(long attribute, byte[] encodedAttributeValue) throws Asn1Exception {
        if (attribute == 0) {
            throw new IllegalArgumentException("attribute");
        }
        if (encodedAttributeValue == null) {
            throw new IllegalArgumentException("encodedAttributeValue");
        }
        
        // Appends to the attribute's existing value list rather than replacing it.
        int ret = dll_AddRsaAttributeValue(attribute, encodedAttributeValue, encodedAttributeValue.length);
        
        if (ret != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(ret);
        }

    }

    /**
     * Returns the OID bytes of an attribute handle. The buffer starts at 32 bytes and the call is
     * retried once if it is too small. For example, if the first call reports 45, a 45-byte buffer
     * is allocated, and if the second call then writes 12 bytes, 12 bytes are returned.
     */
    public static byte[] getRsaAttributeOid(long attribute) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");
        int[] attributeOidLength = new int[]{32};
        byte[] attributeOid = new byte[attributeOidLength[0]];
        // The one-element length array is in/out: it goes in as the buffer size and comes back as
        // the length written or the length required.
        int result = dll_GetRsaAttributeOid(attribute, attributeOid, attributeOidLength);
        // Only one retry is made. If the second call also returns ERR_MORE_DATA, it falls through
        // to the status check below and is thrown.
        if (result == ERR_MORE_DATA.value()) {
            attributeOid = new byte[attributeOidLength[0]];
            result = dll_GetRsaAttributeOid(attribute, attributeOid, attributeOidLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        // The buffer can be longer than the data written, so only the reported length is copied
        // out.
        byte[] retArray = new byte [attributeOidLength[0] ];
        System.arraycopy(attributeOid, 0, retArray, 0, attributeOidLength [0]);
        return retArray;
    }

    /**
     * The count is only meaningful when the native call returns ERR_OK; otherwise the method
     * throws before reading it.
     */
    public static int getRsaAttributeValuesCount(long attribute) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");

        int[] attributeValuesCount = new int[]{0};
        int result = dll_GetRsaAttributeValuesCount(attribute, attributeValuesCount);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return attributeValuesCount[0];
    }

    /**
     * valueIndex is not range-checked here, so an out-of-range index surfaces only as a non-OK
     * code from the native call. The buffer starts at 1000 bytes.
     */
    public static byte[] getRsaAttributeValue(long attribute, int valueIndex) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");
        int[] encodedAttributeValueLength = new int[]{1000};
        byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        int result = dll_GetRsaAttributeValue(attribute, valueIndex, encodedAttributeValue, encodedAttributeValueLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
            result = dll_GetRsaAttributeValue(attribute, valueIndex, encodedAttributeValue, encodedAttributeValueLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedAttributeValueLength[0] ];
        System.arraycopy(encodedAttributeValue, 0, retArray, 0, encodedAttributeValueLength [0]);
        return retArray;
    }

    /**
     * A null or empty array is rejected before the native call. On success the native call writes
     * the new handle into the array.
     */
    public static long decodeRsaAttribute(byte[] encodedAttribute) throws Asn1Exception {
        if (encodedAttribute == null)
            throw new IllegalArgumentException("encodedAttribute");
        if (encodedAttribute.length == 0)
            throw new IllegalArgumentException("encodedAttribute");
        long[] attribute = new long[]{0};
        int result = dll_DecodeRsaAttribute(encodedAttribute, encodedAttribute.length, attribute);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return attribute[0];
    }

    public static byte[] encodeRsaAttribute(long attribute) throws Asn1Exception {
        if (attribute == 0)
            throw new IllegalArgumentException("attribute");
        int[] encodedAttributeLength = new int[]{1000};
        byte[] encodedAttribute = new byte[encodedAttributeLength[0]];
        int result = dll_EncodeRsaAttribute(attribute, encodedAttribute, encodedAttributeLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedAttribute = new byte[encodedAttributeLength[0]];
            result = dll_EncodeRsaAttribute(attribute, encodedAttribute, encodedAttributeLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedAttributeLength[0] ];
        System.arraycopy(encodedAttribute, 0, retArray, 0, encodedAttributeLength [0]);
        return retArray;
    }

    /**
     * Unlike decodeRsaAttribute, an empty array is not rejected here and is passed through with
     * length 0.
     */
    public static long decodeExtensionAuthorityInformationAccess(
            byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        long[] authorityInformationAccess = new long[]{0};
        int result = dll_DecodeExtensionAuthorityInformationAccess(
                encodedExtension, encodedExtension.length, authorityInformationAccess);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return authorityInformationAccess[0];
    }

    /**
     * The buffer starts at 300 bytes. It uses the same single retry and trim as
     * getRsaAttributeOid.
     */
    public static byte[] encodeExtensionAuthorityInformationAccess(long authorityInformationAccess) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int[] encodedExtensionLength = new int [] { 300 };
        byte[]  encodedExtension = new byte [ encodedExtensionLength[0] ];
        int result = dll_EncodeExtensionAuthorityInformationAccess(authorityInformationAccess, encodedExtension, encodedExtensionLength);
        if (result == ERR_MORE_DATA.value())
        {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionAuthorityInformationAccess(authorityInformationAccess, encodedExtension, encodedExtensionLength);
        }
        if (result != ERR_OK.value() )
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }

    /**
     * Takes no input. The handle comes only from the native call and is returned unchanged after
     * ERR_OK.
     */
    public static long createExtensionAuthorityInformationAccess() throws Asn1Exception {
        long[] authorityInformationAccess = new long[]{0};
        int result = dll_CreateExtensionAuthorityInformationAccess(authorityInformationAccess);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return authorityInformationAccess[0];
    }

    public static void freeExtensionAuthorityInformationAccess(long authorityInformationAccess) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int result = dll_FreeExtensionAuthorityInformationAccess(authorityInformationAccess);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static int getExtensionAuthorityInformationAccessCount(long authorityInformationAccess) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int[] accessDescriptionCount = new int[]{0};
        int result = dll_GetExtensionAuthorityInformationAccessCount(authorityInformationAccess, accessDescriptionCount);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return accessDescriptionCount[0];
    }

    /**
     * A single native call returns both the access method OID, in a buffer that starts at 20
     * bytes, and the access location handle.
     */
    public static AccessInfo getExtensionAuthorityInformationAccess(
            long authorityInformationAccess, int accessDescriptionIndex) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int[] accessMethodOidLength = new int[]{20};
        byte[] accessMethodOid = new byte[accessMethodOidLength[0]];
        long[] accessLocation = new long[]{0};
        int result = dll_GetExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessDescriptionIndex, accessMethodOid, accessMethodOidLength, accessLocation);
        // The retry reuses the accessLocation array, so the second call's value replaces any value
        // written by the first call.
        if (result == ERR_MORE_DATA.value()) {
            accessMethodOid = new byte[accessMethodOidLength[0]];
            result = dll_GetExtensionAuthorityInformationAccess(authorityInformationAccess,
                    accessDescriptionIndex, accessMethodOid, accessMethodOidLength, accessLocation);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [ accessMethodOidLength [0] ];
        System.arraycopy(accessMethodOid, 0, retArray, 0, accessMethodOidLength [0]);

        return new AccessInfo(retArray, accessLocation[0]);
    }

    /**
     * A null accessInfo fails with a NullPointerException before any of the argument checks below
     * run.
     */
    public static void addExtensionAuthorityInformationAccess(long authorityInformationAccess,
                                                              AccessInfo accessInfo)
            throws Asn1Exception {
        addExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessInfo.getMethodOid(), accessInfo.getLocation());
    }

    /**
     * All four checks run before the native call, so an empty OID or a zero location handle never
     * reaches it.
     */
    public static void addExtensionAuthorityInformationAccess(long authorityInformationAccess,
                                                              byte[] accessMethodOid,
                                                              long accessLocation)
            throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authroityInformationAccess");
        if (accessMethodOid == null)
            throw new IllegalArgumentException("accessMethodOid");
        if (accessMethodOid.length == 0)
            throw new IllegalArgumentException("accessMethodOid");
        if (accessLocation == 0)
            throw new IllegalArgumentException("accessLocation");
        int result = dll_AddExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessMethodOid, accessLocation);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static void removeExtensionAuthorityInformationAccess(
            long authorityInformationAccess,
            int accessDescriptionIndex) throws Asn1Exception {
        if (authorityInformationAccess == 0)
            throw new IllegalArgumentException("authorityInformationAccess");

        int result = dll_RemoveExtensionAuthorityInformationAccess(authorityInformationAccess,
                accessDescriptionIndex);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

//-----------------------------------  OCSP CHECK TIME  -----------------------------------------------------

    public static Calendar decodeExtensionOcspCheckTime (byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // checkTime is set to 0 before the try block, so the finally block has a defined value
        // even if createLibraryTime throws.
        long checkTime = 0;
        try {
            checkTime = createLibraryTime();
            int result = dll_DecodeExtensionOcspCheckTime(encodedExtension, encodedExtension.length, checkTime);
            if (result != ERR_OK.value()) {
                throw new Asn1Exception(result);
            }
            // The Calendar is read before the finally block frees the library time object, and
            // this order must be kept.
            return getLibraryTime(checkTime);
        }
        finally {
            // Runs on success, on a non-OK code, and on any exception thrown inside the try block.
            freeLibraryTime(checkTime);
        }
    }

    /**
     * The buffer starts at 17 bytes and uses the same single retry as the other encoders.
     */
    public static byte[] encodeExtensionOcspCheckTime (Calendar checkTime) throws Asn1Exception {
        int [] encodedExtensionLength = new int[] { 17 };
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];
        // Created outside the try block: if setLibraryTime throws, no time object exists yet, so
        // there is nothing to free.
        long time = setLibraryTime(checkTime);
        try {
            int result = dll_EncodeExtensionOcspCheckTime(time, encodedExtension, encodedExtensionLength);
            if (result == ERR_MORE_DATA.value()) {
                encodedExtension = new byte[encodedExtensionLength[0]];
                result = dll_EncodeExtensionOcspCheckTime(time, encodedExtension, encodedExtensionLength);
            }
            if (result != ERR_OK.value())
                throw new Asn1Exception(result);

            byte[] retArray = new byte [encodedExtensionLength[0] ];
            System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
            return retArray;
        }
        finally {
            // Freed only after both native calls have finished with the time handle.
            freeLibraryTime(time);
        }
    }

//------------------------  OCSP CHECK CRYPTO NET REGISTRY EXTENSION  ---------------------------------------

    public static CryptoNetRegistryInfo decodeExtensionOcspCheckCryptoNetRegistry(
            byte[] encodedExtension) throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // Both string buffers start at 20 bytes.
        int[] cryptoNetCodeLength = new int[]{20};
        byte[] cryptoNetCode = new byte[cryptoNetCodeLength[0]];
        int[] organizationCodeLength = new int[]{20};
        byte[] organizationCode = new byte[organizationCodeLength[0]];
        // The presence flag is separate from the value because an int cannot represent an absent
        // field.
        int[] isRegistryInCryptoNetPresent = new int[]{0};
        int[] registryInCryptoNet = new int[]{0};
        int result = dll_DecodeExtensionOcspCheckCryptoNetRegistry(encodedExtension, encodedExtension.length,
                cryptoNetCode, cryptoNetCodeLength, organizationCode, organizationCodeLength,
                isRegistryInCryptoNetPresent, registryInCryptoNet);
        // Both buffers are reallocated using the lengths reported by the first call, even if only
        // one of them was too small.
        if (result == ERR_MORE_DATA.value()) {
            cryptoNetCode = new byte[cryptoNetCodeLength[0]];
            organizationCode = new byte[organizationCodeLength[0]];
            result = dll_DecodeExtensionOcspCheckCryptoNetRegistry(encodedExtension, encodedExtension.length,
                    cryptoNetCode, cryptoNetCodeLength, organizationCode, organizationCodeLength,
                    isRegistryInCryptoNetPresent, registryInCryptoNet);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        // cryptoNetCode always becomes a String, which is empty if its reported length is 0.
        // "UTF8" is an accepted alias of UTF-8.
        String s_cryptoNetCode = new String(cryptoNetCode, 0, cryptoNetCodeLength[0], Charset.forName("UTF8"));
        // A zero-length organizationCode is returned as null, not as an empty String.
        String s_organizationCode = null;
        if (organizationCodeLength[0] > 0)
            s_organizationCode = new String(organizationCode, 0, organizationCodeLength[0], Charset.forName("UTF8"));
        // Left null unless the native call sets the presence flag to a nonzero value.
        Integer i_registryInCryptoNet = null;
        if (isRegistryInCryptoNetPresent[0] != 0)
            i_registryInCryptoNet = registryInCryptoNet[0];
        return new CryptoNetRegistryInfo(s_cryptoNetCode, s_organizationCode, i_registryInCryptoNet);
    }

    public static byte[] encodeExtensionOcspCheckCryptoNetRegistry(String cryptoNetCode,
                                                                   String organizationCode, Integer registryInCryptoNet)
                                                                    throws Asn1Exception {
        if (cryptoNetCode == null)
            throw new IllegalArgumentException("cryptoNetCode");
        if (cryptoNetCode.isEmpty())
            throw new IllegalArgumentException("cryptoNetCode");
        // organizationCode must be non-null. An empty string is allowed and is sent with length 0.
        if (organizationCode == null)
            throw new IllegalArgumentException("organizationCode");
        // The output buffer starts at 64 bytes.
        int[] encodedExtensionLength = new int[]{64};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        byte[] _cryptoNetCode;
        byte[] _organizationCode;
        try {
            _cryptoNetCode = cryptoNetCode.getBytes("UTF8");
            _organizationCode = organizationCode.getBytes("UTF8");
        } catch (UnsupportedEncodingException ex) {
            throw new Asn1Exception(ERR_BAD_PARAM);
        }
        // A null registryInCryptoNet is sent as present flag 0 with a placeholder value of 0. A
        // non-null value is sent with flag 1.
        int isRegistryInCryptoNetPresent = 0;
        if (registryInCryptoNet != null)
            isRegistryInCryptoNetPresent = 1;
        int result = dll_EncodeExtensionOcspCheckCryptoNetRegistry(_cryptoNetCode, _cryptoNetCode.length,
                _organizationCode, _organizationCode.length, isRegistryInCryptoNetPresent,
                (registryInCryptoNet == null) ? 0 : registryInCryptoNet, encodedExtension, encodedExtensionLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspCheckCryptoNetRegistry(_cryptoNetCode, _cryptoNetCode.length,
                    _organizationCode, _organizationCode.length, isRegistryInCryptoNetPresent,
                    (registryInCryptoNet == null) ? 0 : registryInCryptoNet, encodedExtension, encodedExtensionLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }

//-----------------------------  OCSP Request certificates extension ----------------------------------------

    public static int decodeExtensionOcspRequestCertificates(byte[] encodedExtension)
                                                            throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        // The decoded value is returned as a plain int. It is only valid after ERR_OK.
        int[] requestCertificates = new int[] { 0 };
        int result = dll_DecodeExtensionOcspRequestCertificates(encodedExtension,
                encodedExtension.length, requestCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return requestCertificates[0];
    }

    public static byte[] encodeExtensionOcspRequestCertificates(int requestCertificates)
            throws Asn1Exception {
        // The buffer starts at 10 bytes and uses the same single retry and trim as the other
        // encoders.
        int[] encodedExtensionLength = new int[]{10};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int result = dll_EncodeExtensionOcspRequestCertificates(requestCertificates, encodedExtension,
                encodedExtensionLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspRequestCertificates(requestCertificates, encodedExtension,
                    encodedExtensionLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }

//----------------------------  Store certificates extension  -------------------------------------------------

    public static long decodeExtensionStoreCertificates(byte[] encodedExtension)
                                                        throws Asn1Exception {
        if (encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        long[] storeCertificates = new long[]{0};
        int result = dll_DecodeExtensionStoreCertificates(encodedExtension, encodedExtension.length,
                storeCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return storeCertificates[0];
    }

    public static byte[] encodeExtensionStoreCertificates(long storeCertificates)
                                                        throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");

        // The buffer starts at 10000 bytes, the largest initial guess in this class.
        int[] encodedExtensionLength = new int[]{10000};
        byte[] encodedExtension = new byte[encodedExtensionLength[0]];

        int result = dll_EncodeExtensionStoreCertificates(
                storeCertificates, encodedExtension, encodedExtensionLength);
        if (result == ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionStoreCertificates(
                    storeCertificates, encodedExtension, encodedExtensionLength);
        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);

        byte[] retArray = new byte [encodedExtensionLength[0] ];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength [0]);
        return retArray;
    }

    /**
     * The handle comes only from the native call and is returned unchanged after ERR_OK.
     */
    public static long createExtensionStoreCertificates() throws Asn1Exception {
        long[] storeCertificates = new long[]{0};
        int result = dll_CreateExtensionStoreCertificates(storeCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return storeCertificates[0];
    }

    /**
     * A zero handle is rejected. A non-OK code from the native call is thrown as an Asn1Exception.
     */
    public static void freeExtensionStoreCertificates(long storeCertificates) throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");

        int result = dll_FreeExtensionStoreCertificates(storeCertificates);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

    public static int getExtensionStoreCertificatesCount(long storeCertificates)
                                                            throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        int[] certificateCount = new int[]{0};
        int result = dll_GetExtensionStoreCertificatesCount(storeCertificates, certificateCount);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        return certificateCount[0];
    }

    /**
     * certificateIndex is not range-checked here. certificateType is an output filled in by the
     * native call.
     */
    public static StoreCertificateInfo getExtensionStoreCertificates(long storeCertificates,
                                                                     int certificateIndex)
                                                                      throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        int[] certificateType = new int[]{0};
        // The certificate buffer starts at 5000 bytes.
        int[] certificateValueLength = new int[]{5000};
        byte[] certificateValue = new byte[certificateValueLength[0]];

        int result = dll_GetExtensionStoreCertificates(storeCertificates, certificateIndex,
                certificateType, certificateValue, certificateValueLength);
        if (result == ERR_MORE_DATA.value()) {
            certificateValue = new byte[certificateValueLength[0]];
            result = dll_GetExtensionStoreCertificates(storeCertificates, certificateIndex,
                    certificateType, certificateValue, certificateValueLength);

        }
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
        // Only the reported length is copied, so the returned value never includes unused buffer
        // space.
        byte[] _certificateValue = new byte [certificateValueLength[0] ];
        System.arraycopy(certificateValue, 0, _certificateValue, 0, certificateValueLength [0]);
        return new StoreCertificateInfo(certificateType[0], _certificateValue);
    }

    public static void addExtensionStoreCertificates(long storeCertificates, int certificateType,
                                                     byte[] certificateValue) throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        // Null is rejected, but an empty array is passed through with length 0.
        if (certificateValue == null)
            throw new IllegalArgumentException("certificateValue");
        int result = dll_AddExtensionStoreCertificates(storeCertificates, certificateType,
                certificateValue, certificateValue.length);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

    /**
     * certificateIndex is passed straight through, and any out-of-range error comes back as a
     * non-OK code.
     */
    public static void removeExtensionStoreCertificates(long storeCertificates,
                                                        int certificateIndex) throws Asn1Exception {
        if (storeCertificates == 0)
            throw new IllegalArgumentException("storeCertificates");
        int result = dll_RemoveExtensionStoreCertificates(storeCertificates, certificateIndex);
        if (result != ERR_OK.value())
            throw new Asn1Exception(result);
    }

	/**
	 * The call writes the decoded number into requestPrivateKeyContexts[0]. Java has no
	 * pass-by-reference, so a one-element array carries it.
	 */
	public static int decodeExtensionOcspRequestPrivateKeyContexts(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		int[] requestPrivateKeyContexts = { 0 };
		int result = dll_DecodeExtensionOcspRequestPrivateKeyContexts(
				encodedExtension, encodedExtension.length, 
				requestPrivateKeyContexts);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return requestPrivateKeyContexts[0];
	}

	public static byte[] encodeExtensionOcspRequestPrivateKeyContexts(
			int requestPrivateKeyContexts) throws Asn1Exception {
		// The 10-byte start size only avoids the retry for short encodings; correctness does not
		// depend on it.
		int[] encodedExtensionLength = { 10 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		int result = dll_EncodeExtensionOcspRequestPrivateKeyContexts(
				requestPrivateKeyContexts, 
				encodedExtension, 
				encodedExtensionLength);
		// On ERR_MORE_DATA the call has stored the required size in encodedExtensionLength[0]. The
		// buffer is reallocated to that size and the call is made once more. A second failure of
		// any kind, including ERR_MORE_DATA, is thrown.
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionOcspRequestPrivateKeyContexts(
					requestPrivateKeyContexts, 
					encodedExtension, 
					encodedExtensionLength);
		}

		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
		// The buffer can be larger than what was written, so only the reported length is copied
		// out.
		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, encodedExtensionLength[0]);
		
		return retArray;
	}

	/**
	 * Returns a store handle built from the encoded bytes, not a plain value; 0 is never a valid
	 * handle for the other store methods.
	 */
	public static long decodeExtensionStorePrivateKeyContexts(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		long[] storePrivateKeyContexts = { 0 };
		int result = dll_DecodeExtensionStorePrivateKeyContexts(
				encodedExtension, 
				encodedExtension.length,
				storePrivateKeyContexts);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return storePrivateKeyContexts[0];
	}

	/**
	 * A handle of 0 is rejected before any native call is made.
	 */
	public static byte[] encodeExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int[] encodedExtensionLength = { 10000 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		int result = dll_EncodeExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				encodedExtension, 
				encodedExtensionLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionStorePrivateKeyContexts(
					storePrivateKeyContexts, 
					encodedExtension, 
					encodedExtensionLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, 
				encodedExtensionLength[0]);
		
		return retArray;
	}

	/**
	 * The handle created here is filled through addExtensionStorePrivateKeyContexts, encoded with
	 * encodeExtensionStorePrivateKeyContexts and given back through
	 * freeExtensionStorePrivateKeyContexts.
	 */
	public static long createExtensionStorePrivateKeyContexts() 
			throws Asn1Exception {
		long[] storePrivateKeyContexts = { 0 };
		int result = dll_CreateExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts);		
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		return storePrivateKeyContexts[0];
	}

	public static void freeExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int result = dll_FreeExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	public static int getExtensionStorePrivateKeyContextsCount(
			long storePrivateKeyContexts) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int[] privateKeyContextCount = { 0 };
		int result = dll_GetExtensionStorePrivateKeyContextsCount(
				storePrivateKeyContexts, 
				privateKeyContextCount);		
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		return privateKeyContextCount[0];
	}

	/**
	 * privateKeyContextIndex is passed through without a range check here;
	 * getExtensionStorePrivateKeyContextsCount gives the number of entries.
	 */
	public static PrivateKeyContextInfo getExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, int privateKeyContextIndex) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int[] privateKeyContextType = { 0 };
		int[] privateKeyContextValueLength = { 5000 };
		byte[] privateKeyContextValue = 
				new byte[privateKeyContextValueLength[0]];
		int result = dll_GetExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextIndex,
				privateKeyContextType, 
				privateKeyContextValue,
				privateKeyContextValueLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			privateKeyContextValue = 
					new byte[privateKeyContextValueLength[0]];
			result = dll_GetExtensionStorePrivateKeyContexts(
					storePrivateKeyContexts, 
					privateKeyContextIndex,
					privateKeyContextType, 
					privateKeyContextValue,
					privateKeyContextValueLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		// The result holds a copy of exactly the reported length, not the 5000-byte work buffer.
		byte[] _privateKeyContextValue = 
				new byte[privateKeyContextValueLength[0]];
		System.arraycopy(privateKeyContextValue, 0, 
				_privateKeyContextValue, 0, 
				privateKeyContextValueLength[0]);

		return new PrivateKeyContextInfo(
				privateKeyContextType[0],
				_privateKeyContextValue);
	}

	public static void addExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, 
			int privateKeyContextType, 
			byte[] privateKeyContextValue) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");
		if (privateKeyContextValue == null)
			throw new IllegalArgumentException("privateKeyContextValue");

		int result = dll_AddExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextType, 
				privateKeyContextValue,
				privateKeyContextValue.length);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	/**
	 * A null privateKeyContextInfo fails with NullPointerException, not IllegalArgumentException.
	 */
	public static void addExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, 
			PrivateKeyContextInfo privateKeyContextInfo) 
			throws Asn1Exception {
		addExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextInfo.getPrivateKeyContextType(), 
				privateKeyContextInfo.getPrivateKeyContextValue());
	}

	/**
	 * Removing an entry may shift the positions of later entries. Indexes read earlier should not
	 * be reused without checking the count again.
	 */
	public static void removeExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, 
			int privateKeyContextIndex) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int result = dll_RemoveExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextIndex);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	public static long createExtensionOcspCheckFile(
			byte[] signature, 
			byte[] content, 
			byte[] hash, 
			CheckFileResult checkResult, 
			byte[] fileName,
			byte[] signFileName, 
			CheckFileParameters parameters) throws Asn1Exception {
		if (signature == null)
			throw new IllegalArgumentException("signature");

		// Optional byte arrays may be null; they are sent as null with length 0. Only signature is
		// required.
		int contentLength = content != null ? content.length : 0;
		int hashLength = hash != null ? hash.length : 0;
		// Absent values go out as flag 0 with value 0. Presence is carried by the flag, not by the
		// value.
		int isCheckResultPresent = 0;
		int _checkResult = 0;
		if (checkResult != null) {
			isCheckResultPresent = 1;
			_checkResult = checkResult.value();
		}
		int fileNameLength = fileName != null ? fileName.length : 0;
		int signNameLength = signFileName != null ? signFileName.length : 0;
		int isParametersPresent = 0;
		int _parameters = 0;
		if (parameters != null) {
			isParametersPresent = 1;
			_parameters = parameters.value();
		}
		long[] ocspCheckFile = { 0 };
		int result = dll_CreateExtensionOcspCheckFile(
				signature, signature.length,
				content, contentLength,
				hash, hashLength,
				isCheckResultPresent, _checkResult,
				fileName, fileNameLength,
				signFileName, signNameLength,
				isParametersPresent, _parameters,
				ocspCheckFile);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		return ocspCheckFile[0];
	}

	/**
	 * A handle of 0 is a no-op here. freeExtensionStorePrivateKeyContexts throws on 0 instead.
	 */
	public static void freeExtensionOcspCheckFile(long ocspCheckFile) 
			throws Asn1Exception {
		if (ocspCheckFile == 0)
			return;
		int result = dll_FreeExtensionOcspCheckFile(ocspCheckFile);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	/**
	 * The returned handle is read with getExtensionOcspCheckFile and given back through
	 * freeExtensionOcspCheckFile.
	 */
	public static long decodeExtensionOcspCheckFile(byte[] encodedExtension) 
			throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		long[] ocspCheckFile = { 0 };
		int result = dll_DecodeExtensionOcspCheckFile(encodedExtension, 
				encodedExtension.length, ocspCheckFile);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspCheckFile[0];
	}

	public static OcspCheckFileInfo getExtensionOcspCheckFile(long ocspCheckFile) 
			throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");

		int[] signatureLength = { 10000 };
		byte[] signature = new byte[signatureLength[0]];
		int[] contentLength = new int[10000];
		byte[] content = new byte[contentLength[0]];
		int[] hashLength = { 64 };
		byte[] hash = new byte[hashLength[0]];
		int[] isCheckResultPresent = { 0 };
		int[] checkResult = { 0 };
		int[] fileNameLength = { 1000 };
		byte[] fileName = new byte[fileNameLength[0]];
		int[] signNameLength = { 1000 };
		byte[] signName = new byte[signNameLength[0]];
		int[] isParametersPresent = { 0 };
		int[] parameters = { 0 };
		int[] dataDigestsCount = { 0 };
		int result = dll_GetExtensionOcspCheckFile(ocspCheckFile, 
				signature, signatureLength, 
				content, contentLength, 
				hash, hashLength, 
				isCheckResultPresent, checkResult, 
				fileName, fileNameLength, 
				signName, signNameLength, 
				isParametersPresent, parameters,
				dataDigestsCount);
		// Every variable-length buffer is reallocated to its reported size before the single
		// retry, because any one of them may have been too small.
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			signature = new byte[signatureLength[0]];
			content = new byte[contentLength[0]];
			hash = new byte[hashLength[0]];
			fileName = new byte[fileNameLength[0]];
			signName = new byte[signNameLength[0]];
			result = dll_GetExtensionOcspCheckFile(ocspCheckFile, 
					signature, signatureLength, 
					content, contentLength,
					hash, hashLength, 
					isCheckResultPresent, checkResult, 
					fileName, fileNameLength, 
					signName, signNameLength, 
					isParametersPresent, parameters,
					dataDigestsCount);
		}
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		byte[] _signature = new byte[signatureLength[0]];
		System.arraycopy(
				signature, 0, 
				_signature, 0, signatureLength[0]);
		// Optional fields with a reported length of 0 come back as null, not as empty arrays.
		// Signature is always copied, even when its length is 0.
		byte[] _content = null;
		if (contentLength[0] > 0) {
			_content = new byte[contentLength[0]];
			System.arraycopy(
					content, 0, 
					_content, 0, contentLength[0]);
		}
		byte[] _hash = null;
		if (hashLength[0] > 0) {
			_hash = new byte[hashLength[0]];
			System.arraycopy(
					hash, 0, 
					_hash, 0, hashLength[0]);
		}
		byte[] _fileName = null;
		if (fileNameLength[0] > 0) {
			_fileName = new byte[fileNameLength[0]];
			System.arraycopy(
					fileName, 0, 
					_fileName, 0, fileNameLength[0]);
		}
		byte[] _signName = null;
		if (signNameLength[0] > 0) {
			_signName = new byte[signNameLength[0]];
			System.arraycopy(
					signName, 0, 
					_signName, 0, signNameLength[0]);
		}
		// Without a check result the caller sees CheckFileResult.Unknown. Without parameters the
		// value is 0, which cannot be told apart from parameters that are present and equal 0.
		CheckFileResult _checkResult = CheckFileResult.Unknown;
		if (isCheckResultPresent[0] != 0)
			_checkResult = CheckFileResult.lookup(checkResult[0]);
		int _parameters = 0;
		if (isParametersPresent[0] != 0)
			_parameters = parameters[0];
		// dataDigestsCount bounds the index accepted by getExtensionOcspCheckFileDataDigest.
		int _dataDigestsCount = dataDigestsCount[0];

		return new OcspCheckFileInfo(
				_content, _signature, _hash, _checkResult,
				_fileName, _signName, _parameters, _dataDigestsCount);
	}

	public static OcspCheckFileDigestInfo getExtensionOcspCheckFileDataDigest(
			long ocspCheckFile, int dataDigestIndex) throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");

		int[] algorithmOidLength = { 30 };
		byte[] algorithmOid = new byte[algorithmOidLength[0]];
		int[] encodedParametersLength = { 100 };
		byte[] encodedParameters = new byte[encodedParametersLength[0]];
		int[] digestLength = { 128 };
		byte[] digest = new byte[digestLength[0]];
		int result = dll_GetExtensionOcspCheckFileDataDigest(ocspCheckFile, 
				dataDigestIndex, 
				algorithmOid, algorithmOidLength, 
				encodedParameters, encodedParametersLength, 
				digest, digestLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			algorithmOid = new byte[algorithmOidLength[0]];
			encodedParameters = new byte[encodedParametersLength[0]];
			digest = new byte[digestLength[0]];
			result = dll_GetExtensionOcspCheckFileDataDigest(ocspCheckFile, 
					dataDigestIndex, 
					algorithmOid, algorithmOidLength, 
					encodedParameters, encodedParametersLength, 
					digest, digestLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] _algorithmOid = new byte[algorithmOidLength[0]];
		System.arraycopy(
				algorithmOid, 0, 
				_algorithmOid, 0, algorithmOidLength[0]);
		// encodedParameters is optional and comes back as null when its length is 0. The OID and
		// digest are always copied.
		byte[] _encodedParameters = null;
		if (encodedParametersLength[0] > 0) {
			_encodedParameters = new byte[encodedParametersLength[0]];
			System.arraycopy(
					encodedParameters, 0, 
					_encodedParameters, 0, encodedParametersLength[0]);
		}
		byte[] _digest = new byte[digestLength[0]];
		System.arraycopy(
				digest, 0, 
				_digest, 0, digestLength[0]);
		
		return new OcspCheckFileDigestInfo(
				_algorithmOid, _encodedParameters, _digest);
	}

	public static void addExtensionOcspCheckFileDataDigest(
			long ocspCheckFile, 
			byte[] algorithmOid, 
			byte[] encodedParameters, 
			byte[] digest) throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");
		if (algorithmOid == null)
			throw new IllegalArgumentException("algorithmOid");
		if (digest == null)
			throw new IllegalArgumentException("digest");

		// A null encodedParameters is sent as length 0. algorithmOid and digest are required and
		// are checked above.
		int encodedParametersLength =
				encodedParameters == null ? 0 : encodedParameters.length;
		int result = dll_AddExtensionOcspCheckFileDataDigest(
				ocspCheckFile, 
				algorithmOid, 
				encodedParameters, encodedParametersLength, 
				digest, digest.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static byte[] encodeExtensionOcspCheckFile(long ocspCheckFile) 
			throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");

		// This call passes a null buffer and must return ERR_OK with only the required length
		// filled in; any other status throws before the buffer is allocated. Unlike the other
		// encoders, there is no ERR_MORE_DATA step here.
		int[] encodedExtensionLength = { 0 };
		byte[] encodedExtension = null;
		int result = dll_EncodeExtensionOcspCheckFile(
				ocspCheckFile, 
				encodedExtension, 
				encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionOcspCheckFile(
				ocspCheckFile, 
				encodedExtension, 
				encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		// The array is returned whole, not trimmed, so this relies on the second call writing
		// exactly the length the first one reported.
		return encodedExtension;
	}

	public static String decodeExtensionOcspRequestGuid(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		int[] ocspRequestGuidLength = { 100 };
		byte[] ocspRequestGuid = new byte[ocspRequestGuidLength[0]];
		int result = dll_DecodeExtensionOcspRequestGuid(
				encodedExtension, 
				encodedExtension.length, 
				ocspRequestGuid, 
				ocspRequestGuidLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			ocspRequestGuid = new byte[ocspRequestGuidLength[0]];
			result = dll_DecodeExtensionOcspRequestGuid(
					encodedExtension, 
					encodedExtension.length, 
					ocspRequestGuid, 
					ocspRequestGuidLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		// The call reports a byte count, not a character count. Only that many bytes are decoded
		// as UTF-8.
		return new String(
				ocspRequestGuid, 0, 
				ocspRequestGuidLength[0],
				Charset.forName("UTF-8"));
	}

	public static byte[] encodeExtensionOcspRequestGuid(
			String ocspRequestGuid) throws Asn1Exception {
		if (ocspRequestGuid == null)
			throw new IllegalArgumentException("ocspRequestGuid");

		// This is only a first guess at the output size; ERR_MORE_DATA covers anything larger. For
		// example, a 36-character string starts with 36 * 2 + 4 = 76 bytes. Text whose UTF-8 form
		// runs longer than that goes through the retry.
		int[] encodedExtensionLength = { ocspRequestGuid.length() * 2 + 4 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		byte[] ocspRequestGuidBytes = null;
		try {
			// UTF-8 is a charset every JVM must support, so this catch only maps a checked
			// exception onto ERR_BAD_PARAM.
			ocspRequestGuidBytes = ocspRequestGuid.getBytes("UTF-8");
		} catch (UnsupportedEncodingException unEx) {
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
		}

		int result = dll_EncodeExtensionOcspRequestGuid(
				ocspRequestGuidBytes, ocspRequestGuidBytes.length,
				encodedExtension, 
				encodedExtensionLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionOcspRequestGuid(
					ocspRequestGuidBytes, ocspRequestGuidBytes.length,
					encodedExtension, 
					encodedExtensionLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, encodedExtensionLength[0]);
		
		return retArray;
	}

	public static String decodeExtensionOcspRequestPerson(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		int[] ocspRequestPersonLength = { 100 };
		byte[] ocspRequestPerson = new byte[ocspRequestPersonLength[0]];
		int result = dll_DecodeExtensionOcspRequestPerson(
				encodedExtension, 
				encodedExtension.length, 
				ocspRequestPerson, 
				ocspRequestPersonLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			ocspRequestPerson = new byte[ocspRequestPersonLength[0]];
			result = dll_DecodeExtensionOcspRequestPerson(
					encodedExtension, 
					encodedExtension.length, 
					ocspRequestPerson, 
					ocspRequestPersonLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// Decoded with the same UTF-8 rule as the GUID. A string of zero bytes yields an empty
		// string, not null.
		return new String(
				ocspRequestPerson, 0, 
				ocspRequestPersonLength[0],
				Charset.forName("UTF-8"));
	}

	public static byte[] encodeExtensionOcspRequestPerson(
			String ocspRequestPerson) throws Asn1Exception {
		if (ocspRequestPerson == null)
			throw new IllegalArgumentException("ocspRequestPerson");

		int[] encodedExtensionLength = { ocspRequestPerson.length() * 2 + 4 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		byte[] ocspRequestPersonBytes = null;
		try {
			ocspRequestPersonBytes = ocspRequestPerson.getBytes("UTF-8");
		} catch (UnsupportedEncodingException unEx) {
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
		}

		int result = dll_EncodeExtensionOcspRequestPerson(
				ocspRequestPersonBytes, ocspRequestPersonBytes.length,
				encodedExtension, 
				encodedExtensionLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionOcspRequestPerson(
					ocspRequestPersonBytes, ocspRequestPersonBytes.length,
					encodedExtension, 
					encodedExtensionLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, 
				encodedExtensionLength[0]);
		
		return retArray;
	}

    //region OCSP

    public static String decodeExtensionOcspRequestBsnProdCode(byte[] encodedExtension) throws Asn1Exception {
        if(encodedExtension == null)
            throw new IllegalArgumentException("encodedExtension");

        int[] ocspRequestBsnProdCodeLength = new int[] { 100 };
        byte[] ocspRequestBsnProdCode = new byte[ocspRequestBsnProdCodeLength[0]];

        int result = dll_DecodeExtensionOcspRequestBsnProdCode(encodedExtension, encodedExtension.length, ocspRequestBsnProdCode, ocspRequestBsnProdCodeLength);
        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            ocspRequestBsnProdCode = new byte[ocspRequestBsnProdCodeLength[0]];
            result = dll_DecodeExtensionOcspRequestBsnProdCode(encodedExtension, encodedExtension.length, ocspRequestBsnProdCode, ocspRequestBsnProdCodeLength);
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

        int result = dll_EncodeExtensionOcspRequestBsnProdCode(ocspRequestBsnProdCodeBytes, ocspRequestBsnProdCodeBytes.length, encodedExtension, encodedExtensionLength);

        if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
            encodedExtension = new byte[encodedExtensionLength[0]];
            result = dll_EncodeExtensionOcspRequestBsnProdCode(ocspRequestBsnProdCodeBytes, ocspRequestBsnProdCodeBytes.length, encodedExtension, encodedExtensionLength);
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

    /**
     * Кодирует ESS Certificate ID (ESSCertIDv2)
     * @param essCertId - указатель на ESS Certificate ID (ESSCertIDv2)
     * @return массив байт с кодированным значением для подписанного атрибута
     * @throws Asn1Exception
     */
    public static byte[] encodeRsaAttributeSigningCertificateV2Value(long essCertId, long policyPtr) throws Asn1Exception {
        // Zero is the empty-handle value, so it is rejected before reaching native code. policyPtr
        // is not checked and is passed on even when it is 0.
        if (essCertId == 0){
            throw new IllegalArgumentException("essCertIDsV2");
        }

        byte[] resultData;
        int[] resultDataLenRef = new int[1];

        resultDataLenRef[0] = 1024 * 2;
        // The length array is in/out: it holds the capacity on entry and the written length on
        // return. A 2048-byte first guess covers typical attributes without a second native call.
        resultData = new byte[resultDataLenRef[0]];
        int err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateV2Value(
                essCertId, policyPtr,
                resultData, resultDataLenRef);

        // Buffer-size handshake. On ERR_MORE_DATA the native call writes the required length into
        // resultDataLenRef[0], so the buffer is reallocated to exactly that size and the call is
        // repeated once. Any error from the second call, including another ERR_MORE_DATA, is
        // thrown.
        if (err == Asn1ParserError.ERR_MORE_DATA.value()) {
            resultData = new byte[resultDataLenRef[0]];

            err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateV2Value(
                    essCertId, policyPtr,
                    resultData, resultDataLenRef);
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        // The buffer is usually larger than the encoding, so the length written back by the native
        // call decides how much is returned.
        resultData = Asn1pars.shrinkArray(resultData, resultDataLenRef);

        return resultData;
    }

    /**
     * Создает пустой контейнер для хранения списка ESS Certificate ID (ESSCertIDv2)
     * @return указатель на контейнер
     * @throws Asn1Exception
     */
    public static long createESSCertIDsV2() throws Asn1Exception
    {
        // The native call writes the new container handle into element 0. It is preset to 0 so
        // nothing stale is returned.
        long cIDs[] = new long[1];
        cIDs[0] = 0;
        int err = Asn1pars.dll_CreateESSCertIDsV2(cIDs);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
        // The returned handle must later be released with freeESSCertIDsV2.
        return cIDs[0];
    }

    /**
     * Освобождает контейнер, содержащий ESS Certificate ID (ESSCertIDv2)
     * @param id указатель на контейнер
     * @throws Asn1Exception
     */
    public static void freeESSCertIDsV2(long id) throws Asn1Exception
    {
        // Zero never refers to a container, so it is rejected rather than passed to the native
        // free.
        if (id == 0){
            throw new IllegalArgumentException("essCertIDsV2");
        }
        int err = Asn1pars.dll_FreeESSCertIDsV2(id);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Возвращает количество ESS Certificate ID (ESSCertIDv2) в списке
     * @param id - указатель на контейнер
     * @return количество сертификатов
     * @throws Asn1Exception
     */
    public static int getESSCertIDV2Count(long id) throws Asn1Exception {
        // The count comes back through element 0. It is preset to 0 and is only returned after
        // ERR_OK.
        int[] count = new int[1];

        if (id == 0) {
            throw new IllegalArgumentException("essCertIDsV2");
        }

        count[0] = 0;
        int err = Asn1pars.dll_GetESSCertIDV2Count(id, count);
        if (err != Asn1ParserError.ERR_OK.value()) {
            throw new Asn1Exception(err);
        }

        return count[0];
    }

    /**
     * Возвращает информацию о ESS Certificate ID (ESSCertIDv2) из списка
     * @param essCertIdV2 - указатель на контейнер
     * @param index - индекс ESS Certificate ID в списке
     * @return ESS Certificate ID (ESSCertIDv2)
     * @throws Asn1Exception
     */
    public static ESSCertIDv2 getESSCertIDV2Information(long essCertIdV2, int index) throws Asn1Exception {
        if (essCertIdV2 == 0) {
            throw new IllegalArgumentException("essCertIDsV2");
        }

        byte[] hashAlgOid;
        byte[] encodedHashAlgParams;
        byte[] certHash;
        byte[] serialNumber;
        int[] hashAlgOidLen = new int[1];
        int[] hashAlgParamsLen = new int[1];
        int[] certHashLen = new int[1];
        int[] serialNumberLen = new int[1];
        long issuerSerial[] = new long[1];

        // These are first-guess capacities. For example, 64 bytes of certHash holds a hash of up
        // to 512 bits. Anything longer makes the native call report ERR_MORE_DATA and take the
        // retry path below.
        hashAlgOidLen[0] = 30;
        hashAlgParamsLen[0] = 100;
        certHashLen[0] = 64;
        serialNumberLen[0] = 32;
        hashAlgOid = new byte[hashAlgOidLen[0]];
        encodedHashAlgParams = new byte[hashAlgParamsLen[0]];
        certHash = new byte[certHashLen[0]];
        serialNumber = new byte[serialNumberLen[0]];
        issuerSerial[0] = 0;

        int err = Asn1pars.dll_GetESSCertIDV2Information(
                essCertIdV2, index,
                hashAlgOid, hashAlgOidLen,
                encodedHashAlgParams, hashAlgParamsLen,
                certHash, certHashLen,
                issuerSerial, serialNumber, serialNumberLen);

        // All four buffers are reallocated from the lengths reported by the first call, even those
        // that already fitted. issuerSerial is reused as it stands.
        if (err == Asn1ParserError.ERR_MORE_DATA.value()) {
            hashAlgOid = new byte[hashAlgOidLen[0]];
            encodedHashAlgParams = new byte[hashAlgParamsLen[0]];
            certHash = new byte[certHashLen[0]];
            serialNumber = new byte[serialNumberLen[0]];
            err = Asn1pars.dll_GetESSCertIDV2Information(
                    essCertIdV2, index,
                    hashAlgOid, hashAlgOidLen,
                    encodedHashAlgParams, hashAlgParamsLen,
                    certHash, certHashLen,
                    issuerSerial, serialNumber, serialNumberLen);
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        ESSCertIDv2 essCertIdv2 = new ESSCertIDv2();
        essCertIdv2.setCertHash(shrinkArray(certHash, certHashLen));
        // A zero handle means the entry carries no issuer/serial pair, so no IssuerSerial is built
        // and the serial buffer is ignored.
        if (issuerSerial[0] == 0)
        {
            essCertIdv2.setIssuerSerial(null);
        }
        else
        {
            essCertIdv2.setIssuerSerial(new IssuerSerial(
                    issuerSerial[0],
                    shrinkArray(serialNumber, serialNumberLen)));
        }
        essCertIdv2.setAlgorithmIdentifier(new AlgorithmIdentifier(
                shrinkArray(hashAlgOid, hashAlgOidLen),
                shrinkArray(encodedHashAlgParams, hashAlgParamsLen)));

        return essCertIdv2;
    }

    /**
     * Добавляет информацию о сертификате в список
     * @param essCertIDsV2 - указатель на контейнер
     * @param hashAlgOid - OID алгоритма хэширования
     * @param encodedHashAlgParams - параметры алгоритма хэширования (может быть null)
     * @param certHash - хэш сертификата
     * @param pIssuerSerial указатель на General Name
     * @param serialNumber - серийный номер сертификата
     * @throws Asn1Exception
     */
    public static void addESSCertIDv2ToList(long essCertIDsV2, byte[] hashAlgOid,
            byte[] encodedHashAlgParams, byte[] certHash,
            long pIssuerSerial, byte[] serialNumber) throws Asn1Exception {

        int hashAlgorithmParamsLen;
        // The container handle, the hash OID and the certificate hash must all be present and
        // non-empty. The parameters and the serial number are optional.
        if (essCertIDsV2 == 0) {
            throw new IllegalArgumentException("essCertIDsV2");
        }
        if (hashAlgOid == null) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (hashAlgOid.length == 0) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (certHash == null) {
            throw new IllegalArgumentException("certHash");
        }
        if (certHash.length == 0) {
            throw new IllegalArgumentException("certHash");
        }

        // A null array is paired with length 0 so the native side sees a consistent pointer and
        // length.
        if (encodedHashAlgParams == null)
            hashAlgorithmParamsLen = 0;
        else
            hashAlgorithmParamsLen = encodedHashAlgParams.length;

        int serialNumberLen;
        if (serialNumber == null)
            serialNumberLen = 0;
        else
            serialNumberLen = serialNumber.length;

        // pIssuerSerial is passed unchecked, so 0 is accepted here.
        int err = Asn1pars.dll_AddESSCertIDv2ToList(essCertIDsV2,
                hashAlgOid, encodedHashAlgParams, hashAlgorithmParamsLen,
                certHash, certHash.length,
                pIssuerSerial, serialNumber, serialNumberLen);

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Разбирает структуру TSTInfo
     * @param encodedReq кодированное значение
     * @return TSTInfo
     * @throws Asn1Exception
     */
    public static TSTInfo decodeTSTInfo(byte[] encodedReq) throws Asn1Exception
    {
        // Checked here because encodedReq.length is read when the native call is made.
        if (encodedReq == null) {
            throw new IllegalArgumentException("encodedReq");
        }

        int[] version = new int[1];
        int[] policyLen = new int[1];
        byte[] policy;
        int[] hashAlgorithmOidLen = new int[1];
        byte[] hashAlgorithmOid;
        int[] hashAlgorithmParametersLen = new int[1];
        byte[] hashAlgorithmParameters;
        int[] hashedMessageLen = new int[1];
        byte[] hashedMessage;
        int[] serialNumberLen = new int[1];
        byte[] serialNumber;
        long accuracy = 0;
        int[] ordering = new int[1];
        int[] nonceLen = new int[1];
        byte[] nonce;
        long tsaName[] = new long[1];
        long extensions[] = new long[1];

        int err;

        // Теоретически может возникнуть исключение до присвоения значения genTimePtr, поэтому кладем 0
        long genTimePtr = 0;
        try
        {
            version[0] = 0;
            policyLen[0] = 32;
            policy = new byte[policyLen[0]];
            hashAlgorithmOidLen[0] = 32;
            hashAlgorithmOid = new byte[hashAlgorithmOidLen[0]];
            hashAlgorithmParametersLen[0] = 32;
            hashAlgorithmParameters = new byte[hashAlgorithmParametersLen[0]];
            hashedMessageLen[0] = 64;
            hashedMessage = new byte[hashedMessageLen[0]];
            serialNumberLen[0] = 32;
            serialNumber = new byte[serialNumberLen[0]];
            // The native time object is created before decoding so the native side can fill it in.
            // It is read back after a successful decode and freed in the finally block.
            genTimePtr = createLibraryPreciseTime();
            accuracy = 0;
            ordering[0] = 0;
            nonceLen[0] = 32;
            nonce = new byte[nonceLen[0]];
            tsaName[0] = 0;
            extensions[0] = 0;

            // Every sized output shares one retry. If any buffer is too small, the whole structure
            // is decoded again with all buffers resized. version, ordering and genTimePtr are
            // simply overwritten by the second call.
            err = Asn1pars.dll_DecodeTSTInfo(encodedReq, encodedReq.length,
                    version,
                    policy, policyLen,
                    hashAlgorithmOid, hashAlgorithmOidLen,
                    hashAlgorithmParameters, hashAlgorithmParametersLen,
                    hashedMessage, hashedMessageLen,
                    serialNumber, serialNumberLen,
                    genTimePtr,
                    accuracy,
                    ordering,
                    nonce, nonceLen,
                    tsaName,
                    extensions);

            if (err == Asn1ParserError.ERR_MORE_DATA.value())
            {
                policy = new byte[policyLen[0]];
                hashAlgorithmOid = new byte[hashAlgorithmOidLen[0]];
                hashAlgorithmParameters = new byte[hashAlgorithmParametersLen[0]];
                hashedMessage = new byte[hashedMessageLen[0]];
                serialNumber = new byte[serialNumberLen[0]];
                nonce = new byte[nonceLen[0]];
                // The first call may already have allocated native tsaName and extensions objects.
                // They are released and zeroed here so the retry does not leak them, and so the
                // finally block does not free the same handle twice.
                if (tsaName[0] != 0)
                {
                    dll_FreeX509GeneralName(tsaName[0]);
                    tsaName[0] = 0;
                }
                if (extensions[0] != 0)
                {
                    dll_FreeX509Extensions(extensions[0]);
                    extensions[0] = 0;
                }

                err = Asn1pars.dll_DecodeTSTInfo(encodedReq, encodedReq.length,
                        version,
                        policy, policyLen,
                        hashAlgorithmOid, hashAlgorithmOidLen,
                        hashAlgorithmParameters, hashAlgorithmParametersLen,
                        hashedMessage, hashedMessageLen,
                        serialNumber, serialNumberLen,
                        genTimePtr,
                        accuracy,
                        ordering,
                        nonce, nonceLen,
                        tsaName,
                        extensions);
            }

            if (err != Asn1ParserError.ERR_OK.value())
                throw (new Asn1Exception(err));

            TSTInfo tstInfo = new TSTInfo();
            tstInfo.setVersion(version[0]);
            tstInfo.setPolicy(PolicyIdentifierInfoCollection.getInfo(
                    shrinkArray(policy, policyLen)));

            hashAlgorithmOid = shrinkArray(hashAlgorithmOid, hashAlgorithmOidLen);

            // A zero reported length means the parameters are absent. Null is stored instead of an
            // empty array.
            if (hashAlgorithmParametersLen[0] > 0)
            {
                hashAlgorithmParameters = shrinkArray(hashAlgorithmParameters,
                        hashAlgorithmParametersLen);
            }
            else
            {
                hashAlgorithmParameters = null;
            }
            tstInfo.setHashAlgorithm(new AlgorithmIdentifier(
                    hashAlgorithmOid, hashAlgorithmParameters));

            tstInfo.setHashedMessage(shrinkArray(hashedMessage, hashedMessageLen));
            tstInfo.setSerialNumber(shrinkArray(serialNumber, serialNumberLen));
            tstInfo.setGenTime(Asn1pars.getLibraryPreciseTime(genTimePtr));

            // Only the value 1 counts as ordered; any other value reported gives false.
            if (ordering[0] == 1)
                tstInfo.setOrdering(true);
            else
                tstInfo.setOrdering(false);

            // A zero-length nonce is treated as absent and stored as null.
            if (nonceLen[0] > 0)
            {
                nonce = shrinkArray(nonce, nonceLen);
            }
            else
            {
                nonce = null;
            }
            tstInfo.setNonce(nonce);

            GeneralName tsa = null;
            // A zero handle means the TSA name is absent, and the TSA stays null.
            if (tsaName[0] != 0)
                tsa = new GeneralName(tsaName[0]);
            tstInfo.setTsa(tsa);


            X509Extensions tstExtensions = null;
            if (extensions[0] != 0)
            {
                tstExtensions = new X509Extensions(extensions[0]);
                tstExtensions.setSorted(false);
            }

            tstInfo.setExtensions(tstExtensions);

            return tstInfo;

        }
        finally
        {
            // This runs on success and on every exception path. It releases the native time object
            // and any tsaName or extensions handle still set. Each handle is freed only when it is
            // non-zero.
            if (genTimePtr != 0)
                freeLibraryPreciseTime(genTimePtr);
            if (tsaName[0] != 0)
            {
                dll_FreeX509GeneralName(tsaName[0]);
                tsaName[0] = 0;
            }
            if (extensions[0] != 0)
            {
                dll_FreeX509Extensions(extensions[0]);
                extensions[0] = 0;
            }

        }
    }

    /**
     * Кодирует структуру TSTInfo
     * @param version Версия
     * @param policy OID политики
     * @param digestAlgorithmOid OID алгоритма хэширования
     * @param encodedDigestAlgorithmParams параметры алгоритма хэширования
     * @param hashedMessage хэш сообщения
     * @param serialNumber серийный номер запроса
     * @param genTime Время темпорального штампа
     * @param accuracy Точность (не используется)
     * @param isOrdering признак упорядоченности
     * @param nonce nonce
     * @param tsaName указатель на Name (X509) TSA
     * @param extensions указатель на расширения TST
     * @return кодированное значение
     * @throws Asn1Exception
     */
    public static byte[] encodeTSTInfo(int version,
                                       byte[] policy,
                                       byte[] digestAlgorithmOid,
                                       byte[] encodedDigestAlgorithmParams,
                                       byte[] hashedMessage,
                                       byte[] serialNumber,
                                       Calendar genTime,
                                       Accuracy accuracy,
                                       boolean isOrdering,
                                       byte[] nonce,
                                       long[] tsaName,
                                       long[] extensions
    ) throws Asn1Exception
    {
        // Only these arguments are checked for null. encodedDigestAlgorithmParams and nonce may be
        // null, and accuracy is not read here.
        if (policy == null) {
            throw new IllegalArgumentException("policy");
        }
        if (digestAlgorithmOid == null) {
            throw new IllegalArgumentException("hashAlgorithmOid");
        }
        if (hashedMessage == null) {
            throw new IllegalArgumentException("hashedMessage");
        }
        if (serialNumber == null) {
            throw new IllegalArgumentException("serialNumber");
        }
        if (genTime == null) {
            throw new IllegalArgumentException("genTime");
        }

        // Теоретически может возникнуть исключение до присвоения значения genTimePtr, поэтому кладем 0
        long genTimePtr = 0;

        try
        {
            int hashAlgorithmParametersLen;
            int[] encodedTSTLen = new int[1];
            byte[] encodedTSTInfo;
            // 1024 bytes is the first guess. A larger TSTInfo is reported through ERR_MORE_DATA
            // and encoded again at the size returned in encodedTSTLen[0].
            encodedTSTLen[0] = 1024;
            encodedTSTInfo = new byte[encodedTSTLen[0]];
            int nonceLen;

            // Absent parameters and an absent nonce are both passed as length 0 with a null array,
            // so the native side receives a matching pointer and length.
            if (encodedDigestAlgorithmParams == null)
                hashAlgorithmParametersLen = 0;
            else
                hashAlgorithmParametersLen = encodedDigestAlgorithmParams.length;

            if (nonce == null)
                nonceLen = 0;
            else
                nonceLen = nonce.length;

            // genTime is converted into a native time object that exists only for this call. The
            // finally block below frees it, whether encoding succeeds or throws.
            genTimePtr = Asn1pars.setLibraryPreciseTime(genTime);

            // tsaName and extensions must be non-null arrays with at least one element. Only
            // element 0 is passed, as a native handle.
            int result = Asn1pars.dll_EncodeTSTInfo(version, policy,
                    digestAlgorithmOid,
                    encodedDigestAlgorithmParams, hashAlgorithmParametersLen,
                    hashedMessage, hashedMessage.length,
                    serialNumber, serialNumber.length,
                    genTimePtr,
                    0,
                    isOrdering ? 1 : 0,
                    nonce, nonceLen,
                    tsaName[0],
                    extensions[0],
                    encodedTSTInfo, encodedTSTLen);

            // The retry happens once. A second ERR_MORE_DATA is thrown as an Asn1Exception by the
            // check that follows.
            if (result == Asn1ParserError.ERR_MORE_DATA.value())
            {
                encodedTSTInfo = new byte[encodedTSTLen[0]];
                result = Asn1pars.dll_EncodeTSTInfo(version, policy,
                        digestAlgorithmOid,
                        encodedDigestAlgorithmParams, hashAlgorithmParametersLen,
                        hashedMessage, hashedMessage.length,
                        serialNumber, serialNumber.length,
                        genTimePtr,
                        0,
                        isOrdering ? 1 : 0,
                        nonce, nonceLen,
                        tsaName[0],
                        extensions[0],
                        encodedTSTInfo, encodedTSTLen);
            }

            if (result != Asn1ParserError.ERR_OK.value())
                throw (new Asn1Exception(result));

            // The buffer may be larger than the encoding, so the written length passed back in
            // encodedTSTLen decides how much is returned.
            return shrinkArray(encodedTSTInfo, encodedTSTLen);
        }
        finally
        {
            if (genTimePtr != 0)
                freeLibraryPreciseTime(genTimePtr);
        }
    }

    /**
     * Разбирает подписанный атрибут со списком ESS сертификатов
     * @param encodedAttributeValue кодированное значение
     * @param essCertIDs по этому адресу можно узнать адрес, по которому сохранен указатель на список ESS Certificate ID
     * @param certPolicies по этому адресу можно узнать адрес, по которому сохранен указатель на список политик
     * @throws Asn1Exception
     */
    public static void decodeRsaAttributeSigningCertificateValue(byte[] encodedAttributeValue,
                                                                 long[] essCertIDs,
                                                                 long[] certPolicies) throws Asn1Exception
    {
        if (encodedAttributeValue == null) {
            throw new IllegalArgumentException("encodedAttributeValue");
        }

        // There is no buffer to size here. The results come back through the essCertIDs and
        // certPolicies handle arrays, which are handed to the native call as they stand.
        int err = Asn1pars.dll_DecodeRsaAttributeSigningCertificateValue(encodedAttributeValue,
                encodedAttributeValue.length, essCertIDs, certPolicies);

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Кодирует подписанный атрибут со списком ESS сертификатов
     * @param essCertIDs указатель на список ESS Certificate ID
     * @param policy указатель на список политик
     * @return массив байт с кодированным значением
     * @throws Asn1Exception
     */
    public  static byte[] encodeRsaAttributeSigningCertificateValue(long essCertIDs,
                                                                    long policy) throws Asn1Exception
    {
        if (essCertIDs == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        byte[] resultData;
        int[] resultDataLenRef = new int[1];

        // This uses the same 2048-byte first guess and single retry as the V2 encoder above.
        resultDataLenRef[0] = 1024 * 2;
        resultData = new byte[resultDataLenRef[0]];
        int err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateValue(
                essCertIDs, policy,
                resultData, resultDataLenRef);

        if (err == Asn1ParserError.ERR_MORE_DATA.value()) {
            resultData = new byte[resultDataLenRef[0]];

            err = Asn1pars.dll_EncodeRsaAttributeSigningCertificateValue(
                    essCertIDs, policy,
                    resultData, resultDataLenRef);
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        resultData = Asn1pars.shrinkArray(resultData, resultDataLenRef);

        return resultData;
    }

    /**
     * Создает контейнер для хранения списка ESS Certificate ID
     * @return указатель на контейнер
     * @throws Asn1Exception
     */
    public static long createESSCertIDs() throws Asn1Exception
    {
        // The new container handle arrives in element 0, which is preset to 0. The returned handle
        // pairs with freeESSCertIDs.
        long cIDs[] = new long[1];
        cIDs[0] = 0;
        int err = Asn1pars.dll_CreateESSCertIDs(cIDs);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
        return cIDs[0];
    }

    /**
     * Освобождает контейнер со списком ESS Certificate ID
     * @param id указатель на контейнер
     * @throws Asn1Exception
     */
    public static void freeESSCertIDs(long id) throws Asn1Exception
    {
        if (id == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        int err = Asn1pars.dll_FreeESSCertIDs(id);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Возвращает количество ESS Certificate ID в списке
     * @param id - указатель на контейнер
     * @return количество сертификатов
     * @throws Asn1Exception
     */
    public static int getESSCertIDCount(long id) throws Asn1Exception {
        int[] count= new int[1];

        if (id == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        count[0] = 0;
        int err = Asn1pars.dll_GetESSCertIDCount(id, count);
        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        return count[0];
    }

    /**
     * Возвращает информацию об ESS Certificate ID в списке
     * @param id указатель на контейнер
     * @param index индекс ESS Certificate ID в списке
     * @return ESS Certificate ID
     * @throws Asn1Exception
     */
    public static ESSCertID getESSCertIDInformation(long id, int index) throws Asn1Exception {
        if (id == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        byte[] certHash;
        byte[] serialNumber;
        int[] certHashLen = new int[1];
        int[] serialNumberLen = new int[1];
        long issuerSerial[] = new long[1];

        // A 64-byte hash buffer and a 32-byte serial buffer are first guesses. Longer values come
        // back as ERR_MORE_DATA and are retried once at the reported sizes.
        certHashLen[0] = 64;
        serialNumberLen[0] = 32;
        certHash = new byte[certHashLen[0]];
        serialNumber = new byte[serialNumberLen[0]];
        issuerSerial[0] = 0;

        int err = Asn1pars.dll_GetESSCertIDInformation(id, index, certHash,
                certHashLen, issuerSerial, serialNumber, serialNumberLen );

        if (err == Asn1ParserError.ERR_MORE_DATA.value())
        {
            certHash = new byte[certHashLen[0]];
            serialNumber = new byte[serialNumberLen[0]];
            err = Asn1pars.dll_GetESSCertIDInformation(id, index, certHash,
                    certHashLen, issuerSerial, serialNumber, serialNumberLen );
        }

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));

        ESSCertID essCertId = new ESSCertID();

        essCertId.setCertHash(shrinkArray(certHash, certHashLen));
        // A zero handle means no issuer/serial pair, so the serial buffer is not used.
        if (issuerSerial[0] == 0)
        {
            essCertId.setIssuerSerial(null);
        }
        else
        {
            essCertId.setIssuerSerial(new IssuerSerial(
                    issuerSerial[0],
                    shrinkArray(serialNumber, serialNumberLen)));
        }

        return essCertId;
    }

    /**
     * Добавляет информацию о сертификате в список
     * @param essCertIdsPtr указатель на контейнер
     * @param certHash хэш сертификата
     * @param pIssuerSerial указатель на General Name
     * @param serialNumber серийный номер сертификата
     * @throws Asn1Exception
     */
    public static void addESSCertIDToList(long essCertIdsPtr,
                                          byte[] certHash,
                                          long pIssuerSerial,
                                          byte[] serialNumber) throws Asn1Exception
    {
        // The handle and certHash are required, and an empty hash is rejected. serialNumber may be
        // null and is then sent with length 0.
        if (essCertIdsPtr == 0) {
            throw new IllegalArgumentException("essCertIDs");
        }

        if (certHash == null) {
            throw new IllegalArgumentException("certHash");
        }
        if (certHash.length == 0) {
            throw new IllegalArgumentException("certHash");
        }

        int serialNumberLen;
        if (serialNumber == null)
            serialNumberLen = 0;
        else
            serialNumberLen = serialNumber.length;

        int err = Asn1pars.dll_AddESSCertIDToList(essCertIdsPtr, certHash,
                certHash.length, pIssuerSerial, serialNumber, serialNumberLen);

        if (err != Asn1ParserError.ERR_OK.value())
            throw (new Asn1Exception(err));
    }

    /**
     * Разбирает значение расширения nonce запроса OCSP
     * @param extnValue значение расширения
     * @return nonce
     * @throws Asn1Exception
     */
    public static byte[] decodeExtensionOcspNonce(byte[] extnValue) throws Asn1Exception {
        // The null check comes before extnValue.length is read, so a null argument ends as
        // IllegalArgumentException rather than a native call.
        if (extnValue == null)
        {
            throw new IllegalArgumentException("encodedExtension = null");
        }

        int[] resultDataLenRef = new int[1];

        resultDataLenRef[0] = 0;

        // Size query: a null buffer with length 0 must return ERR_OK and place the exact decoded
        // length in resultDataLenRef[0]. The second call fills a buffer of exactly that size, so
        // no trimming is needed.
        int err = Asn1pars.dll_DecodeExtensionOcspNonce(
                extnValue, extnValue.length,
                null, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        byte[] resultData = new byte[resultDataLenRef[0]];

        err = Asn1pars.dll_DecodeExtensionOcspNonce(
                extnValue, extnValue.length,
                resultData, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        return resultData;
    }

    /**
     * Кодирует nonce запроса OCSP для поля extnValue расширения
     * @param nonce nonce
     * @return кодированное значение nonce
     * @throws Asn1Exception
     */
    public static byte[] encodeExtensionOcspNonce(byte[] nonce) throws Asn1Exception {
        int[] resultDataLenRef = new int[1];

        resultDataLenRef[0] = 0;

        // nonce must be non-null, because its length is read without a check. The first call only
        // obtains the encoded length, and the second call fills a buffer of exactly that size.
        int err = Asn1pars.dll_EncodeExtensionOcspNonce(
                nonce, nonce.length,
                null, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        byte[] resultData = new byte[resultDataLenRef[0]];

        err = Asn1pars.dll_EncodeExtensionOcspNonce(
                nonce, nonce.length,
                resultData, resultDataLenRef);

        if (err != Asn1ParserError.ERR_OK.value())
        {
            throw new Asn1Exception(err);
        }

        return resultData;
    }

    /**
     * This decodes a sign type value to OID bytes with the same two-call scheme. A null argument
     * fails with NullPointerException on .length.
     */
    public static byte[] decodeRsaAttributeSignTypeValue(final byte[] encodedSignTypeOidValue) throws Asn1Exception
    {
        final int[] decodedSignTypeOidValueLength = new int[1];
        decodedSignTypeOidValueLength[0] = 0;
        int res = dll_DecodeRsaAttributeSignTypeValue(encodedSignTypeOidValue,
                encodedSignTypeOidValue.length,
                null,
                decodedSignTypeOidValueLength);

        if(res != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(res);

        final byte[] decodedSignTypeOidValue = new byte[decodedSignTypeOidValueLength[0]];
        res = dll_DecodeRsaAttributeSignTypeValue(encodedSignTypeOidValue,
                encodedSignTypeOidValue.length,
                decodedSignTypeOidValue,
                decodedSignTypeOidValueLength);
        if(res != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(res);
        return decodedSignTypeOidValue;
    }

    /**
     * This encodes a sign type OID the same way. As in the status encoder, the argument goes to
     * the library without a Java-side check.
     */
    public static byte[] encodeRsaAttributeSignTypeValue(final byte[] decodedSignTypeOidValue) throws Asn1Exception
    {

        final int[] encodedSignTypeValueLength = new int[1];
        encodedSignTypeValueLength[0] = 0;
        int res = dll_EncodeRsaAttributeSignTypeValue(decodedSignTypeOidValue,
                null,
                encodedSignTypeValueLength);
        if(res != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(res);

        final byte[] encodedSignTypeValue = new byte[encodedSignTypeValueLength[0]];
        res = dll_EncodeRsaAttributeSignTypeValue(decodedSignTypeOidValue,
                encodedSignTypeValue,
                encodedSignTypeValueLength);
        if(res != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(res);
        return encodedSignTypeValue;
    }
}
