// Stand-in for the host platform: orders nodes of a smart tree.
package com.intellij.ide.util.treeView.smartTree;

public interface Sorter extends TreeAction {
  Sorter[] EMPTY_ARRAY = new Sorter[0];
  String ALPHA_SORTER_ID = "ALPHA_COMPARATOR";

  /** Orders nodes by their presentable text, ignoring case. */
  Sorter ALPHA_SORTER = new Sorter() {
    @Override
    public java.util.Comparator getComparator() {
      return (o1, o2) -> String.valueOf(text(o1)).compareToIgnoreCase(String.valueOf(text(o2)));
    }

    private String text(Object o) {
      // Skips SortableTreeElement.getAlphaSortKey, which the platform's alphabetical sorter uses
      // when an element has one.
      return o instanceof TreeElement ? ((TreeElement)o).getPresentation().getPresentableText() : String.valueOf(o);
    }

    @Override
    public String getName() {
      return ALPHA_SORTER_ID;
    }
  };

  /** The order the sorter puts nodes in; none by default. */
  default java.util.Comparator getComparator() {
    return (o1, o2) -> 0;
  }

  default boolean isVisible() {
    return true;
  }

  default String getName() {
    return getClass().getName();
  }

}
