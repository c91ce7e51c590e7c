/*
 * Describes one CMS CRL type by its enum value, optional OID and description. The encoded OID is
 * derived lazily from the dotted string through Asn1pars and then cached.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Информация о списке отозванных сертификатов
 */
public class CrlTypeInfo
{
	private byte[] m_Oid;
	private CrlType m_CrlType;
	private String m_OidString;
	private String m_Description;
	public CrlTypeInfo(CrlType crlType, String oidString, String description)
	{
		m_CrlType = crlType;
		m_OidString = oidString;
		m_Description = description;
		
	}

	/**
	 * кодированный Oid
	 */
	public byte[] getOid() throws Asn1Exception
	{
		// With a null OID string, as both registry entries use, this returns null, and
		// findInfoByOid skips the entry.
		if ((m_Oid  == null) && (m_OidString != null))
			m_Oid = Asn1pars.convertStringToOid(m_OidString);
		return m_Oid;
	}

	/**
	 * Тип списка отозванных сертификатов
	 */
	public CrlType getCrlType(){return m_CrlType;}
	
	/**
	 * Oid
	 */
	public String getOidString() throws Asn1Exception
	{
		if ((m_OidString  == null) && (m_Oid != null))
			m_OidString = Asn1pars.convertOidToString( m_Oid);
		return m_OidString;
	}

	/**
	 * Описание
	 */
	public String getDescription(){return m_Description;}

	@Override
	public String toString()
	{
		// A null or empty description falls back to the dotted OID, and a conversion failure gives
		// an empty string. With neither a description nor an OID set, the result is null.
		if (getDescription() == null || getDescription().isEmpty())
			try 
			{
				return getOidString();
			} catch (Asn1Exception e){return "";}
		return getDescription();
	}

}
