/*
 * Keeps the extended key usage purposes of a certificate as a list of type info records and
 * converts it to and from DER through native handles from Asn1pars. Each OID read from a decoded
 * handle is mapped to its record by ExtendedKeyUsageTypeInfoCollection, and encoding adds each
 * record's OID back to a new handle. Lookup and removal by enum type match on each record's type.
 */
package ru.galtelin.x509.extensions;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.ExtendedKeyUsageType;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;

public class ExtendedKeyUsageList extends ArrayList<ExtendedKeyUsageTypeInfo>
{
    public ExtendedKeyUsageList()
    {
    }

    public ExtendedKeyUsageList(ArrayList<ExtendedKeyUsageTypeInfo> extendedKeyUsageInfo)
    {
        super(extendedKeyUsageInfo);
    }

    public ExtendedKeyUsageList(byte[] encodedValue) throws Asn1Exception
    {
        decodeValue(encodedValue);
    }

    public ExtendedKeyUsageList(long extendedKeyUsage) throws Asn1Exception
    {
        loadFromPtr(extendedKeyUsage);
    }

    public void decodeValue(byte[] encodedValue) throws Asn1Exception
    {
        long extendedKeyUsage = Asn1pars.decodeExtensionExtendedKeyUsage(encodedValue);
        try
        {
            loadFromPtr(extendedKeyUsage);
        }
        finally
        {
            Asn1pars.freeExtensionExtendedKeyUsage(extendedKeyUsage);
        }
    }

    /**
     * Clears the list first, so loading replaces the current purposes instead of adding to them.
     */
    public void loadFromPtr(long extendedKeyUsage) throws Asn1Exception
    {
        if (extendedKeyUsage == 0)
            throw new IllegalArgumentException("extendedKeyUsage");

        clear();
        int extendedKeyUsageCount = Asn1pars.getExtensionExtendedKeyUsageCount(extendedKeyUsage);
        for (int extendedKeyUsageIndex = 0; extendedKeyUsageIndex < extendedKeyUsageCount; extendedKeyUsageIndex++)
        {
            byte[] keyUsageOid = Asn1pars.getExtensionExtendedKeyUsage(extendedKeyUsage, extendedKeyUsageIndex);
            add(ExtendedKeyUsageTypeInfoCollection.getInfo(keyUsageOid));
        }
    }

    public byte[] getEncodedValue() throws Asn1Exception
    {
        // The handle from createAsn1Object is freed after encoding, because only the encoded bytes
        // are returned.
        long extendedKeyUsage = createAsn1Object();
        byte[] encodedValue = Asn1pars.encodeExtensionExtendedKeyUsage(extendedKeyUsage);
        Asn1pars.freeExtensionExtendedKeyUsage(extendedKeyUsage);
        return encodedValue;
    }

    /**
     * Returns a live handle that the caller owns and must free with freeExtensionExtendedKeyUsage.
     */
    public long createAsn1Object() throws Asn1Exception
    {
        long extendedKeyUsage = Asn1pars.createExtensionExtendedKeyUsage();
        for (int extendedKeyUsageIndex = 0; extendedKeyUsageIndex < size(); extendedKeyUsageIndex++)
            Asn1pars.addExtensionExtendedKeyUsage(extendedKeyUsage, get(extendedKeyUsageIndex).getOid());

        return extendedKeyUsage;
    }

    /**
     * Overloads contains(Object) rather than overriding it. It matches on the enum type of each
     * record, so a call with an ExtendedKeyUsageType argument resolves here.
     */
    public boolean contains(ExtendedKeyUsageType extendedKeyUsageType)
    {
        for (ExtendedKeyUsageTypeInfo extendedKeyUsageTypeInfo : this)
            if (extendedKeyUsageTypeInfo.getExtendedKeyUsageType() == extendedKeyUsageType)
                return true;

        return false;
    }

    public void Remove(ExtendedKeyUsageType extendedKeyUsageType)
    {
        // Walks backwards so that removing by index never shifts an entry not yet visited. For [A,
        // B, A] and A, it removes index 2, keeps B, then removes index 0, leaving [B].
        for (int keyUsageIndex = size() - 1; keyUsageIndex >= 0; keyUsageIndex--)
        {
            if (get(keyUsageIndex).getExtendedKeyUsageType() == extendedKeyUsageType)
            {
                remove(keyUsageIndex);
            }
        }
    }
}
