package ru.galtelin.x509.extensions;

import java.util.TreeMap;

/**
 * Типы носителей закрытого ключа*
 */
public enum KeyStorageType
{
	/**
	 * Неизвестный тип носителя
	 */
	Unknown(0),

	/**
	 * Дискета
	 */
	Diskete(1),

	/**
	 * Носитель TM
	 */
	TM(2),

	/**
	 * МРСard
	 */
	MPCard(3),

	/**
	 * Диск
	 */
	Disk(4);

	/**
	 * Конструктор.
	 * 
	 * @param value
	 *            - Значение типа носителя.
	 */
	private KeyStorageType(int value)
	{
		_value = value;
	}

	/**
	 * Значение типа носителя.
	 */
	private int _value;

	public int value()
	{
		return _value;
	}

	/**
	 * The map is built once at class load. lookup returns null for any value not listed, e.g. 5.
	 * If two constants shared a value, the later one would replace the earlier.
	 */
	private static TreeMap<Integer, KeyStorageType> _map = new TreeMap<Integer, KeyStorageType>();
	static
	{
		for (KeyStorageType num : KeyStorageType.values())
			_map.put(new Integer(num.value()), num);
	}

	/**
	 * Ищет тип носителя по заданному значению.
	 * 
	 * @param value
	 *            - Значение типа носителя.
	 * @return Тип носителя.
	 */
	public static KeyStorageType lookup(int value)
	{
		return _map.get(new java.lang.Integer(value));
	}
}
