/*
 * Builds, once when the class is loaded, a fixed registry that maps each ExtendedKeyUsageType to
 * an ExtendedKeyUsageTypeInfo. It then derives two lists from that registry: one with every
 * registered entry, and one with only the entries whose getBusinessSystem() is true. All state is
 * static and shared. The static initializer finishes before list, businessSystemList or either
 * find runs, because the JVM initializes the class on first use. Lookups go either by enum key
 * through the map or by raw OID bytes through a linear scan, and getInfo adds a fallback to the
 * OID scan that builds an unregistered entry.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Коллекция дополнительных (расширенных) назначений ключа.
 */
public class ExtendedKeyUsageTypeInfoCollection {
    /**
     * Массив информации о дополнительных (расширенных) назначениях ключа.
     */
    private static HashMap<ExtendedKeyUsageType, ExtendedKeyUsageTypeInfo> m_Collection;
    /**
     * Список информации о дополнительных (расширенных) назначениях ключа.
     */
    private static ArrayList<ExtendedKeyUsageTypeInfo> m_List;
    /**
     * Список информации о назначениях для бизнес-систем.
     */
    private static ArrayList<ExtendedKeyUsageTypeInfo> m_BusinessSystemList;

    static {
        // Every ExtendedKeyUsageTypeInfo constructor call here can throw the checked
        // Asn1Exception, and one try covers all of them. A throw from any entry therefore stops
        // registration of that entry and of every entry after it, while the entries already put
        // stay in the map.
        try {
            // Created before any constructor call, so the map is never null when the lists are
            // built below. It is keyed by the enum type, so it holds at most one info per
            // ExtendedKeyUsageType, and find(ExtendedKeyUsageType) is a constant-time lookup
            // against it.
            m_Collection = new HashMap<ExtendedKeyUsageType, ExtendedKeyUsageTypeInfo>();

            // Each entry below passes the enum key, an English name, a Russian description, a
            // dotted OID string and a boolean. The object is stored under the key it reports from
            // getExtendedKeyUsageType(), not under the constant written here, so the two must
            // agree for find(type) to hit.
            ExtendedKeyUsageTypeInfo extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(
                    ExtendedKeyUsageType.AnyExtendedKeyUsage, "Any Extended Key Usage", "Любое расширенное использование ключа",
                    "2.5.29.37.0", false); // 00
            // HashMap.put replaces any earlier value for the same key, so registering a key twice
            // leaves only the later object. The order of these put calls is not kept and does not
            // decide the order of list().
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.CertificateRequestSign,
                    "Signing Certificate Request", "Подписание запросов на сертификат", "1.2.643.3.123.5.1",
                    false);// 01
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SslServer, "SSL Server",
                    "Может работать как SSL сервер", "1.3.6.1.5.5.7.3.1", false); // 02
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SslClient, "SSL Client",
                    "Может работать как SSL клиент", "1.3.6.1.5.5.7.3.2", false); // 03
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.BusinessOnlineFpsuTlsServer,
                    "FPSU TLS Server AS Business-Online", "Для использования в ФПСУ TLS сервере в рамках АС Бизнес-Онлайн",
                    "1.2.643.3.123.5.2", true); // 04
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(
                    ExtendedKeyUsageType.BusinessOnlineArmInitPrimaryKey,
                    "Arm Init Primary Key AS Business-Online",
                    "Первичный ключ для использования в АРМ Init в рамках АС Бизнес-Онлайн", "1.2.643.3.123.5.3", true); // 05
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.BusinessOnlineClient,
                    "Business-Online Client", "Для использования в системе Бизнес-Онлайн", "1.2.643.3.123.5.4", true); // 06
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SMUK, "SMUK",
                    "Для использования в системе СМУК", "1.2.643.3.123.5.5", true); // 07
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.CERT, "CERT",
                    "Для использования в системе ЦУКС", "1.2.643.3.123.5.7", true); // 08
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SberbankCorporation,
                    "Sberbank Corporation", "Для использования в системе Сбербанк-Корпорация", "1.2.643.3.123.5.6",
                    true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.Smail, "S-MAIL",
                    "Защищенная электронная почта", "1.2.643.3.123.3.7", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.Dsignature,
                    "Digital signature", "Цифровая подпись", "1.3.6.1.5.5.7.3.3", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.Diadok, "DIADOK",
                    "Информационная Система Диадок", "1.2.643.3.7.3.15", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SmailDiadok, "Security mail",
                    "Защита электронной почты", "1.3.6.1.5.5.7.3.4", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.TLSClient, "TLSClient",
                    "Пользователь Центра Регистрации, HTTP, TLS клиент", "1.2.643.2.2.34.6", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExtern, "Kontur",
                    "Информационная Система «Контур-Экстерн»", "1.2.643.3.7.1", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternAbonent,
                    "KonturAbonent", "Абонент Системы «Контур-Экстерн»", "1.2.643.3.7.1.1.1", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternOperator,
                    "KonturOperator", "Специализированного Оператора Связи в Системе «Контур-Экстерн»",
                    "1.2.643.3.7.1.1.2", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternIFNSEmployee,
                    "KonturIFNS", "Сотрудник ИФНС в Системе «Контур-Экстерн»", "1.2.643.3.7.1.1.3", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternTOFGSEmployee,
                    "KonturTOFGS", "Сотрудник ТОФСГС в Системе «Контур-Экстерн»", "1.2.643.3.7.1.1.5", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(
                    ExtendedKeyUsageType.KonturExternARMMonitoringOperator,
                    "KonturARMM", "Оператор АРМ «Мониторинг» в Системе «Контур-Экстерн»", "1.2.643.3.7.1.1.6", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KonturExternRTNEmployee,
                    "KonturRTN", "Сотрудник ТО Ростехнадзора в Системе Контур-Экстерн", "1.2.643.3.7.1.1.7", false);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.iPad, "Seodo",
                    "Для использования в системе C\u042d\u041e\u0414\u041e", "1.2.643.3.123.5.8", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.DBOFI, "DBO FI",
                    "Для использования в системе ДБО ФИ", "1.2.643.3.123.5.9", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.SBAccess, "SBAccess",
                    "Для использования в системе SB Access", "1.2.643.3.123.5.10", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KS1, "KS1",
                    "Класс средства ЭП КС1", "1.2.643.100.113.1", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KS2, "KS2",
                    "Класс средства ЭП КС2", "1.2.643.100.113.2", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KS3, "KS3",
                    "Класс средства ЭП КС3", "1.2.643.100.113.3", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KS3, "KS3",
                    "Класс средства ЭП КС3", "1.2.643.100.113.3", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KV1, "KV1",
                    "Класс средства ЭП КВ1", "1.2.643.100.113.4", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KV2, "KV2",
                    "Класс средства ЭП КВ2", "1.2.643.100.113.5", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KA1, "KA1",
                    "Класс средства ЭП КА1", "1.2.643.100.113.6", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.KOD, "KOD",
                    "Для использования в системе кредитно обеспечительной документации", "1.2.643.3.123.5.11", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.ARMFL, "ARMFL",
                    "АРМ ЭП ФЛ", "1.2.643.3.123.5.12", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.TimeStamping,
                    "Sign TimeStamp Response", "Подписание штампов времени", "1.3.6.1.5.5.7.3.8", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.TFS, "TFS",
                    "Транспортная файловая система", "1.2.643.3.123.5.13", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);

            extendedKeyUsageTypeInfo = new ExtendedKeyUsageTypeInfo(ExtendedKeyUsageType.UPSH, "UPSH",
                    "УПШ", "1.2.643.3.123.5.14", true);
            m_Collection.put(extendedKeyUsageTypeInfo.getExtendedKeyUsageType(), extendedKeyUsageTypeInfo);
        }
        catch (Asn1Exception e) {
            // The exception is printed and swallowed, so class initialization still completes. The
            // loop below then builds both lists from whatever entries were put before the failure,
            // and callers get no signal that the registry is partial.
            e.printStackTrace();
        }

        // Sized to the map so the list never has to grow. The lists are built after the try/catch,
        // so they exist even when registration stopped early, which keeps list() and
        // businessSystemList() from returning null.
        m_List = new ArrayList<ExtendedKeyUsageTypeInfo>(m_Collection.size());
        m_BusinessSystemList = new ArrayList<ExtendedKeyUsageTypeInfo>();
        // Iterates HashMap.values(), whose order depends on the hash layout rather than on the
        // order of the put calls above. Both lists share that unspecified order, and the business
        // list keeps the relative order of m_List.
        for (ExtendedKeyUsageTypeInfo eku : m_Collection.values()) {
            m_List.add(eku);
            // In a single pass every entry goes into m_List, and only entries reporting
            // getBusinessSystem() true are also added to m_BusinessSystemList, so the second list
            // is always a subset of the first.
            if(eku.getBusinessSystem()) {
                m_BusinessSystemList.add(eku);
            }
        }
    }

    /**
     * Возвращает коллекцию дополнительных (расширенных) назначений ключа.
     */
    public static ArrayList<ExtendedKeyUsageTypeInfo> list() {
        // Returns the shared static list itself, not a copy, so any change a caller makes is seen
        // by every other caller and by later calls. The map is not touched, so results from either
        // find do not change.
        return m_List;
    }

    /**
     * Возвращает коллекцию назначений ключа для использования с бизнес-системами.
     */
    public static ArrayList<ExtendedKeyUsageTypeInfo> businessSystemList() {
        // Returns the same shared instance on every call. Like list(), it is filled once in the
        // static initializer and never rebuilt, so caller changes persist for the life of the
        // class.
        return m_BusinessSystemList;
    }

    /**
     * Ищет дополнительное (расширенное) назначение ключа по типу назначений из стандартных.
     */
    public static ExtendedKeyUsageTypeInfo find(ExtendedKeyUsageType extendedKeyUsageType) {
        // Constant-time map lookup that returns null for a type that was never registered,
        // including one skipped because registration stopped after an Asn1Exception. It also
        // returns null for a null argument, since HashMap accepts a null key in get and none is
        // stored.
        return m_Collection.get(extendedKeyUsageType);
    }

    /**
     * Ищет дополнительное (расширенное) назначение ключа по OID расширенного использования ключа.
     */
    public static ExtendedKeyUsageTypeInfo find(byte[] oid) {
        // Linear scan over every registered entry, so cost grows with the registry size. The first
        // entry whose OID bytes match is returned, and if two entries share an OID, which one wins
        // follows HashMap iteration order.
        for (ExtendedKeyUsageTypeInfo extendedKeyUsageTypeInfo : m_Collection.values()) {
            // Entries with a null getOid() are skipped before the comparison, so
            // Convert.isArraysEquals is only reached with a non-null registered OID as its second
            // argument.
            if ((extendedKeyUsageTypeInfo.getOid() != null)
                    && (Convert.isArraysEquals(oid, extendedKeyUsageTypeInfo.getOid()))) {
                return extendedKeyUsageTypeInfo;
            }
        }
        // No registered entry matched, for example when oid is empty or names an unknown usage.
        // Callers must handle null, or use getInfo to get a non-null result.
        return null;
    }

    /**
     * Возвращает информацию о дополнительном назначении ключа.
     *
     * @param oid OID расширенного назначения ключа.
     */
    public static ExtendedKeyUsageTypeInfo getInfo(byte[] oid) throws Asn1Exception {
        // Tries the registry first, so a known OID yields the same shared object that list() and
        // find(type) expose, not a copy.
        ExtendedKeyUsageTypeInfo eku = find(oid);
        if (eku == null) {
            // An unknown OID gets a fresh object built from the bytes. It is not added to
            // m_Collection or to either list, so every call with the same unknown OID builds a new
            // instance. This constructor may throw Asn1Exception, which propagates to the caller.
            eku = new ExtendedKeyUsageTypeInfo(oid);
        }
        // Not null whenever no exception was thrown: the result is either the registered entry or
        // the newly built one.
        return eku;
    }
}
