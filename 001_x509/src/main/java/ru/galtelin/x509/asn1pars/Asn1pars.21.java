package ru.galtelin.x509.asn1pars;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Static wrappers over the dll_ functions. Every status other than ERR_OK becomes an
 * Asn1Exception. Outputs come back through one-element arrays, and buffer sizes go in and out
 * through an int[] length that the call overwrites.
 */
public class Asn1pars {

	/**
	 * The call writes the decoded number into requestPrivateKeyContexts[0]. Java has no
	 * pass-by-reference, so a one-element array carries it.
	 */
	public static int decodeExtensionOcspRequestPrivateKeyContexts(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		int[] requestPrivateKeyContexts = { 0 };
		int result = dll_DecodeExtensionOcspRequestPrivateKeyContexts(
				encodedExtension, encodedExtension.length, 
				requestPrivateKeyContexts);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return requestPrivateKeyContexts[0];
	}

	public static byte[] encodeExtensionOcspRequestPrivateKeyContexts(
			int requestPrivateKeyContexts) throws Asn1Exception {
		// The 10-byte start size only avoids the retry for short encodings; correctness does not
		// depend on it.
		int[] encodedExtensionLength = { 10 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		int result = dll_EncodeExtensionOcspRequestPrivateKeyContexts(
				requestPrivateKeyContexts, 
				encodedExtension, 
				encodedExtensionLength);
		// On ERR_MORE_DATA the call has stored the required size in encodedExtensionLength[0]. The
		// buffer is reallocated to that size and the call is made once more. A second failure of
		// any kind, including ERR_MORE_DATA, is thrown.
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionOcspRequestPrivateKeyContexts(
					requestPrivateKeyContexts, 
					encodedExtension, 
					encodedExtensionLength);
		}

		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
		// The buffer can be larger than what was written, so only the reported length is copied
		// out.
		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, encodedExtensionLength[0]);
		
