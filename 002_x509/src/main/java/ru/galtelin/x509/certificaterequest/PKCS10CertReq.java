package ru.galtelin.x509.certificaterequest;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.AlgorithmOidAndParametersInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributeValue;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

/**
 * Запрос на сертификат (PKCS#10).
 */
public class PKCS10CertReq implements Serializable {
    private static final long serialVersionUID = 1545711130926055342L;

    /**
     * Версия.
     */
    private byte m_Version;
    /**
     * Общее имя, должно быть заполнено.
     */
    private X509Name m_Subject;
    /**
     * Алгоритм открытого ключа.
     */
    private AlgorithmIdentifier m_PublicKeyAlgorithm;
    /**
     * Закодированный открытый ключ.
     */
    private byte[] m_EncodedPublicKey;
    /**
     * Открытый ключ.
     */
    private byte[] m_PublicKey;
    /**
     * Дополнительные атрибуты.
     */
    private RsaAttributes m_Attributes=new RsaAttributes();
    /**
     * Алгоритм цифровой подписи.
     */
    private AlgorithmIdentifier m_SignatureAlgorithm;
    /**
     * Цифровая подпись.
     */
    private byte[] m_Signature;

    /**
     * Создает пустой запрос на сертификат ключа подписи.
     */
    public PKCS10CertReq() {
    }

    /**
     * Создает пустой запрос на сертификат ключа подписи и разбирает закодированный запрос на сертификат ключа подписи.
     * @param buffer Закодированный запрос на сертификат ключа подписи.
     * @throws Exception Ошибка формата ASN1.
     */
    public PKCS10CertReq(byte[] buffer) throws Exception {
        // All fields are filled through the setters in loadFromBuffer, so a missing subject,
        // algorithm, key, signature algorithm or signature in the buffer makes this throw.
        loadFromBuffer(buffer);
    }

    /**
     * Создает на основании сертификата ключа подписи запрос на сертификат ключа подписи.
     * @param certificate Сертификат ключа подписи.
     * @exception Exception Ошибка формата ASN1.
     */
    public PKCS10CertReq(Certificate certificate) throws Exception {
        // Builds an unsigned request from the certificate's data. Only the encoded key is copied;
        // getPublicKey decodes the raw key from it on first use.
        m_Version=0;
        m_Subject=certificate.getSubject();
        m_PublicKeyAlgorithm=certificate.getPublicKeyAlgorithm();
        m_EncodedPublicKey=certificate.getEncodedPublicKey();
        m_PublicKey=null;

        // Переносим расширения сертификата в атрибут запроса расширений.
        m_Attributes=new RsaAttributes();
        // The extension request attribute is added only when the certificate has at least one
        // extension. The validity attribute below is always added.
        if (certificate.getExtensions().size()>0)
            m_Attributes.add(
                new RsaAttribute(RsaAttributeType.ExtensionRequest, certificate.getExtensions()));
        // Добавляем срок действия сертификата.
        RsaAttribute validityAttribute=
            new RsaAttribute(RsaAttributeType.Validity,
            new Validity(certificate.getValidNotBefore(), certificate.getValidNotAfter()));
        m_Attributes.add(validityAttribute);

        m_SignatureAlgorithm=certificate.getSignatureAlgorithm();
        // The signature is an empty array rather than null, so createPKCS10CertReqObject still
        // writes an empty signature. The request has to be signed again before use.
        m_Signature=new byte[]{};
    }

    /**
     * Версия.
     * @return Версия.
     */
    public byte getVersion() {
        return m_Version;
    }

    /**
     * Устанавливает версию.
     * @param value Версия.
     */
    public void setVersion(byte value) {
        m_Version=value;
    }

    /**
     * Общее имя, должно быть заполнено.
     * @return Общее имя, должно быть заполнено.
     */
    public X509Name getSubject() {
        return m_Subject;
    }

    /**
     * Устанавливает общее имя, должно быть заполнено.
     * @param value Общее имя, должно быть заполнено (не null).
     * @exception Exception Параметр null.
     */
    public void setSubject(X509Name value) throws Exception {
        if (value==null)
            throw new Exception("Subject = null");

        m_Subject=value;
    }

