package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.StoreCertificateInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;

/**
 * Contains data about X.509 certificate saved in {@link StoreCertificates} collection.
 */
public class StoreCertificate {
  /**
   * Certificate type.
   */
  private OcspRequestCertificateType _type;
  
  /**
   * Encoded certificate byte array.
   */
  private byte[] _encodedCertificate;

  /**
   * Get certificate type.
   */
  public OcspRequestCertificateType getType() {
    return _type;
  }
  
  /**
   * Set certificate type.
   */
  public void setType(OcspRequestCertificateType value) {
    _type = value;
  }
  
  /**
   * Get encoded certificate byte array.
   */
  public byte[] getEncodedCertificate() {
    return _encodedCertificate;
  }
  
  /**
   * Set encoded certificate byte array.
   */
  public void setEncodedCertificate(byte[] value) {
    _encodedCertificate = value;
  }

  /**
   * Initialisation.
   */
  public StoreCertificate() {
    // Type Unknown and no bytes. addToStoreCertificates rejects the object until a certificate is
    // set.
    _type = OcspRequestCertificateType.Unknown;
    _encodedCertificate = null;
  }

  /**
   * Initialization using given certificate type and encoded certificate.
   * 
   * @param type Certificate type.
   * @param encodedCertificate Encoded certificate byte array.
   */
  public StoreCertificate(OcspRequestCertificateType type, byte[] encodedCertificate) {
    _type = type;
    _encodedCertificate = encodedCertificate;
  }

  /**
   * Initialization using given OCSP extension "save certificates" memory area and certificate 
   * index in list.
   * 
   * @param storeCertificates Memory area pointer.
   * @param certificateIndex Certificate index in list.
   * 
   * @throws Asn1Exception  Runtime error.
   */
  public StoreCertificate(long storeCertificates, int certificateIndex) throws Asn1Exception {
    StoreCertificateInfo info = Asn1pars.getExtensionStoreCertificates(storeCertificates, certificateIndex);
    // The stored numeric type code is mapped through lookup. value() performs the reverse mapping
    // when the certificate is written back.
    _type = OcspRequestCertificateType.lookup(info.getCertificateType());
    _encodedCertificate = info.getCertificateValue();
  }

  /**
   * Adding current object to the OCSP extension "save certificates" memory area.
   * 
   * @param storeCertificates Memory area pointer.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public void addToStoreCertificates(long storeCertificates) throws Asn1Exception {
    // A zero handle is rejected before anything reaches Asn1pars.
    if (storeCertificates == 0)
      throw new IllegalArgumentException("storeCertificates"); //$NON-NLS-1$

    if (getEncodedCertificate() == null)
      throw new IllegalArgumentException("EncodedCertificate"); //$NON-NLS-1$

    // The type must be non-null because value() is called on it. Only the certificate bytes are
    // checked explicitly.
    Asn1pars.addExtensionStoreCertificates(
      storeCertificates, 
      getType().value(),
      getEncodedCertificate());
  }
}
