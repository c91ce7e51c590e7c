package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.SignerInfoInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.X509Name;

/// <summary>
/// Идентификация ключа подписи в виде либо IssuerAndSerialNumber,
/// либо SubjectKeyIdentifier.
/// </summary>
public class SignerIdentifier
{
	// IssuerAndSerialNumber part
    private X509Name m_Issuer;
    /**
     * Exactly one form is set: issuer and serial together, or the subject key identifier alone.
     * The constructors and loadFromPtr null the other form.
     */
    private byte[] m_SerialNumber;

    // SubjectKeyIdentifier part
    private byte[] m_SubjectKeyIdentifier;
    
    public X509Name getIssuer() {
	    return m_Issuer;
	}

	public byte[] getSerialNumber() {
	    return m_SerialNumber;
	}

	/**
	 * Конструктор, создает объект с данными по идентификации ключа отправителя на основе IssuerAndSerialNumber
	 * @param issuer Издатель сертификата
	 * @param serialNumber Серийный номер сертификата
	 */
	public SignerIdentifier (X509Name issuer, byte[] serialNumber)
	{
	    if (issuer == null)
	        throw new IllegalArgumentException("issuer");
	
	    // An empty serial is rejected as well as a null one.
	    if (serialNumber == null || serialNumber.length == 0)
	        throw new IllegalArgumentException("serialNumber");
	
	    m_Issuer = issuer;
	    m_SerialNumber = serialNumber;
	
	    //SubjectKeyIdentifier part
	    m_SubjectKeyIdentifier = null;
	}

	public byte[] getSubjectKeyIdentifier() {
	    return m_SubjectKeyIdentifier;
	}

	/**
     * Конструктор, сздает объект с данными по идентификации ключа отправителя на основе SubjectKeyIdentifier
     * @param subjectKeyIdentifier Идентификатор ключа отправителя
     */
    public SignerIdentifier (byte[] subjectKeyIdentifier) {
	    // An empty identifier is rejected as well as a null one.
	    if (subjectKeyIdentifier == null || subjectKeyIdentifier.length == 0)
	        throw new IllegalArgumentException("subjectKeyIdentifier");
	
	    m_Issuer = null;
	    m_SerialNumber = null;
	
	    //SubjectKeyIdentifier part
	    m_SubjectKeyIdentifier = subjectKeyIdentifier;
	
	}
    
    /// <summary>
    /// Создание объекта на основе данных из существующей асн1 структуры SignerInfo
    /// </summary>
    public SignerIdentifier(long signerInfo) throws Asn1Exception
    {
        this.loadFromPtr(signerInfo);
    }

    /// <summary>
    /// Загрузка данных из SignerInfo
    /// </summary>
    public void loadFromPtr(long signerInfo) throws Asn1Exception
    {
        // A zero handle is rejected before reading.
        if (signerInfo == 0)
            throw new IllegalArgumentException("signerInfo = null");

        SignerInfoInfo signerInfoInfo = Asn1pars.getCmsSignerInfoSignerIdentifier(signerInfo);

        // The subject key identifier takes priority over issuer and serial.
        if (signerInfoInfo.getSubjectKeyIdentifier() != null)
        {
            m_SubjectKeyIdentifier = signerInfoInfo.getSubjectKeyIdentifier();

            m_Issuer = null;
            m_SerialNumber = null;
        }
        else if (signerInfoInfo.getIssuer() != 0 && signerInfoInfo.getSerialNumber() != null)
        {
            m_Issuer = new X509Name(signerInfoInfo.getIssuer());
            m_SerialNumber = signerInfoInfo.getSerialNumber();
            m_SubjectKeyIdentifier = null;
        }
        else
            throw new Asn1Exception(Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET);
    }

    /// <summary>
    /// Сохранение информации об отправителе
    /// </summary>
    public void setSignerInfo(long signerInfo) throws Asn1Exception
    {
        // The issuer and serial form is written only when no subject key identifier is set.
        if (this.getSubjectKeyIdentifier() == null)
        {
            if (this.getIssuer() == null || this.getSerialNumber() == null)
                throw new IllegalArgumentException("Не заданы значения структуры SignerIdentifier.");

            Asn1pars.setCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(
                signerInfo, this.getIssuer(), this.getSerialNumber());
        }
        else if (this.getSubjectKeyIdentifier() != null)
        {
            Asn1pars.setCmsSignerInfoSignerSubjectKeyIdentifier(signerInfo, this.getSubjectKeyIdentifier());
        }
        else
            throw new IllegalArgumentException("Не заданы значения структуры SignerIdentifier.");
    }
}
