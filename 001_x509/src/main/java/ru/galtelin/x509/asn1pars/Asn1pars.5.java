package ru.galtelin.x509.asn1pars;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.CryptoAlgorithm;

/**
 * Вспомогательный класс, предоставляющий статические методы для работы с ASN1-структурами, используемыма в стандарте X509.
 */
public class Asn1pars {
	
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
		int result = dll_EncodeAlgorithmGostR34102012ParametersOid(parametersPresence.value(), 
				parameters.PublicKeyParamSet.getOid(), parameters.DigestParamSet.getOid(),
				rawParameters, rawParametersLength);
		
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			rawParameters = new byte[rawParametersLength[0]];
			result = dll_EncodeAlgorithmGostR34102012ParametersOid(parametersPresence.value(), 
					parameters.PublicKeyParamSet.getOid(), parameters.DigestParamSet.getOid(),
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
		int result = dll_EncodeAlgorithmGostR34102001Parameters(parametersPresence.value(), 
			parameters.PublicKeyParamSet.value(), parameters.DigestParamSet.value(), parameters.EncryptionParamSet.value(),
			rawParameters, rawParametersLength);
		
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			rawParameters = new byte[rawParametersLength[0]];
			result = dll_EncodeAlgorithmGostR34102001Parameters(parametersPresence.value(), 
					parameters.PublicKeyParamSet.value(), parameters.DigestParamSet.value(), 
					parameters.EncryptionParamSet.value(),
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
    
}