    /**
     * Алгоритм открытого ключа.
     * @return Алгоритм открытого ключа.
     */
    public AlgorithmIdentifier getPublicKeyAlgorithm() {
        return m_PublicKeyAlgorithm;
    }

    /**
     * Устанавливает алгоритм открытого ключа.
     * @param value Алгоритм открытого ключа (не null).
     * @exception Exception Параметр null.
     */
    public void setPublicKeyAlgorithm(AlgorithmIdentifier value) throws Exception {
        if (value==null)
            throw new Exception("PublicKeyAlgorithm = null");

        m_PublicKeyAlgorithm=value;
    }

    /**
     * Закодированный открытый ключ.
     * @return Закодированный открытый ключ.
     * @throws ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception Ошибка вызова
     * функции разбора ASN.1.
     */
    public byte[] getEncodedPublicKey() throws Asn1Exception {
        // The two key fields are kept so that a setter leaves exactly one of them set. The missing
        // form is derived here and cached. m_PublicKeyAlgorithm must already be set, or this
        // throws NullPointerException.
        if (m_EncodedPublicKey==null&&m_PublicKey!=null)
            switch (m_PublicKeyAlgorithm.getId()) {
                case GostR34102001:
                    m_EncodedPublicKey=Asn1pars.encodeGostR34102001PublicKey(m_PublicKey);
                    break;
                default:
                    // For algorithms other than GostR34102001 the encoded and raw forms are the
                    // same bytes. A copy is taken so the two fields never share one array.
                    m_EncodedPublicKey=m_PublicKey.clone();
                    break;
            }

        return m_EncodedPublicKey;
    }

    /**
     * Устанавливает закодированный открытый ключ.
     * @param value Закодированный открытый ключ.
     * @exception Exception Параметр null.
     */
    public void setEncodedPublicKey(byte[] value) throws Exception {
        if (value==null)
            throw new Exception("EncodedPublicKey = null");

        m_EncodedPublicKey=value;
        // Clearing the raw key makes getPublicKey derive it again from the new encoding instead of
        // returning a stale value.
        m_PublicKey=null;
    }

    /**
     * Открытый ключ.
     * @return Открытый ключ.
     * @exception Exception Ошибка вызова
     *      функции разбора ASN.1.
     */
    public byte[] getPublicKey() throws Exception {
        // This is the reverse of getEncodedPublicKey. It also needs m_PublicKeyAlgorithm to be set
        // once a key is present.
        if (m_PublicKey==null&&m_EncodedPublicKey!=null) {
            switch (m_PublicKeyAlgorithm.getId()) {
                case GostR34102001:
                    m_PublicKey=Asn1pars.decodePublicKeyGostR34102001(m_EncodedPublicKey);
                    break;
                default:
                    m_PublicKey=m_EncodedPublicKey.clone();
                    break;
            }
        }

        return m_PublicKey;
    }

    /**
     * Устанавливает открытый ключ.
     * @param value Открытый ключ.
     * @exception Exception Параметр null.
     */
    public void setPublicKey(byte[] value) throws Exception {
        if (value==null)
            throw new Exception("PublicKey = null");

        m_PublicKey=value;
        // Clearing the encoded key makes getEncodedPublicKey and asn1Encode encode the new raw key
        // again.
        m_EncodedPublicKey=null;
    }

    /**
     * Дополнительные атрибуты.
     * @return Дополнительные атрибуты.
     */
    public RsaAttributes getAttributes() {
        // Returns the stored object itself, so any change to it is seen by asn1Encode and
        // getToBeSignedPart.
        return m_Attributes;
    }

    /**
     * Устанавливает дополнительные атрибуты.
     * @param value Дополнительные атрибуты (не null).
     * @exception Exception Параметр null.
     */
    public void setAttributes(RsaAttributes value) throws Exception {
        if (value==null)
            throw new Exception("Attributes = null");

        m_Attributes=value;
    }

    /**
     * Алгоритм цифровой подписи.
     * @return Алгоритм цифровой подписи.
     */
    public AlgorithmIdentifier getSignatureAlgorithm() {
        return m_SignatureAlgorithm;
    }

    /**
     * Устанавливает алгоритм цифровой подписи.
     * @param value Алгоритм цифровой подписи (не null).
     * @exception Exception Параметр null.
     */
    public void setSignatureAlgorithm(AlgorithmIdentifier value) throws Exception {
        if (value==null)
            throw new Exception("SignatureAlgorithm = null");

        m_SignatureAlgorithm=value;
    }

