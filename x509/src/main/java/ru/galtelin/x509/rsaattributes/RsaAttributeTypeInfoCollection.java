/*
 * Builds a fixed table of attribute descriptions once, when the class loads, and answers lookups
 * by type or by encoded OID. The static initializer fills a map keyed by RsaAttributeType and then
 * copies its values into a list. Every method reads these two structures as shared static state.
 * Lookup by OID scans the map's values, and getInfo falls back to a fresh description built from
 * the raw OID when no registered entry matches.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Определяет коллекцию известных атрибутов типов PKCS#9 и некоторых других коллекция формируется из коллекции описаний
 * OID и дополнительных параметров
 */

public class RsaAttributeTypeInfoCollection
{
	/**
	 * Keyed by attribute type, so a second put with the same type replaces the earlier entry.
	 * Lookups by type are hash lookups, while lookups by OID must scan the values.
	 */
	private static HashMap<RsaAttributeType, RsaAttributeTypeInfo> m_Collection = new HashMap<>();
	/**
	 * Snapshot of the map's values taken at the end of the static initializer. It is not refreshed
	 * later, and its order is the HashMap iteration order, not the order of registration.
	 */
	private static ArrayList<RsaAttributeTypeInfo> m_List;

	/**
	 * Runs once, when the class is first used; every lookup method depends on the entries
	 * registered here.
	 */
	static
	{
		// If any RsaAttributeTypeInfo constructor throws, the remaining registrations are skipped.
		// The class still loads, holding only the entries put before the failure.
		try
		{
			RsaAttributeTypeInfo attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.ContentType, "Content Type",
					"Тип содержимого", "1.2.840.113549.1.9.3");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.MessageDigest, "Message Digest", "Хэш сообщения",
					"1.2.840.113549.1.9.4");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.SigningTime, "Signing Time", "Время подписания",
					"1.2.840.113549.1.9.5");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.CounterSignature, "Counter Signature", "Счетчик подписей",
					"1.2.840.113549.1.9.6");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.ChalengePassword, "Chalenge Password",
					"Опознавательный пароль", "1.2.840.113549.1.9.7");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.UnstructuredAddress, "Unstructured Address",
					"Неструктурированный адрес", "1.2.840.113549.1.9.8");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.ExtensionRequest, "Extension Request",
					"Запрос расширений сертификата", "1.2.840.113549.1.9.14");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.ExtendedCertificateAttributes,
					"Extended Certificate Attributes", "Расширенные атрибуты сертификата", "1.2.840.113549.1.9.9");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.Validity, "Validity",
					"Срок действия сертификата", "1.2.643.3.123.4.1");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.OrganizationCode, "Organization Code",
					"Код организации", "1.2.643.3.123.4.2");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.Usage, "Usage",
					"Область использования", "1.2.643.3.123.4.3");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.CyksCertificate, "CyksCertificate",
					"Сертификат ЦУКС", "1.2.643.3.123.4.4");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.KeyStorage, "Key Storage",
					"Носитель ключа", "1.2.643.3.123.4.5");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.ValidityPeriod, "Validity Period",
					"Срок действия сертификата", "1.2.643.3.123.4.6");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.MicrosoftExtensionRequest, " Microsoft Extension Request",
					"Запрос расширений сертификата формата Microsoft", "1.3.6.1.4.1.311.2.1.14");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.ExtSubjInfo, "Extended Subject Information",
					"Дополнительная информация о владельце", "1.2.643.3.123.4.7");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.ConfirmationType, "Signature type",
					"Тип подписи", "1.3.6.1.4.1.13242.5.2.1");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.CertificateStatus, "Request Certificate Status",
					"Запрос статуса сертификата", "1.2.643.3.123.4.8");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.RequestCertificateType, "Request Certificate Type",
					"Запрос типа выпускаемого сертификата", "1.2.643.3.123.4.9");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.BicryptPubKey, "Bicrypt Public Key",
					"Открытый ключ в формате Бикрипт", "1.2.643.3.123.4.10");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.SigningCertificateV2, "Signing Certificate V2",
					"Определение сертификата подписанта", "1.2.840.113549.1.9.16.2.47");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.SignatureTimeStampToken, "Signature Time Stamp Token",
					"Штамп времени электронной подписи", "1.2.840.113549.1.9.16.2.14");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);
			
			attributeTypeInfo = new RsaAttributeTypeInfo(RsaAttributeType.SigningCertificate, "Signing Certificate",
					"Определение сертификата подписанта", "1.2.840.113549.1.9.16.2.12");
			m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

		}
		catch (Exception exp)
		{
			// The failure is only printed, so lookups for types that were never registered later
			// return null instead of raising an error.
			exp.printStackTrace();
		}

		// Built after the try/catch, so the list exists even when registration stopped part way.
		m_List = new ArrayList<RsaAttributeTypeInfo>(m_Collection.values());
	}

	/**
	 * Возвращает все параметры атрибутов
	 */
	public static ArrayList<RsaAttributeTypeInfo> list()
	{
		// Returns the shared list instance itself, so any change a caller makes to it is seen by
		// every later caller of list(). The map used by the find methods is unaffected by such
		// changes.
		return m_List;
	}

	/**
	 * Известные OID атрибутов Rsa
	 * 
	 * @param attr
	 *            тип атрибута
	 */
	public static RsaAttributeTypeInfo findInfo(RsaAttributeType attr)
	{
		// Returns null for any type that has no entry in the map.
		return m_Collection.get(attr);
	}

	/**
	 * Известные OID атрибутов Rsa
	 * 
	 * @param Oid
	 *            закодированный OID атрибута
	 */
	public static RsaAttributeTypeInfo findInfoByOid(byte[] Oid)
	{
		// Linear scan over all registered entries; when all 23 registrations above succeed, each
		// call compares against at most 23 OIDs. The first match in HashMap iteration order wins.
		for (RsaAttributeTypeInfo info : m_Collection.values())
		{
			// Entries whose OID is null are skipped before comparison. The argument is compared as
			// encoded bytes, not as dotted text.
			if (info.getOid() != null && Convert.isArraysEquals(Oid, info.getOid()))
				return info;
		}

		// Null means the OID matched none of the registered entries; getInfo turns this case into
		// a new description.
		return null;
	}

	/**
	 * Получение объекта описывающего атрибут по OID
	 * 
	 * @param oid
	 *            закодированный OID атрибута
	 * @throws Asn1Exception
	 */
	public static RsaAttributeTypeInfo getInfo(byte[] oid) throws Asn1Exception
	{
		// A registered entry is reused when found, so callers receive the same shared object each
		// time they look up a known OID.
		RsaAttributeTypeInfo ai = findInfoByOid(oid);
		// For an unknown OID, a new description is built from the raw bytes and is not added to
		// the collection, so repeated calls with the same unknown OID each return a distinct
		// object. This constructor may throw Asn1Exception.
		if (ai == null)
			ai = new RsaAttributeTypeInfo(oid);
		return ai;
	}
}
