/*
 * Pairs a CRL type with the CRL's encoded bytes, stored as given and read back through getters.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.Cms.CrlType;

public class CmsCrlInfo
{
	private CrlType m_CrType = null;
	private byte[] m_EncodedCrl = null;
	
	public CmsCrlInfo(CrlType crlType, byte[] encodedCrl)
	{
		m_CrType = crlType;
		m_EncodedCrl = encodedCrl;
	}
	
	public CrlType getCrlType() { return m_CrType; }
	public byte[] getEncodedCrl() { return m_EncodedCrl; }
}
