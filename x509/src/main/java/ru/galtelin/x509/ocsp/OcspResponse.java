/*
 * Models the outer OCSP response: a status plus an optional typed body kept as raw bytes, with a
 * decoded object form produced on demand. Decoding reads the status and the response-type OID from
 * a native handle and stores the body bytes undecoded. getResponse decodes those bytes on first
 * use and caches the result. The setResponse overloads keep type info, bytes and the cache
 * consistent, and createAsn1Object and asn1Encode build and serialize a native object from status,
 * type and bytes.
 */
package ru.galtelin.x509.ocsp;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspResponseInfo;
import ru.galtelin.x509.asn1pars.OcspResponseStatus;
import ru.galtelin.x509.asn1pars.OcspResponseStatusCollection;
import ru.galtelin.x509.asn1pars.OcspResponseStatusInfo;
import ru.galtelin.x509.asn1pars.OcspResponseType;
import ru.galtelin.x509.asn1pars.OcspResponseTypeCollection;
import ru.galtelin.x509.asn1pars.OcspResponseTypeInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class OcspResponse {
	/**
	 * Defaults to InternalError so a new object already has a status; setStatusInfo rejects null,
	 * which keeps getStatus from dereferencing null.
	 */
	private OcspResponseStatusInfo _statusInfo = OcspResponseStatusCollection.findInfo(OcspResponseStatus.InternalError);
	private OcspResponseTypeInfo _responseTypeInfo = null;
	private byte[] _responseBytes = null;
	private Object _response;
	
	public OcspResponse() {
		
	}
	
	public OcspResponse(byte[] encodedOcspResponse) throws Asn1Exception {
		this();
		loadFromBuffer(encodedOcspResponse);
	}
	
	 public OcspResponseStatus getStatus() {
		 return _statusInfo.getStatus();
	 }
	 
	 public void setStatus(OcspResponseStatus value) {
		 setStatusInfo(OcspResponseStatusCollection.findInfo(value));
	 }

	 public OcspResponseStatusInfo getStatusInfo() {		 
		 return _statusInfo;
	 }
	 
	 public void setStatusInfo(OcspResponseStatusInfo value) {
		 if (value == null) {
			 throw new IllegalArgumentException("OcspResponseStatusInfo");
		 }
		 _statusInfo = value;
	 }
	 
	 /**
	  * Dereferences _responseTypeInfo, which is null until a response is set, after setResponse
	  * clears it, or when the decoded response had no type OID.
	  */
	 public OcspResponseType getResponseType() {
		 return _responseTypeInfo.getResponseType();
	 }

	 public OcspResponseTypeInfo getResponseTypeInfo() {		 
		 return _responseTypeInfo;
	 }
	 
	 public byte[] getResponseBytes() {		 
		 return _responseBytes;
	 }

	 /**
	  * Decodes lazily from the stored bytes and caches the object. Every setResponse resets
	  * _response to null, so the cache never outlives its bytes; if decoding throws, nothing is
	  * cached and the next call tries again.
	  */
	 public Object getResponse() throws Asn1Exception {		 
		 if (_response == null && _responseBytes != null) {
			 _response = asn1DecodeResponse(_responseTypeInfo.getResponseType(), _responseBytes);
		 }
		 
		 return _response;
	 }
	 
	 public void setResponse(OcspResponseTypeInfo responseTypeInfo, byte[] responseBytes)
	 {
	     // Both null clears the body; exactly one null throws, so type info and bytes are always
	     // set or cleared together.
	     if ((responseTypeInfo == null) && (responseBytes == null)) {
	         _responseTypeInfo = null;
	         _responseBytes = null;
	         _response = null;
	     } else {
	         if (responseTypeInfo == null)
	             throw new IllegalArgumentException("responseTypeInfo");

	         if (responseBytes == null)
	             throw new IllegalArgumentException("responseBytes");

	         _responseTypeInfo = responseTypeInfo;
	         _responseBytes = responseBytes;
	         _response = null;
	     }
	 }

	 public void setResponse(OcspResponseType responseType, byte[] responseBytes) {
         setResponse(OcspResponseTypeCollection.findInfo(responseType), responseBytes);
	 }

	 /**
	  * The object is encoded to bytes immediately, and _response is reset, so later getResponse
	  * calls return a freshly decoded object rather than this one. A null response with non-null
	  * type info reaches the bytes check and throws IllegalArgumentException.
	  */
	 public void setResponse(OcspResponseTypeInfo responseTypeInfo, Object response) throws Asn1Exception {
         if (response == null) {
             setResponse(responseTypeInfo, null);
         } else {
        	 setResponse(responseTypeInfo, asn1EncodeResponse(responseTypeInfo.getResponseType(), response));
         }
     }
	 
	 public void setResponse(OcspResponseType responseType, Object response) throws Asn1Exception {
		 setResponse(OcspResponseTypeCollection.findInfo(responseType), response);
	 }
	 
	 private void loadFromBuffer(byte[] encodedOcspResponse) throws Asn1Exception {
	     if (encodedOcspResponse == null)
	         throw new IllegalArgumentException("encodedOcspResponse");

	     long ocspResponse = 0;
	     try
	     {
	    	 ocspResponse = Asn1pars.decodeOcspResponse(encodedOcspResponse);
	    	 loadFromPtr(ocspResponse);
	     }
	     finally
	     {
	         if (ocspResponse != 0)
	             Asn1pars.freeOcspResponse(ocspResponse);
	     }
	 }
	
	 /**
	  * Only status, type info and raw bytes are taken here; the body stays undecoded until
	  * getResponse. A missing type OID leaves the type info null.
	  */
	 private void loadFromPtr(long ocspResponse) throws Asn1Exception {
	     if (ocspResponse == 0)
	         throw new IllegalArgumentException("ocspResponse");


	     OcspResponseInfo ocspResponseInfo;
	     _statusInfo = OcspResponseStatusCollection.findInfo(Asn1pars.getOcspResponseStatus(ocspResponse));
	     ocspResponseInfo = Asn1pars.getOcspResponseBytes(ocspResponse);
	     if (ocspResponseInfo.getResponseTypeOid() == null) {
	         _responseTypeInfo = null;
	     }
	     else {
	         _responseTypeInfo = OcspResponseTypeCollection.findInfoByOid(ocspResponseInfo.getResponseTypeOid());
	     }
	     _responseBytes = ocspResponseInfo.getResponseBytes();
	 }
	 
	 /**
	  * Writes the body only when type info is set and its type is not Unknown; otherwise the
	  * native object carries just the status. On success the caller owns the returned handle and
	  * frees it with freeOcspResponse.
	  */
	 public long createAsn1Object() throws Asn1Exception {
	     if (getStatusInfo() == null) {
	         throw new IllegalArgumentException("Не задан статус ответа OCSP.");
	     }

	     long ocspResponse = 0;
	     try {
	         ocspResponse = Asn1pars.createOcspResponse();
	         Asn1pars.setOcspResponseStatus(ocspResponse, getStatus());
	         if (getResponseTypeInfo() != null && getResponseType() != OcspResponseType.Unknown) {
	             Asn1pars.setOcspResponseBytes(ocspResponse, getResponseTypeInfo().getOid(), getResponseBytes());
	         }

	         return ocspResponse;
	     }
	     catch (Asn1Exception ex) {
	         if (ocspResponse != 0) {
	             Asn1pars.freeOcspResponse(ocspResponse);
	             ocspResponse = 0;
	         }
             
	         throw ex;
	     }
	 }

	 public byte[] asn1Encode() throws Asn1Exception {
	     long ocspResponse = 0;
	     try {
            ocspResponse = createAsn1Object();
	    	return Asn1pars.encodeOcspResponse(ocspResponse);
	     } finally {
	    	 if (ocspResponse != 0) {
	    		 Asn1pars.freeOcspResponse(ocspResponse);
	    	 }
	     }
	 }
	 
	 /**
	  * Only BasicResponse is supported. A response of another class fails the cast with
	  * ClassCastException, while null passes the cast and is caught by the explicit check; every
	  * other type throws, naming the type's description.
	  */
	 public static byte[] asn1EncodeResponse(OcspResponseType responseType, Object response) throws Asn1Exception
	 {
	     switch (responseType)
	     {
	         case BasicResponse:
	             OcspBasicResponse ocspBasicResponse = (OcspBasicResponse)response;
	             if (ocspBasicResponse == null) {
	                 throw new IllegalArgumentException("Параметр response должен быть объектом OcspBasicResponse.");
	             }

	             return ocspBasicResponse.asn1Encode();
	         default:
	             throw new IllegalArgumentException("Не поддерживается тип OCSP ответа " + OcspResponseTypeCollection.findInfo(responseType).description() + ".");
	     }
	 }

	 /**
	  * Mirror of asn1EncodeResponse: null bytes are rejected first, BasicResponse bytes become a
	  * new OcspBasicResponse, and every other type throws.
	  */
	 public static Object asn1DecodeResponse(OcspResponseType responseType, byte[] responseBytes) throws Asn1Exception {
	     if (responseBytes == null)
	         throw new IllegalArgumentException("responseBytes");

	     switch (responseType)
	     {
	         case BasicResponse:
	             return (new OcspBasicResponse(responseBytes));
	         default:
	             throw new IllegalArgumentException("Не поддерживается тип OCSP ответа " + OcspResponseTypeCollection.findInfo(responseType).description() + ".");
	     }
	 }
}
