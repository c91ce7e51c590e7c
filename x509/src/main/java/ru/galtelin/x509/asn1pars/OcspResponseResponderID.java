/*
 * Holds a responder identifier as its kind, by name or by key hash, together with the raw content
 * bytes.
 */
package ru.galtelin.x509.asn1pars;

public class OcspResponseResponderID 
{
	/**
	 * The Name default is always replaced by the constructor's argument, null included.
	 */
	private OcspResponderIdType _Type = OcspResponderIdType.Name;
	public OcspResponderIdType getType() { return _Type; }
	
	private byte[] _Content = null;
	public byte[] getContent() { return _Content; }
	
	public OcspResponseResponderID(OcspResponderIdType type, byte[] content)
	{
		_Type = type;
		_Content = content;
	}
}
