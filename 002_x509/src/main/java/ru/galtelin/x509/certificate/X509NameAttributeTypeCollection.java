/*
 * Builds, once at class load, a fixed table of the attribute types that may appear in a
 * certificate's Issuer and Subject names, and answers lookups against it. A static initializer
 * creates one X509NameAttributeTypeInfo per type, stores each in a map keyed by its
 * NameAttributeType, then copies the map's values into a list. findInfo reads the map by key.
 * findInfoByOid scans the map's values and compares parsed OID bytes. parse scans the list and
 * compares either the dotted OID string or the abbreviation. All state is static and is filled
 * only by the initializer, so lookups need no setup call first.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Коллекция сведений о типах полей, встречающихся в полях Issuer и Subject
 *
 */
public class X509NameAttributeTypeCollection {

    /**
     * Описание типов полей полей Issuer и Subject
     */
    private static HashMap<NameAttributeType, X509NameAttributeTypeInfo> m_Collection;

    /**
     * Описание типов полей полей Issuer и Subject в виде коллекции
     */
    private static ArrayList<X509NameAttributeTypeInfo> m_List;

    /**
     * Список сведений о типовых полей полей Issuer и Subject
     * @return - список сведений о типах полей
     */
    public static ArrayList<X509NameAttributeTypeInfo> list() {
        // Returns the list object itself, not a copy, so any change a caller makes to it also
        // changes what parse searches. Its order is the map's iteration order, not the order in
        // which the initializer adds entries.
        return m_List;
    }

    /**
     * Поиск сведений о типе поля по идентификатору
     * @param attributeType - идентификатор типа поля
     * @return - Сведения о типе поля или "null", если тип не был найден
     */
    public static X509NameAttributeTypeInfo findInfo(NameAttributeType attributeType) {
        // Direct map lookup by enum key. It yields null for a type the initializer never added,
        // and a HashMap also returns null for a null key here.
        return m_Collection.get(attributeType);
    }
    /**
     * Поиск сведений о типе поля по OID
     * @param oid - OID типа поля
     * @return - Сведения о типе поля или "null", если тип не был найден
     */
    public static X509NameAttributeTypeInfo findInfoByOid(byte[] oid) {
        // Linear scan over every entry, because the map is keyed by type rather than by OID. The
        // first entry whose bytes match is returned, in the map's iteration order.
        for (X509NameAttributeTypeInfo attributeInfo : m_Collection.values()) {
            // Entries built with an empty OID string, such as the Unknown entry, hold a null OID
            // and are skipped here, so no OID input can ever resolve to Unknown.
            if (attributeInfo.getOid() != null && Convert.isArraysEquals(oid, attributeInfo.getOid())) {
                return attributeInfo;
            }
        }
        // Reached when no entry's OID bytes equal the input.
        return null;
    }

    /**
     * Разбор строки с идентификатором поля
     * @param attributeTypeString - строка с идентификатором поля
     * @return - Сведения об идентификаторе поля или "null", если строка не распознана
     * @throws Exception (параметры не корректны)
     */
    public static X509NameAttributeTypeInfo parse(String attributeTypeString) throws Exception {
        // Null and empty input are rejected with an exception whose message is just the parameter
        // name, before charAt(0) below could fail on an empty string.
        if (attributeTypeString == null || attributeTypeString.equals("")) {
            throw new Exception("attributeTypeString");
        }

        if (Character.isDigit(attributeTypeString.charAt(0))) {
            for (X509NameAttributeTypeInfo attributeTypeInfo : m_List) {
                if (attributeTypeString.compareToIgnoreCase(attributeTypeInfo.getOidString()) == 0)
                    return attributeTypeInfo;
            }
        }
        else {
            for (X509NameAttributeTypeInfo attributeTypeInfo : m_List) {
                // Case is ignored, so "cn", "Cn" and "CN" all match, and "UNSTRUCTUREDNAME"
                // matches the mixed-case "UnstructuredName" abbreviation.
                if (attributeTypeString.compareToIgnoreCase(attributeTypeInfo.getAbbreviation()) == 0)
                    return attributeTypeInfo;
            }
        }

        // Returned when the string matched nothing, including a digit-first string that is not one
        // of the listed OIDs.
        return null;
    }

