package com.intellij.sql.editor;

import com.intellij.openapi.components.ServiceManager;

import org.jetbrains.annotations.NotNull;

/**
 * Editor options of SQL files: whether Enter inside a string literal splits it into two
 * concatenated literals, and when completion qualifies the names it inserts.
 */
public class SqlEditorOptions {
  private boolean myConcatenateStringsOnEnter = true;
  private QualificationType myQualificationType = QualificationTypeImpl.ON_COLLISIONS;

  @NotNull
  public static SqlEditorOptions getInstance() {
    SqlEditorOptions service = ServiceManager.getService(SqlEditorOptions.class);
    // When no service is registered, a shared default instance is returned, so callers never get
    // null. Changes made through it are not kept by any service.
    return service != null ? service : LazyHolder.DEFAULT;
  }

  public boolean isConcatenateStringsOnEnter() {
    return myConcatenateStringsOnEnter;
  }

  public void setConcatenateStringsOnEnter(boolean value) {
    myConcatenateStringsOnEnter = value;
  }

  @NotNull
  public QualificationType getQualificationType() {
    return myQualificationType;
  }

  public void setQualificationType(QualificationType type) {
    // Null resets to ON_COLLISIONS, so the getter's NotNull contract holds.
    myQualificationType = type == null ? QualificationTypeImpl.ON_COLLISIONS : type;
  }

  /** When a completed name gets a qualifier. */
  public interface QualificationType {
    /** Whether a name that the given number of objects answer to is qualified. */
    boolean shouldQualify(int resolveResultsCount);
  }

  public enum QualificationTypeImpl implements QualificationType {
    ALWAYS("Always") {
      @Override
      public boolean shouldQualify(int resolveResultsCount) {
        return true;
      }
    },
    ON_COLLISIONS("On collisions") {
      @Override
      public boolean shouldQualify(int resolveResultsCount) {
        // Zero or one result stays unqualified. Only an ambiguous name, with two or more results,
        // gets a qualifier.
        return resolveResultsCount > 1;
      }
    },
    NEVER("Never") {
      @Override
      public boolean shouldQualify(int resolveResultsCount) {
        return false;
      }
    };

    private final String myText;

    QualificationTypeImpl(String text) {
      myText = text;
    }

    @Override
    public String toString() {
      // Returns the label rather than the constant name.
      return myText;
    }
  }

  /**
   * The default instance is built only on the first fallback in getInstance.
   */
  private static class LazyHolder {
    static final SqlEditorOptions DEFAULT = new SqlEditorOptions();
  }
}
