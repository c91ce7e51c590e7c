/*
 * Builds a fixed registry of descriptors for certificate, CRL and OCSP extensions once, when the
 * class loads. Each descriptor pairs an ExtensionType with English and Russian display names, a
 * dotted OID string, a default value and three flags. The static initializer fills a map keyed by
 * type. It then derives one full list from the map's values, plus three lists filtered by each
 * descriptor's certificate, CRL and CRL-entry flags. Lookups go either by type through the map or
 * by OID bytes through a scan of the same values, and getInfo adds a fallback descriptor for
 * unmatched OIDs. No shown code changes the map after initialization, so all callers share the
 * same descriptor objects.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import ru.galtelin.x509.asn1pars.IssuerSignToolInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.BasicConstraints;
import ru.galtelin.x509.extensions.CrlDistributionPoint;
import ru.galtelin.x509.extensions.CrlDistributionPoints;
import ru.galtelin.x509.extensions.DistributionPointName;
import ru.galtelin.x509.extensions.ExtendedKeyUsageList;
import ru.galtelin.x509.extensions.ExtendedResult;
import ru.galtelin.x509.extensions.IssuerSignTool;
import ru.galtelin.x509.extensions.KeyStorage;
import ru.galtelin.x509.extensions.KeyUsage;
import ru.galtelin.x509.extensions.NetscapeCertificateType;
import ru.galtelin.x509.extensions.OcspCheckFile;
import ru.galtelin.x509.extensions.OcspCheckFileExtResults;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.ReasonCode;
import ru.galtelin.x509.extensions.RequestBlockingDate;
import ru.galtelin.x509.extensions.StoreCertificates;
import ru.galtelin.x509.extensions.StoreOcspRequestDocuments;
import ru.galtelin.x509.extensions.StorePrivateKeyContexts;
import ru.galtelin.x509.ocsp.OcspCheckCryptoNetRegistry;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;
import ru.galtelin.x509.ocsp.OcspRequestPrivateKeyContextType;

/**
 * Класс описателей расширений (статическая реализация)
 */
public class ExtensionTypeInfoCollection {
    /**
     * Filled only in the static initializer and only read afterwards. The JVM runs that
     * initializer once, before any static method of this class is used, so every reader sees the
     * map as it stood when the initializer finished.
     */
    private static HashMap<ExtensionType, ExtensionTypeInfo> m_Collection = new HashMap<ExtensionType, ExtensionTypeInfo>();

    /**
     * The four lists are built only at the end of the static initializer, from the map's values,
     * and nothing here updates them later. The ArrayList constructor copies references, so the
     * lists and the map share the same descriptor objects rather than holding copies.
     */
    private static ArrayList<ExtensionTypeInfo> m_FullList;
    /**
     * Holds the descriptors whose getAppliedToCertificate returns true. A descriptor here may also
     * sit in either CRL list.
     */
    private static ArrayList<ExtensionTypeInfo> m_CertificateExtensionList;
    /**
     * Holds the descriptors whose getAppliedToCrl returns true.
     */
    private static ArrayList<ExtensionTypeInfo> m_CrlExtensionList;
    /**
     * Holds the descriptors whose getAppliedToCrlEntry returns true.
     */
    private static ArrayList<ExtensionTypeInfo> m_CrlEntryExtensionList;

