package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.DoubleObjectCombo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Class for CRL distribution point name
 */
public class DistributionPointName implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1032078899000049929L;

	/** The m_ full name. */
	GeneralNames m_FullName;
	
	/** The m_ name relative to crl issuer. */
	X509Name m_NameRelativeToCrlIssuer;

	/**
	 * Gets the full name.
	 *
	 * @return the full name
	 */
	public GeneralNames getFullName() {
		return m_FullName;
	}

	/**
	 * Sets the full name.
	 *
	 * @param value the new full name
	 */
	public void setFullName(final GeneralNames value) {
		m_FullName = value;
		// The two name forms are alternatives, so a non-null full name clears the relative name.
		// Passing null leaves the other form as it was.
		if (value != null) {
			m_NameRelativeToCrlIssuer = null;
		}
	}

	/**
	 * Gets the name relative to crl issuer.
	 *
	 * @return the name relative to crl issuer
	 */
	public X509Name getNameRelativeToCrlIssuer() {
		return m_NameRelativeToCrlIssuer;
	}

	/**
	 * Sets the name relative to crl issuer.
	 *
	 * @param value the new name relative to crl issuer
	 */
	public void setNameRelativeToCrlIssuer(final X509Name value) {
		m_NameRelativeToCrlIssuer = value;
		if (value != null) {
			// A non-null relative name clears the full name. Both fields can still end up null.
			m_FullName = null;
		}
	}

	/**
	 * Instantiates a new distribution point name.
	 */
	public DistributionPointName() {
	}

	/**
	 * Instantiates a new distribution point name.
	 *
	 * @param fullName the full name
	 */
	public DistributionPointName(final GeneralNames fullName) {
		this.setFullName(fullName);
	}

	/**
	 * Instantiates a new distribution point name.
	 *
	 * @param nameRelativeToCrlIssuer the name relative to crl issuer
	 */
	public DistributionPointName(final X509Name nameRelativeToCrlIssuer) {
		this.setNameRelativeToCrlIssuer(nameRelativeToCrlIssuer);
	}	

	/**
	 * Creates the asn1 objects.
	 * 
	 * @return the pointers to the full name and to the name relative to crl issuer, each null if absent
	 * @throws Asn1Exception
	 *             the asn1 exception
	 */
	public DoubleObjectCombo createAsn1Object() throws Asn1Exception {	
		// The first slot holds the full name and the second the relative name, each null when
		// absent. Every call creates new native objects.
		return new DoubleObjectCombo(
				getFullName() != null ? Long.valueOf(getFullName().createAsn1Object()) : null,
				getNameRelativeToCrlIssuer() != null ? Long.valueOf(getNameRelativeToCrlIssuer().createAsn1Object()) : null);
	}	
}
