package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.AuthorityInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.convert.Convert;

/**
 * Класс-описатель расширения "Authority Key Identifier"
 * 
 *
 */
public class AuthorityKeyIdentifier implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable. Changing it breaks deserialization of
	 * objects stored earlier.
	 */
	private static final long serialVersionUID = -7378025360467888689L;

	/**
	 * Идентификатор публичного ключа сертификата издателя.
	 */
	private byte[]
		m_KeyIdentifier = null;

	/**
	 * Имя издателя сертификата издателя сертификата субъекта.
	 */
	private GeneralNames
		m_AuthorityCertIssuer = null;

	/**
	 * Серийный номер сертификата издателя сертификата субъекта.
	 */
	private byte[]
		m_AuthorityCertSerialNumber = null;

	/**
	 * Возвращает идентификатор публичного ключа сертификата издателя.
	 * 
	 * @return идентификатор публичного ключа сертификата издателя.
	 */
	public byte[] getKeyIdentifier() {
		return m_KeyIdentifier;
	}

	/**
	 * Задаёт идентификатор публичного ключа сертификата издателя.
	 * 
	 * @param value идентификатор публичного ключа сертификата издателя.
	 */
	public void setKeyIdentifier(byte[] value) {
		m_KeyIdentifier = value;
	}

	/**
	 * Возвращает идентификатор публичного ключа сертификата издателя в строковом виде.
	 * 
	 * @return идентификатор публичного ключа сертификата издателя в строковом виде.
	 */
	public String getKeyIdentifierString() {
		if (m_KeyIdentifier == null) {
			// Null maps to an empty string, and setKeyIdentifierString maps blank text back to
			// null, so an absent identifier round-trips.
			return "";
		}

		return Convert.convertBytesToHexString(m_KeyIdentifier, true, false);
	}

	/**
	 * Задаёт идентификатор публичного ключа сертификата издателя в строковом виде.
	 * 
	 * @param value идентификатор публичного ключа сертификата издателя в строковом виде.
	 */
	public void setKeyIdentifierString(String value) {
		// Whitespace-only text counts as empty and clears the identifier. Any other text is parsed
		// as hex by Convert.
		if (value == null || value.trim().length() == 0) {
			m_KeyIdentifier = null;
		}
		else {
			m_KeyIdentifier = Convert.convertHexStringToByteArray(value);
		}
	}

	/**
	 * Возвращает имя издателя сертификата издателя сертификата субъекта.
	 * 
	 * @return имя издателя сертификата издателя сертификата субъекта.
	 */
	public GeneralNames getAuthorityCertIssuer() {
		return m_AuthorityCertIssuer;
	}

	/**
	 * Задаёт имя издателя сертификата издателя сертификата субъекта.
	 * 
	 * @param value имя издателя сертификата издателя сертификата субъекта.
	 */
	public void setAuthorityCertIssuer(GeneralNames value) {
		m_AuthorityCertIssuer = value;
	}

	/**
	 * Возвращает серийный номер сертификата издателя сертификата субъекта.
	 * 
	 * @return серийный номер сертификата издателя сертификата субъекта.
	 */
	public byte[] getAuthorityCertSerialNumber() {
		return m_AuthorityCertSerialNumber;
	}

	/**
	 * Задаёт серийный номер сертификата издателя сертификата субъекта.
	 * 
	 * @param value серийный номер сертификата издателя сертификата субъекта.
	 */
	public void setAuthorityCertSerialNumber(byte[] value) {
		// An empty array is stored as null, so "no serial number" has a single form when set
		// through this method.
		if (value == null || value.length == 0) {
			m_AuthorityCertSerialNumber = null;
		}
		else {
			m_AuthorityCertSerialNumber = value;
		}
	}

	/**
	 * Возвращает серийный номер сертификата издателя сертификата субъекта в строковом виде.
	 * 
	 * @return серийный номер сертификата издателя сертификата субъекта в строковом виде.
	 */
	public String getAuthorityCertSerialNumberString() {
		if (m_AuthorityCertSerialNumber == null) {
			return "";
		}

		// Uses the same empty-string convention as getKeyIdentifierString.
		return Convert.convertBytesToHexString(getAuthorityCertSerialNumber(), true, false);
	}

	/**
	 * Задаёт серийный номер сертификата издателя сертификата субъекта в строковом виде.
	 * 
	 * @param value серийный номер сертификата издателя сертификата субъекта в строковом виде.
	 */
	public void setAuthorityCertSerialNumberString(String value) {
		// Blank text clears the serial number, which matches the empty string the getter returns.
		if (value == null || value.trim().length() == 0) {
			m_AuthorityCertSerialNumber = null;
		}
		else {
			m_AuthorityCertSerialNumber = Convert.convertHexStringToByteArray(value);
		}
	}

	/**
	 * Конструктор класса.
	 */
	public AuthorityKeyIdentifier() {
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param encodedValue закодированное в формате DER на основе ASN.1-структуры KeyIdentifier
	 * расширение, используемое для идентификации ключа издателя.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AuthorityKeyIdentifier(byte[] encodedValue) throws Asn1Exception {
		decodeValue(encodedValue);
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param keyIdentifier идентификатор публичного ключа сертификата издателя.
	 * @param authorityCertIssuer имя издателя сертификата издателя сертификата субъекта.
	 * @param authorityCertSerialNumber серийный номер сертификата издателя сертификата субъекта.
	 */
	public AuthorityKeyIdentifier(byte[] keyIdentifier, GeneralNames authorityCertIssuer, byte[] authorityCertSerialNumber) {
		// Arrays and names are stored as given, without the empty-to-null rule of the setters.
		m_KeyIdentifier = keyIdentifier;
		m_AuthorityCertIssuer = authorityCertIssuer;
		m_AuthorityCertSerialNumber = authorityCertSerialNumber;
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param keyIdentifier идентификатор публичного ключа сертификата издателя.
	 * @param authorityCertIssuer имя издателя сертификата издателя сертификата субъекта.
	 * @param authorityCertSerialNumber серийный номер сертификата издателя сертификата субъекта.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AuthorityKeyIdentifier(byte[] keyIdentifier, X509Name authorityCertIssuer, byte[] authorityCertSerialNumber) throws Asn1Exception {
		// A single X509Name is wrapped in GeneralNames. Building it may throw Asn1Exception.
		this(keyIdentifier, new GeneralNames(authorityCertIssuer), authorityCertSerialNumber);
	}

	/**
	 * Производит декодирование расширения, используемого для идентификации ключа издателя.
	 * 
	 * @param encodedValue закодированное в формате DER на основе ASN.1-структуры KeyIdentifier
	 * расширение, используемое для идентификации ключа издателя.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void decodeValue(byte[] encodedValue) throws Asn1Exception {
		AuthorityInfo authorityInfo = Asn1pars.decodeExtensionAuthorityKeyIdentifier(encodedValue);

		// All three fields are overwritten from the decoded value, so nothing from the earlier
		// state survives.
		m_KeyIdentifier = authorityInfo.getKeyIdentifier();
		m_AuthorityCertIssuer = authorityInfo.getCertIssuer();
		m_AuthorityCertSerialNumber = authorityInfo.getCertSerialNumber();
	}

	/**
	 * Производит кодирование расширения, используемого для идентификации ключа издателя.
	 * 
	 * @return расширение, используемое для идентификации ключа издателя, закодированное в
	 * соответствии с DER-кодировкой на основе ASN.1-структуры KeyIdentifier.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public byte[] getEncodedValue() throws Asn1Exception {
		// Any of the three parts may be null. How an absent part is encoded is left to Asn1pars.
		AuthorityInfo authorityInfo = new AuthorityInfo(m_KeyIdentifier, m_AuthorityCertIssuer, m_AuthorityCertSerialNumber);
		return Asn1pars.encodeExtensionAuthorityKeyIdentifier(authorityInfo);
	}
}
