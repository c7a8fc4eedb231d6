/*
 * Holds the settings of one extra webreader toolbar button as a serializable bean. It stores a
 * target page number, position and size values as shorts, display strings for label, images,
 * tooltip, alt text and link, a nullable Integer id, and a set of boolean state flags. Callers
 * either use the full constructor, which fills every value except the id, or the no-argument
 * constructor followed by setters. Nothing in the class checks or links one value to another, so
 * any combination of flags can coexist.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains details about an additional button for the webreader toolbar.
 */
public class CustomButton implements Serializable 
{
    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8916544927330914018L;

    /**
     * Leaves every field at its declared default: numbers 0, flags false, label an empty string,
     * and id and the other strings null.
     */
    public CustomButton() 
    { 
        super(); 
    }
    
    /**
     * Parameters are not in field order: left comes before label and top comes after alt, so
     * positional callers must match this list exactly. The id is not a parameter and stays null.
     */
    public CustomButton(
            int targetPage, 
            short left, 
            String label, 
            String image, 
            String hoverImage, 
            String tooltip, 
            String alt, 
            short top, 
            String href, 
            short width, 
            short height, 
            short depth, 
            short spacing, 
            boolean visible, 
            boolean enabled, 
            boolean selected,
            boolean active,
            boolean hovered,
            boolean current,
            boolean expanded,
            boolean loaded,
            boolean collapsed,
            boolean pinned,
            boolean interactive)
    {
        super();
        this.targetPage = targetPage;
        this.left = left;
        this.top = top;
        this.label = label;
        this.image = image;
        this.hoverImage = hoverImage;
        this.alt = alt;
        this.tooltip = tooltip;
        this.href = href;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.spacing = spacing;
        this.visible = visible;
        this.enabled = enabled;
        this.selected = selected;
        this.active = active;
        this.hovered = hovered;
        this.current = current;
        this.expanded = expanded;
        this.loaded = loaded;
        this.collapsed = collapsed;
        this.pinned = pinned;
        this.interactive = interactive;
    }
    
    /**
     * Position, size, depth and spacing values are shorts, so each holds only -32768 to 32767, and
     * int arithmetic must be cast back to short before it is passed to a setter.
     */
    private short left = 0;

    public short getLeft() { return left; }
    public void setLeft(short left) { this.left = left; }
    
    private boolean active = false;

    public boolean isActive() { return active; }
    /**
     * Setter for the visible flag declared further down, placed here among the active accessors;
     * setActive likewise sits beside isVisible.
     */
    public void setVisible(boolean visible) { this.visible = visible; }

    /** Target page number of the button. */
    private int targetPage = 0;
    
    public int getTargetPage() { return targetPage; }
    public void setTargetPage(int targetPage) { this.targetPage = targetPage; }

    /** The alt text for the button image. */
    private String alt;

    public String getAlt() { return alt; }
    public void setAlt(String alt) { this.alt = alt; }

    private boolean interactive = false;

    public boolean isInteractive() { return interactive; }
    public void setInteractive(boolean interactive) { this.interactive = interactive; }
    
    private boolean loaded = false;
    
    public boolean isLoaded() { return loaded; }
    public void setLoaded(boolean loaded) { this.loaded = loaded; }

    /** The identifier for the button, <tt>null</tt> until set. */
    private Integer id = null;

    public Integer getId() { return id; }
    /**
     * Takes a primitive int that is boxed on assignment, so once set the id cannot be returned to
     * null through this setter.
     */
    public void setId(int id) { this.id = id; }

    /** The text to display on the button. */
    private String label = "";

    /**
     * Defaults to an empty string rather than null, but the full constructor or setLabel can still
     * store null.
     */
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    /** The height of the button. */
    private short height = 0;
    
    public short getHeight() { return height; }
    public void setHeight(short height) { this.height = height; }

    /** The image to display for this button. */
    private String image;
    
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }

    /** The spacing around the button. */
    private short spacing = 0;
    
    public short getSpacing() { return spacing; }
    public void setSpacing(short spacing) { this.spacing = spacing; }
    
    /** The link of the button. */
    private String href;

    public String getHref() { return href; }
    public void setHref(String href) { this.href = href; }

    private boolean visible = false;
    
    public boolean isVisible() { return visible; }
    public void setActive(boolean active) { this.active = active; }

    /** The top position of the button. */
    private short top = 0;

    public short getTop() { return top; }
    public void setTop(short top) { this.top = top; }

    /** The image to display when this button is hovered over. */
    private String hoverImage;
    
    public String getHoverImage() { return hoverImage; }
    public void setHoverImage(String hoverImage) { this.hoverImage = hoverImage; }

    private short depth = 0;

    public short getDepth() { return depth; }
    public void setDepth(short depth) { this.depth = depth; }

    /** The tooltip for the button. */
    private String tooltip;
    
    public String getTooltip() { return tooltip; }
    public void setTooltip(String tooltip) { this.tooltip = tooltip; }
    
    private boolean expanded = false;

    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
    
    private boolean current = false;

    public boolean isCurrent() { return current; }
    public void setCurrent(boolean current) { this.current = current; }
    
    /** The width of the button. */
    private short width = 0;

    public short getWidth() { return width; }
    public void setWidth(short width) { this.width = width; }
    
    private boolean selected = false;

    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    
    private boolean enabled = false;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    
    private boolean pinned = false;

    public boolean isPinned() { return pinned; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    
    private boolean collapsed = false;
    
    public boolean isCollapsed() { return collapsed; }
    public void setCollapsed(boolean collapsed) { this.collapsed = collapsed; }
    
    private boolean hovered = false;

    public boolean isHovered() { return hovered; }
    public void setHovered(boolean hovered) { this.hovered = hovered; }
}
