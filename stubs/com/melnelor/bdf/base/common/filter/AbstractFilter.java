package com.melnelor.bdf.base.common.filter;

/**
 * Stand-in for the maker's base framework: the base class of filters.
 */
public abstract class AbstractFilter<T> implements Filter<T> {
}
