/*
 * Builds, once when the class loads, a fixed table of known extended key usage purposes, each with
 * English and Russian names, a dotted OID string and a business-system flag. The static block
 * fills the map first and then copies its values into a full list and a list of business-system
 * entries, so both lists follow the map's iteration order. Lookups go either by enum key through
 * the map or by encoded OID bytes through a linear scan. getInfo falls back to a new object that
 * is not registered when the bytes match no entry.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Класс для работы с коллекцией расширенных использований ключа.
 */
public class ExtendedKeyUsageTypeInfoCollection
{
	/**
	 * Keyed by enum value, so a second put with the same key would replace the earlier entry. Both
	 * find overloads read it.
	 */
	private static HashMap<ExtendedKeyUsageType, ExtendedKeyUsageTypeInfo> m_Collection;
	/**
	 * Holds every value of the map. list() returns this same instance, so any change a caller
	 * makes to it is seen by all later callers.
	 */
	private static ArrayList<ExtendedKeyUsageTypeInfo> m_List;
	/**
	 * Holds only the entries whose getBusinessSystem() is true. businessSystemList() returns this
	 * same shared instance.
	 */
	private static ArrayList<ExtendedKeyUsageTypeInfo> m_BusinessSystemList;


	static
	{
		// If any constructor throws, the remaining puts are skipped. The map then keeps only the
		// entries added before the failure, and the code after the catch still builds both lists
		// from that partial map.
		try
		{
			m_Collection = new HashMap<ExtendedKeyUsageType, ExtendedKeyUsageTypeInfo>();

			ExtendedKeyUsageTypeInfo eku;

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.AnyExtendedKeyUsage,
					"Any Extended Key Usage", "Любое расширенное использование ключа",
					"2.5.29.37.0", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.CertificateRequestSign,
					"Signing Certificate Request", "Подписание запросов на сертификат",
					"1.2.643.3.123.5.1", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SslServer,
					"SSL Server", "Может работать как SSL сервер", "1.3.6.1.5.5.7.3.1", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SslClient,
					"SSL Client", "Может работать как SSL клиент", "1.3.6.1.5.5.7.3.2", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.BusinessOnlineFpsuTlsServer,
					"FPSU TLS Server AS Business-Online", "Для использования в ФПСУ TLS сервере в рамках АС Бизнес-Онлайн", "1.2.643.3.123.5.2", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.BusinessOnlineArmInitPrimaryKey,
					"Arm Init Primary Key AS Business-Online", "Первичный ключ для использования в АРМ Init в рамках АС Бизнес-Онлайн", "1.2.643.3.123.5.3", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.BusinessOnlineClient,
					"Business-Online Client", "Для использования в системе Бизнес-Онлайн", "1.2.643.3.123.5.4", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SMUK,
					"SMUK", "Для использования в системе СМУК", "1.2.643.3.123.5.5", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.CERT,
					"CERT", "Для использования в системе ЦУКС", "1.2.643.3.123.5.7", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SberbankCorporation,
					"Sberbank Corporation", "Для использования в системе Сбербанк-Корпорация", "1.2.643.3.123.5.6", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.Smail,
					"S-MAIL", "Защищенная электронная почта", "1.2.643.3.123.3.7", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.Dsignature,
					"Digital signature", "Цифровая подпись", "1.3.6.1.5.5.7.3.3", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.Diadok,
					"DIADOK", "Информационная Система Диадок", "1.2.643.3.7.3.15", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SmailDiadok,
					"Security mail", "Защита электронной почты", "1.3.6.1.5.5.7.3.4", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.TLSClient,
					"TLSClient", "Пользователь Центра Регистрации, HTTP, TLS клиент", "1.2.643.2.2.34.6", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);

			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExtern,
					"Kontur", "Информационная Система «Контур-Экстерн»", "1.2.643.3.7.1", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternAbonent,
					"KonturAbonent", "Абонент Системы «Контур-Экстерн»", "1.2.643.3.7.1.1.1", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternOperator,
					"KonturOperator", "Специализированного Оператора Связи в Системе «Контур-Экстерн»", "1.2.643.3.7.1.1.2", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
						
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternIFNSEmployee,
					"KonturIFNS", "Сотрудник ИФНС в Системе «Контур-Экстерн»", "1.2.643.3.7.1.1.3", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternTOFGSEmployee,
					"KonturTOFGS", "Сотрудник ТОФСГС в Системе «Контур-Экстерн»", "1.2.643.3.7.1.1.5", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternARMMonitoringOperator,
					"KonturARMM", "Оператор АРМ «Мониторинг» в Системе «Контур-Экстерн»", "1.2.643.3.7.1.1.6", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternRTNEmployee,
					"KonturRTN", "Сотрудник ТО Ростехнадзора в Системе Контур-Экстерн", "1.2.643.3.7.1.1.7", false);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
									
