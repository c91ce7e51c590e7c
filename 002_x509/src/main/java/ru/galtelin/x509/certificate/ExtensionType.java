package ru.galtelin.x509.certificate;

/**
 * Inserting or reordering constants changes ordinal() and the values() index of every later
 * constant. Java serialization of an enum stores its name, so renaming a constant breaks
 * previously serialized data. Unknown is the type given to extensions built from a raw OID.
 */
public enum ExtensionType
{
	/** Неразобранное расширение. */
    Unknown,

    /** Идентификатор ключа центра сертификации. */
    AuthorityKeyIdentifier,

    /** Идентификатор ключа субъекта. */
    SubjectKeyIdentifier,

    /** Использование ключа. */
    KeyUsage,
	
    /** Политика применения ключа. */
    CertificatePolicies,
	
    /** Сопоставление политик применения ключа. */
    PolicyMappings,

    /** Альтернативное имя владельца. */
    SubjectAlternativeName,

    /** Альтернативное имя издателя. */
    IssuerAlternativeName,

    /** Атрибуты каталога субъекта. */
    SubjectDirectoryAttributes,

    /** Основные ограничения. */
    BasicConstraints,

    /** Ограничения именования. */
    NameConstraints,

    /** Ограничения политики. */
    PolicyConstraints,

    /** Расширенное использование ключа. */
    ExtendedKeyUsage,

    /** Точки распределения CRL. */
    CrlDistributionPoints,
	
	/** Inhibit Any Policy. */
	InhibitAnyPolicy,
	
	/** Freshest Crl. */
	FreshestCrl,

	/** Доступ к информации о центре сертификации. */
	AuthorityInformationAccess,

	/** Доступ к информации о владельце сертификата. */
	SubjectInformationAccess,

	/** CrlNumber. */
	CrlNumber,

	/** Delta CRL Indicator. */
	DeltaCrlIndicator,
	
	/** Issuing Distribution Point. */
	IssuingDistributionPoint,
	
	/** Reason Code. */
	ReasonCode,
	
	/** Invalidity Date. */
	InvalidityDate,
	
	/** Certificate Issuer. */
	CertificateIssuer,
	
	
	/*************************************************************************
	 * Расширения для сертификатов, используемые в системе Бикрипт.
	 ************************************************************************/
	
	/** Идентификатор ключа для системы Бикрипт. */
	BicryptKeyIdentifier,
	
	/** Идентификатор связанного ЦОВ. */
	RelatedOsbKod,
	
	/** Средства ключевого носителя. */
	KeyStorage,

	
	/** Тип сертификата Netscape. */
	NetscapeCertificateType,
	
	/** Родительская АС */
	ParentAS,
	
	/** Серийный номер TLS ключа */
	VpnKeyTlsSerialNumber,
	
	/** Табельный номер */
	ClockNumber,
	
	/** СНИЛС */
	Snils,
	
	/** Тип средства ЭП субъекта */
	SubjectSignTool,
	
	/** Тип средства ЭП издателя */
	IssuerSignTool,
	
	/** Дата блокировки запроса или сертификата */
	RequestBlockingDate
}
