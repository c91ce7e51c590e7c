package ru.galtelin.x509.certificate;

import java.util.TreeMap;

public enum OidType {
	/** @brief Не известно таблица, в которой хранится Oid. **/
	Unknown (0),
	All (1),
	/**  @brief Oid расширения. */
	Extension (2),
	/**  @brief Oid дополнительных назначений ключа. */
	ExtendedKeyUsage (3),
	/**  @brief Oid атрибута (строки отличительного имени). */
	Attribute (4),
	/**  @brief Oid типа данных. */
	DataType (5),
	/**  @brief Oid идентификатора политики. */
	PolicyIdentifier (6),
	/**  @brief Oid идентификатора строки идентификатора политики. */
	PolicyQualifier (7),
	/**  @brief Oid алгоритма подписи/шифрования. */
	SignType (8),
	/**  @brief Oid расширения ответа OCSP. */
	OcspResponseType(9),
	/**  @brief Oid расширения статуса OCSP. */
	CertificateStatus(10);
	
	private int _value;

	/**
	 * Reverse table from code to constant, filled once when the class initializes.
	 */
	private static TreeMap<Integer, OidType> _map = new TreeMap<Integer, OidType>();

	static {
	  for (OidType item : OidType.values())
	   _map.put(item.value(), item);
	}
  
	OidType(int value) {
		this._value = value;
	}

	public int value() {return _value;}

	/**
	 * Returns null for a code with no constant, for example lookup(11).
	 */
	public static OidType lookup(int value) {
	  return _map.get(new Integer(value));
	}
}
