/*
 * Lists the encryption parameter sets, each tied to a distinct integer code from 0 to 8, and keeps
 * a static map from code back to constant.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum Gost2814789EncryptionParamSet
{
	Unknown(0),
	/**
	 * 1.2.643.2.2.31.1
	 */
	A(1),
	/**
	 * 1.2.643.2.2.31.2
	 */
	B(2),
	/**
	 * 1.2.643.2.2.31.3
	 */
	C(3),
	/**
	 * 1.2.643.2.2.31.4
	 */
	D(4),
	Oscar11(5),
	Oscar10(6),
	Ric(7),
	/**
	 * 1.2.643.2.2.31.0
	 */
	Test(8);
	
	private int _value;
	public int value(){ return _value; };
	
	private static TreeMap<Integer, Gost2814789EncryptionParamSet> _map = new TreeMap<Integer, Gost2814789EncryptionParamSet>();
	/**
	 * This runs after every constant exists, so values() is complete, and because no two codes
	 * repeat, no map entry is overwritten.
	 */
	static
	{
		for (Gost2814789EncryptionParamSet num : Gost2814789EncryptionParamSet.values())
		{
			_map.put(num.value(), num);
		}
	}
	
	private Gost2814789EncryptionParamSet(int value)
	{
		this._value = value;
	}
	
	/**
	 * Returns null for a code with no constant, such as 9.
	 */
	public static Gost2814789EncryptionParamSet lookup(int value)
	{
		return _map.get(new Integer(value));
	}
}
