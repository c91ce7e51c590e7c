package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

/**
 * Класс с информацией о методе доступа (подполе расширения Authority Information Access,
 * расширения Subject Information Access)
 * 
 *
 */
public class AccessMethodInfo extends OidInfo {

	protected AccessMethod _accessMethod;
	
	/**
	 * Конструктор класса, инициализирующий все поля класса.
	 * 
	 * @param accessMethod значение, соответствующее методу доступа.
	 * @param englishName английское именя метода доступа.
	 * @param russianName русское имя метода доступа.
	 * @param oidString oid метода доступа.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AccessMethodInfo(AccessMethod accessMethod, String englishName, String russianName, String oidString) throws Asn1Exception {
		// Used for the well-known methods. The enum value links the OID to AccessMethod, which
		// AccessMethodInfoCollection.find relies on.
		super(englishName, russianName, oidString, OidType.AccessMethod);
		
		_accessMethod = accessMethod;
	}
	
	/**
	 * Конструктор класса, инициализирующий все поля класса.
	 * 
	 * @param oid OID метода доступа.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AccessMethodInfo(byte[] oid) throws Asn1Exception {
		super(oid, OidType.AccessMethod);
		
		// Built from a bare OID, so the method is not recognised and stays Unknown.
		// AccessMethodInfoCollection.getInfo uses this for OIDs outside its table.
		_accessMethod = AccessMethod.Unknown;
	}
	
	/**
	 * Конструктор класса, инициализирующий все поля класса.
	 * 
	 * @param oidString OID метода доступа (в строково виде).
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public AccessMethodInfo(String oidString) throws Asn1Exception {
		super(oidString, OidType.AccessMethod);
		
		_accessMethod = AccessMethod.Unknown;
	}

	/**
	 * Метод доступа.
	 * 
	 * @return метод доступа.
	 */
	public AccessMethod getAccessMethod() {
		return _accessMethod;
	}	
}
