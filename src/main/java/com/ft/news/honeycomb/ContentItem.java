/*
 * Describes one thing to display as a mode number, a content ID and a section ID, plus an optional
 * referrer and article text. The shorter constructors derive the IDs from the mode, some of them
 * from MainActivity.sStructure's home section ID, and throw for modes they do not accept. Equality
 * and hashing use only mode, id and section_id.
 */
package com.ft.news.honeycomb;

public class ContentItem {

	public int mode;
	public String id;
	public String section_id;
	/**
	 * Defaults to the four-letter string "null", not a null reference, whenever a constructor
	 * without a referrer argument is used.
	 */
	public String referrer_id = "null";
	public String theArticle = null;

	/**
	 * Accepts only modes 0, 2 and 4. Mode 4 gets id "-1" with the home section, whereas the
	 * two-argument constructor gives mode 4 the markets section.
	 */
	ContentItem(int mo) {
		switch (mo) {
			case 2:
				mode = mo;
				id = "marketsdata";
				section_id = "marketsdata";
				break;
			case 0:
				mode = mo;
				id = MainActivity.sStructure.getHomeSectionID();
				section_id = MainActivity.sStructure.getHomeSectionID();
				break;		
			case 4:
				mode = mo;
				id = "-1";
				section_id = MainActivity.sStructure.getHomeSectionID();
				break;		
			default:
			   throw new RuntimeException("ContentItem can only be called with one argument if the type is Markets or Home");
		}
	}

	/**
	 * The argument is ignored for modes 0 and 2. Modes 4 and 7 use it as the id under section
	 * "marketsdata", and mode 1 uses it as both id and section.
	 */
	public ContentItem(int mo, String i) {
		switch (mo) {
			case 0:
				mode = mo;
				id = MainActivity.sStructure.getHomeSectionID();
				section_id = MainActivity.sStructure.getHomeSectionID();
				break;		
			case 2:
				mode = mo;
				id = "marketsdata";
				section_id = "marketsdata";
				break;
			case 4:
				mode = mo;
				id = i;
				section_id = "marketsdata";
				break;
			case 7:
				mode = mo;
				id = i;
				section_id = "marketsdata";
				break;
			case 1:
				mode = mo;
				id = i;
				section_id = i;
				break;	
			default:
			   throw new RuntimeException("ContentItem can only be called with one argument if the type is Portfolio Tearsheet or section");
		}
	}

	public ContentItem(int mo, String content_id, String sect_id) {
		mode = mo;
		id = content_id;
		section_id = sect_id;
	}

	public ContentItem(int mo, String content_id, String sect_id, String r) {
		mode = mo;
		id = content_id;
		section_id = sect_id;
		referrer_id = r;
	}

	public ContentItem(int mo, String content_id, String sect_id, String r, String theArticle) {
		mode = mo;
		id = content_id;
		section_id = sect_id;
		referrer_id = r;
		this.theArticle = theArticle;
	}
	
	public String toString() {
		return "{ MODE:" + mode + ", ContentID:" + id + ", Section ID:" + section_id + "}";
	}
	
	/**
	 * Uses the same three fields as equals, so equal items hash alike; for example, two items
	 * differing only in referrer_id are equal.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + mode;
		result = prime * result
				+ ((section_id == null) ? 0 : section_id.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ContentItem other = (ContentItem) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (mode != other.mode)
			return false;
		if (section_id == null) {
			if (other.section_id != null)
				return false;
		} else if (!section_id.equals(other.section_id))
			return false;
		return true;
	}
	
}
