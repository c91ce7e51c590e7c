package ru.galtelin.x509.certificate;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Класс свойств расширения сертификата или расширения списка отозванных сертификатов.
 */
public class ExtensionTypeInfo extends OidInfo implements Serializable
{
	/**
	 * Fixed so that compatible changes to the class keep earlier serialized instances readable;
	 * changing it makes them fail with InvalidClassException. m_DefaultValue must hold a
	 * Serializable object or null, otherwise writing fails with NotSerializableException.
	 */
	private static final long serialVersionUID = -4674803730420623911L;
	
	/**
     * Тип расширения.
     */
    protected ExtensionType m_ExtensionType;

    /**
     * Значение по умолчанию.
     */
    protected Object m_DefaultValue;

    /**
     * Применяется к сертификату.
     */
    protected boolean m_AppliedToCertificate;

    /**
     * Применяется к списку отозванных сертификатов.
     */
    protected boolean m_AppliedToCrl;

    /**
     * Применяется к элементу списка отозванных сертификатов.
     */
    protected boolean m_AppliedToCrlEntry;


    /**
     * Конструктор с OID в виде строки.
     *
     * @param extensionType тип расширения
     * @param englishName наименование на английском языке
     * @param russianName наименование на русском языке
     * @param oidString объектный идентификатор в виде строки
     * @param defaultValue значение по умолчанию
     * @param appliedToCertificate применяется к сертификату
     * @param appliedToCrl применяется к CRL
     * @param appliedToCrlEntry применяется к элементу списка отозванных сертификатов
     */
    public ExtensionTypeInfo(ExtensionType extensionType,
                             String englishName,
                             String russianName,
                             String oidString,
                             Object defaultValue,
                             boolean appliedToCertificate,
                             boolean appliedToCrl,
                             boolean appliedToCrlEntry) throws Asn1Exception
    {
        // The superclass records the kind as OidType.Extension. An Asn1Exception it raises
        // propagates, and no object is created.
        super(englishName, russianName, oidString, OidType.Extension);

        m_ExtensionType = extensionType;
        // Kept by reference and may be null; nothing here checks it against the extension type.
        m_DefaultValue = defaultValue;
        m_AppliedToCertificate = appliedToCertificate;
        m_AppliedToCrl = appliedToCrl;
        m_AppliedToCrlEntry = appliedToCrlEntry;
    }

    /**
     * Конструктор с OID в виде массива байт.
     *
     * @param oid объектный идентификатор в виде массива байт
     */
    public ExtensionTypeInfo(byte[] oid) throws Asn1Exception
    {
        // Used for a bare OID with no descriptive data: the type is Unknown, there is no default,
        // and every getAppliedTo getter returns false.
        super(oid, OidType.Extension);

        m_ExtensionType = ExtensionType.Unknown;
        m_DefaultValue = null;
        m_AppliedToCertificate = false;
        m_AppliedToCrl = false;
        m_AppliedToCrlEntry = false;
    }


    /**
     * Получить тип расширения.
     */
    public ExtensionType getExtensionType()
    {
    	return m_ExtensionType;
    }
    
    /**
     * Получить значение по умолчанию.
     */
    public Object getDefaultValue()
    {
    	// Always null for instances made from a raw OID.
    	return m_DefaultValue;
    }
    
    /**
     * Возвращает True, если необходимо проверять расширение в сертификате,
     * иначе - False.
     */
    public boolean getAppliedToCertificate()
    {
    	return m_AppliedToCertificate;
    }
    
    /**
     * Возвращает True, если необходимо проверять расширение в CRL,
     * иначе - False.
     */
    public boolean getAppliedToCrl()
    {
    	return m_AppliedToCrl;
    }
    
    /**
     * Возвращает True, если необходимо проверять расширение в CrlEntry,
     * иначе - False.
     */
    public boolean getAppliedToCrlEntry()
    {
    	return m_AppliedToCrlEntry;
    }
}
