package ru.galtelin.x509.Cms;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.AlgorithmOidAndParametersInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.CmsCertificateInfo;
import ru.galtelin.x509.asn1pars.CmsCrlInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.convert.Convert;

/**
 * Класс содержит расширенное представление данных о подписанных данных в формате CMS.
 */
public class CmsSignedData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Fields follow the SignedData structure. The getters return the live lists, so changes made
     * to those lists are what asn1Encode writes.
     */
    private byte                            m_Version;
    private ArrayList<AlgorithmIdentifier>  m_DigestAlgorithms;
    private ContentTypeInfo                 m_ContentType;
    private byte[]                          m_Content;
    private ArrayList<CertificateChoice>    m_Certificates;
    private ArrayList<CrlChoice>            m_Crls;
    private ArrayList<SignerInfo>           m_SignerInfos;

    /**
     * Конструктор
     */
    public CmsSignedData() {
        // A new object starts at version 0 with the Data content type and no content. Its
        // collections start empty, not null.
        m_Version = 0;
        m_DigestAlgorithms = new ArrayList<AlgorithmIdentifier>();
        m_ContentType = ContentTypeInfoCollection.findInfo(ru.galtelin.x509.Cms.ContentType.Data);
        m_Content = null;
        m_Certificates = new ArrayList<CertificateChoice>();
        m_Crls = new ArrayList<CrlChoice>();
        m_SignerInfos = new ArrayList<SignerInfo>();
    }

    /**
     * Конструктор
     * @param encodedData Закодированные данные в формате CMS ContentInfo.
     * @throws Asn1Exception
     */
    public CmsSignedData(byte[] encodedData) throws Asn1Exception {
        // Fields are set only by loading. If decoding throws, construction fails.
        loadFromBuffer(encodedData);
    }

    /**
     * Получить версию синтаксиса сообщения SignedData.
     */
    public byte getVersion() {
        return m_Version;
    }

    /**
     * Задать версию синтаксиса сообщения SignedData.
     * @param value Версия.
     */
    public void setVersion(byte value) {
        m_Version = value;
    }

    /**
     * Получить коллекцию идентификаторов алгоритмов хэширования.
     */
    public ArrayList<AlgorithmIdentifier> getDigestAlgorithms(){
        // This returns the live list. loadFromBuffer replaces it with a new list, so a reference
        // taken before loading stops reflecting this object.
        return m_DigestAlgorithms;
    }

    /**
     * Получить информацию о типе содержимого подписанных данных.
     */
    public ContentTypeInfo getContentType() {
        return m_ContentType;
    }

    /**
     * Установить информацию о типе содержимого подписанных данных.
     * @param value Информацию о типе содержимого подписанных данных.
     * @throws Asn1Exception
     */
    public void setContentType(ContentTypeInfo value) throws Asn1Exception {
        if(value == null){
            // Null is rejected because encoding always reads the OID of the content type. The
            // rejection is an IllegalArgumentException, not an Asn1Exception.
            throw new IllegalArgumentException("ContentType");
        }
        m_ContentType = value;
    }

    /**
     * Получить закодированное содержимое подписанных данных.
     */
    public byte[] getContent() {
        return m_Content;
    }

    /**
     * Установить закодированное содержимое подписанных данных.
     * @param value Закодированное содержимое подписанных данных.
     */
    public void setContent(byte[] value) {
        m_Content = value;
    }

    /**
     * Получить коллекцию сертификатов.
     */
    public ArrayList<CertificateChoice> getCertificates() {
        return m_Certificates;
    }

    /**
     * Получить коллекцию списков отозванных сертификатов.
     */
    public ArrayList<CrlChoice> getCrls() {
        return m_Crls;
    }

    /**
     * Получить коллекцию реквизитов подписантов.
     */
    public ArrayList<SignerInfo> getSignerInfos() {
        return m_SignerInfos;
    }

    /**
     * Загрузить данные о подписанных данных в формате CMS из закодированного набора данных.
     * @param buffer Закодированные данные.
     * @throws Asn1Exception
     */
    public void loadFromBuffer(byte[] buffer) throws Asn1Exception {
        if(buffer == null){
            throw new IllegalArgumentException("buffer");
        }

        // Zero means no handle yet, so the finally block frees only a handle that was actually
        // created.
        long signedData = 0;
        try{
            // Fields are overwritten one step at a time. If a later step throws, the earlier
            // fields already hold new values and the later ones keep their old values.
            signedData = Asn1pars.decodeCmsSignedData(buffer);

            //версия.
            m_Version = (byte)Asn1pars.getCmsSignedDataVersion(signedData);

            //алгоритмы хэширования.
            loadDigestAlgorithms(signedData);
            
            //тип содержимого подписанных данных.
            byte[] contentTypeOid = Asn1pars.getCmsSignedDataContentTypeOid(signedData);
            // An unrecognised OID gives an Unknown entry that carries the same OID, so encoding
            // writes it back unchanged.
            m_ContentType = ContentTypeInfoCollection.getInfo(contentTypeOid);

            //содержимое подписанных данных.
            m_Content = Asn1pars.getCmsSignedDataContent(signedData);

            //сертификаты проверки ЭП.
            loadCertificates(signedData);

            //списки отозванных сертификатов.
            loadCrls(signedData);

            //реквизиты подписанта.
            loadSignerInfos(signedData);
        }
        finally {
            // The parent handle is released here whether loading succeeded or failed.
            if(signedData != 0){
                Asn1pars.freeCmsSignedData(signedData);
            }
        }
    }

    /**
     * Загрузить данные об алгоритмах хэширования из закодированнного набора кода.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception
     */
    private void loadDigestAlgorithms(long signedData) throws Asn1Exception {
        //количество алгоритмов хэширования.
        int alg_count = Asn1pars.getCmsSignedDataDigestAlgorithmsCount(signedData);
        // Capacity is the count the parser reports. A count of zero gives an empty list, not null.
        m_DigestAlgorithms = new ArrayList<AlgorithmIdentifier>(alg_count);
        for(int i = 0; i < alg_count; i++){
            AlgorithmOidAndParametersInfo oidAndParams = Asn1pars.getCmsSignedDataDigestAlgorithmOidAndParameters(signedData, i);
            m_DigestAlgorithms.add(new AlgorithmIdentifier(oidAndParams.getAlgorithmOid(), oidAndParams.getEncodedParameters()));
        }
    }

    /**
     * Загрузить коллекцию сертификатов.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception 
     */
    private void loadCertificates(long signedData) throws Asn1Exception {
        //сертификаты.
        int certs_count = Asn1pars.getCmsSignedDataCertificatesCount(signedData);
        m_Certificates = new ArrayList<CertificateChoice>(certs_count);
        for(int i = 0; i < certs_count; i++){
            CmsCertificateInfo certInfo = Asn1pars.getCmsSignedDataEncodedCertificate(signedData, i);
            // Certificates are stored as encoded bytes paired with their type info, in the
            // parser's index order.
            m_Certificates.add(new CertificateChoice(CertificateTypeInfoCollection.findInfo(certInfo.getCertificateType()), certInfo.getEncodedCertificate()));
        }
    }

    /**
     * Загрузить коллекцию СОС.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception 
     */
    private void loadCrls(long signedData) throws Asn1Exception {
        //списки отозванных сертификатов.
        int crls_count = Asn1pars.getCmsSignedDataCrlsCount(signedData);
        m_Crls = new ArrayList<CrlChoice>(crls_count);
        for(int i = 0; i < crls_count; i++){
            CmsCrlInfo crlInfo = Asn1pars.getCmsSignedDataEncodedCrl(signedData, i);
            // CRLs are stored as encoded bytes paired with their type info, in the parser's index
            // order.
            m_Crls.add(new CrlChoice(CrlTypeInfoCollection.findInfo(crlInfo.getCrlType()), crlInfo.getEncodedCrl()));
        }
    }

    /**
     * Загрузить коллекцию подписантов.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception
     */
    private void loadSignerInfos(long signedData) throws Asn1Exception {
        //реквизиты подписанта.
        int signrInfos_count = Asn1pars.getCmsSignedDataSignerInfosCount(signedData);
        m_SignerInfos = new ArrayList<SignerInfo>(signrInfos_count);
        for(int i = 0; i < signrInfos_count; i++){
            // Each signer is built from a child handle while the parent handle is still open.
            long signerInfo = Asn1pars.getCmsSignedDataSignerInfo(signedData, i);
            m_SignerInfos.add(new SignerInfo(signerInfo));
        }
    }

    //сохранение данных.

    /**
     * Сохранить список алгоритмов хэширования.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception
     */
    private void putDigestAlgorithms(long signedData) throws Asn1Exception {
        // Clearing first makes the native list match this one exactly. A null list encodes as an
        // empty set.
        Asn1pars.clearCmsSignedDataDigestAlgorithms(signedData);
        if(m_DigestAlgorithms != null) {
            for (int i = 0; i < m_DigestAlgorithms.size(); i++) {
                AlgorithmIdentifier alg = m_DigestAlgorithms.get(i);
                Asn1pars.addCmsSignedDataDigestAlgorithmOidAndParameters(signedData, alg.getOid(), alg.getEncodedParameters());
            }
        }
    }

    /**
     * Сохранить коллекцию сертификатов.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception
     */
    private void putCertificates(long signedData) throws Asn1Exception {
        // Existing certificates are removed first, so repeated encoding never duplicates entries.
        // A null list leaves none.
        Asn1pars.removeCmsSignedDataCertificates(signedData);
        if (m_Certificates != null) {
            for (int i = 0; i < m_Certificates.size(); i++) {
                CertificateChoice cert = m_Certificates.get(i);
                Asn1pars.addCmsSignedDataEncodedCertificate(signedData, cert.getCertificateTypeInfo().getCertificateType(), cert.getEncodedCertificate());
            }
        }
    }

    /**
     * Сохранить коллекцию СОС.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception
     */
    private void putCrls(long signedData) throws Asn1Exception {
        // Existing CRLs are removed first, so only this list is written. A null list leaves none.
        Asn1pars.removeCmsSignedDataCrls(signedData);
        if (m_Crls != null) {
            for (int i = 0; i < m_Crls.size(); i++) {
                CrlChoice crl = m_Crls.get(i);
                Asn1pars.addCmsSignedDataEncodedCrl(signedData, crl.getCrlTypeInfo().getCrlType(), crl.getEncodedCrl());
            }
        }
    }

    /**
     * Сохранить список подписантов.
     * @param signedData Дескриптор объекта в памяти.
     * @throws Asn1Exception
     */
    private void putSignerInfos(long signedData) throws Asn1Exception {
        // Clearing first means the native signer list holds exactly one entry per Java object.
        Asn1pars.clearCmsSignedDataSignerInfos(signedData);
        if (m_SignerInfos != null) {
            for (int i = 0; i < m_SignerInfos.size(); i++) {
                // A fresh native SignerInfo is appended for each entry, in list order, and handed
                // to the Java object at the same index.
                long signedInfo = Asn1pars.addCmsSignedDataSignerInfo(signedData);
                m_SignerInfos.get(i).setAsn1Object(signedInfo);
            }
        }
    }

    /**
     * Создать закодированный описатель данных в формате CMS.
     * @return Дескриптор объекта в памяти.
     * @throws Asn1Exception
     */
    private long createAsn1CmsSignedDataObject() throws Asn1Exception {
        long signedData = 0;
        try{
            // On success the caller owns the returned handle and must free it.
            signedData = Asn1pars.createCmsSignedData();

            //версия.
            Asn1pars.setCmsSignedDataVersion(signedData, getVersion());

            //алгоритмы хэширования.
            putDigestAlgorithms(signedData);

            //тип содержимого подписанных данных.
            Asn1pars.setCmsSignedDataContentTypeOid(signedData, getContentType().getOid());

            //содержимое подписанных данных.
            if(getContent() != null) {
                // Content is optional. When it is null, no content is set on the native object.
                Asn1pars.setCmsSignedDataContent(signedData, getContent());
            }

            //сертификаты проверки ЭП.
            putCertificates(signedData);

            //списки отозванных сертификатов.
            putCrls(signedData);

            //реквизиты подписанта.
            putSignerInfos(signedData);

            return signedData;
        }
        catch(Asn1Exception ae){
            // Only Asn1Exception is caught here. The handle is freed before rethrowing, so a
            // failing call hands no handle to the caller.
            if(signedData != 0){
                Asn1pars.freeCmsSignedData(signedData);
            }
            throw ae;
        }
    }

    /**
     * Сохранить данные о подписанных данных в формате CMS в закодированный набор данных.
     * @return Закодированный набор данных.
     * @throws Asn1Exception
     */
    public byte[] asn1Encode() throws Asn1Exception {
        long signedData = 0;
        try{
            // If creation throws, signedData stays 0, so the finally block does not free that
            // handle a second time.
            signedData = createAsn1CmsSignedDataObject();
            return Asn1pars.encodeCmsSignedData(signedData);
        }
        finally {
            if(signedData != 0){
                Asn1pars.freeCmsSignedData(signedData);
            }
        }
    }

    /**
     * Получить коллекцию сертификатов ключей проверки ЭП в формате обычного X509 сертификата.
     * @return Коллекция сертификатов.
     * @throws Asn1Exception
     */
    public ArrayList<Certificate> getX509Certificates() throws Asn1Exception {
        // The result is null only when the list is null. Otherwise other certificate types are
        // skipped, and the result may be empty.
        if(getCertificates() == null){ return null; }

        ArrayList<Certificate> certificates = new ArrayList<Certificate>(getCertificates().size());
        for(CertificateChoice cer : getCertificates()){
            if(cer.getCertificateTypeInfo().getCertificateType() == CertificateType.Certificate){
                certificates.add((Certificate)cer.getCertificate());
            }
        }

        return certificates;
    }

    /**
     * Осуществить поиск сертификата по реквизитам подписанта.
     * @param signerIdentifier Сведения, идентифицирующие сертификат подписанта.
     * @return Объект сертификата или null, если поиск ничего не дал.
     * @throws Asn1Exception
     */
    public Certificate findCertificate(SignerIdentifier signerIdentifier) throws Asn1Exception {
        if(signerIdentifier == null){
            throw new IllegalArgumentException("signerIdentifier");
        }
        // Either the subject key identifier, or both issuer and serial number, must be present.
        if(signerIdentifier.getSubjectKeyIdentifier() == null &&
                (signerIdentifier.getIssuer() == null || signerIdentifier.getSerialNumber() == null) ){
            throw new IllegalArgumentException("Все поля объекта SignerIdentifier не должны быть одновременно пустыми.");
        }

        // Only plain certificates are examined, and the first match in list order is returned.
        for(CertificateChoice certChoice : getCertificates()){
            if(certChoice.getCertificateTypeInfo().getCertificateType() == CertificateType.Certificate){
                Certificate cert = (Certificate)certChoice.getCertificate();
                // The subject key identifier takes priority. Issuer and serial number are compared
                // only when it is null.
                if(signerIdentifier.getSubjectKeyIdentifier() != null){
                    // Идентификация по значению SubjectKeyId.
                    byte[] subjectKeyId = (byte[])cert.getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);
                    // A certificate without this extension cannot match by key identifier and is
                    // passed over.
                    if(subjectKeyId != null){
                        if(Convert.isArraysEquals(signerIdentifier.getSubjectKeyIdentifier(), subjectKeyId)){
                            return cert;
                        }
                    }
                }
                else{
                    //идентификация по Issuer и SerialNumber.
                    if(signerIdentifier.getIssuer().equals(cert.getIssuer())){
                        if(Convert.isArraysEquals(signerIdentifier.getSerialNumber(), cert.getSerialNumber())){
                            return cert;
                        }
                    }
                }
            }
        }

        return null;
    }
}
