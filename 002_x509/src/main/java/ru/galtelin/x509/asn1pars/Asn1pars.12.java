/*
 * Wraps dll_ calls that read and write fields of key-transport recipient entries, CMS enveloped
 * data and GOST key-transport structures, and that encode or decode GOST 28147-89 parameter
 * blocks. Every handle argument is rejected when zero, and every required array is rejected when
 * null, with IllegalArgumentException before any dll_ call is made. All methods except
 * freeGostR3410KeyTransport turn a nonzero result into an Asn1Exception carrying that code.
 * Getters returning bytes pass a preallocated buffer plus a one-element length array. If the call
 * returns 49, they reallocate to the length it reported, call once more, and then copy out exactly
 * the reported number of bytes.
 */
package ru.galtelin.x509.asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Has only static methods and no fields, so nothing is kept between calls; each method works
 * solely on the values passed in.
 */
public class Asn1pars {

  /** wrap_SetKeyTransRecipientIdentifierIssuerAndSerialNumber */
	public static void setKeyTransRecipientIdentifierIssuerAndSerialNumber (
		long keyTrans, long issuer, byte[] serialNumber) throws Asn1Exception {

		// Both handles are checked before the serial number, so a zero keyTrans is reported first
		// even when the other arguments are also bad.
		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		if (issuer == 0) {
			throw new IllegalArgumentException("issuer");
		}
		if (serialNumber == null) {
			throw new IllegalArgumentException("serialNumber");
		}
		
		// The serial number goes with its explicit length, so an empty array is accepted and sent
		// with length 0 rather than rejected.
		int result;
		result = dll_SetKeyTransRecipientIdentifierIssuerAndSerialNumber(
			keyTrans, issuer, serialNumber, serialNumber.length);
		// Zero is the only success value; any other code is wrapped unchanged in Asn1Exception.
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}


  /** wrap_SetKeyTransRecipientIdentifierSubjectKeyIdentifier */
	public static void setKeyTransRecipientIdentifierSubjectKeyIdentifier (
		long keyTrans, byte[] subjectKeyIdentifier) throws Asn1Exception {

		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		if (subjectKeyIdentifier == null) {
			throw new IllegalArgumentException("subjectKeyIdentifier");
		}
		
		int result;
		// Same shape as the issuer variant: the identifier bytes plus their length, with only null
		// refused.
		result = dll_SetKeyTransRecipientIdentifierSubjectKeyIdentifier(
			keyTrans, subjectKeyIdentifier, subjectKeyIdentifier.length);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}


  /** wrap_GetKeyTransKeyEncryptionAlgorithmOidAndParameters */
	public static EncryptionAlgorithmInfo getKeyTransKeyEncryptionAlgorithmOidAndParameters (
		long keyTrans) throws Asn1Exception {

		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		
		// Starting capacities are 20 and 100 bytes; each one-element array is both the capacity
		// passed in and the length the call reports back, read after the call.
		int[] algorithmOidLength = {20};
		int[] encodedParametersLength = {100};
		byte[] algorithmOid = new byte[algorithmOidLength[0]];
		byte[] encodedParameters = new byte[encodedParametersLength[0]];		
		int result = dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(
			keyTrans, algorithmOid, algorithmOidLength, encodedParameters,
			encodedParametersLength);		
		// On 49 both buffers are reallocated to the lengths now in the arrays and the call runs
		// once more. If the call reports 130 for the parameters, for example, the retry uses a
		// 130-byte buffer. A second 49 is not retried and falls through to the exception.
		if (49 == result) {
			algorithmOid = new byte[algorithmOidLength[0]];
			encodedParameters = new byte[encodedParametersLength[0]];
			result = dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(
				keyTrans, algorithmOid, algorithmOidLength, encodedParameters,
				encodedParametersLength);
		}		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		// A reported length of 0 makes that field null rather than an empty array. Otherwise only
		// the reported prefix is copied, e.g. the first 9 bytes of the 20-byte buffer for a 9-byte
		// OID.
		byte[] algorithmOidActual = null;
		if (algorithmOidLength[0] > 0) {		
			algorithmOidActual = new byte[algorithmOidLength[0]];
			System.arraycopy(algorithmOid, 0, algorithmOidActual, 0, algorithmOidLength[0]);
		}		
		byte[] encodedParametersActual = null;
		if (encodedParametersLength[0] > 0) {		
			encodedParametersActual = new byte[encodedParametersLength[0]];
			System.arraycopy(encodedParameters, 0, encodedParametersActual, 0, encodedParametersLength[0]);
		}	
		
		return new EncryptionAlgorithmInfo(algorithmOidActual, encodedParametersActual);
	}
	

