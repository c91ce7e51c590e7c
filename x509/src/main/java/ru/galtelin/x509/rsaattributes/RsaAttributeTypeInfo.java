package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

/**
 *  Класс информации об аттрибуте сертификата
 */
public class RsaAttributeTypeInfo extends OidInfo 
{
	private RsaAttributeType m_AttributeType;
	
	/**
	 * Получить тип аттрибута
	 * 
	 * @return тип аттрибута
	 */
	public RsaAttributeType getAttributeType() 
	{
		return m_AttributeType;
	}
	
	/**
	 * Конструктор типа информации об аттрибуте
	 * 
	 * @param rsaAttributeType
	 * @param englishName
	 * @param russianName
	 * @param oidString
	 * @throws Asn1Exception 
	 */
	public RsaAttributeTypeInfo(RsaAttributeType rsaAttributeType, String englishName, String russianName, String oidString) throws Asn1Exception 
	{
		// Registers the OID as OidType.Attribute. The superclass may throw Asn1Exception for an
		// OID string it cannot parse.
		super(englishName, russianName, oidString, OidType.Attribute);
		
		m_AttributeType = rsaAttributeType;
	}


	/**
	 * Конструктор типа информации об аттрибуте
	 * 
	 * @param oid oid аттрибута
	 * @throws Asn1Exception 
	 */
	public RsaAttributeTypeInfo(byte[] oid) throws Asn1Exception 
	{
		super(oid, OidType.Attribute);
		
		// Built from a raw OID alone, so the type is always Unknown regardless of which OID is
		// given.
		m_AttributeType = RsaAttributeType.Unknown;
	}
}
