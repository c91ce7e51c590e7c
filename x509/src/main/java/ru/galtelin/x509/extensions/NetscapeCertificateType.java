package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Netscape Certificate Type (Тип сертификата Netscape).
 */
public class NetscapeCertificateType
{
    /**
     * Идентифицируют сертификат как сертификат клиента SSL или S/MIME.
     */
    private boolean m_ClientCertificate;
    public boolean getClientCertificate ()
    {
        return m_ClientCertificate;
    }
    public void setClientCertificate (boolean value)
    {
        m_ClientCertificate = value;
    }

    /**
     * Идентифицируют сертификат как сертификат сервера SSL или S/MIME.
     */
    private boolean m_ServerCertificate;
    public boolean getServerCertificate ()
    {
        return m_ServerCertificate;
    }
    public void setServerCertificate (boolean value)
    {
        m_ServerCertificate = value;
    }

    /**
     * Используется для шифрования сообщений с помощью S/MIME.
     */
    private boolean m_SmimeCertificate;
    public boolean getSmimeCertificate ()
    {
        return m_SmimeCertificate;
    }
    public void setSmimeCertificate (boolean value)
    {
        m_SmimeCertificate = value;
    }

    /**
     * Идентифицируют сертификат как сертификат ЦС для проверки подлинности SSL.
     */
    private boolean m_SslCaCertificate;
    public boolean getSslCaCertificate ()
    {
        return m_SslCaCertificate;
    }
    public void setSslCaCertificate (boolean value)
    {
        m_SslCaCertificate = value;
    }

    /**
     * Идентифицируют сертификат как сертификат ЦС для S/MIME.
     */
    private boolean m_SmimeCaCertificiate;
    public boolean getSmimeCaCertificate ()
    {
        return m_SmimeCaCertificiate;
    }
    public void setSmimeCaCertificate (boolean value)
    {
        m_SmimeCaCertificiate = value;
    }

    /**
     * Конструктор.
     */
    public NetscapeCertificateType ()
    {
        // Same as the field defaults.
        m_ClientCertificate = false;
        m_ServerCertificate = false;
        m_SmimeCertificate = false;
        m_SslCaCertificate = false;
        m_SmimeCaCertificiate = false;
    }

    /**
     * Конструктор.
     * @param encodedValue - Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public NetscapeCertificateType (byte[] encodedValue) throws Asn1Exception
    {
        // Despite the get prefix, this decodes into the fields and returns nothing.
        getDecodeValue (encodedValue);
    }

    /**
     * Конструктор.
     * @param value - Описание назначений используемого сертификата в числовом виде.
     */
    public NetscapeCertificateType (int value)
    {
        convertFromInteger (value);
    }

    /**
     * Осуществляет разбор числового представления назначений используемого сертификата.
     * @param value - Описание назначений используемого сертификата в числовом виде.
     */
    public void convertFromInteger (int value)
    {
        // Only five bits are mapped. Bits 0x10, 0x08 and 0x01 are ignored and lost on re-encoding,
        // so a round trip yields value & 0xE6. Example: client plus S/MIME is 0x80+0x20 = 0xA0.
        m_ClientCertificate = (value & 0x80) != 0;
        m_ServerCertificate = (value & 0x40) != 0;
        m_SmimeCertificate = (value & 0x20) != 0;
        m_SslCaCertificate = (value & 0x04) != 0;
        m_SmimeCaCertificiate = (value & 0x02) != 0;
    }

    /**
     * Осуществляет преобразование параметров в числовое значение.
     * @return Заданное описание назначений используемого сертификата.
     */
    public int convertToInteger ()
    {
        // Each flag is a distinct bit, so the sum equals a bitwise OR.
        int value = 0;

        if (m_ClientCertificate)
            value += 0x80;
        if (m_ServerCertificate)
            value += 0x40;
        if (m_SmimeCertificate)
            value += 0x20;
        if (m_SslCaCertificate)
            value += 0x04;
        if (m_SmimeCaCertificiate)
            value += 0x02;

        return value;
    }

    /**
     * Декодирование значения расширения.
     * @param encodedValue - Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public void getDecodeValue (byte[] encodedValue) throws Asn1Exception
    {
        convertFromInteger (Asn1pars.decodeExtensionNetscapeCertificateType (encodedValue));
    }

    /**
     * Кодирование значения расширения.
     * @return Закодированное значение расширения.
     * @throws Asn1Exception 
     */
    public byte[] getEncodedValue () throws Asn1Exception
    {
        return Asn1pars.encodeExtensionNetscapeCertificateType (convertToInteger ());
    }
}
