package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

/**
 * The codes run from 0 to 20 with no gaps; lookup returns null outside that range.
 */
public enum RsaAttributeType
{
    Unknown(0),
    ContentType(1),
    MessageDigest(2),
    SigningTime(3),
    CounterSignature(4),
    ChalengePassword(5),
    UnstructuredAddress(6),
    ExtensionRequest(7),
    ExtendedCertificateAttributes(8),
    Validity(9),
    OrganizationCode(10),
    Usage(11),
    CyksCertificate(12),
    KeyStorage(13),
    ValidityPeriod(14),
    MicrosoftExtensionRequest(15),
    ExtSubjInfo(16),
    SignType(17),
    CertificateStatus(18),
    RequestCertificateType(19),
    BicryptPubKey(20);

    /** Значение */
    private int _value;
    /** Отображение значений на типы атрибутов */
    private static TreeMap<Integer, RsaAttributeType> _map = new TreeMap<Integer, RsaAttributeType>();

    /**
     * Конструктор перечисления
     @param value - Значение
     */
    RsaAttributeType(int value)
    {
        _value = value;
    }

    /**
     * Значение
     @return Значение
     */
    public int value() { return _value; }

    // Заполняем отображение
    static
    {
        for (RsaAttributeType t : RsaAttributeType.values())
        {
            _map.put(t.value(), t);
        }
    }

    /**
     * Находит элемент перечисления по значению
     @param value - Значение
     @return Тип атрибута
     */
    public static RsaAttributeType lookup(int value)
    {
        // TreeMap matches keys by numeric value, so the freshly boxed key finds the stored entry.
        return _map.get(new Integer(value));
    }
}
