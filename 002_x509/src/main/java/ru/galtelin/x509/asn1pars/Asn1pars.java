/*
 * Loads the native code behind a large set of JNI entry points and declares those entry points.
 * The two loadLibrary overloads share the four static library-name fields and build file names
 * from the os.name and os.arch system properties. The no-argument form searches java.library.path,
 * while the other builds absolute paths under a given directory. A load must succeed before any
 * native method runs, or the JVM throws UnsatisfiedLinkError at the first call. Both loaders catch
 * load failures and only print them, so neither tells its caller whether loading worked.
 */
package ru.galtelin.x509.asn1pars;

import java.io.File;

/**
 * Every member is static, so the name fields and the loading they drive are shared by all callers
 * of the class; there is no per-instance state.
 */
public class Asn1pars {
  /**
   * A compile-time constant: because it is public static final and set from a literal, other
   * classes compiled against it copy its value into their own class files, so a change here
   * reaches them only after they are recompiled.
   */
  public static final String aaa = "14/05/2013";

  /**
   * Base name of the parsing library on 32-bit Windows, and also the stem from which both loaders
   * build the OS- and architecture-specific name on other systems. These fields are not final, and
   * each loader reads them at the moment it is called.
   */
  private static String m_Asn1ParsLibraryName = "asn1pars";
  /**
   * JNI bridge loaded right after asn1pars on Windows when os.arch is anything other than amd64;
   * no code path loads it on other systems.
   */
  private static String m_JNIAsn1ParsLibraryName = "jasn1pars_x86";
  /**
   * 64-bit Windows counterparts, used only when os.arch equals amd64 ignoring case; the bridge
   * named on the next line is always loaded second.
   */
  private static String m_Asn1ParsLibraryName64  = "asn1pars64";
  private static String m_JNIAsn1ParsLibraryName64 = "jasn1pars_amd64";

  /**
   * Resolves bare names through System.loadLibrary, which maps each name to a platform file name
   * and searches java.library.path. The JVM skips a library that is already loaded, so a repeated
   * call after a success loads nothing new, while a call after a failure simply retries the same
   * names.
   */
  public static void loadLibrary()
  {
      String  os    = System.getProperty("os.name");
	  String  osArch = System.getProperty("os.arch");
      
      // The test is a case-sensitive substring match, so an os.name that starts with "Windows"
      // selects the two-library branch, and every other value falls through to the single-library
      // branch at the end.
      if(os.contains("Win"))
      {
          // Only the string amd64, in any letter case, picks the 64-bit names; any other
          // architecture on Windows, for example x86, takes the 32-bit branch below.
          if(osArch.equalsIgnoreCase("amd64"))
          {
            try
            {
            // The parsing library is loaded before its JNI bridge, so it is already in the process
            // when the bridge loads. Both loads share one try block: if the first throws, the
            // second is skipped, and if the second throws, the first stays loaded.
            System.loadLibrary(m_Asn1ParsLibraryName64);       
            System.loadLibrary(m_JNIAsn1ParsLibraryName64);
            }catch(Throwable e)
            {
                // Any Throwable, including UnsatisfiedLinkError and SecurityException, is printed
                // with its message to standard output and swallowed; the method then returns
                // normally, and the problem shows up later as UnsatisfiedLinkError on the first
                // native call.
                System.out.println("Загрузка библиотек не прошла. Возможная причина: "+e.getMessage());
            }
          } else
            try
            {
            // Same two-step order as the 64-bit branch, with the x86 names; the brace-less else
            // covers just this one try statement.
            System.loadLibrary(m_Asn1ParsLibraryName);       
            System.loadLibrary(m_JNIAsn1ParsLibraryName);
            }
            catch(Throwable e)
            {
                System.out.println("Загрузка библиотек не прошла. Возможная причина: "+e.getMessage());
            }
            
       
      } else
          try
            {
                // On other systems a single library named after the OS and architecture is loaded
                String asnLibraryName = m_Asn1ParsLibraryName + "_" +  os + "_" + osArch;
                // Example: os.name Linux and os.arch amd64 give asn1pars_Linux_amd64, which
                // System.loadLibrary maps to libasn1pars_Linux_amd64.so. The os.name text is used
                // as is, spaces included, and no separate bridge library is loaded on this path.
                System.loadLibrary(asnLibraryName);               
            }
            catch(Throwable e)
            {
                System.out.println("Загрузка библиотек не прошла. Возможная причина: "+e.getMessage());
            }  
  }

  
 
