/*
 * Exposes OCSP request, response and basic response operations as static methods over long
 * handles, and every method that takes a handle, except getOcspBasicResponseProducedAt, rejects
 * the value 0 with IllegalArgumentException before anything else runs. Each method passes values
 * and one-element arrays, used as out-parameters, to a dll_ call, compares the returned int with
 * ERR_OK and turns any other code into an Asn1Exception. The create and decode methods return
 * handles that the other methods of the same group take as their first argument, and the free
 * methods pass those handles to the matching dll_ free calls. Readers of variable-length data
 * start with a guessed buffer, retry once at the size reported back on ERR_MORE_DATA, then copy
 * out exactly the reported length.
 */
package ru.galtelin.x509.asn1pars;

import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Wrappers that create, free, encode, decode and read or write OCSP requests,
 * responses and basic responses through the native library, checking each
 * result code.
 */
public class Asn1pars {

	/**
	 * Adds one certificate request to the request behind ocspRequest; each byte array is sent
	 * together with its length, except hashAlgorithmOid, which goes alone. singleRequestExtensions
	 * is passed on unchecked, so 0 reaches the dll_ call as is.
	 */
	public static void addOcspRequestCertRequest(
		long ocspRequest,
		byte[] hashAlgorithmOid,
		byte[] encodedHashParameters,
		byte[] issuerNameHash,
		byte[] issuerKeyHash,
		byte[] certificateSerialNumber,
		long singleRequestExtensions) throws Asn1Exception {
		if (ocspRequest == 0L)
			throw new IllegalArgumentException("ocspRequest");
		if (hashAlgorithmOid == null)
			throw new IllegalArgumentException("hashAlgorithmOid");
		if (issuerNameHash == null)
			throw new IllegalArgumentException("issuerNameHash");
		if (issuerKeyHash == null)
			throw new IllegalArgumentException("issuerKeyHash");
		if (certificateSerialNumber == null)
			throw new IllegalArgumentException("certificateSerialNumber");

		// encodedHashParameters is the only optional array here; when it is null, null is sent
		// with length 0 instead of dereferencing it.
		int encodedHashParametersLength = (encodedHashParameters == null) ? 0 : encodedHashParameters.length;

		int result = dll_AddOcspRequestCertRequest(ocspRequest,
												   hashAlgorithmOid,
												   encodedHashParameters,
												   encodedHashParametersLength,
												   issuerNameHash,
												   issuerNameHash.length,
												   issuerKeyHash,
												   issuerKeyHash.length,
												   certificateSerialNumber,
												   certificateSerialNumber.length,
												   singleRequestExtensions);
		// Nothing is returned on success; any code other than ERR_OK surfaces as an Asn1Exception
		// carrying that code.
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}
	/**
	 * Unpacks the holder into the array form, so its null and zero checks apply to the getter
	 * values; a null ocspRequestCertRequest fails with NullPointerException before any check.
	 */
	public static void addOcspRequestCertRequest(
			long ocspRequest,
			OcspRequestCertRequest ocspRequestCertRequest) throws Asn1Exception {
		addOcspRequestCertRequest(ocspRequest,
								  ocspRequestCertRequest.getHashAlgorithmOid(),
								  ocspRequestCertRequest.getEncodedHashParameters(),
								  ocspRequestCertRequest.getIssuerNameHash(),
								  ocspRequestCertRequest.getIssuerKeyHash(),
								  ocspRequestCertRequest.getCertificateSerialNumber(),
								  ocspRequestCertRequest.getSingleRequestExtensions());
	}
	/**
	 * Empties the certificate request list of the given request, with the same zero check and
	 * result-code handling as the add methods.
	 */
	public static void clearOcspRequestCertRequests(long ocspRequest) throws Asn1Exception {
		if (ocspRequest == 0L)
			throw new IllegalArgumentException("ocspRequest");


		int result = dll_ClearOcspRequestCertRequests(ocspRequest);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	//region OCSP Response

	public static long createOcspResponse() throws Asn1Exception {
		// The handle arrives through this single-slot array, and its value is returned only after
		// the call reports ERR_OK.
		long[] ocspResponse = {0};

		int result = dll_CreateOcspResponse(ocspResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspResponse[0];
	}

	/**
	 * Returns nothing and reads no result code from dll_FreeOcspResponse, so a failed release
	 * cannot be seen by the caller.
	 */
	public static void freeOcspResponse(long ocspResponse) {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		dll_FreeOcspResponse(ocspResponse);
	}

	public static byte[] encodeOcspResponse(long ocspResponse) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		// The length array is in and out: on entry it holds the buffer capacity of 1000, and on
		// return the length the call reported.
		int[] encodedOcspResponseLength = {1000};
		byte[] encodedOcspResponse = new byte[encodedOcspResponseLength[0]];

		int result = dll_EncodeOcspResponse(ocspResponse, encodedOcspResponse, encodedOcspResponseLength);
		// on ERR_MORE_DATA the length array holds the needed size, so retry once with a larger buffer
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			// Sized from the value the first call wrote back, so the second call is given exactly
			// the reported capacity.
			encodedOcspResponse = new byte[encodedOcspResponseLength[0]];
			result = dll_EncodeOcspResponse(ocspResponse, encodedOcspResponse, encodedOcspResponseLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// Trims the buffer to the reported length; for example, 312 bytes written into the
		// 1000-byte buffer yield a 312-byte array.
		byte[] retArray = new byte[encodedOcspResponseLength[0]];
		System.arraycopy(encodedOcspResponse, 0, retArray, 0, encodedOcspResponseLength[0]);

		return retArray;
	}

	/**
	 * Sends the whole input array with its full length and returns the new handle the call writes
	 * out.
	 */
	public static long decodeOcspResponse(byte[] encodedOcspResponse) throws Asn1Exception {
		if (encodedOcspResponse == null)
			throw new IllegalArgumentException("encodedOcspResponse");

		long[] ocspResponse = {0};

		int result = dll_DecodeOcspResponse(encodedOcspResponse, encodedOcspResponse.length, ocspResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspResponse[0];
	}

	public static OcspResponseStatus getOcspResponseStatus(long ocspResponse) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		int[] status = {0};

		// The status comes back as a raw int through the one-element array and is mapped to the
		// enum only after ERR_OK.
		int result = dll_GetOcspResponseStatus(ocspResponse, status);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return OcspResponseStatus.lookup(status[0]);
	}

	public static void setOcspResponseStatus(
			long ocspResponse,
			OcspResponseStatus status) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		// The enum's value() is what gets sent, so a null status fails with NullPointerException.
		int result = dll_SetOcspResponseStatus(ocspResponse, status.value());
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static OcspResponseInfo getOcspResponseBytes(long ocspResponse) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");

		// Two buffers are offered at once, 20 bytes for the OID and 1000 for the payload, with a
		// separate in/out length for each.
		int[] responseTypeOidLength = {20};
		byte[] responseTypeOid = new byte[responseTypeOidLength[0]];
		int[] responseBytesLength = {1000};
		byte[] responseBytes = new byte[responseBytesLength[0]];

		int result = dll_GetOcspResponseBytes(ocspResponse,
											  responseTypeOid, responseTypeOidLength,
											  responseBytes, responseBytesLength);
		// Both buffers are reallocated at their reported sizes, even if only one of them was too
		// small, and the call is made again.
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			responseTypeOid = new byte[responseTypeOidLength[0]];
			responseBytes = new byte[responseBytesLength[0]];

			result = dll_GetOcspResponseBytes(ocspResponse,
											  responseTypeOid, responseTypeOidLength,
											  responseBytes, responseBytesLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// A reported length of 0 yields null instead of an empty array, so either field of the
		// returned OcspResponseInfo can be null.
		byte[] responseTypeOid_ = null;
		if (responseTypeOidLength[0] > 0) {
			responseTypeOid_ = new byte[responseTypeOidLength[0]];
			System.arraycopy(responseTypeOid, 0, responseTypeOid_, 0, responseTypeOidLength[0]);
		}
		byte[] responseBytes_ = null;
		if (responseBytesLength[0] > 0) {
			responseBytes_ = new byte[responseBytesLength[0]];
			System.arraycopy(responseBytes, 0, responseBytes_, 0, responseBytesLength[0]);
		}
		return new OcspResponseInfo(responseTypeOid_, responseBytes_);
	}

	public static void setOcspResponseBytes(
			long ocspResponse,
			byte[] responseTypeOid,
			byte[] responseBytes) throws Asn1Exception {
		if (ocspResponse == 0L)
			throw new IllegalArgumentException("ocspResponse");
		if (responseTypeOid == null)
			throw new IllegalArgumentException("responseTypeOid");

		// responseBytes is optional: null is sent with length 0, while a null responseTypeOid is
		// rejected above.
		int	responseBytesLength = (responseBytes == null) ? 0 : responseBytes.length;

		int result = dll_SetOcspResponseBytes(ocspResponse,
											  responseTypeOid,
											  responseBytes, responseBytesLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}
	/**
	 * Unpacks the holder and applies the array form's checks to its values; a null holder throws
	 * NullPointerException.
	 */
	public static void setOcspResponseBytes(
			long ocspResponse,
			OcspResponseInfo ocspResponseInfo) throws Asn1Exception {
		setOcspResponseBytes(ocspResponse,
							 ocspResponseInfo.getResponseTypeOid(),
							 ocspResponseInfo.getResponseBytes());
	}
	//endregion

	//region OCSP BasicResponse

	public static long createOcspBasicResponse() throws Asn1Exception {
		// Same out-parameter pattern as createOcspResponse, returning a basic response handle.
		long[] ocspBasicResponse = {0};

		int result = dll_CreateOcspBasicResponse(ocspBasicResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspBasicResponse[0];
	}

	/**
	 * Like freeOcspResponse, it reports no failure because no result code is read.
	 */
	public static void freeOcspBasicResponse(long ocspBasicResponse) {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		dll_FreeOcspBasicResponse(ocspBasicResponse);
	}

	public static byte[] encodeOcspBasicResponse(
			long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// Same grow-once pattern as encodeOcspResponse, starting from a 1000-byte guess.
		int[] encodedOcspBasicResponseLength = {1000};
		byte[] encodedOcspBasicResponse = new byte[encodedOcspBasicResponseLength[0]];

		int result = dll_EncodeOcspBasicResponse(ocspBasicResponse,
												 encodedOcspBasicResponse,
												 encodedOcspBasicResponseLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedOcspBasicResponse = new byte[encodedOcspBasicResponseLength[0]];
			result = dll_EncodeOcspBasicResponse(ocspBasicResponse,
					 							 encodedOcspBasicResponse,
					 							 encodedOcspBasicResponseLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// Copies only the reported length out of the possibly larger buffer.
		byte[] retArray = new byte[encodedOcspBasicResponseLength[0]];
		System.arraycopy(encodedOcspBasicResponse, 0, retArray, 0, encodedOcspBasicResponseLength[0]);

		return retArray;
	}

	public static long decodeOcspBasicResponse(
			byte[] encodedOcspBasicResponse) throws Asn1Exception {
		if (encodedOcspBasicResponse == null)
			throw new IllegalArgumentException("encodedOcspBasicResponse");

		long[] ocspBasicResponse = {0};

		// The full array length is sent with the bytes, and the resulting handle comes back
		// through ocspBasicResponse.
		int result = dll_DecodeOcspBasicResponse(encodedOcspBasicResponse,
												 encodedOcspBasicResponse.length,
												 ocspBasicResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspBasicResponse[0];
	}

	public static OcspAlgorithmAndParameters getOcspBasicResponseSignatureAlgorithmAndParameters(
			long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// Starts with 20 bytes for the OID and 100 for the parameters; an ERR_MORE_DATA answer
		// reallocates both at the reported sizes.
		int[] signatureAlgorithmOidLength = {20};
		byte[] signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
		int[] rawParametersLength = {100};
		byte[] rawParameters = new byte[rawParametersLength[0]];

		int result = dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(ocspBasicResponse,
																		   	 signatureAlgorithmOid, signatureAlgorithmOidLength,
																			 rawParameters, rawParametersLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			signatureAlgorithmOid = new byte[signatureAlgorithmOidLength[0]];
			rawParameters = new byte[rawParametersLength[0]];

			result = dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(ocspBasicResponse,
																			 signatureAlgorithmOid, signatureAlgorithmOidLength,
																			 rawParameters, rawParametersLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// Unlike getOcspResponseBytes, a zero length here produces an empty array rather than
		// null, so both fields of the result are never null.
		byte[] signatureAlgorithmOid_ = new byte[signatureAlgorithmOidLength[0]];
		System.arraycopy(signatureAlgorithmOid, 0, signatureAlgorithmOid_, 0, signatureAlgorithmOidLength[0]);
		byte[] rawParameters_ = new byte[rawParametersLength[0]];
		System.arraycopy(rawParameters, 0, rawParameters_, 0, rawParametersLength[0]);

		return new OcspAlgorithmAndParameters(signatureAlgorithmOid_, rawParameters_);
	}

	public static void setOcspBasicResponseSignatureAlgorithmOidAndParameters(
			long ocspBasicResponse,
			byte[] signatureAlgorithmOid,
			byte[] encodedParameters) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		if (signatureAlgorithmOid == null)
			throw new IllegalArgumentException("signatureAlgorithmOid");

		// encodedParameters is optional and is sent as null with length 0 when absent.
		int encodedParametersLength = (encodedParameters == null) ? 0 : encodedParameters.length;
		int result = dll_SetOcspBasicResponseSignatureAlgorithmOidAndParameters(ocspBasicResponse,
																				signatureAlgorithmOid,
																				encodedParameters, encodedParametersLength);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}
	/**
	 * Unpacks getAlgorithm and getParameters into the array form; a null holder throws
	 * NullPointerException.
	 */
	public static void setOcspBasicResponseSignatureAlgorithmOidAndParameters(
			long ocspBasicResponse,
			OcspAlgorithmAndParameters ocspAlgorithmAndParameters) throws Asn1Exception {
		setOcspBasicResponseSignatureAlgorithmOidAndParameters(ocspBasicResponse,
															   ocspAlgorithmAndParameters.getAlgorithm(),
															   ocspAlgorithmAndParameters.getParameters());
	}

	public static byte[] getOcspBasicResponseSignature(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// Starts with a 100-byte guess; for a 256-byte signature the first call answers
		// ERR_MORE_DATA with 256 in the length, the buffer is reallocated to 256 and the second
		// call fills it.
		int[] signatureLength = {100};
		byte[] signature = new byte[signatureLength[0]];

		int result = dll_GetOcspBasicResponseSignature(ocspBasicResponse,
													   signature, signatureLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			signature = new byte[signatureLength[0]];
			result = dll_GetOcspBasicResponseSignature(ocspBasicResponse,
													   signature, signatureLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[signatureLength[0]];
		System.arraycopy(signature, 0, retArray, 0, signatureLength[0]);

		return retArray;
	}

	public static void setOcspBasicResponseSignature(
			long ocspBasicResponse,
			byte[] signature) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		// Unlike the optional parameter arrays elsewhere, the signature is required, and its full
		// length is sent.
		if (signature == null)
			throw new IllegalArgumentException("signature");

		int result = dll_SetOcspBasicResponseSignature(ocspBasicResponse,
													   signature,
													   signature.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static int getOcspBasicResponseCertificatesCount(
			long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// The count comes back through the one-element array and is returned only after ERR_OK.
		int[] certificatesCount = {0};

		int result = dll_GetOcspBasicResponseCertificatesCount(ocspBasicResponse, certificatesCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return certificatesCount[0];
	}

	/**
	 * The index is sent unchecked; any rejection of it comes back as a result code and is raised
	 * as an Asn1Exception. The returned value is a handle written by the call.
	 */
	public static long getOcspBasicResponseCertificate(
			long ocspBasicResponse,
			int certificateIndex) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		long[] certificate = {0};

		int result = dll_GetOcspBasicResponseCertificate(ocspBasicResponse, certificateIndex, certificate);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return certificate[0];
	}

	public static void addOcspBasicResponseCertificate(
			long ocspBasicResponse,
			long certificate) throws Asn1Exception {
		// Both the basic response and the certificate must be nonzero handles before the call is
		// made.
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		if (certificate == 0L)
			throw new IllegalArgumentException("certificate");

		int result = dll_AddOcspBasicResponseCertificate(ocspBasicResponse, certificate);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	/**
	 * Removes all certificates in one call, with the usual zero check and result-code handling.
	 */
	public static void removeOcspBasicResponseCertificates(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int result = dll_RemoveOcspBasicResponseCertificates(ocspBasicResponse);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static byte[] getOcspBasicResponseToBeSignedPart(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocsBasicResponse");

		// Same grow-once pattern with a 1000-byte first guess; the result is trimmed to the
		// reported length.
		int[] toBeSignedPartLength = {1000};
		byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];

		int result = dll_GetOcspBasicResponseToBeSignedPart(ocspBasicResponse,
															toBeSignedPart, toBeSignedPartLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			toBeSignedPart = new byte[toBeSignedPartLength[0]];

			result = dll_GetOcspBasicResponseToBeSignedPart(ocspBasicResponse,
															toBeSignedPart, toBeSignedPartLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[toBeSignedPartLength[0]];
		System.arraycopy(toBeSignedPart, 0, retArray, 0, toBeSignedPartLength[0]);
		return retArray;
	}

	/**
	 * Reads the version as a raw int through the one-element out-parameter.
	 */
	public static int getOcspBasicResponseVersion_(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int[] version = {0};

		int result = dll_GetOcspBasicResponseVersion(ocspBasicResponse, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return version[0];
	}

	/**
	 * Sends the given int unchanged; no range is checked here, so only the result code can reject
	 * a value.
	 */
	public static void SetOcspBasicResponseVersion(long ocspBasicResponse, int version) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		int result = dll_SetOcspBasicResponseVersion(ocspBasicResponse, version);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static OcspResponseResponderID getOcspBasicResponseResponderID(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// The type and the content come back together; on ERR_MORE_DATA only the content buffer is
		// reallocated, and the type is read again by the second call.
		int[] type = {0};
		int[] contentLength = {1000};
		byte[] content = new byte[contentLength[0]];

		int result = dll_GetOcspBasicResponseResponderID(ocspBasicResponse,
														 type, content, contentLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			content = new byte[contentLength[0]];

			result =  dll_GetOcspBasicResponseResponderID(ocspBasicResponse,
														  type, content, contentLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = new byte[contentLength[0]];
		System.arraycopy(content, 0, retArray, 0, contentLength[0]);

		// The raw type code is mapped with OcspResponderIdType.lookup and paired with the trimmed
		// content copy.
		return new OcspResponseResponderID(OcspResponderIdType.lookup(type[0]), retArray);
	}

	public static void setOcspBasicResponseResponderID(
			long ocspBasicResponse,
			OcspResponderIdType type,
			byte[] content) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");
		if (content == null)
			throw new IllegalArgumentException("content");

		// type.value() is what is sent, so a null type throws NullPointerException, and a null
		// content is rejected above.
		int result = dll_SetOcspBasicResponseResponderID(ocspBasicResponse,
														 type.value(),
														 content, content.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static Calendar getOcspBasicResponseProducedAt(long ocspBasicResponse) throws Asn1Exception {
		// Kept outside the try so the finally block can see it; the time object made by
		// createLibraryTime is filled by the dll_ call and converted to a Calendar by
		// getLibraryTime.
		long producedAt = 0;
		try {
			producedAt = createLibraryTime();

			int result = dll_GetOcspBasicResponseProducedAt(ocspBasicResponse, producedAt);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);

			return getLibraryTime(producedAt);
		}
		finally {
			// Runs on success and when the result check throws, so the time object is released on
			// both paths.
			freeLibraryTime(producedAt);
		}
	}

	public static void setOcspBasicResponseProducedAt(
			long ocspBasicResponse,
			Calendar producedAt) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// The Calendar is turned into a library time value before the try, so the finally block
		// releases exactly the value that was passed to the dll_ call.
		long lProducedAt = setLibraryTime(producedAt);

		try {
			int result = dll_SetOcspBasicResponseProducedAt(ocspBasicResponse, lProducedAt);
			if (result != Asn1ParserError.ERR_OK.value())
				throw new Asn1Exception(result);
		}
		finally {
			// Releases the converted time whether the call succeeded or threw an Asn1Exception.
			freeLibraryTime(lProducedAt);
		}
	}

	public static int getOcspBasicResponseSingleResponsesCount(long ocspBasicResponse) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		// Returns the number of single responses; together with the next method it lets a caller
		// fetch them one index at a time.
		int[] responsesCount = {0};
		int result = dll_GetOcspBasicResponseSingleResponsesCount(ocspBasicResponse, responsesCount);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return responsesCount[0];
	}

	/**
	 * Like getOcspBasicResponseCertificate, it sends the index unchecked and returns the handle
	 * written by the call after ERR_OK.
	 */
	public static long getOcspBasicResponseSingleResponse(long ocspBasicResponse, int responseIndex) throws Asn1Exception {
		if (ocspBasicResponse == 0L)
			throw new IllegalArgumentException("ocspBasicResponse");

		long[] response = {0};
		int result = dll_GetOcspBasicResponseSingleResponse(ocspBasicResponse, responseIndex,	response);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return response[0];
	}
	//endregion
}
