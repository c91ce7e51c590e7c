package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Collection of implemented extensions of certificate information subject with
 * methods for their identification
 */
public class ExtSubjInfoTypeInfoCollection {

    /**
     * One entry per type: a later put with the same type would replace the earlier entry.
     */
    private static HashMap<ExtSubjInfoType, ExtSubjInfoTypeInfo> m_Collection
            = new HashMap<ExtSubjInfoType, ExtSubjInfoTypeInfo>();

    /**
     * Built once in the static block from the map's values, so its order follows HashMap
     * iteration, not the order entries are added below.
     */
    private static ArrayList<ExtSubjInfoTypeInfo> m_List;

    static {
        // Filling with known types

        try {
            // Identity document
            ExtSubjInfoTypeInfo attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.IdentityDoc, 
                "Identity document", "Документ идентифицирующий личность", "1.2.643.3.123.4.7.1");
             m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // Gender
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.Gender, "Gender", "Пол", "1.2.643.3.123.4.7.9");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // BirthDate
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.BirthDate, "Birth Date", "Дата рождения", "1.2.643.3.123.4.7.10");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // BirthPlace
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.BirthPlace, "Birth Place", "Место рождения", "1.2.643.3.123.4.7.11");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // Citizenship
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.Citizenship, 
                "Citizenship", "Гражданство", "1.2.643.3.123.4.7.12");
             m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // INN individual businessmen
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.InnIP, "INN Individual Businessman", "ИНН индивидуального предпринимателя", "1.2.643.3.123.4.7.13");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // ESIA sending notifications type
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.EsiaSendType, "ESIA Send Type", "Тип уведомления ЕСИА", "1.2.643.3.123.4.7.14");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // Email for ESIA messages
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.EsiaSendEmail, "ESIA Send Email", "Email для уведомления ЕСИА", "1.2.643.3.123.4.7.15");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // Phone for ESIA messages
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.EsiaSendMobile, "ESIA Send Mobile", "Телефон для уведомления ЕСИА", "1.2.643.3.123.4.7.16");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // Other ESIA info
            attributeTypeInfo = new ExtSubjInfoTypeInfo(ExtSubjInfoType.EsiaOther, "ESIA Other", "Дополнительная информация ЕСИА", "1.2.643.3.123.4.7.17");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);
        } catch (Exception e) {
            // Any exception here stops the filling; entries put before it stay, and class loading
            // still goes on.
            e.printStackTrace();
        }

        // Outside the try so the list exists even after a partial fill. It copies the values
        // present at this point only.
        m_List = new ArrayList<ExtSubjInfoTypeInfo>(m_Collection.values());
    }

    /**
     * Getting list of added info subject types.
     *
     * @return List of added certificate info subject extensions.
     */
    public static ArrayList<ExtSubjInfoTypeInfo> list() {
        // Returns the shared instance itself, so a caller that changes it changes what every later
        // caller sees.
        return m_List;
    }

    /**
     * Find info by attribute type.
     *
     * @param AttributeType Attribute type.
     * @return Information about info.
     */
    public static ExtSubjInfoTypeInfo findInfo(ExtSubjInfoType AttributeType) {
        // Null for a type with no entry above.
        return (m_Collection.get(AttributeType));
    }

    /**
     * Find info by OID.
     *
     * @param oid Info OID.
     * @return Information about info.
     */
    public static ExtSubjInfoTypeInfo findInfoByOid(byte[] oid) {
        // Linear scan comparing OIDs byte by byte. Entries without an OID are skipped. If two
        // entries had the same OID, the first in HashMap order would win.
        for (ExtSubjInfoTypeInfo extSubjInfoTypeInfo : m_Collection.values()) {
            if ( (extSubjInfoTypeInfo.getOid() != null) && Convert.isArraysEquals(oid, extSubjInfoTypeInfo.getOid()) ) {
                return( extSubjInfoTypeInfo );
            }
        }

        // Null when nothing matches; getInfo below turns this into a new info object instead.
        return (null);
    }

    /**
     * Getting information about certificate info subject by OID.
     *
     * @param oid Extension OID.
     * @return Certificate info subject extension.
     */
    public static ExtSubjInfoTypeInfo getInfo(byte[] oid) throws Asn1Exception {
        ExtSubjInfoTypeInfo extensionInfo = ExtSubjInfoTypeInfoCollection.findInfoByOid(oid);
        if (extensionInfo == null) {
            // Unknown OIDs get a fresh info object that is not added to the collection. Each call
            // makes a new one, and this method never returns null.
            extensionInfo = new ExtSubjInfoTypeInfo(oid);
        }

        return (extensionInfo);
    }
}
