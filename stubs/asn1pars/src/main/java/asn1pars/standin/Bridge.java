// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the native library asn1pars: tells the C forwarders which class holds the Java
 * method that replaces a dll_ function. Each area of the library has one class.
 */
public final class Bridge {
    private static final String[] AREAS = {
        "Helpers", "Certificates", "ExtStandard", "ExtOcspService", "Crls", "CmsSigned",
        "CmsEnveloped", "Attributes", "Pkcs10", "Ocsp", "Tsp"
    };

    private Bridge() {
    }

    /** Returns the class with a static method of this name, or null when no area has it. */
    static Class<?> owner(String name) throws ClassNotFoundException {
        for (String area : AREAS) {
            Class<?> cls = Class.forName(Bridge.class.getPackageName() + "." + area);
            for (Method method : cls.getDeclaredMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())) {
                    return cls;
                }
            }
        }
        return null;
    }
}
