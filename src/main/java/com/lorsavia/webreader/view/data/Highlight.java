/*
 * Serializable rectangle, given by left, top, width and height, tagged with a word and compared by
 * value.
 */
package com.lorsavia.webreader.view.data;

import java.io.Serializable;

public class Highlight implements Serializable 
{
	private static final long serialVersionUID = -7270432311597263902L;

	@Override
	public boolean equals(Object other)
	{
		// Compares coordinates exactly and the word ignoring case.
		Highlight cast = (Highlight) other;
		return (cast.getX() == this.left) 
			&& (cast.getY() == this.top) 
			&& (cast.getH() == this.height) 
			&& (cast.getW() == this.width) 
			&& (cast.getWord().equalsIgnoreCase(this.word));
	}

	@Override
	public int hashCode()
	{
		// Leaves out the word, so highlights that equals treats as equal despite different word
		// case still produce the same hash.
		return ((left * 31 + top) * 31 + width) * 31 + height;
	}
	
	private int left;
	private int top;
	private int width;
	private int height;
	private String word;
	
	public Highlight(int left, int top, int width, int height, String word)
	{
		super();
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.word = word;
	}

	public int getH() { return height; }
	public int getW() { return width; }
	public String getWord() { return word; }
	public int getX() { return left; }
	public int getY() { return top; }
	
	public void setWord(String word) {this.word = word;}
}