    static {
        // Each descriptor is built and registered in turn inside one try. If any constructor
        // throws, control jumps straight to the catch, so that descriptor and every one after it
        // are left out of the map. Class initialization still completes, and the lists below are
        // built from whatever was registered before the failure.
        try {
            // One variable is reused for every descriptor. Each one must be put into the map
            // before the variable is reassigned, or the earlier descriptor is lost without any
            // error.
            ExtensionTypeInfo extensionInfo = null;
            // The cast on the null middle argument fixes that argument's static type. That type is
            // what lets the compiler choose between AuthorityKeyIdentifier constructors if more
            // than one takes three arguments.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.AuthorityKeyIdentifier,
                    "Authority Key Identifier",
                    "Идентификатор ключа издателя",
                    "2.5.29.35",
                    new AuthorityKeyIdentifier(null, (GeneralNames) null, null), true, true, false);

            // put replaces any existing entry with the same key, so each ExtensionType must be
            // registered once. A second registration of the same type would silently replace the
            // earlier descriptor for find and for every list.
            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The default here is a zero-length byte array rather than null, so code that reads
            // this default gets an array and not a null reference.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.SubjectKeyIdentifier,
                    "Subject Key Identifier",
                    "Идентификатор ключа владельца",
                    "2.5.29.14", new byte[] {}, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The KeyUsage default is built from the int 0x80 exactly as written. The Netscape
            // Certificate Type default further down uses the same constant with its own class.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.KeyUsage,
                    "Key Usage",
                    "Область использования ключа",
                    "2.5.29.15",
                    new KeyUsage(0x80), true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // A null default, as here and for several types below, means no prebuilt default
            // object is supplied. Anything that reads the default from these descriptors has to
            // handle null for those types.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.CertificatePolicies,
                    "Certificate Policies",
                    "Политики",
                    "2.5.29.32",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.PolicyMappings,
                    "Policy Mappings",
                    "Соответствие политик",
                    "2.5.29.33",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.SubjectAlternativeName,
                    "Subject Alternative Name",
                    "Альтернативное имя владельца",
                    "2.5.29.17",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.IssuerAlternativeName,
                    "Issuer Alternative Name",
                    "Альтернативное имя издателя",
                    "2.5.29.18",
                    null, true, true, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.SubjectDirectoryAttributes,
                    "Subject Directory Attributes",
                    "Атрибуты директории владельца",
                    "2.5.29.9",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The BasicConstraints default is built from false and null. How those two arguments
            // are interpreted is decided inside BasicConstraints.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.BasicConstraints,
                    "Basic Constraints",
                    "Базовые ограничения",
                    "2.5.29.19",
                    new BasicConstraints(false, null), true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.NameConstraints,
                    "Name Constraints",
                    "Ограничения имен",
                    "2.5.29.30",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.PolicyConstraints,
                    "Policy Constraints",
                    "Ограничения политик",
                    "2.5.29.36",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The default Extended Key Usage list is built here and holds exactly one element, the
            // descriptor returned for AnyExtendedKeyUsage.
            ArrayList<ExtendedKeyUsageTypeInfo> extendedKeyUsageList = new ArrayList<ExtendedKeyUsageTypeInfo>();

            // Calling ExtendedKeyUsageTypeInfoCollection.find runs that class's static initializer
            // if it has not run yet. Initialization of this collection therefore depends on that
            // one completing.
            extendedKeyUsageList.add(ExtendedKeyUsageTypeInfoCollection.find(ExtendedKeyUsageType.AnyExtendedKeyUsage));

            // The list built just above is handed to ExtendedKeyUsageList as this entry's default
            // value.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.ExtendedKeyUsage,
                    "Extended Key Usage",
                    "Расширенное использование ключа",
                    "2.5.29.37",
                    new ExtendedKeyUsageList(extendedKeyUsageList), true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The default holds exactly one distribution point, whose name is an empty
            // GeneralNames.
            CrlDistributionPoints defaultCrlDistributionPoints = new CrlDistributionPoints();
            defaultCrlDistributionPoints.add(new CrlDistributionPoint(new DistributionPointName(new GeneralNames())));

            extensionInfo = new ExtensionTypeInfo(ExtensionType.CrlDistributionPoints,
                    "Crl Distribution Points",
                    "Точка распространения CRL",
                    "2.5.29.31",
                    defaultCrlDistributionPoints, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.InhibitAnyPolicy,
                    "Inhibit AnyPolicy",
                    "Запрет AnyPolicy",
                    "2.5.29.54",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.FreshestCrl,
                    "Freshest CRL",
                    "Свежий CRL",
                    "2.5.29.46",
                    null, true, true, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.AuthorityInformationAccess,
                    "Authority Information Access",
                    "Доступ к информации издателя",
                    "1.3.6.1.5.5.7.1.1",
                    null, true, true, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.SubjectInformationAccess,
                    "Subject Information Access",
                    "Доступ к информации владельца",
                    "1.3.6.1.5.5.7.1.11",
                    null, true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.CrlNumber,
                    "CRL Number",
                    "Номер CRL",
                    "2.5.29.20",
                    null, false, true, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.DeltaCrlIndicator,
                    "Delta CRL Indicator",
                    "Индикатор инкрементального CRL",
                    "2.5.29.27",
                    null, false, true, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.IssuingDistributionPoint,
                    "Issuing Distribution Point",
                    "Точка издания CRL",
                    "2.5.29.28",
                    null, false, true, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The default is the constant ReasonCode.KeyCompromise rather than null, so code that
            // starts from the default gets that reason code.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.ReasonCode,
                    "Reason Code",
                    "Причина отзыва",
                    "2.5.29.21",
                    ReasonCode.KeyCompromise, false, false, true);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The Calendar is created once, when the class is loaded, in GMT. This default
            // therefore holds the load time, not the time the descriptor is used.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.InvalidityDate,
                    "Invalidity Date",
                    "Дата компрометации",
                    "2.5.29.24",
                    Calendar.getInstance(TimeZone.getTimeZone("GMT")), false, false, true);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The Certificate Issuer default is an empty GeneralNames object, the same empty form
            // used inside the CRL distribution point default above.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.CertificateIssuer,
                    "Certificate Issuer",
                    "Издатель сертификата",
                    "2.5.29.29",
                    new GeneralNames(), false, false, true);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The default value's runtime type differs by entry: String here, and elsewhere
            // Calendar, enum constants, extension objects, a byte array or null. Code reading a
            // default must therefore know which type belongs to the given ExtensionType before
            // casting it.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.BicryptKeyIdentifier,
                    "Bicrypt Key Identifier",
                    "Идентификатор ключа Бикрипт",
                    "1.2.643.3.123.3.1",
                    "", true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.RelatedOsbKod,
                    "Kod of related OSB",
                    "Код курирующего ОСБ",
                    "1.2.643.3.123.3.2",
                    "", true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The KeyStorage default comes from its no-argument constructor and is created once,
            // here.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.KeyStorage,
                    "Key storage",
                    "Носитель ключа",
                    "1.2.643.3.123.3.3",
                    new KeyStorage() , true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.NetscapeCertificateType,
                    "Netscape Certificate Type",
                    "Тип сертификата Netscape",
                    "2.16.840.1.113730.1.1",
                    new NetscapeCertificateType(0x80), true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The default value is another descriptor looked up in
            // ExtendedKeyUsageTypeInfoCollection, so this entry also depends on that collection
            // being initialized.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.ParentAS,
                    "Parent AS",
                    "АС передачи СКП ЭП",
                    "1.2.643.3.123.3.4",
                    ExtendedKeyUsageTypeInfoCollection.find(ExtendedKeyUsageType.BusinessOnlineClient),
                    true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.VpnKeyTlsSerialNumber,
                    "VPN Key-TLS Serial Number",
                    "Номер устройства VPN Key-Tls",
                    "1.2.643.3.123.3.5",
                    "", true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.ClockNumber,
                    "Employee Clock Number",
                    "Табельный номер сотрудника",
                    "1.2.643.3.123.3.6",
                    "", true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.Snils,
                    "SNILS",
                    "СНИЛС",
                    "1.2.643.3.123.3.7",
                    "", true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.SubjectSignTool,
                    "Subject Sign Tool",
                    "Наименование средства ЭП Субъекта",
                    "1.2.643.100.111",
                    "", true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // Two objects are built for this default: an IssuerSignToolInfo from four empty
            // strings, then the IssuerSignTool that wraps it. A throw from either one ends
            // registration through the catch below.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.IssuerSignTool,
                    "Issuer Sign Tool",
                    "Наименование средства ЭП Издателя",
                    "1.2.643.100.112",
                    new IssuerSignTool(new IssuerSignToolInfo("", "","", "")), true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // Both arguments are null, so the default RequestBlockingDate is built without values.
            // OcspCheckFile below is built the same way, from four nulls.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.RequestBlockingDate,
                    "Request Blocking Date",
                    "Запрос даты отложенной блокировки/разблокировки",
                    "1.2.643.3.123.3.8",
                    new RequestBlockingDate(null, null),
                    false, false, true);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // Created once at class load in the JVM default time zone, unlike the GMT Calendar
            // used for Invalidity Date. The default holds the load time, not the time of use.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspCheckTime,
                    "OCSP Check Time",
                    "Проверка статуса на момент времени",
                    "1.2.643.3.123.3.9",
                    Calendar.getInstance(),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspCheckCryptoNetRegistry,
                    "OCSP Check Registry In CryptoNet",
                    "Проверка регистрации в криптосети",
                    "1.2.643.3.123.3.10",
                    new OcspCheckCryptoNetRegistry("", ""),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // Several OCSP request entries take enum constants as defaults: All here and for
            // private key contexts, and Unknown for request documents.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspRequestCertificates,
                    "OCSP Request Certificates",
                    "Запрос сертификатов у сервера OCSP",
                    "1.2.643.3.123.3.11",
                    OcspRequestCertificateType.All,
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The StoreCertificates, StorePrivateKeyContexts and StoreOcspRequestDocuments
            // defaults each come from a no-argument constructor. Each is a separate instance,
            // created once during class initialization.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.StoreCertificates,
                    "Store Certificates",
                    "Список сертификатов",
                    "1.2.643.3.123.3.12",
                    new StoreCertificates(),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspRequestPrivateKeyContexts,
                    "OCSP Request Private Key Contexts",
                    "Запрос контекстов секретных ключей",
                    "1.2.643.3.123.3.13",
                    OcspRequestPrivateKeyContextType.All,
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.StorePrivateKeyContexts,
                    "Store Private Key Contexts",
                    "Список контекство секретных ключей",
                    "1.2.643.3.123.3.14",
                    new StorePrivateKeyContexts(),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspCheckFile,
                    "OCSP Check File",
                    "Запрос проверки подписи под файлом",
                    "1.2.643.3.123.3.15",
                    new OcspCheckFile(null, null, null, null),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OrganizationCode,
                    "Organization Code Value",
                    "Код организации владельца",
                    "1.2.643.3.123.3.16",
                    "",
                    true, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // The GUID, person and business product code entries take empty-string defaults, like
            // the other String-valued OCSP request types.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspRequestGuid,
                    "OCSP Request GUID",
                    "Уникальный идентификатор запроса",
                    "1.2.643.3.123.3.17",
                    "", false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspRequestPerson,
                    "OCSP Request Person",
                    "Источник запроса",
                    "1.2.643.3.123.3.18",
                    "", false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspRequestDocuments,
                    "OCSP Request Document",
                    "Требование документа",
                    "1.2.643.3.123.3.19",
                    OcspRequestDocumentType.Unknown, false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.StoreOcspRequestDocuments,
                    "Store OCSP Request Documents",
                    "Документы проверки",
                    "1.2.643.3.123.3.20",
                    new StoreOcspRequestDocuments(),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // An X509Name from its no-argument constructor is the default for Owner Information.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.OwnerInformation,
                    "Owner Information",
                    "Информация о владельце",
                    "1.2.643.3.123.3.21",
                    new X509Name(), false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.CertRestrictInfo,
                    "Certificate Restriction Information",
                    "Информация об ограничениях использования сертификата и ключа",
                    "1.2.643.3.123.3.22",
                    "",
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.ExtendedResult,
                    "Extended Result",
                    "Расширенный результат",
                    "1.2.643.3.123.3.23",
                    new ExtendedResult(), false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspRequestBsnProdCode,
                    "OCSP Request Bsn Prod Code",
                    "Код бизнес продукта",
                    "1.2.643.3.123.3.24",
                    "",
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspCheckFileExtResult,
                    "OCSP Check File Extended Result",
                    "Расширенный результат проверки файла",
                    "1.2.643.3.123.3.25",
                    new OcspCheckFileExtResults(),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // This default is a new object from a no-argument constructor, unlike OcspCheckTime
            // above, whose default is a Calendar captured at load.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspCheckTime2,
                    "OCSP Check Time2",
                    "Проверка статуса на момент времени (расширенный)",
                    "1.2.643.3.123.3.26",
                    new OcspCheckTime2(),
                    false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);

            // This is the last registration, so an exception in any earlier constructor means it
            // is never reached.
            extensionInfo = new ExtensionTypeInfo(ExtensionType.OcspNonce,
                    "Ocsp Nonce",
                    "Момент времени",
                    "1.3.6.1.5.5.7.48.1.2",
                    null, false, false, false);

            m_Collection.put(extensionInfo.getExtensionType(), extensionInfo);
        }catch (Exception e) {
            // Printing the stack trace is the only handling here, and no exception leaves the
            // initializer from this block. Class loading therefore succeeds, and callers have no
            // signal from this class that registration stopped early.
            e.printStackTrace();
        }

        // Copies the map values in HashMap iteration order. That order is unspecified and need not
        // match the registration order above, so the order of the full list and the three lists
        // built from it should not be relied on.
        m_FullList = new ArrayList<ExtensionTypeInfo>(m_Collection.values());

        // These three lists start empty and are filled only by the loop below. If the map is
        // empty, all four lists stay empty but are still non-null, because these assignments sit
        // outside the try.
        m_CertificateExtensionList = new ArrayList<ExtensionTypeInfo>();
        m_CrlExtensionList = new ArrayList<ExtensionTypeInfo>();
        m_CrlEntryExtensionList = new ArrayList<ExtensionTypeInfo>();

        // A descriptor goes into each of the three lists whose flag is set, so one that reports
        // both certificate and CRL use is in both lists. One with all three flags false appears
        // only in the full list.
        for(ExtensionTypeInfo extInfo: m_FullList) {
            // The three checks are independent ifs, not an else-if chain, so one pass over the
            // full list fills all three filtered lists.
            if(extInfo.getAppliedToCertificate()) {
                m_CertificateExtensionList.add(extInfo);
            }
            if(extInfo.getAppliedToCrl()) {
                m_CrlExtensionList.add(extInfo);
            }
            if(extInfo.getAppliedToCrlEntry()) {
                m_CrlEntryExtensionList.add(extInfo);
            }
        }
    }

    /**
     * Returns the shared list itself, not a copy. Adding or removing entries through it changes
     * what every later caller of this method sees, while the map used by find stays as it is.
     */
    public static ArrayList<ExtensionTypeInfo> fullList() {
        return m_FullList;
    }

    /**
     * Returns the shared list itself, not a copy; changes made through it are seen by every later
     * caller.
     */
    public static ArrayList<ExtensionTypeInfo> certificateExtensionList() {
        return m_CertificateExtensionList;
    }

    /**
     * Returns the shared list itself, not a copy; changes made through it are seen by every later
     * caller.
     */
    public static ArrayList<ExtensionTypeInfo> crlExtensionList() {
        return m_CrlExtensionList;
    }

    /**
     * Returns the shared list itself, not a copy; changes made through it are seen by every later
     * caller.
     */
    public static ArrayList<ExtensionTypeInfo> crlEntryExtensionList() {
        return m_CrlEntryExtensionList;
    }


    /**
     *  Найти описатель расширения
     * @param extensionType - тип расширения
     * @return описатель расширения
     */
    public static ExtensionTypeInfo find(ExtensionType extensionType){
        // Returns null for a type with no registered descriptor, which includes any type whose
        // registration was skipped after an exception in the static initializer.
        return m_Collection.get(extensionType);
    }

    /**
     * Linear scan over all registered descriptors, returning the first whose OID bytes match.
     * Iteration order is unspecified, so OIDs must be unique among registered descriptors for the
     * result to be deterministic. Descriptors with a null OID are skipped, and null is returned
     * when nothing matches.
     */
    public static ExtensionTypeInfo find(byte[] oid){
        // The scan iterates m_Collection.values() rather than m_FullList, so entries callers add
        // to or remove from the returned full list do not affect this lookup. A miss compares the
        // given bytes against every registered descriptor.
        for (ExtensionTypeInfo extensionInfo: m_Collection.values() ) {
            // The null check on getOid runs before the comparison, so Convert.isArraysEquals never
            // gets a null descriptor OID from this loop. The caller's oid is passed to it as
            // given.
            if (extensionInfo.getOid()!=null && Convert.isArraysEquals(oid,extensionInfo.getOid())) {
                return extensionInfo;
            }
        }

        // Reached when no descriptor's OID matched, or when the map is empty because the first
        // registration failed.
        return null;
    }


    /**
     * Unlike find, this never returns null: an OID with no registered descriptor gets a fresh one
     * built from the bytes alone. That descriptor is not added to the map, so each call for the
     * same unknown OID creates a new object, and find still returns null for it.
     */
    public static ExtensionTypeInfo getInfo(byte[] oid) throws Asn1Exception {
        // find declares no checked exception, so the Asn1Exception in the throws clause can only
        // come from the ExtensionTypeInfo(byte[]) constructor on the fallback path.
        ExtensionTypeInfo extensionInfo = find(oid);

        // On a match the shared registered descriptor is returned as is, so only a miss allocates
        // anything.
        if (extensionInfo == null) {
            // The fallback is built only from the bytes the caller passed, and a failure to build
            // it surfaces as Asn1Exception to the caller.
            extensionInfo = new ExtensionTypeInfo(oid);
        }

        return extensionInfo;
    }
}
