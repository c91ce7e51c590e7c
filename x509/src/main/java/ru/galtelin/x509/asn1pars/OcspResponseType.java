/*
 * Codes OCSP response types, Unknown as 0 and BasicResponse as 1, and maps a code back to its
 * constant through a TreeMap filled when the class loads.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum OcspResponseType
{
	Unknown(0),
	BasicResponse(1);

	private OcspResponseType(int value)
	{
		_value = value;
	}

	private int _value;

	public int value()
	{
		return _value;
	}

	private static TreeMap<Integer, OcspResponseType> _map = new TreeMap<Integer, OcspResponseType>();

	/**
	 * Any code other than 0 or 1 gives null.
	 */
	public static OcspResponseType lookup(int value)
	{
		return _map.get(value);
	}
	
	static
	{
		for (OcspResponseType num : OcspResponseType.values())
		{
			_map.put(num.value(), num);
		}
	} 
}
