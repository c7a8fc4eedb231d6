/*
 * Plain holder for one referrer of a document: its URL, the URL to go to on success, and a number
 * of expiration days. All three are set and read through unchecked accessors.
 */
package com.lorsavia.webreader.view.data;

public class DocumentReferrer
{
    /** POJO holding a document referrer. */
    
    private int expirationDays;
    private String successUrl;
    private String url;
    
    /**
     * 0 until set.
     */
    public int getExpirationDays()
    {
        return expirationDays;
    }

    public void setExpirationDays(int expirationDays)
    {
        this.expirationDays = expirationDays;
    }
    
    public String getSuccessUrl()
    {
        return successUrl;
    }
    
    public void setSuccessUrl(String successUrl)
    {
        this.successUrl = successUrl;
    }
    
    public String getUrl()
    {
        return url;
    }
    
    public void setUrl(String url)
    {
        this.url = url;
    }
}