    /**
     * Цифровая подпись.
     * @return Цифровая подпись.
     */
    public byte[] getSignature() {
        return m_Signature;
    }

    /**
     * Устанавливает цифровую подпись.
     * @param value Цифровая подпись(не null).
     * @exception Exception Параметр null.
     */
    public void setSignature(byte[] value) throws Exception {
        if (value==null)
            throw new Exception("Signature = null");

        m_Signature=value;
    }

    /**
     * Расширения.
     * @return Расширения.
     * @exception Exception Неправильный формат атрибута.
     */
    public X509Extensions getExtensions() throws Exception {
        // The standard ExtensionRequest attribute takes priority. If it is present but has no
        // values, this returns null and does not fall back to the Microsoft attribute.
        RsaAttribute attribute =
                this.getAttributes().getAttribute(RsaAttributeType.ExtensionRequest);
        if (attribute!=null) {
            if (attribute.getValues().size()<1)
                // Если запрос расширений не содержит значений, то расширения определить невозможно.
                return null;

            // Если оба списка расширений найдены, то используем список расширений от IETF.
            return (X509Extensions)((RsaAttributeValue)attribute.getValues().get(0)).getValue();
        }
        // Иначе ищем запрос расширений в формате Microsoft.
        attribute = this.getAttributes().getAttribute(RsaAttributeType.MicrosoftExtensionRequest);
        if (attribute!=null && attribute.getValues().size()>=1)
            return (X509Extensions)((RsaAttributeValue)attribute.getValues().get(0)).getValue();

        return null;
    }

    /**
     * Ключ идентификации Бикрипт, если определен.
     * @return Ключ идентификации Бикрипт, если определен, иначе null.
     * @exception Exception Значение расширения имеет неправильный формат.
     */
    public String getBicryptKeyIdentifier() throws Exception {
        // Returns null both when the request has no extensions and when the extension itself is
        // absent.
        X509Extensions extensions = getExtensions();
        if (extensions != null)
            return (String)extensions.getExtensionValue(ExtensionType.BicryptKeyIdentifier);
        else
            return null;
    }

    /**
     * Табельный номер.
     * @return Табельный номер.
     * @exception Exception Значение расширения имеет неправильный формат.
     */
    public String getClockNumberExtension() throws Exception {
        X509Extensions extensions = getExtensions();
        if (extensions != null)
            return (String)getExtensions().getExtensionValue(ExtensionType.ClockNumber);
        else
            return null;
    }

