/*
 * Keeps a list of ESSCertIDv2 entries that loads from a native handle and builds a new native
 * list, mirroring ESSCertIDs for the version 2 form.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class ESSCertIDsV2 extends ArrayList<ESSCertIDv2> {
    public ESSCertIDsV2() {
    }

    public ESSCertIDsV2( ArrayList<ESSCertIDv2> certIDs ) {
        addAll(certIDs);
    }

    public ESSCertIDsV2( long certIDs ) throws Asn1Exception {
        loadFromPtr(certIDs);
    }

    public void loadFromPtr( long certIDs ) throws Asn1Exception {
        if (certIDs == 0)
            throw new IllegalArgumentException("certIDs");

        // Clearing first makes a reload replace the contents; entries are read by index from 0 to
        // the native count.
        clear();

        int certIDsCount = Asn1pars.getESSCertIDV2Count(certIDs);

        for ( int certIdIndex = 0; certIdIndex < certIDsCount; certIdIndex++ ) {
            ESSCertIDv2 certID = Asn1pars.getESSCertIDV2Information(certIDs, certIdIndex);
            add(certID);
        }
    }

    /**
     * Returns a new handle owned by the caller, with the entries appended in list order; an empty
     * list yields an empty native list.
     */
    public long createAsn1Object() throws Asn1Exception {
        long certificatePolicies = Asn1pars.createESSCertIDsV2();

        for ( ESSCertIDv2 certID : this )
            certID.addToESSCertIDsV2Ptr(certificatePolicies);

        return certificatePolicies;
    }
}