  /** wrap_SetKeyTransKeyEncryptionAlgorithmOidAndParameters */
	public static void setKeyTransKeyEncryptionAlgorithmOidAndParameters (
		long keyTrans, byte[] algorithmOid, byte[] encodedParameters)
		throws Asn1Exception {

		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		if (algorithmOid == null) {
			throw new IllegalArgumentException("algorithmOid");
		}
		
		// The parameters are optional: null is sent with length 0. The OID is mandatory and is
		// passed without a separate length.
		int encodedParametersLength;
		if (encodedParameters == null) {
			encodedParametersLength = 0;
		}
		else {
			encodedParametersLength = encodedParameters.length;
		}
		
		int result = dll_SetKeyTransKeyEncryptionAlgorithmOidAndParameters(
			keyTrans, algorithmOid, encodedParameters, encodedParametersLength);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}
	
	
  /** wrap_GetKeyTransEncryptedKey */
	public static byte[] getKeyTransEncryptedKey (long keyTrans)
		throws Asn1Exception {

		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		
		// First attempt uses a 300-byte buffer; larger keys need the retry below.
		int[] encryptedKeyLength = {300};
		byte[] encryptedKey = new byte[encryptedKeyLength[0]];
		int result = dll_GetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKeyLength);
		
		// Retries once at the reported size; any later nonzero code, including another 49, throws.
		if (49 == result) {
			encryptedKey = new byte[encryptedKeyLength[0]];
			result = dll_GetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKeyLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		// The copy is trimmed to the reported length, so a 64-byte key read into the 300-byte
		// buffer returns 64 bytes. Unlike the algorithm getters, length 0 gives an empty array,
		// not null.
		byte[] retArray = new byte[encryptedKeyLength[0]];
		System.arraycopy(encryptedKey, 0, retArray, 0, encryptedKeyLength[0]);
		return retArray;
	}
	

  /** wrap_SetKeyTransEncryptedKey */
	public static void setKeyTransEncryptedKey (long keyTrans, byte[] encryptedKey)
		throws Asn1Exception {

		if (keyTrans == 0) {
			throw new IllegalArgumentException("keyTrans");
		}
		if (encryptedKey == null) {
			throw new IllegalArgumentException("encryptedKey");
		}
		
		int result;
		result = dll_SetKeyTransEncryptedKey(keyTrans, encryptedKey, encryptedKey.length);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}


  /** wrap_GetCmsEnvelopedDataEncryptedContentTypeOid */
	public static byte[] getCmsEnvelopedDataEncryptedContentTypeOid (long envelopedData)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		
		// A 20-byte first buffer; the reported length replaces it on 49.
		int[] contentTypeOidLength = {20};
		byte[] contentTypeOid = new byte[contentTypeOidLength[0]];
		int result;
		
