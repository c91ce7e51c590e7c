package ru.galtelin.x509.certificate;

/** Типы расширений сертификата */
public enum ExtensionType {
   /** Неизвестное расширение */
   Unknown,
   /** Идентификатор ключа издателя */
   AuthorityKeyIdentifier,
   /** Идентификатор ключа субъекта */
   SubjectKeyIdentifier,
   /** Использование ключа */
   KeyUsage,
   /** Политики сертификата */
   CertificatePolicies,
   /** Сопоставление политик */
   PolicyMappings,
   /** Альтернативные имена субъекта */
   SubjectAlternativeName,
   /** Альтернативные имена издателя */
   IssuerAlternativeName,
   /** Атрибуты каталога субъекта */
   SubjectDirectoryAttributes,
   /** Основные ограничения */
   BasicConstraints,
   /** Ограничения имен */
   NameConstraints,
   /** Ограничения политик */
   PolicyConstraints,
   /** Расширенная область использования ключа */
   ExtendedKeyUsage,
   /** Точки распространения списков CRL */
   CrlDistributionPoints,
   /** Не использовать категорию Любая для всех политик */
   InhibitAnyPolicy,
   /**
    * Распределение точек обновления списков CRL (применяется в полном списке
    * сертификатов)
    */
   FreshestCrl,
   /** Доступ к информации центра сертификации */
   AuthorityInformationAccess,
   /** Доступ к информации субъекта сертификата */
   SubjectInformationAccess,
   /** Номер списка CRL */
   CrlNumber,
   /** Указатель CRL приращения */
   DeltaCrlIndicator,
   /**
    * Расширение распространения точек списков отзыва сертификатов(в CRLs)
    */
   IssuingDistributionPoint,
   /** Код причины отзыва сертификата */
   ReasonCode,
   /** Дата недействительности */
   InvalidityDate,
   /** Издатель сертификата */
   CertificateIssuer,
   /** Идентификатор ключа для поддержки двухключевого алгоритма "Биикрипт" */
   BicryptKeyIdentifier,
   /**
    * Constants without a description are used only by name. toString() and valueOf() return or
    * accept this exact identifier.
    */
   RelatedOsbKod,
   /** Cредство хранения ключа */
   KeyStorage,
   NetscapeCertificateType,
   /** Адресное пространство машины */
   ParentAS,
   /** VPN key TLS Serial Number */
   VpnKeyTlsSerialNumber,
   /** Табельный номер */
   ClockNumber,
   /** SNILS Person ID */
   Snils,
   /** средство подписи подписчика */
   SubjectSignTool,
   /** издателя средство подписи */
   IssuerSignTool,
   /** вывод из эксплуатации запроса на блокировку */
   RequestBlockingDate,
   /** Время при проверке сертификата ОСВ */
   OcspCheckTime,
   /**
    * Флаг наличия сертификата в Реестре аккредитованных УЦ, используемых для
    * информационных систем, осуществляющих взаимодействие в электронном виде с
    * ФНС.
    */
   OcspCheckCryptoNetRegistry,
   /** Сертификаты для запроса */
   OcspRequestCertificates,
   /** Сертификаты для сохранения */
   StoreCertificates,
   /**
    * These two pair by name with OcspRequestCertificates and StoreCertificates above, but each is
    * a separate constant with its own ordinal.
    */
   OcspRequestPrivateKeyContexts,
   StorePrivateKeyContexts,
   /** Проверка вида сертификата ФНС */
   OcspCheckFile,
   /** Коды организации ФНС */
   OrganizationCode,
   /** Идентификатор генерации запроса */
   OcspRequestGuid,
   /** Сведения о сотруднике организации */
   OcspRequestPerson,
   /** Данные документов сотрудника организации */
   OcspRequestDocuments,
   StoreOcspRequestDocuments,
   /** Сведения о владельце сертификата */
   OwnerInformation,
   CertRestrictInfo,
   ExtendedResult,
   OcspRequestBsnProdCode,
   OcspCheckFileExtResult,
   OcspCheckTime2,
   /**
    * Constants carry no explicit code, so ordinal() follows declaration order. Add new constants
    * after this one and do not reorder existing ones, or any mapping by position shifts. Enum
    * serialization and valueOf() work by name, so renaming a constant breaks stored or parsed
    * names.
    */
   OcspNonce;
}
