package ru.galtelin.x509.extensions;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspCheckTimeType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Contains information about the moment of time for which validation of user
 * certificate was performed.
 * 
 */
public class OcspCheckTime2 {
  /**
   * Type of check time.
   */
  private OcspCheckTimeType _checkTimeType = OcspCheckTimeType.Unknown;

  /**
   * Moment of time for which certificate status was determined.
   */
  private Calendar _certainTime = null;

  public OcspCheckTimeType getOcspCheckTimeType() {
    return _checkTimeType;
  }

  public void setOcspCheckTimeType(OcspCheckTimeType value) {
    _checkTimeType = value;
  }

  public Calendar getCertainTime() {
    return _certainTime;
  }

  public void setCertainTime(Calendar value) {
    _certainTime = value;
  }

  /**
   * Initialisation.
   */
  public OcspCheckTime2() {
    // The type stays Unknown and the time stays null until they are set or decoded.
    super();
  }

  /**
   * Initialisation using given check time type and moment of time.
   * 
   * @param checkTimeType
   *            Type of check time.
   * @param certainTime
   *            The moment of time for which certificate status was determined.
   */
  public OcspCheckTime2(OcspCheckTimeType checkTimeType, Calendar certainTime) {
    setOcspCheckTimeType(checkTimeType);
    setCertainTime(certainTime);
  }

  /**
   * Initialisation using given DER/BER OCSP extension "OCSP check time" byte
   * array.
   * 
   * @param encodedValue
   *            DER/BER OCSP extension "OCSP check time" byte array.
   * 
   * @throws Asn1Exception
   *             Runtime error.
   */
  public OcspCheckTime2(byte[] encodedValue) throws Asn1Exception {
    super();
    decodeValue(encodedValue);
  }

  /**
   * Initialisation using given DER/BER OCSP extension "OCSP check time" byte
   * array.
   * 
   * @param encodedValue
   *            DER/BER OCSP extension "OCSP check time" byte array.
   * 
   * @throws Asn1Exception
   *             Runtime error.
   */
  public void decodeValue(byte[] encodedValue) throws Asn1Exception {
    // The decoder returns a separate instance. Both of its fields overwrite this object's fields,
    // so decodeValue can be reused on an existing object.
    OcspCheckTime2 cti = Asn1pars.decodeExtensionOcspCheckTime2(encodedValue);    
    setOcspCheckTimeType(cti.getOcspCheckTimeType());
    setCertainTime(cti.getCertainTime());
  }

  /**
   * Get DER/BER OCSP extension "OCSP check time" byte array.
   * 
   * @return DER/BER OCSP extension "OCSP check time" byte array.
   * 
   * @throws Asn1Exception
   *             Runtime error.
   */
  public byte[] getEncodedValue() throws Asn1Exception {
    // Encodes the current values as they are, including an Unknown type or a null time. Nothing is
    // checked here.
    return Asn1pars.encodeExtensionOcspCheckTime2(getOcspCheckTimeType(), getCertainTime());
  }
}
