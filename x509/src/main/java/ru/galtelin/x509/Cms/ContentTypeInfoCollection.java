package ru.galtelin.x509.Cms;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Поддержка реквизитов (OID) типов данных в формате CMS.
 */
public class ContentTypeInfoCollection {
    private static HashMap<ContentType, ContentTypeInfo> m_Collection ;
    private static ArrayList<ContentTypeInfo> m_List;

    static{
        // Each type is keyed by its enum constant. Unknown is never registered, so
        // findInfo(Unknown) returns null.
        m_Collection = new HashMap<ContentType, ContentTypeInfo>();
        ContentTypeInfo contentInfo;

        //данные.
        contentInfo = new ContentTypeInfo(ContentType.Data, "1.2.840.113549.1.7.1", "Данные");
        m_Collection.put(contentInfo.getContentType(), contentInfo);

        //подписанные данные.
        contentInfo = new ContentTypeInfo(ContentType.SignedData, "1.2.840.113549.1.7.2", "Подписанные данные");
        m_Collection.put(contentInfo.getContentType(), contentInfo);

        //обернутые данные.
        contentInfo = new ContentTypeInfo(ContentType.EnvelopedData, "1.2.840.113549.1.7.3", "Обернутые данные");
        m_Collection.put(contentInfo.getContentType(), contentInfo);

        //данные с хэшем.
        contentInfo = new ContentTypeInfo(ContentType.DigestedData, "1.2.840.113549.1.7.5", "Данные с хэшем");
        m_Collection.put(contentInfo.getContentType(), contentInfo);

        //зашифрованные данные.
        contentInfo = new ContentTypeInfo(ContentType.EncryptedData, "1.2.840.113549.1.7.6", "Зашифрованные данные");
        m_Collection.put(contentInfo.getContentType(), contentInfo);

        //аутентификационные данные.
        contentInfo = new ContentTypeInfo(ContentType.AuthData, "1.2.840.113549.1.9.16.1.2", "Аутентификационные данные");
        m_Collection.put(contentInfo.getContentType(), contentInfo);

        //штамп времени.
        contentInfo = new ContentTypeInfo(ContentType.TimeStamp, "1.2.840.113549.1.9.16.1.4", "Штамп времени");
        m_Collection.put(contentInfo.getContentType(), contentInfo);


        // The list is built from the map's values, so its order follows hashing rather than the
        // order of registration.
        m_List = new ArrayList<ContentTypeInfo>(m_Collection.values());
    }

    /**
     * Получить коллекцию с информацией об известных типах содержимого данных в формате CMS.
     */
    public static ArrayList<ContentTypeInfo> list(){
        return m_List;
    }

    /**
     * Получить данные по идентификатору типа данных в формате CMS.
     * @param contentType Идентификатор типа данных в формате CMS.
     * @return Данные о типе данных в формате CMS.
     */
    public static ContentTypeInfo findInfo(ContentType contentType){
        return m_Collection.get(contentType);
    }

    /**
     * Осуществить поиск реквизитов типа данных CMS по OID.
     * @param oid OID типа данных.
     * @return Данные о типе данных CMS или null, если поиск неудачен.
     * @throws Asn1Exception
     */
    public static ContentTypeInfo findInfoByOid(byte[] oid) throws Asn1Exception {
        for(ContentTypeInfo info : m_Collection.values()){
            // OIDs are compared byte by byte. The null check skips any entry that has no OID.
            if(info.getOid() != null && Convert.isArraysEquals(oid, info.getOid())){
                return info;
            }
        }

        return null;
    }

    /**
     * Получить данные по OID типа данных в формате CMS.
     * @param oid OID типа данных в формате CMS.
     * @return Данные о типе данных в формате CMS.
     * @throws Asn1Exception
     */
    public static ContentTypeInfo getInfo(byte[] oid) throws Asn1Exception {
        ContentTypeInfo info = findInfoByOid(oid);
        if (info == null) {
            // This never returns null. Each call with an unknown OID creates a new Unknown entry
            // with no description, and that entry is not added to the collection.
            info = new ContentTypeInfo(ContentType.Unknown, oid, null);
        }
        return info;
    }
}
