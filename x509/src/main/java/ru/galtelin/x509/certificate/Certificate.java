/*
 * Holds the fields of an X.509 public-key certificate and moves them between Java objects and a
 * native ASN.1 certificate structure reached through long handles from Asn1pars. Data comes in
 * three ways: loadFromBuffer decodes DER bytes into a temporary handle and frees it, loadFromPtr
 * reads a handle the caller keeps, and the PKCS10CertReq constructor fills fields from a request
 * plus fixed defaults. Data goes out through createAsn1CertificateObject, which builds a fresh
 * handle; asn1Encode and getToBeSignedPart encode that handle and then free it. The public key is
 * stored in an encoded form and a raw form. Each setter keeps only the form it is given, and the
 * getters derive the missing form on demand. The remaining methods read extensions to decide
 * self-signing, CA capability and qualified status, and to set key identifiers.
 */
package ru.galtelin.x509.certificate;

import java.util.Calendar;
import java.util.TimeZone;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.DoubleObjectCombo;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificaterequest.PKCS10CertReq;
import ru.galtelin.x509.certificaterequest.Validity;
import ru.galtelin.x509.convert.Convert;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.BasicConstraints;
import ru.galtelin.x509.extensions.ExtendedKeyUsageList;
import ru.galtelin.x509.extensions.KeyUsage;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributeValue;

/**
 * Сертификат открытого ключа X.509
 * <p>
 * Сертификаты используются для подтверждения принадлежности открытого ключа субъекту,
 * указанному в сертификате.
 */
public class Certificate {
    private byte m_Version;                          // Версия
    private byte[] m_SerialNumber;                   // Серийный номер сертификата
    private X509Name m_Subject;                      // Владелец сертификата
    private X509Name m_Issuer;                       // Выпускавший центр
    private Calendar m_ValidNotBefore;               // Срок действия, начало
    private Calendar m_ValidNotAfter;                // Срок действия, конец
    private AlgorithmIdentifier m_PublicKeyAlgorithm;// Идентификатор алгоритма для сертифицируемого открытого ключа
    /**
     * The encoded and raw key fields are two views of one key, converted according to
     * m_PublicKeyAlgorithm; setEncodedPublicKey and setPublicKey each null the other field, and
     * getEncodedPublicKey and getPublicKey fill a null one from its partner and cache the result.
     */
    private byte[] m_EncodedPublicKey;               // Сертифицируемый открытый ключ, представленный в ASN.1
    private byte[] m_PublicKey;                      // Сертифицируемый открытый ключ, представленный в сыром виде
    private AlgorithmIdentifier m_SignatureAlgorithm;// Алгоритм подписи
    private byte[] m_Signature;                      // Подпись
    /**
     * Starts as an empty container so a default-constructed certificate can have extensions added
     * or removed without first calling setExtensions.
     */
    private X509Extensions m_Extensions = new X509Extensions();// Расширения
    /**
     * The unique identifiers are ASN.1 BIT STRINGs; each companion UnusedBits byte is the count of
     * unused trailing bits in the last octet, passed alongside the bytes to and from Asn1pars.
     */
    private byte[] m_IssuerUniqueId;
    private byte m_IssuerUniqueIdUnusedBits;
    private byte[] m_SubjectUniqueId;
    private byte m_SubjectUniqueIdUnusedBits;
    /**
     * Set only by loadFromBuffer and loadFromPtr, and left untouched by every setter, so after any
     * change it can differ from what asn1Encode produces.
     */
    private byte[] m_DERCertificate;

    /**
     * Конструктор по умолчанию
     */
    public Certificate() {
    }

    /**
     * @param buffer входной байтовый буфер в DER формате
     * @see Certificate#loadFromBuffer(byte[] buffer)
     */
    public Certificate(byte[] buffer) throws Asn1Exception {
        // All fields are filled by decoding the buffer, and the buffer itself is kept as the DER
        // form.
        this.loadFromBuffer(buffer);
    }

    public Certificate(long certificatePtr) throws Asn1Exception {
        // The handle is only read by loadFromPtr and is not freed, so the caller still owns it and
        // must release it.
        this.loadFromPtr(certificatePtr);
    }

    /**
     * Создаёт сертификат по запросу на сертификат
     *
     * @param certReq запрос на сертификат
     */
    public Certificate(PKCS10CertReq certReq) throws Asn1Exception {
        // After this check every field gets a value: version 2, a one-byte serial number of 1, an
        // empty issuer name, GostR341194WithR34102001 as signature algorithm with absent
        // parameters, an empty signature, no unique identifiers and no DER bytes.
        if (certReq == null) {
            throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "certReq = null");
        }

        //Version = 2

        this.m_Version = 2;

        //SerialNumber

        this.m_SerialNumber = new byte[]{1};

        //Subject

        this.m_Subject = certReq.getSubject();

        //Issuer

        this.m_Issuer = new X509Name();

        //ValidNotBefore, ValidNotAfter