		return retArray;
	}

	/**
	 * Returns a store handle built from the encoded bytes, not a plain value; 0 is never a valid
	 * handle for the other store methods.
	 */
	public static long decodeExtensionStorePrivateKeyContexts(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		long[] storePrivateKeyContexts = { 0 };
		int result = dll_DecodeExtensionStorePrivateKeyContexts(
				encodedExtension, 
				encodedExtension.length,
				storePrivateKeyContexts);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return storePrivateKeyContexts[0];
	}

	/**
	 * A handle of 0 is rejected before any native call is made.
	 */
	public static byte[] encodeExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int[] encodedExtensionLength = { 10000 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		int result = dll_EncodeExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				encodedExtension, 
				encodedExtensionLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionStorePrivateKeyContexts(
					storePrivateKeyContexts, 
					encodedExtension, 
					encodedExtensionLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, 
				encodedExtensionLength[0]);
		
		return retArray;
	}

	/**
	 * The handle created here is filled through addExtensionStorePrivateKeyContexts, encoded with
	 * encodeExtensionStorePrivateKeyContexts and given back through
	 * freeExtensionStorePrivateKeyContexts.
	 */
	public static long createExtensionStorePrivateKeyContexts() 
			throws Asn1Exception {
		long[] storePrivateKeyContexts = { 0 };
		int result = dll_CreateExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts);		
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		return storePrivateKeyContexts[0];
	}

	public static void freeExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int result = dll_FreeExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	public static int getExtensionStorePrivateKeyContextsCount(
			long storePrivateKeyContexts) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int[] privateKeyContextCount = { 0 };
		int result = dll_GetExtensionStorePrivateKeyContextsCount(
				storePrivateKeyContexts, 
				privateKeyContextCount);		
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		return privateKeyContextCount[0];
	}

	/**
	 * privateKeyContextIndex is passed through without a range check here;
	 * getExtensionStorePrivateKeyContextsCount gives the number of entries.
	 */
	public static PrivateKeyContextInfo getExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, int privateKeyContextIndex) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int[] privateKeyContextType = { 0 };
		int[] privateKeyContextValueLength = { 5000 };
		byte[] privateKeyContextValue = 
				new byte[privateKeyContextValueLength[0]];
		int result = dll_GetExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextIndex,
				privateKeyContextType, 
				privateKeyContextValue,
				privateKeyContextValueLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			privateKeyContextValue = 
					new byte[privateKeyContextValueLength[0]];
			result = dll_GetExtensionStorePrivateKeyContexts(
					storePrivateKeyContexts, 
					privateKeyContextIndex,
					privateKeyContextType, 
					privateKeyContextValue,
					privateKeyContextValueLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		// The result holds a copy of exactly the reported length, not the 5000-byte work buffer.
		byte[] _privateKeyContextValue = 
				new byte[privateKeyContextValueLength[0]];
		System.arraycopy(privateKeyContextValue, 0, 
				_privateKeyContextValue, 0, 
				privateKeyContextValueLength[0]);

		return new PrivateKeyContextInfo(
				privateKeyContextType[0],
				_privateKeyContextValue);
	}

	public static void addExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, 
			int privateKeyContextType, 
			byte[] privateKeyContextValue) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");
		if (privateKeyContextValue == null)
			throw new IllegalArgumentException("privateKeyContextValue");

		int result = dll_AddExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextType, 
				privateKeyContextValue,
				privateKeyContextValue.length);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	/**
	 * A null privateKeyContextInfo fails with NullPointerException, not IllegalArgumentException.
	 */
	public static void addExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, 
			PrivateKeyContextInfo privateKeyContextInfo) 
			throws Asn1Exception {
		addExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextInfo.getPrivateKeyContextType(), 
				privateKeyContextInfo.getPrivateKeyContextValue());
	}

	/**
	 * Removing an entry may shift the positions of later entries. Indexes read earlier should not
	 * be reused without checking the count again.
	 */
	public static void removeExtensionStorePrivateKeyContexts(
			long storePrivateKeyContexts, 
			int privateKeyContextIndex) throws Asn1Exception {
		if (storePrivateKeyContexts == 0)
			throw new IllegalArgumentException("storePrivateKeyContexts");

		int result = dll_RemoveExtensionStorePrivateKeyContexts(
				storePrivateKeyContexts, 
				privateKeyContextIndex);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	public static long createExtensionOcspCheckFile(
			byte[] signature, 
			byte[] content, 
			byte[] hash, 
			CheckFileResult checkResult, 
			byte[] fileName,
			byte[] signFileName, 
			CheckFileParameters parameters) throws Asn1Exception {
		if (signature == null)
			throw new IllegalArgumentException("signature");

		// Optional byte arrays may be null; they are sent as null with length 0. Only signature is
		// required.
		int contentLength = content != null ? content.length : 0;
		int hashLength = hash != null ? hash.length : 0;
		// Absent values go out as flag 0 with value 0. Presence is carried by the flag, not by the
		// value.
		int isCheckResultPresent = 0;
		int _checkResult = 0;
		if (checkResult != null) {
			isCheckResultPresent = 1;
			_checkResult = checkResult.value();
		}
		int fileNameLength = fileName != null ? fileName.length : 0;
		int signNameLength = signFileName != null ? signFileName.length : 0;
		int isParametersPresent = 0;
		int _parameters = 0;
		if (parameters != null) {
			isParametersPresent = 1;
			_parameters = parameters.value();
		}
		long[] ocspCheckFile = { 0 };
		int result = dll_CreateExtensionOcspCheckFile(
				signature, signature.length,
				content, contentLength,
				hash, hashLength,
				isCheckResultPresent, _checkResult,
				fileName, fileNameLength,
				signFileName, signNameLength,
				isParametersPresent, _parameters,
				ocspCheckFile);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		return ocspCheckFile[0];
	}

	/**
	 * A handle of 0 is a no-op here. freeExtensionStorePrivateKeyContexts throws on 0 instead.
	 */
	public static void freeExtensionOcspCheckFile(long ocspCheckFile) 
			throws Asn1Exception {
		if (ocspCheckFile == 0)
			return;
		int result = dll_FreeExtensionOcspCheckFile(ocspCheckFile);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);
	}

	/**
	 * The returned handle is read with getExtensionOcspCheckFile and given back through
	 * freeExtensionOcspCheckFile.
	 */
	public static long decodeExtensionOcspCheckFile(byte[] encodedExtension) 
			throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		long[] ocspCheckFile = { 0 };
		int result = dll_DecodeExtensionOcspCheckFile(encodedExtension, 
				encodedExtension.length, ocspCheckFile);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		return ocspCheckFile[0];
	}

	public static OcspCheckFileInfo getExtensionOcspCheckFile(long ocspCheckFile) 
			throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");

		int[] signatureLength = { 10000 };
		byte[] signature = new byte[signatureLength[0]];
		int[] contentLength = new int[10000];
		byte[] content = new byte[contentLength[0]];
		int[] hashLength = { 64 };
		byte[] hash = new byte[hashLength[0]];
		int[] isCheckResultPresent = { 0 };
		int[] checkResult = { 0 };
		int[] fileNameLength = { 1000 };
		byte[] fileName = new byte[fileNameLength[0]];
		int[] signNameLength = { 1000 };
		byte[] signName = new byte[signNameLength[0]];
		int[] isParametersPresent = { 0 };
		int[] parameters = { 0 };
		int[] dataDigestsCount = { 0 };
		int result = dll_GetExtensionOcspCheckFile(ocspCheckFile, 
				signature, signatureLength, 
				content, contentLength, 
				hash, hashLength, 
				isCheckResultPresent, checkResult, 
				fileName, fileNameLength, 
				signName, signNameLength, 
				isParametersPresent, parameters,
				dataDigestsCount);
		// Every variable-length buffer is reallocated to its reported size before the single
		// retry, because any one of them may have been too small.
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			signature = new byte[signatureLength[0]];
			content = new byte[contentLength[0]];
			hash = new byte[hashLength[0]];
			fileName = new byte[fileNameLength[0]];
			signName = new byte[signNameLength[0]];
			result = dll_GetExtensionOcspCheckFile(ocspCheckFile, 
					signature, signatureLength, 
					content, contentLength,
					hash, hashLength, 
					isCheckResultPresent, checkResult, 
					fileName, fileNameLength, 
					signName, signNameLength, 
					isParametersPresent, parameters,
					dataDigestsCount);
		}
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		byte[] _signature = new byte[signatureLength[0]];
		System.arraycopy(
				signature, 0, 
				_signature, 0, signatureLength[0]);
		// Optional fields with a reported length of 0 come back as null, not as empty arrays.
		// Signature is always copied, even when its length is 0.
		byte[] _content = null;
		if (contentLength[0] > 0) {
			_content = new byte[contentLength[0]];
			System.arraycopy(
					content, 0, 
					_content, 0, contentLength[0]);
		}
		byte[] _hash = null;
		if (hashLength[0] > 0) {
			_hash = new byte[hashLength[0]];
			System.arraycopy(
					hash, 0, 
					_hash, 0, hashLength[0]);
		}
		byte[] _fileName = null;
		if (fileNameLength[0] > 0) {
			_fileName = new byte[fileNameLength[0]];
			System.arraycopy(
					fileName, 0, 
					_fileName, 0, fileNameLength[0]);
		}
		byte[] _signName = null;
		if (signNameLength[0] > 0) {
			_signName = new byte[signNameLength[0]];
			System.arraycopy(
					signName, 0, 
					_signName, 0, signNameLength[0]);
		}
		// Without a check result the caller sees CheckFileResult.Unknown. Without parameters the
		// value is 0, which cannot be told apart from parameters that are present and equal 0.
		CheckFileResult _checkResult = CheckFileResult.Unknown;
		if (isCheckResultPresent[0] != 0)
			_checkResult = CheckFileResult.lookup(checkResult[0]);
		int _parameters = 0;
		if (isParametersPresent[0] != 0)
			_parameters = parameters[0];
		// dataDigestsCount bounds the index accepted by getExtensionOcspCheckFileDataDigest.
		int _dataDigestsCount = dataDigestsCount[0];

		return new OcspCheckFileInfo(
				_content, _signature, _hash, _checkResult,
				_fileName, _signName, _parameters, _dataDigestsCount);
	}

	public static OcspCheckFileDigestInfo getExtensionOcspCheckFileDataDigest(
			long ocspCheckFile, int dataDigestIndex) throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");

		int[] algorithmOidLength = { 30 };
		byte[] algorithmOid = new byte[algorithmOidLength[0]];
		int[] encodedParametersLength = { 100 };
		byte[] encodedParameters = new byte[encodedParametersLength[0]];
		int[] digestLength = { 128 };
		byte[] digest = new byte[digestLength[0]];
		int result = dll_GetExtensionOcspCheckFileDataDigest(ocspCheckFile, 
				dataDigestIndex, 
				algorithmOid, algorithmOidLength, 
				encodedParameters, encodedParametersLength, 
				digest, digestLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			algorithmOid = new byte[algorithmOidLength[0]];
			encodedParameters = new byte[encodedParametersLength[0]];
			digest = new byte[digestLength[0]];
			result = dll_GetExtensionOcspCheckFileDataDigest(ocspCheckFile, 
					dataDigestIndex, 
					algorithmOid, algorithmOidLength, 
					encodedParameters, encodedParametersLength, 
					digest, digestLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		byte[] _algorithmOid = new byte[algorithmOidLength[0]];
		System.arraycopy(
				algorithmOid, 0, 
				_algorithmOid, 0, algorithmOidLength[0]);
		// encodedParameters is optional and comes back as null when its length is 0. The OID and
		// digest are always copied.
		byte[] _encodedParameters = null;
		if (encodedParametersLength[0] > 0) {
			_encodedParameters = new byte[encodedParametersLength[0]];
			System.arraycopy(
					encodedParameters, 0, 
					_encodedParameters, 0, encodedParametersLength[0]);
		}
		byte[] _digest = new byte[digestLength[0]];
		System.arraycopy(
				digest, 0, 
				_digest, 0, digestLength[0]);
		
		return new OcspCheckFileDigestInfo(
				_algorithmOid, _encodedParameters, _digest);
	}

	public static void addExtensionOcspCheckFileDataDigest(
			long ocspCheckFile, 
			byte[] algorithmOid, 
			byte[] encodedParameters, 
			byte[] digest) throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");
		if (algorithmOid == null)
			throw new IllegalArgumentException("algorithmOid");
		if (digest == null)
			throw new IllegalArgumentException("digest");

		// A null encodedParameters is sent as length 0. algorithmOid and digest are required and
		// are checked above.
		int encodedParametersLength =
				encodedParameters == null ? 0 : encodedParameters.length;
		int result = dll_AddExtensionOcspCheckFileDataDigest(
				ocspCheckFile, 
				algorithmOid, 
				encodedParameters, encodedParametersLength, 
				digest, digest.length);
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
	}

	public static byte[] encodeExtensionOcspCheckFile(long ocspCheckFile) 
			throws Asn1Exception {
		if (ocspCheckFile == 0)
			throw new IllegalArgumentException("ocspCheckFile");

		// This call passes a null buffer and must return ERR_OK with only the required length
		// filled in; any other status throws before the buffer is allocated. Unlike the other
		// encoders, there is no ERR_MORE_DATA step here.
		int[] encodedExtensionLength = { 0 };
		byte[] encodedExtension = null;
		int result = dll_EncodeExtensionOcspCheckFile(
				ocspCheckFile, 
				encodedExtension, 
				encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_EncodeExtensionOcspCheckFile(
				ocspCheckFile, 
				encodedExtension, 
				encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) 
			throw new Asn1Exception(result);

		// The array is returned whole, not trimmed, so this relies on the second call writing
		// exactly the length the first one reported.
		return encodedExtension;
	}

	public static String decodeExtensionOcspRequestGuid(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		int[] ocspRequestGuidLength = { 100 };
		byte[] ocspRequestGuid = new byte[ocspRequestGuidLength[0]];
		int result = dll_DecodeExtensionOcspRequestGuid(
				encodedExtension, 
				encodedExtension.length, 
				ocspRequestGuid, 
				ocspRequestGuidLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			ocspRequestGuid = new byte[ocspRequestGuidLength[0]];
			result = dll_DecodeExtensionOcspRequestGuid(
					encodedExtension, 
					encodedExtension.length, 
					ocspRequestGuid, 
					ocspRequestGuidLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);
		
		// The call reports a byte count, not a character count. Only that many bytes are decoded
		// as UTF-8.
		return new String(
				ocspRequestGuid, 0, 
				ocspRequestGuidLength[0],
				Charset.forName("UTF-8"));
	}

	public static byte[] encodeExtensionOcspRequestGuid(
			String ocspRequestGuid) throws Asn1Exception {
		if (ocspRequestGuid == null)
			throw new IllegalArgumentException("ocspRequestGuid");

		// This is only a first guess at the output size; ERR_MORE_DATA covers anything larger. For
		// example, a 36-character string starts with 36 * 2 + 4 = 76 bytes. Text whose UTF-8 form
		// runs longer than that goes through the retry.
		int[] encodedExtensionLength = { ocspRequestGuid.length() * 2 + 4 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		byte[] ocspRequestGuidBytes = null;
		try {
			// UTF-8 is a charset every JVM must support, so this catch only maps a checked
			// exception onto ERR_BAD_PARAM.
			ocspRequestGuidBytes = ocspRequestGuid.getBytes("UTF-8");
		} catch (UnsupportedEncodingException unEx) {
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
		}

		int result = dll_EncodeExtensionOcspRequestGuid(
				ocspRequestGuidBytes, ocspRequestGuidBytes.length,
				encodedExtension, 
				encodedExtensionLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionOcspRequestGuid(
					ocspRequestGuidBytes, ocspRequestGuidBytes.length,
					encodedExtension, 
					encodedExtensionLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, encodedExtensionLength[0]);
		
		return retArray;
	}

	public static String decodeExtensionOcspRequestPerson(
			byte[] encodedExtension) throws Asn1Exception {
		if (encodedExtension == null)
			throw new IllegalArgumentException("encodedExtension");

		int[] ocspRequestPersonLength = { 100 };
		byte[] ocspRequestPerson = new byte[ocspRequestPersonLength[0]];
		int result = dll_DecodeExtensionOcspRequestPerson(
				encodedExtension, 
				encodedExtension.length, 
				ocspRequestPerson, 
				ocspRequestPersonLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			ocspRequestPerson = new byte[ocspRequestPersonLength[0]];
			result = dll_DecodeExtensionOcspRequestPerson(
					encodedExtension, 
					encodedExtension.length, 
					ocspRequestPerson, 
					ocspRequestPersonLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		// Decoded with the same UTF-8 rule as the GUID. A string of zero bytes yields an empty
		// string, not null.
		return new String(
				ocspRequestPerson, 0, 
				ocspRequestPersonLength[0],
				Charset.forName("UTF-8"));
	}

	public static byte[] encodeExtensionOcspRequestPerson(
			String ocspRequestPerson) throws Asn1Exception {
		if (ocspRequestPerson == null)
			throw new IllegalArgumentException("ocspRequestPerson");

		int[] encodedExtensionLength = { ocspRequestPerson.length() * 2 + 4 };
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		byte[] ocspRequestPersonBytes = null;
		try {
			ocspRequestPersonBytes = ocspRequestPerson.getBytes("UTF-8");
		} catch (UnsupportedEncodingException unEx) {
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM);
		}

		int result = dll_EncodeExtensionOcspRequestPerson(
				ocspRequestPersonBytes, ocspRequestPersonBytes.length,
				encodedExtension, 
				encodedExtensionLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value()) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeExtensionOcspRequestPerson(
					ocspRequestPersonBytes, ocspRequestPersonBytes.length,
					encodedExtension, 
					encodedExtensionLength);
		}
		if (result != Asn1ParserError.ERR_OK.value())
			throw new Asn1Exception(result);

		byte[] retArray = 
				new byte[encodedExtensionLength[0]];
		System.arraycopy(
				encodedExtension, 0, 
				retArray, 0, 
				encodedExtensionLength[0]);
		
		return retArray;
	}
}
