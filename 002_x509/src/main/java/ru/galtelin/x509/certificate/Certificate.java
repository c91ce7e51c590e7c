package ru.galtelin.x509.certificate;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.DoubleObjectCombo;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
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
 * Структура Certificate (X.509v3)
 * @apiNote Для работы используется библиотека ASN1PARS
 */
public class Certificate implements Serializable {

    /**
     * Версия формата структуры
     */
    private byte m_Version;
    /**
     * Серийный номер сертификата
     */
    private byte[] m_SerialNumber;
    /**
     * Информация о владельце сертификата
     */
    private X509Name m_Subject;
    /**
     * Информация об издателе сертификата
     */
    private X509Name m_Issuer;
    /**
     * Дата начала действия сертификата
     */
    private Calendar m_ValidNotBefore;
    /**
     * Дата окончания действия сертификата
     */
    private Calendar m_ValidNotAfter;
    /**
     * Информация об алгоритме, на котором основан служебный ключ подключа
     */
    private AlgorithmIdentifier m_PublicKeyAlgorithm;
    /**
     * BER-кодированное значение служебного ключа в соответствии с [PKIX]
     */
    private byte[] m_EncodedPublicKey;
    /**
     * Открытый ключ
     */
    private byte[] m_PublicKey;
    /**
     * Алгоритм, по которому издатель сертификата формирует подпись
     */
    private AlgorithmIdentifier m_SignatureAlgorithm;
    /**
     * Значение, полученное при помощи заданного алгоритма, используемое для идентификации и проверки подлинности
     */
    private byte[] m_Signature;
    /**
     * Параметры расширения сертификата
     */
    private X509Extensions m_Extensions = new X509Extensions();
    /**
     * Уникальный идентификатор издателя (для Version = 2)
     */
    private byte[] m_IssuerUniqueId;
    /**
     * Количество неиспользуемых битов в строке m_IssuerUniqueId
     */
    private byte m_IssuerUniqueIdUnusedBits;
    /**
     * Уникальный идентификатор владельца (для Version = 2)
     */
    private byte[] m_SubjectUniqueId;
    /**
     * Количество неиспользуемых битов в строке m_SubjectUniqueId
     */
    private byte m_SubjectUniqueIdUnusedBits;

    
    /**
     * Конструктор класса
     */
    public Certificate() { }

    /**
     * Конструктор класса
     * @param buffer Буфер для загрузки
     * @throws Asn1Exception
     */
    public Certificate(byte[] buffer) throws Asn1Exception {
        loadFromBuffer(buffer);
    }

    /**
     * Конструктор класс
     * @param certificate Указатель на структуру Certificate
     * @throws Asn1Exception
     */
    public Certificate(long certificate) throws Asn1Exception {
        loadFromPtr(certificate);
    }

