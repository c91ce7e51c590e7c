/*
 * Wraps dll_ calls that encode and decode ASN.1 values, GOST public keys, X.509 certificate fields
 * and X.509 extension collections, and turns each non-OK integer status into an Asn1Exception.
 * Certificates and extension collections are passed around as long handles, and many methods
 * reject a zero handle before calling through. Output is sized in one of two ways: a first call
 * with a null buffer reports the needed length and a second call fills an array of that size, or a
 * guessed buffer is tried and replaced once if the call answers ERR_MORE_DATA. Lengths, flags and
 * handles come back through one-element arrays the callee writes into. Extension handles come from
 * createX509Extensions or decodeX509Extensions and are handed to freeX509Extensions.
 */
package ru.galtelin.x509.asn1pars;
import java.nio.charset.Charset;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Class that contains a set of functions for encoding and decoding data in ASN.1 format. 
 * Also contains a set of functions for parsing X.509 (v3) certificate. 
 */
public class Asn1pars 
{
	/**
	 * Decodes an encoded GOST R 34.10-2012 public key into raw key bytes, returning a new array
	 * exactly as long as the length the last call reported.
	 */
	public static byte[] decodePublicKeyGostR34102012(byte[] encodedPublicKey) throws Asn1Exception
	{
		if (encodedPublicKey == null || encodedPublicKey.length == 0) 
			throw new IllegalArgumentException("encodedPublicKey");

		// The first guess is the encoded length, since the key cannot be longer than its encoding
		// in the usual case; the one-element array lets the callee report the real length back.
		int[] publicKeyLength = new int[] { encodedPublicKey.length };
		byte[] publicKey = new byte[publicKeyLength[0]];
		int result = dll_DecodePublicKeyGostR34102012(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		// On ERR_MORE_DATA the callee has written the needed size into publicKeyLength, so one
		// retry with a buffer of that size follows; a second ERR_MORE_DATA falls through to the
		// exception below.
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			publicKey = new byte[publicKeyLength[0]];
			result = dll_DecodePublicKeyGostR34102012(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		// The buffer may be larger than the key, so only the reported count is copied out, e.g. a
		// 70-byte buffer holding a 64-byte key yields a 64-byte result.
		byte[] retArray = new byte[publicKeyLength[0]];
		System.arraycopy(publicKey, 0, retArray, 0, publicKeyLength[0]);
		return retArray;
	}

	/**
	 * Same guess-then-retry flow as the 2012 variant, but through the GOST R 34.10-2001 decoder.
	 */
	public static byte[] decodePublicKeyGostR34102001(byte[] encodedPublicKey) throws Asn1Exception
	{
		if (encodedPublicKey == null || encodedPublicKey.length == 0) 
			throw new IllegalArgumentException("encodedPublicKey");

		int[] publicKeyLength = new int[] { encodedPublicKey.length };
		byte[] publicKey = new byte[publicKeyLength[0]];
		int result = dll_DecodePublicKeyGostR34102001(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			publicKey = new byte[publicKeyLength[0]];
			result = dll_DecodePublicKeyGostR34102001(encodedPublicKey, encodedPublicKey.length, publicKey, publicKeyLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		byte[] retArray = new byte[publicKeyLength[0]];
		System.arraycopy(publicKey, 0, retArray, 0, publicKeyLength[0]);
		return retArray;
	}

	/**
	 * Uses the size-query pattern: a null buffer with length 0 asks for the signature size, then
	 * an array of exactly that size is filled.
	 */
	public static byte[] getCertificateSignature(long certificate) throws Asn1Exception
	{
		int[] signatureLength = new int[] { 0 };
		int result = dll_GetCertificateSignature(certificate, null, signatureLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		byte[] signature = new byte[signatureLength[0]];
		result = dll_GetCertificateSignature(certificate, signature, signatureLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return signature;
	}

	/**
	 * Returns null when the certificate has no issuer unique ID, signalled by
	 * ERR_STRUCT_VALUE_NOT_SET on the size query; unusedBits must have at least one element and
	 * receives the count of unused bits in the last byte.
	 */
	public static byte[] getCertificateIssuerUniqueId(long certificate, byte[] unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		if (unusedBits == null) throw new IllegalArgumentException("unusedBits");

		// Reset first so that the null (absent) path leaves the caller with 0 unused bits instead
		// of a stale value.
		unusedBits[0] = 0;
		int[] issuerUniqueIdLength = new int[] { 0 };
		// A private slot collects the unused-bit count so the caller's array is only written after
		// the second call succeeds.
		byte[] innerUnusedBits = { 0 };
		int result = dll_GetCertificateIssuerUniqueId(certificate, null, issuerUniqueIdLength, innerUnusedBits);
		if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		byte[] issuerUniqueId = new byte[issuerUniqueIdLength[0]];
		result = dll_GetCertificateIssuerUniqueId(certificate, issuerUniqueId, issuerUniqueIdLength, innerUnusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		unusedBits[0] = innerUnusedBits[0];
		return issuerUniqueId;
	}

	/**
	 * A null issuerUniqueId is accepted and passed through with length 0, together with the given
	 * unused-bit count.
	 */
	public static void setCertificateIssuerUniqueId(long certificate, byte[] issuerUniqueId, byte unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		int issuerUniqueIdLength = (issuerUniqueId == null) ? 0 : issuerUniqueId.length;

		int result = dll_SetCertificateIssuerUniqueId(certificate, issuerUniqueId, issuerUniqueIdLength, unusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	/**
	 * Mirrors getCertificateIssuerUniqueId for the subject unique ID: null when absent,
	 * unusedBits[0] set only after a successful fill.
	 */
	public static byte[] getCertificateSubjectUniqueId(long certificate, byte[] unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		if (unusedBits == null) throw new IllegalArgumentException("unusedBits");

		unusedBits[0] = 0;
		int[] subjectUniqueIdLength = new int[] { 0 };
		byte[] innerUnusedBits = { 0 };
		int result = dll_GetCertificateSubjectUniqueId(certificate, null, subjectUniqueIdLength, innerUnusedBits);
		if (result == Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		byte[] subjectUniqueId = new byte[subjectUniqueIdLength[0]];
		result = dll_GetCertificateSubjectUniqueId(certificate, subjectUniqueId, subjectUniqueIdLength, innerUnusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		unusedBits[0] = innerUnusedBits[0];
		return subjectUniqueId;
	}

	/**
	 * As with the issuer setter, null is passed through with length 0.
	 */
	public static void setCertificateSubjectUniqueId(long certificate, byte[] subjectUniqueId, byte unusedBits) throws Asn1Exception
	{
		if (certificate == 0) throw new IllegalArgumentException("certificate");
		int subjectUniqueIdLength = (subjectUniqueId == null) ? 0 : subjectUniqueId.length;

		int result = dll_SetCertificateSubjectUniqueId(certificate, subjectUniqueId, subjectUniqueIdLength, unusedBits);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	/**
	 * Returns the handle the callee writes into the one-element array; that handle is what the
	 * other extension methods take and what freeX509Extensions releases.
	 */
	public static long createX509Extensions() throws Asn1Exception
	{
		long[] extensions = new long[] { 0 };
		int result = dll_CreateX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return extensions[0];
	}

	public static void freeX509Extensions(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions = null");

		int result = dll_FreeX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	/**
	 * Parses encoded extensions into a new collection handle; an empty array is still passed on
	 * and the callee decides whether it is valid.
	 */
	public static long decodeX509Extensions(byte[] encodedExtensions) throws Asn1Exception
	{
		if (encodedExtensions == null) throw new IllegalArgumentException("encodedExtensions = null");

		long[] extensions = new long[] { 0 };
		int result = dll_DecodeX509Extensions(encodedExtensions, encodedExtensions.length, extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		return extensions[0];
	}

	/**
	 * Size query with a null buffer first, then a buffer of the reported length is filled and
	 * returned whole.
	 */
	public static byte[] encodeX509Extensions(long extensions) throws Asn1Exception
	{
		byte[] encodedExtensions = null;
		int[] encodedExtensionsLength = new int[] { 0 };
		int result = dll_EncodeX509Extensions (extensions, encodedExtensions, encodedExtensionsLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		encodedExtensions = new byte[encodedExtensionsLength[0]];
		result = dll_EncodeX509Extensions (extensions, encodedExtensions, encodedExtensionsLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return encodedExtensions;
	}

	/**
	 * The count returned here bounds the indexes that getX509ExtensionsExtension can be asked for.
	 */
	public static int getX509ExtensionsExtensionsCount(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		int[] extensionsCount = new int[] { 0 };
		int result = dll_GetX509ExtensionsExtensionsCount(extensions, extensionsCount);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return extensionsCount[0];
	}

	/**
	 * Two calls are needed because both the OID and the encoded value are variable length: the
	 * first, with null buffers, reports both lengths (and the critical flag), the second fills
	 * arrays of those sizes.
	 */
	public static ExtensionInfo getX509ExtensionsExtension(long extensions, int extensionIndex) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		byte[] extensionOid = null;
		byte[] encodedExtension = null;
		int[] extensionOidLength = new int[] { 0 };
		int[] encodedExtensionLength = new int[] { 0 };
		int[] critical = new int[] { 0 };
		int result = dll_GetX509ExtensionsExtension(extensions, extensionIndex, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		extensionOid = new byte[extensionOidLength[0]];
		encodedExtension = new byte[encodedExtensionLength[0]];
			
		result = dll_GetX509ExtensionsExtension(extensions, extensionIndex, extensionOid, extensionOidLength, critical, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		// The callee reports criticality as an int, so any nonzero value maps to true.
		return new ExtensionInfo(extensionOid, critical[0] != 0, encodedExtension);
	}

	/**
	 * Returns the position of the extension with the given OID, boxed so that ERR_NOT_FOUND can be
	 * returned as null instead of an exception.
	 */
	public static Integer findX509Extension(long extensions, byte[] extensionOid) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions = null");
		if (extensionOid == null) throw new IllegalArgumentException("extensionOid = null");
		int[] index = new int[] { 0 };
		int result = dll_FindX509Extension(extensions, extensionOid, index);
		if (result == Asn1ParserError.ERR_NOT_FOUND.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		return index[0];
	}

	/**
	 * Looks the extension up by OID; null means ERR_NOT_FOUND on the size query, otherwise the
	 * value is fetched with the usual size-then-fill pair of calls.
	 */
	public static byte[] getX509ExtensionsExtensionValue(long extensions, byte[] extensionOid) throws Asn1Exception
	{
		int[] encodedExtensionLength = new int[] { 0 };
		byte [] encodedExtension = null;
		int result = dll_GetX509ExtensionsExtensionValue(extensions, extensionOid, encodedExtension, encodedExtensionLength);
		if (result == Asn1ParserError.ERR_NOT_FOUND.value()) return null;
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		encodedExtension = new byte[encodedExtensionLength[0]];
		result = dll_GetX509ExtensionsExtensionValue(extensions, extensionOid, encodedExtension, encodedExtensionLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return encodedExtension;
	}

	/**
	 * The boolean is sent to the callee as 1 or 0.
	 */
	public static void setX509ExtensionsSorted(long extensions, boolean sorted) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		int result = dll_SetX509ExtensionsSorted(extensions, sorted ? 1 : 0);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	public static void clearX509Extensions(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		int result = dll_ClearX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	public static void removeX509Extensions(long extensions) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions");

		int result = dll_RemoveX509Extensions(extensions);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	/**
	 * All three inputs must be non-null; critical is sent as 1 or 0 and the value length is taken
	 * from the array itself.
	 */
	public static void addX509ExtensionsExtension(long extensions, byte[] extensionOid, boolean critical, byte[] encodedExtension) throws Asn1Exception
	{
		if (extensions == 0) throw new IllegalArgumentException("extensions = null");
		if (extensionOid == null) throw new IllegalArgumentException("extensionOid = null");
		if (encodedExtension == null) throw new IllegalArgumentException("encodedExtension = null");

		int result = dll_AddX509ExtensionsExtension(extensions, extensionOid, critical ? 1 : 0, encodedExtension, encodedExtension.length);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
	}

	/**
	 * Encodes raw bytes as an ASN.1 primitive of the given tag type, using a size query with a
	 * null output buffer before the real encode.
	 */
	public static byte[] encodeAsn1PrimitiveValue(byte type, byte[] decodedString) throws  Asn1Exception 
	{
		if (decodedString == null) throw new IllegalArgumentException("decodedString = null");

		int[] encodedStringLength = new int[] { 0 };
		int result = dll_EncodeAsn1PrimitiveValue(type, decodedString, decodedString.length, null, encodedStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] encodedString = new byte[encodedStringLength[0]];
		result = dll_EncodeAsn1PrimitiveValue(type, decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return encodedString;
	}
	
	/**
	 * Recognises the DER encoding of ASN.1 NULL: exactly two bytes, tag 0x05 followed by length 0;
	 * any other length, including a longer value starting with 05 00, gives false.
	 */
	public static boolean isNullObject(byte[] obj) 
	{
		if (obj == null) throw new IllegalArgumentException("obj");

		if (obj.length == 2)
			if (obj[0] == 0x05 && obj[1] == 0) return true;
		return false;
	}

	/**
	 * Converts a textual OID into its byte form through a size query followed by a fill call.
	 */
	public static byte[] convertStringToOid(String oidString) throws Asn1Exception
	{
		int[] oidLength = new int[]{ 0 };
		int result = dll_ConvertStringToOid(oidString, null, oidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] oid = new byte[oidLength[0]];
		result = dll_ConvertStringToOid(oidString, oid, oidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return oid;
	}

	/**
	 * Same two-call flow as convertStringToOid, in the other direction.
	 */
	public static String convertOidToString(byte[] oid) throws Asn1Exception
	{
		int[] oidStringLength = new int[] { 0 };
		int result = dll_ConvertOidToString(oid, null, oidStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] oidString = new byte[oidStringLength[0]];
		result = dll_ConvertOidToString(oid, oidString, oidStringLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		// The reported length counts one trailing byte that is not part of the text, so length - 1
		// bytes are decoded, e.g. a reported 8 gives a 7-character string; bytes are read as the
		// Cp1251 charset.
		return new String(oidString, 0, oidStringLength[0] - 1, Charset.forName("Cp1251"));
	}
	
	/**
	 * Decodes an encoded OID with a size query then a fill; encodedOid is not checked for null
	 * before its length is read.
	 */
	public static byte[] decodeAsn1Oid(byte[] encodedOid) throws Asn1Exception
	{
		int[] decodedOidLength = new int[] { 0 };
		int result = dll_DecodeAsn1Oid(encodedOid, encodedOid.length, null, decodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] decodedOid = new byte[decodedOidLength[0]];
		result = dll_DecodeAsn1Oid(encodedOid, encodedOid.length, decodedOid, decodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return decodedOid;
	}

	/**
	 * Encodes an OID byte form, sizing the output through a first call with a null buffer.
	 */
	public static byte[] encodeAsn1Oid(byte[] oid) throws Asn1Exception
	{
		int[] encodedOidLength = new int[] { 0 };
		int result = dll_EncodeAsn1Oid(oid, null, encodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		byte[] encodedOid = new byte[encodedOidLength[0]];
		result = dll_EncodeAsn1Oid(oid, encodedOid, encodedOidLength);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return encodedOid;
	}

	/**
	 * Decodes an ASN.1 UTF8String into a Java String.
	 */
	public static String decodeAsn1UTF8String (byte[] encodedString) throws Asn1Exception
	{
		if (encodedString == null) throw new IllegalArgumentException("encodedString == null");

		int[] decodedStringLength = new int[]{ 0 };
		// The first buffer is zero-length, so for any non-empty content the first call is expected
		// to answer ERR_MORE_DATA with the needed size, and the retry does the real decode.
		byte[] decodedString = new byte[decodedStringLength[0]];
		int result = dll_DecodeAsn1UTF8String(encodedString, encodedString.length, decodedString, decodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			decodedString = new byte[decodedStringLength[0]];
			result = dll_DecodeAsn1UTF8String(encodedString, encodedString.length, decodedString, decodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		// The buffer and the reported length go to shrinkArray before the UTF-8 bytes are turned
		// into a String.
		return convertFromUTF8ToString(shrinkArray(decodedString, decodedStringLength));
	}

	/**
	 * Encodes a String as an ASN.1 UTF8String, working on its UTF-8 bytes.
	 */
	public static byte[] encodeAsn1UTF8String(String str) throws Asn1Exception
	{
		if (str == null) throw new IllegalArgumentException("str == null");
		
		byte[] decodedString = convertFromStringToUTF8(str);
		// Starts with the content length plus 4 bytes of room for tag and length, e.g. "abc" gives
		// a 7-byte buffer; if that is short the ERR_MORE_DATA retry resizes it.
		int[] encodedStringLength = new int[]{ decodedString.length + 4 }; //TODO what is necessary length?
		byte[] encodedString = new byte[encodedStringLength[0]];
		int result = dll_EncodeAsn1UTF8String(decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			encodedString = new byte[encodedStringLength[0]];
			result = dll_EncodeAsn1UTF8String(decodedString, decodedString.length, encodedString, encodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		// The buffer may be larger than the encoding, so it is cut to the length the callee
		// reported.
		return shrinkArray(encodedString, encodedStringLength);
	}
	
	/**
	 * Decodes an ASN.1 NumericString to a String whose bytes are read as Cp1251.
	 */
	public static String decodeAsn1NumericString (byte[] encodedString) throws Asn1Exception
	{
		if (encodedString == null) throw new IllegalArgumentException("encodedString == null");
		
		// Guesses a two-byte tag-and-length header, so a 7-byte encoding starts with a 5-byte
		// buffer; a longer header or long form makes the callee ask for more through
		// ERR_MORE_DATA.
		int[] decodedStringLength = new int[]{ encodedString.length - 2 }; 
		byte[] decodedString = new byte[decodedStringLength[0]];
		int result = dll_DecodeAsn1NumericString(encodedString, encodedString.length, decodedString, decodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			decodedString = new byte[decodedStringLength[0]];
			result = dll_DecodeAsn1NumericString(encodedString, encodedString.length, decodedString, decodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		// Only the reported number of bytes is turned into text, since the buffer can be larger
		// than the decoded content.
		return new String(decodedString, 0, decodedStringLength[0], Charset.forName("Cp1251"));
	}

	/**
	 * Encodes a String as an ASN.1 NumericString from its Cp1251 bytes, with the same plus-4 first
	 * guess and single retry as the UTF8String encoder.
	 */
	public static byte[] encodeAsn1NumericString(String str) throws Asn1Exception
	{
		if (str == null) throw new IllegalArgumentException("str == null");
		
		byte[] decodedString = str.getBytes(Charset.forName("Cp1251"));
		int[] encodedStringLength = new int[]{ decodedString.length + 4 }; //TODO what is necessary length?
		byte[] encodedString = new byte[encodedStringLength[0]];
		int result = dll_EncodeAsn1NumericString(decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			encodedString = new byte[encodedStringLength[0]];
			result = dll_EncodeAsn1NumericString(decodedString, decodedString.length, encodedString, encodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);

		return shrinkArray(encodedString, encodedStringLength);
	}

	/**
	 * Same header-size guess and single retry as decodeAsn1NumericString, through the IA5String
	 * decoder, reading the result as Cp1251.
	 */
	public static String decodeAsn1IA5String (byte[] encodedString) throws Asn1Exception
	{
		if (encodedString == null) throw new IllegalArgumentException("encodedString == null");
		
		int[] decodedStringLength = new int[]{ encodedString.length - 2 }; 
		byte[] decodedString = new byte[decodedStringLength[0]];
		int result = dll_DecodeAsn1IA5String(encodedString, encodedString.length, decodedString, decodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			decodedString = new byte[decodedStringLength[0]];
			result = dll_DecodeAsn1IA5String(encodedString, encodedString.length, decodedString, decodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return new String(decodedString, 0, decodedStringLength[0], Charset.forName("Cp1251"));
	}
	
	/**
	 * Encodes a String as an ASN.1 IA5String from its Cp1251 bytes, starting from content length
	 * plus 4 and retrying once on ERR_MORE_DATA.
	 */
	public static byte[] encodeAsn1IA5String(String str) throws Asn1Exception
	{
		if (str == null) throw new IllegalArgumentException("str == null");
		
		byte[] decodedString = str.getBytes(Charset.forName("Cp1251"));
		int[] encodedStringLength = new int[]{ decodedString.length + 4 }; //TODO what is necessary length?
		byte[] encodedString = new byte[encodedStringLength[0]];
		int result = dll_EncodeAsn1IA5String(decodedString, decodedString.length, encodedString, encodedStringLength);
		if (result == Asn1ParserError.ERR_MORE_DATA.value())
		{
			encodedString = new byte[encodedStringLength[0]];
			result = dll_EncodeAsn1IA5String(decodedString, decodedString.length, encodedString, encodedStringLength);
		}
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return shrinkArray(encodedString, encodedStringLength);
	}

	/**
	 * Decodes an ASN.1 ENUMERATED value into an int written by the callee into a one-element
	 * array; no buffer sizing is needed since the result has a fixed size.
	 */
	public static int decodeAsn1Enumerated(byte[] encodedNumber) throws Asn1Exception
	{
		if (encodedNumber == null) throw new IllegalArgumentException("encodedNumber == null");

		int[] number = new int[] { 0 };
		int result = dll_DecodeAsn1Enumerated(encodedNumber, encodedNumber.length, number);
		if (result != Asn1ParserError.ERR_OK.value()) throw new Asn1Exception(result);
		
		return number[0];
	}

}
