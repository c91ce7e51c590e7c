/*
 * Holds a fixed, process-wide table of the X.500 name attribute types the library knows, each with
 * its abbreviation, English name, Russian name and dotted OID string. The static initializer fills
 * a map keyed by NameAttributeType once, when the class is first initialized, and then copies the
 * map's values into a list. After that, the map and the list are only read. findInfo looks an
 * entry up by type, findInfoByOid by its byte-form OID, and parse by an abbreviation or a dotted
 * OID string typed as text.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Коллекция расшифровки значений
 */
public class X509NameAttributeTypeCollection {

    /**
     * HashMap коллекция идентификаторов X509 поля имени {@link NameAttributeType} и сопутствующей информации
     */
    private static HashMap<NameAttributeType, X509NameAttributeTypeInfo> m_Collection;

    /**
     * Список типов полей имени
     */
    private static ArrayList<X509NameAttributeTypeInfo> m_List;

    /**
     * Статический инициализатор
     */
    static {
        // The info constructor can throw Asn1Exception. If it does, the remaining puts and the
        // list copy are skipped: list() then returns null, and lookups see only the entries put
        // before the failure.
        try {            
            // Each type is registered once. HashMap.put replaces an existing key, so registering a
            // type a second time would silently override the first entry.
            m_Collection = new HashMap<NameAttributeType, X509NameAttributeTypeInfo>();
            // One variable is reused for every entry. Each entry is fully constructed and stored
            // before the variable is reassigned.
            X509NameAttributeTypeInfo atInfo;
            //Unknown
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Unknown, "", "", "", "");
            // The key is taken from the info's own getAttributeType(), so the map key always
            // agrees with the type the entry reports. Unknown gets an entry too, so
            // findInfo(NameAttributeType.Unknown) is not null.
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //CommonName
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.CommonName, "CN", "Common Name", "Общее имя", "2.5.4.3");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Organization
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Organization, "O", "Organization", "Организация", "2.5.4.10");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //OrganizationalUnit
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.OrganizationalUnit, "OU", "Organizational Unit", "Подразделение", "2.5.4.11");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Country            
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Country, "C", "Country", "Страна", "2.5.4.6");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //StateOrProvince
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.StateOrProvince, "ST", "State Or Province", "Область или Регион", "2.5.4.8");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Locality
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Locality, "L", "Locality", "Населенный пункт", "2.5.4.7");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Email
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Email, "EMAIL", "Email", "", "1.2.840.113549.1.9.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Surname
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Surname, "SN", "Surname", "Фамилия", "2.5.4.4");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //GivenName
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.GivenName, "G", "Given Name", "Имя", "2.5.4.42");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Title
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Title, "TITLE", "Title", "Звание", "2.5.4.12");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DomainComponent
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DomainComponent, "DC", "Domain Component", "", "0.9.2342.19200300.100.1.25");
            m_Collection.put(atInfo.getAttributeType(), atInfo);

            //AliasedObject
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.AliasedObject, "ALIASEDOBJECT", "Aliased object", "", "2.5.4.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DateOfBirth
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DateOfBirth, "DATEOFBIRTH", "Date of birth", "День рождения", "1.3.6.1.5.5.7.9.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DnQualifier
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DnQualifier, "DNQUALIFIER", "DN qualifier", "", "2.5.4.46");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Description
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Description, "DESCRIPTION", "Description", "Описание", "2.5.4.13");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Gender
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Gender, "GENDER", "Gender", "Пол", "1.3.6.1.5.5.7.9.3");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Generation
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Generation, "GENERATION", "Generation", "Поколение", "2.5.4.44");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Initials
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Initials, "INITIALS", "Initials", "Инициалы", "2.5.4.43");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Ip
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Ip, "IP", "IP", "", "1.3.6.1.4.1.42.2.11.2.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //PlaceOfBirth
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.PlaceOfBirth, "PLACEOFBIRTH", "Place of birth", "Место рождения", "1.3.6.1.5.5.7.9.2");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //PostalAddress
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.PostalAddress, "POSTALADDRESS", "Postal address", "Почтовый адрес", "2.5.4.16");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //PostalCode
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.PostalCode, "POSTALCODE", "Postal code", "Почтовый индекс", "2.5.4.17");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Pseudonym
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Pseudonym, "PSEUDONYM", "Pseudonym", "Псевдоним", "2.5.4.65");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //SerialNumber
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.SerialNumber, "SERIALNUMBER", "Serial number", "Порядковый номер", "2.5.4.5");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Street
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Street, "STREET", "Street", "Улица", "2.5.4.9");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Uid
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Uid, "UID", "UID", "", "0.9.2342.19200300.100.1.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);

            //RoleOccupant
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.RoleOccupant, "RO", "Role Occupant", "Должность", "2.5.4.33");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //Owner
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.Owner, "OWNER", "Owner", "Владелец", "2.5.4.32");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //UniqueIdentifier
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.UniqueIdentifier, "UNIQUEIDENTIFIER", "Unique identifier", "Уникальный идентификатор", "2.5.4.45");
            m_Collection.put(atInfo.getAttributeType(), atInfo);


            //INN
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.INN, "INN", "INN", "ИНН", "1.2.643.3.131.1.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //UnstructuredName
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.UnstructuredName, "UnstructuredName", "UnstructuredName", "Неструктурированное Имя", "1.2.840.113549.1.9.2");
            m_Collection.put(atInfo.getAttributeType(), atInfo);

            //RNSFSS
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.RNSFSS, "RNSFSS", "RNSFSS", "Номер страхователя в системе ФСС", "1.2.643.3.141.1.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //KPFSS
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.KPFSS, "KPFSS", "KPFSS", "Код подразделения ФСС", "1.2.643.3.141.1.2");
            m_Collection.put(atInfo.getAttributeType(), atInfo);

            //OGRN
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.OGRN, "OGRN", "OGRN", "ОГРН", "1.2.643.100.1");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //SNILS
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.SNILS, "SNILS", "SNILS", "СНИЛС", "1.2.643.100.3");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //OGRNIP
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.OGRNIP, "OGRNIP", "OGRNIP", "ОГРН", "1.2.643.100.5");
            // This entry's Russian name is the same text as OGRN's. Lookups tell the two apart
            // only by abbreviation, OID or type, never by this name.
            m_Collection.put(atInfo.getAttributeType(), atInfo);

            //ESI
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.ESI, "ESI", "Extended Subject Information", "Дополнительная информация о владельце", "1.2.643.3.123.4.7");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DocumentInfoType
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DocumentInfoType, "DIT", "DocumentInfoType", "Тип ДУЛ", "1.2.643.3.123.6.2");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DocumentSeries
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DocumentSeries, "DIS", "DocumentSeries", "Серия ДУЛ", "1.2.643.3.123.6.3");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DocumentNumber
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DocumentNumber, "DIN", "DocumentNumber", "Номер ДУЛ", "1.2.643.3.123.6.4");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DocumentIssuer
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DocumentIssuer, "DII", "DocumentIssuer", "Издатель ДУЛ", "1.2.643.3.123.6.5");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //DocumentIssuerCode
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.DocumentIssuerCode, "DIIC", "DocumentIssuerCode", "Код издателя ДУЛ", "1.2.643.3.123.6.7");
            m_Collection.put(atInfo.getAttributeType(), atInfo);
            //BirthDate
            atInfo = new X509NameAttributeTypeInfo(NameAttributeType.BirthDate, "BD", "BirthDate", "Дата рождения", "1.2.643.3.123.6.8");
            m_Collection.put(atInfo.getAttributeType(), atInfo);

            //Инициализация списка полей
            m_List = new ArrayList<X509NameAttributeTypeInfo>(m_Collection.values());
        }
        catch(Asn1Exception ex){
            // The exception is printed, not rethrown, so class initialization still completes and
            // the class stays usable with whatever the map holds.
            ex.printStackTrace();
        }
    }

    /**
     * Возвращает список типов полей X500 имени
     * @return список типов полей
     */
    public static ArrayList<X509NameAttributeTypeInfo> list(){
        // Returns the shared list itself, not a copy, so a change made through it is seen by every
        // later caller and by parse. Its order follows HashMap value iteration, not the order of
        // registration above.
        return m_List;
    }

    /**
     * Вернуть информацию о поле имени по типу поля
     * @param attributeType тип поля имени
     * @return информация о поле имени или null
     */
    public static X509NameAttributeTypeInfo findInfo(NameAttributeType attributeType) {
        // A hash lookup. It returns null for a type that was never registered and for a null
        // argument, since no null key is stored.
        return m_Collection.get(attributeType);
    }

    /**
     * Вернуть информацию о поле имени по значению Oid поля
     * @param oid значение Oid поля
     * @return информация о поле имени или null
     */
    public static X509NameAttributeTypeInfo findInfoByOid(byte[] oid) {
        // Stays null when no entry matches, which is the result for an unknown OID.
        X509NameAttributeTypeInfo info = null;
        // A linear scan over all entries, in HashMap iteration order, so the cost grows with the
        // table size.
        for (X509NameAttributeTypeInfo i : m_Collection.values()) {
            // Entries whose byte OID is null are skipped before the comparison. The argument is
            // compared against the stored bytes with Convert.isArraysEquals.
            if (i.getOid()!=null && Convert.isArraysEquals(oid, i.getOid())) {
                info = i;
                // Stops at the first match. If two entries shared an OID, which one is returned
                // would depend on HashMap order.
                break;
            }
        }
        return info;
    }

    /**
     * Вернуть информацию о поле имени по строке сокращения поля или значению Oid поля
     * @param attributeTypeString сокращение поля или строка Oid
     * @return информация о поле имени или null (если поле не найдено)
     */
    public static X509NameAttributeTypeInfo parse(String attributeTypeString){
        // A null or empty argument is rejected with an exception, unlike an unmatched string,
        // which yields null. This check is also what makes charAt(0) on the next line safe.
        if (attributeTypeString == null || attributeTypeString.equals("")) throw new IllegalArgumentException("attributeTypeString");        
        if (Character.isDigit(attributeTypeString.charAt(0))){
            //если в первом символе цифра - считаем, что на входе Oid            
            for (X509NameAttributeTypeInfo atInfo : m_List) {
                // The whole dotted string must match. Case is irrelevant for digits and dots, but
                // a trailing space or an extra component, as in "2.5.4.3.0", gives no match.
                if (attributeTypeString.compareToIgnoreCase(atInfo.getOidString()) == 0)
                    return atInfo;
            }
        }
        else {
            //если в первом символе не цифра - считаем, что на входе сокращение поля
            for (X509NameAttributeTypeInfo atInfo : m_List) {
                // Abbreviations match regardless of case, so "cn", "Cn" and "CN" all find
                // CommonName, and "g" finds GivenName. The scan uses the shared list and returns
                // the first match in its order.
                if (attributeTypeString.compareToIgnoreCase(atInfo.getAbbreviation()) == 0)
                    return atInfo;
            }
        }
        // Both branches reach here when nothing matched, so an unrecognised but non-empty string
        // returns null rather than throwing.
        return null;
    }

}
