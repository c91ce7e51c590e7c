package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Contains list of X509-v3 certificates.
 */
public class StoreCertificates extends ArrayList<StoreCertificate> {
  /**
   * Initialization.
   */
  public StoreCertificates() {
    super();
  }

  /**
   * Initialization using given list of X509-v3 certificates.
   * 
   * @param storeCertificates List of X509-v3 certificates.
   */
  public StoreCertificates(List<StoreCertificate> storeCertificates) {
    super(storeCertificates);
  }

  /**
   * Initialization using given DER/BER OCSP extension "save certificates" byte
   * array.
   * 
   * @param encodedValue DER/BER OCSP extension "save certificates" byte array.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public StoreCertificates(byte[] encodedValue) throws Asn1Exception {
    super();

    decodeValue(encodedValue);
  }

  /**
   * Initialization using given OCSP extension "save certificates" memory area.
   * 
   * @param storeCertificates Memory area pointer.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public StoreCertificates(long storeCertificates) throws Asn1Exception {
    super();

    loadFromPtr(storeCertificates);
  }

  /**
   * Initialisation of list using given DER/BER OCSP extension "Save certificates" byte array.
   * 
   * @param encodedValue DER/BER OCSP-extension "save certificates" byte array.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public void decodeValue(byte[] encodedValue) throws Asn1Exception {
    if (encodedValue == null)
      throw new IllegalArgumentException("encodedValue"); //$NON-NLS-1$

    // This method owns the decoded handle and frees it once loadFromPtr has built the entries. The
    // entries keep no handle.
    long storeCertificates = Asn1pars.decodeExtensionStoreCertificates(encodedValue);
    try {
      loadFromPtr(storeCertificates);
    } finally {
      Asn1pars.freeExtensionStoreCertificates(storeCertificates);
    }
  }

  /**
   * Initialisation of list using given OCSP extension "Save certificates" memory area.
   * 
   * @param storeCertificates Memory area pointer.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public void loadFromPtr(long storeCertificates) throws Asn1Exception {
    // Entries are appended to any already in the list, and the index order of the handle is kept.
    if (storeCertificates == 0)
      throw new IllegalArgumentException("storeCertificates"); //$NON-NLS-1$

    final int storeCertificatesCount = Asn1pars.getExtensionStoreCertificatesCount(storeCertificates);
    for (int storeCertificateIndex = 0; storeCertificateIndex < storeCertificatesCount; storeCertificateIndex++) {        
      add(new StoreCertificate(storeCertificates, storeCertificateIndex));
    }
  }

  /**
   * Get DER/BER OCSP extension "Save certificates" byte array.
   * 
   * @return DER/BER OCSP extension "Save certificates" byte array.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public byte[] getEncodedValue() throws Asn1Exception {
    // The handle from createAsn1Object is freed here once it has been encoded.
    final long storeCertificates = createAsn1Object();
    try {
      return Asn1pars.encodeExtensionStoreCertificates(storeCertificates);
    } finally {
      Asn1pars.freeExtensionStoreCertificates(storeCertificates);
    }
  }

  /**
   * Add list of certificates to OCSP extension "save certificates" memory area.
   * 
   * @return OCSP extension "save certificates" memory area pointer.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public long createAsn1Object() throws Asn1Exception {
    // The caller owns the returned handle. Certificates are added in list order.
    long storeCertificates = Asn1pars.createExtensionStoreCertificates();

    // An entry without certificate bytes stops the loop with IllegalArgumentException, after
    // earlier entries were already added.
    boolean added = false;
    try {
      for (StoreCertificate storeCertificate : this)
        storeCertificate.addToStoreCertificates(storeCertificates);
      added = true;
    } finally {
      if (!added)
        Asn1pars.freeExtensionStoreCertificates(storeCertificates);
    }

    return storeCertificates;
  }
}
