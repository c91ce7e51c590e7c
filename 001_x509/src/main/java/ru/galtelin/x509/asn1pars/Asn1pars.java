package ru.galtelin.x509.asn1pars;

import java.io.File;

/**
 * Holds the native library loader and the JNI declarations. Every dll_ method is private, so only
 * code in this class can call them. Any call made before one of the loadLibrary methods has
 * succeeded throws UnsatisfiedLinkError. Each declaration must match the loaded library by name
 * and by parameter types, so renaming a method, changing a parameter type or moving the class to
 * another package breaks linking at the first call.
 */
public class Asn1pars {
	/**
	 * A compile-time String constant. Other classes get its value inlined when they are compiled
	 * and keep the old value until they are recompiled.
	 */
	public static final String aaa			= "13/04/2018";
	
    /* The names of libraries. */
    public static final String Asn1ParsLibraryName	= "asn1pars";
    /**
     * Bare names without prefix or extension. System.loadLibrary maps them to the platform file
     * name itself, while loadLibrary(String) builds the file names by hand from these same
     * constants, so a rename reaches both methods.
     */
    public static final String Asn1ParsLibraryName64 = "asn1pars_64";

    /*
    * Загрузка всех нативных библиотек проекта.
    */
   public static void loadLibrary()throws Exception
   {
        // The checks run in a fixed order: Windows first, then Mac, and every other os.name falls
        // into the last branch. The Windows test is case-sensitive on "Win", while the Mac test
        // lowercases first. A second call with the same library name from the same class loader is
        // ignored by the JVM, but loading it from a different class loader fails.
        String os = System.getProperty("os.name");//Получает значение системного свойства с указанным именем
        String osArch = System.getProperty("os.arch");
        //Штатно определяем среду

        if (os.contains("Win")) {
            // Only an os.arch equal to "amd64", in any letter case, selects the _64 library here;
            // every other value on Windows loads the plain name.
            if (osArch.equalsIgnoreCase("amd64"))//проверяет, представляют ли объекты String один и тот же текст (без учета регистра)
            {   try
                {   System.loadLibrary(Asn1ParsLibraryName64);
                }catch (Throwable e)
                {   throw new Exception("Win_amd64 error load native libraries: " + e.getMessage());
                }
            }
            else
            {   try
                {   System.loadLibrary(Asn1ParsLibraryName);
                }catch (Throwable e)
                {   throw new Exception("Win_x86 error load native libraries: " + e.getMessage());
                }
            }
        } else if (os.toLowerCase().contains("mac")) {
            // Mac always gets the _64 name, whatever os.arch says.
            try
            {   System.loadLibrary(Asn1ParsLibraryName64);
            }catch (Throwable e)
            {   throw new Exception("Mac OS error load native libraries: " + e.getMessage());
            }
        } else {
            // The catch takes Throwable because a failed load raises UnsatisfiedLinkError, an
            // Error that catch (Exception) would not see. It is rethrown as a checked Exception
            // that carries only the message, so the original cause and stack trace are not kept.
            try
            {   if (osArch.contains("amd64") || osArch.contains("ppc64") || osArch.contains("sparcv9")) {
                    // This is a substring match, so for example "ppc64le" also selects the _64
                    // name; an os.arch containing none of the three strings loads the plain name.
                    System.loadLibrary(Asn1ParsLibraryName64);
                } else
                    System.loadLibrary(Asn1ParsLibraryName);
            }catch (Throwable e)
            {   throw new Exception("*nix error load native libraries: " + e.getMessage());
            }
        }
   }
   /*
    * Загрузка всех нативных библиотек проекта.
    * (из заданного каталога)
    */
   public static void loadLibrary(String filePath)throws Exception
   {
        // Same branch order and architecture rules as loadLibrary(), but each branch builds a full
        // file path and uses System.load, which does no search and requires an absolute path.
        // getAbsolutePath resolves a relative filePath against the user.dir directory, and a null
        // filePath makes File use the file name alone, so the file is then looked for in user.dir.
        String os = System.getProperty("os.name");//Получает значение системного свойства с указанным именем
        String osArch = System.getProperty("os.arch");
        //Штатно определяем среду

        if (os.contains("Win")) {
            if (osArch.equalsIgnoreCase("amd64"))//проверяет, представляют ли объекты String один и тот же текст (без учета регистра)
            {   String LibraryName64 = new File(filePath, Asn1ParsLibraryName64 + ".dll").getAbsolutePath();
                try
                {   System.load(LibraryName64);
                }catch (Throwable e)
                {   throw new Exception("Win_amd64 error load native libraries: " + e.getMessage());
                }
            }
            else
            {   String LibraryName = new File(filePath, Asn1ParsLibraryName + ".dll").getAbsolutePath();
                try
                {   System.load(LibraryName);
                }catch (Throwable e)
                {   throw new Exception("Win_x86 error load native libraries: " + e.getMessage());
                }
            }
        } else if (os.toLowerCase().contains("mac")) {
            // The Mac name gets the "lib" prefix and ".dylib" extension and is always the _64 one;
            // filePath "/opt/x" gives "/opt/x/libasn1pars_64.dylib".
            String LibraryName = new File(filePath, "lib" + Asn1ParsLibraryName64 + ".dylib").getAbsolutePath();
            try
            {   System.load(LibraryName);
            }catch (Throwable e)
            {   throw new Exception("Mac OS error load native libraries: " + e.getMessage());
            }
        } else {
            // Unlike the other branches, the path is built inside the try here, so everything in
            // this branch is reported with the "*nix" message.
            try
            {   String LibraryName;
                if (osArch.contains("amd64") || osArch.contains("ppc64") || osArch.contains("sparcv9")) {
                    // With filePath "/opt/x" this gives "/opt/x/libasn1pars_64.so" on amd64, and
                    // "/opt/x/libasn1pars.so" on an architecture that matches none of the three
                    // strings.
                    LibraryName = new File(filePath, "lib" + Asn1ParsLibraryName64 + ".so").getAbsolutePath();
                } else
                    LibraryName = new File(filePath, "lib" + Asn1ParsLibraryName + ".so").getAbsolutePath();
                // Only this one file is taken from filePath; libraries it depends on are found by
                // the operating system's own loader rules.
                System.load(LibraryName);
            }catch (Throwable e)
            {   throw new Exception("*nix error load native libraries: " + e.getMessage());
            }
        }
   }
   
