/*
 * Lists OCSP response status codes and maps a numeric status back to its constant through a
 * TreeMap filled when the class loads.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum OcspResponseStatus
{
	Successful(0),
	MalformedRequest(1),
	InternalError(2),
	TryLater(3),
	/**
	 * Code 4 has no constant, so lookup(4) returns null, as does any value outside 0 to 6.
	 */
	SignatureRequired(5),
	Unauthorized(6);

	private OcspResponseStatus(int value)
	{
		_value = value;
	}
	
	private int _value;

	public int value()
	{
		return _value;
	}

	private static TreeMap<Integer, OcspResponseStatus> _map = new TreeMap<Integer, OcspResponseStatus>();
	
	public static OcspResponseStatus lookup(int value)
	{
		return _map.get(value);
	}
	
    static 
    {
        for (OcspResponseStatus num : OcspResponseStatus.values()) 
        {
        	_map.put(num.value(), num);
        }
    } 
}
