/*
 * Serializable pairing of a drawer button name with the template file that renders it, optionally
 * carrying a CustomButton. Every constructor funnels into the three-argument one.
 */
package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.CustomButton;

import java.io.Serializable;

/**
 * A single button to render in a drawer. Depending on the name and whether a
 * customButton object is present, a different template is used.
 */
public class NavBarButton implements Serializable
{
	private static final String TEMPLATE_PREFIX = "./";
	private static final String CUSTOM_NAME = "custom";
	private static final String CUSTOM_TEMPLATE = "./customButton.ftl";
	private static final long serialVersionUID = 3710780060389312242L;
	private CustomButton customButton;
	String name;
	String template;

	public NavBarButton(String name)
	{
		// Derives the template from the name, so "search" becomes "./searchButton.ftl"; no custom
		// button is attached.
		this(name, TEMPLATE_PREFIX + name + "Button.ftl");
	}

	public NavBarButton(CustomButton customButton)
	{
		// Fixes the name to "custom" and the template to "./customButton.ftl", the same path the
		// name-only constructor would derive from "custom".
		this(CUSTOM_NAME, CUSTOM_TEMPLATE, customButton);
	}

	public NavBarButton(String name, String template)
	{
		this(name, template, null);
	}

	public NavBarButton(String name, String template, CustomButton customButton)
	{
		this.name = name;
		this.template = template;
		// Goes through the setter, so a subclass overriding setCustomButton also sees constructor
		// values.
		setCustomButton(customButton);
	}

	public CustomButton getCustomButton()
	{
		return customButton;
	}

	public String getName()
	{
		return name;
	}

	public String getTemplate()
	{
		return template;
	}

	public void setCustomButton(CustomButton customButton)
	{
		this.customButton = customButton;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setTemplate(String template)
	{
		this.template = template;
	}
}
