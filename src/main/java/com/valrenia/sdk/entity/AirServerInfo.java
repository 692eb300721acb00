/*
 * Holds one server entry: an address, a name, a uid, a pwd and a balance flag. All of them start
 * empty or false, and their get/set pairs store values unchanged.
 */
package com.valrenia.sdk.entity;

/**
 * Unlike the other entity classes here, this one does not implement Serializable.
 */
public class AirServerInfo
{
    private String address = "";
    private String name = "";
    private String uid = "";
    private String pwd = "";
    private boolean balance = false;

    public AirServerInfo()
    {
        super();
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getPwd()
    {
        return pwd;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }

    public boolean isBalance()
    {
        return balance;
    }

    public void setBalance(boolean balance)
    {
        this.balance = balance;
    }

}
