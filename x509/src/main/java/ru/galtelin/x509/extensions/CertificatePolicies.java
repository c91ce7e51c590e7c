package ru.galtelin.x509.extensions;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * List of policy entries that converts to and from a native ASN.1 object identified by a long
 * handle.
 */
public class CertificatePolicies extends ArrayList<PolicyInformation> implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 9141669334842131345L;

	/**
	 * Instantiates a new certificate policies.
	 */
	public CertificatePolicies() {
	}
	
	/**
	 * Instantiates a new certificate policies.
	 *
	 * @param polIdentList the pol ident list
	 */
	public CertificatePolicies(final ArrayList<PolicyInformation> polIdentList) {
		super.addAll(polIdentList);
	}

	/**
	 * Instantiates a new certificate policies.
	 *
	 * @param encodedValue the encoded value
	 * @throws Asn1Exception the asn1 exception
	 */
	public CertificatePolicies(final byte[] encodedValue) throws Asn1Exception {
		decodeValue(encodedValue);
	}

	/**
	 * Instantiates a new certificate policies.
	 *
	 * @param certificatePolicies the certificate policies
	 * @throws Asn1Exception the asn1 exception
	 */
	public CertificatePolicies(final long certificatePolicies) throws Asn1Exception {
		this.loadFromPtr(certificatePolicies);
	}

	/**
	 * The handle is freed only after loadFromPtr, so every entry is read while the handle is still
	 * valid.
	 */
	public void decodeValue(final byte[] encodedValue) throws Asn1Exception {
		final long certificatePolicies = Asn1pars.decodeExtensionCertificatePolicies(encodedValue);
		try {
			loadFromPtr(certificatePolicies);
		} finally {
			Asn1pars.freeExtensionCertificatePolicies(certificatePolicies);
		}
	}

	/**
	 * Load from ptr.
	 *
	 * @param certificatePolicies Pointer to a certificatePolicies
	 * @throws Asn1Exception the asn1 exception
	 */
	public void loadFromPtr(final long certificatePolicies) throws Asn1Exception {
		// A zero handle is rejected before any native call is made with it.
		if (certificatePolicies == 0) {
			throw new IllegalArgumentException("certificatePolicies");
		}
		// Loading replaces the current contents rather than appending to them.
		this.clear();
		final int policyInformationCount = Asn1pars.getExtensionPolicyInformationCount(certificatePolicies);
		for (int policyInformationIndex = 0; policyInformationIndex < policyInformationCount; policyInformationIndex++) {
			final PolicyInformation policyInformation = new PolicyInformation(certificatePolicies,
					policyInformationIndex);
			this.add(policyInformation);
		}
	}
	
	public byte[] getEncodedValue() throws Asn1Exception {
		// This method owns the handle from createAsn1Object and frees it once the bytes are
		// produced.
		final long certificatePolicies = createAsn1Object();
		final byte[] encodedValue = Asn1pars.encodeExtensionCertificatePolicies(certificatePolicies);
		Asn1pars.freeExtensionCertificatePolicies(certificatePolicies);
		return encodedValue;
	}

	/**
	 * Creates the asn1 object.
	 * 
	 * @return the long
	 * @throws Asn1Exception
	 *             the asn1 exception
	 */
	public long createAsn1Object() throws Asn1Exception {
		// The caller owns the returned handle and must free it. Entries are added in list order.
		final long certificatePolicies = Asn1pars.createExtensionCertificatePolicies();

		for (final PolicyInformation policyInformation : this) {
			policyInformation.addToCertificatePolicies(certificatePolicies);
		}
		return certificatePolicies;
	}
}
