/*
 * Lists the nine general name kinds with the codes 0 to 8 that the X.509 GeneralName choice uses
 * as its tags, and maps a code back to its constant.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum GeneralNameType
{
	OtherName(0),
	Rfc822Name(1),
	DnsName(2),
	X400Address(3),
	DirectoryName(4),
	EdiPartyName(5),
	UniformResourceIdentifier(6),
	IpAddress(7),
	RegisteredId(8);

	private int _value;
	public int value(){ return _value; };

	private static TreeMap<Integer, GeneralNameType> _map = new TreeMap<Integer, GeneralNameType>();
	static
	{
		for (GeneralNameType num : GeneralNameType.values())
		{
			_map.put(num.value(), num);
		}
	}

	private GeneralNameType(int value)
	{
		this._value = value;
	}

	/**
	 * Returns null for any code without a constant.
	 */
	public static GeneralNameType lookup(int value)
	{
		return _map.get(new Integer(value));
	}
}
