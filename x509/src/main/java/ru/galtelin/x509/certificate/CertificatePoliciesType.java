package ru.galtelin.x509.certificate;

/**
 * Enum содержащий поддерживаемые типы политик сертификатов
 */
public enum CertificatePoliciesType {
    /**
     * Unknown is used for policies built from a raw or string OID.
     */
    Unknown,
    WorkUZNotariat
}
