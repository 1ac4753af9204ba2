/*
 * Wraps a model routine as a database element. Package name, routine kind, arguments and return
 * argument are read straight from the delegate. The documentation starts with a colored header.
 * When appendDefinition returns false, the routine's generated text is added, and
 * loadSlowDocumentationInner may be queued to fetch the stored definition over a connection.
 */
package com.intellij.database.psi;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbRoutineImpl extends DbElementImpl<DasRoutine, DbElement> implements DbRoutine {
  protected DbRoutineImpl(DbElement parent, DasRoutine delegate) {
    super(parent, delegate);
  }

  @Override
  public String getPackageName() {
    return myDelegate.getPackageName();
  }

  @Override
  public @NotNull DasRoutine.Kind getRoutineKind() {
    return myDelegate.getRoutineKind();
  }

  @Override
  public @NotNull Iterable<? extends DasArgument> getArguments() {
    return myDelegate.getArguments();
  }

  @Override
  public @Nullable DasArgument getReturnArgument() {
    return myDelegate.getReturnArgument();
  }

  @Override
  public @NotNull StringBuilder getDocumentation() {
    DdlBuilder.Colored colored = createDocHeaderColored();
    StringBuilder sb = colored.cast(StringBuilder.class);
    // A true result from appendDefinition means nothing else is added, and no slow load is queued.
    if (!appendDefinition(sb)) {
      colored.plain("<br><code><pre>");
      colored.element(this);
      colored.plain("</pre></code><br>");
      // The slow load is queued only when the element can be connected to and its dialect supports
      // procedure definitions; otherwise only the generated text remains.
      if (DbImplUtil.canConnectTo(this) &&
          DbImplUtil.getDatabaseDialect(this).supportsProcedureDefinition()) {
        scheduleAsyncDocumentationUpdate(sb, this::loadSlowDocumentationInner);
      }
    }
    return sb;
  }

  private void loadSlowDocumentationInner(CharOut sb, ConnectionProvider conn) throws Exception {
    sb.append("<br>");
    StringBuilder out = new StringBuilder();
    DbImplUtil.tryLoadProcedureDefinition(conn, this, out);
    // Output that is empty or only whitespace counts as missing, so the user sees "No definition
    // found" instead of an empty pre block.
    if (!out.toString().trim().isEmpty()) {
      sb.append("<b>Definition:</b><br><code><pre>");
      sb.append(sql2Html(out));
      sb.append("</pre></code>");
    } else {
      sb.append("<b>No definition found</b>");
    }
  }
}
