package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

public class SignTypeInfo extends OidInfo
{
	private SignType _attributeType;

	public SignType getAttributeType()
	{
		return _attributeType;
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param atributeType Тип подписи
	 * @param engName Название на английском языке.
	 * @param rusName Название на русском языке
	 * @param digitalName Значение идентификатора типа.
	 * @throws Asn1Exception Ошибка конвертации строки и массив байт при записи byte[] oid значения .
	 */
	public SignTypeInfo(SignType atributeType, String engName, String rusName, String digitalName) throws Asn1Exception
	{
		// Registered as an Attribute OID, with digitalName in dotted form converted to bytes by
		// OidInfo.
		super(engName, rusName, digitalName, OidType.Attribute);
		this._attributeType = atributeType;
	}

	/**
	 * Конструктор класса.
	 * 
	 * @param oid byte array having attribute type digital name.
	 * @throws Asn1Exception 
	 */
	public SignTypeInfo(byte[] oid) throws Asn1Exception
	{
		// Built from raw OID bytes with no known sign type, so the type is set to Unknown.
		super(oid, OidType.Attribute);
		_attributeType = SignType.Unknown;
	}

}