        {
            // The validity period comes from the request's Validity attribute; a request without
            // attributes, without that attribute or with an empty value list falls through to the
            // default period.
            RsaAttribute validityAttribute = (certReq.getAttributes() != null) ?
                    certReq.getAttributes().getAttribute(RsaAttributeType.Validity) : null;
            if (validityAttribute != null && validityAttribute.getValues() != null &&
                    validityAttribute.getValues().size() > 0) {
                // Only the first attribute value is used, and the cast assumes it holds a Validity
                // object.
                Validity validity = (Validity) validityAttribute.getValues().get(0).getValue();
                this.m_ValidNotBefore = validity.getValidNotBefore();
                this.m_ValidNotAfter = validity.getValidNotAfter();
            } else {
                //По умолчанию: с текущего момента на 15 месяцев
                this.m_ValidNotBefore = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                // The two Calendar instances are taken separately, both in GMT; Calendar.add
                // clamps the day, so a notBefore of January 31 gives a notAfter of April 30 of the
                // following year.
                Calendar notAfterTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                notAfterTime.add(Calendar.MONTH, 15);
                this.m_ValidNotAfter = notAfterTime;
            }
        }

        //PublicKeyAlgorithm (+ EncodedPublicKey)

        this.m_PublicKeyAlgorithm = certReq.getPublicKeyAlgorithm();
        // The raw key is nulled so that getPublicKey later decodes it from the request's encoded
        // key using the request's algorithm.
        this.m_EncodedPublicKey = certReq.getEncodedPublicKey();
        this.m_PublicKey = null;

        //SignatureAlgorithm

        this.m_SignatureAlgorithm = new AlgorithmIdentifier(CryptoAlgorithm.GostR341194WithR34102001, ParametersPresence.Absent);

        //Signature

        this.m_Signature = new byte[0];

        //Extensions

        this.m_Extensions = new X509Extensions();
        // The Microsoft extension request is looked up only when the standard ExtensionRequest
        // attribute is missing entirely; if that attribute is present but has no values, the empty
        // container created above is kept.
        if (certReq.getAttributes() != null) {
            RsaAttribute extensionRequestAttribute = certReq.getAttributes().getAttribute(RsaAttributeType.ExtensionRequest);
            if (extensionRequestAttribute != null) {
                if (extensionRequestAttribute.getValues() != null && extensionRequestAttribute.getValues().size() > 0) {
                    // Only the first value is used, and the cast assumes it holds an
                    // X509Extensions object.
                    m_Extensions = (X509Extensions) extensionRequestAttribute.getValues().get(0).getValue();
                }
            }
            else {
                extensionRequestAttribute = certReq.getAttributes().getAttribute(RsaAttributeType.MicrosoftExtensionRequest);
                if (extensionRequestAttribute != null &&
                        extensionRequestAttribute.getValues() != null &&
                        extensionRequestAttribute.getValues().size() > 0) {
                    m_Extensions = (X509Extensions) extensionRequestAttribute.getValues().get(0).getValue();
                }
            }
        }

        // Any SubjectKeyIdentifier carried by the request is removed before a fresh one is added,
        // so the certificate holds exactly one, computed as the SHA-1 of the encoded public key.
        this.m_Extensions.remove(ExtensionType.SubjectKeyIdentifier);
        this.m_Extensions.add(new X509Extension(ExtensionType.SubjectKeyIdentifier, false,
                Asn1pars.sha1(this.getEncodedPublicKey())));

        //IssuerUniqueId, IssuerUniqueIdUnusedBits

        this.m_IssuerUniqueId = null;
        // A null unique identifier together with 0 unused bits is what createAsn1CertificateObject
        // later passes to Asn1pars for both identifiers.
        this.m_IssuerUniqueIdUnusedBits = 0;

        //SubjectUniqueId, SubjectUniqueIdUnusedBits

        this.m_SubjectUniqueId = null;
        this.m_SubjectUniqueIdUnusedBits = 0;

        //DERCertificate