  /**
   * Loads the same libraries by absolute path through System.load, bypassing java.library.path.
   * getAbsolutePath resolves a relative filePath against the working directory, and with a null
   * filePath File treats the library file name alone as the path, which resolves the same way.
   */
  public static void loadLibrary(String filePath)
  {
  String  os    = System.getProperty("os.name");
	
  String  osArch = System.getProperty("os.arch");		
      // Same Windows test as the no-argument loader; here the .dll suffix is appended by hand
      // because System.load needs a full file name, not a bare library name.
      if(os.contains("Win"))
      {
          
          if(osArch.equalsIgnoreCase("amd64"))
          {
            // Example: filePath C:\libs gives C:\libs\asn1pars64.dll and
            // C:\libs\jasn1pars_amd64.dll.
            String asn1ParsLibraryName64 = new File(filePath,m_Asn1ParsLibraryName64+".dll").getAbsolutePath();
            String JNIAsn1ParsLibraryName64 = new File(filePath,m_JNIAsn1ParsLibraryName64+".dll").getAbsolutePath();
            try
            {
                // Load order and failure handling match the no-argument loader: parsing library
                // first, bridge second, one shared try, message printed and swallowed.
                System.load(asn1ParsLibraryName64);
                System.load(JNIAsn1ParsLibraryName64);
            }
            catch(Throwable  e)
            {
                System.out.println("Загрузка библиотек не прошла. Возможная причина: "+e.getMessage());
            }
          } else {
          
                // The 32-bit names get the same .dll suffix; this branch serves any Windows
                // architecture other than amd64.
                String asn1ParsLibraryName = new File(filePath,m_Asn1ParsLibraryName+".dll").getAbsolutePath();
                String JNIAsn1ParsLibraryName = new File(filePath,m_JNIAsn1ParsLibraryName+".dll").getAbsolutePath();
                try{
                    System.load(asn1ParsLibraryName);
                    System.load(JNIAsn1ParsLibraryName);
                }catch(Throwable e)
                {
                    System.out.println("Загрузка библиотек не прошла. Возможная причина: "+e.getMessage());
                }
          }
      }
      else {
            // The lib prefix and .so suffix are fixed here for every non-Windows system. Example:
            // filePath /opt/x, os.name Linux and os.arch amd64 give
            // /opt/x/libasn1pars_Linux_amd64.so.
            String asn1ParsLibraryName  = new File(filePath,"lib" + m_Asn1ParsLibraryName + "_" + os + "_" + osArch+".so").getAbsolutePath();
            try{
                // A missing file or a library built for another architecture raises
                // UnsatisfiedLinkError, which the catch below prints and swallows like the other
                // branches.
                System.load(asn1ParsLibraryName);               
            }
            catch(Throwable e)
            {
                System.out.println("Загрузка библиотек не прошла. Возможная причина: "+e.getMessage());
            }  
      }
  }  

