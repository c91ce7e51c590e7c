/*
 * Keeps a list of ESSCertID entries that loads from a native handle and builds a new native list
 * from its entries.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class ESSCertIDs extends ArrayList<ESSCertID> {
    public ESSCertIDs() {
    }

    public ESSCertIDs( ArrayList<ESSCertID> certIDs ) {
        addAll(certIDs);
    }

    public ESSCertIDs( long certIDs ) throws Asn1Exception {
        loadFromPtr(certIDs);
    }

    public void loadFromPtr( long certIDs ) throws Asn1Exception {
        if (certIDs == 0)
            throw new IllegalArgumentException("certIDs");

        // Clearing first makes a reload replace the contents instead of appending; entries are
        // then read by index from 0 to the count.
        clear();

        int certIDsCount = Asn1pars.getESSCertIDCount(certIDs);

        for ( int certIdIndex = 0; certIdIndex < certIDsCount; certIdIndex++ ) {
            ESSCertID certID = Asn1pars.getESSCertIDInformation(certIDs, certIdIndex);
            add(certID);
        }
    }

    /**
     * Returns a new handle owned by the caller, with the entries appended in list order; an empty
     * list yields an empty native list.
     */
    public long createAsn1Object() throws Asn1Exception {
        long certificatePolicies = Asn1pars.createESSCertIDs();

        for ( ESSCertID certID : this )
            certID.addToESSCertIDsPtr(certificatePolicies);

        return certificatePolicies;
    }
}
