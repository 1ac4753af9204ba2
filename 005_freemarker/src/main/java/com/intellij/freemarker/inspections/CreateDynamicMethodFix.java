/*
 * Offers a quick fix that creates a static Java method for an unresolved member reached through a
 * Java-typed qualifier in a FreeMarker template. isAvailable checks the reference and fills the
 * shared fields: the method name, whether the usage is a property access, whether void is a valid
 * return, and the inferred return type names. invoke delegates to chooseTargetFile from the base
 * class. addDeclaration then writes a stub into the first class of the given target file and runs
 * a live template over its return type and parameter names. The generated method's first parameter
 * is always the qualifier's type, followed by any call arguments' types.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.impl.TypeExpression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayQuery;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CreateDynamicMethodFix extends CreateFromUsageIntentionBase implements IntentionAction {
    private static final Logger LOG = Logger.getInstance("#com.intellij.freemarker.inspections.CreateDynamicMethodFix");

    /**
     * Type names inferred from how the reference is used; entries that do not parse as Java types
     * are dropped when the template is built.
     */
    private Collection<String> myReturnType;
    /**
     * The method to create: the reference name for a call, or a getter name derived from it for a
     * property access.
     */
    private String myName;
    /**
     * True when the reference is not a method call; this decides where void goes among the return
     * type choices.
     */
    private boolean myProperty;
    /**
     * True when the expression sits directly inside an interpolation, in which case void is added
     * to the return type choices.
     */
    private boolean myHasVoid;

    protected void addDeclaration(final PsiFile sourceFile, final Editor sourceEditor, final PsiFile targetFile, final Editor targetEditor) throws IncorrectOperationException {
        final Project project = sourceFile.getProject();
        final VirtualFile virtualFile = targetFile.getVirtualFile();
        assert virtualFile != null;
        // Collected from the source template first; this call also refreshes the return types, the
        // void flag and, for calls, the name and property fields used below.
        final PsiType[] allParamTypes = getParameterTypes(sourceEditor, sourceFile);
        // Treats the target file's template data as Java so its Java view can be fetched as a
        // PsiJavaFile below; committing first makes the PSI reflect the current document text.
        TemplateDataLanguageMappings.getInstance(project).setMapping(virtualFile, StdLanguages.JAVA);
        PsiDocumentManager.getInstance(project).commitAllDocuments();
        final PsiJavaFile javaFile = (PsiJavaFile) sourceFile.getManager().findViewProvider(virtualFile).getPsi(StdLanguages.JAVA);
        final PsiClass[] classes = javaFile.getClasses();
        final PsiClass targetClass;
        final PsiElementFactory factory = JavaPsiFacade.getInstance(javaFile.getProject()).getElementFactory();
        // The file's first class receives the method; a file without classes gets a new class
        // FreeMarkerDynamicMethods, preceded by two newlines.
        if (classes.length > 0) {
            targetClass = classes[0];
        } else {
            final PsiJavaFile tmp =
                    (PsiJavaFile) PsiFileFactory.getInstance(project).createFileFromText("a.java", "class FreeMarkerDynamicMethods { }");
            targetClass = (PsiClass) javaFile.add(tmp.getClasses()[0]);
            javaFile.addBefore(PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n\n"), targetClass);
        }
        // PSI edits leave the document blocked; applying the pending changes lets later PSI and
        // editor work see consistent text.
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
        // Builds the stub with a void return and every parameter named x; both are placeholders
        // that the template replaces. For a qualifier of type A and one argument of type B, the
        // text is static void name(A x, B x) {}.
        final PsiMethod method = (PsiMethod) targetClass.add(factory.createMethodFromText(
                "static void " + myName + "(" + StringUtil.join(allParamTypes, new Function<PsiType, String>() {
                    public String fun(PsiType psiType) {
                        return psiType.getCanonicalText() + " " + "x";
                    }
                }, ", ") + ") {\n" + "}", null));
        final TemplateBuilderImpl builder = new TemplateBuilderImpl(method);
        final List<PsiType> returnTypes = new ArrayList<PsiType>(myReturnType.size());
        for (final String type : myReturnType) {
            try {
                returnTypes.add(factory.createTypeFromText(type, targetClass));
            } catch (IncorrectOperationException e) {
                // types that cannot be parsed are skipped
            }
        }
        // Sorting by presentable text gives a stable alphabetical list of choices.
        Collections.sort(returnTypes, new Comparator<PsiType>() {
            public int compare(PsiType o1, PsiType o2) {
                return o1.getPresentableText().compareTo(o2.getPresentableText());
            }
        });
        if (myHasVoid) {
            // For a method call void becomes the first choice; for a property it is inserted
            // before the last sorted type, or at index 0 when the list is empty. With types A, B
            // and C, a property gets A, B, void, C.
            returnTypes.add(myProperty ? Math.max(0, returnTypes.size() - 1) : 0, PsiType.VOID);
        }
        // With no usable types the return type is fixed to void; otherwise the template offers the
        // collected list.
        builder.replaceElement(method.getReturnTypeElement(),
                returnTypes.isEmpty() ? new ConstantNode("void") : new TypeExpression(project, returnTypes.toArray(new PsiType[returnTypes.size()])));
        // Shared across all parameters so that each suggested name is distinct.
        final Set<String> usedNames = new THashSet<String>();
        final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
        for (final PsiParameter parameter : method.getParameterList().getParameters()) {
            final String name =
                    CreateSignatureDirectiveFromUsage.suggestParameterName(usedNames, codeStyleManager, parameter.getType());
            // The true flag makes the template stop at each name even though a value is prefilled.
            builder.replaceElement(parameter.getNameIdentifier(), new ConstantNode(name), true);
        }
        final Template template = builder.buildTemplate();
        template.setToReformat(true);
        template.setToIndent(true);
        template.setToShortenLongNames(true);
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
        // The caret is set to the method's start, and the method is swapped for a newline, because
        // the template carries the full method text and is inserted at the caret; keeping the
        // method would duplicate it.
        targetEditor.getCaretModel().moveToOffset(method.getTextRange().getStartOffset());
        method.replace(PsiParserFacade.SERVICE.getInstance(project).createWhiteSpaceFromText("\n"));
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(targetEditor.getDocument());
        TemplateManager.getInstance(project).startTemplate(targetEditor, template, new TemplateEditingAdapter() {
            public void templateFinished(Template template, boolean brokenOff) {
                // Runs whether or not the template was broken off. The document is committed, and
                // the new method is found at the character just before the caret. It gets a body
                // from the "Dynamic Method Body.java" code template, and the editor is set up on
                // it. Failures from body creation are logged, not thrown, and the PSI edits happen
                // inside a write action.
                ApplicationManager.getApplication().runWriteAction(() -> {
                    PsiDocumentManager.getInstance(project).commitDocument(targetEditor.getDocument());
                    int offset = targetEditor.getCaretModel().getOffset();
                    final PsiMethod method = PsiTreeUtil.findElementOfClassAtOffset(
                            targetClass.getContainingFile(), offset - 1, PsiMethod.class, false);
                    if (method != null) {
                        try {
                            final PsiClass aClass = method.getContainingClass();
                            CreateFromUsageUtils.setupMethodBody(
                                    method, aClass,
                                    FileTemplateManager.getInstance(project).getCodeTemplate("Dynamic Method Body.java")
                            );
                        }
                        catch (IncorrectOperationException e) {
                            LOG.error(e);
                        }
                        CreateFromUsageUtils.setupEditor(method, targetEditor);
                    }
                });
            }
        });
    }

    @NotNull
    public String getText() {
        return FreeMarkerBundle.message("create.dynamic.method", myName);
    }

    @NotNull
    public String getFamilyName() {
        return FreeMarkerBundle.message("create.dynamic.method.or.property");
    }

    /**
     * Returns the parameter types for the new method: the qualifier's Java type, followed for a
     * method call by each positional argument's type. So q.m(x, y) yields the types of q, x and y,
     * while q.p yields only the type of q. The assertions rely on isAvailable having checked the
     * reference, qualifier and argument types.
     */
    private PsiType[] getParameterTypes(final Editor editor, final PsiFile file) {
        final FtlQualifiedReference ref = findQualifiedReference(editor, file);
        assert ref != null;
        final FtlReferenceQualifier qualifier = ref.getReferenceQualifier();
        assert qualifier != null;
        final FtlPsiType qualifierType = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
        final String name = ref.getReferenceName();
        assert qualifierType != null;
        final PsiType qualifierPsiType = qualifierType.getPsiType();
        // Recomputed from the current reference, overwriting the value that isAvailable stored.
        myReturnType = (Collection) FtlCompletionContributor.inferVariableType(new ArrayQuery<PsiReference>(new PsiReference[]{ref})).first;
        final PsiElement expression = ref.getValidExpression();
        myHasVoid = expression.getParent() instanceof FtlInterpolation;
        if (expression instanceof FtlMethodCallExpression) {
            myProperty = false;
            myName = name;
            final FtlExpression[] args = ((FtlMethodCallExpression) expression).getArgumentList().getPositionalArguments();
            final PsiType[] result = new PsiType[args.length + 1];
            result[0] = qualifierPsiType;
            for (int i = 0; i < args.length; i++) {
                final FtlExpression arg = args[i];
                final FtlPsiType argType = FtlPsiUtil.asInstanceOf(arg.getType(), FtlPsiType.class);
                assert argType != null;
                result[i + 1] = argType.getPsiType();
            }
            return result;
        }
        return new PsiType[]{qualifierPsiType};
    }

    public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
        if (!(file instanceof FtlFile)) {
            return false;
        }
        final Module module = ModuleUtil.findModuleForPsiElement(file);
        // Without a module that has at least one source root, the fix is not offered.
        if (module == null || ModuleRootManager.getInstance(module).getSourceRoots().length == 0) {
            return false;
        }
        final FtlQualifiedReference ref = findQualifiedReference(editor, file);
        // Offered only for references that resolve to nothing.
        if (ref == null || ref.multiResolve(false).length > 0) {
            return false;
        }
        final FtlReferenceQualifier qualifier = ref.getReferenceQualifier();
        if (qualifier == null) {
            return false;
        }
        // The qualifier needs a Java-backed type, because that type becomes the new method's first
        // parameter.
        final FtlPsiType type = FtlPsiUtil.asInstanceOf(qualifier.getType(), FtlPsiType.class);
        if (type == null) {
            return false;
        }
        final String name = ref.getReferenceName();
        if (name == null) {
            return false;
        }
        // These fields are written during the availability check, so getText can show the method
        // name before invoke runs.
        myReturnType = (Collection) FtlCompletionContributor.inferVariableType(new ArrayQuery<PsiReference>(new PsiReference[]{ref})).first;
        final PsiElement expression = ref.getValidExpression();
        myHasVoid = expression.getParent() instanceof FtlInterpolation;
        if (expression instanceof FtlMethodCallExpression) {
            myProperty = false;
            myName = name;
            final FtlExpression[] args = ((FtlMethodCallExpression) expression).getArgumentList().getPositionalArguments();
            // Every argument also needs a Java-backed type, since getParameterTypes turns each one
            // into a parameter type.
            for (final FtlExpression arg : args) {
                final FtlPsiType argType = FtlPsiUtil.asInstanceOf(arg.getType(), FtlPsiType.class);
                if (argType == null) {
                    return false;
                }
            }
        } else {
            myProperty = true;
            // A property access such as obj.total yields a getter-style name such as getTotal.
            myName = PropertyUtil.suggestGetterName(name, null);
        }
        return true;
    }

    public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
        // The base class chooses the target file; the declaration itself is written by
        // addDeclaration.
        chooseTargetFile(file, editor);
    }
}
