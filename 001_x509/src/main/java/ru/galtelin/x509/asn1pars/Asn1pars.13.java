package ru.galtelin.x509.asn1pars;

import java.nio.charset.Charset;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.rsaattributes.DocType;

/**
 * Static wrappers around the dll_* native calls. Each native call returns a status code, and
 * anything other than ERR_OK is thrown as Asn1Exception carrying that code. Lengths and other
 * out-values travel in one-element arrays so the native side can write them back. The certPolicies
 * handle is a long where 0 means no object, and every method taking it rejects 0 before calling
 * out.
 */
public class Asn1pars {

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
}
