/*
 * Holds a type OID and its encoded value as byte arrays that are fixed at construction and
 * returned as stored.
 */
package ru.galtelin.x509.asn1pars;

public class ExtSubjInfoValueInfo
{
	public byte[] TypeOid()
	{
		return m_TypeOid;
	}
	private byte[] m_TypeOid;
	
	public byte[] EncodedValue()
	{
		return m_EncodedValue;
	}
	private byte[] m_EncodedValue;
	
	public ExtSubjInfoValueInfo(byte[] typeOid, byte[] encodedValue)
	{
		m_TypeOid = typeOid;
		m_EncodedValue = encodedValue;
	}
}
