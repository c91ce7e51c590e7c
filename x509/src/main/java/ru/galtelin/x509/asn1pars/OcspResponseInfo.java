/*
 * Pairs an OCSP response type OID with the response bytes it labels, and
 * OcspResponseTypeCollection.findInfoByOid can resolve that OID to a known type.
 */
package ru.galtelin.x509.asn1pars;

public class OcspResponseInfo 
{
	private byte[] _ResponseTypeOid;
	public byte[] getResponseTypeOid() { return _ResponseTypeOid; }
	
	private byte[] _ResponseBytes;
	public byte[] getResponseBytes() { return _ResponseBytes; }
	
	public OcspResponseInfo(byte[] responseTypeOid, byte[] responseBytes)
	{
		_ResponseTypeOid = responseTypeOid;
		_ResponseBytes = responseBytes;
	}
}
