package com.vallalix.android.tapzoo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Provides access to elements. Used for list views. Whenever the underlying list
 * is modified, call {@link #notifyDataSetChanged()}.
 *
 * @param <T> type of data maintained. A view will be generated for each object.
 */
public abstract class SortedListAdapter<T> extends BaseAdapter {
  protected List<T> list;

  /**
   * The given list is sorted in place and kept, not copied; later changes need
   * notifyDataSetChanged.
   */
  public SortedListAdapter(List<T> list, Comparator<? super T> comparator) {
    this.list = list;
    sort(list, comparator);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public T getItem(int position) {
    return list.get(position);
  }

  public List<T> getList() {
    return list;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getItemView(getItem(position), convertView, parent);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public abstract View getItemView(T item, View convertView, ViewGroup parent);

  /**
   * Sorts the list according to the given comparator. Subclasses can override
   * for more customized sorting behavior.
   */
  protected void sort(List<T> list, Comparator<? super T> comparator) {
    Collections.sort(list, comparator);
  }
}
