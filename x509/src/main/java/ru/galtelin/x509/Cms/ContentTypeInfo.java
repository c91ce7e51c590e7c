/*
 * Describes one CMS content type by its enum value, OID and description. The OID is kept as a
 * dotted string or as encoded bytes, whichever the constructor received. Each getter converts from
 * the other form through Asn1pars on first use and caches the result.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Информация о типе содержимого CMS
 */
public class ContentTypeInfo
{
	private byte[] m_Oid;
	private ContentType m_ContentType;
	private String m_OidString;
	private String m_Description;
	public ContentTypeInfo(ContentType contentType, String oidString, String description)
	{
		m_ContentType = contentType;
		m_OidString = oidString;
		m_Description = description;

	}

	public ContentTypeInfo(ContentType contentType, byte[] oid, String description)
	{
		m_ContentType = contentType;
		m_Oid = oid;
		m_Description = description;

	}

	/**
	 * кодированный Oid
	 */
	public byte[] getOid() throws Asn1Exception
	{
		// If the conversion throws, the field stays null, so a later call tries again.
		if (m_Oid == null && m_OidString != null)
			m_Oid = Asn1pars.convertStringToOid(m_OidString);
		return m_Oid;
	}

	/**
	 * Тип содержимого
	 */
	public ContentType getContentType()
	{
		return m_ContentType;
	}

	/**
	 * Oid
	 */
	public String getOidString() throws Asn1Exception
	{
		if (m_OidString == null && m_Oid != null)
			m_OidString = Asn1pars.convertOidToString(m_Oid);
		return m_OidString;
	}

	/**
	 * Описание
	 */
	public String getDescription()
	{
		return m_Description;
	}

	@Override
	public String toString()
	{
		if (m_Description == null)
			return m_OidString;
		return getDescription();
	}

}
