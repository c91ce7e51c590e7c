/*
 * Static wrappers expose OCSP single responses, X.509 extensions and attributes through long
 * handles, each method checking its arguments before making one matching dll_ call. Handles come
 * from the decode and create methods, go to the getters, setters and encoders, and are finally
 * passed to the free methods. Output values come back through one-element arrays, and buffers are
 * sized through in/out length arrays. On result 49 the buffers are reallocated to the written-back
 * lengths and the call is repeated once. Any other nonzero result becomes an Asn1Exception
 * carrying that code, and byte results are trimmed to their reported length.
 */
package ru.galtelin.x509.asn1pars;

import java.util.Calendar;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.extensions.ReasonCode;

public class Asn1pars {

	/**
	 * Encodes the response behind the handle into a fresh byte array; a zero handle is rejected
	 * before any call is made.
	 */
	public static byte[] encodeOcspSingleResponse ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		// The one-element array is both the capacity passed in and the length written back; 2000
		// is only a first guess.
		int[] encodedOcspSingleResponseLength = {2000};
		byte[] encodedOcspSingleResponse = new byte[encodedOcspSingleResponseLength[0]];
        int result = dll_EncodeOcspSingleResponse(ocspSingleResponse,
        	encodedOcspSingleResponse,
            encodedOcspSingleResponseLength);
        // 49: buffer too small, the required length has been written back
        if (result == 49) {
        	// Example: if the encoding needs 2500 bytes, the first call stores 2500 and returns
        	// 49, and this call gets a 2500-byte buffer. Only one retry is made, so a second
        	// nonzero result, 49 included, is thrown below.
        	encodedOcspSingleResponse = new byte[encodedOcspSingleResponseLength[0]];
        	result = dll_EncodeOcspSingleResponse(ocspSingleResponse,
            	encodedOcspSingleResponse,
                encodedOcspSingleResponseLength);
        }
        if ( result != 0 )
        	throw new Asn1Exception(result);
        // The buffer is usually longer than the data, so only the reported length is copied out;
        // 300 bytes written into the 2000-byte buffer yield a 300-byte array.
        byte[] retArray = new byte[encodedOcspSingleResponseLength[0]];
		System.arraycopy(encodedOcspSingleResponse, 0, retArray, 0, encodedOcspSingleResponseLength[0]);
		return retArray;
	}

	/**
	 * Turns encoded bytes into a handle written back through the one-element array; the whole
	 * array length is passed as the input size.
	 */
	public static long decodeOcspSingleResponse ( byte[] encodedOcspSingleResponse ) throws Asn1Exception
	{
		if ( encodedOcspSingleResponse == null )
			throw new IllegalArgumentException("encodedOcspSingleResponse");
		long[] ocspSingleResponse = {0};
        int result = dll_DecodeOcspSingleResponse(encodedOcspSingleResponse,
                encodedOcspSingleResponse.length,
                ocspSingleResponse);
        if ( result != 0 )
        	throw new Asn1Exception(result);
		return ocspSingleResponse[0];
	}

	/**
	 * Reads the five CertID parts in one call, each with its own buffer and length slot, and packs
	 * them into an OcspRequestCertRequest.
	 */
	public static OcspRequestCertRequest getOcspSingleResponseCertID ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspRequest");
		// Starting capacities differ per part, 20 for the OID and 40 for each hash and the serial,
		// and any of them may be too small.
		int[] hashAlgorithmOidLength = {20};
		byte[] hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
		int[] encodedHashParametersLength = {100};
		byte[] encodedHashParameters = new byte[encodedHashParametersLength[0]];
		int[] issuerNameHashLength = {40};
		byte[] issuerNameHash = new byte[issuerNameHashLength[0]];
		int[] issuerKeyHashLength = {40};
		byte[] issuerKeyHash = new byte[issuerKeyHashLength[0]];
		int[] certificateSerialNumberLength = {40};
		byte[] certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
		int result = dll_GetOcspSingleResponseCertID(ocspSingleResponse,
			hashAlgorithmOid, hashAlgorithmOidLength,
            encodedHashParameters, encodedHashParametersLength,
            issuerNameHash, issuerNameHashLength,
            issuerKeyHash, issuerKeyHashLength,
            certificateSerialNumber, certificateSerialNumberLength);
		// On 49 all five buffers are rebuilt from their written-back lengths, including ones that
		// already fitted, so every slot matches what the second call expects.
		if (result == 49) {
			hashAlgorithmOid = new byte[hashAlgorithmOidLength[0]];
			encodedHashParameters = new byte[encodedHashParametersLength[0]];
			issuerNameHash = new byte[issuerNameHashLength[0]];
			issuerKeyHash = new byte[issuerKeyHashLength[0]];
			certificateSerialNumber = new byte[certificateSerialNumberLength[0]];
			result = dll_GetOcspSingleResponseCertID(ocspSingleResponse,
				hashAlgorithmOid, hashAlgorithmOidLength,
	            encodedHashParameters, encodedHashParametersLength,
	            issuerNameHash, issuerNameHashLength,
	            issuerKeyHash, issuerKeyHashLength,
	            certificateSerialNumber, certificateSerialNumberLength);
		}
        if ( result != 0 )
        	throw new Asn1Exception(result);
        // Each part is trimmed separately to its own reported length, so a 20-byte hash in a
        // 40-byte buffer comes out as exactly 20 bytes.
        byte[] hashAlgorithmOid_ = new byte[hashAlgorithmOidLength[0]];
        System.arraycopy(hashAlgorithmOid, 0, hashAlgorithmOid_, 0, hashAlgorithmOidLength[0]);
        byte[] encodedHashParameters_ = new byte[encodedHashParametersLength[0]];
        System.arraycopy(encodedHashParameters, 0, encodedHashParameters_, 0, encodedHashParametersLength[0]);
        byte[] issuerNameHash_ = new byte[issuerNameHashLength[0]];
        System.arraycopy(issuerNameHash, 0, issuerNameHash_, 0, issuerNameHashLength[0]);
        byte[] issuerKeyHash_ = new byte[issuerKeyHashLength[0]];
        System.arraycopy(issuerKeyHash, 0, issuerKeyHash_, 0, issuerKeyHashLength[0]);
        byte[] certificateSerialNumber_ = new byte[certificateSerialNumberLength[0]];
        System.arraycopy(certificateSerialNumber, 0, certificateSerialNumber_, 0, certificateSerialNumberLength[0]);
		return new OcspRequestCertRequest(hashAlgorithmOid_,
			encodedHashParameters_,
			issuerNameHash_,
			issuerKeyHash_,
			certificateSerialNumber_,
			0);
	}

	/**
	 * Only encodedHashParameters may be null; the other byte arrays are required, and each is sent
	 * with its length.
	 */
	public static void setOcspSingleResponseCertID ( long ocspSingleResponse,
			byte[] hashAlgorithmOid,
			byte[] encodedHashParameters,
			byte[] issuerNameHash,
			byte[] issuerKeyHash,
			byte[] certificateSerialNumber ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		if ( hashAlgorithmOid == null )
			throw new IllegalArgumentException("hashAlgorithmOid");
		if ( issuerNameHash == null )
			throw new IllegalArgumentException("issuerNameHash");
		if ( issuerKeyHash == null )
			throw new IllegalArgumentException("issuerKeyHash");
		if ( certificateSerialNumber == null )
			throw new IllegalArgumentException("certificateSerialNumber");
		// A null parameter array is sent with length 0, so absent and empty parameters reach the
		// call the same way.
		int encodedHashParametersLength = encodedHashParameters == null ? 0 : encodedHashParameters.length;
		int result = dll_SetOcspSingleResponseCertID(ocspSingleResponse,
			hashAlgorithmOid,
			encodedHashParameters,
			encodedHashParametersLength,
			issuerNameHash,
			issuerNameHash.length,
			issuerKeyHash,
			issuerKeyHash.length,
			certificateSerialNumber,
			certificateSerialNumber.length);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Unpacks the request object into the byte-array overload, which repeats the handle check and
	 * rejects null parts apart from the hash parameters.
	 */
	public static void setOcspSingleResponseCertID ( long ocspSingleResponse,
			OcspRequestCertRequest ocspRequestCertRequest ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		if ( ocspRequestCertRequest == null )
			throw new IllegalArgumentException("ocspRequestCertRequest");
		setOcspSingleResponseCertID(ocspSingleResponse,
			ocspRequestCertRequest.getHashAlgorithmOid(),
			ocspRequestCertRequest.getEncodedHashParameters(),
			ocspRequestCertRequest.getIssuerNameHash(),
			ocspRequestCertRequest.getIssuerKeyHash(),
			ocspRequestCertRequest.getCertificateSerialNumber());
	}

	/**
	 * Reads the status as an int and maps it back through OcspCertStatus.lookup.
	 */
	public static OcspCertStatus getOcspSingleResponseCertStatus ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		// Prefilled with the Unknown code; the value is used only when the call returns 0, since
		// any other result throws.
		int[] certStatus = {OcspCertStatus.Unknown.value()};
		int result = dll_GetOcspSingleResponseCertStatus(ocspSingleResponse, certStatus);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return OcspCertStatus.lookup(certStatus[0]);
	}

	/**
	 * Returns the revocation time together with an optional reason; the reason is null when none
	 * was reported.
	 */
	public static OcspSingleResponseCertStatusRevokedInfo getOcspSingleResponseCertStatusRevokedInfo ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		// -1 marks "no reason": only values above -1 are looked up, so a response without a reason
		// yields a null ReasonCode instead of a lookup of -1.
		int[] iRevocationReason = {-1};
		// A library time value is created here, filled by the call, and converted to a Calendar
		// once the call succeeds.
		long revocationTime = createLibraryTime();
		int result = dll_GetOcspSingleResponseCertStatusRevokedInfo(ocspSingleResponse, revocationTime, iRevocationReason);
		if ( result != 0 )
			throw new Asn1Exception(result);
		Calendar revocationTime_ = getLibraryTime(revocationTime);
		ReasonCode revocationReason = null;
		if ( iRevocationReason[0] > -1 )
			revocationReason = ReasonCode.lookup(iRevocationReason[0]);
		return new OcspSingleResponseCertStatusRevokedInfo(revocationTime_, revocationReason);
	}

	/**
	 * Marks the status as revoked with the given time; the reason is optional and uses the same -1
	 * convention as the getter.
	 */
	public static void setOcspSingleResponseCertStatusRevoked ( long ocspSingleResponse, Calendar revocationTime, ReasonCode revocationReason ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		// The Calendar is converted to the library's long time form before the call; no null check
		// is made here on the Calendar.
		long lRevocationTime = setLibraryTime(revocationTime);
		int iRevocationReason = -1;
		if ( revocationReason != null )
			iRevocationReason = revocationReason.value();
		int result = dll_SetOcspSingleResponseCertStatusRevoked(ocspSingleResponse, lRevocationTime, iRevocationReason);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Sets the status to good; it needs only the handle, since this state carries no further data.
	 */
	public static void setOcspSingleResponseCertStatusGood ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		int result = dll_SetOcspSingleResponseCertStatusGood(ocspSingleResponse);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Sets the status to unknown with the same single-handle call pattern as the good case.
	 */
	public static void setOcspSingleResponseCertStatusUnknown ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		int result = dll_SetOcspSingleResponseCertStatusUnknown(ocspSingleResponse);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Reads thisUpdate into a newly created library time and returns it as a Calendar.
	 */
	public static Calendar getOcspSingleResponseThisUpdate ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		long thisUpdate = createLibraryTime();
		int result = dll_GetOcspSingleResponseThisUpdate(ocspSingleResponse, thisUpdate);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return getLibraryTime(thisUpdate);
	}

	/**
	 * Converts the Calendar inline and passes it straight to the setter call.
	 */
	public static void setOcspSingleResponseThisUpdate ( long ocspSingleResponse, Calendar thisUpdate ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		int result = dll_SetOcspSingleResponseThisUpdate(ocspSingleResponse, setLibraryTime(thisUpdate));
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Unlike thisUpdate, this field may be absent, so the result can be null rather than an
	 * exception.
	 */
	public static Calendar getOcspSingleResponseNextUpdate ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		long nextUpdate = createLibraryTime();
		int result = dll_GetOcspSingleResponseNextUpdate(ocspSingleResponse, nextUpdate);
		// 311: the response carries no nextUpdate
		if ( result == 311 )
			return null;
		if ( result != 0 )
			throw new Asn1Exception(result);
		return getLibraryTime(nextUpdate);
	}

	/**
	 * A null Calendar is sent as 0 instead of being converted, which lets callers pass null for no
	 * nextUpdate.
	 */
	public static void setOcspSingleResponseNextUpdate ( long ocspSingleResponse, Calendar nextUpdate ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		long lNextUpdate = 0;
		if ( nextUpdate != null )
			lNextUpdate = setLibraryTime(nextUpdate);
		int result = dll_SetOcspSingleResponseNextUpdate(ocspSingleResponse, lNextUpdate);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Returns the long handle written back by the call; it is passed on without being checked
	 * here.
	 */
	public static long getOcspSingleResponseExtensions ( long ocspSingleResponse ) throws Asn1Exception
	{
		if ( ocspSingleResponse == 0 )
			throw new IllegalArgumentException("ocspSingleResponse");
		long[] extensions = {0};
		int result = dll_GetOcspSingleResponseExtensions(ocspSingleResponse, extensions);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return extensions[0];
	}

	/**
	 * Reads the OID, criticality flag and encoded value of one extension into an ExtensionInfo,
	 * sizing buffers by the same retry-on-49 pattern.
	 */
	public static ExtensionInfo getX509Extension ( long extension ) throws Asn1Exception
	{
		if ( extension == 0 )
			throw new IllegalArgumentException("extension");
		int[] extensionOidLength = {20};
		byte[] extensionOid = new byte[extensionOidLength[0]];
		int[] encodedExtensionLength = {100};
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		// The flag comes back as an int, and any nonzero value becomes true when the ExtensionInfo
		// is built.
		int[] critical = {0};
		int result = dll_GetX509Extension(extension,
			extensionOid, extensionOidLength,
			critical,
			encodedExtension, encodedExtensionLength);
		// The OID and value buffers are both reallocated to their reported lengths before the
		// single retry.
		if (result == 49) {
			extensionOid = new byte[extensionOidLength[0]];
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_GetX509Extension(extension,
				extensionOid, extensionOidLength,
				critical,
				encodedExtension, encodedExtensionLength);
		}
        if ( result != 0 )
        	throw new Asn1Exception(result);
        byte[] extensionOid_ = new byte[extensionOidLength[0]];
        System.arraycopy(extensionOid, 0, extensionOid_, 0, extensionOidLength[0]);
        byte[] encodedExtension_ = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, encodedExtension_, 0, encodedExtensionLength[0]);
		return new ExtensionInfo(extensionOid_,
			(critical[0] != 0),
			encodedExtension_);
	}

	/**
	 * Overwrites the contents of an existing extension; the boolean is sent as 1 or 0.
	 */
	public static void setX509Extension ( long extension, byte[] extensionOid, boolean critical, byte[] encodedExtensionValue ) throws Asn1Exception
	{
		if ( extension == 0 )
			throw new IllegalArgumentException("extension");
		if ( encodedExtensionValue == null )
			throw new IllegalArgumentException("encodedExtensionValue");
		int result = dll_SetX509Extension(
			extension, extensionOid,
			critical ? 1 : 0, encodedExtensionValue, encodedExtensionValue.length);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Builds a new extension from raw parts and returns its handle; both null and zero-length OIDs
	 * are rejected, while an empty value array is allowed.
	 */
	public static long createX509Extension ( byte[] extensionOid,
			boolean critical,
			byte[] encodedExtensionValue ) throws Asn1Exception
	{
		if ( extensionOid == null )
			throw new IllegalArgumentException("extensionOid");
		if ( extensionOid.length == 0 )
			throw new IllegalArgumentException("extensionOid");
		if ( encodedExtensionValue == null )
			throw new IllegalArgumentException("encodedExtensionValue");
		long[] extension = {0};
		int result = dll_CreateX509Extension(extension,
			extensionOid,
			critical ? 1 : 0,
			encodedExtensionValue,
			encodedExtensionValue.length);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return extension[0];
	}

	/**
	 * Delegates to the byte-array overload, so the same argument checks apply to the ExtensionInfo
	 * fields.
	 */
	public static long createX509Extension ( ExtensionInfo info ) throws Asn1Exception
	{
		return createX509Extension(info.getExtensionOid(),
			info.getCritical(),
			info.getEncodedExtension());
	}

	/**
	 * Releases an extension handle; a zero handle is rejected instead of being passed on.
	 */
	public static void freeX509Extension ( long extension ) throws Asn1Exception
	{
		if ( extension == 0 )
			throw new IllegalArgumentException("extension");
		int result = dll_FreeX509Extension(extension);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Decodes bytes into a new extension handle; empty input is rejected like null input, before
	 * the call is made.
	 */
	public static long decodeX509Extension ( byte[] encodedExtension ) throws Asn1Exception
	{
		if ( encodedExtension == null )
			throw new IllegalArgumentException("encodedExtension");
		if ( encodedExtension.length == 0 )
			throw new IllegalArgumentException("encodedExtension");
		long[] extension = {0};
		int result = dll_DecodeX509Extension(encodedExtension, encodedExtension.length, extension);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return extension[0];
	}

	/**
	 * Encodes an extension using a 1000-byte first buffer and the retry-on-49 step, then trims the
	 * result.
	 */
	public static byte[] encodeX509Extension ( long extension ) throws Asn1Exception
	{
		int[] encodedExtensionLength = {1000};
		byte[] encodedExtension = new byte[encodedExtensionLength[0]];
		int result = dll_EncodeX509Extension(extension, encodedExtension, encodedExtensionLength);
		if (result == 49) {
			encodedExtension = new byte[encodedExtensionLength[0]];
			result = dll_EncodeX509Extension(extension, encodedExtension, encodedExtensionLength);
		}
		if ( result != 0 )
			throw new Asn1Exception(result);
        byte[] retArray = new byte[encodedExtensionLength[0]];
        System.arraycopy(encodedExtension, 0, retArray, 0, encodedExtensionLength[0]);
		return retArray;
	}

	/**
	 * Creates an attribute from an OID and a first encoded value; as with extensions, an empty OID
	 * is refused and an empty value is not.
	 */
	public static long createRsaAttribute ( byte[] attributeOid, byte[] encodedRsaAttributeValue ) throws Asn1Exception
	{
		if ( attributeOid == null )
			throw new IllegalArgumentException("attributeOid");
		if ( attributeOid.length == 0 )
			throw new IllegalArgumentException("attributeOid");
		if ( encodedRsaAttributeValue == null )
			throw new IllegalArgumentException("encodedRsaAttributeValue");
		long[] attribute = {0};
		int result = dll_CreateRsaAttribute(attribute,
			attributeOid,
			encodedRsaAttributeValue,
			encodedRsaAttributeValue.length);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return attribute[0];
	}

	public static void freeRsaAttribute ( long attribute ) throws Asn1Exception
	{
		if ( attribute == 0 )
			throw new IllegalArgumentException("attribute");
		int result = dll_FreeRsaAttribute(attribute);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Adds one more encoded value to an existing attribute; the value count read by
	 * getRsaAttributeValuesCount reflects these additions.
	 */
	public static void addRsaAttributeValue ( long attribute, byte[] encodedAttributeValue ) throws Asn1Exception
	{
		if ( attribute == 0 )
			throw new IllegalArgumentException("attribute");
		if ( encodedAttributeValue == null )
			throw new IllegalArgumentException("encodedAttributeValue");
		int result = dll_AddRsaAttributeValue(attribute, encodedAttributeValue, encodedAttributeValue.length);
		if ( result != 0 )
			throw new Asn1Exception(result);
	}

	/**
	 * Returns the attribute's OID bytes, starting from a 32-byte buffer and retrying once on 49.
	 */
	public static byte[] getRsaAttributeOid ( long attribute ) throws Asn1Exception
	{
		if ( attribute == 0 )
			throw new IllegalArgumentException("attribute");
		int[] attributeOidLength = {32};
		byte[] attributeOid = new byte[attributeOidLength[0]];
        int result = dll_GetRsaAttributeOid(attribute,
        	attributeOid,
        	attributeOidLength);
        if (result == 49) {
        	attributeOid = new byte[attributeOidLength[0]];
        	result = dll_GetRsaAttributeOid(attribute,
            	attributeOid,
            	attributeOidLength);
        }
        if ( result != 0 )
        	throw new Asn1Exception(result);
        byte[] retArray = new byte[attributeOidLength[0]];
		System.arraycopy(attributeOid, 0, retArray, 0, attributeOidLength[0]);
		return retArray;
	}

	/**
	 * The count is written back through the one-element array and returned as is.
	 */
	public static int getRsaAttributeValuesCount ( long attribute ) throws Asn1Exception
	{
		if ( attribute == 0 )
			throw new IllegalArgumentException("attribute");
		int[] attributeValuesCount = {0};
		int result = dll_GetRsaAttributeValuesCount(attribute, attributeValuesCount);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return attributeValuesCount[0];
	}

	/**
	 * valueIndex is passed on unchecked, so an out-of-range index shows up only as a nonzero
	 * result and an Asn1Exception.
	 */
	public static byte[] getRsaAttributeValue ( long attribute, int valueIndex ) throws Asn1Exception
	{
		if ( attribute == 0 )
			throw new IllegalArgumentException("attribute");
		int[] encodedAttributeValueLength = {1000};
		byte[] encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        int result = dll_GetRsaAttributeValue(attribute,
        	valueIndex,
        	encodedAttributeValue,
        	encodedAttributeValueLength);
        if (result == 49) {
        	encodedAttributeValue = new byte[encodedAttributeValueLength[0]];
        	result = dll_GetRsaAttributeValue(attribute,
            	valueIndex,
            	encodedAttributeValue,
            	encodedAttributeValueLength);
        }
        if ( result != 0 )
        	throw new Asn1Exception(result);
        byte[] retArray = new byte[encodedAttributeValueLength[0]];
		System.arraycopy(encodedAttributeValue, 0, retArray, 0, encodedAttributeValueLength[0]);
		return retArray;
	}

	/**
	 * Decodes a whole attribute into a handle, rejecting null or empty input first.
	 */
	public static long decodeRsaAttribute ( byte[] encodedAttribute ) throws Asn1Exception
	{
		if ( encodedAttribute == null )
			throw new IllegalArgumentException("encodedAttribute");
		if ( encodedAttribute.length == 0 )
			throw new IllegalArgumentException("encodedAttribute");
		long[] attribute = {0};
		int result = dll_DecodeRsaAttribute(encodedAttribute, encodedAttribute.length, attribute);
		if ( result != 0 )
			throw new Asn1Exception(result);
		return attribute[0];
	}

	/**
	 * Encodes the full attribute into a trimmed byte array, using a 1000-byte first buffer and one
	 * resized retry.
	 */
	public static byte[] encodeRsaAttribute ( long attribute ) throws Asn1Exception
	{
		if ( attribute == 0 )
			throw new IllegalArgumentException("attribute");
		int[] encodedAttributeLength = {1000};
		byte[] encodedAttribute = new byte[encodedAttributeLength[0]];
		int result = dll_EncodeRsaAttribute(attribute, encodedAttribute, encodedAttributeLength);
		if (result == 49) {
			encodedAttribute = new byte[encodedAttributeLength[0]];
			result = dll_EncodeRsaAttribute(attribute, encodedAttribute, encodedAttributeLength);
		}
		if ( result != 0 )
			throw new Asn1Exception(result);
        byte[] retArray = new byte[encodedAttributeLength[0]];
        System.arraycopy(encodedAttribute, 0, retArray, 0, encodedAttributeLength[0]);
		return retArray;
	}

}
