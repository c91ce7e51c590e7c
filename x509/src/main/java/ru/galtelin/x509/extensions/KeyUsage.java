package ru.galtelin.x509.extensions;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Назначения ключа.
 */
public class KeyUsage implements Serializable
{
    private static final long serialVersionUID = -581460192327308646L;

    /**
     * Позволяет создавать цифровые подписи.
     */
    private boolean m_DigitalSignature;
    public boolean getDigitalSignature ()
    {
        return m_DigitalSignature;
    }
    public void setDigitalSignature (boolean value)
    {
        m_DigitalSignature = value;
    }

    /**
     * Используется для подписи документов при подтверждении операции, с субъектом сертификата, это значение свойства нужно чтобы охватить цифровые подписи, чьё использование резко отличается от использования подписей для аутентификации.
     */
    private boolean m_NonRepudiation;
    public boolean getNonRepudiation ()
    {
        return m_NonRepudiation;
    }
    public void setNonRepudiation (boolean value)
    {
        m_NonRepudiation = value;
    }

    /**
     * Используется для шифрования ключа, которое удобно в ситуации, когда шифрование выполняется лишь однажды (например как в RSA), а обработки ключа подлежат много сообщений.
     */
    private boolean m_KeyEncipherment;
    public boolean getKeyEncipherment ()
    {
        return m_KeyEncipherment;
    }
    public void setKeyEncipherment (boolean value)
    {
        m_KeyEncipherment = value;
    }

    /**
     * Позволяет непосредственное шифрование пользовательских данных.
     */
    private boolean m_DataEncipherment;
    public boolean getDataEncipherment ()
    {
        return m_DataEncipherment;
    }
    public void setDataEncipherment (boolean value)
    {
        m_DataEncipherment = value;
    }

    /**
     * Предназначено для шифрования данных в протоколах согласования ключей, в основном с использованием алгоритма Диффи-Хеллмана.
     */
    private boolean m_KeyAgreement;
    public boolean getKeyAgreement ()
    {
        return m_KeyAgreement;
    }
    public void setKeyAgreement (boolean value)
    {
        m_KeyAgreement = value;
    }

    /**
     * Позволяет создавать цифровые подписи сертификатов. Они должны помечаться в качестве критических расширений, если используются для защиты или проверки сертификата.
     */
    private boolean m_KeyCertSign;
    public boolean getKeyCertSign ()
    {
        return m_KeyCertSign;
    }
    public void setKeyCertSign (boolean value)
    {
        m_KeyCertSign = value;
    }

    /**
     * Позволяет подписывать списки отозванных сертификатов.
     */
    private boolean m_CrlSign;
    public boolean getCrlSign ()
    {
        return m_CrlSign;
    }
    public void setCrlSign (boolean value)
    {
        m_CrlSign = value;
    }

    /**
     * Действительно только при использовании с KeyAgreement и понимается как действительное только для шифрования.
     */
    private boolean m_EncipherOnly;
    public boolean getEncipherOnly ()
    {
        return m_EncipherOnly;
    }
    public void setEncipherOnly (boolean value)
    {
        m_EncipherOnly = value;
    }

    /**
     * Действительно только при использовании с KeyAgreement и понимается как действительное только для дешифрования.
     */
    private boolean m_DecipherOnly;
    public boolean getDecipherOnly ()
    {
        return m_DecipherOnly;
    }
    public void setDecipherOnly (boolean value)
    {
        m_DecipherOnly = value;
    }

    /**
     * Конструктор.
     */
    public KeyUsage ()
    {
        // Same as the field defaults; the flags are set explicitly for clarity.
        m_DigitalSignature = false;
        m_NonRepudiation = false;
        m_KeyEncipherment = false;
        m_DataEncipherment = false;
        m_KeyAgreement = false;
        m_KeyCertSign = false;
        m_CrlSign = false;
        m_EncipherOnly = false;
        m_DecipherOnly = false;
    }

    /**
     * Конструктор.
     * @param encodedValue - Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public KeyUsage (byte[] encodedValue) throws Asn1Exception
    {
        decodeValue (encodedValue);
    }

    /**
     * Конструктор.
     * @param value - Описание назначений ключа в числовом виде.
     */
    public KeyUsage (int value)
    {
        convertFromInteger (value);
    }

    /**
     * Осуществляет разбор числового представления назначений ключа.
     * @param value - Описание назначений ключа в числовом виде.
     */
    public void convertFromInteger (int value)
    {
        // The low byte holds the first eight usage bits, with 0x80 as the first. The next byte
        // holds decipherOnly as its top bit, 0x8000. Example: digital signature, certificate
        // signing and CRL signing give 0x80+0x04+0x02 = 0x86. Adding decipherOnly gives 0x8086.
        m_DigitalSignature = (value & 0x80) != 0;
        m_NonRepudiation = (value & 0x40) != 0;
        m_KeyEncipherment = (value & 0x20) != 0;
        m_DataEncipherment = (value & 0x10) != 0;
        m_KeyAgreement = (value & 0x08) != 0;
        m_KeyCertSign = (value & 0x04) != 0;
        m_CrlSign = (value & 0x02) != 0;
        m_EncipherOnly = (value & 0x01) != 0;
        // Only these nine bits are read. Any other bit set in value is dropped, so a round trip
        // yields value & 0x80FF.
        m_DecipherOnly = (value & 0x8000) != 0;
    }

    /**
     * Осуществляет преобразование параметров в числовое значение.
     * @return Заданное описание назначений ключа.
     */
    public int convertToInteger ()
    {
        // Each flag is a distinct bit, so adding them equals OR-ing them.
        int value = 0;
        if (m_DigitalSignature)
            value += 0x80;
        if (m_NonRepudiation)
            value += 0x40;
        if (m_KeyEncipherment)
            value += 0x20;
        if (m_DataEncipherment)
            value += 0x10;
        if (m_KeyAgreement)
            value += 0x08;
        if (m_KeyCertSign)
            value += 0x04;
        if (m_CrlSign)
            value += 0x02;
        if (m_EncipherOnly)
            value += 0x01;
        if (m_DecipherOnly)
            value += 0x8000;

        return value;
    }

    /**
     * Декодирование значения расширения.
     * @param encodedValue - Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public void decodeValue (byte[] encodedValue) throws Asn1Exception
    {
        // The decoder returns the integer form described in convertFromInteger.
        convertFromInteger (Asn1pars.decodeExtensionKeyUsage (encodedValue));
    }

    /**
     * Кодирование значения расширения.
     * @return Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public byte[] getEncodedValue () throws Asn1Exception
    {
        // The flags are packed with the same bit layout that convertFromInteger reads.
        return Asn1pars.encodeExtensionKeyUsage (convertToInteger ());
    }
}
