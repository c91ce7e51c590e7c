/*
 * Pairs an OCSP response status with a human-readable description. toString returns that
 * description, so the object displays as its description wherever it is printed.
 */
package ru.galtelin.x509.asn1pars;

public class OcspResponseStatusInfo
{
	protected OcspResponseStatus _value;
	
	public OcspResponseStatus getStatus()
	{
		return _value;
	}
	
	private String _description;
	
	public String getDescription()
	{
		return _description;
	}
	
	public OcspResponseStatusInfo(OcspResponseStatus value, String description)
	{
		_value = value;
		_description = description;
	}
	
	@Override
	public String toString()
	{
		return _description;
	}
}
