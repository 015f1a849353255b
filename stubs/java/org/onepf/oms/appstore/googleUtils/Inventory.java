// Plain stand-in for the OpenIAB billing library (no store, no network).
package org.onepf.oms.appstore.googleUtils;

import java.util.Map;

public class Inventory
{
	private final Map<String, Purchase> m_purchases;
	private final Map<String, SkuDetails> m_skuDetails;

	public Inventory(Map<String, Purchase> purchases, Map<String, SkuDetails> skuDetails)
	{
		m_purchases = purchases;
		m_skuDetails = skuDetails;
	}

	public boolean hasPurchase(String sku)
	{
		return m_purchases.containsKey(sku);
	}

	public SkuDetails getSkuDetails(String sku)
	{
		return m_skuDetails.get(sku);
	}
}
