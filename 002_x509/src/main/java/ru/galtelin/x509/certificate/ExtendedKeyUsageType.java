/*
 * Names the extended key usage purposes this code distinguishes; Unknown is the value the OID-only
 * ExtendedKeyUsageTypeInfo constructors assign to OIDs without a named purpose.
 */
package ru.galtelin.x509.certificate;

public enum ExtendedKeyUsageType
{
    Unknown,
    AnyExtendedKeyUsage,
    CertificateRequestSign,
    SslServer,
    SslClient,
    BusinessOnlineFpsuTlsServer,
    BusinessOnlineArmInitPrimaryKey,
    BusinessOnlineClient,
    SMUK,
    SberbankCorporation,
    Smail,
    Dsignature,
    Diadok,
    SmailDiadok,
    TLSClient,
    KonturExtern,
    KonturExternAbonent,
    KonturExternOperator,
    KonturExternIFNSEmployee,
    KonturExternTOFGSEmployee,
    KonturExternARMMonitoringOperator,
    KonturExternRTNEmployee,
    CERT,
    iPad
}