    /*
    * Functions from library
    */

    private static native int dll_IsAccuracyNull
    (	long hAccuracy
    );
    
    /**
     * With default JNI lookup the exported symbol is built from package, class and method name,
     * with each "_" written as "_1". This one becomes
     * Java_ru_galtelin_x509_asn1pars_Asn1pars_dll_1IsLibraryPreciseTimeNull. No two natives here
     * share a name; adding an overload would switch the lookup to the longer form that also
     * encodes the parameter types.
     */
    private static native int dll_IsLibraryPreciseTimeNull
    (	long hLibraryPreciseTime
    );
    
    private static native int dll_IsLibraryTimeNull
    (	long hLibraryTime
    );
    
    private static native  int dll_IsOidEquals
    (	byte[] oid1
    ,	byte[] oid2
    );
    
    /**
     * The result occupies the long return value, so the int[] argument is the only other way a
     * status can reach Java. The same holds for dll_GetLastFileErrorAsn.
     */
    private static native long dll_ptr_GetCertificateSerialNumber
    (	long hCertificate
    ,	int[] pnError
    );
    
    private static native long dll_GetLastFileErrorAsn
    (	int[] pnError
    );
    
    private static native  int dll_AddCertificateToCertificates
    (	long hCertificates
    ,	long hCertificate
    );
    
    /**
     * The int after the byte[] is a count passed apart from the array's own length, so the two may
     * differ. nIndex and the count are both int, so swapping them still compiles.
     */
    private static native  int dll_AddCmsEnvelopedDataEncodedCertificate
    (	long hEnvelopedData
    ,   int nIndex
    ,   byte[] pbCertificate
    ,   int cbMaxCertificate
    );
    
    private static native  int dll_AddCmsEnvelopedDataEncodedCrl
    (	long hEnvelopedData
    ,   int nIndex
    ,   byte[] pbCrl
    ,   int cbMaxCrl
    );
    
    private static native int dll_AddCmsEnvelopedDataRecipientInfo
    (	long hEnvelopedData
    ,	int nIndex
    ,   long hRecipientInfo
    );
    
    private static native int dll_AddCmsSignedDataDigestAlgorithmOidAndParameters
    (	long hSignedData
    ,	byte[] pbOid
    ,	byte[] pbParameters
    ,	int cbParameters
    );
    
    private static native int dll_AddCmsSignedDataEncodedCertificate
    (	long hSignedData
    ,	int nIndex
    ,	byte[] pbCertificate
    ,	int cbMaxCertificate
    );
    
    private static native int dll_AddCmsSignedDataEncodedCrl
    (	long hSignedData
    ,	int nIndex
    ,	byte[] pbCrl
    ,	int cbMaxCrl
    );
    
    /**
     * This takes long[] where the other Add calls take handles by value. A Java long is passed by
     * copy, so a handle produced on the native side can only come back through an array element.
     */
    private static native int dll_AddCmsSignedDataSignerInfo
    (	long hSignedData
    ,	long[] ppSignerInfo
    );
    
    private static native int dll_AddCrlOcspRefToList
    (	long hCrlOcspRefs
    ,	long hCrl
    ,	long hOcspResponses
    ,	byte[] pbOid
    ,	byte[] pbData
    ,	int cbData
    );
    
    private static native int dll_AddCrlValidatedIdToList
    (	long hCrlValidatedIDs
    ,	byte[] pbIssuer
    ,	int cbIssuer
    ,	byte[] pbOid
    ,	byte[] pbData
    ,	int cbData
    ,	long hProducedAt
    ,	long hHashOcspResponse
    ,	byte[] pbOcspResponse
    ,	int cbOcspResponse
    );
    
    private static native int dll_AddDaysToLibPreciseTime
    (	long hTime
    ,	int nDays
    );
    
    private static native int dll_AddDaysToLibTime
    (	long hTime
    ,	int nDays
    );
    
    private static native int dll_AddESSCertIDToList
    (	long hESSCertIDs
    ,	byte[] pbHash
    ,	int cbHash
    ,	long hName
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    );
    
    private static native int dll_AddESSCertIDv2ToList
    (	long hESSCertIDv2s
    ,	byte[] pbHashAlgorithm
    ,	byte[] pbHash
    ,	int cbHash
    ,	byte[] pbIssuerSerialIssuer
    ,	int cbIssuerSerialIssuer
    ,	long/*Name*/hIssuerSerialIssuer
    ,	byte[] pbIssuerSerialSerial
    ,	int cbIssuerSerialSerial
    );
    
    private static native int dll_AddExtensionAuthorityInformationAccess
    (	long hExtension
    ,	byte[] pbAccessMethod
    ,	long hAccessLocation
    );
    
