/*
 * Builds a fixed registry of three sign types, each with an English name, a Russian description
 * and an object identifier, once when the class loads, and answers lookups by enum value or by raw
 * identifier bytes. The static map and list are shared by all callers; getInfo falls back to a new
 * info object when no entry matches.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class SignTypeInfoCollection
{
    private static HashMap<SignType, SignTypeInfo> m_Collection;
    private static ArrayList<SignTypeInfo> m_List;

    static
    {
        m_Collection = new HashMap<SignType, SignTypeInfo>();

        // A failure while building entries is only printed, so the registry may then hold fewer
        // entries.
        try
        {
            SignTypeInfo signTypeInfo = new SignTypeInfo(SignType.SimpleSign,
                "Simple sign", "Простая подпись без дополнительного подтверждения со стороны пользователя", "1.3.6.1.4.1.13242.5.2.1.1");
            m_Collection.put(signTypeInfo.getAttributeType(), signTypeInfo);

            signTypeInfo = new SignTypeInfo(SignType.SignWithButtonConfirmation, "Sign with button confirmation",
                "Подпись с подтверждением нажатием кнопки от пользователя", "1.3.6.1.4.1.13242.5.2.1.2");
            m_Collection.put(signTypeInfo.getAttributeType(), signTypeInfo);

            signTypeInfo = new SignTypeInfo(SignType.SignWithVisualization, "Sign with visualization",
                "Подпись с показом подписываемых данных пользователю", "1.3.6.1.4.1.13242.5.2.1.3");
            m_Collection.put(signTypeInfo.getAttributeType(), signTypeInfo);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The list copies the map's values, so its order follows the hash map rather than
        // insertion.
        m_List = new ArrayList<SignTypeInfo>(m_Collection.values());
    }

    public static ArrayList<SignTypeInfo> list()
    {
        return m_List;
    }

    public static SignTypeInfo findInfo(SignType attributeType)
    {
        return m_Collection.get(attributeType);
    }

    public static SignTypeInfo findInfoByOid(byte[] oid)
    {
        // Linear scan by byte content; entries without an identifier are skipped.
        for (SignTypeInfo si : m_Collection.values())
        {
            if (si.getOid() != null && Convert.isArraysEquals(oid, si.getOid()))
            {
                return si;
            }
        }

        return null;
    }

    public static SignTypeInfo getInfo(byte[] oid) throws Asn1Exception
    {
        SignTypeInfo signTypeInfo = findInfoByOid(oid);
        if (signTypeInfo == null)
        {
            // This fallback object is not added to the map, so each unmatched call creates a new
            // one.
            signTypeInfo = new SignTypeInfo(oid);
        }

        return signTypeInfo;
    }
}
