package com.intellij.jpa.ql.psi.impl;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlFileType;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.model.QlModelProvider;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlRecursiveVisitor;
import com.intellij.jpa.ql.psi.QlSelectStatement;
import com.intellij.lang.Language;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.PlatformIcons;

import gnu.trove.THashMap;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlFileImpl extends PsiFileBase implements QlFile {

  /**
   * Recomputed on the first getValue after the file changes, because the result depends on this
   * file; calls in between share one map.
   */
  private final CachedValue<Map<String, PsiElement>> myParameters;

  public QlFileImpl(FileViewProvider viewProvider) {
    this(viewProvider, JpqlLanguage.JPQL);
  }

  protected QlFileImpl(FileViewProvider viewProvider, Language language) {
    super(viewProvider, language);
    myParameters = CachedValuesManager.getManager(getManager().getProject()).createCachedValue(() -> {
      final Map<String, PsiElement> map = new THashMap<>();

      accept(new QlRecursiveVisitor() {
        @Override
        public void visitInputParameter(@NotNull QlInputParameter o) {
          String name = getParameterName(o);
          // unnamed parameters are keyed by their position
          name = StringUtil.isEmpty(name) ? String.valueOf(map.size()) : name;

          // Only the first occurrence of a name becomes its definition, so a later ":a" reuses the
          // entry made for the first.
          if (!map.containsKey(name)) {
            map.put(name, new ParameterDefinition(o));
          }
        }
      });

      return CachedValueProvider.Result.create(map, this);
    }, false);
  }

  /**
   * Drops the one-character prefix and surrounding blanks, so ":name" gives "name", "?3" gives "3"
   * and a bare "?" gives an empty string.
   */
  private static String getParameterName(QlInputParameter o) {
    return o.getText().substring(1).trim();
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return QlFileType.JPQL_FILE_TYPE;
  }

  /**
   * Returns null unless the first child is a select statement whose expression is a query
   * expression, for example when the file is empty or holds some other statement.
   */
  @Override
  public QlQueryExpression getQuery() {
    PsiElement child = getFirstChild();
    QlExpression expression = child instanceof QlSelectStatement ? ((QlSelectStatement)child).getExpression() : null;
    return expression instanceof QlQueryExpression ? (QlQueryExpression) expression : null;
  }

  @Nullable
  public static QlModel getPersistenceModel(final PsiElement originalOrSelf) {
    final PsiElement original = CompletionUtil.getOriginalOrSelf(originalOrSelf);
    for (QlModelProvider provider : Extensions.getExtensions(QlModelProvider.EP_NAME)) {
      final QlModel model = provider.getQlModel(original);
      if (model != null) return model;
    }
    return null;
  }

  @NotNull
  @Override
  public final QlModel getQlModel() {
    PsiElement context = getContext();
    QlModel model = context != null ? context.getUserData(PERSISTENCE_MODEL_KEY) : null;
    if (model == null) model = getUserData(PERSISTENCE_MODEL_KEY);
    if (model == null) model = getOriginalFile().getUserData(PERSISTENCE_MODEL_KEY);
    if (model == null) {
      model = getPersistenceModel(getOriginalFile());
      if (model == null) model = QlModel.EMPTY_MODEL;
      putUserData(PERSISTENCE_MODEL_KEY, model);
    }
    return model;
  }

  @NotNull
  @Override
  public Map<String, PsiElement> getParameterDeclarations() {
    return myParameters.getValue();
  }

  /**
   * Stands for a parameter's declaration, although it is backed only by its first usage; its range
   * and navigation target are that usage's.
   */
  public class ParameterDefinition extends RenameableFakePsiElement implements PsiNamedElement, NavigationItem {
    private final QlInputParameter myUsage;

    public ParameterDefinition(QlInputParameter o) {
      super(QlFileImpl.this);
      myUsage = o;
    }

    @Override
    public String getName() {
      // Uses the same derivation as the map key, except for an unnamed parameter, where the name
      // is empty while the key is its index.
      return getParameterName(myUsage);
    }

    @Nullable
    @Override
    public TextRange getTextRange() {
      return myUsage.getTextRange();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      return myUsage;
    }

    @Override
    public PsiElement getParent() {
      return getContainingFile();
    }

    public String getTypeName() {
      return "Query Parameter";
    }

    @Nullable
    public Icon getIcon() {
      return PlatformIcons.PARAMETER_ICON;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ParameterDefinition that = (ParameterDefinition)o;

      // Two definitions are equal when they wrap the same usage element, which lets isValid find
      // an equal entry in a freshly rebuilt map.
      if (!myUsage.equals(that.myUsage)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return myUsage.hashCode();
    }

    @Override
    public boolean isValid() {
      // After an edit rebuilds the map, a definition whose usage element is gone no longer matches
      // any value and reports itself invalid.
      return super.isValid() && getParameterDeclarations().containsValue(this);
    }
  }
}
