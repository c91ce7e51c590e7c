package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Расширение "Authority Information Access"
 * 
 *
 */
public class AuthorityInformationAccess extends ArrayList<AccessDescription> {
	
	/**
	 * Конструктор класса.
	 */
	public AuthorityInformationAccess() {
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param authorityInformationAccess коллекция Access Description'ов.
	 */
	public AuthorityInformationAccess(List<AccessDescription> authorityInformationAccess) {
		super(authorityInformationAccess);
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param encodedValue массив байтов, содержащий расширение Authority Information Access,
	 * закодированное в формате DER.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AuthorityInformationAccess(byte[] encodedValue) throws Asn1Exception {
		decodeValue(encodedValue);
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param authorityInformationAccess указатель на Authority Information Access.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AuthorityInformationAccess(long authorityInformationAccess) throws Asn1Exception {
		loadFromPtr(authorityInformationAccess);
	}
	
	/**
	 * Производит декодирование расширения "Authority Information Access".
	 * 
	 * @param encodedValue массив байт, содержащий расширение "Authority Information Access",
	 * закодированное в формате DER.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void decodeValue(byte[] encodedValue) throws Asn1Exception {
		// A null array is rejected here, before it reaches the ASN.1 decoder.
		if (encodedValue == null) throw new IllegalArgumentException("encodedValue");
		
		long authorityInformationAccess = Asn1pars.decodeExtensionAuthorityInformationAccess(encodedValue);

		try {
			// Decoded entries are appended to any already in this list.
			loadFromPtr(authorityInformationAccess);
		} finally {
			// The decoded structure belongs to this method and is freed once loadFromPtr is done with it.
			Asn1pars.freeExtensionAuthorityInformationAccess(authorityInformationAccess);
		}
	}
	
	/**
	 * Метод, инициализирующий данный класс из соответствующей данному классу структуры ASN.1
	 * (X509_EXTENSION_AUTHORITY_INFORMATION_ACCESS). 
	 *  
	 * @param authorityInformationAccess указатель на структуру ASN.1 (X509_EXTENSION_AUTHORITY_INFORMATION_ACCESS), 
	 * соответствующую данному классу.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void loadFromPtr(long authorityInformationAccess) throws Asn1Exception {
		if (authorityInformationAccess == 0) throw new IllegalArgumentException("authorityInformationAccess");

		int authorityInformationAccessCount = Asn1pars.getExtensionAuthorityInformationAccessCount(authorityInformationAccess);
		// Each AccessDescription is read by index, from 0 to count-1.
		for (int accessDescriptionIndex = 0; accessDescriptionIndex < authorityInformationAccessCount; ++accessDescriptionIndex) {
			add(new AccessDescription(authorityInformationAccess, accessDescriptionIndex));
		}
	}
	
	/**
	 * Производит кодирование расширения "Authority Information Access" в формате DER.
	 * 
	 * @return массив байт, содержащий "Authority Information Access", закодированное в формате DER.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public byte[] getEncodedValue() throws Asn1Exception {
		// This method frees the structure after encoding. A direct caller of createAsn1Object owns
		// it and frees it with freeExtensionAuthorityInformationAccess.
		long authorityInformationAccess = createAsn1Object(); 

		byte[] encodedValue = Asn1pars.encodeExtensionAuthorityInformationAccess(authorityInformationAccess);

		Asn1pars.freeExtensionAuthorityInformationAccess(authorityInformationAccess);

		return encodedValue;
	}

	/**
	 * Создаёт структуру ASN.1 (X509_EXTENSION_AUTHORITY_INFORMATION_ACCESS), соответствующую
	 * данному классу.
	 * 
	 * @return ASN-структура, соответствующая данному классу.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public long createAsn1Object() throws Asn1Exception {
		// Создаём структуру ASN.1 (X509_EXTENSION_AUTHORITY_INFORMATION_ACCESS).
		long authorityInformationAccess = Asn1pars.createExtensionAuthorityInformationAccess();

		// Entries are written in list order. An entry with a null method or location makes
		// addToAuthorityInformationAccess throw IllegalArgumentException.
		boolean completed = false;
		try {
			for (AccessDescription accessDescription : this) {
				// Добавляем Access Description в расширение Authority Information Access.
				accessDescription.addToAuthorityInformationAccess(authorityInformationAccess);
			}
			completed = true;
		} finally {
			if (!completed) {
				Asn1pars.freeExtensionAuthorityInformationAccess(authorityInformationAccess);
			}
		}
		
		return authorityInformationAccess;
	}
}
