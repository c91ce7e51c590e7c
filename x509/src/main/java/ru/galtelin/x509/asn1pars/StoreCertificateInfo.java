/*
 * Holds a certificate as an integer type code and its byte value, fixed by the constructor and
 * exposed through getters.
 */
package ru.galtelin.x509.asn1pars;

public class            StoreCertificateInfo{

    /**
     * Тип сертификата.
     */
    private int         m_CertificateType     = 0;

    /**
     * Значение сертификата.
     */
    private byte[]      m_CertificateValue    = null;

    /**
     * The array is kept and handed out by reference, with no copy and no null check.
     */
    public StoreCertificateInfo(int certificateType, byte[] certificateValue){
        m_CertificateType = certificateType;
        m_CertificateValue = certificateValue;
    }

    public int getCertificateType(){
        return m_CertificateType;
    }

    public byte[] getCertificateValue(){
        return m_CertificateValue;
    }
}
