/*
 * Keeps a last-in, first-out history of shown content, where each entry holds a ContentItem, a
 * scroll position and whether search was displayed. Every public method is synchronized on the
 * instance, so pushes, pops and reads from different threads do not interleave. push ignores null
 * items, and pop and peek return null on an empty history instead of throwing.
 */
package com.ft.news.honeycomb;

import com.ft.news.shared.FTLog;

import java.util.LinkedList;

public final class BackManager {
	private LinkedList<HistoryEntry> history = new LinkedList<HistoryEntry>();
	
	public synchronized void push(ContentItem ci, int scroll, boolean isSearchDisplayed) {
		if (ci != null) {
			HistoryEntry entry = new HistoryEntry(ci,scroll,isSearchDisplayed);
			history.add(entry);
		}
	}

	
	@Override
	public synchronized String toString() {
		return new StringBuilder(getClass().getSimpleName()).append("[").append("history=")
				.append(history).append("]").toString();
	}


	public synchronized boolean isEmpty() {
		return history.isEmpty();
	}
	
	public synchronized HistoryEntry pop() {
		// peek and removeLast run under the same lock, so the list cannot empty between the check
		// and the removal, and an empty history yields null rather than NoSuchElementException.
		return (peek() == null) ? null : history.removeLast();
		
	}
	
	public synchronized HistoryEntry peek() {
		return history.peekLast();
	}
	
	public synchronized int size() {
		return history.size();
	}
	
	private void logState() {
		StringBuilder builder = new StringBuilder();

		builder.append("History entries:\n");
		for (HistoryEntry e : history) {
			builder.append('\t').append(e.toString()).append('\n');
		}
		
		FTLog.d(builder.toString());
	}

	
	public synchronized void clear() {
		history.clear();
	}

	
	public static class HistoryEntry {
		public final ContentItem CONTENT_ITEM;
		public final int SCROLL_POSITION;
		public final boolean IS_SEARCH_DISPLAYED;
		
		/**
		 * The private constructor means entries are created only by push.
		 */
		private HistoryEntry(ContentItem ci, int scroll, boolean isSearchDisplayed) {
			CONTENT_ITEM = ci;
			SCROLL_POSITION = scroll;
			IS_SEARCH_DISPLAYED = isSearchDisplayed;
		}
		
		/**
		 * The search flag is left out of both hash and equality, so two entries that differ only
		 * in IS_SEARCH_DISPLAYED compare equal.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime
					* result
					+ ((CONTENT_ITEM == null) ? 0 : CONTENT_ITEM.hashCode());
			result = prime * result + SCROLL_POSITION;
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			HistoryEntry other = (HistoryEntry) obj;
			if (CONTENT_ITEM == null) {
				if (other.CONTENT_ITEM != null)
					return false;
			} else if (!CONTENT_ITEM.equals(other.CONTENT_ITEM))
				return false;
			if (SCROLL_POSITION != other.SCROLL_POSITION)
				return false;
			return true;
		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName()).append("[").append("content=").append(CONTENT_ITEM).append(", ")
					.append("isSearchDisplayed=").append(IS_SEARCH_DISPLAYED).append(", ")
					.append("scrollPosition=").append(SCROLL_POSITION)
					.append("]").toString();
		}
	}


}
