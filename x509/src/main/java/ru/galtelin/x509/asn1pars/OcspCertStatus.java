/*
 * Codes a certificate status as Good (0), Revoked (1) or Unknown (2), and lookup turns a code back
 * into its constant.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum OcspCertStatus
{
	Good(0), Revoked(1), Unknown(2);

	private OcspCertStatus(int value)
	{
		_value = value;
	}

	private int _value;

	public int value()
	{
		return _value;
	}

	private static TreeMap<Integer, OcspCertStatus> _map = new TreeMap<Integer, OcspCertStatus>();

	/**
	 * Returns null for a code outside 0 to 2.
	 */
	public static OcspCertStatus lookup(int value)
	{
		return _map.get(value);
	}
	
	static
	{
		for (OcspCertStatus num : OcspCertStatus.values())
		{
			_map.put(num.value(), num);
		}
	} 
}
