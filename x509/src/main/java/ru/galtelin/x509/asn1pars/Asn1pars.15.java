package ru.galtelin.x509.asn1pars;

import java.util.Calendar;
import ru.galtelin.x509.Cms.CertificateType;
import ru.galtelin.x509.Cms.CrlType;
import ru.galtelin.x509.Cms.RecipientInfoType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Static wrappers over native dll_* calls. Every native object is a long handle where 0 means no
 * object. Every native call returns a status code, and anything other than ERR_OK (or a status a
 * method handles itself) is rethrown as Asn1Exception carrying that code. One-element arrays act
 * as out parameters that the native side fills in.
 */
public class Asn1pars {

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
	 * Освободить защищённое сообщение в формате CMS
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 */
	public static void freeCmsEnvelopedData(long envelopedData) {
		// Passing 0 is rejected rather than ignored, so freeing a handle that was never created
		// throws instead of doing nothing.
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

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
	 * Получить идентификатор получателя
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @param recipientInfoIndex номер идентификатора получателя, начиная с нуля
	 * @return информация об идентификаторе получателя
	 * @throws Asn1Exception при получении идентификатора получателя возникла ошибка
	 */
	public static CmsRecipientInfo getCmsEnvelopedDataRecipientInfo(
			long envelopedData, int recipientInfoIndex) throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");

		int[] recipientInfoType = { 0 };
        long[] recipientInfo = { 0 };
        
        // This returns a native handle plus its type code. Unlike the certificate and CRL getters,
        // no bytes are copied.
        int result = dll_GetCmsEnvelopedDataRecipientInfo(envelopedData,
        		recipientInfoIndex, recipientInfo, recipientInfoType);
        if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return new CmsRecipientInfo(RecipientInfoType.lookup(
				recipientInfoType[0]), recipientInfo[0]);
	}

	/**
	 * Добавить идентификатор получателя
	 * 
	 * @param envelopedData указатель на защищённое сообщение в формате CMS
	 * @param recipientInfoType тип идентификатора получателя
	 * @param recipientInfo указатель на идентификатор получателя
	 * @throws Asn1Exception при добавлении идентификатора получателя возникла 
	 *                       ошибка
	 */
	public static void addCmsEnvelopedDataRecipientInfo(long envelopedData, 
			RecipientInfoType recipientInfoType, long recipientInfo) 
					throws Asn1Exception {
		if (envelopedData == 0)
			throw new IllegalArgumentException("envelopedData");
		if (recipientInfo == 0)
			throw new IllegalArgumentException("recipientInfo");
		// Unknown is rejected here so its code never reaches the native add. Other types are
		// passed on as their value().
		if (recipientInfoType == RecipientInfoType.Unknown)
			throw new IllegalArgumentException("Не задан тип информации о получателе.");

		int result = dll_AddCmsEnvelopedDataRecipientInfo(envelopedData, 
				recipientInfoType.value(), recipientInfo);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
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
	 * Освободить идентификатор получателя информации, зашифрованной на ключ 
	 * обмена получателя
	 *  
	 * @param keyTrans указатель на идентификатор получателя информации, 
	 *        зашифрованной на ключе обмена получателя
	 */
	public static void freeKeyTrans(long keyTrans) {
		// As in freeCmsEnvelopedData, 0 is rejected rather than treated as a no-op.
		if (keyTrans == 0)
			throw new IllegalArgumentException("keyTrans");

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

	/**
	 * Установить идентификационные данные получателя
	 * 
	 * @param keyTrans указатель на идентификатор получателя информации, 
	 *        зашифрованной на ключе обмена получателя
	 * @param issuer указатель на неструктурированное имя центра сертификации, выдавшего 
	 *        сертификат получателя   
	 * @param serialNumber серийный номер сертификата получателя
	 * @throws Asn1Exception при попытке установить идентификационные данные получателя
	 *                       возникла ошибка
	 */
	public static void setKeyTransRecipientIdentifierIssuerAndSerialNumber(
			long keyTrans, long issuer, byte[] serialNumber) 
					throws Asn1Exception {
		// All three arguments are checked before the native call. The serial number length is
		// taken from the array.
		if (keyTrans == 0)
			throw new IllegalArgumentException("keyTrans");
		if (issuer == 0)
			throw new IllegalArgumentException("issuer");
		if (serialNumber == null)
			throw new IllegalArgumentException("serialNumber");

		int result = dll_SetKeyTransRecipientIdentifierIssuerAndSerialNumber(keyTrans, 
				issuer, serialNumber, serialNumber.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

}
