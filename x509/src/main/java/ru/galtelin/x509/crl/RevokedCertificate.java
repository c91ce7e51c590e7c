/*
 * Holds one revoked-certificate entry of a CRL: its serial number, revocation time and extensions.
 * The (crl, index) constructor copies an existing entry out of a parsed native CRL object through
 * Asn1pars. addToRevokedCertificates does the reverse and appends this entry to a CRL object that
 * is being built. Both take the CRL as a native handle that the caller owns and frees.
 */
package ru.galtelin.x509.crl;

import java.io.Serializable;
import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.X509Extensions;

/**
 * Отозванный сертификат.
 */
public class RevokedCertificate implements Serializable {

	private static final long serialVersionUID = 935424932613177035L;
	/**
	 * Серийный номер сертификата.
	 */
	private byte[] m_CertificateSerialNumber;

	/**
	 * Серийный номер сертификата.
	 */
	public byte[] getCertificateSerialNumber() {
		return m_CertificateSerialNumber;
	}

	/**
	 * Серийный номер сертификата.
	 */
	public void setCertificateSerialNumber(byte[] value) {
		m_CertificateSerialNumber = value;
	}

	/**
	 * Время отзыва сертификата.
	 */
	private Calendar m_RevokationDate;

	/**
	 * Время отзыва сертификата.
	 */
	public Calendar getRevokationDate() {
		return m_RevokationDate;
	}

	/**
	 * Время отзыва сертификата.
	 */
	public void setRevokationDate(Calendar value) {
		m_RevokationDate = value;
	}

	/**
	 * Расширения.
	 */
	private X509Extensions m_Extensions;

	/**
	 * Расширения.
	 */

	public X509Extensions getExtensions() {
		return m_Extensions;
	}

	/**
	 * Расширения.
	 */

	public void setExtensions(X509Extensions value) {
		m_Extensions = value;
	}

    public RevokedCertificate () {}
	/**
	 * The index is zero-based, matching the loop in RevokedCertificates.loadFromCrlPtr, which
	 * passes 0 through count-1.
	 */
	public RevokedCertificate (long crl, int index) throws Asn1Exception {
		m_CertificateSerialNumber = Asn1pars.getX509CrlRevokedCertificateSerialNumber (crl, index);
		m_RevokationDate = Asn1pars.getX509CrlRevokedCertificateRevokationDate(crl, index);
		m_Extensions = new X509Extensions (Asn1pars.getX509CrlRevokedCertificateExtensions(crl, index));
	}

	public void addToRevokedCertificates (long crl) throws Asn1Exception {
		int index = Asn1pars.addX509CrlRevokedCertificate (crl, m_CertificateSerialNumber, m_RevokationDate);
		long extensions = Asn1pars.getX509CrlRevokedCertificateExtensions(crl, index);
		// When this entry has no extensions, the extensions structure obtained for the new index
		// is removed rather than left empty. Otherwise this entry's list is written into it.
		if (m_Extensions == null) Asn1pars.removeX509Extensions(extensions);
		else m_Extensions.putToPtr(extensions, true);

	}
}
