package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.AuthorityInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.convert.Convert;

/**
 * Holds the three optional parts of an authority key identifier. Any field may be null, which
 * means that part is absent.
 */
public class AuthorityKeyIdentifier implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -7378025360467888689L;
	
	/** The m_ key identifier. */
	private byte[] m_KeyIdentifier = null;
	
	/** The m_ authority cert issuer. */
	private GeneralNames m_AuthorityCertIssuer = null;
	
	/** The m_ authority cert serial number. */
	private byte[] m_AuthorityCertSerialNumber = null;

	/**
	 * Gets the key identifier.
	 *
	 * @return the key identifier
	 */
	public byte[] getKeyIdentifier() {
		return m_KeyIdentifier;
	}

	/**
	 * Sets the key identifier.
	 *
	 * @param value the new key identifier
	 */
	public void setKeyIdentifier(final byte[] value) {
		m_KeyIdentifier = value;
	}
	
	/**
	 * Gets the key identifier string.
	 *
	 * @return the key identifier string
	 */
	public String getKeyIdentifierString() {
		// A missing identifier reads as an empty string rather than null, so callers can show it
		// without a null check.
		if (m_KeyIdentifier == null)
			return "";
		return Convert.convertBytesToHexString(m_KeyIdentifier, true, false);
	}

	/**
	 * Sets the key identifier string.
	 *
	 * @param value the new key identifier string
	 * @throws Exception 
	 */
	public void setKeyIdentifierString(final String value) throws Exception {
		// Null, empty or whitespace-only input clears the identifier instead of storing an empty
		// array.
		if (value == null || value.trim().length() == 0)
			m_KeyIdentifier = null;
		else
			m_KeyIdentifier = Convert.convertHexStringToByteArray(value);
	}	
	
	/**
	 * Gets the authority cert issuer.
	 *
	 * @return the authority cert issuer
	 * @throws Exception 
	 */
	public GeneralNames getAuthorityCertIssuer() throws Exception {
		return m_AuthorityCertIssuer;
	}

	/**
	 * Sets the authority cert issuer.
	 *
	 * @param value the new authority cert issuer
	 * @throws Exception 
	 */
	public void setAuthorityCertIssuer(final GeneralNames value) throws Exception {
		m_AuthorityCertIssuer = value;
	}

	/**
	 * Gets the authority cert serial number.
	 *
	 * @return the authority cert serial number
	 */
	public byte[] getAuthorityCertSerialNumber() {
		return m_AuthorityCertSerialNumber;
	}

	/**
	 * Sets the authority cert serial number.
	 *
	 * @param value the new authority cert serial number
	 */
	public void setAuthorityCertSerialNumber(final byte[] value) {
		// A zero-length array is stored as null, so absence has one representation here.
		// setKeyIdentifier, by contrast, stores whatever it is given.
		if (value == null || value.length == 0)
			m_AuthorityCertSerialNumber = null;
		else
			m_AuthorityCertSerialNumber = value;
	}
	
	/**
	 * Gets the authority cert serial number string.
	 *
	 * @return the authority cert serial number string
	 */
	public String getAuthorityCertSerialNumberString() {
		if (m_AuthorityCertSerialNumber == null)
			return "";
		return Convert.convertBytesToHexString(getAuthorityCertSerialNumber(), true, false);
	}

	/**
	 * Sets the authority cert serial number string.
	 *
	 * @param value the new authority cert serial number string
	 * @throws Exception 
	 */
	public void setAuthorityCertSerialNumberString(final String value) throws Exception {
		// Blank input clears the serial number. The getter then returns the empty string for the
		// absent value.
		if (value == null || value.trim().length() == 0)
			m_AuthorityCertSerialNumber = null;
		else
			m_AuthorityCertSerialNumber = Convert.convertHexStringToByteArray(value);
	}
	
	/**
	 * Instantiates a new authority key identifier.
	 */
	public AuthorityKeyIdentifier() {
	}

	/**
	 * Instantiates a new authority key identifier.
	 *
	 * @param encodedValue the encoded value
	 * @throws Asn1Exception the asn1 exception
	 */
	public AuthorityKeyIdentifier(final byte[] encodedValue) throws Asn1Exception {
		decodeValue(encodedValue);
	}

	/**
	 * Instantiates a new authority key identifier.
	 *
	 * @param keyIdentifier the key identifier
	 * @param authorityCertIssuer the authority cert issuer
	 * @param authorityCertSerialNumber the authority cert serial number
	 */
	public AuthorityKeyIdentifier(final byte[] keyIdentifier, final GeneralNames authorityCertIssuer, final byte[] authorityCertSerialNumber) {
		// The values are stored as given, with no null or empty-array normalisation, unlike the
		// single-field setters.
		m_KeyIdentifier = keyIdentifier;
		m_AuthorityCertIssuer = authorityCertIssuer;
		m_AuthorityCertSerialNumber = authorityCertSerialNumber;
	}
	
	/**
	 * Instantiates a new authority key identifier.
	 *
	 * @param keyIdentifier the key identifier
	 * @param authorityCertIssuer the authority cert issuer
	 * @param authorityCertSerialNumber the authority cert serial number
	 * @throws Exception 
	 */
	public AuthorityKeyIdentifier(final byte[] keyIdentifier, final X509Name authorityCertIssuer, final byte[] authorityCertSerialNumber) throws Exception {
		// Wraps the single X509Name as GeneralNames. That conversion may throw, hence the broader
		// throws clause.
		this(keyIdentifier, new GeneralNames(authorityCertIssuer), authorityCertSerialNumber);
	}

	/**
	 * Overwrites all three fields, so nothing set before a decode survives it.
	 */
	public void decodeValue(final byte[] encodedValue) throws Asn1Exception {
		final AuthorityInfo authorityInfo = Asn1pars.decodeExtensionAuthorityKeyIdentifier(encodedValue);
		m_KeyIdentifier = authorityInfo.getKeyIdentifier();
		m_AuthorityCertIssuer = authorityInfo.getCertIssuer();
		m_AuthorityCertSerialNumber = authorityInfo.getCertSerialNumber();
	}
	
	public byte[] getEncodedValue() throws Asn1Exception {
		// Null fields are passed as they are; Asn1pars decides how absent parts are encoded.
		final AuthorityInfo authorityInfo = new AuthorityInfo(m_KeyIdentifier, m_AuthorityCertIssuer,m_AuthorityCertSerialNumber);
		return Asn1pars.encodeExtensionAuthorityKeyIdentifier(authorityInfo);
	}
}
