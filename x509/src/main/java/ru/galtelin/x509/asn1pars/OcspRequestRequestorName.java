/*
 * Holds a requestor name as an integer type code and its raw content bytes, both set in the
 * constructor.
 */
package ru.galtelin.x509.asn1pars;

public class OcspRequestRequestorName 
{
	private int _Type = 0;
	
	public int getType() { return _Type; }
	
	private byte[] _Content = null;
	public byte[] getContent() { return _Content; }
	
	public OcspRequestRequestorName(int type, byte[] content)
	{
		_Type = type;
		_Content = content;
	}
}