  /**
   * Every native method is private and returns an int status. Any other result comes back through
   * an array argument, since Java passes int and long by value; the usual shape is a one-element
   * int[] or long[]. Each method binds to an exported symbol named from the package, class and
   * method. An underscore in a method name is encoded as "_1", so dll_sha1 binds to
   * Java_ru_galtelin_x509_asn1pars_Asn1pars_dll_1sha1. Renaming the package, the class or any of
   * these methods breaks the binding at the first call.
   */
  private static native int dll_sha1(byte[] data, int dataLen, byte[] hash);
  private static native int dll_GetAsn1ObjectInfo(byte[] data, int dataLen, byte[] tagClass, byte[] tag, int[] tagNumber, int[] headerLen, int[] contentLen, int[] lengthType);
  /**
   * Certificate handles are opaque longs returned through a one-element long[] by
   * dll_CreateCertificate or dll_DecodeCertificate; every other certificate method,
   * dll_FreeCertificate included, takes the handle back by value.
   */
  private static native int dll_CreateCertificate(long[] certificateHandle);
  private static native int dll_FreeCertificate(long certificateHandle);
  private static native int dll_DecodeCertificate(byte[] data, int dataLen, long[] certificateHandle);
  /**
   * Encoders of this shape write into a caller-allocated data array and report a length through
   * the one-element dataLen array; a Java array cannot be resized from native code, so the buffer
   * size is fixed on the Java side before the call.
   */
  private static native int dll_EncodeCertificate(long certificateHandle, byte[] data, int[] dataLen);
  /**
   * The only native here that takes a java.lang.String; the reverse conversion on the next line
   * returns text as bytes in a caller-supplied array instead.
   */
  private static native int dll_ConvertStringToOid(String oidString, byte[] oid, int[] oidLen);
  private static native int dll_ConvertOidToString(byte[] oid, byte[] oidString, int[] oidStringLen);
  private static native int dll_DecodeAsn1Oid(byte[] data, int dataLen, byte[] oid, int[] oidLen);
  /**
   * Input OID arrays, here and in the Set...Oid and ...OidAndParameters setters, have no length
   * argument beside them, unlike most byte[] inputs in this class; OID outputs do come with an
   * int[] length.
   */
  private static native int dll_EncodeAsn1Oid(byte[] oid, byte[] data, int[] dataLen);
  private static native int dll_GetCertificateVersion(long certificateHandle, int[] version);
  private static native int dll_SetCertificateVersion(long certificateHandle, int version);
  private static native int dll_GetCertificateSerialNumber(long certificateHandle, byte[] serialNumber, int[] serialNumberLen);
  /**
   * The setter takes the input length as a plain int, while the matching getter takes an int[] so
   * the length can be written back; signatures, public keys, unique ids and content follow the
   * same pairing.
   */
  private static native int dll_SetCertificateSerialNumber(long certificateHandle, byte[] serialNumber, int serialNumberLen);
  private static native int dll_GetCertificateSubject(long certificateHandle, long[] subjectHandle);
  private static native int dll_GetCertificateIssuer(long certificateHandle, long[] issuerHandle);
  private static native int dll_GetCertificateExtensions(long certificateHandle, long[] extensionsHandle);
  private static native int dll_GetCertificateExtensionValue(long certificateHandle, byte[] oid, byte[] value, int[] valueLen);
  private static native int dll_SetCertificateValidNotBefore(long certificateHandle, long notBeforeHandle);
  /**
   * Unlike the getters that return a handle through long[], this getter takes the time handle by
   * value, so it cannot hand back a new object: the time object must already exist, for example
   * from dll_CreateLibraryTime, and the result lands in that object.
   */
  private static native int dll_GetCertificateValidNotBefore(long certificateHandle, long notBeforeHandle);
  private static native int dll_SetCertificateValidNotAfter(long certificateHandle, long notAfterHandle);
  private static native int dll_GetCertificateValidNotAfter(long certificateHandle, long notAfterHandle);
  private static native int dll_SetCertificateSignature(long certificateHandle, byte[] signature, int signatureLen);
  private static native int dll_GetCertificateToBeSignedPart(long certificateHandle, byte[] data, int[] dataLen);
  /**
   * In X.509 the unique identifiers are BIT STRINGs, so the count of unused bits in the last byte
   * comes back in a one-byte array from the getter and goes in as a plain byte to the setter
   * below.
   */
  private static native int dll_GetCertificateIssuerUniqueId(long certificateHandle, byte[] uniqueId, int[] uniqueIdLen, byte[] unusedBits);
  private static native int dll_SetCertificateIssuerUniqueId(long certificateHandle, byte[] uniqueId, int uniqueIdLen, byte unusedBits);
  private static native int dll_GetCertificateSubjectUniqueId(long certificateHandle, byte[] uniqueId, int[] uniqueIdLen, byte[] unusedBits);
  private static native int dll_SetCertificateSubjectUniqueId(long certificateHandle, byte[] uniqueId, int uniqueIdLen, byte unusedBits);
  /**
   * Works on encoded bytes alone, without a handle, splitting the input into three caller-supplied
   * buffers, each with its own one-element length array.
   */
  private static native int dll_DecodeSubjectPublicKeyInfo(byte[] data, int dataLen, byte[] algorithmOid, int[] algorithmOidLen, byte[] algorithmParameters, int[] algorithmParametersLen, byte[] publicKey, int[] publicKeyLen);
  private static native int dll_SetCertificateSignatureAlgorithmOidAndParameters(long certificateHandle, byte[] oid, byte[] parameters, int parametersLen);
  private static native int dll_SetCertificatePublicKeyAlgorithmOidAndParameters(long certificateHandle, byte[] oid, byte[] parameters, int parametersLen);
  /**
   * Takes a flag byte and three parameter-set numbers; the matching decoder below returns an OID
   * with only the hash and cipher set numbers, so the sign set number has no output there.
   */
  private static native int dll_EncodeAlgorithmGostR34102001Parameters(byte paramSetFlag, int hashParamSet, int cipherParamSet, int signParamSet, byte[] data, int[] dataLen);
  private static native int dll_SetCertificatePublicKey(long certificateHandle, byte[] publicKey, int publicKeyLen);
  private static native int dll_EncodeGostR34102001PublicKey(byte[] publicKey, int publicKeyLen, byte[] data, int[] dataLen);
  private static native int dll_GetCertificateSignatureAlgorithmOidAndParameters(long certificateHandle, byte[] oid, int[] oidLen, byte[] parameters, int[] parametersLen);
  private static native int dll_GetCertificatePublicKeyAlgorithmOidAndParameters(long certificateHandle, byte[] oid, int[] oidLen, byte[] parameters, int[] parametersLen);
  private static native int dll_FindAlgIdByOid(byte[] oid, int[] algId);
  private static native int dll_DecodeAlgorithmGostR34102001Parameters(byte[] data, int dataLen, byte[] oid, int[] oidLen, int[] hashParamSet, int[] cipherParamSet);
  private static native int dll_GetCertificatePublicKey(long certificateHandle, byte[] publicKey, int[] publicKeyLen);
  private static native int dll_DecodePublicKeyGostR34102001(byte[] data, int dataLen, byte[] publicKey, int[] publicKeyLen);
  private static native int dll_GetCertificateSignature(long certificateHandle, byte[] signature, int[] signatureLen);
  private static native int dll_DetermineSuitableStringType(byte[] data, int dataLen, int[] stringType);
  private static native int dll_CreateX509Extensions(long[] extensionsHanle);
  private static native int dll_FreeX509Extensions(long extensionsHandle);
  private static native int dll_DecodeX509Extensions(byte[] data, int dataLen, long[] extensionsHandle);
  private static native int dll_EncodeX509Extensions(long extensionsHandle, byte[] data, int[] dataLen);
  private static native int dll_GetX509ExtensionsExtensionsCount(long extensionsHandle, int[] count);
  /**
   * Reads one extension by position, so it pairs with the count getter above for index-based loops
   * and with dll_FindX509Extension, which maps an OID to an index; the critical flag comes back as
   * an int, not a boolean.
   */
  private static native int dll_GetX509ExtensionsExtension(long extensionsHandle, int index, byte[] oid, int[] oidLen, int[] critical, byte[] value, int[] valueLen);
  private static native int dll_FindX509Extension(long extensionsHandle, byte[] oid, int[] index);
  private static native int dll_GetX509ExtensionsExtensionValue(long extensionsHandle, byte[] oid, byte[] value, int[] valueLen);
  private static native int dll_SetX509ExtensionsSorted(long extensionsHandle, int sorted);
  private static native int dll_ClearX509Extensions(long extensionsHandle);
  private static native int dll_RemoveX509Extensions(long extensionsHandle);
  private static native int dll_AddX509ExtensionsExtension(long extensionsHandle, byte[] oid, int oidLen, byte[] value, int valueLen);
  /**
   * The tag is a single byte passed directly, not split into class and number the way
   * dll_GetAsn1ObjectInfo reports them.
   */
  private static native int dll_EncodeAsn1PrimitiveValue(byte tag, byte[] value, int valueLen, byte[] data, int[] dataLen);
  private static native int dll_EncodeToBase64(byte[] data, int dataLen, byte[] base64, int[] base64Len);
  private static native int dll_DecodeFromBase64(byte[] base64, int base64Len, byte[] data, int[] dataLen);
  /**
   * Time objects made here are filled by dll_SetLibraryTime or by the getters and decoders that
   * take a time handle by value; the calendar fields travel as six separate ints.
   */
  private static native int dll_CreateLibraryTime(long[] timeHandle);
  private static native int dll_SetLibraryTime(long timeHandle, int year, int month, int day, int hour, int minute, int second);
  private static native int dll_GetLibraryTime(long timeHandle, int[] year, int[] month, int[] day, int[] hour, int[] minute, int[] second);
  private static native int dll_CreateCmsSignedData(long[] signedDataHandle);
  private static native int dll_FreeCmsSignedData(long signedDataHandle);
  /**
   * SignedData follows the same create, decode, encode and free handle pattern as certificates.
   */
  private static native int dll_DecodeCmsSignedData(byte[] data, int dataLen, long[] signedDataHandle);
  private static native int dll_EncodeCmsSignedData(long signedDataHandle, byte[] data, int[] dataLen);
  /**
   * Argument order differs from the other to-be-signed getters: the content type bytes and their
   * length come before the SignedData handle.
   */
  private static native int dll_GetCmsSignedDataToBeSignedPart(byte[] contentType, int contentTypeLen, long signedDataHandle, byte[] toBeSigned, int[] toBeSignedLen);
  private static native int dll_CreateCmsContentInfo(long[] contentInfoHandle);
  private static native int dll_FreeCmsContentInfo(long contentInfoHandle);
  private static native int dll_DecodeCmsContentInfo(byte[] data, int dataLen, long[] contentInfoHandle);
  private static native int dll_EncodeCmsContentInfo(long contentInfoHandle, byte[] data, int[] dataLen);
  private static native int dll_GetCmsContentInfoTypeOid(long contentInfoHandle, byte[] oid, int[] oidLen);
  private static native int dll_SetCmsContentInfoTypeOid(long contentInfoHandle, byte[] oid);
  private static native int dll_GetCmsContentInfoContent(long contentInfoHandle, byte[] content, int[] contentLen);
  private static native int dll_SetCmsContentInfoContent(long contentInfoHandle, byte[] content, int contentLen);
  private static native int dll_EncodeCmsContentInfoContent(byte[] typeOid, int typeOidLen, byte[] data, int[] dataLen);
  private static native int dll_DecodeCmsContentInfoContent(byte[] typeOid, int typeOidLen, byte[] content, int[] contentLen);
  private static native int dll_GetCmsSignedDataVersion(long signedDataHandle, int[] version);
  private static native int dll_SetCmsSignedDataVersion(long signedDataHandle, int version);
  private static native int dll_GetCmsSignedDataDigestAlgorithmsCount(long signedDataHandle, int[] count);
  private static native int dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(long signedDataHandle, int index, byte[] oid, int[] oidLen, byte[] parameters, int[] parametersLen);
  private static native int dll_AddCmsSignedDataDigestAlgorithmOidAndParameters(long signedDataHandle, byte[] oid, byte[] parameters, int parametersLen);
  private static native int dll_ClearCmsSignedDataDigestAlgorithms(long signedDataHandle);
  private static native int dll_GetCmsSignedDataContentTypeOid(long signedDataHandle, byte[] oid, int[] oidLen);
  private static native int dll_SetCmsSignedDataContentTypeOid(long signedDataHandle, byte[] oid);
  private static native int dll_GetCmsSignedDataCertificatesCount(long signedDataHandle, int[] count);
  /**
   * Has two length outputs, certificateLen and certificateBufferLen, beside the buffer, where most
   * getters here have one; the CRL getter below has the same shape.
   */
  private static native int dll_GetCmsSignedDataEncodedCertificate(long signedDataHandle, int index, int[] certificateLen, byte[] certificate, int[] certificateBufferLen);
  /**
   * Takes a caller-chosen index by value alongside the encoded bytes and their length; the CRL
   * adder below has the same shape.
   */
  private static native int dll_AddCmsSignedDataEncodedCertificate(long signedDataHandle, int index, byte[] certificate, int certificateLen);
  private static native int dll_RemoveCmsSignedDataCertificates(long signedDataHandle);
  private static native int dll_GetCmsSignedDataCrlsCount(long signedDataHandle, int[] count);
  private static native int dll_GetCmsSignedDataEncodedCrl(long signedDataHandle, int index, int[] crlLen, byte[] crl, int[] crlBufferLen);
  private static native int dll_AddCmsSignedDataEncodedCrl(long signedDataHandle, int index, byte[] crl, int crlLen);
  private static native int dll_RemoveCmsSignedDataCrls(long signedDataHandle);
  private static native int dll_CreateCmsSignerInfo(long[] signerInfoHandle);
  private static native int dll_FreeCmsSignerInfo(long signerInfoHandle);
  private static native int dll_ClearCmsSignedDataSignerInfos(long signedDataHandle);
  private static native int dll_DeleteCmsSignedDataSignerInfo(long signedDataHandle, int index);
  private static native int dll_GetCmsSignedDataSignerInfosCount(long signedDataHandle, int[] count);
  /**
   * The SignerInfo handle goes in as a long[] here, not by value as in the other SignerInfo
   * methods, so the native side can write a handle into it.
   */
  private static native int dll_AddCmsSignedDataSignerInfo(long signedDataHandle, long[] signerInfoHandle);
  private static native int dll_GetCmsSignerInfoVersion(long signerInfoHandle, int[] version);
  private static native int dll_SetCmsSignerInfoVersion(long signerInfoHandle, int version);
  /**
   * A CMS signer identifier is a choice of issuer-and-serial or subject key identifier, and this
   * getter has outputs for both: a handle through long[], plus key-identifier bytes and an encoded
   * form, each with its own length array.
   */
  private static native int dll_GetCmsSignerInfoSignerIdentifier(long signerInfoHandle, long[] issuerAndSerialHandle, byte[] subjKeyId, int[] subjKeyIdLen, byte[] skiEncoded, int[] skiEncodedLen);
  private static native int dll_SetCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(long signerInfoHandle, long issuerAndSerialHandle, byte[] serialNumber, int serialNumberLen);
  private static native int dll_SetCmsSignerInfoSignerSubjectKeyIdentifier(long signerInfoHandle, byte[] subjKeyId, int subjKeyIdLen);
  private static native int dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(long signerInfoHandle, byte[] oid, int[] oidLen, byte[] parameters, int[] parametersLen);
  private static native int dll_SetCmsSignerInfoDigestAlgorithmOidAndParameters(long signerInfoHandle, byte[] oid, byte[] parameters, int parametersLen);
  private static native int dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerInfoHandle, byte[] oid, int[] oidLen, byte[] parameters, int[] parametersLen);
  private static native int dll_SetCmsSignerInfoSignatureAlgorithmOidAndParameters(long signerInfoHandle, byte[] oid, byte[] parameters, int parametersLen);
  private static native int dll_GetCmsSignerInfoEncodedSignedAttributes(long signerInfoHandle, byte[] attributes, int[] attributesLen);
  /**
   * Signed and unsigned attributes come back as handles of the same long type as the one the
   * attribute-list methods further down take.
   */
  private static native int dll_GetCmsSignerInfoSignedAttributes(long signerInfoHandle, long[] attributesHandle);
  private static native int dll_GetCmsSignerInfoUnsignedAttributes(long signerInfoHandle, long[] attributesHandle);
  private static native int dll_GetCmsSignedDataContent(long signedDataHandle, byte[] content, int[] contentLen);
  private static native int dll_SetCmsSignedDataContent(long signedDataHandle, byte[] content, int contentLen);
  private static native int dll_GetCmsSignedDataSignerInfo(long signedDataHandle, int index, long[] signerInfoHandle);
  private static native int dll_GetCmsSignerInfoSignature(long signerInfoHandle, byte[] signature, int[] signatureLen);
  private static native int dll_SetCmsSignerInfoSignature(long signerInfoHandle, byte[] signature, int signatureLen);
  private static native int dll_CreateX509GeneralNames(long[] generalNamesHandle);
  private static native int dll_FreeX509GeneralNames(long generalNamesHandle);
  private static native int dll_DecodeX509GeneralNames(byte[] encoded, int encodedLen, long[] generalNamesHandle);
  private static native int dll_EncodeX509GeneralNames(long generalNamesHandle, byte[] encoded, int[] encodedLen);
  private static native int dll_GetX509GeneralNameCount(long generalNamesHandle, int[] count);
  private static native int dll_GetX509GeneralName(long generalNamesHandle, int index, int[] nameType, byte[] value, int[] valueLen);
  private static native int dll_AddX509GeneralName(long generalNamesHandle, int nameType, byte[] value, int valueLen);
  private static native int dll_CreateX509GeneralName(long[] generalNameHandle);
  private static native int dll_FreeX509GeneralName(long generalNameHandle);
  private static native int dll_GetX509GeneralNameValue(long generalNameHandle, int[] nameType, byte[] value, int[] valueLen);
  /**
   * Unlike dll_CreateX509GeneralName, this builds the name with its type and value in one call and
   * returns the handle through the first argument.
   */
  private static native int dll_AllocX509GeneralNameValue(long[] generalNameHandle, int nameType, byte[] value, int valueLen);
  private static native int dll_DecodePem(byte[] data, int dataLen, byte[] pem, int[] pemLen);
  /**
   * The PEM label goes in as bytes with no length argument, while the body has pemLen.
   */
  private static native int dll_EncodePem(byte[] pem, int pemLen, byte[] label, byte[] data, int[] dataLen);
  private static native int dll_CreatePKCS10CertReq(long[] certReqHandle);
  /**
   * Certificate requests repeat the certificate pattern: a handle from create or decode, getters
   * and setters keyed by it, and the to-be-signed bytes read through
   * dll_GetPKCS10CertReqToBeSignedPart.
   */
  private static native int dll_DecodePKCS10CertReq(byte[] data, int dataLen, long[] certReqHandle);
  private static native int dll_EncodePKCS10CertReq(long certReqHandle, byte[] data, int[] dataLen);
  private static native int dll_FreePKCS10CertReq(long certReqHandle);
  private static native int dll_GetPKCS10CertReqToBeSignedPart(long certReqHandle, byte[] data, int[] dataLen);
  private static native int dll_GetPKCS10CertReqVersion(long certReqHandle, int[] version);
  private static native int dll_SetPKCS10CertReqVersion(long certReqHandle, int version);
  private static native int dll_GetPKCS10CertReqSubject(long certReqHandle, long[] subjectHandle);
  private static native int dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReqHandle, byte[] oid, int[] oidLen, byte[] parameters, int[] parametersLen);
  private static native int dll_SetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long certReqHandle, byte[] oid, byte[] parameters, int parametersLen);
  private static native int dll_GetPKCS10CertReqPublicKey(long certReqHandle, byte[] publicKey, int[] publicKeyLen);
  private static native int dll_GetPKCS10CertReqAttributes(long certReqHandle, long[] attributesHandle);
  private static native int dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReqHandle, byte[] oid, int[] oidLen, byte[] parameters, int[] parametersLen);
  private static native int dll_SetPKCS10CertReqSignatureAlgorithmOidAndParameters(long certReqHandle, byte[] oid, byte[] parameters, int parametersLen);
  private static native int dll_GetPKCS10CertReqSignature(long certReqHandle, byte[] signature, int[] signatureLen);
  private static native int dll_SetPKCS10CertReqSignature(long certReqHandle, byte[] signature, int signatureLen);
  private static native int dll_SetPKCS10CertReqPublicKey(long certReqHandle, byte[] publicKey, int publicKeyLen);
  private static native int dll_GetRsaAttributesAttributesCount(long rsaAttributesHandle, int[] count);
  private static native int dll_GetRsaAttributesAttributeOid(long rsaAttributesHandle, int index, byte[] oid, int[] oidLen);
  /**
   * Adding an attribute takes only its OID and reports an index through the int[]; values are
   * attached to that index afterwards with dll_AddRsaAttributesAttributeValue.
   */
  private static native int dll_AddRsaAttributesAttribute(long rsaAttributesHandle, byte[] oid, int[] index);
  private static native int dll_GetRsaAttributesAttributeValuesCount(long rsaAttributesHandle, int index, int[] count);
  /**
   * Values are addressed by two positions: index picks the attribute and valueIndex the value
   * inside it, with dll_GetRsaAttributesAttributeValuesCount giving the count for one attribute.
   */
  private static native int dll_GetRsaAttributesAttributeValue(long rsaAttributesHandle, int index, int valueIndex, byte[] value, int[] valueLen);
  private static native int dll_AddRsaAttributesAttributeValue(long rsaAttributesHandle, int index, byte[] value, int valueLen);
  private static native int dll_SetRsaAttributesSorted(long rsaAttributesHandle, int sorted);
  private static native int dll_ClearRsaAttributes(long rsaAttributesHandle);
  private static native int dll_RemoveRsaAttributes(long rsaAttributesHandle);
  private static native int dll_DecodeRsaAttributeContentTypeValue(byte[] data, int dataLen, byte[] contentTypeOid, int[] contentTypeOidLen);
  private static native int dll_EncodeRsaAttributeContentTypeValue(byte[] contentTypeOid, byte[] data, int[] dataLen);
  private static native int dll_DecodeRsaAttributeMessageDigestValue(byte[] data, int dataLen, byte[] messageDigest, int[] messageDigestLen);
  private static native int dll_EncodeRsaAttributeMessageDigestValue(byte[] messageDigest, int messageDigestLen, byte[] data, int[] dataLen);
  /**
   * Decodes into an existing time object passed by value, like the certificate validity getters,
   * so the handle must be created before the call; the validity decoder below fills two such
   * objects.
   */
  private static native int dll_DecodeRsaAttributeSigningTimeValue(byte[] data, int dataLen, long signingTimeValueHandle);
  private static native int dll_EncodeRsaAttributeSigningTimeValue(long signingTimeValueHandle, byte[] data, int[] dataLen);
  private static native int dll_DecodeRsaAttributeValidityValue(byte[] data, int dataLen, long notBeforeHandle, long notAfterHandle);
  private static native int dll_EncodeRsaAttributeValidityValue(long notBeforeHandle, long notAfterHandle, byte[] data, int[] dataLen);
  private static native int dll_DecodeRsaAttributeUsageValue(byte[] data, int dataLen, byte[] usageOid, int[] usageOidLen);
  private static native int dll_EncodeRsaAttributeUsageValue(byte[] usageOid, byte[] data, int[] dataLen);
  private static native int dll_DecodeRsaAttributeCyksCertificateValue(byte[] data, int dataLen, byte[] certificate, int[] certificateLen);
  private static native int dll_EncodeRsaAttributeCyksCertificateValue(byte[] certificate, int certificateLen, byte[] data, int[] dataLen);
  /**
   * Unlike the other attribute codecs, this value is a single int: it goes into the encoder by
   * value and comes back from the decoder through a one-element int[].
   */
  private static native int dll_DecodeRsaAttributeValidityPeriodValue(byte[] data, int dataLen, int[] validityPeriodValue);
  private static native int dll_EncodeRsaAttributeValidityPeriodValue(int validityPeriodValue, byte[] data, int[] dataLen);
  /**
   * The only encoder with a count argument: regNumbersCount tells how many entries regNumbers
   * holds, while supervisoryServicesOids comes as one byte array with no length.
   */
  private static native int dll_EncodeRsaAttributeExtSubjInfoValue(byte[] supervisoryServicesOids, byte[] regNumbers, int regNumbersCount, byte[] data, int[] dataLen);

}
