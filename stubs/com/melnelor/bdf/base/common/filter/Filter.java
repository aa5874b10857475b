package com.melnelor.bdf.base.common.filter;

/**
 * Stand-in for the maker's base framework filter: decides whether a value is accepted.
 */
public interface Filter<T> {

	boolean accept(T value);
}
