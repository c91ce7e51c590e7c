/*
 * Pairs a certificate type with the certificate's encoded bytes, stored as given by the
 * constructor and read back through getters.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.Cms.CertificateType;

public class CmsCertificateInfo
{
	private CertificateType m_CertificateType = null;
	private byte[] m_EncodedCertificate = null;
	
	public CmsCertificateInfo(CertificateType certificateType, byte[] encodedCertificate)
	{
		m_CertificateType = certificateType;
		m_EncodedCertificate = encodedCertificate;
	}
	
	public CertificateType getCertificateType() { return m_CertificateType; }
	public byte[] getEncodedCertificate() { return m_EncodedCertificate; }
}
