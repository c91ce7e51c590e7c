/*
 * Carries the three parts of authority key information: a key identifier, the issuer names and a
 * serial number as raw bytes. The constructor stores the arguments as given, and any of them may
 * be null.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.certificate.GeneralNames;

public class AuthorityInfo
{
	private byte[] m_KeyIdentifier = null;
	private GeneralNames m_CertIssuer = null;
	private byte[] m_CertSerialNumber = null;
	
	public AuthorityInfo(byte[] keyIdentifier, GeneralNames certIssuer, byte[] certSerialNumber)
	{
		m_KeyIdentifier = keyIdentifier;
		m_CertIssuer = certIssuer;
		m_CertSerialNumber = certSerialNumber;
	}
	
	public byte[] getKeyIdentifier() { return m_KeyIdentifier; }
	public GeneralNames getCertIssuer() { return m_CertIssuer; }
	public byte[] getCertSerialNumber() { return m_CertSerialNumber; }
}
