package ru.galtelin.x509;

import ru.galtelin.x509.asn1pars.Asn1pars;

/** Loads the asn1pars stand-in once, through the library's own loadLibrary(dir). */
public final class StandIn {
    private static boolean loaded;

    private StandIn() {
    }

    public static synchronized void load() throws Exception {
        if (!loaded) {
            Asn1pars.loadLibrary(System.getProperty("asn1pars.dir"));
            loaded = true;
        }
    }
}