        this.m_DERCertificate = null;
    }

    /**
     * Версия данной структуры данных
     * Точное число, характеризующее версию сертификата. При кодировании первая версия кодируется с целым
     * значением 0, вторая версия с целым значением 1, третья версия с целым значением 2.
     */
    public byte getVersion() {
        return this.m_Version;
    }

    /**
     * No range check is done; the byte goes unchanged to setCertificateVersion when encoding.
     */
    public void setVersion(byte value) {
        this.m_Version = value;
    }

    /**
     * Целочисленное уникальное значение, присваиваемое центром сертификации, и однозначно
     * идентифицирующее сертификат.
     */
    public byte[] getSerialNumber() {
        return this.m_SerialNumber;
    }

    public void setSerialNumber(byte[] value) {
        // Null and empty arrays are rejected; the array is stored by reference, so later changes
        // the caller makes to it show up in this certificate.
        if ((value == null) || (value.length == 0)) {
            throw new IllegalArgumentException("SerialNumber");
        }
        this.m_SerialNumber = value;
    }

    /**
     * Отличимое имя субъекта, на открытый ключ которого выпускается сертификат.
     */
    public X509Name getSubject() {
        return this.m_Subject;
    }

    public void setSubject(X509Name value) {
        if (value == null) {
            throw new IllegalArgumentException("Subject");
        }
        this.m_Subject = value;
    }

    /**
     * Отличимое имя центра, который выпустил и подписал сертификат.
     */
    public X509Name getIssuer() {
        return this.m_Issuer;
    }

    public void setIssuer(X509Name value) {
        if (value == null) {
            throw new IllegalArgumentException("Issuer");
        }
        this.m_Issuer = value;
    }

    /**
     * Начало срока действия сертификата.
     */
    public Calendar getValidNotBefore() {
        return this.m_ValidNotBefore;
    }

    /**
     * Unlike most setters, this one and setValidNotAfter accept null; the value is passed as is to
     * Asn1pars when encoding.
     */
    public void setValidNotBefore(Calendar value) {
        this.m_ValidNotBefore = value;
    }

    /**
     * Конец срока действия сертификата.
     */
    public Calendar getValidNotAfter() {
        return this.m_ValidNotAfter;
    }

    public void setValidNotAfter(Calendar value) {
        this.m_ValidNotAfter = value;
    }

    /**
     * Алгоритм сертифицируемого открытого ключа.
     */
    public AlgorithmIdentifier getPublicKeyAlgorithm() {
        return this.m_PublicKeyAlgorithm;
    }

    public void setPublicKeyAlgorithm(AlgorithmIdentifier value) {
        if (value == null) {
            throw new IllegalArgumentException("PublicKeyAlgorithm");
        }
        this.m_PublicKeyAlgorithm = value;
    }

    /**
     * Подписываемый открытый ключ, представленный в DER-формате.
     */
    public byte[] getEncodedPublicKey() throws Asn1Exception {
        // The key is encoded only when the encoded form is missing and a raw form exists; if both
        // are null the method returns null. The result is cached in the field, so later calls
        // return the same array.
        if ((this.m_EncodedPublicKey == null) && (this.m_PublicKey != null)) {
            switch (this.m_PublicKeyAlgorithm.getId()) {
                case GostR34102012Short:
                case GostR34102012Long:

                    this.m_EncodedPublicKey = Asn1pars.encodeGostR34102012PublicKey(this.m_PublicKey);

                    //Итоговое значение заменяется кодированием в формате ГОСТ Р 34.10-2001

                    this.m_EncodedPublicKey = Asn1pars.encodeGostR34102001PublicKey(this.m_PublicKey);

                    break;
                case GostR34102001:

                    this.m_EncodedPublicKey = Asn1pars.encodeGostR34102001PublicKey(this.m_PublicKey);
                    break;

                default:

                    // For any other algorithm the raw and encoded forms are the same bytes;
                    // cloning gives each field its own array, so changing one array does not alter
                    // the other.
                    this.m_EncodedPublicKey = this.m_PublicKey.clone();
                    break;
            }
        }
        return this.m_EncodedPublicKey;
    }

    /**
     * Nulling the raw key stops getPublicKey from returning a key decoded from an earlier encoded
     * value.
     */
    public void setEncodedPublicKey(byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException("EncodedPublicKey");
        }
        this.m_EncodedPublicKey = value;
        this.m_PublicKey = null;
    }

    public byte[] getPublicKey() throws Asn1Exception {
        // This mirrors getEncodedPublicKey: the raw key is decoded according to the algorithm id
        // and cached. m_PublicKeyAlgorithm must be set first, or the switch fails with a
        // NullPointerException.
        if ((this.m_PublicKey == null) && (this.m_EncodedPublicKey != null)) {
            switch (this.m_PublicKeyAlgorithm.getId()) {
                case GostR34102012Short:
                case GostR34102012Long:

                    this.m_PublicKey = Asn1pars.decodePublicKeyGostR34102012(this.m_EncodedPublicKey);
                    break;
                case GostR34102001:

                    this.m_PublicKey = Asn1pars.decodePublicKeyGostR34102001(this.m_EncodedPublicKey);
                    break;

                default:

                    this.m_PublicKey = this.m_EncodedPublicKey.clone();
                    break;
            }
        }
        return this.m_PublicKey;
    }

    public void setPublicKey(byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException("PublicKey");
        }
        // Nulling the encoded form makes getEncodedPublicKey, and therefore
        // createAsn1CertificateObject, encode the new raw key again.
        this.m_PublicKey = value;
        this.m_EncodedPublicKey = null;
    }

    /**
     * Алгоритм, примененный центром сертификации для подписывания сертификата.
     */
    public AlgorithmIdentifier getSignatureAlgorithm() {
        return this.m_SignatureAlgorithm;
    }

    public void setSignatureAlgorithm(AlgorithmIdentifier value) {
        if (value == null) {
            throw new IllegalArgumentException("SignatureAlgorithm");
        }
        this.m_SignatureAlgorithm = value;
    }

    /**
     * Подпись Центра Сертификации, наложенная на подписываемую часть сертификата.
     */
    public byte[] getSignature() {
        return this.m_Signature;
    }

    public void setSignature(byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException("Signature = null");
        }
        this.m_Signature = value;
    }

    /**
     * Расширения сертификата.
     */
    public X509Extensions getExtensions() {
        return this.m_Extensions;
    }

    public void setExtensions(X509Extensions value) {
        if (value == null) {
            throw new IllegalArgumentException("Extensions = null");
        }
        this.m_Extensions = value;
    }

    /**
     * Уникальный идентификатор центра сертификации, выпустившего сертификат.
     */
    public byte[] getIssuerUniqueId() {
        return this.m_IssuerUniqueId;
    }

    /**
     * Null is accepted here, as it is by the other unique-identifier setters, and null is what the
     * request constructor stores.
     */
    public void setIssuerUniqueId(byte[] value) {
        this.m_IssuerUniqueId = value;
    }

    public byte getIssuerUniqueIdUnusedBits() {
        return this.m_IssuerUniqueIdUnusedBits;
    }

    public void setIssuerUniqueIdUnusedBits(byte value) {
        this.m_IssuerUniqueIdUnusedBits = value;
    }

    /**
     * Идентификатор субъекта, которому принадлежит сертификат.
     */
    public byte[] getSubjectUniqueId() {
        return m_SubjectUniqueId;
    }

    public void setSubjectUniqueId(byte[] value) {
        this.m_SubjectUniqueId = value;
    }

    public byte getSubjectUniqueIdUnusedBits() {
        return this.m_SubjectUniqueIdUnusedBits;
    }

    public void setSubjectUniqueIdUnusedBits(byte value) {
        this.m_SubjectUniqueIdUnusedBits = value;
    }

    /**
     * Возвращает true - если сертификат самоподписанный
     */
    public boolean getSelfSigned() throws Asn1Exception {
        // The certificate counts as self-signed only if the subject equals the issuer by
        // X509Name.equals. It then also needs one of these: no AuthorityKeyIdentifier, one without
        // a key identifier, no SubjectKeyIdentifier, or matching bytes. Example: subject equals
        // issuer, AKI key id A and SKI B gives false.
        if (!this.getSubject().equals(this.getIssuer())) {
            return false;
        }
        // The cast assumes the parsed value stored for this extension type is an
        // AuthorityKeyIdentifier; a null return means the extension is absent.
        AuthorityKeyIdentifier authorityKeyIdentifier = (AuthorityKeyIdentifier) this.getExtensions()
                .getExtensionValue(ExtensionType.AuthorityKeyIdentifier);
        if (authorityKeyIdentifier == null) {
            return true;
        } else {
            if (authorityKeyIdentifier.getKeyIdentifier() != null) {
                byte[] subjectKeyIdentifier = (byte[]) this.getExtensions()
                        .getExtensionValue(ExtensionType.SubjectKeyIdentifier);
                return (subjectKeyIdentifier == null) ||
                        Convert.isArraysEquals(subjectKeyIdentifier, authorityKeyIdentifier.getKeyIdentifier());
            } else {
                return true;
            }
        }
    }

    /**
     * Returns the bytes captured at load time, or null for a default-constructed or request-built
     * certificate; use asn1Encode to get the current fields encoded.
     */
    public byte[] getDerCertificate() {
        return this.m_DERCertificate;
    }

    /**
     * Загружает и декодирует сертификат из DER-кодированного буфера.
     *
     * @param buffer входной байтовый буфер в DER формате
     */

    public void loadFromBuffer(byte[] buffer) throws Asn1Exception {
        // A null buffer fails with IllegalArgumentException before any native call is made.
        if (buffer == null) {
            throw new IllegalArgumentException("buffer");
        }

        // 0 stands for no handle, so the finally block frees the handle only if decodeCertificate
        // succeeded, whether or not a later read throws.
        long certificate = 0;
        try {
            certificate = Asn1pars.decodeCertificate(buffer);

            // The buffer is stored before the fields are read. If a later read throws,
            // m_DERCertificate and the fields read so far already hold new values, while the rest
            // keep their old ones.
            this.m_DERCertificate = buffer;
            this.m_Version = (byte) Asn1pars.getCertificateVersion(certificate);
            this.m_SerialNumber = Asn1pars.getCertificateSerialNumber(certificate);

            // The subject and issuer handles come from inside the certificate handle; this code
            // frees only the certificate handle.
            long subject = Asn1pars.getCertificateSubject(certificate);
            this.m_Subject = new X509Name(subject);

            long issuer = Asn1pars.getCertificateIssuer(certificate);
            this.m_Issuer = new X509Name(issuer);

            DoubleObjectCombo params;

            params = Asn1pars.getCertificateSignatureAlgorithmOidAndParameters(certificate);
            this.m_SignatureAlgorithm = new AlgorithmIdentifier((byte[]) params.getObject1(), (byte[]) params.getObject2());
            params = Asn1pars.getCertificatePublicKeyAlgorithmOidAndParameters(certificate);
            this.m_PublicKeyAlgorithm = new AlgorithmIdentifier((byte[]) params.getObject1(), (byte[]) params.getObject2());

            // The setter is used instead of a plain field assignment so that any old raw key is
            // cleared. It must run after the public key algorithm is set, because getPublicKey
            // later decodes using that algorithm. It throws IllegalArgumentException if Asn1pars
            // returns null.
            this.setEncodedPublicKey(Asn1pars.getCertificatePublicKey(certificate));
            this.m_ValidNotBefore = Asn1pars.getCertificateValidNotBefore(certificate);
            this.m_ValidNotAfter = Asn1pars.getCertificateValidNotAfter(certificate);

            this.m_Signature = Asn1pars.getCertificateSignature(certificate);

            long extensions = Asn1pars.getCertificateExtensions(certificate);
            this.m_Extensions = new X509Extensions(extensions);
            // createAsn1CertificateObject checks this flag and passes false on to the native
            // extensions through setX509ExtensionsSorted, so a loaded certificate carries the flag
            // back when it is encoded again.
            this.m_Extensions.setSorted(false);

            // A one-element array serves as an out parameter. Element 0 is read right after each
            // call as that identifier's unused-bit count, so the single array can be reused for
            // the subject.
            byte[] unusedBits = new byte[]{0};

            this.m_IssuerUniqueId = Asn1pars.getCertificateIssuerUniqueId(certificate, unusedBits);
            this.m_IssuerUniqueIdUnusedBits = unusedBits[0];

            this.m_SubjectUniqueId = Asn1pars.getCertificateSubjectUniqueId(certificate, unusedBits);
            this.m_SubjectUniqueIdUnusedBits = unusedBits[0];
        } finally {
            if (certificate != 0) {
                Asn1pars.freeCertificate(certificate);
            }
        }
    }

    /**
     * Загружает сертификат из структуры CertificateAsn1.
     *
     * @param certificate указатель на структуру CertificateAsn1
     */

    public void loadFromPtr(long certificate) throws Asn1Exception {
        // A zero handle is rejected, because 0 is the value this class uses for no handle.
        if (certificate == 0) {
            throw new IllegalArgumentException("certificate");
        }

        // The reads are the same as in loadFromBuffer, but the handle is never freed here;
        // ownership stays with the caller.
        this.m_Version = (byte) Asn1pars.getCertificateVersion(certificate);
        this.m_SerialNumber = Asn1pars.getCertificateSerialNumber(certificate);

        long subject = Asn1pars.getCertificateSubject(certificate);
        this.m_Subject = new X509Name(subject);

        long issuer = Asn1pars.getCertificateIssuer(certificate);
        this.m_Issuer = new X509Name(issuer);

        DoubleObjectCombo sig_algAndParams = Asn1pars.getCertificateSignatureAlgorithmOidAndParameters(certificate);
        this.m_SignatureAlgorithm = new AlgorithmIdentifier((byte[]) sig_algAndParams.getObject1(), (byte[]) sig_algAndParams.getObject2());

        DoubleObjectCombo pk_algAndParams = Asn1pars.getCertificatePublicKeyAlgorithmOidAndParameters(certificate);
        this.m_PublicKeyAlgorithm = new AlgorithmIdentifier((byte[]) pk_algAndParams.getObject1(), (byte[]) pk_algAndParams.getObject2());

        this.setEncodedPublicKey(Asn1pars.getCertificatePublicKey(certificate));
        this.m_ValidNotBefore = Asn1pars.getCertificateValidNotBefore(certificate);
        this.m_ValidNotAfter = Asn1pars.getCertificateValidNotAfter(certificate);

        this.m_Signature = Asn1pars.getCertificateSignature(certificate);

        long extensions = Asn1pars.getCertificateExtensions(certificate);
        this.m_Extensions = new X509Extensions(extensions);
        this.m_Extensions.setSorted(false);

        byte[] unusedBits = new byte[]{0};

        this.m_IssuerUniqueId = Asn1pars.getCertificateIssuerUniqueId(certificate, unusedBits);
        this.m_IssuerUniqueIdUnusedBits = unusedBits[0];

        this.m_SubjectUniqueId = Asn1pars.getCertificateSubjectUniqueId(certificate, unusedBits);
        this.m_SubjectUniqueIdUnusedBits = unusedBits[0];

        // The DER form is re-encoded from the handle rather than copied from input, and it is
        // assigned last, so it changes only when every read above has succeeded.
        this.m_DERCertificate = Asn1pars.encodeCertificate(certificate);
    }

    /**
     * @return указатель на структуру CertificateAsn1
     */

    public long createAsn1CertificateObject() throws Asn1Exception {
        // The returned handle belongs to the caller, who must release it with
        // Asn1pars.freeCertificate, as asn1Encode and getToBeSignedPart do. The handle is freed
        // here when an Asn1Exception or a runtime exception escapes.
        long certificate = 0;
        try {
            // Fields are read through their getters; getEncodedPublicKey may encode the raw key at
            // this point and cache it in this object.
            certificate = Asn1pars.createCertificate();

            Asn1pars.setCertificateVersion(certificate, this.getVersion());
            Asn1pars.setCertificateSerialNumber(certificate, this.getSerialNumber());

            // Subject and issuer are written by fetching the empty sub-handles of the new
            // certificate and letting X509Name.putToPtr fill them in place.
            long subject = Asn1pars.getCertificateSubject(certificate);
            this.getSubject().putToPtr(subject);

            long issuer = Asn1pars.getCertificateIssuer(certificate);
            this.getIssuer().putToPtr(issuer);

            Asn1pars.setCertificateSignatureAlgorithmOidAndParameters(certificate,
                    this.getSignatureAlgorithm().getOid(),
                    this.getSignatureAlgorithm().getParametersPresence(),
                    this.getSignatureAlgorithm().getEncodedParameters());

            Asn1pars.setCertificatePublicKeyAlgorithmOidAndParameters(certificate,
                    this.getPublicKeyAlgorithm().getOid(),
                    this.getPublicKeyAlgorithm().getParametersPresence(),
                    this.getPublicKeyAlgorithm().getEncodedParameters());

            Asn1pars.setCertificatePublicKey(certificate, this.getEncodedPublicKey());

            Asn1pars.setCertificateValidNotBefore(certificate, this.getValidNotBefore());
            Asn1pars.setCertificateValidNotAfter(certificate, this.getValidNotAfter());

            // A null signature is written as an empty array, the same value the request
            // constructor stores before the certificate is signed.
            Asn1pars.setCertificateSignature(certificate, this.getSignature() != null ? this.getSignature() : new byte[0]);

            long extensions = Asn1pars.getCertificateExtensions(certificate);
            this.getExtensions().putToPtr(extensions, true);

            // The sorted flag is pushed to the native extensions only when it is false; otherwise
            // the native default is left as is.
            if (!this.getExtensions().getSorted()) {
                Asn1pars.setX509ExtensionsSorted(extensions, false);
            }

            // The unique identifiers and their unused-bit counts are passed straight from the
            // fields, including nulls.
            Asn1pars.setCertificateIssuerUniqueId(certificate, this.m_IssuerUniqueId, this.m_IssuerUniqueIdUnusedBits);
            Asn1pars.setCertificateSubjectUniqueId(certificate, this.m_SubjectUniqueId, this.m_SubjectUniqueIdUnusedBits);

            return certificate;
        } catch (Asn1Exception | RuntimeException ex) {
            if (certificate != 0) {
                Asn1pars.freeCertificate(certificate);
            }

            // The handle is freed before rethrowing, so a caller receives either a live handle or
            // an exception, never both.
            throw ex;
        }
    }

    /**
     * Возвращает DER-кодированное содержимое сертификата
     *
     * @return DER-кодированное содержимое сертификата
     */
    public byte[] asn1Encode() throws Asn1Exception {
        long certificate = 0;
        try {
            // Unlike getDerCertificate, this reflects the current field values, including any
            // changes made through setters since loading.
            certificate = this.createAsn1CertificateObject();
            return Asn1pars.encodeCertificate(certificate);
        } finally {
            if (certificate != 0) {
                Asn1pars.freeCertificate(certificate);
            }
        }
    }

    public byte[] getToBeSignedPart() throws Asn1Exception {
        long certificate = 0;
        try {
            certificate = this.createAsn1CertificateObject();
            // The to-be-signed part is the encoded TBSCertificate without the signature value, so
            // it is what a CA signs before calling setSignature with the result.
            return Asn1pars.getCertificateToBeSignedPart(certificate);
        } finally {
            if (certificate != 0) {
                Asn1pars.freeCertificate(certificate);
            }
        }
    }

    /**
     * Возвращает true - если центр может выпускать сертификаты
     */
    public boolean canSignCertificate() throws Asn1Exception {
        // The answer is false if KeyUsage lacks keyCertSign, if BasicConstraints is not CA, or if
        // any other critical extension is outside the list below; otherwise it is true. With no
        // extensions the answer is true, and KeyUsage or BasicConstraints values of null are
        // ignored.
        if (this.getExtensions()!= null)
        {
            for (X509Extension extension:this.getExtensions()) {
                if (extension.getExtensionType() == ExtensionType.KeyUsage) {
                    KeyUsage keyUsage = ((KeyUsage) extension.getValue());
                    if (keyUsage != null && !keyUsage.getKeyCertSign()) {
                        return false;
                    }
                }
                else
                if (extension.getExtensionType() == ExtensionType.BasicConstraints) {
                    BasicConstraints basicConstraints = ((BasicConstraints) extension.getValue());
                    if (basicConstraints != null && !basicConstraints.isCA()) {
                        return false;
                    }
                }
                else
                    if (extension.getCritical())
                {
                    // These are the critical extension types tolerated for a CA; a non-critical
                    // extension of any type is never checked. Example: a critical extension of a
                    // type not listed returns false even when BasicConstraints is CA.
                    if ((extension.getExtensionType() != ExtensionType.AuthorityInformationAccess) &&
                            (extension.getExtensionType() != ExtensionType.AuthorityKeyIdentifier) &&
                            (extension.getExtensionType() != ExtensionType.BicryptKeyIdentifier) &&
                            (extension.getExtensionType() != ExtensionType.CertificateIssuer) &&
                            (extension.getExtensionType() != ExtensionType.CertificatePolicies) &&
                            (extension.getExtensionType() != ExtensionType.ClockNumber) &&
                            (extension.getExtensionType() != ExtensionType.CrlDistributionPoints) &&
                            (extension.getExtensionType() != ExtensionType.ExtendedKeyUsage) &&
                            (extension.getExtensionType() != ExtensionType.IssuerAlternativeName) &&
                            (extension.getExtensionType() != ExtensionType.IssuerSignTool) &&
                            (extension.getExtensionType() != ExtensionType.IssuingDistributionPoint) &&
                            (extension.getExtensionType() != ExtensionType.KeyStorage) &&
                            (extension.getExtensionType() != ExtensionType.NameConstraints) &&
                            (extension.getExtensionType() != ExtensionType.NetscapeCertificateType) &&
                            (extension.getExtensionType() != ExtensionType.ParentAS) &&
                            (extension.getExtensionType() != ExtensionType.PolicyConstraints) &&
                            (extension.getExtensionType() != ExtensionType.PolicyMappings) &&
                            (extension.getExtensionType() != ExtensionType.ReasonCode) &&
                            (extension.getExtensionType() != ExtensionType.RelatedOsbKod) &&
                            (extension.getExtensionType() != ExtensionType.Snils) &&
                            (extension.getExtensionType() != ExtensionType.SubjectAlternativeName) &&
                            (extension.getExtensionType() != ExtensionType.SubjectDirectoryAttributes) &&
                            (extension.getExtensionType() != ExtensionType.SubjectInformationAccess) &&
                            (extension.getExtensionType() != ExtensionType.SubjectKeyIdentifier) &&
                            (extension.getExtensionType() != ExtensionType.SubjectSignTool) &&
                            (extension.getExtensionType() != ExtensionType.VpnKeyTlsSerialNumber)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Возвращает true - если центр может выпускать запросы на сертификат
     */
    public boolean canSignCertificateRequest() throws Asn1Exception {
        // The answer is true only when an ExtendedKeyUsage extension exists and lists
        // CertificateRequestSign; a missing extension or a null value gives false.
        if (this.getExtensions()== null)
        {
            return false;
        }

        ExtendedKeyUsageList extendedKeyUsages = (ExtendedKeyUsageList)this.getExtensions()
                .getExtensionValue(ExtensionType.ExtendedKeyUsage);

        if (extendedKeyUsages != null) {
            if (extendedKeyUsages.contains(ExtendedKeyUsageType.CertificateRequestSign)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Устанавливает расширение AuthorityKeyIdentifier по сертификату Удостоверяющего Центра
     *
     * @param authorityCertificate входной сертификат Удостоверяющего Центра
     */
    public void setAuthorityKeyIdentifier(Certificate authorityCertificate) throws Asn1Exception {
        // Any old AuthorityKeyIdentifier is removed before the authority certificate is read, so
        // if that read throws, the old value is already gone.
        this.getExtensions().remove(ExtensionType.AuthorityKeyIdentifier);

        byte[] adminSubjectKeyIdentifier = (byte[])authorityCertificate.getExtensions().
                getExtensionValue(ExtensionType.SubjectKeyIdentifier);

        // If the authority has a SubjectKeyIdentifier, it becomes the key identifier. Otherwise
        // the authority is identified by its own issuer name and serial number.
        if (adminSubjectKeyIdentifier != null) {
            this.getExtensions().
                    add(new X509Extension(ExtensionType.AuthorityKeyIdentifier,
                            false,
                            new AuthorityKeyIdentifier(adminSubjectKeyIdentifier, (GeneralNames) null, null)));
        }
        else
        {
            this.getExtensions().
                    add(new X509Extension(ExtensionType.AuthorityKeyIdentifier,
                            false,
                            new AuthorityKeyIdentifier(null, authorityCertificate.getIssuer(),
                                    authorityCertificate.getSerialNumber())));
        }
    }

    /**
     * @param encodedPublicKey закодированный открытый ключ
     * @return идентификатор subjectKeyIdentifier для расширения сертификата, возвращается 160-битный SHA-1 хеш открытого ключа
     * @see X509Extension
     */
    public static byte[] calculateSubjectKeyIdentifier(byte[] encodedPublicKey) throws Asn1Exception {
        // The request constructor computes the same identifier, the SHA-1 of the encoded key, by
        // calling Asn1pars.sha1 directly.
        if (encodedPublicKey == null) {
            throw new IllegalArgumentException("encodedPublicKey");
        }
        return Asn1pars.sha1(encodedPublicKey);
    }

    /**
     * Возвращает true - если входной сертификат является квалифицированным
     *
     * @param cert сертификат
     */
    public static boolean isQualifiedCertificate(Certificate cert) throws Asn1Exception {
        // A null certificate yields false rather than an exception.
        if (cert == null) {
            return false;
        }

        // The subject needs non-empty CommonName, Country, StateOrProvince and Locality; at least
        // one of OGRN, INN or OGRNIP; and at least one of Organization or SNILS. Example: CN, C,
        // ST, L, INN and SNILS with no Organization passes.
        if ((cert.getSubject().getCommonName() == null) || cert.getSubject().getCommonName().isEmpty()
                || (cert.getSubject().getCountry() == null) || cert.getSubject().getCountry().isEmpty()
                || (cert.getSubject().getStateOrProvince() == null) || cert.getSubject().getStateOrProvince().isEmpty() ||
                (cert.getSubject().getLocality() == null) || cert.getSubject().getLocality().isEmpty() ||
                (((cert.getSubject().getOGRN() == null) || cert.getSubject().getOGRN().isEmpty()) &&
                        ((cert.getSubject().getINN() == null) || cert.getSubject().getINN().isEmpty()) &&
                        ((cert.getSubject().getOGRNIP() == null) || cert.getSubject().getOGRNIP().isEmpty())) ||
                (((cert.getSubject().getOrganization() == null) || cert.getSubject().getOrganization().isEmpty()) &&
                        ((cert.getSubject().getSNILS() == null) || cert.getSubject().getSNILS().isEmpty()))) {
            return false;
        }

        // Both CertificatePolicies and SubjectSignTool must be present; their values are not
        // inspected.
        if (!cert.getExtensions().contains(ExtensionType.CertificatePolicies) ||
                !cert.getExtensions().contains(ExtensionType.SubjectSignTool)) {
            return false;
        }

        return true;

    }

    /**
     * Устанавливает для сертификата расширение SubjectKeyIdentifier, вычисленное по открытому ключу
     *
     * @see Certificate#calculateSubjectKeyIdentifier(byte[] encodedPublicKey)
     */
    public void setSubjectKeyIdentifier() throws Asn1Exception {
        // Removing first keeps repeated calls from stacking identifiers. If no key form is set,
        // the old identifier is dropped and no new one is added.
        this.getExtensions().remove(ExtensionType.SubjectKeyIdentifier);
        if (this.getEncodedPublicKey() != null) {
            this.getExtensions()
                    .add(new X509Extension(ExtensionType.SubjectKeyIdentifier, false,
                            Certificate.calculateSubjectKeyIdentifier(this.getEncodedPublicKey())));
        }
    }

    /**
     * @param certificate сравниваемый сертификат
     * @return true - если издатель и серийный номер текущего сертификата равны издателю и серийному номеру сертификата в параметре
     * @see X509Name
     */
    public boolean compareIssuerAndSerialNumber(Certificate certificate) {
        // Serial numbers are compared byte by byte, then issuers by X509Name.equals.
        return Convert.isArraysEquals(this.getSerialNumber(), certificate.getSerialNumber()) &&
                this.getIssuer().equals(certificate.getIssuer());

    }

    /**
     * Each of these accessors returns getExtensionValue cast to the type expected for that
     * extension; elsewhere in this class a null result is treated as the extension being absent.
     */
    public String getBicryptKeyIdentifier() throws Asn1Exception {
        return (String)this.getExtensions().getExtensionValue(ExtensionType.BicryptKeyIdentifier);
    }

    public byte[] getSubjectKeyIdentifier() throws Asn1Exception {
        return (byte[]) this.getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);
    }

    public AuthorityKeyIdentifier getAuthorityKeyIdentifier() throws Asn1Exception {
        return (AuthorityKeyIdentifier)this.getExtensions().getExtensionValue(ExtensionType.AuthorityKeyIdentifier);
    }

    public String getClockNumberExtension() throws Asn1Exception {
        return (String)this.getExtensions().getExtensionValue(ExtensionType.ClockNumber);
    }

    public String getSnilsExtension() throws Asn1Exception {
        return (String)this.getExtensions().getExtensionValue(ExtensionType.Snils);
    }

    public String getVpnKeyTlsSerialNumberExtension() throws Asn1Exception {
        return (String)this.getExtensions().getExtensionValue(ExtensionType.VpnKeyTlsSerialNumber);
    }

    public String getSubjectSignTool() throws Asn1Exception {
        return (String)this.getExtensions().getExtensionValue(ExtensionType.SubjectSignTool);
    }

    @Override
    public String toString() {
        // The text is "[keyid] CN=name". Example: key id K1 and common name Root CA give "[K1]
        // CN=Root CA"; with neither part the result is empty. Any exception is swallowed, and ""
        // is returned.
        try {
            StringBuilder sb = new StringBuilder();
            String keyido = this.getBicryptKeyIdentifier();

            if ((keyido != null) && !keyido.isEmpty()) {
                sb.append('[').append(keyido).append("] ");
            }

            if (this.getSubject() != null) {
                String subject_name = this.getSubject().getCommonName();
                if ((subject_name != null) && !subject_name.isEmpty()) {
                    sb.append("CN=").append(subject_name).append(' ');
                }
            }
            // Each appended part ends with one space, so dropping the last character removes the
            // trailing space; the check stops an empty builder from being set to length -1.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            return sb.toString();
        } catch (Exception ex) {
        }
        return "";
    }
}
