/*
 * Holds one OCSP single response (certificate ID, status, revocation details, update times and
 * extensions) as Java fields and converts it to and from a native ASN.1 object reached through
 * Asn1pars by a long handle. Decoding goes from bytes through decodeOcspSingleResponse to a
 * handle, and loadFromPtr copies each part into the fields before the handle is freed. Encoding
 * runs the other way: createAsn1Object builds a new native object from the fields, and asn1Encode
 * serializes it and then frees it. A handle given to the long constructor is only read, never
 * freed, so its owner keeps it.
 */
package ru.galtelin.x509.ocsp;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.asn1pars.OcspRequestCertRequest;
import ru.galtelin.x509.asn1pars.OcspSingleResponseCertStatusRevokedInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.ReasonCode;

public class OcspSingleResponse {
	private OcspCertID _certID;
	private OcspCertStatus _certStatus;
	private Calendar _revocationTime;
	private ReasonCode _revocationReason;
	private Calendar _thisUpdate;
	private Calendar _nextUpdate;
	/**
	 * Starts as an empty collection because createAsn1Object calls getExtensions().putToPtr
	 * without a null check, so this field must stay non-null for encoding to work.
	 */
	private X509Extensions _extensions = new X509Extensions();


	public OcspSingleResponse() {
		
	}
	
	public OcspSingleResponse(byte[] encodedOcspSingleResponse) throws Asn1Exception {
		this();
		loadFromBuffer(encodedOcspSingleResponse);
	}
	
	/**
	 * Reads an existing native object without taking ownership; the caller still frees the handle.
	 */
	public OcspSingleResponse(long ocspSingleResponse) throws Asn1Exception {
		this();
		loadFromPtr(ocspSingleResponse);
	}

	 /**
	  * If createAsn1Object throws, it has already freed its partial object and the local stays 0,
	  * so the finally block frees only a fully built object, whether or not encoding succeeds.
	  */
	 public byte[] asn1Encode() throws Asn1Exception {
	     long ocspSingleResponse = 0;
	     try {
            ocspSingleResponse = createAsn1Object();
	    	return Asn1pars.encodeOcspSingleResponse(ocspSingleResponse);
	     } finally {
	    	 if (ocspSingleResponse != 0) {
	    		 Asn1pars.freeOcspSingleResponse(ocspSingleResponse);
	    	 }
	     }
	 }

	 public OcspCertID getCertID() {
		 return _certID;
	 }
	 
	 public void setCertID(OcspCertID value) {
		 this._certID = value;
	 }
	 
	 public OcspCertStatus getCertStatus() {
		 return _certStatus;
	 }
	 
	 public void setOcspCertStatus(OcspCertStatus value) {
		 this._certStatus = value;
	 }
	 
	 public Calendar getRevocationTime() {
		 return _revocationTime;
	 }
	 
	 public void setRevocationTime(Calendar value) {
		 this._revocationTime = value;
	 }
	 
	 public ReasonCode getRevocationReason() {
		 return _revocationReason;
	 }
	 
	 public void setRevocationReason(ReasonCode value) {
		 this._revocationReason = value;
	 }

	 public Calendar getThisUpdate() {
		 return _thisUpdate;
	 }
	 
	 public void setThisUpdate(Calendar value) {
		 this._thisUpdate = value;
	 }

	 public Calendar getNextUpdate() {
		 return _nextUpdate;
	 }
	 
	 public void setNextUpdate(Calendar value) {
		 this._nextUpdate = value;
	 }
	 
	 public X509Extensions getExtensions() {		 
		 return _extensions;
	 }
	 
	 public void setExtensions(X509Extensions value) {
		 this._extensions = value;
	 }
	 
	 /**
	  * Rejects null before any native call.
	  */
	 private void loadFromBuffer(byte[] encodedOcspSingleResponse) throws Asn1Exception {
	     if (encodedOcspSingleResponse == null) {
	         throw new IllegalArgumentException("encodedOcspSingleResponse");
	     }

	     long ocspSingleResponse = 0;
	     try {
	    	 // The decoded handle lives only for this call; the finally block frees it after
	    	 // loadFromPtr has copied the values, and also when loadFromPtr throws.
	    	 ocspSingleResponse = Asn1pars.decodeOcspSingleResponse(encodedOcspSingleResponse);
	    	 loadFromPtr(ocspSingleResponse);
	     } finally {
	         if (ocspSingleResponse != 0) {
	        	 Asn1pars.freeOcspSingleResponse(ocspSingleResponse);
	         }
	     }
	 }