    /**
     * Статический конструктор коллекции
     */
    static {
        // Every constructor call below may throw Asn1Exception while parsing its OID string.
        // Because the list is assigned last, it is not assigned at all if any entry throws.
        try {
            m_Collection = new HashMap<NameAttributeType, X509NameAttributeTypeInfo>();

            // The Unknown entry has an empty abbreviation, names and OID string, so its OID bytes
            // are null. findInfo can return it, but parse and findInfoByOid never match it.
            X509NameAttributeTypeInfo attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Unknown,"","","","");
            // Each entry is keyed by the type stored in it, so a second put with the same type
            // would replace the first. Every type here appears exactly once.
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.CommonName, "CN", "Common Name", "Общее имя", "2.5.4.3");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Organization, "O", "Organization", "Организация", "2.5.4.10");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.OrganizationalUnit, "OU", "Organizational Unit", "Подразделение", "2.5.4.11");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Country, "C", "Country", "Страна", "2.5.4.6");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.StateOrProvince, "ST", "State Or Province", "Область или Регион", "2.5.4.8");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Locality, "L", "Locality", "Населенный пункт", "2.5.4.7");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // An entry with an empty Russian name, such as this one, is described by its English
            // name alone.
            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Email, "EMAIL", "Email", "","1.2.840.113549.1.9.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Surname, "SN", "Surname", "Фамилия","2.5.4.4");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.GivenName, "GN", "Given Name", "Имя","2.5.4.42");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Title, "TITLE", "Title", "Звание","2.5.4.12");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // This OID starts with the digit 0, so parse still routes "0.9.2342.19200300.100.1.25"
            // to OID matching.
            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.DomainComponent, "DC", "Domain Component", "","0.9.2342.19200300.100.1.25");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.AliasedObject, "ALIASEDOBJECT", "Aliased object", "", "2.5.4.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.DateOfBirth, "DATEOFBIRTH", "Date of birth", "День рождения","1.3.6.1.5.5.7.9.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.DnQualifier, "DNQUALIFIER", "DN qualifier", "", "2.5.4.46");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Description, "DESCRIPTION", "Description", "Описание","2.5.4.13");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Gender, "GENDER", "Gender", "Пол", "1.3.6.1.5.5.7.9.3");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Generation, "GENERATION", "Generation", "Поколение","2.5.4.44");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Initials, "INITIALS", "Initials", "Инициалы","2.5.4.43");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Ip, "IP", "IP", "","1.3.6.1.4.1.42.2.11.2.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.PlaceOfBirth, "PLACEOFBIRTH", "Place of birth", "Место рождения", "1.3.6.1.5.5.7.9.2");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.PostalAddress, "POSTALADDRESS", "Postal address", "Почтовый адрес","2.5.4.16");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.PostalCode, "POSTALCODE", "Postal code", "Почтовый индекс","2.5.4.17");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Pseudonym, "PSEUDONYM", "Pseudonym", "Псевдоним","2.5.4.65");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.SerialNumber, "SERIALNUMBER", "Serial number", "Порядковый номер","2.5.4.5");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Street, "STREET", "Street", "Улица", "2.5.4.9");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Uid, "UID", "UID", "", "0.9.2342.19200300.100.1.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.RoleOccupant, "RO", "Role Occupant", "Должность", "2.5.4.33");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.Owner, "OWNER", "Owner", "Владелец","2.5.4.32");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.UniqueIdentifier, "UNIQUEIDENTIFIER", "Unique identifier", "Уникальный идентификатор","2.5.4.45");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.INN, "INN", "INN", "ИНН","1.2.643.3.131.1.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.UnstructuredName, "UnstructuredName", "UnstructuredName", "Неструктурированное Имя", "1.2.840.113549.1.9.2");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.RNSFSS, "RNSFSS", "RNSFSS", "Номер страхователя в системе ФСС", "1.2.643.3.141.1.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.KPFSS, "KPFSS", "KPFSS", "Код подразделения ФСС", "1.2.643.3.141.1.2");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.OGRN, "OGRN", "OGRN", "ОГРН", "1.2.643.100.1");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.SNILS, "SNILS", "SNILS", "СНИЛС", "1.2.643.100.3");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // This entry shares its Russian name with the OGRN entry, so the two descriptions
            // differ only in the English part, "OGRNIP (ОГРН)" versus "OGRN (ОГРН)".
            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.OGRNIP, "OGRNIP", "OGRNIP", "ОГРН", "1.2.643.100.5");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            attributeTypeInfo = new X509NameAttributeTypeInfo(NameAttributeType.ESI, "ESI", "Extended Subject Information", "Дополнительная информация о владельце", "1.2.643.3.123.4.7");
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);

            // Copies the map's values once. Nothing adds to the map later, so the list and the map
            // hold the same entries for the life of the class.
            m_List = new ArrayList<X509NameAttributeTypeInfo>(m_Collection.values());
        } catch (Asn1Exception e) {
            // Only the trace is printed. Class loading still completes and keeps whatever fields
            // were assigned before the failure.
            e.printStackTrace();
        }
    }


}
