// Plain stand-in for the OpenIAB billing library (no store, no network).
package org.onepf.oms.appstore.googleUtils;

public class Purchase
{
	private final String m_sku;

	public Purchase(String sku)
	{
		m_sku = sku;
	}

	public String getSku()
	{
		return m_sku;
	}
}
