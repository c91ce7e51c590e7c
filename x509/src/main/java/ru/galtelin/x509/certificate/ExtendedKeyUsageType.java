/*
 * Lists the kinds of extended key usage as a plain enum with no attached codes or OIDs, so each
 * constant has only its name and its ordinal. Inserting or reordering constants changes ordinal()
 * for every constant after the change.
 */
package ru.galtelin.x509.certificate;

public enum ExtendedKeyUsageType {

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
    iPad,
    DBOFI,
    SBAccess,
    KS1,
    KS2,
    KS3,
    KV1,
    KV2,
    KA1,
    KOD,
    ARMFL,
    TimeStamping,
    TFS,
    UPSH;

}