		result = dll_GetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData,
			contentTypeOid, contentTypeOidLength);
		
		if (49 == result) {
			contentTypeOid = new byte[contentTypeOidLength[0]];
			result = dll_GetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData,
				contentTypeOid, contentTypeOidLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		byte[] retArray = new byte[contentTypeOidLength[0]];
		System.arraycopy(contentTypeOid, 0, retArray, 0, contentTypeOidLength[0]);
		return retArray;
	}
	

  /** wrap_SetCmsEnvelopedDataEncryptedContentTypeOid */
	public static void setCmsEnvelopedDataEncryptedContentTypeOid (long envelopedData, byte[] contentTypeOid)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		if (contentTypeOid == null) {
			throw new IllegalArgumentException("contentTypeOid");
		}		
		
		int result;
		// Only the OID array is passed here, with no separate length argument.
		result = dll_SetCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, contentTypeOid);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}
	
	
  /** wrap_GetCmsEnvelopedDataEncryptedContent */
	public static byte[] getCmsEnvelopedDataEncryptedContent (long envelopedData)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		
		// A 10000-byte first buffer means content up to that size needs one call; anything larger
		// costs a second call at the reported size.
		int[] contentLength = {10000};
		byte[] content = new byte[contentLength[0]];
		int result = dll_GetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);

    if (49 == result) {
    	content = new byte[contentLength[0]];
    	result = dll_GetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);
    }
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		byte[] retArray = new byte[contentLength[0]];
		System.arraycopy(content, 0, retArray, 0, contentLength[0]);
		return retArray;
	}


  /** wrap_SetCmsEnvelopedDataEncryptedContent */
	public static void setCmsEnvelopedDataEncryptedContent (long envelopedData, byte[] content)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		
		int contentLength;
		// Null content is passed through with length 0 instead of being rejected, unlike the OID
		// setter above.
		if (content == null) {
			contentLength = 0;
		}
		else {
			contentLength = content.length;
		}

		int result;		
		result = dll_SetCmsEnvelopedDataEncryptedContent(envelopedData, content, contentLength);
		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}
	

  /** wrap_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters */
	public static EncryptionAlgorithmInfo getCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
		long envelopedData) throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		
		// Same two-buffer, retry-once sequence as the key-transport algorithm getter, applied to
		// envelopedData.
		int[] algorithmOidLength = {20};
		int[] encodedParametersLength = {100};
		byte[] algorithmOid = new byte[algorithmOidLength[0]];
		byte[] encodedParameters = new byte[encodedParametersLength[0]];		
		int result = dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
			envelopedData, algorithmOid, algorithmOidLength, encodedParameters,
			encodedParametersLength);
		
		if (49 == result) {
			algorithmOid = new byte[algorithmOidLength[0]];
			encodedParameters = new byte[encodedParametersLength[0]];		
			result = dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(envelopedData,
				algorithmOid, algorithmOidLength, encodedParameters, encodedParametersLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}

		// Zero reported lengths again yield null fields, so either part of the returned info can
		// be null.
		byte[] algorithmOidActual = null;
		if (algorithmOidLength[0] > 0) {		
			algorithmOidActual = new byte[algorithmOidLength[0]];
			System.arraycopy(algorithmOid, 0, algorithmOidActual, 0, algorithmOidLength[0]);
		}		
		byte[] encodedParametersActual = null;
		if (encodedParametersLength[0] > 0) {		
			encodedParametersActual = new byte[encodedParametersLength[0]];
			System.arraycopy(encodedParameters, 0, encodedParametersActual, 0, encodedParametersLength[0]);
		}	
		
		return new EncryptionAlgorithmInfo(algorithmOidActual, encodedParametersActual);
	}


  /** wrap_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters */
	public static void setCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters (
		long envelopedData, byte[] algorithmOid, byte[] encodedParameters)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		if (algorithmOid == null) {
			throw new IllegalArgumentException("algorithmOid");
		}
		
		// As with the key-transport variant, null parameters travel with length 0 while the OID
		// stays mandatory.
		int encodedParametersLength;
		if (encodedParameters == null) {
			encodedParametersLength = 0;
		}
		else {
			encodedParametersLength = encodedParameters.length;
		}
		
		int result = dll_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
			envelopedData, algorithmOid, encodedParameters, encodedParametersLength);

		if (0 != result) {
			throw new Asn1Exception(result);
		}
	}


  /** wrap_EncodeGost2814789Parameters */
	public static byte[] encodeGost2814789Parameters(Gost2814789Parameters parameters)
		throws Asn1Exception {

		if (parameters == null) {
			throw new IllegalArgumentException("parameters");
		}
		
		// Encoding writes into a 100-byte buffer first and grows it on 49.
		int[] encodedParametersLength = {100};
		byte[] encodedParameters = new byte[encodedParametersLength[0]];		
		// The IV length is taken from getIV().length, and getIV() and getEncryptionParamSetOid()
		// are called again for the retry, so both calls see the same inputs only if those getters
		// return the same data.
		int result = dll_EncodeGost2814789Parameters(parameters.getIV(), parameters.getIV().length,
			parameters.getEncryptionParamSetOid(), encodedParameters, encodedParametersLength);
		
		if (49 == result) {
			encodedParameters = new byte[encodedParametersLength[0]];
			result = dll_EncodeGost2814789Parameters(parameters.getIV(), parameters.getIV().length,
				parameters.getEncryptionParamSetOid(), encodedParameters, encodedParametersLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		// The encoding is trimmed to the reported length before returning.
		byte[] retArray = new byte[encodedParametersLength[0]];
		System.arraycopy(encodedParameters, 0, retArray, 0, encodedParametersLength[0]);
		return retArray;
	}
	

  /** wrap_DecodeGost2814789Parameters */
	public static Gost2814789Parameters decodeGost2814789Parameters(byte[] encodedParameters)
		throws Asn1Exception {

		if (encodedParameters == null) {
			throw new IllegalArgumentException("encodedParameters");
		}
		
		// Decoding starts with an 8-byte IV buffer and a 10-byte OID buffer. The whole input array
		// is passed with its full length.
		int[] ivLength = {8};
		int[] encryptionParamSetOidLength = {10};
		byte[] iv = new byte[ivLength[0]];
		byte[] encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
		int result = dll_DecodeGost2814789Parameters(encodedParameters, encodedParameters.length,
			iv, ivLength, encryptionParamSetOid, encryptionParamSetOidLength);

		// Both output buffers are regrown together on 49, even if only one was reported larger.
		if (49 == result) {
			iv = new byte[ivLength[0]];
			encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
			result = dll_DecodeGost2814789Parameters(encodedParameters, encodedParameters.length,
				iv, ivLength, encryptionParamSetOid, encryptionParamSetOidLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}

		// Both outputs are trimmed to their reported lengths. Here a zero length gives an empty
		// array, not null, unlike the algorithm getters.
		byte[] ivActual = new byte[ivLength[0]];
		System.arraycopy(iv, 0, ivActual, 0, ivLength[0]);
		byte[] encryptionParamSetOidActual = new byte[encryptionParamSetOidLength[0]];
		System.arraycopy(encryptionParamSetOid, 0, encryptionParamSetOidActual, 0, encryptionParamSetOidLength[0]);
		
		return new Gost2814789Parameters(ivActual, encryptionParamSetOidActual);
	}


  /** wrap_GetCmsEnvelopedDataUnprotectedAttributes */
	public static long getCmsEnvelopedDataUnprotectedAttributes(long envelopedData)
		throws Asn1Exception {

		if (envelopedData == 0) {
			throw new IllegalArgumentException("envelopedData");
		}
		
		// The one-element array is the output slot; its element, starting at 0, is returned after
		// a zero result.
		long[] unprotectedAttributes = {0};
		int result = dll_GetCmsEnvelopedDataUnprotectedAttributes(envelopedData, unprotectedAttributes);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}

		return unprotectedAttributes[0];
	}


  /** wrap_CreateGostR3410KeyTransport */
	public static long createGostR3410KeyTransport()
		throws Asn1Exception {

		// Takes no input; the created value comes back through the one-element array and is
		// returned only on a zero result.
		long[] keyTransport = {0};
		int result;
		result = dll_CreateGostR3410KeyTransport(keyTransport);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}

		return keyTransport[0];
	}


  /** wrap_FreeGostR3410KeyTransport */
	public static void freeGostR3410KeyTransport(long keyTransport) {

		// Zero is refused. This method declares no Asn1Exception and does not look at what the
		// free call returns.
		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}

		dll_FreeGostR3410KeyTransport(keyTransport);
	}


  /** wrap_DecodeGostR3410KeyTransport */
	public static long decodeGostR3410KeyTransport(byte[] buffer)
		throws Asn1Exception {

		if (buffer == null) {
			throw new IllegalArgumentException("buffer");
		}
		
		long[] keyTransport = {0};
		// The whole buffer is decoded; the resulting value comes back through the one-element
		// array.
		int result = dll_DecodeGostR3410KeyTransport(buffer, buffer.length,	keyTransport);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		return keyTransport[0];
	}
	

  /** wrap_EncodeGostR3410KeyTransport */
	public static byte[] encodeGostR3410KeyTransport(long keyTransport)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		
		// Encoding starts with a 300-byte buffer.
		int[] bufferLength = {300};
		byte[] buffer = new byte[bufferLength[0]];		
		int result = dll_EncodeGostR3410KeyTransport(keyTransport, buffer, bufferLength);
		
		if (49 == result) {
			buffer = new byte[bufferLength[0]];
			result = dll_EncodeGostR3410KeyTransport(keyTransport, buffer, bufferLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		// Only the reported number of bytes is returned, not the full buffer.
		byte[] retArray = new byte[bufferLength[0]];
		System.arraycopy(buffer, 0, retArray, 0, bufferLength[0]);
		return retArray;

	}


  /** wrap_GetGostR3410KeyTransportEncryptedKey */
	public static byte[] getGostR3410KeyTransportEncryptedKey(long keyTransport)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		
		// Starts with 260 bytes and regrows once on 49.
		int[] encryptedKeyLength = {260};
		byte[] encryptedKey = new byte[encryptedKeyLength[0]];
		int result = dll_GetGostR3410KeyTransportEncryptedKey(keyTransport,
			encryptedKey, encryptedKeyLength);

		if (49 == result) {
			encryptedKey = new byte[encryptedKeyLength[0]];
			result = dll_GetGostR3410KeyTransportEncryptedKey(keyTransport,
				encryptedKey, encryptedKeyLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		byte[] retArray = new byte[encryptedKeyLength[0]];
		System.arraycopy(encryptedKey, 0, retArray, 0, encryptedKeyLength[0]);
		return retArray;
 	}


  /** wrap_SetGostR3410KeyTransportEncryptedKey */
	public static void setGostR3410KeyTransportEncryptedKey(long keyTransport, byte[] encryptedKey)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		if (encryptedKey == null) {
			throw new IllegalArgumentException("encryptedKey");
		}
		
		int result;
		// The key goes with its length, so an empty array is accepted while null is refused.
		result = dll_SetGostR3410KeyTransportEncryptedKey(keyTransport, encryptedKey, encryptedKey.length);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
 	}
	

  /** wrap_GetGostR3410KeyTransportMaskKey */
	public static byte[] getGostR3410KeyTransportMaskKey(long keyTransport)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		
		// A 100-byte first buffer.
		int[] maskKeyLength = {100};
		byte[] maskKey = new byte[maskKeyLength[0]];
		int result = dll_GetGostR3410KeyTransportMaskKey(keyTransport,
			maskKey, maskKeyLength);
		
		// the mask key is optional
		if (311 == result) {
			return null;
		}
		// 311 is tested before 49, so only a 311 from the first call returns null. A 311 from the
		// retry reaches the exception below instead.
		if (49 == result) {
			maskKey = new byte[maskKeyLength[0]];
			result = dll_GetGostR3410KeyTransportMaskKey(keyTransport,
				maskKey, maskKeyLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
		
		// Trimmed copy of the reported length; on a zero result an empty key gives an empty array,
		// while a 311 result gives null.
		byte[] retArray = new byte[maskKeyLength[0]];
		System.arraycopy(maskKey, 0, retArray, 0, maskKeyLength[0]);
		return retArray;
 	}


  /** wrap_SetGostR3410KeyTransportMaskKey */
	public static void setGostR3410KeyTransportMaskKey(long keyTransport, byte[] maskKey)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		
		int maskKeyLength;
		// Null is accepted and sent with length 0, so this setter takes the same null that the
		// getter can return.
		if (maskKey == null) {
			maskKeyLength = 0;
		}
		else {
			maskKeyLength = maskKey.length;
		}

		int result;		
		result = dll_SetGostR3410KeyTransportMaskKey(keyTransport, maskKey, maskKeyLength);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
 	}


  /** wrap_GetGostR3410KeyTransportMacKey */
	public static byte[] getGostR3410KeyTransportMacKey(long keyTransport)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		
		// Unlike the mask key getter, there is no null return: any code other than 0 after the
		// optional retry throws.
		int[] macKeyLength = {100};
		byte[] macKey = new byte[macKeyLength[0]];
		int result = dll_GetGostR3410KeyTransportMacKey(keyTransport,
			macKey, macKeyLength);
		
		if (49 == result) {
			macKey = new byte[macKeyLength[0]];
			result = dll_GetGostR3410KeyTransportMacKey(keyTransport,
				macKey, macKeyLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}

		byte[] retArray = new byte[macKeyLength[0]];
		System.arraycopy(macKey, 0, retArray, 0, macKeyLength[0]);
		return retArray;
 	}


  /** wrap_SetGostR3410KeyTransportMacKey */
	public static void setGostR3410KeyTransportMacKey(long keyTransport, byte[] macKey)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		// The MAC key is required, unlike the mask key, so null is refused here.
		if (macKey == null) {
			throw new IllegalArgumentException("macKey");
		}

		int result;
		result = dll_SetGostR3410KeyTransportMacKey(keyTransport, macKey, macKey.length);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
 	}

	
  /** wrap_GetGostR3410KeyTransportEncryptionParamSetOid */
	public static byte[] getGostR3410KeyTransportEncryptionParamSetOid(long keyTransport)
		throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}
		
		// A 20-byte first buffer for the OID.
		int[] encryptionParamSetOidLength = {20};
		byte[] encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
		int result = dll_GetGostR3410KeyTransportEncryptionParamSetOid(
			keyTransport, encryptionParamSetOid, encryptionParamSetOidLength);
		
		// the parameter set OID is optional
		if (311 == result) {
			return null;
		}
		// Same ordering as the mask key getter: only a 311 on the first call returns null, and a
		// 311 after the retry throws.
		if (49 == result) {
			encryptionParamSetOid = new byte[encryptionParamSetOidLength[0]];
			result = dll_GetGostR3410KeyTransportEncryptionParamSetOid(
				keyTransport, encryptionParamSetOid, encryptionParamSetOidLength);
		}
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}

		byte[] retArray = new byte[encryptionParamSetOidLength[0]];
		System.arraycopy(encryptionParamSetOid, 0, retArray, 0, encryptionParamSetOidLength[0]);
		return retArray;
 	}	


  /** wrap_SetGostR3410KeyTransportEncryptionParamSetOid */
	public static void setGostR3410KeyTransportEncryptionParamSetOid(long keyTransport,
		byte[] encryptionParamSetOid) throws Asn1Exception {

		if (keyTransport == 0) {
			throw new IllegalArgumentException("keyTransport");
		}

		// Only keyTransport is checked here; encryptionParamSetOid, possibly null, is passed as
		// given and without a length.
		int result = dll_SetGostR3410KeyTransportEncryptionParamSetOid(keyTransport,
			encryptionParamSetOid);
		
		if (0 != result) {
			throw new Asn1Exception(result);
		}
 	}


}
