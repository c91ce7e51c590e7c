package ru.galtelin.x509.certificate;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 *
 * Информация об известных сокращениях политик сертификатов
 */
public class CertificatePoliciesTypeInfo extends OidInfo implements Serializable {

    /**
     * Fixed so that serialized instances remain readable after field changes.
     */
    private static final long serialVersionUID = 2261503932837481659L;

    /**
     * Идентификатор типа политики сертификата, определяемого как известное сокращение
     */
    protected CertificatePoliciesType m_CertificatePoliciesType;

    /**
     * Инициализация объета известным типом политики
     * @param extendedKeyUsageType	тип политики сертификата
     * @param englishName	Английское название
     * @param russianName	Русское название
     * @param oidString		Полный OID
     * @throws Asn1Exception в случае ошибки парсинга OID
     */
    public CertificatePoliciesTypeInfo(CertificatePoliciesType extendedKeyUsageType, String englishName, String russianName, String oidString) throws Asn1Exception{
        // Every constructor passes the same OidType to OidInfo. The policy kind is carried only by
        // m_CertificatePoliciesType.
        super (englishName, russianName, oidString, OidType.ExtendedKeyUsage);
        m_CertificatePoliciesType = extendedKeyUsageType;
    }

    /**
     * @param oid	Бинарный OID
     * @throws Asn1Exception в случае ошибки парсинга OID
     */
    public CertificatePoliciesTypeInfo(byte[] oid) throws Asn1Exception{
        // Only the four-argument constructor sets a known type. Instances built from an OID alone
        // are always Unknown.
        super (oid, OidType.ExtendedKeyUsage);
        m_CertificatePoliciesType = CertificatePoliciesType.Unknown;
    }

    /**
     * @param oidString	Строка, содержащая OID политики
     * @throws Asn1Exception в случае ошибки парсинга OID
     */
    public CertificatePoliciesTypeInfo(String oidString) throws Asn1Exception{
        super (oidString, OidType.ExtendedKeyUsage);
        m_CertificatePoliciesType = CertificatePoliciesType.Unknown;
    }

    /**
     * Геттер идентификатора типа политики
     * @return идентификатор типа политики сертификата, определяемого как известное сокращение
     */
    public CertificatePoliciesType getCertificatePoliciesType(){
        return m_CertificatePoliciesType;
    }
}
