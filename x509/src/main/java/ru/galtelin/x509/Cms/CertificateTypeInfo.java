/*
 * Describes one certificate type with its enum value, an optional OID in dotted text or encoded
 * form, and an optional description. Each OID form is derived from the other on first request and
 * cached.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class CertificateTypeInfo
{
	public CertificateTypeInfo (CertificateType certificateType, String oidString, String description) {
		m_CertificateType = certificateType;
		m_OidString = oidString;
		m_Description = description;
	}

	public byte[] getOid() throws Asn1Exception{

		if(m_Oid == null && m_OidString != null) 
		    m_Oid = Asn1pars.convertStringToOid(m_OidString);

		return m_Oid; 
	}
	

	public CertificateType getCertificateType() { return m_CertificateType; }

	public String getOidString() {

		if (m_OidString == null && m_Oid != null) {
			try {
				m_OidString = Asn1pars.convertOidToString(m_Oid);
			}
			catch (Asn1Exception e) {
				// A failed conversion caches an empty string, so later calls return it without
				// retrying.
				m_OidString = "";
			}
		}
		return m_OidString; 
	}


	public String getDescription() { return m_Description; }


	/**
	 * Returns null when neither a description nor an OID is set.
	 */
	public String toString() {

		// Fall back to the OID when there is no description
		if (getDescription() == null || getDescription().isEmpty())
			return getOidString();
		return getDescription();
	}

	private CertificateType m_CertificateType;
	private String m_OidString;
	private String m_Description;
	private byte []m_Oid;

}
