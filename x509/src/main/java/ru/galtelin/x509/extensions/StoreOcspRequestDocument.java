package ru.galtelin.x509.extensions;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.DocumentInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;

/**
 * Contains data about signed and encoded PKCS#7 document saved in {@link StoreOcspRequestDocuments} collection.
 */
public class StoreOcspRequestDocument {
  /**
   * Type of OCSP document
   */
  private OcspRequestDocumentType _type;

  /**
   * Encoded document byte array.
   */
  private byte[] _encodedOcspRequestDocument;

  /**
   * Get Type of OCSP document
   */
  public OcspRequestDocumentType getType() {
    return _type;
  }

  /**
   * Set Type of OCSP document
   */
  public void setType(OcspRequestDocumentType value) {
    _type = value;
  }

  /**
   * Get encoded document byte array.
   */
  public byte[] getEncodedOcspRequestDocument() {
    return _encodedOcspRequestDocument;
  }

  /**
   * Set encoded document byte array.
   */
  public void setEncodedOcspRequestDocument(byte[] value) {
    _encodedOcspRequestDocument = value;
  }

  /**
   * Initialisation.
   */
  public StoreOcspRequestDocument() {
    // Type Unknown and no bytes. addToStoreOcspRequestDocuments rejects the object until a
    // document is set.
    _type = OcspRequestDocumentType.Unknown;
    _encodedOcspRequestDocument = null;
  }

  /**
   * Initialization using given document type and encoded document.
   * 
   * @param type Document type.
   * @param encodedOcspRequestDocument Encoded document byte array.
   */
  public StoreOcspRequestDocument(OcspRequestDocumentType type, byte[] encodedOcspRequestDocument) {
    _type = type;
    _encodedOcspRequestDocument = encodedOcspRequestDocument;
  }


  /**
   * Initialization using a given encoded document memory area and index
   * in list.
   * 
   * @param storeOcspRequestDocuments Memory area pointer.
   * @param certificateIndex Document index in list.
   * 
   * @throws Asn1Exception  Runtime error.
   */
  public StoreOcspRequestDocument(long storeOcspRequestDocuments, int certificateIndex) throws Asn1Exception {
    // certificateIndex is the index of the document in the stored list.
    DocumentInfo docInfo = Asn1pars.getExtensionStoreOcspRequestDocuments(storeOcspRequestDocuments, certificateIndex);
    
    // The type arrives as an OcspRequestDocumentType directly, with no numeric lookup step.
    _type = docInfo.getType();
    _encodedOcspRequestDocument = docInfo.getEncodedDocument();
  }

  /**
   * Adding current object to the OCSP extension "store documents" memory area.
   * 
   * @param storeOcspRequestDocuments Memory area pointer.
   * 
   * @throws Asn1Exception Runtime error.
   */
  public void addToStoreOcspRequestDocuments(long storeOcspRequestDocuments) throws Asn1Exception {
    // A zero handle is rejected before anything reaches Asn1pars.
    if (storeOcspRequestDocuments == 0)
      throw new IllegalArgumentException("storeOcspRequestDocuments"); //$NON-NLS-1$

    // Only the document bytes are required. The type is passed on as the enum object, even when
    // null.
    if (getEncodedOcspRequestDocument() == null)
      throw new IllegalArgumentException("EncodedOcspRequestDocument"); //$NON-NLS-1$

    Asn1pars.addExtensionStoreOcspRequestDocuments(
        storeOcspRequestDocuments,
        getType(),
        getEncodedOcspRequestDocument()
        );
  }
}
