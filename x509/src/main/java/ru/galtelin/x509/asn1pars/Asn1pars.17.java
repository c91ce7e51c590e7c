/*
 * Static helpers over handle-based ASN.1 structures: a GOST R 3410 key transport value, whose
 * ephemeral key algorithm, public key and UKM can be read and written, and an OCSP request, which
 * can be created, decoded, encoded and edited. Structures are passed around as long handles, and a
 * zero handle argument is rejected with IllegalArgumentException before any dll_ call. Getters
 * share one pattern: preallocate a guessed buffer, call once, and on ERR_MORE_DATA reallocate to
 * the length written back through a one-element int array and call again. The result is then
 * copied out, trimmed to that length. Any code other than ERR_OK after that single retry becomes
 * an Asn1Exception carrying the code.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/*
 * Wrappers for GOST R 3410 key transport values and for OCSP request handling: each public method checks
 * its arguments, calls the native layer, retries with larger buffers when more data is needed, and copies
 * the result out.
 */
public class Asn1pars {

    /**
     * Returns the ephemeral key's algorithm OID and encoded parameters. When the first call
     * reports ERR_STRUCT_VALUE_NOT_SET, the result holds null for both fields instead of an
     * exception being thrown.
     */
    public static EncryptionAlgorithmInfo getGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport) throws Asn1Exception {    	
    	if(keyTransport == 0) throw new IllegalArgumentException("keyTransport");
    	
    	// One-element arrays act as in/out lengths: they carry the buffer capacity into the dll_
    	// call and the reported length back out. The starting guesses are 20 bytes for the OID and
    	// 200 for the parameters.
    	int algorithmOidLength[] = {20};
    	int encodedParametersLength[] = {200};
        byte algorithmOid[] = new byte[algorithmOidLength[0]];
        byte encodedParameters[] = new byte[encodedParametersLength[0]];

        // Both buffers and their capacities go in one call, so a single ERR_MORE_DATA answer
        // resizes both buffers before the retry.
        int e = dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, 
        	algorithmOidLength, encodedParameters, encodedParametersLength);

        // The not-set check applies only to the first call's code. A not-set code from the retry
        // falls through to the exception below.
        if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()){
        	return new EncryptionAlgorithmInfo(null, null);
        }else if( e == Asn1ParserError.ERR_MORE_DATA.value() ){        	
            // Worked case: parameters needing 350 bytes make the first call return ERR_MORE_DATA,
            // and the code expects encodedParametersLength[0] to hold 350. Both buffers are
            // reallocated to their reported sizes and the call is made once more. A second
            // ERR_MORE_DATA is thrown as an Asn1Exception.
            algorithmOid = new byte[algorithmOidLength[0]];
            encodedParameters = new byte[encodedParametersLength[0]];
            
            e = dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, 
	        	algorithmOidLength, encodedParameters, encodedParametersLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
		
        // A zero reported length yields null for that part rather than an empty array, so callers
        // must null-check each field of the result separately.
        byte[] algorithmOidActual = null;
        if(algorithmOidLength[0] > 0){
        	algorithmOidActual = new byte[algorithmOidLength[0]];
	        System.arraycopy(algorithmOid, 0, algorithmOidActual, 0, algorithmOidLength[0]);        
        }
        
        byte[] encodedParametersActual = null;
        if(encodedParametersLength[0] > 0){
        	encodedParametersActual = new byte[encodedParametersLength[0]];
        	System.arraycopy(encodedParameters, 0, encodedParametersActual, 0, encodedParametersLength[0]);
        }
		
		return new EncryptionAlgorithmInfo(algorithmOidActual, encodedParametersActual);
    }

    /**
     * algorithmOid is passed straight through with no length of its own. encodedParameters may be
     * null, in which case it is sent with length 0.
     */
    public static void setGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport, byte [] algorithmOid, byte [] encodedParameters) throws Asn1Exception {    	
    	if( keyTransport == 0 ) throw new IllegalArgumentException("keyTransport");
        	
    	int encodedParametersLength = 0;
    	if(encodedParameters != null) encodedParametersLength = encodedParameters.length;
    	
    	int e = dll_SetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTransport, algorithmOid, encodedParameters, encodedParametersLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    /**
     * Returns null when the public key is not set. Otherwise it returns a copy trimmed to the
     * reported length, read first into a 100-byte buffer with at most one retry.
     */
    public static byte[] getGostR3410KeyTransportEphemeralPublicKey(long keyTransport) throws Asn1Exception {    	
    	if(keyTransport == 0) throw new IllegalArgumentException("keyTransport");
    	
    	int encodedPublicKeyLength[] = {100};
        byte encodedPublicKey[] = new byte[encodedPublicKeyLength[0]];

        int e = dll_GetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);

        if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()){
        	return null;
        }else if( e == Asn1ParserError.ERR_MORE_DATA.value() ){            
        	encodedPublicKey = new byte[encodedPublicKeyLength[0]];
            e = dll_GetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
		
		// The copy trims the buffer: a 65-byte key read into the 100-byte first buffer comes back
		// as 65 bytes, not 100 bytes with trailing zeros.
		byte []retArray = new byte[encodedPublicKeyLength[0]];
        System.arraycopy(encodedPublicKey, 0, retArray, 0, encodedPublicKeyLength[0]);
		
		return retArray;
    }

    /**
     * A null encodedPublicKey is forwarded with length 0 rather than rejected here.
     */
    public static void setGostR3410KeyTransportEphemeralPublicKey(long keyTransport, byte [] encodedPublicKey) throws Asn1Exception {    	
    	if( keyTransport == 0 ) throw new IllegalArgumentException("keyTransport");

    	int encodedPublicKeyLength = 0;
    	if(encodedPublicKey != null) encodedPublicKeyLength = encodedPublicKey.length;
    	
    	int e = dll_SetGostR3410KeyTransportEphemeralPublicKey(keyTransport, encodedPublicKey, encodedPublicKeyLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    }

    /**
     * Follows the same steps as the public key getter: null when the UKM is not set, a 100-byte
     * first buffer, one retry on ERR_MORE_DATA, and a copy trimmed to the reported length.
     */
    public static byte[] getGostR3410KeyTransportUkm(long keyTransport) throws Asn1Exception {    	
    	if(keyTransport == 0) throw new IllegalArgumentException("keyTransport");
    	
    	int ukmLength[] = {100};
        byte[] ukm = new byte[ukmLength[0]];

        int e = dll_GetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);

        if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()){
        	return null;
        }else if( e == Asn1ParserError.ERR_MORE_DATA.value() ){            
        	ukm = new byte[ukmLength[0]];
            e = dll_GetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
		
		byte []retArray = new byte[ukmLength[0]];
        System.arraycopy(ukm, 0, retArray, 0, ukmLength[0]);
		
		return retArray;
    }

    /**
     * A null ukm is forwarded with length 0 rather than rejected here.
     */
    public static void setGostR3410KeyTransportUkm(long keyTransport, byte [] ukm) throws Asn1Exception {    	
    	if( keyTransport == 0 ) throw new IllegalArgumentException("keyTransport");

    	int ukmLength = 0;
    	if(ukm != null) ukmLength = ukm.length;
    	
    	int e = dll_SetGostR3410KeyTransportUkm(keyTransport, ukm, ukmLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    }
        
    /**
     * Returns the handle that dll_CreateOcspRequest writes into a one-element array. That handle
     * is the ocspRequest argument the other OCSP methods here take.
     */
    public static long createOcspRequest() throws Asn1Exception {    
        long ocspRequest[] = {0};
        
        int e = dll_CreateOcspRequest(ocspRequest);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        return ocspRequest[0];
    }
    
    /**
     * Unlike the other methods, this one reads no status code and throws nothing beyond the
     * zero-handle check.
     */
    public static void freeOcspRequest(long ocspRequest) {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
        dll_FreeOcspRequest(ocspRequest);
    }
    
    /**
     * Returns the encoded request bytes, starting from a 2048-byte buffer. There is no not-set
     * branch, so any code other than ERR_MORE_DATA and ERR_OK throws.
     */
    public static byte[] encodeOcspRequest(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

    	int encodedOcspRequestLength[] = {2048};
        byte[] encodedOcspRequest = new byte[encodedOcspRequestLength[0]];

        int e = dll_EncodeOcspRequest(ocspRequest, encodedOcspRequest, encodedOcspRequestLength);
        
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){            
        	encodedOcspRequest = new byte[encodedOcspRequestLength[0]];
            e = dll_EncodeOcspRequest(ocspRequest, encodedOcspRequest, encodedOcspRequestLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        byte[] retArray = new byte[encodedOcspRequestLength[0]];
        System.arraycopy(encodedOcspRequest, 0, retArray, 0, encodedOcspRequestLength[0]);
        
    	return retArray;  	
    }

    /**
     * Decodes the whole array using its full length and returns a handle to the parsed request. A
     * null array throws IllegalArgumentException, while an empty array is still passed on with
     * length 0.
     */
    public static long decodeOcspRequest(byte[] encodedOcspRequest) throws Asn1Exception {
    	if(encodedOcspRequest == null) throw new IllegalArgumentException("encodedOcspRequest");

    	long ocspRequest[] = {0};
        
        int e = dll_DecodeOcspRequest(encodedOcspRequest, encodedOcspRequest.length, ocspRequest);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
         
        return ocspRequest[0]; 
    }
    
    /**
     * Maps three outcomes: ERR_STRUCT_VALUE_NOT_SET gives false, ERR_OK gives true, and any other
     * code throws. A false result therefore means the signature is absent, not that the query
     * failed.
     */
    public static boolean isExistsOcspRequestSignature(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_IsExistsOcspRequestSignature(ocspRequest);
    	
    	if(e == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value())
    	{
    		return false;
    	}
    	else
    	{
    		if (e != Asn1ParserError.ERR_OK.value()) {
            	throw new Asn1Exception(e);
    		}
    		return true;    		
    	}
    }
    
    public static void removeOcspRequestSignature(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_RemoveOcspRequestSignature(ocspRequest);
    	if (e != Asn1ParserError.ERR_OK.value()) {
    		throw new Asn1Exception(e);
		}
    }
    
    /**
     * Reads the signature algorithm OID (20-byte first buffer) and its encoded parameters
     * (100-byte first buffer). Unlike the GOST getter, zero lengths produce empty arrays rather
     * than null, and a not-set code is thrown rather than mapped.
     */
    public static OcspAlgorithmAndParameters getOcspRequestSignatureAlgorithmAndParameters(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int signatureAlgorithmOidLength[] = {20};
    	byte signatureAlgorithmOid[] = new byte[signatureAlgorithmOidLength[0]];
    	
    	int encodedParametersLength[] = {100};
    	byte encodedParameters[] = new byte[encodedParametersLength[0]];

    	int e = dll_GetOcspRequestSignatureAlgorithmAndParameters(ocspRequest, signatureAlgorithmOid, 
    																		signatureAlgorithmOidLength,
    																		encodedParameters,
    																		encodedParametersLength);
        // Both buffers are reallocated together on ERR_MORE_DATA, each to the length its array
        // reports, before the one retry.
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){        	
        	signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];    
        	encodedParameters = new byte[encodedParametersLength[0]];
        	e = dll_GetOcspRequestSignatureAlgorithmAndParameters(ocspRequest, signatureAlgorithmOid, 
        														signatureAlgorithmOidLength, 
        														encodedParameters, encodedParametersLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        byte []retArraySignatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
        System.arraycopy(signatureAlgorithmOid, 0, retArraySignatureAlgorithmOid, 0, signatureAlgorithmOidLength[0]);
        
        byte []retArrayEncodedParameters = new byte[encodedParametersLength[0]];
        System.arraycopy(encodedParameters, 0, retArrayEncodedParameters, 0, encodedParametersLength[0]);
        
        return new OcspAlgorithmAndParameters(retArraySignatureAlgorithmOid, retArrayEncodedParameters);
    }
    
    /**
     * The OID is required and checked for null. The parameters are optional and are sent with
     * length 0 when null.
     */
    public static void setOcspRequestSignatureAlgorithmOidAndParameters(long ocspRequest, byte[] signatureAlgorithmOid, byte[] encodedParameters) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	if(signatureAlgorithmOid == null) throw new IllegalArgumentException("signatureAlgorithmOid");

    	int encodedParametersLength = encodedParameters == null ? 0 : encodedParameters.length;    	
    	int e = dll_SetOcspRequestSignatureAlgorithmOidAndParameters(ocspRequest, signatureAlgorithmOid, encodedParameters, encodedParametersLength);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }
    
    /**
     * Unpacks combo through getAlgorithm and getParameters, so the other overload's rule of a
     * non-null OID and optional parameters applies. combo itself is used without a null check, so
     * a null combo throws NullPointerException instead.
     */
    public static void setOcspRequestSignatureAlgorithmOidAndParameters(long ocspRequest, OcspAlgorithmAndParameters combo) throws Asn1Exception {
    	setOcspRequestSignatureAlgorithmOidAndParameters(ocspRequest, combo.getAlgorithm(), combo.getParameters());
    }

    /**
     * Returns the signature bytes, read first into a 100-byte buffer with one retry. There is no
     * not-set branch here, so call isExistsOcspRequestSignature first to tell absence apart from
     * other errors.
     */
    public static byte[] getOcspRequestSignature(long ocspRequest) throws Asn1Exception {
    	if( ocspRequest == 0 ) throw new IllegalArgumentException("ocspRequest");
    	
    	int signatureLength[] = {100};
        byte[] signature = new byte[signatureLength[0]];

        int e = dll_GetOcspRequestSignature(ocspRequest, signature, signatureLength);
        
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){
        	signature = new byte[signatureLength[0]];
            e = dll_GetOcspRequestSignature(ocspRequest, signature, signatureLength);            
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        byte[] retArray = new byte[signatureLength[0]];
        System.arraycopy(signature, 0, retArray, 0, signatureLength[0]);
        
    	return retArray;
    }

    /**
     * Uses signature.length directly, so signature must be non-null. Unlike the optional arguments
     * of the other setters, a null array is not mapped to length 0.
     */
    public static void setOcspRequestSignature(long ocspRequest, byte[] signature) throws Asn1Exception {
    	if( ocspRequest == 0 ) throw new IllegalArgumentException("ocspRequest");

    	int e = dll_SetOcspRequestSignature(ocspRequest, signature, signature.length);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    /**
     * Returns the count the dll_ call writes into a one-element array that starts at 0.
     */
    public static int getOcspRequestCertificatesCount(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int certificatesCount[] = {0};
    	
    	int e = dll_GetOcspRequestCertificatesCount(ocspRequest, certificatesCount);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return certificatesCount[0];    	
    }
        
    /**
     * Returns a long handle for the certificate at certificateIndex rather than its encoded bytes.
     * The index is not range-checked here, and any non-OK code from the dll_ call becomes an
     * Asn1Exception.
     */
    public static long getOcspRequestCertificate(long ocspRequest, int certificateIndex) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	long certificate[] = {0};
    	
    	int e = dll_GetOcspRequestCertificate(ocspRequest, certificateIndex, certificate);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return certificate[0];    	    	
    }
    
    /**
     * Both handles must be non-zero. The certificate is added by handle, not by encoded bytes.
     */
    public static void addOcspRequestCertificate(long ocspRequest, long certificate) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	if(certificate == 0) throw new IllegalArgumentException("certificate");

    	int e = dll_AddOcspRequestCertificate(ocspRequest, certificate);    
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }
    
    public static void removeOcspRequestCertificates(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_RemoveOcspRequestCertificates(ocspRequest);
    	if (e != Asn1ParserError.ERR_OK.value()) {
    		throw new Asn1Exception(e);
		}
    }
    
    /**
     * Returns the version exactly as the dll_ call reports it. setOcspRequestVersion likewise
     * passes any int through without checking it.
     */
    public static int getOcspRequestVersion(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int version[] = {0};
    	
    	int e = dll_GetOcspRequestVersion(ocspRequest, version);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return version[0];    	
    }

    public static void setOcspRequestVersion(long ocspRequest, int version) throws Asn1Exception {
    	if( ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");

    	int e = dll_SetOcspRequestVersion(ocspRequest, version);    
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }

    /**
     * Returns the requestor name's type code and content bytes, starting from a 1000-byte content
     * buffer. The same type array is reused on the retry, and type[0] keeps its initial 0 unless
     * the call writes it.
     */
    public static OcspRequestRequestorName getOcspRequestRequestorNameValue(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int[] type = {0};
    	int[] contentLength = {1000};
    	byte content[] = new byte[contentLength[0]];

    	int e = dll_GetOcspRequestRequestorNameValue(ocspRequest, type, content, contentLength);
        if( e == Asn1ParserError.ERR_MORE_DATA.value() ){        	
        	content = new byte[contentLength[0]];
        	e = dll_GetOcspRequestRequestorNameValue(ocspRequest, type, content, contentLength); 
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        // The content copy is trimmed to the reported length, so a 30-byte name read into the
        // 1000-byte buffer comes back as 30 bytes.
        byte []retArray = new byte[contentLength[0]];
        System.arraycopy(content, 0, retArray, 0, contentLength[0]);
        
        return new OcspRequestRequestorName(type[0], retArray);
    }

    /**
     * Unlike getOcspRequestRequestorNameValue, this returns the requestor name as a handle rather
     * than as a type code and bytes.
     */
    public static long getOcspRequestRequestorName(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	long requestorName[] = {0};
    	
    	int e = dll_GetOcspRequestRequestorName(ocspRequest, requestorName);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return requestorName[0];    	
    }

    /**
     * content must be non-null and is sent with its full length. The type code is passed through
     * unchecked.
     */
    public static void setOcspRequestRequestorName(long ocspRequest, int type, byte[] content) throws Asn1Exception {
    	if( ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	if( content == null) throw new IllegalArgumentException("content");

    	int e = dll_SetOcspRequestRequestorName(ocspRequest, type, content, content.length);    
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}   	
    }
    
    public static void removeOcspRequestRequestorName(long ocspRequest) throws Asn1Exception {
    	if( ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int e = dll_RemoveOcspRequestRequestorName(ocspRequest);
    	if (e != Asn1ParserError.ERR_OK.value()) {
    		throw new Asn1Exception(e);
		}
    }
    
    /**
     * Returns the extensions as a handle, read from a one-element array that starts at 0.
     */
    public static long getOcspRequestExtensions(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	long extensions[] = {0};
    	
    	int e = dll_GetOcspRequestExtensions(ocspRequest, extensions);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return extensions[0];    	
    }
    
    /**
     * Returns the number of single certificate requests, meant to be paired with
     * getOcspRequestCertRequest, whose index this class does not check.
     */
    public static int getOcspRequestCertRequestsCount(long ocspRequest) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	int certRequestsCount[] = {0};
    	
    	int e = dll_GetOcspRequestCertRequestsCount(ocspRequest, certRequestsCount);
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
    	
    	return certRequestsCount[0];    	
    }
    
    /**
     * Reads one certificate request at certRequestIndex into five byte buffers plus a handle for
     * its single-request extensions, and bundles them into an OcspRequestCertRequest.
     */
    public static OcspRequestCertRequest getOcspRequestCertRequest(long ocspRequest, int certRequestIndex) throws Asn1Exception {
    	if(ocspRequest == 0) throw new IllegalArgumentException("ocspRequest");
    	
    	// The first guesses are 20 bytes for the hash OID, 100 for its parameters, and 40 each for
    	// the issuer name hash, the issuer key hash and the serial number.
    	int hashAlgorithmOidLength[] = {20};
    	byte hashAlgorithmOid[] = new byte[hashAlgorithmOidLength[0]];
    	
    	int encodedHashParametersLength[] = {100};
    	byte encodedHashParameters[] = new byte[encodedHashParametersLength[0]];    	
    	
    	int issuerNameHashLength[] = {40};
    	byte issuerNameHash[] = new byte[issuerNameHashLength[0]];
    	
    	int issuerKeyHashLength[] = {40};
    	byte issuerKeyHash[] = new byte[issuerKeyHashLength[0]];
    	
    	int certificateSerialNumberLength[] = {40};
    	byte certificateSerialNumber[] = new byte[certificateSerialNumberLength[0]];
    	
    	long singleRequestExtensions[] = {0};
    	
    	int e = dll_GetOcspRequestCertRequest(ocspRequest, certRequestIndex, 
    																		hashAlgorithmOid, hashAlgorithmOidLength, 
    																		encodedHashParameters, encodedHashParametersLength, 
    																		issuerNameHash, issuerNameHashLength, 
    																		issuerKeyHash, issuerKeyHashLength,
    																		certificateSerialNumber, certificateSerialNumberLength,
    																		singleRequestExtensions);
        // On ERR_MORE_DATA all five buffers are reallocated, not only the one that overflowed,
        // each to the length left in its own array. For example, a 48-byte serial number makes the
        // serial buffer 48 bytes, while the others take their reported sizes.
        if( e == Asn1ParserError.ERR_MORE_DATA.value() )
        {        	
        	hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
        	encodedHashParameters = new byte[encodedHashParametersLength[0]];
        	issuerNameHash = new byte[issuerNameHashLength[0]];
        	issuerKeyHash = new byte[issuerKeyHashLength[0]];
        	certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
    	
        	e = dll_GetOcspRequestCertRequest(ocspRequest, certRequestIndex, 
				hashAlgorithmOid, hashAlgorithmOidLength, 
				encodedHashParameters, encodedHashParametersLength, 
				issuerNameHash, issuerNameHashLength, 
				issuerKeyHash, issuerKeyHashLength,
				certificateSerialNumber, certificateSerialNumberLength,
				singleRequestExtensions);
        
        }
        
        if (e != Asn1ParserError.ERR_OK.value()) {
        	throw new Asn1Exception(e);
		}
        
        // Each copy trims its buffer to the reported length, and a zero length yields an empty
        // array, not null. The extensions handle is returned as is, with nothing copied.
        byte []hashAlgorithmOid_ = new byte[hashAlgorithmOidLength[0]];
        System.arraycopy(hashAlgorithmOid, 0, hashAlgorithmOid_, 0, hashAlgorithmOidLength[0]);
        
        byte []encodedHashParameters_ = new byte[encodedHashParametersLength[0]];
        System.arraycopy(encodedHashParameters, 0, encodedHashParameters_, 0, encodedHashParametersLength[0]);
        
        byte []issuerNameHash_ = new byte[issuerNameHashLength[0]];
        System.arraycopy(issuerNameHash, 0, issuerNameHash_, 0, issuerNameHashLength[0]);
        
        byte []issuerKeyHash_ = new byte[issuerKeyHashLength[0]];
        System.arraycopy(issuerKeyHash, 0, issuerKeyHash_, 0, issuerKeyHashLength[0]);

        byte []certificateSerialNumber_ = new byte[certificateSerialNumberLength[0]];
        System.arraycopy(certificateSerialNumber, 0, certificateSerialNumber_, 0, certificateSerialNumberLength[0]);
        
    	return new OcspRequestCertRequest(hashAlgorithmOid_, encodedHashParameters_, issuerNameHash_, issuerKeyHash_, certificateSerialNumber_, singleRequestExtensions[0]);    	
    }
}
