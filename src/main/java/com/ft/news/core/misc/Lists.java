package com.ft.news.core.misc;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

import junit.framework.Assert;

public class Lists {

	/**
	 * Returns a view of consecutive sublists of size items, with a shorter last one. For example,
	 * 7 items at size 3 give [3, 3, 1]. Changes to list show through. A size of 0 makes size()
	 * throw ArithmeticException.
	 */
	public static <T> List<List<T>> partition(List<T> list, final int size) {
		Assert.assertNotNull(list);
		return list instanceof RandomAccess ? new RandomAccessPartition<T>(list, size)
				: new Partition<T>(list, size);
	}

	/**
	 * Ceiling division for operands of the same sign: divide(7, 3) is 3 and divide(6, 3) is 2.
	 */
	private static int divide(int p, int q) {
		if (q == 0) {
			throw new ArithmeticException("/ by zero");
		}

		int div = p / q;
		int rem = p - q * div; // equal to p % q

		if (rem == 0) {
			return div;
		}

		/*
		 * Java division rounds towards 0. When the result isn't exact and the
		 * numerator and denominator have the same sign, round up instead
		 * (signum is 1 for equal signs and -1 otherwise).
		 */

		int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
		boolean increment = signum > 0;
		return increment ? div + signum : div;
	}

	private static class Partition<T> extends AbstractList<List<T>> {
		final List<T> mList;
		final int mSize;

		Partition(List<T> list, int size) {
			this.mList = list;
			this.mSize = size;
		}

		@Override
		public List<T> get(int index) {
			Assert.assertTrue("index: " + index + "and size: " + mSize,
					index < size() && index > -1);
			// For index 2 and size 3 over 7 items: start is 6, and end is min(9, 7) = 7.
			int start = index * mSize;
			int end = Math.min(start + mSize, mList.size());
			return (mList.subList(start, end));
		}

		@Override
		public boolean isEmpty() {
			return mList.isEmpty();
		}

		@Override
		public int size() {
			return divide(mList.size(), mSize);
		}
	}


	/**
	 * Exists only so that partitions of a RandomAccess list also carry the RandomAccess marker.
	 */
	private static class RandomAccessPartition<T> extends Partition<T>
			implements RandomAccess {
		RandomAccessPartition(List<T> list, int size) {
			super(list, size);
		}
	}
}
