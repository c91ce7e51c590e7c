package ru.galtelin.x509.extensions;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.RequestBlockingDateInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * A certificate revocation date if different than the natural expiration date
 */
public class RequestBlockingDate {
  /**
   * Blocking request dates.
   */
  private RequestBlockingDateInfo m_rbdInfo;
  
  /**
   * Blocking request dates.
   */
  public RequestBlockingDateInfo getRequestBlockingDateInfo() {
    return m_rbdInfo;
  }
  
  /**
   * Blocking request dates.
   */
  public void setBlockingDateInfo(RequestBlockingDateInfo value) {
    // Rejects null, so any object built through this setter always holds dates.
    if (value == null)
      throw new IllegalArgumentException("RequestBlockingDateInfo"); //$NON-NLS-1$
    
    m_rbdInfo = value;
    
    return;
  }

  /**
   * Initialisation using DER/BER encoded value
   * 
   * @param encodedExtension DER/BER encoded value
   * 
   * @throws Asn1Exception Runtime error.
   */
  public RequestBlockingDate(byte[] encodedExtension) throws Asn1Exception {
    // Assigns the decoder result directly, bypassing the setter's null check.
    m_rbdInfo = Asn1pars.decodeExtensionRequestBlockingDate(encodedExtension);
  }  
  /**
   * Initialisation using given block and unblock dates.
   */
  public RequestBlockingDate(Calendar blockDate, Calendar unblockDate) {
    // The dates are wrapped as given. Neither null values nor their order are checked here.
    m_rbdInfo = new RequestBlockingDateInfo(blockDate, unblockDate);
  }
  
  /** 
   * Initialisation using given block and unblock dates.
   * @param rbdInfo Block and Unblock dates.
   */
  public RequestBlockingDate(RequestBlockingDateInfo rbdInfo) {
    setBlockingDateInfo(rbdInfo);
    
    return;
  }
  
  /**
   * Decode RequestBlockingDate extension value.
   * @param encodedExtension RequestBlockingDate extension encoded value
   * @return RequestBlockingDate extension decoded into RequestBlockingDate object
   * @throws Asn1Exception
   */
  public static RequestBlockingDate decode(byte[] encodedExtension) throws Asn1Exception {
    // Unlike the byte array constructor, this goes through the setter, so a null decoder result
    // raises IllegalArgumentException.
    final RequestBlockingDateInfo rbdInfo = Asn1pars.decodeExtensionRequestBlockingDate(encodedExtension);
    return new RequestBlockingDate(rbdInfo);
  }

  /**
   * Encode RequestBlockingDate extension value.
   * @return RequestBlockingDate extension encoded value
   * @throws Asn1Exception
   */
  public byte[] getEncodedValue() throws Asn1Exception {
    return Asn1pars.encodeExtensionRequestBlockingDate(getRequestBlockingDateInfo());
  }

}
