package ru.galtelin.x509;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Статический класс, содержит метод получения версии библиотеки Java
 */
public class LibraryX509 {
    /**
     * Возвращает строку с версией библиотеки Java
     * @return Строка с версией библиотеки
     * @throws IOException Не удалось прочитать файл с версий
     */
    public static String getLibraryVersion() throws IOException {
        Properties prop = new Properties();
        InputStream in = null;
        // The version is read from "x509.prop" on the class path. A missing "library.version" key
        // gives null.
        try {
            in = LibraryX509.class.getClassLoader().getResourceAsStream("x509.prop");
            //load a properties file from class path, inside static method
            prop.load(in);
            //get the property value
            return prop.getProperty("library.version");
        }
        finally {
            // The stream is closed only if the resource was found.
            if (in != null) {
                in.close();
            }
        }
    }
}
