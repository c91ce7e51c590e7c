/*
 * Wraps one certificate entry, held either as encoded bytes or as a decoded object, together with
 * its type descriptor. Each accessor converts from the other form on its first call and caches the
 * result, so both forms end up set after either getter succeeds. Only the plain Certificate type
 * has a conversion; other types work only in the form they were built with and throw
 * IllegalArgumentException when the other form is requested.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.Certificate;

public class CertificateChoice
{

	public CertificateChoice(CertificateTypeInfo certificateType, byte []encodedCertificate) {

		m_CertificateTypeInfo = certificateType;
		m_EncodedCertificate = encodedCertificate;
	}

	public CertificateChoice(CertificateTypeInfo certificateType, Object certificate) {

		m_CertificateTypeInfo = certificateType;
		m_Certificate = certificate;
	}

	/**
	 * Takes the descriptor from CertificateTypeInfoCollection, so it carries that registry's
	 * shared instance.
	 */
	public CertificateChoice(Certificate certificate) {

		m_CertificateTypeInfo = CertificateTypeInfoCollection.findInfo(CertificateType.Certificate);
		m_Certificate = certificate;
	}

	public CertificateTypeInfo getCertificateTypeInfo() {
		return m_CertificateTypeInfo; 
	}

	public CertificateType getCertificateType() {
		return m_CertificateTypeInfo.getCertificateType(); 
	}

	public Object getCertificate() throws Asn1Exception {

		// When both forms are null this returns null without checking the type.
		if (m_Certificate == null && m_EncodedCertificate != null) {
		
			switch (m_CertificateTypeInfo.getCertificateType()) {
	
			case Certificate:
				m_Certificate = new Certificate(m_EncodedCertificate);
				break;
			default:
				throw new IllegalArgumentException("Не задан алгоритм декодирования для сертификата типа " +  m_CertificateTypeInfo.toString());
			}
		}
		return m_Certificate;
	}


	public byte[] getEncodedCertificate() throws Asn1Exception {
	
		if (m_EncodedCertificate == null && m_Certificate != null) {
	
			switch (m_CertificateTypeInfo.getCertificateType()) {
	
			case Certificate:
				m_EncodedCertificate = ((Certificate)m_Certificate).asn1Encode();
				break;
			default:
				throw new IllegalArgumentException("Не задан алгоритм кодирования для сертификата типа " +  m_CertificateTypeInfo.toString());
			}
		}
		return m_EncodedCertificate;
	}

	private CertificateTypeInfo m_CertificateTypeInfo;
	private Object m_Certificate;
	private byte []m_EncodedCertificate;
}
