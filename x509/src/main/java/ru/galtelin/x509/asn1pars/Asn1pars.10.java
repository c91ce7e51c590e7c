/*
 * Converts signed-message attribute values between encoded byte arrays and Java values such as
 * OIDs, Calendar times, validity ranges, day counts and enum-backed types, by calling the dll_
 * routines. Most methods use two passes: the first call passes a null output buffer and reads the
 * required size from a one-element int array, and the second call fills an array of exactly that
 * size. Three methods instead start with a fixed-capacity buffer, retry once on ERR_MORE_DATA, and
 * then trim the result to the reported length. Times cross to the native side as long handles from
 * createLibraryTime or setLibraryTime, and each method that takes one releases it with
 * freeLibraryTime in a finally block. Every status other than ERR_OK becomes an Asn1Exception
 * carrying that code.
 */
package ru.galtelin.x509.asn1pars;

import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_BAD_PARAM;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_MORE_DATA;
import static ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError.ERR_OK;

import java.util.Calendar;
import ru.galtelin.x509.Cms.ContentType;
import ru.galtelin.x509.Cms.ContentTypeInfo;
import ru.galtelin.x509.Cms.ContentTypeInfoCollection;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;
import ru.galtelin.x509.certificaterequest.Validity;
import ru.galtelin.x509.rsaattributes.ConfirmationType;
import ru.galtelin.x509.rsaattributes.ConfirmationTypeInfo;
import ru.galtelin.x509.rsaattributes.ConfirmationTypeInfoCollection;
import ru.galtelin.x509.rsaattributes.RequestCertificateType;

/**
 * Holds no fields, and every method is static and builds its own buffers and time handles, so
 * nothing is carried from one call to the next on the Java side.
 */
public class Asn1pars {

