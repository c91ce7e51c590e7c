/*
 * Describes one parameter set through its enum constant, a display text that toString also
 * returns, and its OID both as a dotted string and as encoded bytes.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class Gost2814789EncryptionParamSetInfo
{

	private byte[] m_Oid;
	private String m_OidString;
	private Gost2814789EncryptionParamSet m_Value;
	private String m_Description;

	public Gost2814789EncryptionParamSet getGost2814789EncryptionParamSet()
	{
		return m_Value;
	}

	public String getDescription()
	{
		return m_Description;
	}

	@Override
	public String toString()
	{
		return m_Description;
	}
	
	public byte[] getOid() { return m_Oid; }
	public String getOidString() { return m_OidString; }

	public Gost2814789EncryptionParamSetInfo(Gost2814789EncryptionParamSet value, String description, String oidString) throws Asn1Exception
	{
		// The string is encoded first, so an Asn1Exception from a malformed OID string stops
		// construction before any field is set.
		m_Oid = Asn1pars.convertStringToOid(oidString);
		m_OidString = oidString;
		m_Value = value;
		m_Description = description;
	}
}
