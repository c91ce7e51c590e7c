package ru.galtelin.x509.Cms;

import java.util.TreeMap;

/**
 * Тип списка отозванных сертификатов
 */
public enum CrlType
{
	/// Неизвестный тип
	Unknown(0),
	/// Список отозванных сертификатов
	Crl(1),
	/// Другие типы списков отозванных сертификатов
	Other(2);
	private int _value;
	/**
	 * Filled once from values(), keyed by value().
	 */
	private static TreeMap<Integer, CrlType> _map = new TreeMap<Integer, CrlType>();
	static
	{
		for (CrlType num : CrlType.values())
			_map.put(new Integer(num.value()), num);
	}

	private CrlType(int value)
	{
		_value = value;
	}
	
	public int value()
	{ return _value;}

	/**
	 * Returns null for any value other than 0, 1 or 2.
	 */
	public static CrlType lookup(int value)
	{ return _map.get(new Integer(value));}
}
