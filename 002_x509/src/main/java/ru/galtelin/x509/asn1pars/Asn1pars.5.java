package ru.galtelin.x509.asn1pars;
import java.util.Calendar;

import ru.galtelin.x509.Cms.CertificateType;
import ru.galtelin.x509.Cms.CrlType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.X509Name;

/**
 * These are static wrappers over dll_ functions for CMS (PKCS#7) ContentInfo, SignedData and
 * SignerInfo structures. Structures are passed as long handles, and 0 is treated as a null handle.
 * A failure code from any dll call that returns one is rethrown as Asn1Exception.
 */
public class Asn1pars
{
  /**
   * Возвращает данные для вычисления ЭЦП по хэш-значению исходных данных и
   * дате и времени создания ЭЦП.
   * 
   * @param fileDigest Хэш-значение исходных данных
   * @param signingTime Дата и время формирования подписи
   * @return Данные для вычисления ЭЦП
   * @throws Exception
   */
  public static byte[] getCmsSignedDataToBeSignedPart(byte[] fileDigest, Calendar signingTime)
      throws Exception
  {
    if (fileDigest == null)
    {
      throw new Exception("fileDigest = null");
    }

    // The time is converted once and the same value is passed to both calls. This way the size
    // query and the fill work from identical input and agree on the length.
    long libraryTime = setLibraryTime(signingTime);

    // This uses a two-call pattern. The first call passes a null output buffer and receives the
    // required size in toBeSignedPartLength[0]. For example, if it reports 120, a 120-byte array
    // is allocated and the second call fills it. Single-element arrays serve as the dll's output
    // parameters. The same pattern repeats in every getter below that returns bytes.
    int[] toBeSignedPartLength = new int[] {0};
    int result = dll_GetCmsSignedDataToBeSignedPart(fileDigest, fileDigest.length, libraryTime, null, toBeSignedPartLength);
    if (result != 0)
    {
      // Every nonzero code from the dll becomes an Asn1Exception carrying that code. At this point
      // no output array has been allocated yet.
      throw new Asn1Exception(result);
    }
    // The returned array always has the length reported by the first call. Any length the second
    // call writes back is not used to trim it.
    byte[] toBeSignedPart = new byte[toBeSignedPartLength[0]];
    result = dll_GetCmsSignedDataToBeSignedPart(fileDigest, fileDigest.length, libraryTime, toBeSignedPart, toBeSignedPartLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return toBeSignedPart;
  }

  /**
   * Создает структуру ContentInfo (PKCS#7).
   * 
   * @return Указатель на структуру ContentInfo
   * @throws Asn1Exception
   */
  public static long createCmsContentInfo()
      throws Asn1Exception
  {
    // The new handle arrives through the out array. A handle created here is released with
    // freeCmsContentInfo.
    long[] contentInfo = new long[] { 0 };
    int result = dll_CreateCmsContentInfo(contentInfo);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return contentInfo[0];
  }

  /**
   * Освобождает структуру ContentInfo (PKCS#7).
   * 
   * @param contentInfo Указатель на структуру ContentInfo
   * @throws Exception
   */
  public static void freeCmsContentInfo(long contentInfo)
      throws Exception
  {
    // A 0 handle is rejected here before reaching the dll free. The free call itself returns no
    // result that is checked.
    if (contentInfo == 0)
    {
      throw new Exception("contentInfo = null");
    }

    dll_FreeCmsContentInfo(contentInfo);
  }

  /**
   * Декодирует структуру ContentInfo(PKCS#7) по готовым данным CMS.
   * 
   * @param buffer Массив с готовыми данными CMS
   * @return Указатель на структуру ContentInfo.
   * @throws Exception
   */
  public static long decodeCmsContentInfo(byte[] buffer)
      throws Exception
  {
    if (buffer == null)
    {
      throw new Exception("buffer = null");
    }

    long[] contentInfo = new long[] { 0 };
    // On success the new handle is written into contentInfo[0]. On failure nothing is returned,
    // because the exception is thrown first.
    int result = dll_DecodeCmsContentInfo(buffer, buffer.length, contentInfo);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return contentInfo[0];
  }

  /**
   * Возвращает готовые данные CMS.
   * 
   * @param contentInfo Указатель на структуру ContentInfo
   * @return Массив с готовыми данными CMS
   * @throws Exception
   */
  public static byte[] encodeCmsContentInfo(long contentInfo)
      throws Exception
  {
    if (contentInfo == 0)
    {
      throw new Exception("contentInfo = null");
    }

    int[] bufferLength = new int[] { 0 };
    // The size query passes null for the buffer. The buffer is then allocated to exactly the
    // reported length.
    int result = dll_EncodeCmsContentInfo(contentInfo, null, bufferLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] buffer = new byte[bufferLength[0]];
    result = dll_EncodeCmsContentInfo(contentInfo, buffer, bufferLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return buffer;
  }

  /**
   * Возвращает тип структуры ContentInfo.
   * 
   * @param contentInfo Указатель на структуру ContentInfo
   * @return Значение OID типа данных в структуре
   * @throws Exception
   */
  public static byte[] getCmsContentInfoTypeOid(long contentInfo)
      throws Exception
  {
    if (contentInfo == 0)
    {
      throw new Exception("contentInfo = null");
    }

    int[] dataTypeOidLength = new int[] {0};
    int result = dll_GetCmsContentInfoTypeOid(contentInfo, null, dataTypeOidLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] dataTypeOid = new byte[dataTypeOidLength[0]];
    result = dll_GetCmsContentInfoTypeOid(contentInfo, dataTypeOid, dataTypeOidLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return dataTypeOid;
  }

  /**
   * Задает тип структуры ContentInfo.
   * 
   * @param contentInfo Указатель на структуру ContentInfo
   * @param dataTypeOid Значение OID типа данных, обрабатываемых в структуре ContentInfo.
   * @throws Exception
   */
  public static void setCmsContentInfoTypeOid(long contentInfo, byte[] dataTypeOid)
      throws Exception
  {
    if (contentInfo == 0)
    {
      throw new Exception("contentInfo = null");
    }

    if (dataTypeOid == null)
    {
      throw new Exception("dataTypeOid = null");
    }

    // The OID is passed without a length, so the dll gets only the array reference.
    int result = dll_SetCmsContentInfoTypeOid(contentInfo, dataTypeOid);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает содержимое структуры ContentInfo.
   * 
   * @param contentInfo Указатель на структуру ContentInfo
   * @return Массив, содержащий закодированные данные
   * @throws Exception
   */
  public static byte[] getCmsContentInfoContent(long contentInfo)
      throws Exception
  {
    if (contentInfo == 0)
    {
      throw new Exception("contentInfo = null");
    }

    int[] contentLength = new int[] {0};
    int result = dll_GetCmsContentInfoContent(contentInfo, null, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] content = new byte[contentLength[0]];
    result = dll_GetCmsContentInfoContent(contentInfo, content, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return content;
  }

  /**
   * Задает содержимое структуры ContentInfo.
   * 
   * @param contentInfo Указатель на структуру ContentInfo
   * @param content Массив, содержащий закодированные данные
   * @throws Exception
   */
  public static void setCmsContentInfoContent(long contentInfo, byte[] content)
      throws Exception
  {
    if (contentInfo == 0)
    {
      throw new Exception("contentInfo = null");
    }

    // A null content is allowed: it is passed to the dll as null with length 0 instead of raising
    // an exception.
    int contentLength = content == null ? 0 : content.length;
    int result = dll_SetCmsContentInfoContent(contentInfo, content, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Кодирует данные в виде последовательности байт, по которой создается структурированное сообщение PKCS#7 (CMS)
   * 
   * @param content Массив байт для кодирования
   * @return Массив байт с закодированными данными
   * @throws Exception
   */
  public static byte[] encodeCmsContentInfoContent(byte[] content)
      throws Exception
  {
    if (content == null)
    {
      throw new Exception("content = null");
    }

    int[] encodedContentLength = new int[] {0};
    // The encoded length is obtained first because it differs from content.length. The output
    // array is sized from the reported value, not from the input.
    int result = dll_EncodeCmsContentInfoContent(content, content.length, null, encodedContentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] encodedContent = new byte[encodedContentLength[0]];
    result = dll_EncodeCmsContentInfoContent(content, content.length, encodedContent, encodedContentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return encodedContent;
  }

  /**
   * Декодирует последовательность байт, по которой создается структурированное сообщение PKCS#7 (CMS), в исходные данные.
   * 
   * @param encodedContent Массив байт с закодированными данными
   * @return Массив байт с исходными данными
   * @throws Exception
   */
  public static byte[] decodeCmsContentInfoContent(byte[] encodedContent)
      throws Exception
  {
    if (encodedContent == null)
    {
      throw new Exception("encodedContent = null");
    }

    int[] contentLength = new int[] {0};
    // The decoded length is known only after the first call. For example, a reported length of 5
    // gives a 5-byte array for the second call.
    int result = dll_DecodeCmsContentInfoContent(encodedContent, encodedContent.length, null, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] content = new byte[contentLength[0]];
    result = dll_DecodeCmsContentInfoContent(encodedContent, encodedContent.length, content, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return content;
  }

  /**
   * Возвращает номер версии структуры SignedData (PKCS#7).
   * <p/>
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Номер версии структуры
   * @throws Asn1Exception
   */
  public static int getCmsSignedDataVersion(long signedData)
      throws Asn1Exception
  {
    int[] version = new int[] { 0 };

    int result = dll_GetCmsSignedDataVersion(signedData, version);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return version[0];
  }

  /**
   * Задает номер версии структуры SignedData(PKCS#7)
   * 
   * @param signedData Указатель на структуру SignedData
   * @param version Номер версии структуры
   * @throws Exception
   */
  public static void setCmsSignedDataVersion(long signedData, int version)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int result = dll_SetCmsSignedDataVersion(signedData, version);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает количество алгоритмов хэширования, указанных в структуре SignedData.
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Количество определенных атрибутов алгоритмов хэширования
   * @throws Exception
   */
  public static int getCmsSignedDataDigestAlgorithmsCount(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int[] algorithmsCount = new int[] {0};
    int result = dll_GetCmsSignedDataDigestAlgorithmsCount(signedData, algorithmsCount);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return algorithmsCount[0];
  }

  /**
   * Возвращает параметры алгоритмов хэширования данных.
   * 
   * @param signedData Указатель на структуру SignedData
   * @param algorithmIndex Номер алгоритма
   * @return Информацию об алгоритмах
   * @throws Asn1Exception
   */
  public static AlgorithmOidAndParametersInfo getCmsSignedDataDigestAlgorithmOidAndParameters(long signedData, int algorithmIndex)
      throws Asn1Exception
  {
    int[] algorithmOidLength = new int[] {0};
    int[] encodedAlgorithmParametersLength = new int[] {0};
    // Both lengths are obtained in a single query, and each array is sized from its own reported
    // length. algorithmIndex is passed through unchecked, so an out-of-range index shows up only
    // as a nonzero result code.
    int result = dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(signedData, algorithmIndex, null, algorithmOidLength, null, encodedAlgorithmParametersLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] algorithmOid = new byte[algorithmOidLength[0]];
    byte[] encodedAlgorithmParameters = new byte[encodedAlgorithmParametersLength[0]];
    result = dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(signedData, algorithmIndex, algorithmOid, algorithmOidLength, encodedAlgorithmParameters, encodedAlgorithmParametersLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return new AlgorithmOidAndParametersInfo(algorithmOid, encodedAlgorithmParameters);
  }

  /**
   * Добавляет алгоритм хэширования в структуру SignedData.
   * 
   * @param signedData Указатель на структуру SignedData
   * @param algorithmOid Идентификатор алгоритма
   * @param encodedParameters Кодированные в формат DER параметры алгоритма
   * @throws Exception
   */
  public static void addCmsSignedDataDigestAlgorithmOidAndParameters(long signedData, byte[] algorithmOid, byte[] encodedParameters)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    // The length of encodedParameters is read here, so it must be non-null. algorithmOid is handed
    // over as is, without a length.
    int result = dll_AddCmsSignedDataDigestAlgorithmOidAndParameters(signedData, algorithmOid, encodedParameters, encodedParameters.length);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Удаляет все алгоритмы хэширования.
   * 
   * @param signedData Указатель на структуру SignedData
   * @throws Exception
   */
  public static void clearCmsSignedDataDigestAlgorithms(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int result = dll_ClearCmsSignedDataDigestAlgorithms(signedData);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает тип ContentType структуры SignedData (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Значение OID типа данных, обрабатываемых в структуре SignedData
   * @throws Exception
   */
  public static byte[] getCmsSignedDataContentTypeOid(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int[] dataTypeOidLength = new int[] {0};
    int result = dll_GetCmsSignedDataContentTypeOid(signedData, null, dataTypeOidLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] dataTypeOid = new byte[dataTypeOidLength[0]];

    result = dll_GetCmsSignedDataContentTypeOid(signedData, dataTypeOid, dataTypeOidLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return dataTypeOid;
  }

  /**
   * Задает тип содержимого структуры SignedData (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @param dataTypeOid Значение OID типа данных, обрабатываемых в структуре SignedData
   * @throws Exception
   */
  public static void setCmsSignedDataContentTypeOid(long signedData, byte[] dataTypeOid)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    if (dataTypeOid == null)
    {
      throw new Exception("dataTypeOid = null");
    }

    // The OID is passed without a length, the same as in setCmsContentInfoTypeOid.
    int result = dll_SetCmsSignedDataContentTypeOid(signedData, dataTypeOid);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает содержимое структуры SignedData(PKCS#7).
   * <p/>
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Массив, содержащий данные
   * @throws Exception
   */
  public static byte[] getCmsSignedDataContent(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int[] contentLength = new int[] {0};
    int result = dll_GetCmsSignedDataContent(signedData, null, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] content = new byte[contentLength[0]];
    result = dll_GetCmsSignedDataContent(signedData, content, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return content;
  }

  /**
   * Задает содержимое структуры SignedData (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @param content Массив, содержащий данные
   * @throws Exception
   */
  public static void setCmsSignedDataContent(long signedData, byte[] content)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    // A null content is allowed and is sent as null with length 0, the same as for ContentInfo
    // content.
    int contentLength = content == null ? 0 : content.length;

    int result = dll_SetCmsSignedDataContent(signedData, content, contentLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает количество определенных сертификатов, помещенных в поле Certificates структуры SignedData.
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Количество определенных сертификатов
   * @throws Asn1Exception
   */
  public static int getCmsSignedDataCertificatesCount(long signedData)
      throws Asn1Exception
  {
    int[] certificatesCount = new int[] {0};
    int result = dll_GetCmsSignedDataCertificatesCount(signedData, certificatesCount);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
    return certificatesCount[0];
  }

  /**
   * Возвращает сертификат (в виде закодированных данных), помещенный в поле Certificates структуры SignedData (PKCS#7)
   * 
   * @param signedData Указатель на структуру SignedData
   * @param certificateIndex Позиция сертификата
   * @return Информация о сертификате
   * @throws Exception
   */
  public static CmsCertificateInfo getCmsSignedDataEncodedCertificate(long signedData, int certificateIndex)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int[] encodedCertificateLength = new int[] {0};
    int[] certificateType = new int[] {0};
    int result = dll_GetCmsSignedDataEncodedCertificate(signedData, certificateIndex, certificateType, null, encodedCertificateLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] encodedCertificate = new byte[encodedCertificateLength[0]];
    result = dll_GetCmsSignedDataEncodedCertificate(signedData, certificateIndex, certificateType, encodedCertificate, encodedCertificateLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    // The numeric type code reported by the dll is mapped back through CertificateType.lookup.
    // certificateIndex is passed through unchecked, so a bad index surfaces only as a nonzero
    // result.
    return new CmsCertificateInfo(CertificateType.lookup(certificateType[0]), encodedCertificate);
  }

  /**
   * Добавляет сертификат (в виде закодированных данных) в поле Certificates структуры SignedData (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @param certificateType Тип добавляемого сертификата
   * @param encodedCertificate Закодированные данные сертификата
   * @throws Exception
   */
  public static void addCmsSignedDataEncodedCertificate(long signedData, CertificateType certificateType, byte[] encodedCertificate)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    if (encodedCertificate == null)
    {
      throw new Exception("encodedCertificate = null");
    }

    // certificateType must be non-null, because value() is called on it to get the numeric code
    // the dll expects.
    int result = dll_AddCmsSignedDataEncodedCertificate(signedData, certificateType.value(), encodedCertificate, encodedCertificate.length);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Удаляет все сертификаты, помещенные в поле Certificates структуры SignedData (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @throws Exception
   */
  public static void removeCmsSignedDataCertificates(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int result = dll_RemoveCmsSignedDataCertificates(signedData);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает количество определенных списков отозванных сертификатов (CRL), помещенных в поле crls структуры SignedData.
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Количество определенных CRL
   * @throws Asn1Exception
   */
  public static int getCmsSignedDataCrlsCount(long signedData)
      throws Asn1Exception
  {
    int[] crlsCount = new int[] {0};
    int result = dll_GetCmsSignedDataCrlsCount(signedData, crlsCount);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
    return crlsCount[0];
  }

  /**
   * Возвращает CRL (в виде закодированных данных), помещенный в поле crls структуры SignedData (PKCS#7)
   * 
   * @param signedData Указатель на структуру SignedData
   * @param crlIndex Позиция crl
   * @return Информация об CRL
   * @throws Asn1Exception
   */
  public static CmsCrlInfo getCmsSignedDataEncodedCrl(long signedData, int crlIndex)
      throws Asn1Exception
  {
    int[] encodedCrlLength = new int[] {0};
    int[] crlType = new int[] {0};
    int result = dll_GetCmsSignedDataEncodedCrl(signedData, crlIndex, crlType, null, encodedCrlLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    byte[] encodedCrl = new byte[encodedCrlLength[0]];
    result = dll_GetCmsSignedDataEncodedCrl(signedData, crlIndex, crlType, encodedCrl, encodedCrlLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    // The CRL type code is mapped through CrlType.lookup. crlIndex is not checked here, and
    // neither is the signedData handle.
    return new CmsCrlInfo(CrlType.lookup(crlType[0]), encodedCrl);
  }

  /**
   * Добавляет список отозванных сертификатов (CRL) в поле crls структуры SignedData (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @param crlType Тип добавляемого списка отозванных сертификатов
   * @param encodedCrl Закодированные данные CRL
   * @throws Exception
   */
  public static void addCmsSignedDataEncodedCrl(long signedData, CrlType crlType, byte[] encodedCrl)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    if (encodedCrl == null)
    {
      throw new Exception("encodedCrl = null");
    }

    // crlType must be non-null, because its numeric code comes from value().
    int result = dll_AddCmsSignedDataEncodedCrl(signedData, crlType.value(), encodedCrl, encodedCrl.length);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Удаляет все списки отозванных сертификатов (CRLs), помещенные в поле crls структуры SignedData (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @throws Exception
   */
  public static void removeCmsSignedDataCrls(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int result = dll_RemoveCmsSignedDataCrls(signedData);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Создает структуры SignerInfo (PKCS#7)
   * 
   * @return Указатель на структуру SignerInfo
   * @throws Asn1Exception
   */
  public static long createCmsSignerInfo()
      throws Asn1Exception
  {
    // A SignerInfo created here is released with freeCmsSignerInfo.
    long[] signerInfo = new long[] { 0 };

    int result = dll_CreateCmsSignerInfo(signerInfo);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return signerInfo[0];
  }

  /**
   * Освобождает структуру SignerInfo.
   * 
   * @param signerInfo Указатель на структуру SignerInfo
   * @throws Exception
   */
  public static void freeCmsSignerInfo(long signerInfo)
      throws Exception
  {
    // A 0 handle is rejected before the free, and the free's outcome is not checked.
    if (signerInfo == 0)
    {
      throw new Exception("signerInfo = null");
    }

    dll_FreeCmsSignerInfo(signerInfo);
  }

  /**
   * Удаляет все информационные блоки о подписантах SignerInfos (PKCS#7).
   * 
   * @param signedData Указатель на структуру SignedData
   * @throws Exception
   */
  public static void clearCmsSignedDataSignerInfos(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int result = dll_ClearCmsSignedDataSignerInfos(signedData);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Удаляет из структуры SignedData подпись с определенным индексом.
   * 
   * @param signedData Указатель на структуру SignedData
   * @param signerInfoIndex Индекс удаляемой подписи
   * @throws Exception
   */
  public static void deleteCmsSignedDataSignerInfo(long signedData, int signerInfoIndex)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    // signerInfoIndex is passed through unchecked, so failure is reported only via the result
    // code.
    int result = dll_DeleteCmsSignedDataSignerInfo(signedData, signerInfoIndex);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает количество определенных информационных блоков о подписантах SignerInfos (PKCS#7)
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Количество определенных SignerInfos
   * @throws Exception
   */
  public static int getCmsSignedDataSignerInfosCount(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    int[] signerInfosCount = new int[] { 0 };

    int result = dll_GetCmsSignedDataSignerInfosCount(signedData, signerInfosCount);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return signerInfosCount[0];
  }

  /**
   * Возвращает указатель на информационный блок о подписанте SignerInfo.
   * 
   * @param signedData Указатель на структуру SignedData
   * @param signerInfoIndex Номер SignerInfo
   * @return Указатель на SignerInfo type
   * @throws Exception
   */
  public static long getCmsSignedDataSignerInfo(long signedData, int signerInfoIndex)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    long[] signerInfo = new long[] { 0 };
    // The handle is selected by signerInfoIndex, which is not range-checked here. Failure comes
    // back only as a nonzero result.
    int result = dll_GetCmsSignedDataSignerInfo(signedData, signerInfoIndex, signerInfo);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return signerInfo[0];
  }

  /**
   * Добавляет информационный блок о подписанте SignerInfo (PKCS#7)
   * 
   * @param signedData Указатель на структуру SignedData
   * @return Указатель на SignerInfo
   * @throws Exception
   */
  public static long addCmsSignedDataSignerInfo(long signedData)
      throws Exception
  {
    if (signedData == 0)
    {
      throw new Exception("signedData = null");
    }

    long[] signerInfo = new long[] { 0 };
    // The handle of the newly added SignerInfo arrives through the out array.
    int result = dll_AddCmsSignedDataSignerInfo(signedData, signerInfo);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return signerInfo[0];
  }

  /**
   * Возвращает номер версии структуры SignerInfo (PKCS#7)
   * 
   * @param signerInfo Указатель на структуру SignerInfo
   * @return Номер версии структуры
   * @throws Exception
   */
  public static int getCmsSignerInfoVersion(long signerInfo)
      throws Exception
  {
    if (signerInfo == 0)
    {
      throw new Exception("signerInfo = null");
    }

    int[] version = new int[] { 0 };

    int result = dll_GetCmsSignerInfoVersion(signerInfo, version);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return version[0];
  }

  /**
   * Задает номер версии структуры SignerInfo (PKCS#7)
   * 
   * @param signerInfo Указатель на структуру SignerInfo
   * @param version Номер версии структуры
   * @throws Asn1Exception
   */
  public static void setCmsSignerInfoVersion(long signerInfo, int version)
      throws Asn1Exception
  {
    if (signerInfo == 0)
    {
      // An unchecked IllegalArgumentException is used here because the method declares only
      // Asn1Exception. The Exception-declaring methods above throw a plain Exception for the same
      // 0 handle. Callers therefore see different exception types for the same mistake depending
      // on the method.
      throw new IllegalArgumentException("signerInfo = null");
    }

    int result = dll_SetCmsSignerInfoVersion(signerInfo, version);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает идентификатор подписанта, по которому однозначно определяется сертификат ключа проверки подписи подписанта.
   * 
   * @param signerInfo Указатель на структуру SignerInfo
   * @return Идентификатор подписанта
   * @throws Asn1Exception
   */
  public static SignerInfoInfo getCmsSignerInfoSignerIdentifier(long signerInfo)
      throws Asn1Exception
  {
    if (signerInfo == 0)
    {
      throw new IllegalArgumentException("signerInfo = null");
    }

    // The issuer comes back as a handle value, not as bytes, so it has no size query of its own.
    // The value left by the second call is the one returned.
    long[] issuer = new long[] { 0 };
    int[] serialNumberLength = new int[] { 0 };
    int[] subjectKeyIdentifierLength = new int[] { 0 };

    int result = dll_GetCmsSignerInfoSignerIdentifier(signerInfo, issuer, null, serialNumberLength, null, subjectKeyIdentifierLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    // When the first call reports a length of zero, the array stays null and the second call
    // receives null for that output. SignerInfoInfo can therefore hold null for serialNumber or
    // subjectKeyIdentifier rather than an empty array.
    byte[] serialNumber = serialNumberLength[0] > 0 ? new byte[serialNumberLength[0]] : null;
    byte[] subjectKeyIdentifier = subjectKeyIdentifierLength[0] > 0 ? new byte[subjectKeyIdentifierLength[0]] : null;

    result = dll_GetCmsSignerInfoSignerIdentifier(signerInfo, issuer, serialNumber, serialNumberLength, subjectKeyIdentifier, subjectKeyIdentifierLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    // serialNumber and subjectKeyIdentifier are each either a filled array or null, as decided
    // above.
    return new SignerInfoInfo(issuer[0], serialNumber, subjectKeyIdentifier);
  }

  /**
   * Задает в структуре SignerInfo идентификатор подписанта, по которому однозначно определяется сертификат ключа проверки
   * подписи подписанта.
   * 
   * @param signerInfo Указатель на структуру SignerInfo
   * @param issuer Реквизиты лица, выдавшего сертификат
   * @param serialNumber Серийный номер, присвоенный сертификату подписчика удостоверяющим центром
   * @throws Asn1Exception
   */
  public static void setCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(long signerInfo, X509Name issuer, byte[] serialNumber)
      throws Asn1Exception
  {
    if (signerInfo == 0)
    {
      // Unlike the other checks, the message here is only the parameter name.
      throw new IllegalArgumentException("signerInfo");
    }

    if (serialNumber == null)
    {
      throw new IllegalArgumentException("serialNumber");
    }

    // The issuer name is copied into a temporary X509Name structure because the dll call takes a
    // pointer, not the Java object. The structure is created before the try block, so the finally
    // block only ever frees a pointer that was actually created.
    long issuerPtr = createX509Name();
    int result;
    try
    {
      // issuer must not be null. A null issuer throws NullPointerException here, after the
      // temporary structure exists, and the finally block still frees it.
      issuer.putToPtr(issuerPtr);
      // The serial number's length comes from the array, which was checked for null above.
      result = dll_SetCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(signerInfo, issuerPtr, serialNumber, serialNumber.length);
    }
    finally
    {
      // This free runs on every path, including when putToPtr throws. The temporary structure
      // never outlives this call. The result code is checked only after the free, so a failing dll
      // call still releases the structure before Asn1Exception is thrown.
      freeX509Name(issuerPtr);
    }

    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Задает в структуре SignerInfo идентификатор subjectKeyIdentifier ключа подписанта.
   * <p/>
   * 
   * @param signerInfo Указатель на структуру SignerInfo
   * @param subjectKeyIdentifier Идентификатор subjectKeyIdentifier открытого ключа из сертификата подписчика.
   * @throws Asn1Exception
   */
  public static void setCmsSignerInfoSignerSubjectKeyIdentifier(long signerInfo, byte[] subjectKeyIdentifier)
      throws Asn1Exception
  {
    if (signerInfo == 0)
    {
      throw new IllegalArgumentException("signerInfo = null");
    }
    if (subjectKeyIdentifier == null)
    {
      throw new IllegalArgumentException("subjectKeyIdentifier = null");
    }

    // The identifier's length is taken from the array. An empty array is passed on with length 0.
    int result = dll_SetCmsSignerInfoSignerSubjectKeyIdentifier(signerInfo, subjectKeyIdentifier, subjectKeyIdentifier.length);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }
  }

  /**
   * Возвращает информацию об алгоритме хэш-функции, используемом при вычислении значения хэш- функции по содержимому
   * подписанного файла. Наряду с идентификатором алгоритма указываются параметры алгоритма,
   * которые используются при вычислении значения хэш-функции.
   * 
   * @param signerInfo Указатель на структуру SignerInfo
   * @return Информация об алгоритме
   * @throws Asn1Exception
   */
  public static AlgorithmOidAndParametersInfo getCmsSignerInfoDigestAlgorithmOidAndParameters(long signerInfo)
      throws Asn1Exception
  {
    if (signerInfo == 0)
    {
      throw new IllegalArgumentException("signerInfo = null");
    }

    int[] digestAlgorithmOidLength = new int[] { 0 };
    int[] encodedParametersLength = new int[] { 0 };
    int result = dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo, null, digestAlgorithmOidLength, null, encodedParametersLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    // Both arrays are allocated even when a reported length is 0, giving an empty array. This
    // differs from the signer identifier getter, which uses null in that case.
    byte[] digestAlgorithmOid = new byte[digestAlgorithmOidLength[0]];
    byte[] encodedParameters = new byte[encodedParametersLength[0]];

    result = dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo, digestAlgorithmOid, digestAlgorithmOidLength, encodedParameters, encodedParametersLength);
    if (result != 0)
    {
      throw new Asn1Exception(result);
    }

    return new AlgorithmOidAndParametersInfo(digestAlgorithmOid, encodedParameters);
  }
}
