/*
 * Builds, once at class load, a static registry that ties each RsaAttributeType to an
 * RsaAttributeTypeInfo carrying an English name, a Russian name and a dotted OID string. The
 * static initializer fills m_Collection and then copies its values into m_List, so both hold the
 * same info objects. Callers look entries up by enum value through findInfo, or by encoded OID
 * bytes through findInfoByOid. getInfo adds a fallback that wraps an unknown OID in a fresh,
 * unregistered info object, and no method adds to m_Collection after loading.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Коллекция информационных данных     <seealso cref="RsaAttributeTypeInfo"/>коллекция может быть использована для
 * получения дополнительной информации о атрибутах сертификата.
 */
public class RsaAttributeTypeInfoCollection
{
	/**
	 * Внутреннее хранилище данных.
	 */
	private static HashMap<RsaAttributeType, RsaAttributeTypeInfo> m_Collection = new HashMap<RsaAttributeType, RsaAttributeTypeInfo>();

	/**
	 * Snapshot of the map's values, taken once at the end of the static block; its order follows
	 * HashMap iteration, not the order of the put calls.
	 */
	private static ArrayList<RsaAttributeTypeInfo> m_List;

	/**
	 * Возвращает информацию об атрибутах в виде массива не зависимо от внутренней структуры хранилища коллекции.
	 */
	public static ArrayList<RsaAttributeTypeInfo> list()
	{
		// Returns the shared list instance, so a caller that modifies it changes what later
		// callers see, while m_Collection stays as it was because the list was copied from it.
		return m_List;
	}

	static
	{
		// Each constructor parses a dotted OID string and may throw; one catch covers the whole
		// run, so a failure skips every later entry while the ones already put stay.
		try
		{
			RsaAttributeTypeInfo ai;
			// Entries are keyed by their own getAttributeType(), so a second entry of the same
			// type would replace the first; each type passed here appears once.
			ai = new RsaAttributeTypeInfo(RsaAttributeType.ContentType, "Content Type", "Тип содержимого", "1.2.840.113549.1.9.3");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.MessageDigest, "Message Digest", "Хэш сообщения", "1.2.840.113549.1.9.4");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.SigningTime, "Signing Time", "Время подписания", "1.2.840.113549.1.9.5");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.CounterSignature, "Counter Signature", "Счетчик подписей", "1.2.840.113549.1.9.6");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.ChalengePassword, "Chalenge Password", "Опознавательный пароль", "1.2.840.113549.1.9.7");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.UnstructuredAddress, "Unstructured Address", "Неструктурированный адрес", "1.2.840.113549.1.9.8");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.ExtensionRequest, "Extension Request", "Запрос расширений сертификата", "1.2.840.113549.1.9.14");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.ExtendedCertificateAttributes, "Extended Certificate Attributes", "Расширенные атрибуты сертификата", "1.2.840.113549.1.9.9");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.Validity, "Validity", "Срок действия сертификата", "1.2.643.3.123.4.1");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.OrganizationCode, "Organization Code", "Код организации", "1.2.643.3.123.4.2");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.Usage, "Usage", "Область использования", "1.2.643.3.123.4.3");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.CyksCertificate, "CyksCertificate", "Сертификат ЦУКС", "1.2.643.3.123.4.4");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.KeyStorage, "Key Storage", "Носитель ключа", "1.2.643.3.123.4.5");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.ValidityPeriod, "Validity Period", "Срок действия сертификата", "1.2.643.3.123.4.6");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.MicrosoftExtensionRequest, " Microsoft Extension Request", "Запрос расширений сертификата формата Microsoft", "1.3.6.1.4.1.311.2.1.14");
			m_Collection.put(ai.getAttributeType(), ai);
			ai = new RsaAttributeTypeInfo(RsaAttributeType.ExtSubjInfo, "Extended Subject Information", "Дополнительная информация о владельце", "1.2.643.3.123.4.7");
			m_Collection.put(ai.getAttributeType(), ai);

			ai = new RsaAttributeTypeInfo(RsaAttributeType.SignType, "Signature type", "Тип подписи", "1.3.6.1.4.1.13242.5.2.1");
			m_Collection.put(ai.getAttributeType(), ai);
			
			ai = new RsaAttributeTypeInfo(RsaAttributeType.CertificateStatus, "Request Certificate Status", "Запрос статуса сертификата", "1.2.643.3.123.4.8");
			m_Collection.put(ai.getAttributeType(), ai);
			
			ai = new RsaAttributeTypeInfo(RsaAttributeType.RequestCertificateType, "Request Certificate Type", "Запрос типа выпускаемого сертификата", "1.2.643.3.123.4.9");
			m_Collection.put(ai.getAttributeType(), ai);
			
			ai = new RsaAttributeTypeInfo(RsaAttributeType.BicryptPubKey, "Bicrypt Public Key", "Открытый ключ в формате Бикрипт", "1.2.643.3.123.4.10");
			m_Collection.put(ai.getAttributeType(), ai);
			
		}
		catch (Exception ex)
		{
			// The error is only printed, so class loading still succeeds and lookups simply miss
			// the entries that were never registered.
			ex.printStackTrace();
		}

		// Runs after the try/catch, so m_List is built even when an entry failed and holds exactly
		// the entries that reached the map.
		m_List = new ArrayList<RsaAttributeTypeInfo>(m_Collection.values());
	}

	/**
	 * Находит информацию об атрибуте по его тип.
	 * 
	 * @param attributeType тип атрибута
	 * @return информация об атрибуте если такая информация уже имеется в коллекции, иначе null
	 */
	public static RsaAttributeTypeInfo findInfo(RsaAttributeType attributeType)
	{
		// Hash lookup; returns null for any type not put by the static block.
		return m_Collection.get(attributeType);
	}

	/**
	 * Находит информацию об атрибуте по его идентификатору.
	 * 
	 * @param oid идентификатор атрибута
	 * @return информация об атрибуте если такая информация уже имеется в коллекции, иначе null
	 */
	public static RsaAttributeTypeInfo findInfoByOid(byte[] oid)
	{
		RsaAttributeTypeInfo result = null;

		// Linear scan with Convert.isArraysEquals, at most one comparison per registered entry;
		// entries whose getOid() is null are skipped and the first match ends the loop.
		for (RsaAttributeTypeInfo ai : m_Collection.values())
			if (ai.getOid() != null)
				if (Convert.isArraysEquals(oid, ai.getOid()))
				{
					result = ai;
					break;
				}

		return result;
	}

	/**
	 * Находит информацию об атрибуте по его идентификатору, если информация отсутствует то создает новую запись
	 * (без добавления в коллекцию).
	 * 
	 * @param oid идентификатор атрибута
	 * @return информация об атрибуте
	 * @throws Asn1Exception 
	 */
	public static RsaAttributeTypeInfo getInfo(byte[] oid) throws Asn1Exception
	{
		RsaAttributeTypeInfo result = findInfoByOid(oid);
		if (result == null)
		{
			// The fresh info is returned but never put into m_Collection, so each call with the
			// same unknown OID builds a new object.
			result = new RsaAttributeTypeInfo(oid);

		}

		return result;
	}

}
