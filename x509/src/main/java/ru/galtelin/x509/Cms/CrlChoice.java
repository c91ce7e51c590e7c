package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

/**
 * Сведения о СОС.
 */
public class CrlChoice {
    /**
     * The object holds either a CRL object or its encoding, depending on the constructor. The
     * other field starts null.
     */
    private CrlTypeInfo   m_CrlTypeInfo;
    private Object        m_Crl;
    private byte[]        m_EncodedCrl;

    /**
     * Конструктор
     * @param crlType Информация о типе СОС.
     * @param encodedCrl Закодированные данные СОС.
     */
    public CrlChoice(CrlTypeInfo crlType, byte[] encodedCrl){
        m_CrlTypeInfo = crlType;
        m_EncodedCrl = encodedCrl;
    }

    /**
     * Конструктор
     * @param crlType Информация о типе СОС.
     * @param crl Объект СОС.
     */
    public CrlChoice(CrlTypeInfo crlType, Object crl){
        m_CrlTypeInfo = crlType;
        m_Crl = crl;
    }

    /**
     * Получить информацию о типе СОС.
     */
    public CrlTypeInfo getCrlTypeInfo(){ return m_CrlTypeInfo; }

    /**
     * Получить тип СОС.
     */
    public CrlType getCrlType(){ return m_CrlTypeInfo.getCrlType(); }

    /**
     * Получить СОС.
     */
    public Object getCrl() throws Asn1Exception {
        // Decoding is attempted only when no object was given. Every CRL type reaches the default
        // branch, so this path throws Asn1Exception.
        if(m_Crl == null && m_EncodedCrl != null){
            switch (m_CrlTypeInfo.getCrlType()){
                default:
                    throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Не задан алгоритм декодирования для сертификата типа " + m_CrlTypeInfo.toString());
            }
        }

        return m_Crl;
    }

    /**
     * Получить закодированные данные СОС.
     */
    public byte[] getEncodedCrl(){
        // Encoding from an object alone likewise ends in IllegalArgumentException for any CRL
        // type.
        if(m_EncodedCrl == null && m_Crl != null){
            switch (m_CrlTypeInfo.getCrlType()){
                default:
                    throw new IllegalArgumentException("Не задан алгоритм кодирования для сертификата типа " + m_CrlTypeInfo.toString());
            }
        }

        return m_EncodedCrl;
    }
}
