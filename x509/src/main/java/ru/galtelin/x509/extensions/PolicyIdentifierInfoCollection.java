/*
 * Static registry of known certificate policy identifiers, filled once when the class loads and
 * keyed by PolicyIdentifier. Lookup works either by enum value through the map or by encoded OID
 * through a linear scan. getInfo builds on the OID lookup and falls back to a new, unregistered
 * PolicyIdentifierInfo; PolicyInformation resolves every identifier it reads or is given this way.
 */
package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class PolicyIdentifierInfoCollection{

    /**
     * Keyed by enum, so a second entry with the same PolicyIdentifier would replace the first.
     */
    private static HashMap<PolicyIdentifier, PolicyIdentifierInfo> m_Collection;
    private static ArrayList<PolicyIdentifierInfo> m_List;

    static {
        // Each PolicyIdentifierInfo constructor can throw; an exception prints its stack trace and
        // skips the remaining entries, and the list below is still built from whatever was added.
        try{
            PolicyIdentifierInfo policyIdentifierInfo;
            m_Collection = new HashMap<PolicyIdentifier, PolicyIdentifierInfo>();

            policyIdentifierInfo = new PolicyIdentifierInfo(PolicyIdentifier.Notariat, "Notariat", "Для ведения юридически значимого электронного документооборота", "1.2.643.3.166.1.1");
            m_Collection.put(policyIdentifierInfo.getPolicyIdentifier(), policyIdentifierInfo);

            policyIdentifierInfo = new PolicyIdentifierInfo(PolicyIdentifier.KS1, "KS1", "Класс средства ЭП КС1", "1.2.643.100.113.1");
            m_Collection.put(policyIdentifierInfo.getPolicyIdentifier(), policyIdentifierInfo);

            policyIdentifierInfo = new PolicyIdentifierInfo(PolicyIdentifier.KS2, "KS2", "Класс средства ЭП КС2", "1.2.643.100.113.2");
            m_Collection.put(policyIdentifierInfo.getPolicyIdentifier(), policyIdentifierInfo);

            policyIdentifierInfo = new PolicyIdentifierInfo(PolicyIdentifier.KS3, "KS3", "Класс средства ЭП КС3", "1.2.643.100.113.3");
            m_Collection.put(policyIdentifierInfo.getPolicyIdentifier(), policyIdentifierInfo);

            policyIdentifierInfo = new PolicyIdentifierInfo(PolicyIdentifier.KV1, "KV1", "Класс средства ЭП КВ1", "1.2.643.100.113.4");
            m_Collection.put(policyIdentifierInfo.getPolicyIdentifier(), policyIdentifierInfo);

            policyIdentifierInfo = new PolicyIdentifierInfo(PolicyIdentifier.KV2, "KV2", "Класс средства ЭП КВ2", "1.2.643.100.113.5");
            m_Collection.put(policyIdentifierInfo.getPolicyIdentifier(), policyIdentifierInfo);

            policyIdentifierInfo = new PolicyIdentifierInfo(PolicyIdentifier.KA1, "KA1", "Класс средства ЭП КА1", "1.2.643.100.113.6");
            m_Collection.put(policyIdentifierInfo.getPolicyIdentifier(), policyIdentifierInfo);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        // A copy of the map values taken once; its order follows HashMap iteration, not the order
        // of the put calls.
        m_List = new ArrayList<PolicyIdentifierInfo>(m_Collection.values());
    }

    public static ArrayList<PolicyIdentifierInfo> list(){
        // Returns the shared list itself, so any change a caller makes is seen by every later
        // caller.
        return m_List;
    }

    public static PolicyIdentifierInfo find(PolicyIdentifier policyIdentifier){
        return m_Collection.get(policyIdentifier);
    }

    public static PolicyIdentifierInfo find(byte[] oid){
        for(PolicyIdentifierInfo policyIdentifierInfo: m_Collection.values()){
            // Entries whose OID is null are skipped, and the first match is returned.
            if(policyIdentifierInfo.getOid() != null && Convert.isArraysEquals(oid, policyIdentifierInfo.getOid())) return policyIdentifierInfo;
        }
        return null;
    }

    public static PolicyIdentifierInfo getInfo(byte[] oid) throws Asn1Exception{
        PolicyIdentifierInfo policyIdentifierInfo = find(oid);
        // Each call with an unregistered OID creates a new object, so two lookups of the same
        // unknown OID return distinct instances.
        if(policyIdentifierInfo == null) policyIdentifierInfo = new PolicyIdentifierInfo(oid);
        return policyIdentifierInfo;
    }

}
