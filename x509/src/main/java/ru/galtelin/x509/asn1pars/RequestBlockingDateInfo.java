/*
 * Holds a block date and an unblock date as Calendar objects set once in the constructor. Either
 * may be null, and both are kept by reference.
 */
package ru.galtelin.x509.asn1pars;

import java.util.Calendar;

public class RequestBlockingDateInfo 
{
	private Calendar m_BlockDate = null;
    private Calendar m_UnblockDate = null;
    
 	public RequestBlockingDateInfo(Calendar blockDate, Calendar unblockDate)
    {
    	m_BlockDate = blockDate;
    	m_UnblockDate = unblockDate; 
    }
 	
 	public Calendar getBlockDate() { return m_BlockDate; }
 	
 	public Calendar getUnblockDate() { return m_UnblockDate; }
}
