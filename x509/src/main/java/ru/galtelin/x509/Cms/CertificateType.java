/*
 * Enumerates certificate kinds with fixed integer codes, and maps a code back to its constant
 * through a lookup table built once when the enum loads; lookup returns null for a code with no
 * constant.
 */
package ru.galtelin.x509.Cms;

import java.util.TreeMap;

public enum CertificateType {
		
	Unknown(0),
	Certificate(1),
	ExtendedCertificate(2),
	AttributeCertV1(3),
	AttributeCertV2(4),
	Other(5);
	
	CertificateType (int value) 
	{ 
		this._value = value; 
	}
	
	public int value () {
		return _value; 
	}
	
	private int _value;
	
	public static CertificateType lookup (int value) 
	{ 
		return _map.get (new Integer (value)); 
	}
	
	private static TreeMap<Integer, CertificateType> _map = new TreeMap<Integer, CertificateType>();
	
	static 
	{ 
		for (CertificateType num : CertificateType.values ()) 
		_map.put (num.value (), num);         
	}
}
