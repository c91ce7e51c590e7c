package ru.galtelin.x509.Cms;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * This is a static registry of certificate-type descriptions, filled once at class load. The map
 * holds one entry per CertificateType, and a later put with the same type would replace the
 * earlier one.
 */
public class CertificateTypeInfoCollection {
    
       //коллекция информации о типах сертификатов
    private static HashMap<CertificateType, CertificateTypeInfo> m_Collection = new HashMap<CertificateType, CertificateTypeInfo>();
       //коллекция информации о типах сертификатов в виде списка
    private static ArrayList<CertificateTypeInfo> m_List;
       //класс требует начальной инициализации...
    static {
             //-- Неизвестный тип сертификата(Unknown) --------------------
        CertificateTypeInfo certificateTypeInfo = new CertificateTypeInfo(CertificateType.Unknown,
                                                                          null, //нет идентификатора типа 
                                                                          "Неизвестный тип сертификата");
        // Every entry in this table is registered with a null OID, so none of them can be found
        // through findInfoByOid.
        m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);
             //-- сертификат (Certificate) --------------------
        certificateTypeInfo = new CertificateTypeInfo(CertificateType.Certificate,
                                                      null, //нет идентификатора типа 
                                                      "Сертификат");
        m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);
            //-- расширенный сертификат (ExtendedCertificate) --------------------
        certificateTypeInfo = new CertificateTypeInfo(CertificateType.ExtendedCertificate,
                                                      null, //нет идентификатора типа 
                                                      "Расширенный сертификат");
        m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);
            //-- атрибутный сертификат v.1 (AttributeCertV1) --------------------
        certificateTypeInfo = new CertificateTypeInfo(CertificateType.AttributeCertV1,
                                                      null, //нет идентификатора типа 
                                                      "Атрибутный сертификат v.1");
        m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);
            //-- атрибутный сертификат v.2 (AttributeCertV2) --------------------
        certificateTypeInfo = new CertificateTypeInfo(CertificateType.AttributeCertV2,
                                                      null, //нет идентификатора типа 
                                                      "Атрибутный сертификат v.2");
        m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);
            //-- Прочее(Other) --------------------
        certificateTypeInfo = new CertificateTypeInfo(CertificateType.Other,
                                                      null, //нет идентификатора типа 
                                                      "Прочее");
        // The list is built once from the map values after the last registration. Its order
        // follows HashMap iteration, not registration order, and list() hands out this same
        // shared, mutable list.
        m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);
        //формируем коллекцию информации о типах сертификатов в виде списка
        m_List = new ArrayList<CertificateTypeInfo>(CertificateTypeInfoCollection.m_Collection.values());
    }
        /** Возвращает коллекцию информации о типах сертификатов в виде списка.
         */
    static public ArrayList<CertificateTypeInfo> list() { return CertificateTypeInfoCollection.m_List; }
        
        /** Ищет информацию об указанном типе сертификата в коллекции.
         */
    static public CertificateTypeInfo findInfo(CertificateType certificateType) { return CertificateTypeInfoCollection.m_Collection.get(certificateType); }
    
        /** Ищет информацию о типе сертификата с заданным OID в коллекции.
         */
    static public CertificateTypeInfo findInfoByOid(byte[] oid) throws Asn1Exception {
        // Entries with a null OID are skipped, and arrays are compared by content. The first match
        // in map iteration order wins.
        for(CertificateTypeInfo certificateTypeInfo: CertificateTypeInfoCollection.m_Collection.values())
            if(certificateTypeInfo.getOid() != null && Convert.isArraysEquals(oid, certificateTypeInfo.getOid()))
                return certificateTypeInfo;
        // Null means no registered type has that OID, which with the table above holds for every
        // call.
        return null;
    }

}
