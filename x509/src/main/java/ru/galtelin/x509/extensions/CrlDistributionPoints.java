/*
 * Holds the entries of a CRL distribution points extension as a list and converts them to and from
 * DER through native handles from Asn1pars. When decoding, the code reads the entries of the
 * handle by index into CrlDistributionPoint objects. When encoding, it builds a fresh handle that
 * each entry adds itself to, encodes that handle, then frees it.
 */
package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class CrlDistributionPoints extends ArrayList<CrlDistributionPoint>
{
    public CrlDistributionPoints()
    {}

    public CrlDistributionPoints(List<CrlDistributionPoint> crlDistributionPoints)
    {
        super(crlDistributionPoints);
    }

    public CrlDistributionPoints(byte[] encodedValue) throws Asn1Exception
    {
        decodeValue(encodedValue);
    }

    public CrlDistributionPoints(long crlDistributionPoints) throws Asn1Exception
    {
        loadFromPtr(crlDistributionPoints);
    }

    /**
     * The decoded handle is freed in finally, so it is released even when reading an entry throws.
     * Entries are appended to whatever the list already holds.
     */
    public void decodeValue(byte[] encodedValue) throws Asn1Exception
    {
        long crlDistributionPoints = Asn1pars.decodeExtensionCrlDistributionPoints(encodedValue);
        try
        {
            loadFromPtr(crlDistributionPoints);
        }
        finally
        {
            Asn1pars.freeExtensionCrlDistributionPoints(crlDistributionPoints);
        }
    }

    /**
     * A zero handle is rejected. For a count of 3, entries 0, 1 and 2 are appended without
     * clearing the list first.
     */
    public void loadFromPtr(long crlDistributionPoints) throws Asn1Exception
    {
        if (crlDistributionPoints == 0)
            throw new IllegalArgumentException("crlDistributionPoints");

        int crlDistributionPointsCount = Asn1pars.getExtensionCrlDistributionPointsCount(crlDistributionPoints);
        for (int crlDistributionPointIndex = 0; crlDistributionPointIndex < crlDistributionPointsCount; crlDistributionPointIndex++)
            add(new CrlDistributionPoint(crlDistributionPoints, crlDistributionPointIndex));
    }

    public byte[] getEncodedValue() throws Asn1Exception
    {
        long crlDistributionPoints = CreateAsn1Object();
        try
        {
            return Asn1pars.encodeExtensionCrlDistributionPoints(crlDistributionPoints);
        }
        finally
        {
            Asn1pars.freeExtensionCrlDistributionPoints(crlDistributionPoints);
        }
    }

    /**
     * Returns a live handle that the caller must release with freeExtensionCrlDistributionPoints,
     * as getEncodedValue does.
     */
    public long CreateAsn1Object() throws Asn1Exception
    {
        long crlDistributionPoints = Asn1pars.createExtensionCrlDistributionPoints();
        for (CrlDistributionPoint crlDistributionPoint : this)
            crlDistributionPoint.addToCrlDistributionPoints(crlDistributionPoints);

        return crlDistributionPoints;
    }
}