	/// <summary>
	/// Расшифровывает тип защищаемого содержимого подписанного сообщения.
	/// </summary>
	/// <param name="encodedContentType">Кодированный тип защищенного содержимого подписанного сообщения.</param>
	public static ContentTypeInfo decodeRsaAttributeContentTypeValue(byte[] encodedContentType) throws Asn1Exception {
		// The null check runs before encodedContentType.length is read, and it reports the problem
		// as IllegalArgumentException rather than Asn1Exception.
		if (encodedContentType == null)
			throw new IllegalArgumentException("encodedContentType = null");

		// A one-element array serves as an in/out length because Java cannot pass an int by
		// reference. It starts at 0 so the first call acts only as a size query.
		int[] contentTypeOidLength = new int[]{0};
		
		// First pass with a null output buffer. The code then relies on contentTypeOidLength[0]
		// holding the OID length needed for the second pass.
		int result = dll_DecodeRsaAttributeContentTypeValue(encodedContentType, encodedContentType.length, null, contentTypeOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		// The array is sized exactly from the first pass, so the filled OID is used as is, with no
		// trimming copy, unlike the fixed-capacity methods further down.
		byte[] contentTypeOid = new byte[contentTypeOidLength[0]];
		result = dll_DecodeRsaAttributeContentTypeValue(encodedContentType, encodedContentType.length, contentTypeOid, contentTypeOidLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		// The lookup uses the raw OID bytes just decoded.
		ContentTypeInfo contentTypeInfo = ContentTypeInfoCollection.findInfoByOid(contentTypeOid);
		
		// An OID absent from the collection still yields a result: a ContentTypeInfo marked
		// ContentType.Unknown that keeps the decoded OID. This method therefore never returns
		// null.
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

		// The encode direction uses the same two passes: the OID goes in, and the first call
		// reports the encoded size. The OID is passed without a separate length argument.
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
		// Same two-pass shape as the content-type decoder. Here the input length is passed
		// explicitly as encodedMessageDigest.length.
		int[] decodedMessageDigestLength = new int[]{0};
		
		int result = dll_DecodeRsaAttributeMessageDigestValue(encodedMessageDigest, encodedMessageDigest.length, null, decodedMessageDigestLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}
		
		// Allocated at the size reported by the first pass and returned directly after the second
		// pass fills it.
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
		int[] encodedMessageDigestLength = new int[]{0};
		
		// The digest is passed with its length, and the first call, made with a null output,
		// yields the encoded size in encodedMessageDigestLength[0].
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

		// time starts at 0 before the try, so the finally block has a defined value to pass to
		// freeLibraryTime even if createLibraryTime throws.
		long time = 0;
		try {
		
			// The native decoder writes into the handle from createLibraryTime instead of into a
			// byte buffer, so no size query is needed.
			time = createLibraryTime();
			int result = dll_DecodeRsaAttributeSigningTimeValue(encodedSigningTime, encodedSigningTime.length, time);
			if (result != ERR_OK.value())
				throw new Asn1Exception(result);
			
			// Java evaluates the return expression before the finally block runs, so
			// getLibraryTime builds the Calendar while the handle is still alive.
			return getLibraryTime(time);
		} finally {
			// Runs on success and on Asn1Exception alike, so the handle is released on every path
			// out of the try.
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

		// The handle is created outside the try. If setLibraryTime throws, there is no handle yet
		// and nothing reaches freeLibraryTime.
		long hTime = setLibraryTime(time);
		try {
			// Both passes reuse the same hTime, so the handle must stay alive until after the
			// second call. That is why it is freed only once, in the finally block.
			int result = dll_EncodeRsaAttributeSigningTimeValue(hTime, null, encodedSigningTimeLength);
			
			if (result != ERR_OK.value())
				throw new Asn1Exception(result);

			// Sized from the first pass, which is why the second call's output needs no trimming.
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

		// Both handles start at 0 so the finally block can free them whichever createLibraryTime
		// call fails.
		long notBefore = 0;
		long notAfter = 0;
		try {
			
			notBefore = createLibraryTime();
			notAfter = createLibraryTime();

			// A single native call fills both time handles, with the start of the range first and
			// the end second. The output is handles, not a buffer, so there is no size query.
			int result = dll_DecodeRsaAttributeValidityValue(encodedAttributeValue, encodedAttributeValue.length, notBefore, notAfter);
			if (result != ERR_OK.value())
				throw new Asn1Exception(result);

			// Both handles are converted to Calendar values before the finally block frees them,
			// in the same order the constructor takes them.
			return new Validity(getLibraryTime(notBefore), getLibraryTime(notAfter));
		} finally {
			// The two frees run in sequence. Each handle passed here is either 0 or a handle
			// created above.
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

		// Each bound of the Validity becomes its own handle, in the order notBefore then notAfter,
		// matching the argument order of the native encoder.
		long hValidNotBefore = setLibraryTime(validity.getValidNotBefore());
		long hValidNotAfter = setLibraryTime(validity.getValidNotAfter());
		try {

			// First pass with both handles and a null buffer, to learn the encoded size.
			int result = dll_EncodeRsaAttributeValidityValue(hValidNotBefore, hValidNotAfter, null, encodedAttributeValueLength);

			if (result != ERR_OK.value())
				throw new Asn1Exception(result);

			byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];

			result = dll_EncodeRsaAttributeValidityValue(hValidNotBefore, hValidNotAfter, encodedAttributeValue, encodedAttributeValueLength);

			if (result != ERR_OK.value())
				throw new Asn1Exception(result);
			
			return encodedAttributeValue;
		} finally {
			// Both handles stay alive across both passes and are released only here.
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

		// Same size-then-fill pattern as the content-type decoder, applied to the usage OID.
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
		
		// Unlike the content-type decoder, this method applies no Unknown fallback. The result is
		// whatever ExtendedKeyUsageTypeInfoCollection.getInfo returns for the OID bytes.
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
		// Like the content-type encoder, the usage OID is passed without an explicit length, and
		// the first pass reports the encoded size.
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
		int[] decodedCyksCertificateLength = new int[]{0};
		
		// The encoded certificate value is passed with its length, and the first pass yields the
		// decoded size in decodedCyksCertificateLength[0].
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

		// The encode direction passes the raw value and its length. The encoded size comes back
		// from the null-buffer pass.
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
		// A null input is reported as Asn1Exception with ERR_BAD_PARAM rather than
		// IllegalArgumentException, so callers catching only Asn1Exception still see it.
		if (encodedValidityPeriod == null)
			throw new Asn1Exception(ERR_BAD_PARAM, "encodedValidityPeriod = null");

		// Here the one-element array receives the decoded day count itself, not a buffer length,
		// so a single native call is enough.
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
		// Starts with a 6-byte buffer and attempts the encoding directly, instead of querying the
		// size first.
		int[] encodedValidityPeriodLength = new int[]{6};
		byte[] encodedValidityPeriod = new byte[encodedValidityPeriodLength[0]];

		int result = dll_EncodeRsaAttributeValidityPeriodValue(daysLength, encodedValidityPeriod, encodedValidityPeriodLength);
		// On ERR_MORE_DATA the code relies on the routine having stored the required size in
		// encodedValidityPeriodLength[0], reallocates and retries once. For example, a reported 8
		// gives an 8-byte buffer and a second call. A second failure, including another
		// ERR_MORE_DATA, ends in the exception below.
		if (result == ERR_MORE_DATA.value()) {
			encodedValidityPeriod = new byte[encodedValidityPeriodLength[0]];
			result = dll_EncodeRsaAttributeValidityPeriodValue(daysLength, encodedValidityPeriod, encodedValidityPeriodLength);
		}
		if (result != ERR_OK.value())
			throw new Asn1Exception(result);

		// The result is trimmed to the written length. If the routine reports 4 bytes used in the
		// 6-byte buffer, a 4-byte copy is returned.
		byte[] retArray = new byte[encodedValidityPeriodLength[0]];
		System.arraycopy(encodedValidityPeriod, 0, retArray, 0, encodedValidityPeriodLength[0]);

		return retArray;
	}

	/// <summary>
	/// Декодирует информацию о расширенном имени владельца сертификата открытого ключа подписи.
	/// </summary>
	/// <param name="encodedAttributeValue">Кодированная информация о расширенном имени владельца сертификата открытого ключа подписи.</param>
	public static ExtSubjInfoValueInfo decodeRsaAttributeExtSubjInfoValue(byte[] encodedAttributeValue) throws Asn1Exception {
		if (encodedAttributeValue == null) {
			throw new IllegalArgumentException("encodedAttributeValue");
		}

		// Fixed starting capacities of 20 bytes for the type OID and 200 bytes for the value. The
		// native call fills both and writes back their lengths.
		int[] typeOidLength = new int[]{20};
		byte[] typeOid = new byte[typeOidLength[0]];
		int[] encodedValueLength = new int[]{200};
		byte[] encodedValue = new byte[encodedValueLength[0]];

		int result = dll_DecodeRsaAttributeExtSubjInfoValue(encodedAttributeValue, encodedAttributeValue.length, typeOid, typeOidLength, encodedValue, encodedValueLength);
		// On ERR_MORE_DATA both buffers are reallocated to their reported lengths, even if only
		// one was too small, and the call is repeated once.
		if (result == ERR_MORE_DATA.value()) {
			typeOid = new byte[typeOidLength[0]];
			encodedValue = new byte[encodedValueLength[0]];

			result = dll_DecodeRsaAttributeExtSubjInfoValue(encodedAttributeValue, encodedAttributeValue.length, typeOid, typeOidLength, encodedValue, encodedValueLength);
		}

		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		// Both outputs are trimmed to their reported lengths. An OID length of 9, for example,
		// yields a 9-byte copy taken from the 20-byte buffer.
		byte[] retTypeOid = new byte[typeOidLength[0]];
		System.arraycopy(typeOid, 0, retTypeOid, 0, typeOidLength[0]);

		byte[] retEncodedValue = new byte[encodedValueLength[0]];
		System.arraycopy(encodedValue, 0, retEncodedValue, 0, encodedValueLength[0]);

		// The returned object holds the trimmed copies, not the working buffers.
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

		// Starts with a 300-byte output buffer and grows it only if the first call reports
		// ERR_MORE_DATA.
		int[] encodedAttributeValueLength = new int[]{300};
		byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];

		// TypeOid is passed without a length, while EncodedValue is passed with its array length,
		// so the value's size is taken from the array itself.
		int result = dll_EncodeRsaAttributeExtSubjInfoValue(extSubjInfoValueInfo.TypeOid(),
				extSubjInfoValueInfo.EncodedValue(),
				extSubjInfoValueInfo.EncodedValue().length,
				encodedAttributeValue, encodedAttributeValueLength);

		// A single retry with a buffer of the reported size. Any status other than ERR_OK
		// afterwards is thrown below.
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

		// The result is trimmed to the bytes actually written, so callers never see the unused
		// tail of the 300-byte buffer.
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
		int[] decodedCertificateStatusOidLength = new int[]{0};
		
		// Two-pass decode of the status OID. The OID size comes back in
		// decodedCertificateStatusOidLength[0] before the buffer is allocated.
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

		// The status OID goes in without an explicit length, and the first pass reports the
		// encoded size.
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
		// Decodes through the SignatureConfirmationType routine with the usual two passes, first
		// learning the OID size.
		int result = dll_DecodeRsaAttributeSignatureConfirmationTypeValue(encodedSignTypeOidValue, encodedSignTypeOidValue.length, null, decodedSignTypeOidValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		byte[] decodedSignTypeOidValue = new byte[decodedSignTypeOidValueLength[0]];
		result = dll_DecodeRsaAttributeSignatureConfirmationTypeValue(encodedSignTypeOidValue, encodedSignTypeOidValue.length, decodedSignTypeOidValue, decodedSignTypeOidValueLength);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		// The OID bytes are mapped to a ConfirmationTypeInfo through
		// ConfirmationTypeInfoCollection.getInfo, with no local fallback.
		return ConfirmationTypeInfoCollection.getInfo(decodedSignTypeOidValue);
	}

	/// <summary>
	/// Кодирует тип подтверждения подписи
	/// </summary>
	/// <param name="signType">Тип подтверждения подписи</param>
	public static byte[] encodeRsaAttributeConfirmationTypeValue(ConfirmationType signType) throws Asn1Exception {
		int[] encodedSignTypeValueLength = new int[]{0};
		// The enum value is first turned into its OID through
		// ConfirmationTypeInfoCollection.findInfo. Those OID bytes, not the enum, are what both
		// native passes encode.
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
		// The one-element array receives the decoded integer value itself, so one native call
		// suffices.
		int[] requestCertificateTypeValue = new int[]{0};
		int result = dll_DecodeRsaAttributeRequestCertificateTypeValue(encodedRequestCertificateTypeValue, encodedRequestCertificateTypeValue.length, requestCertificateTypeValue);
		if (result != ERR_OK.value()) {
			throw new Asn1Exception(result);
		}

		// The decoded integer is mapped back to the enum through RequestCertificateType.lookup.
		return RequestCertificateType.lookup(requestCertificateTypeValue[0]);
	}

	/// <summary>
	/// Кодирует признак запроса сертификата открытого ключа подписи
	/// </summary>
	/// <returns>Кодированный признак запроса сертификата открытого ключа подписи</returns>
	/// <param name="requestCertificateType">Тип запрашиваемого сертификата открытого ключа подписи.</param>
	public static byte[] encodeRsaAttributeRequestCertificateTypeValue(RequestCertificateType requestCertificateType) throws Asn1Exception {
		int[] encodedRequestCertificateTypeValueLength = new int[]{0};
		// The enum's integer value is what gets encoded. The first pass reports the encoded size
		// before the buffer is allocated.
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
	
}