    /**
	 * Конструктор класса
	 * @param certReq Запрос на сертификат ключа подписи.
     * @throws Exception 
	 */
	public Certificate(PKCS10CertReq certReq) throws Exception {
		if (certReq == null) throw new Exception("certReq = null");
		
		// Version field value 2 is the encoding for X.509 version 3, which extensions need.
		m_Version = 2;
		// The serial number is one byte of value 1 and the issuer is an empty name until the
		// issuing side calls setSerialNumber and setIssuer.
		m_SerialNumber = new byte[] { 1 }; 
		m_Subject = certReq.getSubject();
		m_Issuer = new X509Name();
		
		// The 15-month default applies when the request carries no Validity value, including
		// when it has no attributes at all.
		{
            RsaAttribute validityAttribute = certReq.getAttributes() != null ? certReq.getAttributes().getAttribute(RsaAttributeType.Validity) : null;

            if (validityAttribute != null && validityAttribute.getValues() != null && validityAttribute.getValues().size() > 0) {
            	// Only the first value of the Validity attribute is used, and it must be a
            	// Validity, otherwise the cast throws ClassCastException.
            	Validity validity = (Validity) ((RsaAttributeValue) validityAttribute.getValues().get(0)).getValue();
	            m_ValidNotBefore = validity.getValidNotBefore();
	            m_ValidNotAfter = validity.getValidNotAfter();
            }
            else {
                m_ValidNotBefore = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));

                Calendar notAfterTime = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
                // Calendar.add clamps the day to the target month, so a start of 31 January gives
                // an end of 30 April in the following year.
                notAfterTime.add(java.util.Calendar.MONTH, 15);

                m_ValidNotAfter = notAfterTime;
            }
		}

		m_PublicKeyAlgorithm = certReq.getPublicKeyAlgorithm();
		m_EncodedPublicKey = certReq.getEncodedPublicKey();
        // Only the encoded form comes from the request; the plain key is derived on demand.
        m_PublicKey = null;
		
		// The signature starts empty with a fixed GOST algorithm and absent parameters. The real
		// signature is set after signing getToBeSignedPart.
		m_SignatureAlgorithm = new AlgorithmIdentifier(CryptoAlgorithm.GostR341194WithR34102001);
        m_SignatureAlgorithm.setParametersPresence(ParametersPresence.Absent);
		m_Signature = new byte[0];
		m_Extensions = new X509Extensions();

		if (certReq.getAttributes() != null) {
			RsaAttribute extensionRequestAttribute = certReq.getAttributes().getAttribute(RsaAttributeType.ExtensionRequest);
			
			// MicrosoftExtensionRequest is read only when there is no ExtensionRequest attribute
			// at all. An ExtensionRequest with no values leaves the empty extension set and never
			// falls back to the Microsoft attribute.
			if (extensionRequestAttribute != null) {
                if (extensionRequestAttribute.getValues() != null && extensionRequestAttribute.getValues().size() > 0)
                    m_Extensions = (X509Extensions)((RsaAttributeValue) extensionRequestAttribute.getValues().get(0)).getValue();
            } else {
                extensionRequestAttribute = certReq.getAttributes().getAttribute(RsaAttributeType.MicrosoftExtensionRequest);

                if (extensionRequestAttribute != null && extensionRequestAttribute.getValues() != null && extensionRequestAttribute.getValues().size() > 0) {
                    m_Extensions = (X509Extensions)((RsaAttributeValue) extensionRequestAttribute.getValues().get(0)).getValue();
                }
            }
		}

        // Any SubjectKeyIdentifier taken from the request is dropped first, so the set holds
        // exactly one, computed from the request's own encoded key.
        m_Extensions.remove(ExtensionType.SubjectKeyIdentifier);
        m_Extensions.add(new X509Extension(ExtensionType.SubjectKeyIdentifier, false, Asn1pars.sha1(getEncodedPublicKey())));

        m_IssuerUniqueId = null;
        m_IssuerUniqueIdUnusedBits = 0;
        m_SubjectUniqueId = null;
        m_SubjectUniqueIdUnusedBits = 0;
	}
    
    /**
     * Задаёт / возвращает версию формата структуры
     */
    public byte getVersion() { return m_Version; }
    public void setVersion(byte value) { m_Version = value; }

    /**
     * Задаёт / возвращает серийный номер сертификата
     */
    public byte[] getSerialNumber() { return m_SerialNumber; }
    /**
     * Rejects null and empty arrays. The array is stored as passed, so later changes to it by the
     * caller change the certificate.
     */
    public void setSerialNumber(byte[] value) throws Exception {
        if (value == null || value.length == 0) { throw new Exception("SerialNumber = null"); }
        m_SerialNumber = value;
    }

    /**
     * Задаёт / возвращает информацию о владельце сертификата
     */
    public X509Name getSubject() { return m_Subject; }
    public void setSubject(X509Name value) throws Exception {
        if (value == null) { throw new Exception("Subject = null"); }
        m_Subject = value;
    }

    /**
     * Задаёт / возвращает информацию об издателе сертификата
     */
    public X509Name getIssuer() { return m_Issuer; }
    public void setIssuer(X509Name value) throws Exception {
        if (value == null) { throw new Exception("Issuer = null"); }
        m_Issuer = value;
    }

    /**
     * Задаёт / возвращает дату начала действия сертификата
     */
    public Calendar getValidNotBefore() { return m_ValidNotBefore; }
    public void setValidNotBefore(Calendar value) { m_ValidNotBefore = value; }
    
    /**
     * Задаёт / возвращает дату окончания действия сертификата
     */
    public Calendar getValidNotAfter() { return m_ValidNotAfter; }
    public void setValidNotAfter(Calendar value) { m_ValidNotAfter = value; }
    
    /**
     * Задаёт / возвращает информацию об алгоритме, на котором основан служебный ключ подключа
     */
    public AlgorithmIdentifier getPublicKeyAlgorithm() { return m_PublicKeyAlgorithm; }
    /**
     * Despite the name this sets m_PublicKeyAlgorithm; null is rejected.
     */
    public void getPublicKeyAlgorithm(AlgorithmIdentifier value) throws Exception {
        if (value == null) { throw new Exception("PublicKeyAlgorithm = null"); }
        m_PublicKeyAlgorithm = value;
    }
    
    /**
     * Задаёт / возвращает BER-кодированное значение служебного ключа в соответствии с [PKIX]
     * @throws Asn1Exception 
     */
    public byte[] getEncodedPublicKey() throws Asn1Exception {
        // The key is kept in two forms and only one has to be set. The missing form is derived on
        // first use and cached until a setter replaces the source form. The switch needs
        // m_PublicKeyAlgorithm to be non-null.
        if (m_EncodedPublicKey == null && m_PublicKey != null) {
            switch(m_PublicKeyAlgorithm.getId()) { 
                case GostR34102001:
                    m_EncodedPublicKey = Asn1pars.encodeGostR34102001PublicKey(m_PublicKey);
                    break;

                default:
                    // For algorithms other than GostR34102001 the encoded and plain forms are the
                    // same bytes; a copy is stored so the two fields never share one array.
                    m_EncodedPublicKey = m_PublicKey.clone();
                    break;
            }
        }

        return m_EncodedPublicKey;
    }
    public void setEncodedPublicKey(byte[] value) throws Asn1Exception
    { 
        if (value == null) { throw new IllegalArgumentException("EncodedPublicKey"); }
        // Clearing the plain key makes the next getPublicKey decode it again from this value,
        // instead of returning a key that belongs to an older encoding.
        m_EncodedPublicKey = value;
        m_PublicKey = null;
    }

    /**
     * Задаёт / возвращает открытый ключ
     * @throws Exception 
     */
    public byte[] getPublicKey() throws Exception {
        // Returns null when neither form is set.
        if (m_PublicKey == null && m_EncodedPublicKey != null) {

            switch(m_PublicKeyAlgorithm.getId()) { 
                case GostR34102001:
                    m_PublicKey = Asn1pars.decodePublicKeyGostR34102001(m_EncodedPublicKey);
                    break;

                default:
                    m_PublicKey = m_EncodedPublicKey.clone();
                    break;
            }
        }
        return m_PublicKey;
    }
    public void setPublicKey(byte[] value) throws Exception {
        if (value == null) { throw new Exception("PublicKey = null"); }
        // Clearing the encoded form makes getEncodedPublicKey rebuild it from this key, which also
        // changes the value used for a SubjectKeyIdentifier computed later.
        m_PublicKey = value;
        m_EncodedPublicKey = null;
    }
    
    /**
     * Задаёт / возвращает алгоритм, по которому издатель сертификата формирует подпись
     */
    public AlgorithmIdentifier getSignatureAlgorithm() { return m_SignatureAlgorithm; }
    public void setSignatureAlgorithm(AlgorithmIdentifier value) throws Exception {
        if (value == null) { throw new Exception("SignatureAlgorithm = null"); }
        m_SignatureAlgorithm = value;
    }
    
    /**
     * Задаёт / возвращает значение, полученное при помощи заданного алгоритма, используемое для идентификации и проверки подлинности
     */
    public byte[] getSignature() { return m_Signature; }
    public void setSignature(byte[] value) throws Exception {
        if (value == null) { throw new Exception("Signature = null"); }
        m_Signature = value;
    }
    
    /**
     * Задаёт / возвращает параметры расширения сертификата
     */
    public X509Extensions getExtensions() { return m_Extensions; }
    public void setExtensions(X509Extensions value) throws Exception {
        if (value == null) { throw new Exception("Extensions = null"); }
        m_Extensions = value;
    }
    
    /**
     * Задаёт / возвращает уникальный идентификатор издателя (для Version = 2)
     */
    public byte[] getIssuerUniqueId() { return m_IssuerUniqueId; }
    /**
     * Null is accepted and means the identifier is absent.
     */
    public void setIssuerUniqueId(byte[] value) { m_IssuerUniqueId = value; }
    
    /**
     * Задаёт / возвращает количество неиспользуемых битов в строке IssuerUniqueId
     */
    public byte getIssuerUniqueIdUnusedBits() { return m_IssuerUniqueIdUnusedBits; }
    public void setIssuerUniqueIdUnusedBits(byte value) { m_IssuerUniqueIdUnusedBits = value; }
    
    /**
     * Задаёт / возвращает уникальный идентификатор владельца (для Version = 2)
     */
    public byte[] getSubjectUniqueId() { return m_SubjectUniqueId; }
    public void setSubjectUniqueId(byte[] value) { m_SubjectUniqueId = value; }
    
    /**
     * Задаёт / возвращает количество неиспользуемых битов в строке  SubjectUniqueId
     */
    public byte getSubjectUniqueIdUnusedBits() { return m_SubjectUniqueIdUnusedBits; }
    public void setSubjectUniqueIdUnusedBits(byte value) { m_SubjectUniqueIdUnusedBits = value; }
    
    /**
     * Возвращает признак, что сертификат ключа подписи является самоподписанным
     * @throws Exception 
     */
    public boolean getSelfSigned() throws Exception {
        // This test looks only at names and key identifiers; the signature is not checked.
        // Matching names with no AuthorityKeyIdentifier, or with one that lacks a key identifier,
        // count as self-signed.
        if (!getSubject().equals(getIssuer()))
            return false;

        AuthorityKeyIdentifier authorityKeyIdentifier = (AuthorityKeyIdentifier)getExtensions().getExtensionValue(ExtensionType.AuthorityKeyIdentifier);
        if (authorityKeyIdentifier == null)
            return true;

        if (authorityKeyIdentifier.getKeyIdentifier() != null) {
            byte[] subjectKeyIdentifier = (byte[])getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);

            // A missing SubjectKeyIdentifier is not held against the certificate; only a present
            // one that differs from the authority key identifier gives false.
            return subjectKeyIdentifier == null || Convert.isArraysEquals(subjectKeyIdentifier, authorityKeyIdentifier.getKeyIdentifier());
        }
        return true;
    }
    
    /**
     * Загрузить из буфера
     * @param buffer Буфер для загрузки
     * @throws Asn1Exception
     */
    public void loadFromBuffer(byte[] buffer) throws Asn1Exception {
        if (buffer == null) { throw new IllegalArgumentException("buffer"); }

        long certificate = 0;
        
        try {
            // The parsed structure is native and is freed in finally on every path. If a getter
            // fails midway, the fields already assigned keep the values from the new buffer while
            // the rest keep the old ones.
            certificate = Asn1pars.decodeCertificate(buffer);
            m_Version = (byte)Asn1pars.getCertificateVersion(certificate);
            m_SerialNumber = Asn1pars.getCertificateSerialNumber(certificate);

            long subject = Asn1pars.getCertificateSubject(certificate);
            m_Subject = new X509Name(subject);

            long issuer = Asn1pars.getCertificateIssuer(certificate);
            m_Issuer = new X509Name(issuer);

            DoubleObjectCombo params = Asn1pars.getCertificateSignatureAlgorithmOidAndParameters(certificate);
            m_SignatureAlgorithm = new AlgorithmIdentifier((byte[])params.getObject1(), (byte[])params.getObject2());

            params = Asn1pars.getCertificatePublicKeyAlgorithmOidAndParameters(certificate);
            m_PublicKeyAlgorithm = new AlgorithmIdentifier((byte[])params.getObject1(), (byte[])params.getObject2());
            // The public key algorithm is assigned first because getPublicKey later switches on
            // it. The setter also drops any plain key left from an earlier load.
            setEncodedPublicKey(Asn1pars.getCertificatePublicKey(certificate));

            m_ValidNotBefore = Asn1pars.getCertificateValidNotBefore(certificate);
            m_ValidNotAfter = Asn1pars.getCertificateValidNotAfter(certificate);
            m_Signature = Asn1pars.getCertificateSignature(certificate);

            long extensions = Asn1pars.getCertificateExtensions(certificate);
            m_Extensions = new X509Extensions(extensions);
            // Parsed extensions are marked unsorted, so createAsn1CertificateObject tells the
            // encoder not to sort them and they are written back in the order they were read.
            m_Extensions.setSorted(false);

            // A one-element array receives the unused-bit count from each UniqueId call. Each
            // result is copied out before the next call overwrites it.
            byte[] unusedBits = new byte[] { 0 };
            m_IssuerUniqueId = Asn1pars.getCertificateIssuerUniqueId(certificate, unusedBits);
            m_IssuerUniqueIdUnusedBits = unusedBits[0];

            m_SubjectUniqueId = Asn1pars.getCertificateSubjectUniqueId(certificate, unusedBits);
            m_SubjectUniqueIdUnusedBits = unusedBits[0];
        }
        finally {
            if (certificate != 0)
                Asn1pars.freeCertificate(certificate);
        }

    }

    /**
     * Загрузить из указателя на структуру Certificate
     * @param certificate Указатель на структуру Certificate
     * @throws Asn1Exception
     */
    public void loadFromPtr(long certificate) throws Asn1Exception {
        // Unlike loadFromBuffer this never frees the structure; the caller keeps ownership of the
        // pointer.
        if (certificate == 0) { throw new IllegalArgumentException("certificate"); }

        m_Version = (byte)Asn1pars.getCertificateVersion(certificate);
        m_SerialNumber = Asn1pars.getCertificateSerialNumber(certificate);

        long subject = Asn1pars.getCertificateSubject(certificate);
        m_Subject = new X509Name(subject);

        long issuer = Asn1pars.getCertificateIssuer(certificate);
        m_Issuer = new X509Name(issuer);

        DoubleObjectCombo sig_algAndParams = Asn1pars.getCertificateSignatureAlgorithmOidAndParameters(certificate);
        m_SignatureAlgorithm = new AlgorithmIdentifier((byte[])sig_algAndParams.getObject1(), (byte[])sig_algAndParams.getObject2());

        DoubleObjectCombo pk_algAndParams = Asn1pars.getCertificatePublicKeyAlgorithmOidAndParameters(certificate);
        m_PublicKeyAlgorithm = new AlgorithmIdentifier((byte[])pk_algAndParams.getObject1(), (byte[])pk_algAndParams.getObject2());

        setEncodedPublicKey(Asn1pars.getCertificatePublicKey(certificate));

        m_ValidNotBefore = Asn1pars.getCertificateValidNotBefore(certificate);
        m_ValidNotAfter = Asn1pars.getCertificateValidNotAfter(certificate);
        m_Signature = Asn1pars.getCertificateSignature(certificate);

        long extensions = Asn1pars.getCertificateExtensions(certificate);
        m_Extensions = new X509Extensions(extensions);
        m_Extensions.setSorted(false);

        byte[] unusedBits = new byte[] { 0 };
        m_IssuerUniqueId = Asn1pars.getCertificateIssuerUniqueId(certificate, unusedBits);
        m_IssuerUniqueIdUnusedBits = unusedBits[0];

        m_SubjectUniqueId = Asn1pars.getCertificateSubjectUniqueId(certificate, unusedBits);
        m_SubjectUniqueIdUnusedBits = unusedBits[0];
    }
    
    /**
     * Создаёт структуру Certificate
     * @return Указатель на структуру
     * @throws Asn1Exception
     */
    public long createAsn1CertificateObject() throws Asn1Exception {
        // The caller owns the returned structure and must release it with
        // Asn1pars.freeCertificate. If an Asn1Exception or a runtime exception is thrown, the
        // structure is freed here before the exception is rethrown.
        long certificate = 0;

        try {
            certificate = Asn1pars.createCertificate();
            Asn1pars.setCertificateVersion(certificate, getVersion());
            Asn1pars.setCertificateSerialNumber(certificate, getSerialNumber());
            // Subject and issuer are written into sub-structures fetched from the new certificate,
            // so they are filled in place rather than attached.
            long subject = Asn1pars.getCertificateSubject(certificate);
            getSubject().putToPtr(subject);
            long issuer = Asn1pars.getCertificateIssuer(certificate);
            getIssuer().putToPtr(issuer);
            Asn1pars.setCertificateSignatureAlgorithmOidAndParameters(certificate, getSignatureAlgorithm().getOid(), getSignatureAlgorithm().getParametersPresence(), getSignatureAlgorithm().getEncodedParameters());
            Asn1pars.setCertificatePublicKeyAlgorithmOidAndParameters(certificate, getPublicKeyAlgorithm().getOid(), getPublicKeyAlgorithm().getParametersPresence(), getPublicKeyAlgorithm().getEncodedParameters());
            Asn1pars.setCertificatePublicKey(certificate, getEncodedPublicKey());
            Asn1pars.setCertificateValidNotBefore(certificate, getValidNotBefore());
            Asn1pars.setCertificateValidNotAfter(certificate, getValidNotAfter());
            // A null signature is encoded as an empty one, so an unsigned certificate can still be
            // built, for example to get the part to be signed.
            Asn1pars.setCertificateSignature(certificate, getSignature() != null ? getSignature() : new byte[0]);

            long extensions = Asn1pars.getCertificateExtensions(certificate);
            getExtensions().putToPtr(extensions, true);
            // Sorting is switched off only for extension sets marked unsorted, such as those
            // loaded from an existing certificate.
            if (getExtensions().getSorted() == false)
                Asn1pars.setX509ExtensionsSorted(extensions, false);

            Asn1pars.setCertificateIssuerUniqueId(certificate, m_IssuerUniqueId, m_IssuerUniqueIdUnusedBits);
            Asn1pars.setCertificateSubjectUniqueId(certificate, m_SubjectUniqueId, m_SubjectUniqueIdUnusedBits);

            return certificate;
        }
        catch (Asn1Exception | RuntimeException exception) {
            if (certificate != 0)
                Asn1pars.freeCertificate(certificate);
            throw exception;
        }
    }
    
    /**
    * Кодирует в asn1
    * @return Байтовый массив закодированной структуры
    * @throws Asn1Exception
    */
    public byte[] asn1Encode() throws Asn1Exception {
        long certificate = 0;
        try {
            certificate = createAsn1CertificateObject();
            return Asn1pars.encodeCertificate(certificate);
        }
        finally {
            if (certificate != 0)
                Asn1pars.freeCertificate(certificate);
        }
    }
    
    /**
     * Возвращает первую часть сертификата для подписи
     * @return Значение Value.ToBeSignedPart
     * @throws Exception 
     */
    public byte[] getToBeSignedPart() throws Exception {
        // The result is built from all current fields, so every field except the signature value
        // must be final before signing. Changing any of them afterwards changes these bytes.
        long certificate = 0;
        try {
            certificate = createAsn1CertificateObject();
            return Asn1pars.getCertificateToBeSignedPart(certificate);
        }
        finally {
            if (certificate != 0)
                Asn1pars.freeCertificate(certificate);
        }
    }

    /**
     * Есть ли у действующего сертификата ключа проверки ЭП расширения позволяющий ему
     * подписывать сертификаты ключей проверки ЭП других владельцев
     * @return Результат
     * @throws Exception 
     */
    public boolean canSignCertificate() throws Exception {
        if (getExtensions() != null) {
            // Extensions are checked one by one and the first objection ends the check. A missing
            // KeyUsage or BasicConstraints does not prevent signing, and neither does an extension
            // with no extensions at all.
            for (X509Extension extension : getExtensions()) {
                if (extension.getExtensionType() == ExtensionType.KeyUsage) {
                    KeyUsage keyUsage = (KeyUsage)extension.getValue();
                    if (keyUsage != null && !keyUsage.getKeyCertSign())
                        return false;
                }
                else if (extension.getExtensionType() == ExtensionType.BasicConstraints) {
                    BasicConstraints basicConstraints = (BasicConstraints)extension.getValue();
                    if (basicConstraints != null && !basicConstraints.isCA())
                        return false;
                }
                else {
                    // A critical extension blocks signing unless its type is in this list;
                    // non-critical extensions of any type are ignored.
                    if (extension.getCritical() &&
                        !(extension.getExtensionType() == ExtensionType.AuthorityInformationAccess ||
                        extension.getExtensionType() == ExtensionType.AuthorityKeyIdentifier ||
                        extension.getExtensionType() == ExtensionType.BicryptKeyIdentifier ||
                        extension.getExtensionType() == ExtensionType.CertificateIssuer ||
                        extension.getExtensionType() == ExtensionType.CertificatePolicies ||
                        extension.getExtensionType() == ExtensionType.ClockNumber ||
                        extension.getExtensionType() == ExtensionType.CrlDistributionPoints ||
                        extension.getExtensionType() == ExtensionType.ExtendedKeyUsage ||
                        extension.getExtensionType() == ExtensionType.IssuerAlternativeName ||
                        extension.getExtensionType() == ExtensionType.IssuerSignTool ||
                        extension.getExtensionType() == ExtensionType.IssuingDistributionPoint ||
                        extension.getExtensionType() == ExtensionType.KeyStorage ||
                        extension.getExtensionType() == ExtensionType.NameConstraints ||
                        extension.getExtensionType() == ExtensionType.NetscapeCertificateType ||
                        extension.getExtensionType() == ExtensionType.ParentAS ||
                        extension.getExtensionType() == ExtensionType.PolicyConstraints ||
                        extension.getExtensionType() == ExtensionType.PolicyMappings ||
                        extension.getExtensionType() == ExtensionType.ReasonCode ||
                        extension.getExtensionType() == ExtensionType.RelatedOsbKod ||
                        extension.getExtensionType() == ExtensionType.Snils ||
                        extension.getExtensionType() == ExtensionType.SubjectAlternativeName ||
                        extension.getExtensionType() == ExtensionType.SubjectDirectoryAttributes ||
                        extension.getExtensionType() == ExtensionType.SubjectInformationAccess ||
                        extension.getExtensionType() == ExtensionType.SubjectKeyIdentifier ||
                        extension.getExtensionType() == ExtensionType.SubjectSignTool ||
                        extension.getExtensionType() == ExtensionType.VpnKeyTlsSerialNumber)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Есть ли у действующего сертификата ключа проверки ЭП расширения позволяющий ему
     * подписывать запросы на сертификат ключа проверки ЭП
     * @return Значение
     * @throws Exception 
     */
    public boolean canSignCertificateRequest() throws Exception {
         // Only an ExtendedKeyUsage that lists CertificateRequestSign allows signing requests;
         // without the extension the answer is false.
         if (getExtensions() == null)
            return false;

        ExtendedKeyUsageList extendedKeyUsages = (ExtendedKeyUsageList)getExtensions().getExtensionValue(ExtensionType.ExtendedKeyUsage);
        return extendedKeyUsages != null && extendedKeyUsages.contains(ExtendedKeyUsageType.CertificateRequestSign);
    }

    /**
     * Устанавливает расширению AuthorityKeyIdentifier сертификата значение, полученное из сертификата издателя
     * @param authorityCertificate
     * @throws Exception
     */
    public void setAuthorityKeyIdentifier(Certificate authorityCertificate) throws Exception {
        // The old value is removed first so the certificate never carries two
        // AuthorityKeyIdentifier extensions.
        getExtensions().remove(ExtensionType.AuthorityKeyIdentifier);

        // The authority's SubjectKeyIdentifier is preferred. Without it the authority certificate
        // is identified by its own issuer name and serial number, which together name that
        // certificate.
        byte[] adminSubjectKeyIdentifier = (byte[])authorityCertificate.getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);
        if (adminSubjectKeyIdentifier != null)
            getExtensions().add(new X509Extension(ExtensionType.AuthorityKeyIdentifier, false, new AuthorityKeyIdentifier(adminSubjectKeyIdentifier, (GeneralNames) null, null)));
        else
            getExtensions().add(new X509Extension(ExtensionType.AuthorityKeyIdentifier, false, new AuthorityKeyIdentifier(null, authorityCertificate.getIssuer(), authorityCertificate.getSerialNumber())));
    }
    
   /**
    * Вычисляет значение расширения по кодированному значению ключа подписи
    * @param encodedPublicKey Закодированное значение ключа подписи.
    * @return Идентификатор ключа подписи.
    * @throws Asn1Exception 
    */
    public static byte[] calculateSubjectKeyIdentifier(byte[] encodedPublicKey) throws Asn1Exception {
        if (encodedPublicKey == null) {
            throw new IllegalArgumentException("encodedPublicKey");
        }

        // The hash covers the whole encoded value as given, so two encodings of the same key give
        // different identifiers.
        return Asn1pars.sha1(encodedPublicKey);
    }

    /**
     * Является ли действующий сертификат квалифицированным
     * @param cert Сертификат
     * @return Значение
     * @throws Asn1Exception
     */
    public static boolean isQualifiedCertificate(Certificate cert) throws Asn1Exception {
        // Because && binds tighter than ||, this returns false when cert is null, when any of CN,
        // C, ST or L is null or empty, when OGRN, INN and OGRNIP are all missing, or when
        // Organization and SNILS are both missing. For example, a subject with only INN and SNILS
        // filled, besides CN, C, ST and L, passes this check.
        if (cert == null ||
                cert.getSubject().getCommonName() == null || cert.getSubject().getCommonName().isEmpty() ||
                cert.getSubject().getCountry() == null || cert.getSubject().getCountry().isEmpty() ||
                cert.getSubject().getStateOrProvince() == null || cert.getSubject().getStateOrProvince().isEmpty() ||
                cert.getSubject().getLocality() == null || cert.getSubject().getLocality().isEmpty() ||
                (cert.getSubject().getOGRN() == null || cert.getSubject().getOGRN().isEmpty()) &&
                (cert.getSubject().getINN() == null || cert.getSubject().getINN().isEmpty()) &&
                (cert.getSubject().getOGRNIP() == null || cert.getSubject().getOGRNIP().isEmpty()) ||
                (cert.getSubject().getOrganization() == null || cert.getSubject().getOrganization().isEmpty()) &&
                (cert.getSubject().getSNILS() == null || cert.getSubject().getSNILS().isEmpty()))
        {
            return false;
        }

        // A subject that passes the name checks counts as qualified only if both
        // CertificatePolicies and SubjectSignTool are present; either one alone gives false.
        if (cert.getExtensions().contains(ExtensionType.CertificatePolicies) && cert.getExtensions().contains(ExtensionType.SubjectSignTool)) {
            return true;
        }

        return false;
    }

    /**
     * Устанавливает расширению SubjectKeyIdentifier сертификата значение, вычисленное по открытому ключу сертификата
     * @throws Exception 
     */
    public void setSubjectKeyIdentifier() throws Exception {

        // With no public key in either form the old identifier is still removed and no new one is
        // added.
        getExtensions().remove(ExtensionType.SubjectKeyIdentifier);

        if (getEncodedPublicKey() != null) {

            getExtensions().add(new X509Extension(ExtensionType.SubjectKeyIdentifier, false, calculateSubjectKeyIdentifier(getEncodedPublicKey())));
        }
    }

    /**
     * Проверяет, что serialNumber и издатель сертификата совпадают
     * @param certificate Сертификат для сравнения
     * @return Результат
     */
    public boolean compareIssuerAndSerialNumber(Certificate certificate) {
        // The argument must not be null. Both the serial bytes and the issuer must match.
        return Convert.isArraysEquals(getSerialNumber(), certificate.getSerialNumber()) && getIssuer().equals(certificate.getIssuer());
    }

    /**
     * Возвращает идентификатор системы «биктрипт»
     * @return Идентификатор
     * @throws Exception 
     */
    public String getBicryptKeyIdentifier() throws Exception {
        return (String)getExtensions().getExtensionValue(ExtensionType.BicryptKeyIdentifier);
    }

    /**
     * Возвращает значение, идентифицирующее открытый ключ данного сертификата
     * @return Значение
     * @throws Exception 
     */
    public byte[] getSubjectKeyIdentifier() throws Exception {
        return (byte[])getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);
    }

    /**
     * Возвращает значение, идентифицирующее сертификат ключа подписи, соответствующего закрытому
     * ключу подписи, с помощью которого будет подписываться сертификат, использующий данное расширение
     * @return Значение
     * @throws Exception 
     */
    public AuthorityKeyIdentifier getAuthorityKeyIdentifier() throws Exception {
        return (AuthorityKeyIdentifier)getExtensions().getExtensionValue(ExtensionType.AuthorityKeyIdentifier);
    }

    /**
     * Табельный номер уполномоченного лица владельца сертификата
     * @return Значение
     * @throws Exception 
     */
    public String getClockNumberExtension() throws Exception {
         return (String)getExtensions().getExtensionValue(ExtensionType.ClockNumber);
    }

    /**
     * Страховой номер ИФЛ
     * @return Значение
     * @throws Exception 
     */
    public String getSnilsExtension() throws Exception {
        return (String)getExtensions().getExtensionValue(ExtensionType.Snils);
    }

    /**
     * Серийный номер электронной карты с СКЗИ Vpn Key, где хранится сертификат
     * @return Значение
     * @throws Exception 
     */
    public String getVpnKeyTlsSerialNumberExtension() throws Exception {
        return (String)getExtensions().getExtensionValue(ExtensionType.VpnKeyTlsSerialNumber);
    }

    /**
     * Возвращает запись реквизита «Средство подтверждения, средство ЭП, использование которого
     * владельцем сертификата ключа проверки ЭП подтверждается соответствие электронной подписи
     * указанным в сертификате ключа проверки ЭП требованиям» сертификата, которая разобрана в соответствии с ОИД
     * @return Значение
     * @throws Exception 
     */
    public String getSubjectSignTool() throws Exception {
        return (String)getExtensions().getExtensionValue(ExtensionType.SubjectSignTool);
    }

    /**
     * Возвращает идентификатор сертификата
     */
    @Override
    public String toString() {
        // For bicrypt id "0001" and CN "Test" this gives "[0001] CN=Test". The trailing space is
        // cut and an empty string is returned when both are missing or any exception occurs.
        try {
            StringBuilder sb = new StringBuilder();

            String bicryptKeyIdentifier = getBicryptKeyIdentifier();
            if (bicryptKeyIdentifier != null && !bicryptKeyIdentifier.isEmpty()) {
                sb.append('[').append(bicryptKeyIdentifier).append("] ");
            }
            if (getSubject() != null) {
                String commonName = getSubject().getCommonName();
                if ((commonName != null && !commonName.isEmpty())) {
                    sb.append("CN=").append(commonName).append(' ');
                }
            }

            // Each appended part ends with a space, so exactly one trailing character is removed.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            return sb.toString();
        }
        catch (Exception exception) {
            return ""; 
        }
    }
    
    /**
	 * Версия интерфейса сериализации
	 */
    private static final long serialVersionUID = 1415782921370285805L;
}
