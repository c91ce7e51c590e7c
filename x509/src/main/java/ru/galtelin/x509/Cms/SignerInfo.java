/*
 * Holds one CMS signer's data and moves it between Java fields and an Asn1pars handle passed as a
 * long. That data is the version, signer identifier, digest and signature algorithms, signature
 * bytes, and signed and unsigned attributes. loadFromPtr reads every part from a handle, and
 * setAsn1Object writes the same parts back into an existing handle in the same order.
 * getEncodedSignedAttributes builds a temporary handle, fills it through setAsn1Object and returns
 * only the encoding of the signed attributes. Every field that setAsn1Object writes must therefore
 * be set before encoding.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.AlgorithmOidAndParametersInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

public class SignerInfo
{
    
    /**
     * Read from a handle as a wider value and narrowed to a byte.
     */
    private byte m_Version;
    /**
     * Required by setAsn1Object, which rejects a null identifier; the default constructor leaves
     * it null.
     */
    private SignerIdentifier m_SignerIdentifier;
    /// The message-digest algorithm and its parameters, if any, associated with SignerInfo. 
    private AlgorithmIdentifier m_DigestAlgorithm;
    
    /// The AlgorithmIdentifier(often simply called algorithm identifier) specifies the signature algorithm to be used by the signer
    private AlgorithmIdentifier m_SignatureAlgorithm;
    /// Электронная подпись
    private byte[] m_Signature = new byte[0];
   
    /**
     * Marked unsorted when loaded from a handle; setAsn1Object passes that flag on to the handle
     * it writes to.
     */
    private RsaAttributes m_SignedAttributes;
    private RsaAttributes m_UnsignedAttributes;

    /** 
     Конструктор, загружающий данные из структуры SignerInfo
    */
    public SignerInfo(long signerInfo) throws Asn1Exception
    {
       // Fills every field from the given handle, so the object matches that structure right after
       // construction.
       loadFromPtr(signerInfo);
    }
    
      /// <summary>
    /// Конструктор классса SignerInfo типа по Умолчанию
    /// </summary>
    public SignerInfo()
    {
        m_Version = (byte)0;
        m_SignerIdentifier = null;
        m_DigestAlgorithm = null;
        m_SignatureAlgorithm = null;
        m_Signature = new byte[0];

        // Empty attribute sets rather than null, since setAsn1Object calls putToPtr on both
        // without a null check.
        m_SignedAttributes = new RsaAttributes();
        m_UnsignedAttributes = new RsaAttributes();
    }

      /// <summary>
    /// Получение версии подписи
    /// </summary>
    public byte getVersion()
    {
        return m_Version;
    }

    public void setVersion(byte version)
    {
        m_Version = version;
    }

    public SignerIdentifier getSignerIdentifier()
    {
        return m_SignerIdentifier;
    }

    public void setSignerIdentifier(SignerIdentifier value) throws Asn1Exception
    {
        
        if (value == null) throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "SignerIdentifier");
        m_SignerIdentifier = value;
    }

    public AlgorithmIdentifier getDigestAlgorithm()
    {
        return m_DigestAlgorithm;
    }

    public void setDigestAlgorithm(AlgorithmIdentifier value) throws Asn1Exception
    {
        // setAsn1Object reads the OID and encoded parameters of this value, so it must be set
        // before encoding.
        if (value == null) throw new IllegalArgumentException("DigestAlgorithm");
        m_DigestAlgorithm = value;
    }

    public AlgorithmIdentifier getSignatureAlgorithm()
    {
        return m_SignatureAlgorithm;
    }

    public void setSignatureAlgorithm(AlgorithmIdentifier value) throws Asn1Exception
    {
        if (value == null) throw new IllegalArgumentException("SignatureAlgorithm");
        m_SignatureAlgorithm = value;
    }

    public byte[] getSignature()
    {
        // Returns the stored array itself, not a copy, so changes by the caller alter this
        // signature.
        return m_Signature;
    }

    public void setSignature(byte[] value) throws Asn1Exception
    {
        if (value == null) throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Signature");
        m_Signature = value;
    }

    public RsaAttributes getSignedAttributes()
    {
        // Returns the live collection; changes made through it are what setAsn1Object writes out.
        return m_SignedAttributes;
    }

    public RsaAttributes getUnsignedAttributes()
    {
        return m_UnsignedAttributes;
    }

    public void loadFromPtr(long signerInfo ) throws Asn1Exception
    {
        // Версия подписи
        m_Version = (byte)Asn1pars.getCmsSignerInfoVersion(signerInfo);
        // The signer identifier reads its own part from the same handle.
        m_SignerIdentifier = new SignerIdentifier(signerInfo);

        AlgorithmOidAndParametersInfo digestAlgorithmOidAndParametersInfo = 
            Asn1pars.getCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo);
                
        // Both algorithms are rebuilt from the OID and encoded parameters that Asn1pars returns.
        m_DigestAlgorithm = new AlgorithmIdentifier(
                digestAlgorithmOidAndParametersInfo.getAlgorithmOid(), 
                digestAlgorithmOidAndParametersInfo.getEncodedParameters());

        AlgorithmOidAndParametersInfo signatureAlgorithmOidAndParametersInfo =
            Asn1pars.getCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo);
        
        m_SignatureAlgorithm = new AlgorithmIdentifier(
                signatureAlgorithmOidAndParametersInfo.getAlgorithmOid(),
                signatureAlgorithmOidAndParametersInfo.getEncodedParameters());

        m_Signature = Asn1pars.getCmsSignerInfoSignature(signerInfo);

        long attributes = 0;

        attributes = Asn1pars.getCmsSignerInfoSignedAttributes(signerInfo);

        m_SignedAttributes = new RsaAttributes(attributes);
        // Flagged unsorted after loading; setAsn1Object later copies this flag to the handle it
        // writes to.
        m_SignedAttributes.setSorted(false);

        attributes = Asn1pars.getCmsSignerInfoUnsignedAttributes(signerInfo);
        m_UnsignedAttributes = new RsaAttributes(attributes);
    }
    
    public void setAsn1Object(long signerInfo) throws Asn1Exception
    {
        // A zero handle is rejected before anything is written.
        if (signerInfo == 0) throw new IllegalArgumentException("signerInfo");
        
        Asn1pars.setCmsSignerInfoVersion(signerInfo, getVersion());
        
        // Checked after the version is already written, so a failure here leaves the handle partly
        // filled.
        if (getSignerIdentifier() == null)
        {
            throw new IllegalArgumentException("Не задано значение структуры SignerIdentifier");
        }
        getSignerIdentifier().setSignerInfo(signerInfo);

        // The digest and signature algorithms are used without null checks, so both must be set
        // beforehand.
        Asn1pars.setCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo, 
                new AlgorithmOidAndParametersInfo(getDigestAlgorithm().getOid(), 
                        getDigestAlgorithm().getEncodedParameters()));  

        Asn1pars.setCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo, 
                new AlgorithmOidAndParametersInfo(getSignatureAlgorithm().getOid(), 
                        getSignatureAlgorithm().getEncodedParameters()));

        Asn1pars.setCmsSignerInfoSignature(signerInfo, getSignature());

        // The attribute containers belong to the signer handle; they are fetched from it and
        // filled in place rather than created.
        long attributes = Asn1pars.getCmsSignerInfoSignedAttributes(signerInfo);
        
        getSignedAttributes().putToPtr(attributes, true);
        // When this object's signed attributes are marked unsorted, as they are after loadFromPtr,
        // that flag is also set on the handle after putToPtr.
        if(!getSignedAttributes().getSorted()) 
            Asn1pars.setRsaAttributesSorted(attributes, false);

        attributes = Asn1pars.getCmsSignerInfoUnsignedAttributes(signerInfo);
        
        getUnsignedAttributes().putToPtr(attributes, true);
    }
    
    public byte[] getEncodedSignedAttributes() throws Asn1Exception
    {
        // Temporary handle owned by this method; the finally block frees it whether encoding
        // succeeds or throws.
        long signerInfo = Asn1pars.createCmsSignerInfo();
        try
        {
            setAsn1Object(signerInfo);
            // Only the encoding of the signed attributes is returned; the rest of the filled
            // structure is discarded with the handle.
            return Asn1pars.getCmsSignerInfoEncodedSignedAttributes(signerInfo);
        }
        finally
        {
            if ((signerInfo != 0))
            {
                Asn1pars.freeCmsSignerInfo(signerInfo);
            }
        }
    }
    
}
