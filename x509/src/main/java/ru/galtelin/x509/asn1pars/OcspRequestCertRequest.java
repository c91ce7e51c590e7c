/*
 * Carries one certificate's entry in an OCSP request: raw byte arrays for the hash algorithm, the
 * issuer hashes and the serial number, plus a long for its extensions. All of these are set once
 * in the constructor.
 */
package ru.galtelin.x509.asn1pars;

public class OcspRequestCertRequest 
{
	private byte[] _HashAlgorithmOid = null;
	public byte[] getHashAlgorithmOid() { return _HashAlgorithmOid; }
	
	private byte[] _EncodedHashParameters = null;
	public byte[] getEncodedHashParameters() { return _EncodedHashParameters; }
	
	private byte[] _IssuerNameHash = null;
	public byte[] getIssuerNameHash() { return _IssuerNameHash; }
	
	private byte[] _IssuerKeyHash = null;
	public byte[] getIssuerKeyHash() { return _IssuerKeyHash; }
	
	private byte[] _CertificateSerialNumber = null;
	public byte[] getCertificateSerialNumber() { return _CertificateSerialNumber; }
	
	/**
	 * Held as a long rather than as bytes; the zero default is always replaced by the constructor.
	 */
	private long _SingleRequestExtensions = 0L;
	public long getSingleRequestExtensions() { return _SingleRequestExtensions; }
	
	/**
	 * Stores the given arrays themselves, not copies, so a caller that changes an array after
	 * construction also changes this request's data.
	 */
	public OcspRequestCertRequest(byte[] hashAlgorithmOid, byte[] encodedHashParameters, byte[] issuerNameHash,
				byte[] issuerKeyHash, byte[] certificateSerialNumber, long singleRequestExtensions)
	{
		_HashAlgorithmOid = hashAlgorithmOid;
		_EncodedHashParameters = encodedHashParameters;
		_IssuerNameHash = issuerNameHash;
		_IssuerKeyHash = issuerKeyHash;
		_CertificateSerialNumber = certificateSerialNumber;
		_SingleRequestExtensions = singleRequestExtensions;
	}
}
