/*
 * Pairs the two digest parameter set constants with the codes 0 and 1. lookup turns a code back
 * into its constant through a TreeMap built when the class loads.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum GostR341194DigestParamSet
{
	Test(0), Work(1);

	private GostR341194DigestParamSet(int value)
	{
		_value = value;
	}

	private int _value;

	public int value()
	{
		return _value;
	}

	private static TreeMap<Integer, GostR341194DigestParamSet> _map = new TreeMap<Integer, GostR341194DigestParamSet>();
	
	/**
	 * Any code other than 0 or 1 gives null.
	 */
	public static GostR341194DigestParamSet lookup(int value)
	{
		return _map.get(new Integer(value));
	}
	
	static
	{
		for (GostR341194DigestParamSet num : GostR341194DigestParamSet.values())
		{
			_map.put(new Integer(num.value()), num);
		}
	} 
}
