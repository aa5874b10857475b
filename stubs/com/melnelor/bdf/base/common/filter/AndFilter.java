package com.melnelor.bdf.base.common.filter;

/**
 * Stand-in for the maker's base framework: accepts what both filters accept.
 */
public class AndFilter<T> implements Filter<T> {

	private final Filter<T> first;
	private final Filter<T> second;

	public AndFilter(Filter<T> first, Filter<T> second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean accept(T value) {
		return first.accept(value) && second.accept(value);
	}
}