    /**
     * Заносит ASN.1-закодированный запрос на сертификат ключа подписи в класс.
     * @param buffer Закодированный запрос на сертификат ключа подписи.
     * @exception Exception Ошибка формата ASN1.
    */
    public void loadFromBuffer (byte[] buffer) throws Exception {
        if (buffer == null)
            throw new Exception("buffer = null");

        // Указатель на разобранный ASN.1-запрос на сертификат ключа подписи.
        long certReq=0;
        // The native handle is freed in finally even when a later step throws. Fields set before
        // the failure keep their new values, so the object may end up partly updated.
        try {
            certReq = Asn1pars.decodePKCS10CertReq(buffer);
            // The version read from the buffer is truncated to a byte.
            setVersion((byte)Asn1pars.getPKCS10CertReqVersion(certReq));
            setSubject(Asn1pars.getPKCS10CertReqSubject(certReq));
            AlgorithmOidAndParametersInfo aapInfo=Asn1pars.getPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq);
            setPublicKeyAlgorithm(
                new AlgorithmIdentifier(aapInfo.getAlgorithmOid(), aapInfo.getEncodedParameters()));
            setEncodedPublicKey(Asn1pars.getPKCS10CertReqPublicKey(certReq));
            long attrs=Asn1pars.getPKCS10CertReqAttributes(certReq);
            m_Attributes=new RsaAttributes(attrs);
            // Marking the attributes unsorted keeps the parsed order when the request is
            // re-encoded, as shown at the check before setRsaAttributesSorted.
            m_Attributes.setSorted(false);
            aapInfo=Asn1pars.getPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq);
            setSignatureAlgorithm(
                new AlgorithmIdentifier(aapInfo.getAlgorithmOid(), aapInfo.getEncodedParameters()));
            setSignature(Asn1pars.getPKCS10CertReqSignature(certReq));
        }
        finally {
            if (certReq != 0)
                Asn1pars.freePKCS10CertReq(certReq);
        }
    }

    /**
     * Создает ASN.1-объект запроса на сертификат ключа подписи.
     * @return Указатель на ASN.1-объект запроса на сертификат ключа подписи.
     * @throws Exception Ошибка формата ASN1.
   */
    private long createPKCS10CertReqObject() throws Exception {
        // Указатель на разобранный ASN.1-запрос на сертификат ключа подписи.
        long certReq =0;
        // On success the caller owns the returned handle and must free it with freePKCS10CertReq.
        // On any exception the handle is freed here before rethrowing.
        try {
            certReq = Asn1pars.createPKCS10CertReq();
            Asn1pars.setPKCS10CertReqVersion(certReq, getVersion());
            Asn1pars.setPKCS10CertReqSubject(certReq, getSubject());

            AlgorithmOidAndParametersInfo aapInfo = new AlgorithmOidAndParametersInfo(
                    getPublicKeyAlgorithm().getOid(),
                    getPublicKeyAlgorithm().getEncodedParameters());

            Asn1pars.setPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq, aapInfo);
            // This may first encode the raw key, if only setPublicKey was used.
            Asn1pars.setPKCS10CertReqPublicKey(certReq, getEncodedPublicKey());

            // Заносим дополнительные атрибуты запроса на сертификат ключа подписи.
            long attrs=Asn1pars.getPKCS10CertReqAttributes(certReq);
            // attrs points inside certReq and is released together with it, so it is never freed
            // on its own.
            getAttributes().putToPtr(attrs, false);

            // The unsorted flag is passed on so that attributes parsed by loadFromBuffer are
            // written back in their original order.
            if (!getAttributes().getSorted())
                Asn1pars.setRsaAttributesSorted(attrs, false);

            // The signature algorithm and the signature are optional here, so an unsigned request
            // can still be built to get the part that is to be signed.
            if (getSignatureAlgorithm() != null) {
                aapInfo = new AlgorithmOidAndParametersInfo(
                        getSignatureAlgorithm().getOid(),
                        getSignatureAlgorithm().getEncodedParameters());
                Asn1pars.setPKCS10CertReqSignatureAlgorithmOidAndParameters(
                        certReq, aapInfo);
            }

            if (getSignature() != null)
                Asn1pars.setPKCS10CertReqSignature(certReq, getSignature());

            return certReq;
        }
        catch(Exception e) {
            if (certReq != 0)
                Asn1pars.freePKCS10CertReq(certReq);

            throw e;
        }
    }

    /**
     * Возвращает ASN.1-кодировку запроса на сертификат ключа подписи.
     * @return ASN.1-кодировка запроса на сертификат ключа подписи.
     * @exception Exception Ошибка формата ASN1.
    */
    public byte[] asn1Encode() throws Exception {
        // Указатель на разобранный ASN.1-запрос на сертификат ключа подписи.
        long certReq=0;
        try {
            // The temporary handle is freed in finally whether or not encoding succeeds.
            certReq=createPKCS10CertReqObject();
            return Asn1pars.encodePKCS10CertReq(certReq);
        }
        finally {
            if (certReq != 0)
                Asn1pars.freePKCS10CertReq(certReq);
        }
    }

    /**
     * Возвращает ASN.1-кодировку части запроса на сертификат ключа подписи, которая храниться в цифровой подписи.
     * @return ASN.1-кодировка части запроса на сертификат ключа подписи, которая хранится в цифровой подписи.
     * @exception Exception Ошибка формата ASN1.
   */
    public byte[] getToBeSignedPart() throws Exception {
        // Указатель на разобранный ASN.1-запрос на сертификат ключа подписи.
        long certReq = 0;
        try {
            // The same object that asn1Encode builds is used here. This keeps the signed bytes
            // consistent with the full encoding.
            certReq = createPKCS10CertReqObject();
            return Asn1pars.getPKCS10CertReqToBeSignedPart(certReq);
        }
        finally {
            if (certReq != 0)
                Asn1pars.freePKCS10CertReq(certReq);
        }
    }
}
