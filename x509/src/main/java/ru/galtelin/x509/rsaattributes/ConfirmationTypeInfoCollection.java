/*
 * Builds a static registry of three known confirmation-type OIDs, keyed by ConfirmationType, once
 * at class load. Enum lookups use the map, OID lookups scan its values, and getInfo falls back to
 * a fresh Unknown-tagged entry for unregistered OIDs.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class ConfirmationTypeInfoCollection {

    private static HashMap<ConfirmationType, ConfirmationTypeInfo> m_Collection = new HashMap<ConfirmationType, ConfirmationTypeInfo>();
    private static ArrayList<ConfirmationTypeInfo> m_List;

    static {
        // If any constructor throws, the stack trace is printed and the later entries are not
        // registered, but class loading still completes.
        try {
            ConfirmationTypeInfo attributeTypeInfo = new ConfirmationTypeInfo(ConfirmationType.SimpleSign,
                    "Simple sign",
                    "Простая подпись без дополнительного подтверждения со стороны пользователя",
                    "1.3.6.1.4.1.13242.5.2.1.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new ConfirmationTypeInfo(ConfirmationType.SignWithButtonConfirmation,
                    "Sign with button confirmation",
                    "Подпись с подтверждением нажатием кнопки от пользователя",
                    "1.3.6.1.4.1.13242.5.2.1.2");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new ConfirmationTypeInfo(ConfirmationType.SignWithVisualization,
                    "Sign with visualization",
                    "Подпись с показом подписываемых данных пользователю",
                    "1.3.6.1.4.1.13242.5.2.1.3");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // Built after the map is filled, so it holds whatever was registered, in HashMap iteration
        // order rather than enum order.
        m_List = new ArrayList<ConfirmationTypeInfo>(m_Collection.values());
    }

    /**
     * Returns the shared list itself, so a caller's changes are seen by every later caller.
     */
    public static ArrayList<ConfirmationTypeInfo> list() {
        return m_List;
    }

    /**
     * ConfirmationType.Unknown has no entry, so it yields null.
     */
    public static ConfirmationTypeInfo findInfo( ConfirmationType attributeType ) {
        return m_Collection.get(attributeType);
    }

    public static ConfirmationTypeInfo findInfoByOid( byte[] oid ) {
        for ( ConfirmationTypeInfo confirmationTypeInfo : m_Collection.values() )
            if (confirmationTypeInfo.getOid() != null && Convert.isArraysEquals(oid, confirmationTypeInfo.getOid()))
                return confirmationTypeInfo;
        return null;
    }

    /**
     * Unregistered OIDs get a new uncached object on each call.
     */
    public static ConfirmationTypeInfo getInfo( byte[] oid ) throws Asn1Exception {
        ConfirmationTypeInfo ret = findInfoByOid(oid);
        if (ret == null)
            ret = new ConfirmationTypeInfo(oid);
        return ret;
    }
}
