package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtensionBasicConstraintsInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * CA flag plus an optional path length limit, converted to and from the encoded extension value.
 */
public class BasicConstraints implements Serializable {
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8988988101156956540L;
	
	private boolean m_CA;
	
	/**
	 * Boxed so that an absent limit (null) can be told apart from a limit of zero.
	 */
	private Integer m_PathLenConstraint;

	/**
	 * Checks if is ca.
	 *
	 * @return true, if is ca
	 */
	public boolean isCA() {
		return m_CA;
	}

	/**
	 * Sets the ca.
	 *
	 * @param value
	 *            the new ca
	 */
	public void setCA(final boolean value) {
		m_CA = value;
	}
	
	/**
	 * Gets the path len constraint.
	 *
	 * @return the path len constraint
	 */
	public Integer getPathLenConstraint() {
		return m_PathLenConstraint;
	}

	/**
	 * Sets the path len constraint.
	 *
	 * @param value
	 *            the new path len constraint
	 */
	public void setPathLenConstraint(final Integer value) {
		m_PathLenConstraint = value;
	}
	
	/**
	 * Instantiates a new basic constraints.
	 *
	 * @param ca true if the certificate owner is also a CA
	 * @param pathLenConstraint the path length constraint, may be null
	 */
	public BasicConstraints(final boolean ca, final Integer pathLenConstraint) {
		m_CA = ca;
		m_PathLenConstraint = pathLenConstraint;
	}

	/**
	 * Instantiates a new basic constraints.
	 *
	 * @param encodedExtensionValue the encoded extension value
	 * @throws Asn1Exception the asn1 exception
	 */
	public BasicConstraints(final byte[] encodedExtensionValue) throws Asn1Exception {
		decodeExtensionValue(encodedExtensionValue);
	}

	/**
	 * Overwrites both fields from the decoded value, including the path length when the decoder
	 * reports none.
	 */
	public void decodeExtensionValue(final byte[] encodedExtensionValue) throws Asn1Exception {
		final ExtensionBasicConstraintsInfo info = Asn1pars.decodeExtensionBasicConstraints(encodedExtensionValue);
		m_CA = info.isCa();
		m_PathLenConstraint = info.getPathLenConstraint();
	}
	
	public byte[] getEncodedValue() throws Asn1Exception {
		// Reads through the getters, so what is encoded is exactly what isCA and
		// getPathLenConstraint return.
		final ExtensionBasicConstraintsInfo info = new ExtensionBasicConstraintsInfo(isCA(), getPathLenConstraint());
		return Asn1pars.encodeExtensionBasicConstraints(info);
	}
}
