package ru.galtelin.x509.Cms;

import java.util.TreeMap;

/**
 * Тип содержимого CMS
 */
public enum ContentType
{
	/// Неизвестно. Либо как закодировано, либо этот перечислитель определяет неизвестный тип CMS.
	Unknown(0),
	/// Данные
	Data(1),
	/// Подписанные данные
	SignedData(2),
	/// Обернутые данные
	EnvelopedData(3),
	/// Данные с хэшом
	DigestedData(4),
	/// Зашифрованные данные
	EncryptedData(5),
	/// Даные с имитовставкой
	AuthData(6);
	private int _value;
	/**
	 * Filled once from values(), keyed by value(), so lookup() can map a number back to its
	 * constant.
	 */
	private static TreeMap<Integer, ContentType> _map = new TreeMap<Integer, ContentType>();
	static
	{
		for (ContentType num : ContentType.values())
			_map.put(num.value(), num);
	}

	private ContentType(int value)
	{
		_value = value;
	}


	public int value()
	{
		return _value;
	}

	/**
	 * Returns null for any number that no constant uses; 0 maps to Unknown.
	 */
	public static ContentType lookup(int value)
	{
		return _map.get(new Integer(value));
	}

}
