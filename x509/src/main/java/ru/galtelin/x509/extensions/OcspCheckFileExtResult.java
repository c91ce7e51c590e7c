package ru.galtelin.x509.extensions;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.rsaattributes.ConfirmationType;

/**
 * Contains result of checking of file's signature.
 */
public class OcspCheckFileExtResult {
	/**
	 * Result of checking.
	 */
	private CheckFileResult _result;
	/**
	 * Brief description of checking result.
	 */
	private String _resultDescription;
	/**
	 * Signer name/organization presentation form.
	 */
	private ConfirmationType _visualization;
	/**
	 * Signing time.
	 */
	private Calendar _signTime = null;
	/**
	 * Signer certificates' chain.
	 */
	private StoreCertificates _signerCertificateChain = null;
	/**
	 * Signer subject alternative names.
	 */
	private GeneralNames _subjectAlternativeNames = null;

	/**
	 * Get result of checking.
	 */
	public CheckFileResult getResult() {
		return _result;
	}

	/**
	 * Set result of checking.
	 */
	public void setResult(CheckFileResult result) {
		_result = result;
	}

	/**
	 * Get brief description of checking result.
	 */
	public String getResultDescription() {
		return _resultDescription;
	}

	/**
	 * Set brief description of checking result.
	 */
	public void setResultDescription(String description) {
		_resultDescription = description;
	}

	/**
	 * Get signer name/organization presentation form.
	 */
	public ConfirmationType getVisualization() {
		return _visualization;
	}

	/**
	 * Set signer name/organization presentation form.
	 */
	public void setVisualization(ConfirmationType visualization) {
		_visualization = visualization;
	}

	/**
	 * Get signer certificates' chain.
	 */
	public StoreCertificates getSignerCertificateChain() {
		return _signerCertificateChain;
	}

	/**
	 * Set signer certificates' chain.
	 */
	public void setSignerCertificateChain(StoreCertificates certificates) {
		_signerCertificateChain = certificates;
	}

	/**
	 * Get signing time.
	 */
	public Calendar getSignTime() {
		return _signTime;
	}

	/**
	 * Set signing time.
	 */
	public void setSignTime(Calendar signTime) {
		// Stores the caller's Calendar object itself, so later changes made through that reference
		// show up here.
		_signTime = signTime;
	}

	/**
	 * Get signer subject alternative names.
	 */
	public GeneralNames getSubjectAlternativeNames() {
		return _subjectAlternativeNames;
	}

	/**
	 * Set signer subject alternative names.
	 */
	public void setSubjectAlternativeNames(GeneralNames subjectAlternativeNames) {
		_subjectAlternativeNames = subjectAlternativeNames;
	}

	/**
	 * Initialisation using given result of checking, description of result,
	 * signer name/organization presentation form, signing time, signer
	 * certificates' chain and signer subject alternative names.
	 * 
	 * @param result Result of checking.
	 * @param resultDescription Brief description of checking result.
	 * @param visualization Signer name/organization presentation form.
	 * @param signTime Signing time.
	 * @param signerCertificateChain Signer certificates' chain.
	 * @param subjectAlternativeNames Signer subject alternative names.
	 */
	public OcspCheckFileExtResult(CheckFileResult result,
			String resultDescription, ConfirmationType visualization,
			Calendar signTime, StoreCertificates signerCertificateChain,
			GeneralNames subjectAlternativeNames) {
		// References are stored as given, with no null checks. A null description is only rejected
		// later, by addToOcspCheckFileExtResults.
		_result = result;
		_resultDescription = resultDescription;
		_visualization = visualization;
		_signerCertificateChain = signerCertificateChain;
		_signTime = signTime;
		_subjectAlternativeNames = subjectAlternativeNames;
	}

	/**
	 * Initialisation using given OCSP extension "results of file check" memory
	 * area and result index in list.
	 * 
	 * @param ocspCheckFileExtResults Memory area pointer.
	 * @param resultIndex Result index in list.
	 * 
	 * @throws Asn1Exception Runtime error.
	 * @throws UnsupportedEncodingException
	 */
	public OcspCheckFileExtResult(long ocspCheckFileExtResults, int resultIndex) throws Asn1Exception,
			UnsupportedEncodingException {		

		// Asn1pars builds a complete instance for the entry at resultIndex. Its fields are copied
		// one by one because a constructor cannot return that instance itself. The index is passed
		// on unchecked.
		OcspCheckFileExtResult ocspCheckFileExtResult = Asn1pars.getExtensionOcspCheckFileExtResults( ocspCheckFileExtResults, resultIndex);
		
		_result = ocspCheckFileExtResult.getResult();
		_resultDescription = ocspCheckFileExtResult.getResultDescription();
		_visualization = ocspCheckFileExtResult.getVisualization();
		_signTime = ocspCheckFileExtResult.getSignTime();
		_signerCertificateChain = ocspCheckFileExtResult.getSignerCertificateChain();
		_subjectAlternativeNames = ocspCheckFileExtResult.getSubjectAlternativeNames();
	}

	/**
	 * Adding current object to memory area of OCSP extension "results of file
	 * check".
	 * 
	 * @param ocspCheckFileExtResults Memory area pointer.
	 * 
	 * @throws Asn1Exception Runtime error.
	 * @throws UnsupportedEncodingException
	 */
	public void addToOcspCheckFileExtResults(long ocspCheckFileExtResults) throws Asn1Exception,
			UnsupportedEncodingException {
		// A zero handle is rejected before anything reaches Asn1pars. This throws
		// IllegalArgumentException, not Asn1Exception.
		if (ocspCheckFileExtResults == 0)
			throw new IllegalArgumentException("ocspCheckFileExtResults"); //$NON-NLS-1$

		// Only the description is required. Result, visualization, sign time, chain and
		// alternative names are passed on even when null.
		if (getResultDescription() == null)
			throw new IllegalArgumentException("ResultDescription"); //$NON-NLS-1$

		// Passes a new instance holding the current getter values instead of this object. The
		// chain, names and calendar inside it are the same objects, not copies.
		Asn1pars.addExtensionOcspCheckFileExtResults(ocspCheckFileExtResults,
		    new OcspCheckFileExtResult(
		        getResult(),
		        getResultDescription(),
		        getVisualization(),
		        getSignTime(),
		        getSignerCertificateChain(),
		        getSubjectAlternativeNames()
		    )
		);
	}
}
