/*
 * Codes the two responder identifier kinds, Name as 1 and KeyHash as 2. lookup maps a code back to
 * its constant through a TreeMap filled when the class loads.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum OcspResponderIdType
{
	Name(1), KeyHash(2);
	
	private OcspResponderIdType(int value)
	{
		_value = value;
	}
	
	private int _value;
	
	public int value()
	{
		return _value;
	}
	
	private static TreeMap<Integer, OcspResponderIdType> _map = new TreeMap<Integer, OcspResponderIdType>();
	
	/**
	 * The code is autoboxed for the TreeMap, and 0 or any code above 2 yields null.
	 */
	public static OcspResponderIdType lookup(int value)
	{
		return _map.get(value);
	}
	
	static
	{
		for (OcspResponderIdType num : OcspResponderIdType.values())
		{
			_map.put(num.value(), num);
		}
	}	
}
