package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.Option;

import java.io.Serializable;
import java.util.List;

/**
 * Contains the name and buttons to be rendered on each of the drawers.
 */
public class DrawerTab implements Serializable 
{
	private static final long serialVersionUID = -8720338792402851882L;
	/**
	 * Package-private fields, reachable directly from this package. buttons and custom stay null
	 * until set.
	 */
	List<NavBarButton> buttons;
	Option custom;
	String name;
	
	/**
	 * @param name The id of the drawer, also the name of the tab that activates it.
	 */
	public DrawerTab(String name)
	{
		this.name = name;
	}
	
	public DrawerTab(String name, String flag)
	{
		this.name = name;
	}

	public List<NavBarButton> getButtons() {
		return buttons;
	}
	public String getName() {
		return name;
	}

	public void setButtons(List<NavBarButton> buttons) {
		this.buttons = buttons;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Null unless a custom option was attached with setCustom.
	 */
	public Option getCustom() {
		return custom;
	}
	
	public void setCustom(Option custom) 
	{
		this.custom = custom;
	}

}
