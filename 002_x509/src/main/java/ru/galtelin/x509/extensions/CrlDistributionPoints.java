package ru.galtelin.x509.extensions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * A list of CRL distribution points.
 */
public class CrlDistributionPoints extends ArrayList<CrlDistributionPoint> implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4101785808541682714L;

	/**
	 * Instantiates a new crl distribution points.
	 */
	public CrlDistributionPoints() {
	}

	/**
	 * Instantiates a new crl distribution points.
	 *
	 * @param crlDistributionPoints the crl distribution points
	 */
	public CrlDistributionPoints(final List<CrlDistributionPoint> crlDistributionPoints) {
		super(crlDistributionPoints);
	}

	/**
	 * Instantiates a new crl distribution points.
	 *
	 * @param encodedValue the encoded value
	 * @throws Asn1Exception the asn1 exception
	 */
	public CrlDistributionPoints(final byte[] encodedValue) throws Asn1Exception {
		decodeValue(encodedValue);
	}
	
	/**
	 * Instantiates a new crl distribution points.
	 *
	 * @param crlDistributionPoints Pointer to a crl distribution points
	 * @throws Asn1Exception the asn1 exception
	 */
	public CrlDistributionPoints(final long crlDistributionPoints) throws Asn1Exception {
		loadFromPtr(crlDistributionPoints);
	}

	/**
	 * The handle is freed once loadFromPtr has finished with it, whether or not it completes.
	 */
	public void decodeValue(final byte[] encodedValue) throws Asn1Exception {
		final long crlDistributionPoints = Asn1pars.decodeExtensionCrlDistributionPoints(encodedValue);
		try {
			loadFromPtr(crlDistributionPoints);
		} finally {
			Asn1pars.freeExtensionCrlDistributionPoints(crlDistributionPoints);
		}
	}

	/**
	 * Load from ptr.
	 *
	 * @param crlDistributionPoints Pointer to a crl distribution points
	 * @throws Asn1Exception the asn1 exception
	 */
	public void loadFromPtr(final long crlDistributionPoints) throws Asn1Exception {
		// A zero handle is rejected before any native call is made with it.
		if (crlDistributionPoints == 0) {
			throw new IllegalArgumentException("crlDistributionPoints");
		}

		// Points are appended after any items the list already holds; the list is not cleared
		// first.
		final int crlDistributionPointsCount = Asn1pars.getExtensionCrlDistributionPointsCount(crlDistributionPoints);
		for (int crlDistributionPointIndex = 0; crlDistributionPointIndex < crlDistributionPointsCount; crlDistributionPointIndex++) {
			CrlDistributionPoint item = new CrlDistributionPoint(crlDistributionPoints, crlDistributionPointIndex);
			this.add(item);
		}
	}

	public byte[] getEncodedValue() throws Asn1Exception {
		// This method owns the handle from CreateAsn1Object and frees it once the bytes are
		// produced.
		final long crlDistributionPoints = CreateAsn1Object();
		final byte[] encodedValue = Asn1pars.encodeExtensionCrlDistributionPoints(crlDistributionPoints);
		Asn1pars.freeExtensionCrlDistributionPoints(crlDistributionPoints);
		return encodedValue;
	}

	/**
	 * Creates the asn1 object.
	 * 
	 * @return the long
	 * @throws Asn1Exception
	 *             the asn1 exception
	 */
	public long CreateAsn1Object() throws Asn1Exception {
		// The caller owns the returned handle and must free it. Points are added in list order.
		final long crlDistributionPoints = Asn1pars.createExtensionCrlDistributionPoints();
		for (final CrlDistributionPoint crlDistributionPoint : this) {
			crlDistributionPoint.addToCrlDistributionPoints(crlDistributionPoints);
		}
		return crlDistributionPoints;
	}
}
