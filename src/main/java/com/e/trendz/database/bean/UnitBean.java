/*
 * Holds one measurement unit as a server id, a status and a name; all three start null and are
 * read and written only through the paired getters and setters.
 */
package com.e.trendz.database.bean;

/**
 * This class is for storing the unit details
 */
public class UnitBean
{
	private String mServerId;
	private String mUnitStatus;
	private String mUnitName;

	public String getmServerId()
	{
		return mServerId;
	}

	public void setmServerId(String mServerId)
	{
		this.mServerId = mServerId;
	}

	public String getmUnitStatus()
	{
		return mUnitStatus;
	}

	public void setmUnitStatus(String mUnitStatus)
	{
		this.mUnitStatus = mUnitStatus;
	}

	public String getmUnitName()
	{
		return mUnitName;
	}

	public void setmUnitName(String mUnitName)
	{
		this.mUnitName = mUnitName;
	}
}
