/*
 * Extends OidInfo under OidType.Attribute and records which ExtSubjInfoType an OID stands for. The
 * named constructor takes that type from the caller, while the byte constructor, which getInfo
 * uses for OIDs outside the registry, sets Unknown.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

public class ExtSubjInfoTypeInfo extends OidInfo
{
    private ExtSubjInfoType _attributeType;
    public ExtSubjInfoType getAttributeType()
    {
        return _attributeType;
    }

    public ExtSubjInfoTypeInfo(ExtSubjInfoType extSubjInfoType, String englishName, String russianName, String oidString) throws Asn1Exception
    {
        super(englishName, russianName, oidString, OidType.Attribute);
        _attributeType = extSubjInfoType;
    }
    public ExtSubjInfoTypeInfo(byte[] oid) throws Asn1Exception
    {
        super(oid, OidType.Attribute);
        _attributeType = ExtSubjInfoType.Unknown;
    }
}
