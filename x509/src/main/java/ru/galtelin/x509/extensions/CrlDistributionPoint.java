package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.DoubleObjectCombo;
import ru.galtelin.x509.asn1pars.ExtensionCrlDistributionPointInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Class for CRL distribution point
 */
public class CrlDistributionPoint implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1616480053059972090L;

	/** The m_ distribution point name. */
	private DistributionPointName m_DistributionPointName;
	
	/** The m_ reason flags. */
	private ReasonFlags m_ReasonFlags;

	/** The m_ crl issuer. */
	private GeneralNames m_CrlIssuer;

	/**
	 * Gets the distribution point name.
	 *
	 * @return the distribution point name
	 */
	public DistributionPointName getDistributionPointName() {
		return m_DistributionPointName;
	}

	/**
	 * Sets the distribution point name.
	 *
	 * @param value the new distribution point name
	 */
	public void setDistributionPointName(final DistributionPointName value) {
		m_DistributionPointName = value;
	}

	/**
	 * Gets the reason flags.
	 *
	 * @return the reason flags
	 */
	public ReasonFlags getReasonFlags() {
		return m_ReasonFlags;
	}

	/**
	 * Sets the reason flags.
	 *
	 * @param value the new reason flags
	 */
	public void setReasonFlags(final ReasonFlags value) {
		m_ReasonFlags = value;
	}
	
	/**
	 * Gets the crl issuer.
	 *
	 * @return the crl issuer
	 */
	public GeneralNames getCrlIssuer() {
		return m_CrlIssuer;
	}

	/**
	 * Sets the crl issuer.
	 *
	 * @param value the new crl issuer
	 */
	public void setCrlIssuer(final GeneralNames value) {
		m_CrlIssuer = value;
	}
	
	/**
	 * Instantiates a new crl distribution point.
	 */
	public CrlDistributionPoint() {
		m_DistributionPointName = null;
		m_ReasonFlags = null;
		m_CrlIssuer = null;
	}

	/**
	 * Instantiates a new crl distribution point.
	 *
	 * @param distributionPointName the distribution point name
	 */
	public CrlDistributionPoint(final DistributionPointName distributionPointName) {
		m_DistributionPointName = distributionPointName;
		m_ReasonFlags = null;
		m_CrlIssuer = null;
	}
	
	/**
	 * Instantiates a new crl distribution point.
	 *
	 * @param crlDistributionPoints Pointer to a list of crl distribution points
	 * @param crlDistributionPointIndex Index of the crl distribution point to load
	 * @throws Asn1Exception the asn1 exception
	 */
	public CrlDistributionPoint(final long crlDistributionPoints, final int crlDistributionPointIndex) throws Asn1Exception {
		// Each part in info is a native handle or value where zero means the part is absent.
		final ExtensionCrlDistributionPointInfo info = Asn1pars.getExtensionCrlDistributionPoint(crlDistributionPoints, crlDistributionPointIndex);

		// If both name forms are non-zero, the full name wins. If neither is set, the name stays
		// null.
		if(info.getDistributionPointFullName() != 0)
			m_DistributionPointName = new DistributionPointName(new GeneralNames(info.getDistributionPointFullName()));
		else if(info.getDistributionPointNameRelativeToCrlIssuer() != 0)
			m_DistributionPointName = new DistributionPointName(new X509Name(info.getDistributionPointNameRelativeToCrlIssuer()));
		else
			m_DistributionPointName = null;
		
		// Flags equal to zero load as null, so an empty flag set and absent flags look the same
		// here.
		if(info.getReasonFlags() != 0)
			m_ReasonFlags = new ReasonFlags(info.getReasonFlags());
		else
			m_ReasonFlags = null;
		
		if(info.getCrlIssuer() != 0)
			this.setCrlIssuer(new GeneralNames(info.getCrlIssuer()));
		else
			this.setCrlIssuer(null);
	}

	/**
	 * Adds the crl distribution point to crl distribution points.
	 *
	 * @param crlDistributionPoints pointer to a crlDistributionPoints
	 * @throws Asn1Exception the asn1 exception
	 */
	public void addToCrlDistributionPoints(final long crlDistributionPoints) throws Asn1Exception {
		// Zero tells the native call that the matching part is absent.
		long distributionPointFullName = 0;
		long distributionPointNameRelativeToCrlIssuer = 0;
		int reasonFlags = 0;
		long crlIssuer = 0;

		if(this.getDistributionPointName() != null){
			// Object1 carries the full-name handle and Object2 the relative-name handle. Either
			// may be null.
			final DoubleObjectCombo combo = m_DistributionPointName.createAsn1Object();
			if(combo.getObject1() != null)
				distributionPointFullName = (Long) combo.getObject1();
			if(combo.getObject2() != null)
				distributionPointNameRelativeToCrlIssuer = (Long) combo.getObject2();
		}
		
		// A ReasonFlags that converts to 0 is passed exactly like no flags at all.
		if(this.getReasonFlags() != null)
			reasonFlags = m_ReasonFlags.convertToInteger();
		
		if(this.getCrlIssuer() != null)
			crlIssuer = m_CrlIssuer.createAsn1Object();

		// Every part goes into one native call, so the order of the checks above does not matter.
		Asn1pars.addExtensionCrlDistributionPoint(crlDistributionPoints, distributionPointFullName, distributionPointNameRelativeToCrlIssuer, reasonFlags, crlIssuer);
	}	
}
