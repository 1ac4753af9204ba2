package com.intellij.database.script;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A script split into the statements a console or "run file" executes, with the query parameters
 * they hold. {@code V} is the node type of the syntax tree behind the model (PSI elements for a
 * file). Ranges are in the coordinates of the model's file; {@link It#rangeOffset()} is the offset
 * of that file in its host document (non-zero for SQL injected into another file).
 * <p>
 * A model is cheap: sub-models and transformed models share the file and compute their statements
 * on each call. Disposing is allowed more than once.
 * <p>
 * A model over a traverser can walk it with a {@link ModelItBase}: one iterator that is at once the
 * cursor and the item it stands on.
 */
public abstract class ScriptModel<V> implements Disposable {
  /** The statements, in text order. */
  @NotNull
  public abstract JBIterable<? extends StatementIt<V>> statements();

  /** The parameters of all statements, in text order. */
  @NotNull
  public abstract JBIterable<? extends ParamIt<V>> parameters();

  /**
   * The part of the model a range selects. With {@code atPosition} the range is a caret (or a
   * selection inside one statement): the statements that contain it, including one that ends right
   * at it. Without, the statements that overlap the range, and only the parameters inside it. A null
   * range gives the whole model.
   */
  @NotNull
  public abstract ScriptModel<V> subModel(@Nullable TextRange range, boolean atPosition);

  /**
   * A model over the traverser the given function makes of this model's one, e.g. one that
   * ignores some parameter kinds or regards only some statements.
   */
  @NotNull
  public abstract <E> ScriptModel<E> rawTransform(@NotNull Function<SyntaxTraverser<V>, SyntaxTraverser<E>> transform);

  /** The range the model was made for: the sub-model's range, or the whole file. */
  @NotNull
  public abstract TextRange getTextRange();

  /** True for a sub-model made for a caret position (see {@link #subModel}). */
  public abstract boolean isAtPosition();

  /** The file the script was read from. */
  @NotNull
  public abstract VirtualFile getVirtualFile();

  /**
   * There is nothing to release here, so repeated calls do nothing. Models that own resources
   * override this.
   */
  @Override
  public void dispose() {
  }

  /** A statement or a parameter of the model. */
  public interface It<V> {
    @NotNull
    V object();

    /** The range in the model's file. */
    @NotNull
    TextRange range();

    /** The offset of the model's file in its host document; 0 for a file of its own. */
    long rangeOffset();
  }

  public interface StatementIt<V> extends It<V> {
    /** The element type of the statement node (e.g. SQL_INSERT_STATEMENT). */
    @Nullable
    IElementType type();

    /** The statement text as written. */
    @NotNull
    String text();

    /**
     * The statement text with the parameters replaced by their values from the storage; parameters
     * the storage has no value for, and those {@code keepAsIs} accepts, stay as written.
     */
    @NotNull
    String text(@NotNull PStorage storage, @NotNull Condition<? super ParamIt<V>> keepAsIs);

    @NotNull
    public abstract JBIterable<? extends ParamIt<V>> parameters();

    /** What running the statement in the given console yields, as the console's language sees it (the statement type here). */
    @Nullable
    <T> T resultType(@Nullable Object console);
  }

  public interface ParamIt<V> extends It<V> {
    /** The key of the parameter's value in a {@link PStorage}: its name, or its text when it has none (e.g. "?"). */
    @NotNull
    String name();

    /** The parameter as written. */
    @NotNull
    String displayName();

    /** Lines describing where the parameter is used, for the parameters panel. */
    @NotNull
    Iterable<String> description();
  }

  /** Parameter values by name, kept by a console across runs. */
  public interface PStorage {
    @Nullable
    Object getValue(@NotNull String name);

    /** Sets the value (null removes it) and returns the previous one. */
    @Nullable
    Object putValue(@NotNull String name, @Nullable Object value);

    @NotNull
    static PStorage newStorage() {
      // ConcurrentHashMap rejects null values, which is why putValue turns a null into a removal.
      Map<String, Object> map = new ConcurrentHashMap<>();
      return new PStorage() {
        @Override
        public Object getValue(@NotNull String name) {
          return map.get(name);
        }

        @Override
        public Object putValue(@NotNull String name, @Nullable Object value) {
          // Both branches return the previous value: removing gives the removed value, or null
          // when there was none.
          return value == null ? map.remove(name) : map.put(name, value);
        }
      };
    }
  }

  /**
   * An iterator over a traverser's nodes that is itself the item at its current node: {@link
   * #cursor()} hands out this same iterator after each advance. Subclasses give the nodes in {@link
   * #nextImpl()}.
   */
  public abstract static class ModelItBase<V, Self extends ModelItBase<V, Self>> extends JBIterator<V> implements It<V> {
    /**
     * Subclasses must set this before range(), type() or text() is called, since they all read
     * through its api.
     */
    protected SyntaxTraverser<V> traverser;

    @SuppressWarnings("unchecked")
    @NotNull
    public JBIterable<Self> cursor() {
      // Every step yields this same object, so an item has to be read before the next advance.
      // Holding on to it shows later nodes.
      return JBIterator.cursor((Self)this);
    }

    @NotNull
    @Override
    public V object() {
      // current() is only valid after the iterator has advanced to a node.
      return current();
    }

    @NotNull
    @Override
    public TextRange range() {
      return traverser.api.rangeOf(current());
    }

    @Override
    public long rangeOffset() {
      // Zero suits a model over a file of its own; models over injected text have to override
      // this.
      return 0;
    }

    @Nullable
    public IElementType type() {
      return traverser.api.typeOf(current());
    }

    @NotNull
    public String text() {
      // The node text is copied into a String.
      return traverser.api.textOf(current()).toString();
    }
  }
}
