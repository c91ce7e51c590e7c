package ru.galtelin.x509.convert;

import java.util.Arrays;

import ru.galtelin.x509.Helper;

/**
 * Преобразования массивов байт: шестнадцатеричная строка, хэш-код, сравнение, разворот.
 */
public class Convert {

    /**
     * Возвращает массив байт в виде шестнадцатеричной строки.
     *
     * @param bytes     массив байт
     * @param upperCase цифры A-F заглавными буквами
     * @param separated байты разделены пробелом
     * @return строка; пустая для null
     */
    public static String convertBytesToHexString(byte[] bytes, boolean upperCase, boolean separated) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (separated && i > 0) {
                sb.append(' ');
            }
            sb.append(String.format(upperCase ? "%02X" : "%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Возвращает массив байт, записанный шестнадцатеричной строкой; пробелы и двоеточия пропускаются.
     *
     * @param hex строка
     * @return массив байт
     * @throws IllegalArgumentException строка не шестнадцатеричная или нечётной длины
     */
    public static byte[] convertHexStringToByteArray(String hex) {
        String digits = hex.replaceAll("[\\s:]", "");
        if (digits.length() % 2 != 0) {
            throw new IllegalArgumentException("hex");
        }
        byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int hi = Character.digit(digits.charAt(2 * i), 16);
            int lo = Character.digit(digits.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("hex");
            }
            result[i] = (byte) ((hi << 4) | lo);
        }
        return result;
    }

    /**
     * Хэш-код содержимого массива; 0 для null.
     */
    public static int getArrayHashCode(byte[] bytes) {
        return Arrays.hashCode(bytes);
    }

    /**
     * Сравнивает содержимое двух массивов, см. {@link Helper#isArraysEquals(byte[], byte[])};
     * два отсутствующих массива равны.
     */
    public static boolean isArraysEquals(byte[] arr1, byte[] arr2) {
        return arr1 == arr2 || Helper.isArraysEquals(arr1, arr2);
    }

    /**
     * Разворачивает на месте length байт массива начиная с offset.
     */
    public static void reverse(byte[] buffer, int offset, int length) {
        for (int i = offset, j = offset + length - 1; i < j; i++, j--) {
            byte b = buffer[i];
            buffer[i] = buffer[j];
            buffer[j] = b;
        }
    }
}
