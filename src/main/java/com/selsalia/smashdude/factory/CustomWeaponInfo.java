/*
 * Holds a custom weapon's factory type, name, creator and settings string, and converts them to
 * and from a JSONObject under the keys factoryType, name, createdBy and settings. The no-argument
 * constructor leaves every field null, so fromJSONObject can fill it in.
 */
package com.selsalia.smashdude.factory;

import com.selsalia.common.JSONable;
import com.selsalia.smashdude.Project;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWeaponInfo implements JSONable
{
	private Project.FactoryType m_factoryType = null;
	private String m_name = null;
	private String m_createdBy = null;
	private String m_settings = null;
	
	public CustomWeaponInfo(Project.FactoryType factoryType, String name, String createdBy, String settings)
	{
		m_factoryType = factoryType;
		m_name = name;
		m_createdBy = createdBy;
		m_settings = settings;
	}
	
	public CustomWeaponInfo()
	{
		super();
	}
	
	public Project.FactoryType getFactoryType()
	{
		return m_factoryType;
	}
	
	public String getName() 
	{
		return m_name;
	}

	public void setName(String name) 
	{
		m_name = name;
	}
	
	public String getCreatedBy() 
	{
		return m_createdBy;
	}

	public void setCreatedBy(String createdBy) 
	{
		m_createdBy = createdBy;
	}

	public String getSettings() 
	{
		return m_settings;
	}

	public void setSettings(String settings) 
	{
		m_settings = settings;
	}
	
	// serialization
	
	public void fromJSONObject(JSONObject jsonObject)
	{
		// The stored int is used as an index into values(). A missing key gives 0, the first
		// constant, and an index outside the enum throws. Missing string keys come back from
		// optString as empty strings, not null.
		m_factoryType = Project.FactoryType.values()[jsonObject.optInt("factoryType")];
		m_name = jsonObject.optString("name");
		m_createdBy = jsonObject.optString("createdBy");
		m_settings = jsonObject.optString("settings");
	}
	
	public JSONObject toJSONObject()
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			// A null factory type throws here, outside the JSONException catch.
			jsonObject.put("factoryType", m_factoryType.toInt());
			jsonObject.put("name", m_name);
			jsonObject.put("createdBy", m_createdBy);
			jsonObject.put("settings", m_settings);
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return jsonObject;
	}
}
