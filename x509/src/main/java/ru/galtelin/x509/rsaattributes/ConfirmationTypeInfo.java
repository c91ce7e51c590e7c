/*
 * Pairs a ConfirmationType with its OID description from OidInfo, always as OidType.Attribute; the
 * OID-only constructor serves unrecognized OIDs and tags them ConfirmationType.Unknown.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

public class ConfirmationTypeInfo extends OidInfo {

    private ConfirmationType _attributeType;

    public ConfirmationType getAttributeType() {
        return _attributeType;
    }

    public ConfirmationTypeInfo( ConfirmationType signType, String englishName, String russianName, String oidString ) throws Asn1Exception {
        super(englishName, russianName, oidString, OidType.Attribute);
        _attributeType = signType;
    }

    public ConfirmationTypeInfo( byte[] oid ) throws Asn1Exception {
        super(oid, OidType.Attribute);
        _attributeType = ConfirmationType.Unknown;
    }
}
