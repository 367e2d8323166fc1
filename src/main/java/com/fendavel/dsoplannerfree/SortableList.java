/*
 * Describes a named, ordered list that loads from a DataSource and saves through a ResultWriter.
 * It can be sorted, reordered and edited by index.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract interface SortableList
  extends Iterable
{
  
  public abstract void clear();
  
  public abstract ErrorLog load(DataSource source);
  
  public abstract java.lang.Object get(int index);
  
  public abstract void moveItem(int first, int second);
  
  public abstract void addAll(IterableSource source);
  
  public abstract void sort(Comparator comparator);
  
  public abstract int size();
  
  @Override
  public abstract Iterator iterator();
  
  public abstract boolean save(ResultWriter writer);
  
  public abstract String getName();
  
  public abstract void setName(String name);
  
  public abstract void remove(int index);

  /**
   * Removes every entry that equals one of the source's items, or whose selectable entry holds one.
   */
  public default void removeAll(IterableSource source)
  {
    // The source items are copied first, then indexes are walked from the end so each removal
    // leaves unvisited indexes unchanged. With three entries matching at 0 and 2, index 2 is
    // removed, then 0.
    List gone = new ArrayList();
    for (Iterator i = source.iterator2(); i.hasNext(); )
      gone.add(i.next());
    for (int n = size() - 1; n >= 0; n--) {
      Object entry = get(n);
      if (gone.contains(entry) || (entry instanceof SelectableEntry && gone.contains(((SelectableEntry) entry).first)))
        remove(n);
    }
  }
}
