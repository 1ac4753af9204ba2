/*
 * Presents a text as an ordered run of typed fragments, stored as two parallel arrays: the end
 * offset of each fragment and its kind code. A fragment starts where the previous one ends, or at
 * 0 for the first, and both bounds are clamped to the text length. Fragments are created on demand
 * from an index, either while iterating or by lookup of a kind. The Builder gathers the offsets
 * and codes in order, and getExpectedMetaData stores the same arrays with a hash of the text.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.scripting.CompositeText;
import com.intellij.database.scripting.CompositeTextFun;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.text.CharArrayUtil;

import gnu.trove.TIntArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentMarkup implements CompositeText {
  private final CharSequence myText;
  /**
   * End offset of each fragment, parallel to myKinds; the constructor's assert requires equal
   * lengths.
   */
  private final int[] myOffsets;
  /**
   * One kind code per fragment, decoded through FragmentKindsByCodes.
   */
  private final char[] myKinds;

  public PersistentMarkup(@NotNull CharSequence text, @NotNull int[] offsets, @NotNull char[] kinds) {
    assert offsets.length == kinds.length;
    myText = text;
    myOffsets = offsets;
    myKinds = kinds;
  }

  @Override
  public @NotNull Iterable<Fragment> getFragments() {
    // Each call to iterator() yields a new iterator starting at index 0, creating one fragment per
    // offset only as it is reached.
    return () -> new JBIterator<Fragment>() {
      int i = 0;

      @Override
      protected Fragment nextImpl() {
        return i < myOffsets.length ? createFragment(i++) : stop();
      }
    };
  }

  @Override
  public @NotNull CharSequence getText() {
    return myText;
  }

  @Override
  public String toString() {
    return getText().toString();
  }

  @Override
  public @Nullable Fragment first(@NotNull Kind kind) {
    int idx = CharArrayUtil.indexOf(myKinds, ord(kind), 0, myKinds.length);
    return idx < 0 ? null : createFragment(idx);
  }

  @Override
  public @Nullable Fragment getContent() {
    // An ORIGINAL_TEXT fragment wins, and the other kind is searched only when none exists; the
    // first match of that kind is returned.
    int idx = CharArrayUtil.indexOf(myKinds, ord(Kind.ORIGINAL_TEXT), 0, myKinds.length);
    if (idx < 0) idx = CharArrayUtil.indexOf(myKinds, ord(Kind.DECOMPILED_TEXT), 0, myKinds.length);
    return idx < 0 ? null : createFragment(idx);
  }

  private @NotNull Fragment createFragment(final int idx) {
    return new Fragment() {
      @Override
      public @NotNull CharSequence getText() {
        return myText.subSequence(getBegin(), getEnd());
      }

      @Override
      public @NotNull Kind getKind() {
        // A code with no known kind reads as PLAIN_TEXT rather than null.
        return ObjectUtils.chooseNotNull(CompositeTextFun.FragmentKindsByCodes.get(myKinds[idx]), Kind.PLAIN_TEXT);
      }

      @Override
      public int getBegin() {
        // Clamping keeps subSequence valid when stored offsets run past a shorter text.
        return Math.min(getOffset(idx - 1), myText.length());
      }

      public int getOffset(int i) {
        return i < 0 ? 0 : myOffsets[i];
      }

      @Override
      public int getEnd() {
        // Taking the max with the begin offset turns a decreasing offset into an empty fragment
        // instead of a negative length.
        return Math.min(Math.max(getOffset(idx - 1), getOffset(idx)), myText.length());
      }

      @Override
      public int getLength() {
        return getEnd() - getBegin();
      }
    };
  }

  /** build expected meta data for this markup, keeping the source version of {@code prev} */
  public @NotNull DbSrcStorageDsMetadata.MetaData getExpectedMetaData(@Nullable DbSrcStorageDsMetadata.MetaData prev,
                                                                      int introspectorVersion, int dataSourceVersion) {
    if (prev == null) prev = DbSrcStorageDsMetadata.MetaData.EMPTY;
    return new DbSrcStorageDsMetadata.MetaData(prev.srcVersion, DbSrcUtils.hashCode(myText), myOffsets, myKinds,
                                               introspectorVersion, dataSourceVersion
    );
  }

  /**
   * Collects fragment end offsets in increasing order; each add closes a fragment that runs from
   * the previous end to the given offset.
   */
  public static class Builder {
    private final StringBuilder kinds = new StringBuilder();
    private final TIntArrayList offsets = new TIntArrayList();

    public void add(Kind k, int o) {
      // An offset of 0 or a repeat of the last offset would close an empty fragment, so it is
      // dropped.
      if (o == 0 || !offsets.isEmpty() && offsets.get(offsets.size() - 1) == o) return;
      int sz = kinds.length();
      char ord = ord(k);
      // Adjacent plain fragments merge: add(PLAIN_TEXT, 5) then add(PLAIN_TEXT, 9) leaves one
      // plain fragment ending at 9.
      if (k == Kind.PLAIN_TEXT && sz > 0 && kinds.charAt(sz - 1) == ord) {
        offsets.set(sz - 1, o);
      }
      else {
        offsets.add(o);
        kinds.append(ord);
      }
    }

    public void add(Kind k, int from, int to) {
      // For add(k, 5, 12) this records [0,5) as plain and [5,12) as k; with from equal to 0 the
      // plain step is skipped and k covers [0,12).
      add(Kind.PLAIN_TEXT, from);
      add(k, to);
    }

    public void clear() {
      kinds.setLength(0);
      offsets.clear();
    }

    public PersistentMarkup build(CharSequence text) {
      char[] kindsArray = new char[kinds.length()];
      kinds.getChars(0, kinds.length(), kindsArray, 0);
      return new PersistentMarkup(text, offsets.toNativeArray(), kindsArray);
    }
  }

  private static char ord(Kind k) {
    return k.getCode();
  }
}
