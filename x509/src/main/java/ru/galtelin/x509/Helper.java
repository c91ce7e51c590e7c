package ru.galtelin.x509;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import ru.galtelin.x509.Cms.CmsContentInfo;
import ru.galtelin.x509.Cms.CmsSignedData;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.crl.Crl;

/**
 * Static file, text and byte-array helpers, plus entry points that accept PEM or DER input and
 * return parsed CRL, certificate and CMS objects.
 */
public class Helper {

    /**
     * Appends one line to the file, creating it if needed. Any failure, including a bad path, is
     * swallowed, so logging can never interrupt the caller.
     */
    public static void addToLog(String filePath, String info) {
        try {
            FileWriter fw = new FileWriter(filePath, true);

            // Each entry ends with "\n\r" in that order, which readers of the log file rely on.
            fw.write(info + "\n\r");

            fw.close();
        }
        catch (Exception ex) {
            //do nothing
        }
    }

    private static int find(byte[] array, byte value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads a fixed-width field that may be zero-terminated. The caller must ensure offset +
     * maxLength is within the array, or arraycopy throws.
     */
    public static String convertArrayByteToString(byte[] array, int offset, int maxLength, Charset sourceEncoding) {
        byte[] selection = new byte[maxLength];
        System.arraycopy(array, offset, selection, 0, maxLength);
        // The first zero byte ends the string. With no zero byte, the whole field is used: bytes
        // {'A','B',0,'C'} with maxLength 4 give "AB".
        int arrayIndex = find(selection, (byte) 0);
        if (arrayIndex < 0) {
            arrayIndex = maxLength;
        }
        // arrayIndex counts from the start of the selection, so it is also the length to take from
        // offset in the original array.
        return new String(array,offset,arrayIndex,sourceEncoding);
    }

    /**
     * Чтение файла
     * @param path Путь до файла
     * @return Бинарные данные из файла
     * @throws Asn1Exception
     */
    public static byte[] readFile(String path) throws Asn1Exception {
        // A null or empty path returns null rather than throwing, so callers must check the
        // result.
        byte[] decodedData = null;

        if (path != null && !path.isEmpty()) {
            try {
                InputStream fin = new FileInputStream(path);
                try {
                    // The buffer is sized from available() and filled by one read call. A short
                    // read is reported as an error rather than retried.
                    int needToRead = fin.available();
                    byte[] buffer = new byte[needToRead];
                    int readedBytes = fin.read(buffer, 0, needToRead);

                    if (readedBytes != needToRead) {
                        throw new Asn1Exception(Asn1ParserError.ERR_INVALID_UNDEFINED_LENGTH,
                                "Ошибка чтения файла с данными.");
                    }

                    decodedData = buffer;
                } finally {
                    fin.close();
                }
            } catch (IOException ioEx) {
                // I/O errors are rethrown as Asn1Exception with the same error code as a short
                // read, so callers cannot tell them apart by code.
                throw new Asn1Exception(Asn1ParserError.ERR_INVALID_UNDEFINED_LENGTH, ioEx.getMessage());
            }
        }
        return decodedData;
    }

    /**
     * Запись файла
     * @param data Бинарные данные для записи
     * @param path Путь до файла
     * @throws IOException
     */
    public static void writeFile(byte[] data, String path) throws IOException {
        // Overwrites any existing file.
        FileOutputStream fos = new FileOutputStream(path);
        fos.write(data);
        fos.close();
    }

    /**
     * Возвращает объект CRL из бинарных данных
     * @param crlBinaryData CRL в PEM или в DER-формате
     * @return {@link ru.galtelin.x509.crl.Crl}
     * @throws Asn1Exception
     */
    public static Crl getCrl(final byte[] crlBinaryData) throws Asn1Exception {
        // PEM decoding is tried first. Any Asn1Exception from it makes the input be used unchanged
        // as DER.
        byte[] derEncodedCrl;
        try {
            derEncodedCrl = Asn1pars.decodePem(crlBinaryData);
        } catch (Asn1Exception ignored) {
            derEncodedCrl = crlBinaryData; // Данные уже в DER
        }

        return new Crl(derEncodedCrl);
    }

    /**
     * Возвращает объект X509 Certificate из бинарных данных
     * @param certBinaryData Сертификат в PEM или в DER-формате
     * @return {@link ru.galtelin.x509.certificate.Certificate}
     * @throws Asn1Exception
     */
    public static Certificate getX509Certificate(final byte[] certBinaryData) throws Asn1Exception {
        byte[] derCertData;
        try {
            derCertData = Asn1pars.decodePem(certBinaryData);
        } catch (Asn1Exception ignored) {
            derCertData = certBinaryData; // Данные уже в DER
        }

        return new Certificate(derCertData);
    }

    /**
     * Возвращает объект CmsSignedData из бинарных данных
     * @param cmsRequestValue SignedData в PEM или в DER-формате
     * @return {@link CmsSignedData}
     * @throws Asn1Exception
     */
    public static CmsSignedData getCms(final byte[] cmsRequestValue) throws Asn1Exception {
        byte[] derCms;
        try {
            derCms = Asn1pars.decodePem(cmsRequestValue);
        } catch (Asn1Exception ignored) {
            derCms = cmsRequestValue; // Данные уже в DER
        }

        // The input is a ContentInfo wrapper. Its inner content is parsed as SignedData.
        CmsContentInfo cmsContentInfo = new CmsContentInfo(derCms);
        return new CmsSignedData(cmsContentInfo.getEncodedContent());
    }

    /**
     * Returns false if either array is null, including when both are null.
     */
    public static boolean isArraysEquals(byte[] arr1, byte[] arr2) {
        if (arr1 == null || arr2 == null) {
            return false;
        }
        if (arr1.length != arr2.length) {
            return false;
        }
        for (int i = 0; i < arr1.length; i++) {
            if (arr1[i] != arr2[i]) {
                return false;
            }
        }
        return true;
    }
}
