/*
 * Pairs each public key parameter set constant with an integer code. lookup turns a code back into
 * its constant through a TreeMap built when the class loads.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum GostR34102001PublicKeyParamSet
{
	Test(0), A(1), B(2), C(3), XchA(4), XchB(5);

	private GostR34102001PublicKeyParamSet(int value)
	{
		_value = value;
	}

	private int _value;

	public int value()
	{
		return _value;
	}

	/**
	 * Declared before the static block so that the map already exists when the loop fills it. A
	 * code with no constant, such as 6, makes lookup return null.
	 */
	private static TreeMap<Integer, GostR34102001PublicKeyParamSet> _map = new TreeMap<Integer, GostR34102001PublicKeyParamSet>();
	
	public static GostR34102001PublicKeyParamSet lookup(int value)
	{
		return _map.get(new Integer(value));
	}
	
	static
	{
		for (GostR34102001PublicKeyParamSet num : GostR34102001PublicKeyParamSet.values())
		{
			_map.put(new Integer(num.value()), num);
		}
	} 
}
