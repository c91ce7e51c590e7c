package ru.galtelin.x509.extensions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Contains list of "results of file check".
 */
public class OcspCheckFileExtResults extends ArrayList<OcspCheckFileExtResult> {
	/**
	 * Initialisation.
	 */
	public OcspCheckFileExtResults() {
		super();
	}

	/**
	 * Initialisation using given list of "results of file check".
	 * 
	 * @param ocspCheckFileExtResults List of "results of file check".
	 */
	public OcspCheckFileExtResults(List<OcspCheckFileExtResult> ocspCheckFileExtResults) {
		super(ocspCheckFileExtResults);
	}

	/**
	 * Initialisation using given DER/BER OCSP extension "results of file check"
	 * byte array.
	 * 
	 * @param encodedValue DER/BER OCSP extension "results of file check" byte
	 *          array.
	 * 
	 * @throws Asn1Exception Runtime error.
	 */
	public OcspCheckFileExtResults(byte[] encodedValue) throws Asn1Exception {
		super();

		decodeValue(encodedValue);
	}

	/**
	 * Initialisation using given OCSP extension "results of file check" memory
	 * area.
	 * 
	 * @param ocspCheckFileExtResults Memory area pointer.
	 * 
	 * @throws Asn1Exception Runtime error.
	 */
	public OcspCheckFileExtResults(long ocspCheckFileExtResults) throws Asn1Exception {
		super();

		loadFromPtr(ocspCheckFileExtResults);
	}

	/**
	 * Initialisation of list using given DER/BER OCSP extension "results of file
	 * check" byte array.
	 * 
	 * @param encodedValue DER/BER OCSP extension "results of file check" byte
	 *          array.
	 * 
	 * @throws Asn1Exception Runtime error.
	 */
	public void decodeValue(byte[] encodedValue) throws Asn1Exception {
		if (encodedValue == null)
			throw new IllegalArgumentException("encodedValue"); //$NON-NLS-1$

		// This method owns the decoded handle and frees it once loadFromPtr has built the entries.
		// The entries hold no reference to the handle.
		long ocspCheckFileExtResults = Asn1pars.decodeExtensionOcspCheckFileExtResults(encodedValue);
		try {
			loadFromPtr(ocspCheckFileExtResults);
		} finally {
			Asn1pars.freeExtensionOcspCheckFileExtResults(ocspCheckFileExtResults);
		}
	}

	/**
	 * Initialisation of list using given OCSP extension "results of file check"
	 * memory area.
	 * 
	 * @param ocspCheckFileExtResults memory area pointer.
	 * 
	 * @throws Asn1Exception Runtime error.
	 */
	public void loadFromPtr(long ocspCheckFileExtResults) throws Asn1Exception {
		// Entries are appended, not replaced. Decoding into a list that already has elements keeps
		// the old ones in front.
		if (ocspCheckFileExtResults == 0)
			throw new IllegalArgumentException("ocspCheckFileExtResults"); //$NON-NLS-1$

		int ocspCheckFileExtResultsCount = Asn1pars.getExtensionOcspCheckFileExtResultsCount(ocspCheckFileExtResults);
		for (int ocspCheckFileExtResultIndex = 0; ocspCheckFileExtResultIndex < ocspCheckFileExtResultsCount; ocspCheckFileExtResultIndex++) {
		  try {
				add(new OcspCheckFileExtResult(ocspCheckFileExtResults, ocspCheckFileExtResultIndex));
		  } catch(UnsupportedEncodingException ueEx) {
		    // Rethrown as ERR_CONVERT so that only Asn1Exception is declared. Entries added before
		    // the failing index stay in the list.
		    throw new Asn1Exception(Asn1ParserError.ERR_CONVERT, ueEx.getMessage());
			}
		}
	}

	/**
	 * Get DER/BER OCSP extension "results of file check" byte array.
	 * 
	 * @return DER/BER OCSP extension "results of file check" byte array.
	 * 
	 * @throws Asn1Exception Runtime error.
	 */
	public byte[] getEncodedValue() throws Asn1Exception {
		// The handle from createAsn1Object is freed here once it has been encoded.
		long ocspCheckFileExtResults = createAsn1Object();
		byte[] encodedValue = Asn1pars.encodeExtensionOcspCheckFileExtResults(ocspCheckFileExtResults);
		Asn1pars.freeExtensionOcspCheckFileExtResults(ocspCheckFileExtResults);
		return encodedValue;
	}

	/**
	 * Add list of "results of file check" to OCSP extension "results of file
	 * check" memory area.
	 * 
	 * @return OCSP extension "results of file check" memory area pointer.
	 * 
	 * @throws Asn1Exception Runtime error.
	 */
	public long createAsn1Object() throws Asn1Exception {
		// The caller owns the returned handle. Entries are added in list order, and an empty list
		// yields a handle with no entries.
		long ocspCheckFileExtResults = Asn1pars.createExtensionOcspCheckFileExtResults();
		boolean built = false;
		try {
			for (OcspCheckFileExtResult ocspCheckFileExtResult : this) {
			  try {
					// An entry with a null description stops the loop with IllegalArgumentException.
					ocspCheckFileExtResult.addToOcspCheckFileExtResults(ocspCheckFileExtResults);
			  } catch(UnsupportedEncodingException ueEx) {
			    throw new Asn1Exception(Asn1ParserError.ERR_CONVERT, ueEx.getMessage());
			  }
			}
			built = true;
		} finally {
			if (!built)
				Asn1pars.freeExtensionOcspCheckFileExtResults(ocspCheckFileExtResults);
		}

		return ocspCheckFileExtResults;
	}
}