    private static native int dll_AddExtensionCrlDistributionPoint
    (	long hExtension
    ,	long hDistributionPoint
    ,	long hCrlIssuer
    ,	int reason
    ,	long hThisUpdate
    );
    
    private static native int dll_AddExtensionExtendedKeyUsage
    (	long hExtension
    ,	byte[] pbPurpose
    );
    
    private static native int dll_AddExtensionOcspCheckFileDataDigest
    (	long hExtension
    ,	byte[] pbFileName
    ,	byte[] pbDigest
    ,	int cbMaxDigest
    ,	byte[] pbDigestAlgorithm
    ,	int cbDigestAlgorithm
    );
    
    private static native int dll_AddExtensionOcspCheckFileExtResults
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbFileName
    ,	int cbFileName
    ,	int status
    ,	long hResponseContent
    ,	long hResponseComment
    ,	long hResponseTime
    );
    
    private static native int dll_AddExtensionPolicyInformation
    (	long hExtension
    ,	byte[] pbId
    ,	int[] pnError
    );
    
    private static native int dll_AddExtensionPolicyQualifier
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbId
    ,	byte[] pbQualifier
    ,	int cbQualifier
    );
    
    private static native int dll_AddExtensionStoreCertificates
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbCertificate
    ,	int cbCertificate
    );
    
    private static native int dll_AddExtensionStoreOcspRequestDocuments
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbOcspRequest
    ,	int cbOcspRequest
    );
    
    private static native int dll_AddExtensionStorePrivateKeyContexts
    (	long hExtension
    ,	int nIndex
    ,	byte[] pbPrivateKeyContext
    ,	int cbPrivateKeyContext
    );
    
    private static native int dll_AddOcspBasicResponseCertificate
    (	long hBasicResponse
    ,	long hCertificate
    );
    
    private static native int dll_AddOcspBasicResponseSingleResponse
    (	long hBasicResponse
    ,	long hSingleResponse
    );
    
    private static native int dll_AddOcspRequestCertRequest
    (	long hRequest
    ,	byte[] pbHashAlgorithm
    ,	byte[] pbIssuerKeyHash
    ,	int cbIssuerKeyHash
    ,	byte[] pbIssuerNameHash
    ,	int cbIssuerNameHash
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    ,	byte[] pbValue
    ,	int cbValue
    ,	long hExtensions
    );
    
    private static native int dll_AddOcspRequestCertificate
    (	long hRequest
    ,	long hCertificate
    );
    
    private static native int dll_AddOcspResponseIdToList
    (	long hResponseIDs
    ,	long hByName
    ,	byte[] pbKeyHash
    ,	int cbKeyHash
    ,	long hByKey
    ,	byte[] pbNameHash
    ,	int cbNameHash
    ,	byte[] pbIssuerKeyHash
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    );
    
    private static native int dll_AddOctetStringsValue
    (	long hOctetStrings
    ,	byte[] pbValue
    ,	int cbValue
    );
    
    private static native int dll_AddOtherCertIDToList
    (	long hOtherCertIDs
    ,	byte[] pbHashAlgorithm
    ,	byte[] pbHash
    ,	int cbHash
    ,	byte[] pbIssuerSerialIssuer
    ,	int cbIssuerSerialIssuer
    ,	long hIssuerSerialIssuer
    ,	byte[] pbIssuerSerialSerial
    ,	int cbIssuerSerialSerial
    );
    
    private static native int dll_AddPKIFreeTextString
    (	long hFreeText
    ,   byte[] pbString
    ,   int cbString
    );
    
    private static native  int dll_AddResponseToOcspBasicResponses
    (	long hBasicResponses
    ,	long hBasicResponsesAddition
    );
    
    private static native  int dll_AddRsaAttributeValue
    (	long hAttribute
    ,	byte[] pbValue
    ,	int cbValue
    );
    
    private static native  int dll_AddRsaAttributesAttribute
    (	long hAttrs
    ,	byte[] pbOid
    ,	int[] pnError
    );
    
    private static native  int dll_AddRsaAttributesAttributeValue
    (	long hAttrs
    ,	int nIndex
    ,   byte[] pbValue
    ,   int cbValue
    );
    
    private static native  int dll_AddRsaAttributesAttributeWithValue
    (	long hAttrs
    ,	byte[] pbOid
    ,	int[] pnError
    ,	byte[] pbValue
    ,	int cbValue
    );
    
    private static native int dll_AddSeveralDataContentInfo
    (	long hSeveralData
    ,	long hContentInfo
    );
    
    private static native int dll_AddX509CrlRevokedCertificate
    (	long hCrl
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    ,	long hRevocationDate
    ,	int[] pnError
    );
    
    private static native int dll_AddX509CrlToX509Crls
    (	long hX509Crls
    ,	long hX509Crl
    );
    
    private static native int dll_AddX509ExtensionsExtension
    (	long hExtensions
    ,	byte[] pbId
    ,	int cbId
    ,	byte[] pbExtension
    ,	int cbExtension
    );
    
    private static native int dll_AddX509GeneralName
    (	long hGeneralName
    ,	int type
    ,	byte[] pbValue
    ,	int cbValue
    );
    
    /**
     * Java byte is signed, so a tag above 127 is passed as its two's-complement value: 0xA0 (160)
     * goes in as (byte)0xA0, which is -96.
     */
    private static native int dll_AddX509NameEntry
    (	long hName
    ,	byte[] pbObjectID
    ,	int cbObjectID
    ,	byte tag
    ,	byte[] pbValue
    ,	int cbValue
    );
    
    /**
     * Same as dll_AddX509NameEntry plus the any and transcode bytes. The tag, any and transcode
     * arguments are adjacent bytes, so the compiler cannot catch them being passed in the wrong
     * order.
     */
    private static native int dll_AddX509NameEntryExt
    (	long hName
    ,	byte[] pbObjectID
    ,	int cbObjectID
    ,	byte tag
    ,	byte any
    ,	byte transcode
    ,	byte[] pbValue
    ,	int cbValue
    );
    
    private static native int dll_AddX509RdnEntry
    (	long hRdn
    ,	byte[] pbId
    ,	int cbId
    ,	byte attrTag
    ,	byte valueTag
    ,	byte transcode
    ,	byte[] pbValue
    );
    
    private static native  int dll_AddX509RevokedCertificatesRevokedCertificate
    (	long hRevokedCertificates
    ,	byte[] pbSerialNumber
    ,	int cbSerialNumber
    ,	long hRevocationDate
    ,	int[] pnError
    );
    
    /**
     * The output array comes first here, as in dll_CreateRsaAttribute and dll_CreateX509Extension,
     * while most other calls put it last, so its position cannot be assumed from the name.
     */
    private static native int dll_AllocX509GeneralNameValue
    (	long[] ppValue
    ,	int type
    ,	byte[] pbGeneralName
    ,	int cbGeneralName
    );
    
    private static native int dll_AppendRsaAttributes
    (	long hAttributes
    ,	long hAttributesAddition
    );
    
    private static native  int dll_ClearCmsSignedDataDigestAlgorithms
    (   long hSignedData
    );
    
    private static native  int dll_ClearCmsSignedDataSignerInfos
    (   long hSignedData
    );
    
    private static native int dll_ClearOcspBasicResponseResponses
    (	long basicResponse
    );
    
    private static native int dll_ClearOcspRequestCertRequests
    (	long request
    );
    
    private static native int dll_ClearRsaAttributes
    (	long hAttributes
    );
    
    private static native int dll_ClearX509CrlRevokedCertificates
    (	long hCrl
    );
    
    private static native int dll_ClearX509Extensions
    (	long hName
    );
    
    private static native int dll_ClearX509Name
    (   long hName
    );
    
    private static native int dll_CompareSignerInfoAndCertificate
    (	long hSignerInfo
    ,	long hCertificate
    );
    
    private static native int dll_CompareX509Names
    (	long hName1
    ,	long hName2
    );
    
    private static native int dll_ConvertAnsiToUTF8
    (	byte[] ansi
    ,	byte[] utf8
    ,	int[] pcbUtf8
    );
    
    private static native int dll_ConvertBicryptPublicKeyToX509
    (	byte[] bicryptPublicKey
    ,	int cbBicryptPublicKey
    ,	byte[] x509PublicKey
    ,	int[] pcbX509PublicKey
    );
    
    private static native int dll_ConvertBicryptSignatureToX509
    (	byte[] signature
    ,	int cbSignature
    ,	byte[] vidCryptSignature
    ,	int[] pcbVidCryptSignature
    );
    
    private static native int dll_ConvertOidToString
    (	byte[] oid
    ,	byte[] szOid
    ,	int[] pcbOid
    );
    
    /**
     * This is the only entry that takes a java.lang.String; every other text value crosses as
     * bytes. How the characters are encoded is decided on the native side.
     */
    private static native int dll_ConvertStringToOid
    (	String szOid
    ,	byte[] oid
    ,	int[] pcbOid
    ) ;
    
    private static native int dll_ConvertUTF8ToAnsi
    (	byte[] utf8
    ,	byte[] ansi
    ,	int[] pcbAnsi
    );
    
    private static native int dll_ConvertX509PublicKeyToBicrypt
    (	byte[] x509PublicKey
    ,	int cbX509PublicKey
    ,	byte[] bicryptPublicKey
    ,	int[] pcbBicryptPublicKey
    );
    
    private static native int dll_ConvertX509SignatureToBicrypt
    (	byte[] x509Signature
    ,	int cbX509Signature
    ,	byte[] bicryptSignature
    ,	int[] pcbBicryptSignature
    ) ;
    
    /**
     * Both handles are passed by value, so the destination object must already exist and nothing
     * new is handed back; the second handle is the one named as the source. The same holds for the
     * two Copy calls below.
     */
    private static native int dll_CopyAccuracy
    (	long hAccuracy
    ,	long hAccuracySrc
    );
    
    private static native int dll_CopyLibraryPreciseTime
    (	long hLibraryPreciseTime
    ,	long hLibraryPreciseTimeSrc
    );
    
    private static native int dll_CopyLibraryTime
    (	long hLibraryTime
    ,	long hLibraryTimeSrc
    );
    
    /**
     * Unlike the three Copy calls above, this one hands back a new handle through the array.
     */
    private static native int dll_CopyX509GeneralNames
    (   long hGeneralNames
    ,   long[] ppGeneralNames
    );
    
    private static native int dll_CopyX509Name
    (   long hName
    ,   long[] ppNameCopy
    );
    
    private static native int dll_CreateAccuracy
    (	long[] ppAccuracy
    );
    
    private static native int dll_CreateCertificate
    (	long[] ppCertificate
    );
    
    private static native int dll_CreateCertificateCopy
    (	long hCertificate
    ,	long[] ppCertificateCopy
    );
    
    private static native int dll_CreateCertificates
    (   long[] ppCertificates
    );
    
    private static native int dll_CreateCertificatesCopy
    (   long hCertificates
    ,   long[] ppCertificatesCopy
    );
    
    private static native int dll_CreateCmsContentInfo
    (	long[] ppContentInfo
    );
    
    private static native int dll_CreateCmsContentInfoCopy
    (	long hContentInfo
    ,	long[] ppContentInfoCopy
    );
    
    private static native int dll_CreateCmsEnvelopedData
    (	long[] ppEnvelopedData
    );
    
    /**
     * There are 25 positional parameters, with several adjacent byte[] and int pairs. A swapped
     * pair of same-typed arguments compiles fine, and the native side reads them strictly by
     * position.
     */
    private static native  int dll_CreateCmsFileSignature2
    (	byte[] pbFile
    ,	int cbFile
    ,	byte[] pbSign
    ,	int cbSign
    ,	long hCertificate
    ,	byte[] pbDigestAlgorithm
    ,	byte[] pbDigestParameters
    ,	int cbDigestParameters
    ,	byte[] pbSignatureAlgorithm
    ,	int cbSignatureAlgorithm
    ,	byte[] pbCertificate
    ,	int[] pcbCertificate
    ,	int nType
    ,	byte[] pbPassword
    ,	byte[] pbContainer
    ,	int cbContainer
    ,	int nFlags
    ,	long hPrivateKeyId
    ,	long hDigestExtern
    ,	byte[] pbProviderName
    ,	int cbProviderName
    ,	byte[] pbTimeServiceURL
    ,	int cbTimeServiceURL
    ,	byte[] pbProviderPolicy
    ,	int[] pcbProviderPolicy
    );
    
    private static native int dll_CreateCmsSignedData
    (	long[] ppSignedData
    );
    
    private static native int dll_CreateCmsSignedDataCopy
    (	long hSignedData
    ,	long[] ppSignedDataCopy
    );
    
    private static native int dll_CreateCmsSignerInfo
    (	long[] ppSignerInfo
    );
    
    private static native int dll_CreateCrlListIDs
    (	long[] ppListIDs
    );
    
    private static native int dll_CreateCrlOcspRefs
    (   long[] ppCrlOcspRefs
    );
    
    private static native int dll_CreateESSCertIDs
    (	long[] ppCertIDs
    );
    
    private static native int dll_CreateESSCertIDsV2
    (	long[] ppCertIDsV2
    );
    
    private static native int dll_CreateExtensionAuthorityInformationAccess
    (	long[] ppExtension
    );
    
    private static native int dll_CreateExtensionCertificatePolicies
    (	long[] ppExtension
    );
    
    private static native  int dll_CreateExtensionCrlDistributionPoints
    (	long[] ppExtension
    );
    
    private static native int dll_CreateExtensionExtendedKeyUsage
    (	long[] ppExtension
    );
    
    /**
     * There are 15 parameters, and the new handle comes back last through ppExtension. nFlags,
     * nType, reason and errorCode are all int, so the compiler does not tell them apart.
     */
    private static native int dll_CreateExtensionOcspCheckFile
    (	byte[] pbFileName
    ,	int cbFileName
    ,	byte[] pbDigest
    ,	int cbDigest
    ,	byte[] pbDigestAlgorithm
    ,	int cbDigestAlgorithm
    ,	int nFlags
    ,	int nType
    ,	byte[] pbIssuerNameHash
    ,	int cbIssuerNameHash
    ,	byte[] pbPrivateKeyContextID
    ,	int cbPrivateKeyContextID
    ,	int reason
    ,	int errorCode
    ,	long[] ppExtension
    );
    
    private static native int dll_CreateExtensionOcspCheckFileExtResults
    (	long[] ppExtension
    );
    
    private static native int dll_CreateExtensionStoreCertificates
    (	long[] ppExtension
    );
    
    private static native int dll_CreateExtensionStoreOcspRequestDocuments
    (	long[] ppExtension
    );
    
    private static native int dll_CreateExtensionStorePrivateKeyContexts
    (	long[] ppExtension
    );
    
    private static native int dll_CreateGostR3410KeyTransport
    (	long[] ppKeyTransport
    );
    
    private static native int dll_CreateKeyTrans
    (	long[] ppKeyTrans
    );
    
    private static native int dll_CreateLibraryPreciseTime
    (	long[] ppLibraryPreciseTime
    );
    
    private static native int dll_CreateLibraryTime
    (	long[] ppLibraryTime
    );
    
    private static native int dll_CreateOcspBasicResponse
    (	long[] ppBasicOcspResponse
    );
    
    private static native int dll_CreateOcspBasicResponses
    (	long[] ppBasicOcspResponses
    );
    
    private static native int dll_CreateOcspBasicResponsesCopy
    (	long hBasicOcspResponses
    ,	long[] ppBasicOcspResponsesCopy
    );
    
    private static native  int dll_CreateOcspListIDs
    (	long[] ppListIDs
    );
    
    private static native  int dll_CreateOcspRequest
    (	long[] ppOcspRequest
    );
    
    private static native  int dll_CreateOcspResponse
    (       long[] ppOcspResponse
    );
    
     private static native  int dll_CreateOcspSingleResponse
    (	long[] ppSingleOcspResponse
    );
    
    private static native  int dll_CreateOctetStrings
    (	long[] ppOctetStrings
    );
    
    private static native  int dll_CreateOtherCertIDs
    (	long[] ppOtherCertIDs
    );
    
    private static native int dll_CreatePKCS10CertReq
    (	long[] ppCertReq
    );
    
    private static native int dll_CreatePKCS10CertReqCopy
    (	long hCertReq
    ,	long[] ppCertReqCopy
    );
    
    private static native int dll_CreatePKIFreeText
    (	long[] ppFreeText
    );
    
    private static native int dll_CreatePKIFreeTextCopy
    (	long hFreeText
    ,	long[] ppFreeTextCopy
    );
    
    private static native  int dll_CreateRsaAttribute
    (	long[] ppAttr
    ,	byte[] pbOid
    ,	byte[] pbValue
    ,	int cbValue
    );
    
    private static native  int dll_CreateRsaAttributes
    (	long[] ppAttributes
    );
    
    private static native int dll_CreateSeveralData
    (	long[] ppSeveralData
    );
    
    private static native int dll_CreateX509Crl
    (	long[] ppX509Crl
    );
    
    private static native int dll_CreateX509CrlCopy
    (	long hX509Crl
    ,	long[] ppX509CrlCopy
    );
       
    private static native int dll_CreateX509Crls
    (	long[] ppX509Crls
    );
    
    private static native int dll_CreateX509CrlsCopy
    (	long hX509Crls
    ,	long[] ppX509CrlsCopy
    );
    
    private static native int dll_CreateX509Extension
    (	long[] ppExtension
    ,	byte[] pbExtnID
    ,	int cbExtnID
    ,	byte[] pbContent
    ,	int cbContent
    );
    
    private static native int dll_CreateX509Extensions
    (	long[] ppExtensions
    );
    
    private static native int dll_CreateX509GeneralName
    (	long[] ppGeneralName
    );
    
    private static native int dll_CreateX509GeneralNameCopy
    (	long hGeneralName
    ,	long[] ppGeneralNameCopy
    );
    
    private static native int dll_CreateX509GeneralNames
    (	long[] ppGeneralNames
    );
    
    private static native int dll_CreateX509Name
    (	long[] ppName
    );
    
    private static native int dll_CreateX509Rdn
    (	long[] ppRdn
    );
    
    private static native int dll_CreateX509RevokedCertificates
    (	long[] ppRevokedCertificates
    );
    
    private static native int dll_DecodeAlgorithmGostR34102001ParameterOids
    (	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    ,	byte[] ccOid
    , 	int[] pcbCcOid
    );
    
    private static native int dll_DecodeAlgorithmGostR34102001Parameters
    (	byte[] algParameters
    ,	int cbAlgParameters
    ,	byte[] oid
    ,	int[] pcbOid
    ,   int[] pnKeySize
    ,	int[] pnFlags
    );
    
    private static native int dll_DecodeAlgorithmGostR34102012OldParameterOids
    (	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    ,	byte[] ccOid
    , 	int[] pcbCcOid
    );
    
    /**
     * This variant has no ccOid and pcbCcOid pair, unlike the 2001, 2012Old and keySize-taking
     * decoders, so a call cannot be moved between them by changing the name alone.
     */
    private static native int dll_DecodeAlgorithmGostR34102012ParameterOids
    (	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    );
    
    /**
     * keySize comes first, ahead of the encoded parameters.
     */
    private static native int dll_DecodeAlgorithmGostR3410ParameterOids
    (	int keySize
    ,	byte[] parameters
    ,	int cbParameters
    ,	byte[] keyParamOid
    ,	byte[] digestParamOid
    ,	int[] pcbDigestParamOid
    ,	byte[] hashOid
    ,	int[] pcbHashOid
    ,	byte[] ccOid
    , 	int[] pcbCcOid
    );
    
    private static native  int dll_DecodeAsn1Enumerated
    (	byte[] pbAsn1Enumerated
    ,	int cbAsn1Enumerated
    ,	int[] pnEnumerated
    );
    
    /**
     * hTop is a plain long, so the decoded time can only be written into an object that already
     * exists; this call cannot create one. The same holds for the date handles taken by value in
     * dll_DecodeExtensionInvalidityDate, dll_DecodeExtensionOcspCheckTime and
     * dll_DecodeExtensionPrivateKeyUsagePeriod.
     */
    private static native  int dll_DecodeAsn1GeneralizedTime
    (	byte[] pbAsn1GeneralizedTime
    ,	int cbAsn1GeneralizedTime
    ,	long hTop
    );
    
    private static native  int dll_DecodeAsn1IA5String
    (	byte[] pbAsn1IA5String
    ,	int cbAsn1IA5String
    ,	byte[] pbAsciiString
    ,	int[] pcbAsciiString
    );
    
    private static native  int dll_DecodeAsn1Int32
    (	byte[] asn1Int
    ,	int cbAsn1Int
    ,	int[] pnInt
    );
    
    private static native  int dll_DecodeAsn1NumericString
    (	byte[] pbAsn1NumericString
    ,	int cbAsn1NumericString
    ,	byte[] pbNumericString
    ,	int[] pcbNumericString
    );
    
    private static native int dll_DecodeAsn1Oid
    (	byte[] asn1Oid
    ,	int cbAsn1Oid
    ,	byte[] oid
    ,	int[] pcbOid
    );
    
    /**
     * asn1Tag is a signed Java byte, so tags above 127 arrive as negative values, as for
     * dll_AddX509NameEntry.
     */
    private static native int dll_DecodeAsn1PrimitiveValue
    (	byte asn1Tag
    ,	byte[] pbAsn1Object
    ,	int cbAsn1Object
    ,	byte[] pbAsn1PrimitiveValue
    ,	int[] pcbAsn1PrimitiveValue
    );
    
    private static native int dll_DecodeAsn1UTF8String
    (	byte[] pbAsn1UTF8String
    ,	int cbAsn1UTF8String
    ,	byte[] pbUTF8String
    ,	int[] pcbUTF8String
    );
    
    private static native int dll_DecodeCertificate
    (	byte[] pbCertificate
    ,	int cbCertificate
    ,	long[] ppCertificate
    );
    
    private static native int dll_DecodeCertificates
    (	byte[] pbCertificates
    ,	int cbCertificates
    ,	long[] ppCertificates
    );
    
    private static native int dll_DecodeCmsContentInfo
    (	byte[] pbContentInfo
    ,	int cbContentInfo
    ,	long[] contentInfo
    );
    
    private static native  int dll_DecodeCmsContentInfoContent
    (	byte[] contentInfo
    ,	int cpContentInfo
    ,	byte[] parsedAsn1Object
    ,	int[] pcbParsedAsn1Object
    ) ;
    
    private static native  int dll_DecodeCmsEnvelopedData
    (	byte[] pbEnvelopedData
    ,	int cbEnvelopedData
    ,	long[] ppEnvelopedData
    );
    
    private static native int dll_DecodeCmsSignedData
    (	byte[] pbSignedData
    ,	int cbSignedData
    ,	long[] ppSignedData
    );
    
    /**
     * This mixes both output styles: hSystemTime and hAccuracy are existing objects passed by
     * value, while the other results come back through the int[] and byte[] arguments.
     */
    private static native int dll_DecodeDocInfo
    (	byte[] pbDocInfo
    ,	int cbDocInfo
    ,	int[] pnDocType
    ,	byte[] pbRegNumber
    ,	int[] pcbRegNumber
    ,	byte[] pbRegistrator
    ,	int[] pcbRegistrator
    ,	byte[] pbBindData
    ,	int[] pcbBindData
    ,	long hSystemTime
    ,	long hAccuracy
    ,	byte[] pbRegistratorSignature
    ,	int[] pcbRegistratorSignature
    );
    
    private static native  int dll_DecodeExtensionAuthorityInformationAccess
    (	byte[] pbAuthorityInfoAccess
    ,	int cbAuthorityInfoAccess
    ,	long[] ppAuthorityInfoAccess
    );
    
    private static native  int dll_DecodeExtensionAuthorityKeyIdentifier
    (	byte[] pbAuthorityKeyIdentifier
    ,	int cbAuthorityKeyIdentifier
    ,	byte[] pbKeyID
    ,	int[] pcbKeyID
    ,	long[] ppCertificateIssuer
    ,	byte[] pbSerialNumber
    ,	int[] pcbSerialNumber
    );
    
    private static native  int dll_DecodeExtensionBasicConstraints
    (	byte[] pbBasicConstraints
    ,	int cbBasicConstraints
    ,	byte[] pbCa
    ,	int[] pcbCa
    );
    
    private static native  int dll_DecodeExtensionBicryptKeyIdentifier
    (	byte[] pbBicryptKeyIdentifier
    ,	int cbBicryptKeyIdentifier
    ,	byte[] pbKeyIdentifier
    ,	int[] pcbKeyIdentifier
    );
    
    private static native int dll_DecodeExtensionCertificatePolicies
    (	byte[] pbCertificatePolicies
    ,	int cbCertificatePolicies
    ,	long[] ppCertificatePolicies
    );
    
    private static native  int dll_DecodeExtensionClockNumber
    (	byte[] pbBicryptClockNumber
    ,	int cbBicryptClockNumber
    ,	byte[] pbClockNumber
    ,	int[] pcbClockNumber
    );
    
    private static native int dll_DecodeExtensionCrlDistributionPoints
    (	byte[] pbCrlDistributionPoints
    ,	int cbCrlDistributionPoints
    ,	long[] ppCrlDistributionPoints
    );
        
    private static native  int dll_DecodeExtensionCrlNumber
    (	byte[] pbCrlNumber
    ,	int cbCrlNumber
    ,	byte[] pbNumber
    ,	int[] pcbNumber
    );
    
    private static native int dll_DecodeExtensionDeltaCrlIndicator
    (	byte[] pbDeltaCrlIndicator
    ,	int cbDeltaCrlIndicator
    ,	byte[] pbCrlNumber
    ,	int[] pcbCrlNumber
    );
    
    private static native  int dll_DecodeExtensionExtendedKeyUsage
    (	byte[] pbExtendedKeyUsage
    ,	int cbExtendedKeyUsage
    ,	long[] ppExtendedKeyUsage
    );
    
    private static native  int dll_DecodeExtensionExtendedResult
    (	byte[] pbBindDocumentExtendedResult
    ,	int cbBindDocumentExtendedResult
    ,	int[] pnResult
    ,	byte[] pbComment
    ,	int[] pcbComment
    );
    
    private static native int dll_DecodeExtensionInvalidityDate
    (	byte[] pbInvalidityDate
    ,	int cbInvalidityDate
    ,	long hDate
    );
    
    private static native  int dll_DecodeExtensionIssuerSignTool
    (	byte[] pbIssuerSignTool
    ,	int cbIssuerSignTool
    ,	byte[] pbIssuerName
    ,	int[] pcbIssuerName
    ,	byte[] pbNumber
    ,	int[] pcbNumber
    ,	byte[] pbGiveDate
    ,	int[] pcbGiveDate
    ,	byte[] pbEndDate
    ,	int[] pcbEndDate
    );
    
    /**
     * There are 14 parameters. ppDistributionPoint and ppOnlySomeReasons hand back handles, and
     * every other result comes back through an int[] count or flag next to its byte[].
     */
    private static native int dll_DecodeExtensionIssuingDistributionPoint
    (	byte[] pbIssuingDistributionPoint
    ,	int cbIssuingDistibutionPoint
    ,	long[] ppDistributionPoint
    ,	long[] ppOnlySomeReasons
    ,	byte[] pbFlags
    ,	int[] pcbFlags
    ,	byte[] pbKeyID
    ,	int[] pcbKeyID
    ,	int[] pnIndirectCrl
    ,	int[] pnOnlyCertain
    ,	byte[] pbAccuracyID
    ,	int[] pcbAccuracyID
    ,	byte[] pbServiceType
    ,	int[] pcbServiceType
    );
    
    private static native  int dll_DecodeExtensionKeyStorage
    (	byte[] pbKeyStorage
    ,	int cbKeyStorage
    ,	int[] pnType
    ,	byte[] pbIssuerDetermination
    , 	int[] pcbIssuerDetermination
    );
    
    private static native  int dll_DecodeExtensionKeyUsage
    (	byte[] pbKeyUsage
    ,	int cbKeyUsage
    ,	int[] pnKeyUsage
    );
    
    private static native int dll_DecodeExtensionNetscapeCertificateType
    (	byte[] pbNetscapeCertificateType
    ,	int cbNetscapeCertificateType
    ,	int[] pnNetscapeCertificateType
    );
    
    private static native  int dll_DecodeExtensionOcspCheckCryptoNetRegistry
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	byte[] pbRegNumber
    ,	int[] pcbRegNumber
    ,	byte[] pbIssuerNumber
    ,	int[] pcbIssuerNumber
    ,	int[] pnReason
    ,	int[] pnCheckType
    );
    
    private static native int dll_DecodeExtensionOcspCheckFile
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	long[] ppOcspCheck
    );
    
    private static native int dll_DecodeExtensionOcspCheckFileExtResults
    (	byte[] pbFileResults
    ,	int cbFileResults
    ,	long[] ppFileResults
    );
    
    private static native int dll_DecodeExtensionOcspCheckTime
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	long hDate
    );
    
    /**
     * Same as dll_DecodeExtensionOcspCheckTime, with an extra pnFlags output placed before hDate.
     */
    private static native  int dll_DecodeExtensionOcspCheckTime2
    (	byte[] pbOcspCheck
    ,	int cbOcspCheck
    ,	int[] pnFlags
    ,	long hDate
    );
    
    private static native  int dll_DecodeExtensionOcspNonce
    (	byte[] pbBicryptOcspNonce
    ,	int cbBicryptOcspNonce
    ,	byte[] pbNonce
    ,	int[] pcbNonce
    );
    
    private static native int dll_DecodeExtensionOcspRequestBsnProdCode
    (	byte[] pbBicryptOcspRequestBsnProdCode
    ,	int cbBicryptOcspRequestBsnProdCode
    ,	byte[] pbCode
    ,	int[] pcbCode
    );
    
    private static native  int dll_DecodeExtensionOcspRequestCertificates
    (	byte[] pbOcspRequestCertificates
    , 	int cbOcspRequestCertificates
    ,	int[] pnCount
    );
    
    private static native  int dll_DecodeExtensionOcspRequestDocuments
    (	byte[] pbBicryptOcspRequestDocuments
    , 	int cbBicryptOcspRequestDocuments
    ,	int[] pnCount
    );
    
    private static native  int dll_DecodeExtensionOcspRequestGuid
    (	byte[] pbOcspRequestGuid
    ,	int cbOcspRequestGuid
    ,	byte[] pbGuid
    ,	int[] pcbGuid
    );
    
    private static native int dll_DecodeExtensionOcspRequestPerson
    (	byte[] pbBicryptOcspRequestPerson
    ,	int cbBicryptOcspRequestPerson
    ,	byte[] pbPerson
    ,	int[] pcbPerson
    );
    
    private static native  int dll_DecodeExtensionOcspRequestPrivateKeyContexts
    (	byte[] pbOcspRequestPrivateKeyContexts
    , 	int cbOcspRequestPrivateKeyContexts
    ,	int[] pnCount
    );
    
    private static native int dll_DecodeExtensionOrganizationCode
    (	byte[] pbBicryptOrganizationCode
    ,	int cbBicryptOrganizationCode
    ,	byte[] pbCode
    ,	int[] pcbCode
    );
    
    private static native  int dll_DecodeExtensionOwnerInformation
    (	byte[] pbOwnerInformation
    ,	int cbOwnerInformation
    ,	long[] ppOwnerInformation
    );
    
    private static native  int dll_DecodeExtensionParentAS
    (	byte[] pbBicryptParentAS
    ,	int cbBicryptParentAS
    ,	byte[] pbAs
    ,	int[] pcbAs
    );
    
    private static native int dll_DecodeExtensionPrivateKeyUsagePeriod
    (	byte[] pbPrivateKeyUsagePeriod
    ,	int cbPrivateKeyUsagePeriod
    ,	long hNotBefore
    ,	long hNotAfter
    );
    
    private static native  int dll_DecodeExtensionReasonCode
    (	byte[] pbReasonCode
    ,	int cbReasonCode
    ,	int[] pnReason
    );

}