			eku = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.iPad,
					"Seodo", "Для использования в системе CЭОДО", "1.2.643.3.123.5.8", true);
			m_Collection.put(eku.getExtendedKeyUsageType(), eku);
			
		}
		catch (Asn1Exception ex)
		{
			// The exception is only printed, so class initialization still succeeds. Later lookups
			// for the skipped entries return null.
			ex.printStackTrace();
		}

		// Runs after the try block, so it executes on both success and failure. Its capacity is
		// sized to however many entries reached the map.
		m_List = new ArrayList<ExtendedKeyUsageTypeInfo>(m_Collection.size());
		m_BusinessSystemList = new ArrayList<ExtendedKeyUsageTypeInfo>();

		// HashMap gives no defined iteration order. Neither list is in the order the entries were
		// declared above.
		for (ExtendedKeyUsageTypeInfo ext : m_Collection.values())
		{
			m_List.add(ext);
			// This flag alone decides whether an entry also joins the business-system list. Every
			// entry still goes into m_List.
			if (ext.getBusinessSystem())
				m_BusinessSystemList.add(ext);
		}
	}


	/**
	 * Получить весь список.
	 */
	public static ArrayList<ExtendedKeyUsageTypeInfo> list()
	{
		return m_List;
	}

	/**
	 * Получить список объектов, относящихся к бизнес-системам.
	 */
	public static ArrayList<ExtendedKeyUsageTypeInfo> businessSystemList()
	{
		return m_BusinessSystemList;
	}

	/**
	 * Запросить расширенный тип использования ключа.
	 * @param extendedKeyUsageType расширенное использование ключа
	 */
	public static ExtendedKeyUsageTypeInfo find(ExtendedKeyUsageType extendedKeyUsageType)
	{
		// Returns null for any enum constant that was never put into the map, and also for a null
		// argument.
		return m_Collection.get(extendedKeyUsageType);
	}

	/**
	 * Найти расширенное использование ключа по его OID.
	 */
	public static ExtendedKeyUsageTypeInfo find(byte[] oid)
	{
		// Compares the bytes of every entry until one matches, so the cost grows with the table
		// size. Entries without an OID are skipped rather than compared.
		for (ExtendedKeyUsageTypeInfo eku : m_Collection.values())
			if (eku.getOid() != null && Convert.isArraysEquals(oid, eku.getOid()))
				return eku;

		// Reached when no entry's OID bytes equal the argument. The caller gets null here, whereas
		// getInfo substitutes a new object.
		return null;
	}

	/**
	 * Получить информацию о расширенном использовании ключа;
	 * для неизвестного OID создаётся новый объект.
	 * @see #find(byte[])
	 */
	public static ExtendedKeyUsageTypeInfo getInfo(byte[] oid) throws Asn1Exception
	{
		// Tries the registered entries first, so a known OID returns the shared instance from the
		// table.
		ExtendedKeyUsageTypeInfo eku = find(oid);
		// The new object is never stored in the map. Two calls with the same unknown OID therefore
		// return two distinct objects, and find still returns null for that OID afterwards. Any
		// Asn1Exception from that constructor passes to the caller.
		if (eku == null)
			eku = new ExtendedKeyUsageTypeInfo(oid);
		return eku;
	}
}
