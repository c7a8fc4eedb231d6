/*
 * Serializable view bean carrying what the reader needs to present one document. It holds titles,
 * URL, cover images and size, page count, starting page, modification time, whether access is
 * authorized with a message for denials, and the sign-in and subscription setup. Every field is
 * set and read through plain accessors with no checks. Consistency between values, such as
 * loginType and referrers, is left to whoever fills the object.
 */
package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.util.image.ImageSize;
import com.lorsavia.webreader.view.data.response.MessageData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO holding the details of a document.
 * 
 */
public class DocumentDetails implements Serializable
{
    /**
     * Which kind of login, if any, the document asks for. A null loginType field means it was
     * never set, which differs from NO_LOGIN.
     */
    public static enum LOGIN_TYPE { NO_LOGIN, SUBSCRIBER_LOGIN, REFERRER_LOGIN, ECOMMERCE_LOGIN, ECOMMERCE_INAPP_LOGIN }
    
    private String title;
    private String shortTitle;
    private String url;
    private String image;
    private int numPages;
    private int documentId;
    private int initialPage;
    /**
     * Stored as a long number, unlike the Date used by the model classes.
     */
    private long modified;
    private ImageSize coverSize;
    private String lgImage;
    private boolean authorized;
    /**
     * Message shown when access is refused; nothing here ties it to authorized being false.
     */
    private MessageData accessDeniedMsg;

    /**
     * Referrers, login type, and the button and label texts start null and stay so unless set.
     */
    private ArrayList<DocumentReferrer> referrers = null;
    private LOGIN_TYPE loginType = null;
    private String signInButton = null;
    private String subscribeButton = null;
    private String subscribeLabel1 = null;
    private String subscribeLabel2 = null;
    /**
     * false until set, like authorized.
     */
    private boolean mobileCommerceEnabled;

    public String getLgImage() 
    {
    	return lgImage;
    }

    public void setLgImage(String lgImage) 
    {
    	this.lgImage = lgImage;
    }

	public int getInitialPage() 
	{
		return initialPage;
	}

	public void setInitialPage(int initialPage) 
	{
		this.initialPage = initialPage;
	}

	public String getTitle() 
	{
		return title;
	}
	public void setTitle(String title) 
	{
		this.title = title;
	}
	public String getUrl() 
	{
		return url;
	}
	public void setUrl(String url) 
	{
		this.url = url;
	}
	public String getImage() 
	{
		return image;
	}
	public void setImage(String image) 
	{
		this.image = image;
	}
	public int getNumPages() 
	{
		return numPages;
	}
	public void setNumPages(int numPages) 
	{
		this.numPages = numPages;
	}
	public void setShortTitle(String shortTitle) 
	{
		this.shortTitle = shortTitle;
	}
	public String getShortTitle() 
	{
		return shortTitle;
	}
	public void setDocumentId(int documentId) 
	{
		this.documentId = documentId;
	}
	public int getDocumentId() 
	{
		return documentId;
	}
	public void setModified(long modified) 
	{
		this.modified = modified;
	}
	public long getModified() 
	{
		return modified;
	}
	public void setCoverSize(ImageSize coverSize) 
	{
		this.coverSize = coverSize;
	}
	public ImageSize getCoverSize() 
	{
		return coverSize;
	}

	public void setAuthorized(boolean authorized) 
	{
		this.authorized = authorized;
	}

	public boolean isAuthorized() 
	{
		return authorized;
	}

	public void setAccessDeniedMsg(MessageData accessDeniedMsg) {
		this.accessDeniedMsg = accessDeniedMsg;
	}

	public MessageData getAccessDeniedMsg() {
		return accessDeniedMsg;
	}
    

    public LOGIN_TYPE getLoginType()
    {
        return loginType;
    }

    public void setLoginType(LOGIN_TYPE loginType)
    {
        this.loginType = loginType;
    }

    public void setReferrers(ArrayList<DocumentReferrer> referrers)
    {
        this.referrers = referrers;
    }

    /**
     * Returns the list itself, so caller edits change this object.
     */
    public ArrayList<DocumentReferrer> getReferrers()
    {
        return this.referrers;
    }

    public void setSignInButton(String signInButton)
    {
        this.signInButton = signInButton;
    }

    public String getSignInButton()
    {
        return this.signInButton;
    }

    public void setSubscribeButton(String subscribeButton)
    {
        this.subscribeButton = subscribeButton;
    }

    public String getSubscribeButton()
    {
        return this.subscribeButton;
    }

    public void setSubscribeLabel1(String subscribeLabel1)
    {
        this.subscribeLabel1 = subscribeLabel1;
    }

    public String getSubscribeLabel1()
    {
        return this.subscribeLabel1;
    }

    public void setSubscribeLabel2(String subscribeLabel2)
    {
        this.subscribeLabel2 = subscribeLabel2;
    }

    public String getSubscribeLabel2()
    {
        return this.subscribeLabel2;
    }
    
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace it
     * directly.
     */
    List<FeaturedArticle> featuredArticles = null;
    public List<FeaturedArticle> getFeaturedArticles() {
		return featuredArticles;
	}

	public void setFeaturedArticles(List<FeaturedArticle> featuredArticles) {
		this.featuredArticles = featuredArticles;
	}
	
	public void setMobileCommerceEnabled(boolean mobileCommerceEnabled) 
	{
		this.mobileCommerceEnabled = mobileCommerceEnabled;
	}

	public boolean isMobileCommerceEnabled() 
	{
		return mobileCommerceEnabled;
	}
}
