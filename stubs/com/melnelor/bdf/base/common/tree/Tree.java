package com.melnelor.bdf.base.common.tree;

import com.melnelor.bdf.base.common.filter.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.PropertyAccessorFactory;

/**
 * Stand-in for the maker's tree: a node holds a datum, its children and its parent. A datum's key
 * is its "guid" property and its parent key its "parentGuid" property. Filters are given nodes.
 * Nothing but prune changes the tree it is called on.
 */
public class Tree<T, K> {

	private final T data;
	private Tree<T, K> parent;
	private final List<Tree<T, K>> children = new ArrayList<>();

	private Tree(T data) {
		this.data = data;
	}

	/**
	 * A root without datum; under it each datum whose parent key is no other datum's key, below
	 * each its children, in list order.
	 */
	public Tree(List<T> datas) {
		this((T) null);
		Map<K, Tree<T, K>> byKey = new HashMap<>();
		for (T datum : datas) {
			byKey.put(keyOf(datum, "guid"), new Tree<T, K>(datum));
		}
		for (T datum : datas) {
			Tree<T, K> parentNode = byKey.get(keyOf(datum, "parentGuid"));
			(parentNode == null ? this : parentNode).addChild(byKey.get(keyOf(datum, "guid")));
		}
	}

	@SuppressWarnings("unchecked")
	private K keyOf(T datum, String property) {
		return (K) PropertyAccessorFactory.forBeanPropertyAccess(datum).getPropertyValue(property);
	}

	private K key() {
		return data == null ? null : keyOf(data, "guid");
	}

	private void addChild(Tree<T, K> child) {
		child.parent = this;
		children.add(child);
	}

	public T getData() {
		return data;
	}

	/**
	 * The node with that key, this one or below, or null.
	 */
	public Tree<T, K> get(K key) {
		if (data != null && key != null && key.equals(key())) {
			return this;
		}
		for (Tree<T, K> child : children) {
			Tree<T, K> found = child.get(key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Data of this node, if it has one, and of all below, parents before children.
	 */
	public List<T> toDatas() {
		return toDatas(true);
	}

	/**
	 * Data of all below, and this node's first when containSelf.
	 */
	public List<T> toDatas(boolean containSelf) {
		List<T> datas = new ArrayList<>();
		if (containSelf && data != null) {
			datas.add(data);
		}
		for (Tree<T, K> child : children) {
			datas.addAll(child.toDatas(true));
		}
		return datas;
	}

	/**
	 * A copy holding the nodes whose key is in keys, each with its whole subtree.
	 */
	public Tree<T, K> filter(Collection<K> keys) {
		Tree<T, K> copy = new Tree<>(data);
		collect(keys, copy);
		return copy;
	}

	private void collect(Collection<K> keys, Tree<T, K> copy) {
		for (Tree<T, K> child : children) {
			if (keys.contains(child.key())) {
				copy.addChild(child.deepClone());
			} else {
				child.collect(keys, copy);
			}
		}
	}

	public Tree<T, K> filter(Filter<Tree<T, K>> filter) {
		return filter(filter, -1);
	}

	/**
	 * A copy; this node stays, a node below stays when the filter accepts it and it is at most
	 * level levels below this node in the whole tree (-1: no limit). A node that stays hangs under
	 * its nearest ancestor that stayed.
	 */
	public Tree<T, K> filter(Filter<Tree<T, K>> filter, int level) {
		Tree<T, K> copy = new Tree<>(data);
		collect(filter, level, copy);
		return copy;
	}

	private void collect(Filter<Tree<T, K>> filter, int level, Tree<T, K> copy) {
		if (level == 0) {
			return;
		}
		for (Tree<T, K> child : children) {
			Tree<T, K> under = copy;
			if (filter == null || filter.accept(child)) {
				under = new Tree<>(child.data);
				copy.addChild(under);
			}
			child.collect(filter, level < 0 ? level : level - 1, under);
		}
	}

	public List<T> filterToDatas(Filter<Tree<T, K>> filter, int level, boolean containSelf) {
		return filter(filter, level).toDatas(containSelf);
	}

	/**
	 * Data of the nodes whose key is in keys, without their subtrees.
	 */
	public List<T> filterToDatasByKeys(Collection<K> keys) {
		List<T> datas = new ArrayList<>();
		for (T datum : toDatas()) {
			if (keys.contains(keyOf(datum, "guid"))) {
				datas.add(datum);
			}
		}
		return datas;
	}

	/**
	 * A copy without the node of that key and its subtree.
	 */
	public Tree<T, K> removeChild(final K key) {
		Tree<T, K> copy = deepClone();
		copy.prune(new Filter<Tree<T, K>>() {
			@Override
			public boolean accept(Tree<T, K> node) {
				return key.equals(node.key());
			}
		});
		return copy;
	}

	/**
	 * A copy of the structure; the data are shared.
	 */
	public Tree<T, K> deepClone() {
		Tree<T, K> copy = new Tree<>(data);
		for (Tree<T, K> child : children) {
			copy.addChild(child.deepClone());
		}
		return copy;
	}

	/**
	 * Removes, in place, every node below this one that the filter accepts, with its subtree.
	 */
	public void prune(Filter<Tree<T, K>> filter) {
		for (int i = children.size() - 1; i >= 0; i--) {
			if (filter.accept(children.get(i))) {
				children.remove(i).parent = null;
			} else {
				children.get(i).prune(filter);
			}
		}
	}

	/**
	 * The nodes above this one that hold data, nearest first.
	 */
	public List<Tree<T, K>> getAncestors() {
		List<Tree<T, K>> ancestors = new ArrayList<>();
		for (Tree<T, K> node = parent; node != null; node = node.parent) {
			if (node.data != null) {
				ancestors.add(node);
			}
		}
		return ancestors;
	}

	public List<T> getAncestorDatas() {
		List<T> datas = new ArrayList<>();
		for (Tree<T, K> ancestor : getAncestors()) {
			datas.add(ancestor.data);
		}
		return datas;
	}
}
