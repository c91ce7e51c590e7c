/*
 * Converts X.509 extension values between their encoded byte form and Java values (Calendar,
 * String, enum, int, OID bytes or a long handle) by calling the library's dll_ functions. Most
 * sized outputs use the same two-call protocol: the first call gets a null output buffer and
 * writes the needed size into a one-element int array, then a Java array of that size is allocated
 * and the same call is repeated to fill it. Every library call returns an int status that is
 * compared with Asn1ParserError.ERR_OK and turned into an Asn1Exception otherwise. Extended key
 * usage is handled through a long handle that create or decode produces, the count, get, add,
 * remove and encode methods take, and freeExtensionExtendedKeyUsage releases.
 */
package ru.galtelin.x509.asn1pars;

import java.nio.charset.Charset;
import java.util.Calendar;
import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;
import ru.galtelin.x509.extensions.KeyStorageType;

/**
 * Wrapper methods that decode and encode X.509 certificate extension values through the
 * native library, in two passes: one to size the output buffer and one to fill it.
 */
public class Asn1pars
{
	
	
	/**
	 * Decodes an invalidity date into a Calendar through a library time object that exists only
	 * for this call: it is created, filled by the decode call, read back with getLibraryTime and
	 * always released in the finally block, including when the decode status is an error.
	 */
	public static Calendar decodeExtensionInvalidityDate(byte[] encodedExtension) throws Asn1Exception
	{
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension = null");

		// создаем буфер времени
		long invalidityDate = 0;

		try
		{
			// The time object is created inside the try so the finally block releases it on every
			// exit path; the status check and exception below happen before the release.
			invalidityDate = createLibraryTime();
			int result = dll_DecodeExtensionInvalidityDate(
					encodedExtension, encodedExtension.length, invalidityDate);
			// A non-OK status skips getLibraryTime, so no Calendar is built from a time object the
			// library did not fill.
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
	 * Encodes a Calendar as an invalidity date extension: the Calendar is first turned into a
	 * library time object, which the finally block releases after the encoded bytes are produced
	 * or an exception is thrown.
	 */
	public static byte[] encodeExtensionInvalidityDate(Calendar invalidityDate) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};

		// создаем буфер времени
		long hInvalidityDate = setLibraryTime(invalidityDate);
		try
		{
			// кодируем данное расширение
			int result = dll_EncodeExtensionInvalidityDate(hInvalidityDate, null, encodedExtensionLength);
			// This first call only reports the size: with a null output buffer the library writes
			// the needed byte count into encodedExtensionLength[0], for example 15, and nothing is
			// encoded yet.
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
			// The array is sized exactly from the reported count, so the second call must not need
			// more bytes than the first one announced.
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
	 * Decodes the key identifier as UTF-8 text; a null input is rejected before any library call
	 * so encodedExtension.length is never read from null.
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
		// The same length array is passed again, so the library can update it with the number of
		// bytes it actually wrote.
		result = dll_DecodeExtensionBicryptKeyIdentifier(encodedExtension,
				encodedExtension.length, keyIdentifier, keyIdentifierLength);
		// The result below converts only keyIdentifierLength[0] bytes read after this second call,
		// so a shorter final length trims the string rather than leaving trailing zero bytes.
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// преобразуем из UTF-8 в Java кодировку и возвращаем результат
		return Helper.convertArrayByteToString(keyIdentifier, 0,
				keyIdentifierLength[0], Charset.forName("UTF-8"));
	}

	/**
	 * Encodes the key identifier from its UTF-8 bytes; the byte count, not the character count, is
	 * passed, so "ключ" is sent as 8 bytes, not 4.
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
	 * Decodes the related OSB code; unlike the key identifier method, the whole allocated buffer
	 * is turned into the string, so its length is the size from the first call.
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
	 * Encodes the OSB code through the same UTF-8 conversion and two-call sizing as the other
	 * string extensions.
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
	 * Returns the storage type as an enum and appends the storage identifier, decoded as UTF-8, to
	 * the caller's StringBuffer, so the caller must pass a non-null buffer when an identifier can
	 * be present; existing buffer content is kept.
	 */
	public static KeyStorageType decodeExtensionKeyStorage(byte[] encodedExtension, StringBuffer keyStorageIdentifier) throws Asn1Exception
	{
		// выясняем размер идентификатора хранилища ключа в кодировке UTF-8
		int[] keyStorageType = {0};
		int[] keyStorageIdentifierLength = {0};
		// Both calls write the storage type into keyStorageType[0]; the value from the second call
		// is the one returned.
		int result = dll_DecodeExtensionKeyStorage(encodedExtension, encodedExtension.length,
				keyStorageType, null, keyStorageIdentifierLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// выделяем память под идентификатор хранилища ключа в кодировке UTF-8 и получаем его
		byte[] _keyStorageIdentifier = new byte[keyStorageIdentifierLength[0]];
		result = dll_DecodeExtensionKeyStorage(encodedExtension, encodedExtension.length,
				keyStorageType, _keyStorageIdentifier, keyStorageIdentifierLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		// When the library reports a zero-length identifier nothing is appended and the caller's
		// buffer is left as it was; reassigning the parameter changes only the local reference.
		if (keyStorageIdentifierLength[0] == 0)
			keyStorageIdentifier = null;
		else
			keyStorageIdentifier.append(new String(_keyStorageIdentifier, Charset.forName("UTF-8")));
		// The raw integer type is mapped to the enum through KeyStorageType.lookup.
		return KeyStorageType.lookup(keyStorageType[0]);
	}

	/**
	 * Encodes a storage type with an optional identifier; keyStorageType must be non-null because
	 * value() is called on it.
	 */
	public static byte[] encodeExtensionKeyStorage(KeyStorageType keyStorageType, String keyStorageIdentifier) throws Asn1Exception
	{
		// инициализируем переменные
		int[] encodedExtensionLength = {0};
		byte[] keyStorageIdentifierBytes;
		int keyStorageIdentifierLength;

		// преобразуем идентификатор хранилища ключа в кодировку UTF-8
		if (keyStorageIdentifier == null || keyStorageIdentifier.length() == 0)
		{
			// Null and an empty string are both passed to the library as a null array with length
			// zero, so they produce the same encoding.
			keyStorageIdentifierBytes = null;
			keyStorageIdentifierLength = 0;
		}
		else
		{
			keyStorageIdentifierBytes = keyStorageIdentifier.getBytes(Charset.forName("UTF-8"));
			keyStorageIdentifierLength = keyStorageIdentifierBytes.length;
		}
		// The integer code of the enum is sent, the reverse of the lookup used when decoding.
		int result = dll_EncodeExtensionKeyStorage(keyStorageType.value(), keyStorageIdentifierBytes,
				keyStorageIdentifierLength, null, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionKeyStorage(keyStorageType.value(), keyStorageIdentifierBytes,
				keyStorageIdentifierLength, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return encodedExtension;
	}

	/**
	 * Decodes extended key usage into a library handle rather than Java objects; the returned long
	 * is passed to the count, get, add, remove and encode methods and released with
	 * freeExtensionExtendedKeyUsage.
	 */
	public static long decodeExtensionExtendedKeyUsage(byte[] encodedExtension) throws Asn1Exception
	{
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		// разбираем расширение
		long[] extendedKeyUsage = {0};
		int result = dll_DecodeExtensionExtendedKeyUsage(encodedExtension, encodedExtension.length, extendedKeyUsage);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return extendedKeyUsage[0];
	}

	/**
	 * Zero is treated as "no handle" here and in the other handle methods, so it is rejected
	 * before reaching the library.
	 */
	public static byte[] encodeExtensionExtendedKeyUsage(long extendedKeyUsage) throws Asn1Exception
	{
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
	 * Creates an empty extended key usage handle, to be filled with addExtensionExtendedKeyUsage
	 * and later released with freeExtensionExtendedKeyUsage.
	 */
	public static long createExtensionExtendedKeyUsage() throws Asn1Exception
	{
		long[] extendedKeyUsage = {0};
		int result = dll_CreateExtensionExtendedKeyUsage(extendedKeyUsage);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return extendedKeyUsage[0];
	}

	/**
	 * Releases a handle from create or decode; after this call the same long value must not be
	 * passed to the other methods.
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
	 * Returns the number of key usage OIDs held by the handle; valid indexes for get and remove
	 * run from 0 to this count minus one when indexing is zero-based.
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

	/**
	 * Returns one OID in the library's byte form, using two calls with the same index: one to
	 * learn its length and one to copy it into an array of that size.
	 */
	public static byte[] getExtensionExtendedKeyUsage(long extendedKeyUsage, int extendedKeyUsageIndex) throws Asn1Exception
	{
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage");

		// получаем OID назначения ключа
		int[] keyUsageOidLength = {0};
		int result = dll_GetExtensionExtendedKeyUsage(extendedKeyUsage, extendedKeyUsageIndex, null, keyUsageOidLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		byte[] keyUsageOid = new byte[keyUsageOidLength[0]];
		result = dll_GetExtensionExtendedKeyUsage(extendedKeyUsage, extendedKeyUsageIndex, keyUsageOid, keyUsageOidLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return keyUsageOid;
	}

	/**
	 * Adds one OID, in the same byte form that get returns, to the handle; no length is passed, so
	 * the library works out the OID's extent from the bytes alone.
	 */
	public static void addExtensionExtendedKeyUsage(long extendedKeyUsage, byte[] keyUsageOid) throws Asn1Exception
	{
		if (extendedKeyUsage == 0)
			throw new IllegalArgumentException("extendedKeyUsage");
		if (keyUsageOid == null)
			throw new IllegalArgumentException("keyUsageOid = null");
		int result = dll_AddExtensionExtendedKeyUsage(extendedKeyUsage, keyUsageOid);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Removes the OID at the given index; the index is not checked here, and a rejected index
	 * shows up as a non-OK status and an Asn1Exception.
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
	 * Decodes the certificate type into a plain int written through a one-element array; there is
	 * no sizing pass because the output has a fixed size.
	 */
	public static int decodeExtensionNetscapeCertificateType (byte[] encodedExtension) throws Asn1Exception
	{
		// получаем тип сертификата
		int[] typeValue = {0};
		int result = dll_DecodeExtensionNetscapeCertificateType(
				encodedExtension, encodedExtension.length, typeValue);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return typeValue[0];
	}

	/**
	 * Encodes the certificate type int with the usual two-call sizing for the output bytes.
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
	 * Decodes the parent AS OID bytes and returns the ExtendedKeyUsageTypeInfo that
	 * ExtendedKeyUsageTypeInfoCollection.getInfo gives for them, not the raw OID.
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
	 * Encodes an OID given in byte form; as with add, no length is passed, so the library has to
	 * find the OID's end from the bytes.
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
	 * Decodes the VPN key TLS serial number as UTF-8 text, converting the whole buffer whose size
	 * the first call reported.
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
	 * Encodes the serial number from its UTF-8 bytes using the same two-call sizing.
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
	 * Decodes the clock number; the flow matches the other UTF-8 string extensions: null check,
	 * size query, allocation, fill, then conversion.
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
	 * Encodes the clock number from its UTF-8 bytes; the byte length is passed so multi-byte
	 * characters are counted correctly.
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
	 * Decodes the SNILS value as UTF-8 text from a buffer sized by the first call.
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
	 * Encodes the SNILS string after converting it to UTF-8 bytes, then sizes and fills the output
	 * in two calls.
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
	 * Returns the CRL number as the raw bytes the library writes, with no conversion to a number
	 * or string, so the caller decides how to read them.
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
	 * Encodes CRL number bytes given by the caller, passing their full length; the bytes are
	 * handed over unchanged.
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
	 * Decodes certificate policies into a library handle written through a one-element long array,
	 * in one call with no sizing pass; the long returned is that handle value, not the policies
	 * themselves.
	 */
	public static long decodeExtensionCertificatePolicies(byte[] encodedExtension) throws Asn1Exception
	{
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		// разбираем расширение
		long[] certPolicies = {0};
		int result = dll_DecodeExtensionCertificatePolicies(encodedExtension, encodedExtension.length, certPolicies);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		return certPolicies[0];
	}
}
