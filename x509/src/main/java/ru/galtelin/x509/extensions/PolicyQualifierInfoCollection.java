/*
 * Static registry of policy qualifier types, built like the policy identifier registry. It holds
 * two entries keyed by PolicyQualifierType, supports lookup by enum or by encoded OID, and its
 * getInfo falls back to an Unknown-typed PolicyQualifierTypeInfo. PolicyQualifier uses getInfo for
 * every qualifier OID it reads or is given.
 */
package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class PolicyQualifierInfoCollection{

    private static HashMap<PolicyQualifierType, PolicyQualifierTypeInfo> m_Collection;
    private static ArrayList<PolicyQualifierTypeInfo> m_List;

    static {
        // If an entry constructor throws, the stack trace is printed, any later entry is skipped,
        // and the list is built from what was added.
        try{
            PolicyQualifierTypeInfo policyQualifierTypeInfo;
            m_Collection = new HashMap<PolicyQualifierType, PolicyQualifierTypeInfo>();

            policyQualifierTypeInfo = new PolicyQualifierTypeInfo(PolicyQualifierType.CPS, "Certificate Practice Statement", "", "1.3.6.1.5.5.7.2.1");
            m_Collection.put(policyQualifierTypeInfo.getPolicyQualifierType(), policyQualifierTypeInfo);

            policyQualifierTypeInfo = new PolicyQualifierTypeInfo(PolicyQualifierType.UserNotice, "User Notice", "Уведомление пользователя", "1.3.6.1.5.5.7.2.2");
            m_Collection.put(policyQualifierTypeInfo.getPolicyQualifierType(), policyQualifierTypeInfo);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        m_List = new ArrayList<PolicyQualifierTypeInfo>(m_Collection.values());
    }

    public static ArrayList<PolicyQualifierTypeInfo> list(){
        // Returns the shared list in HashMap order; a change made by one caller is visible to all.
        return m_List;
    }

    /**
     * Only CPS and UserNotice are keys, so find(PolicyQualifierType.Unknown) returns null.
     */
    public static PolicyQualifierTypeInfo find(PolicyQualifierType policyQualifierType){
        return m_Collection.get(policyQualifierType);
    }

    public static PolicyQualifierTypeInfo find(byte[] policyQualifierTypeOid){
        for(PolicyQualifierTypeInfo policyQualifierInfo: m_Collection.values()){
            // Returns the first registered type whose non-null OID equals the argument, or null
            // when none matches.
            if(policyQualifierInfo.getOid() != null && Convert.isArraysEquals(policyQualifierTypeOid, policyQualifierInfo.getOid())) return policyQualifierInfo;
        }
        return null;
    }

    public static PolicyQualifierTypeInfo getInfo(byte[] policyQualifierTypeOid) throws Asn1Exception{
        PolicyQualifierTypeInfo policyQualifierTypeInfo = find(policyQualifierTypeOid);
        // An unregistered OID gets a new Unknown-typed instance on each call.
        if(policyQualifierTypeInfo == null) policyQualifierTypeInfo = new PolicyQualifierTypeInfo(policyQualifierTypeOid);
        return policyQualifierTypeInfo;
    }

}
