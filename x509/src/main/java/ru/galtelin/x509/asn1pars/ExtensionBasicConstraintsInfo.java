/*
 * Holds a CA flag and a path length limit; the limit is a boxed Integer, so it may be null.
 */
package ru.galtelin.x509.asn1pars;

public class ExtensionBasicConstraintsInfo
{
	private boolean m_Ca = false;
	private Integer m_PathLenConstraint = null;
	
	public ExtensionBasicConstraintsInfo(boolean ca, Integer pathLenConstraint)
	{
		this.m_Ca = ca;
		this.m_PathLenConstraint = pathLenConstraint;
	}
	
	public boolean isCa() { return m_Ca; }
	public Integer getPathLenConstraint() { return m_PathLenConstraint; }
}
