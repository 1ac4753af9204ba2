/*
 * Finds the objects in a data source's model that refer to a given database object, and shows each
 * one as a read-only usage in Find Usages. processElementUsages walks every object in the target's
 * model and asks referencesTarget whether it points at the target. Each match is turned back into
 * a DbElement and wrapped in a MyUsage. MyUsage renders the referring object's DDL as text chunks,
 * with references to the target in bold and the parent's qualified name in gray, and picks where
 * navigation should land.
 */
package com.intellij.database.psi;

import com.google.common.collect.Iterables;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.postgres.PostgresRoutine;
import com.intellij.database.model.postgres.PostgresTable;
import com.intellij.database.model.postgres.PostgresTrigger;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DatabaseViewOptions;
import com.intellij.find.findUsages.CustomUsageSearcher;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.usages.TextChunk;
import com.intellij.usages.Usage;
import com.intellij.usages.UsagePresentation;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;
import com.intellij.usages.rules.PsiElementUsage;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbCustomUsageSearcher extends CustomUsageSearcher implements UsageTypeProvider {
  private static final UsageType SCHEMA_USAGE_TYPE = new UsageType(DatabaseMessages.message("usage.type.schema"));

  @Override
  public void processElementUsages(@NotNull PsiElement element, @NotNull Processor<Usage> processor, @NotNull FindUsagesOptions options) {
    // The element must both resolve to a model object and be a DbElement, because the data source
    // and the usage presentation both come from the DbElement side.
    final DasObject target = DbUtil.getDasObject(element);
    if (target == null || !(element instanceof DbElement)) return;
    DbElement dbTarget = (DbElement)element;
    DbDataSource dataSource = dbTarget.getDataSource();

    ObjectKind targetKind = target.getKind();
    if (targetKind == ObjectKind.NONE) return;
    // Only the model of the target's own data source is walked, so references held in other data
    // sources are never reported.
    JBTreeTraverser<DasObject> traverser = dataSource.getDelegate().getModel().traverser();

    for (DasObject o : traverser) {
      // Checked on every object so that a user can cancel a search over a large model.
      ProgressManager.checkCanceled();
      if (referencesTarget(o, target, targetKind)) {
        final DbElement oo = DbImplUtil.findElement(dataSource, o);
        // A false result from the processor means the consumer wants no more usages, so the search
        // stops at once.
        if (!processor.process(createUsage(oo, dbTarget))) return;
      }
    }
  }

  @Override
  public UsageType getUsageType(PsiElement element) {
    // Elements that are not DbElement get no type from this provider.
    return element instanceof DbElement ? SCHEMA_USAGE_TYPE : null;
  }

  /**
   * Matches by target kind. A table matches foreign keys that reference it, and Postgres tables
   * that list it among their ancestor ids. A column matches constraints and indexes that include
   * it, and foreign keys that reference it. A routine matches Postgres triggers that call it. A
   * synonym matches any kind.
   */
  public static boolean referencesTarget(@NotNull DasObject candidate, @NotNull DasObject target, @NotNull ObjectKind targetKind) {
    if (targetKind == ObjectKind.TABLE) {
      if (candidate instanceof DasForeignKey) {
        DasTable refTable = ((DasForeignKey)candidate).getRefTable();
        if (target.equals(refTable)) return true;
      }
      else if (target instanceof PostgresTable && candidate instanceof PostgresTable) {
        PostgresTable t = (PostgresTable)target;
        PostgresTable c = (PostgresTable)candidate;
        if (c.getAncestorIds().contains(t.getObjectId())) return true;
      }
    }
    else if (targetKind == ObjectKind.COLUMN) {
      if (candidate instanceof DasConstraint) {
        // For a foreign key on orders(customer_id) that references customers(id), a search on
        // customer_id matches here, and a search on customers.id matches on the next line.
        if (ContainerUtil.find(((DasConstraint)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
        if (candidate instanceof DasForeignKey && ContainerUtil.find(((DasForeignKey)candidate).getRefColumns().resolveObjects(), target) != null) return true;
      }
      else if (candidate instanceof DasIndex) {
        if (ContainerUtil.find(((DasIndex)candidate).getColumnsRef().resolveObjects(), target) != null) return true;
      }
    }
    else if (targetKind == ObjectKind.ROUTINE) {
      if (candidate instanceof PostgresTrigger && target instanceof PostgresRoutine) {
        PostgresTrigger trigger = (PostgresTrigger)candidate;
        PostgresRoutine routine = (PostgresRoutine)target;
        if (trigger.getCallRoutineId() == routine.getObjectId()) return true;
      }
    }
    // This check runs after the kind branches for every kind, and it compares by reference
    // identity, not equals.
    if (candidate instanceof DasSynonym) {
      if (((DasSynonym)candidate).resolveTarget() == target) return true;
    }
    return false;
  }

  private static Usage createUsage(@NotNull DbElement o, @NotNull DbElement resolveTo) {
    return new MyUsage(o, resolveTo);
  }

  /**
   * MyUsage acts as both the usage and its own presentation, so getPresentation returns this.
   */
  private static class MyUsage implements PsiElementUsage, UsagePresentation {
    final TextChunk[] myChunks;
    final String myText;
    final DbElement myO;
    final DbElement myNavigateTo;

    MyUsage(@NotNull DbElement o, @NotNull DbElement resolveTo) {
      TextAttributes emptyAttrs = new TextAttributes();
      ArrayList<TextChunk> chunks = ContainerUtil.newArrayList();
      // Every string the DDL builder appends is also stored as a chunk with the style on top of
      // the stack, so the chunks spell out the same statement text.
      String text = new DdlBuilder.Colored() {
        // references to the searched element are rendered in bold
        @NotNull
        @Override
        public DdlBuilder.Colored ref(@Nullable DasObject object, String name) {
          // A reference is bolded if it resolves to the target. An unresolved reference is also
          // bolded when the target is a column and the name matches.
          if (resolveTo.equals(object) || object == null && resolveTo instanceof DasColumn && Comparing.equal(resolveTo.getName(), name)) {
            // The push and pop pair limits the bold style to this one reference.
            pushStyle(new TextAttributes(null, null, null, null, Font.BOLD));
            super.ref(object, name);
            return popStyle();
          }
          else {
            return super.ref(object, name);
          }
        }

        // Left empty because styling is taken from the style stack in append, not applied here.
        @Override
        protected void setAttributes(TextAttributes attributes, boolean enabled) {
        }

        @NotNull
        @Override
        protected DdlBuilder.Colored append(@NotNull String text) {
          // The top of the style stack is null when no style has been pushed, and then plain
          // attributes are used.
          TextAttributes attributes = myStack.peekLast();
          chunks.add(new TextChunk(attributes == null ? emptyAttrs : attributes, text));
          return super.append(text);
        }
      }.configureFor(o).element(o).getStatement();

      myO = o;
      // If the builder produced no DDL, the presentable name is used as both the text and the
      // single main chunk.
      if (StringUtil.isNotEmpty(text)) {
        myText = text;
      }
      else {
        myText = DbPresentation.getPresentableName(o, true);
        chunks.add(new TextChunk(emptyAttrs, myText));
      }

      DbElement navigateTo;
      // A foreign key usage navigates to its first referenced column when that column is a
      // DbElement, and otherwise to the key's parent.
      if (o instanceof DbForeignKey) {
        DasTypedObject keyColumn = (DasTypedObject)Iterables.getFirst(((DbForeignKey)o).getRefColumns().resolveObjects(), null);
        navigateTo = keyColumn instanceof DbElement ? (DbElement)keyColumn : myO.getDbParent();
      }
      else {
        navigateTo = o;
      }

      // The parent's qualified name goes last, in gray parentheses, after the DDL chunks.
      chunks.add(new TextChunk(SimpleTextAttributes.GRAYED_ATTRIBUTES.toTextAttributes(), " (" + QNameUtil.getQualifiedName(myO.getDbParent()) + ")"));
      myChunks = chunks.toArray(new TextChunk[chunks.size()]);
      myNavigateTo = navigateTo;
    }

    @NotNull
    @Override
    public UsagePresentation getPresentation() {
      return this;
    }

    @Override
    public boolean isValid() {
      // The usage is valid only while the referring object and the navigation target both remain
      // valid.
      return myO.isValid() && myNavigateTo.isValid();
    }

    @Override
    public boolean isReadOnly() {
      return true;
    }

    @Override
    public FileEditorLocation getLocation() {
      // No file location is given, and the editor select and highlight methods do nothing, because
      // these usages are model objects, not text in a file.
      return null;
    }

    @Override
    public void selectInEditor() {
    }

    @Override
    public void highlightInEditor() {
    }

    @Override
    public void navigate(boolean requestFocus) {
      DatabaseViewOptions viewOptions = DatabaseView.getDatabaseView(myNavigateTo.getProject()).getViewOptions();
      // With table details shown, the referring object itself is opened. Otherwise navigation goes
      // to the target chosen in the constructor.
      if (viewOptions.SHOW_TABLE_DETAILS) {
        myO.navigate(requestFocus);
      }
      else {
        myNavigateTo.navigate(requestFocus);
      }
    }

    @Override
    public boolean canNavigate() {
      return true;
    }

    @Override
    public boolean canNavigateToSource() {
      // Navigation goes through the database view, so navigating to source is reported as
      // unavailable.
      return false;
    }

    @Override
    public PsiElement getElement() {
      return myO;
    }

    @Override
    public boolean isNonCodeUsage() {
      return true;
    }

    @NotNull
    @Override
    public TextChunk[] getText() {
      return myChunks;
    }

    @NotNull
    @Override
    public String getPlainText() {
      return myText;
    }

    @Override
    public Icon getIcon() {
      return myO.getIcon();
    }

    @Override
    public String getTooltipText() {
      // The tooltip repeats the plain text, which is the DDL or the fallback name.
      return myText;
    }
  }
}
