/*
 * Encodes as the bytes -1, 0 and 1 whether parameters are absent, null or present. lookup maps a
 * byte back to its constant.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum ParametersPresence
{
	Absent((byte) -1), Null((byte) 0), Present((byte) 1);

	private ParametersPresence(byte value)
	{
		_value = value;
	}

	private byte _value;

	public byte value()
	{
		return _value;
	}

	private static TreeMap<Byte, ParametersPresence> _map = new TreeMap<Byte, ParametersPresence>();
	
	/**
	 * The byte is boxed for the TreeMap, and any value other than -1, 0 or 1 gives null.
	 */
	public static ParametersPresence lookup(byte value)
	{
		return _map.get(new Byte(value));
	}
	
	static
	{
		for (ParametersPresence num : ParametersPresence.values())
		{
			_map.put(new Byte(num.value()), num);
		}
	} 
}
