package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.AccessInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralName;

/**
 * Подполе расширения AuthorityInformationAccess, расширения SubjectInformationAccess.
 * 
 *
 */
public class AccessDescription {
	/**
	 * Метод доступа.
	 */
	private AccessMethodInfo
		m_AccessMethod;

	/**
	 * Ресурс, откуда берётся информация.
	 */
	private GeneralName
		m_AccessLocation;

	/**
	 * Возвращает информацию о методе доступа.
	 * 
	 * @return информация о методе доступа.
	 */
	public AccessMethodInfo getAccessMethodInfo() {
		return m_AccessMethod;
	}

	/**
	 * Задаёт информацию о методе доступа.
	 * 
	 * @param value информация о методе доступа.
	 */
	public void setAccessMethodInfo(AccessMethodInfo value) {
		m_AccessMethod = value;
	}

	/**
	 * Возвращает ресурс, откуда берётся информация.
	 * 
	 * @return ресурс, откуда берётся информация.
	 */
	public GeneralName getAccessLocation() {
		return m_AccessLocation;
	}

	/**
	 * Задаёт ресурс, откуда берётся информация.
	 * 
	 * @param value ресурс, откуда берётся информация.
	 */
	public void setAccessLocation(GeneralName value) {
		m_AccessLocation = value;
	}
	
	/**
	 * Конструктор класса.
	 */
	public AccessDescription() {
		m_AccessMethod = null;
		m_AccessLocation = null;
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param accessMethod метод доступа.
	 * @param accessLocation ресурс, откуда берётся информация.
	 */
	public AccessDescription(AccessMethodInfo accessMethod, GeneralName accessLocation) {
		m_AccessMethod = accessMethod;
		m_AccessLocation = accessLocation;
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param authorityInformationAccess указатель на дополнение Authority Information Access.
	 * @param accessDescriptionIndex индекс AccessDescription.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AccessDescription(long authorityInformationAccess, int accessDescriptionIndex) throws Asn1Exception {
		// Получаем данные об AccessDescription.
		AccessInfo accessInfo = Asn1pars.getExtensionAuthorityInformationAccess(authorityInformationAccess, accessDescriptionIndex);
		
		// A known OID yields the shared instance from AccessMethodInfoCollection. Any other OID
		// gets a new instance with AccessMethod.Unknown.
		m_AccessMethod = AccessMethodInfoCollection.getInfo(accessInfo.getMethodOid());
		// The location is rebuilt from what Asn1pars returns for this index. The index must be
		// below the entry count of the extension.
		m_AccessLocation = new GeneralName(accessInfo.getLocation());
	}

	/**
	 * Метод добавляет информацию об AccessDescription в заданное дополнение
	 *  Authority Information Access.
	 * 
	 * @param authorityInformationAccess указатель на дополнение Authority Information Access
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void addToAuthorityInformationAccess(long authorityInformationAccess) throws Asn1Exception {
		// All three checks run before anything is written, so a failed call adds nothing to the
		// extension.
		if (authorityInformationAccess == 0) throw new IllegalArgumentException("authorityInformationAccess");
		
		if (m_AccessLocation == null) throw new IllegalArgumentException("m_AccessLocation");
		if (m_AccessMethod == null) throw new IllegalArgumentException("m_AccessMethod");

		// A fresh location structure is created on every call.
		Asn1pars.addExtensionAuthorityInformationAccess(authorityInformationAccess,
			m_AccessMethod.getOid(), m_AccessLocation.createAsn1Object());
	}
}
