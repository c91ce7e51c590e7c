/*
 * Holds one name entry's raw content bytes, its OID bytes and its Asn1Type.
 */
package ru.galtelin.x509.asn1pars;

public class X509NameEntryInfo
{
	private byte[] m_Content = null;
	private byte[] m_Oid = null;
	
	private Asn1Type m_Type;
	
	/**
	 * Package-private, so only code in this package can create entries.
	 */
	X509NameEntryInfo(byte[] content, byte[] oid, Asn1Type type) 
	{
		m_Content = content;
		m_Oid = oid;
		m_Type = type;
	}	
	
	public byte[] getContent() { return m_Content; }
	
	public byte[] getOid() { return m_Oid; }
	
	public Asn1Type getType() { return m_Type; }
}
