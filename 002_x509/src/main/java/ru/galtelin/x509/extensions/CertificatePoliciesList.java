package ru.galtelin.x509.extensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.certificate.CertificatePoliciesType;
import ru.galtelin.x509.certificate.CertificatePoliciesTypeInfo;
import ru.galtelin.x509.certificate.CertificatePoliciesTypeInfoCollection;

/**
 * List of policy type infos, each looked up from an OID read out of the native object.
 */
public class CertificatePoliciesList extends ArrayList<CertificatePoliciesTypeInfo> implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 474738973590484205L;

	/**
	 * Instantiates a new certificate policies list.
	 */
	public CertificatePoliciesList() { }

	/**
	 * Instantiates a new certificate policies list.
	 *
	 * @param certificatePoliciesInfo Certificate Policies info list
	 */
	public CertificatePoliciesList(final List<CertificatePoliciesTypeInfo> certificatePoliciesInfo) {
		super(certificatePoliciesInfo);
	}

	/**
	 * Instantiates a new certificate policies list.
	 *
	 * @param encodedValue the encoded value
	 * @throws Exception 
	 */
	public CertificatePoliciesList(final byte[] encodedValue) throws Exception {
		decodeValue(encodedValue);
	}
	
	/**
	 * Instantiates a new certificate policies list.
	 *
	 * @param certificatePolicies Pointer to a certificatePolicies
	 * @throws Exception 
	 */
	public CertificatePoliciesList(final long certificatePolicies) throws Exception {
		loadFromPtr(certificatePolicies);
	}

	public void decodeValue(final byte[] encodedValue) throws Exception {
		// The handle is freed once loadFromPtr has finished with it, whether or not it succeeded.
		final long certificatePolicies = Asn1pars.decodeExtensionExtendedKeyUsage(encodedValue);
		try {
			loadFromPtr(certificatePolicies);
		} finally {
			Asn1pars.freeExtensionExtendedKeyUsage(certificatePolicies);
		}
	}
	
	/**
	 * Load from ptr.
	 *
	 * @param certificatePolicies Pointer to a certificatePolicies
	 * @throws Exception 
	 */
	public void loadFromPtr(final long certificatePolicies) throws Exception {
		// A zero handle fails with a checked Exception, unlike the IllegalArgumentException in
		// CertificatePolicies.
		if (certificatePolicies == 0)
			throw new Exception("certificatePolicies = null");
		// Loading replaces the current contents rather than appending to them.
		this.clear();

		final int certificatePoliciesCount = Asn1pars.getExtensionExtendedKeyUsageCount(certificatePolicies);

		for (int certificatePoliciesIndex = 0; certificatePoliciesIndex < certificatePoliciesCount; certificatePoliciesIndex++) {
			final byte[] keyUsageOid = Asn1pars.getExtensionExtendedKeyUsage(certificatePolicies,
					certificatePoliciesIndex);
			// Each OID is mapped through CertificatePoliciesTypeInfoCollection; repeated OIDs give
			// repeated entries.
			this.add(CertificatePoliciesTypeInfoCollection.getInfo(keyUsageOid));
		}
	}
	
	public byte[] getEncodedValue() throws Exception {
		// This method owns the handle from createAsn1Object and frees it once the bytes are
		// produced.
		final long certificatePolicies = createAsn1Object();
		final byte[] encodedValue = Asn1pars.encodeExtensionExtendedKeyUsage(certificatePolicies);
		Asn1pars.freeExtensionExtendedKeyUsage(certificatePolicies);
		return encodedValue;
	}
	
	/**
	 * Creates the asn1 object.
	 * 
	 * @return the long
	 * @throws Exception
	 *             the exception
	 */
	public long createAsn1Object() throws Exception {
		// The caller owns the returned handle and must free it. OIDs are added in list order.
		final long certificatePolicies = Asn1pars.createExtensionExtendedKeyUsage();

		for (int certificatePoliciesIndex = 0; certificatePoliciesIndex < this.size(); certificatePoliciesIndex++) {
			Asn1pars.addExtensionExtendedKeyUsage(certificatePolicies, this.get(certificatePoliciesIndex).getOid());
		}
		return certificatePolicies;
	}
	
	/**
	 * Overloads ArrayList.contains(Object). A CertificatePoliciesType argument selects this
	 * version, which matches by type, not by element.
	 */
	public boolean contains(final CertificatePoliciesType certificatePoliciesType) {
		for (final CertificatePoliciesTypeInfo certificatePoliciesTypeInfo : this) {
			if (certificatePoliciesTypeInfo.getCertificatePoliciesType() == certificatePoliciesType)
				return true;
		}
		return false;
	}
	
	public void remove(final CertificatePoliciesType certificatePoliciesType) {
		// Walks backwards so a removal does not shift indices still to be visited. keyUsageIndex
		// is an int, so the inner call is ArrayList.remove(int).
		for (int keyUsageIndex = this.size()-1; keyUsageIndex >= 0; keyUsageIndex--) {
			if (this.get(keyUsageIndex).getCertificatePoliciesType() == certificatePoliciesType)
				this.remove(keyUsageIndex);
		}
	}
	
}
