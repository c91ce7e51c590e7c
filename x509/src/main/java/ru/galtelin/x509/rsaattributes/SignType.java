/*
 * Maps integer codes to sign types: the static block fills a TreeMap from values() once, and
 * lookup returns the constant for a code, or null when no constant has that code.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

public enum SignType {

	Unknown(0),
	SimpleSign(1),
	SignWithButtonConfirmation(2),
	SignWithVisualization (3);
	
	private int _value;
	private static TreeMap<Integer, SignType> _map = new TreeMap<Integer, SignType>();

	static {
		for (SignType space : values()) {
			_map.put(space.value(), space);
		}
	}

	private SignType(int value) { _value = value; }
	
	public int value() { return _value; }

	public static SignType lookup(int value) { return _map.get(new Integer(value)); }
	
}