	 private void loadFromPtr(long ocspSingleResponse) throws Asn1Exception {
	     if (ocspSingleResponse == 0) {
	         throw new IllegalArgumentException("ocspSingleResponse");
	     }

	     OcspRequestCertRequest ocspRequestCertRequest;
	     ocspRequestCertRequest = Asn1pars.getOcspSingleResponseCertID(ocspSingleResponse);
	     // The cert ID is rebuilt from five native values: the hash algorithm OID and its encoded
	     // parameters, the issuer name hash, the issuer key hash and the serial number.
	     AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier(
	    		 ocspRequestCertRequest.getHashAlgorithmOid(),
	    		 ocspRequestCertRequest.getEncodedHashParameters());
	     _certID = new OcspCertID(hashAlgorithm,
	    		 ocspRequestCertRequest.getIssuerNameHash(),
	    		 ocspRequestCertRequest.getIssuerKeyHash(),
	    		 ocspRequestCertRequest.getCertificateSerialNumber());

	     _certStatus = Asn1pars.getOcspSingleResponseCertStatus(ocspSingleResponse);
	     // Revocation time and reason are read only for Revoked; for Good or Unknown these fields
	     // keep whatever they held before, which is null on a freshly built object.
	     if (_certStatus == OcspCertStatus.Revoked) {
	    	 OcspSingleResponseCertStatusRevokedInfo ocspSingleResponseCertStatusRevokedInfo;
	    	 ocspSingleResponseCertStatusRevokedInfo = Asn1pars.getOcspSingleResponseCertStatusRevokedInfo(ocspSingleResponse);
	         _revocationTime = ocspSingleResponseCertStatusRevokedInfo.getRevocationTime();
	         _revocationReason = ocspSingleResponseCertStatusRevokedInfo.getRevocationReason();
	     }

	     _thisUpdate = Asn1pars.getOcspSingleResponseThisUpdate(ocspSingleResponse);
	     _nextUpdate = Asn1pars.getOcspSingleResponseNextUpdate(ocspSingleResponse);
	     _extensions = new X509Extensions(Asn1pars.getOcspSingleResponseExtensions(ocspSingleResponse));
	     // Marking the decoded extensions unsorted makes createAsn1Object later call
	     // setX509ExtensionsSorted with false, so a decoded-then-re-encoded response carries the
	     // unsorted flag into the new native extensions.
	     _extensions.setSorted(false);
	 }

	 /**
	  * Validates the cert ID chain in order (ID, hash algorithm, name hash, key hash, serial,
	  * algorithm info) and throws IllegalArgumentException before anything native is allocated. On
	  * success the returned handle belongs to the caller, who must release it with
	  * freeOcspSingleResponse, as asn1Encode does.
	  */
	 public long createAsn1Object() throws Asn1Exception {
	     if (getCertID() == null) {
	         throw new IllegalArgumentException("OcspSingleResponse.CertID");
	     }

	     if (getCertID().getHashAlgorithm() == null) {
	         throw new IllegalArgumentException("OcspSingleResponse.CertID.HashAlgorithm");
	     }

	     if (getCertID().getIssuerNameHash() == null) {
	         throw new IllegalArgumentException("OcspSingleResponse.CertID.IssuerNameHash");
	     }

	     if (getCertID().getIssuerKeyHash() == null) {
	         throw new IllegalArgumentException("OcspSingleResponse.CertID.IssuerKeyHash");
	     }

	     if (getCertID().getCertificateSerialNumber() == null) {
	         throw new IllegalArgumentException("OcspSingleResponse.CertID.CertificateSerialNumber");
	     }

	     if (getCertID().getHashAlgorithm().getAlgorithmInfo() == null) {
	         throw new IllegalArgumentException("OcspSingleResponse.CertID.HashAlgorithm.AlgorithmInfo");
	     }

	     long ocspSingleResponse = 0;
	     try {
	    	 ocspSingleResponse = Asn1pars.createOcspSingleResponse();
	         Asn1pars.setOcspSingleResponseCertID(ocspSingleResponse,
	                                               getCertID().getHashAlgorithm().getAlgorithmInfo().getOid(),
	                                               getCertID().getHashAlgorithm().getEncodedParameters(),
	                                               getCertID().getIssuerNameHash(),
	                                               getCertID().getIssuerKeyHash(),
	                                               getCertID().getCertificateSerialNumber());
	         // A null status makes the switch throw NullPointerException; being a
	         // RuntimeException, it reaches the catch below, which frees the object. For Revoked,
	         // the time and reason are passed as set and are not checked here.
	         switch (getCertStatus()) {
	         case Good:
	        	 Asn1pars.setOcspSingleResponseCertStatusGood(ocspSingleResponse);
	             break;
	         case Revoked:
	        	 Asn1pars.setOcspSingleResponseCertStatusRevoked(ocspSingleResponse, getRevocationTime(), getRevocationReason());
	             break;
	         case Unknown:
	        	 Asn1pars.setOcspSingleResponseCertStatusUnknown(ocspSingleResponse);
	             break;
	        default:
	        	throw new IllegalArgumentException("Не поддерживаемое значение перечисления OcspCertStatus - " + getCertStatus().value());
	         }

	         Asn1pars.setOcspSingleResponseThisUpdate(ocspSingleResponse, getThisUpdate());
	         Asn1pars.setOcspSingleResponseNextUpdate(ocspSingleResponse, getNextUpdate());
	         // Extensions are written into the container that already belongs to the new native
	         // object, not into a separately allocated one.
	         long extensionsPtr = Asn1pars.getOcspSingleResponseExtensions(ocspSingleResponse);
	         getExtensions().putToPtr(extensionsPtr, true);
	         if (!getExtensions().getSorted()) {
	        	 Asn1pars.setX509ExtensionsSorted(extensionsPtr, false);
	         }

	         return ocspSingleResponse;
	     }
	     catch (Asn1Exception | RuntimeException ex) {
	         // On Asn1Exception or a runtime exception the partial native object is freed before
	         // rethrowing, so the caller receives no handle to release.
	         if (ocspSingleResponse != 0) {
	        	 Asn1pars.freeOcspSingleResponse(ocspSingleResponse);
	         }

	         throw ex;
	     }
	 }
}
