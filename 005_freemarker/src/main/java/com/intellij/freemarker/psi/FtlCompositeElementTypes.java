/*
 * Registry of the composite element types in the FreeMarker PSI tree. Each constant maps its AST
 * node to a PSI class by overriding createPsiElement. Literal and wrapper expressions define small
 * anonymous PSI subclasses inline, so their type and constant-value rules live here rather than in
 * separate classes. Expression kinds are built as FtlQualifierType instances, with binary
 * expressions the exception. Constants that do not override createPsiElement rely on the base
 * type's behaviour. Being interface fields, all constants are static and created once when the
 * interface is initialized.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.tree.IFileElementType;

public interface FtlCompositeElementTypes {

    /**
     * File element type bound to the square-bracket language instance,
     * FtlLanguage.SQUARE_INSTANCE.
     */
    IFileElementType FTL_SQUARE_FILE = new IFileElementType("FTL_FILE", FtlLanguage.SQUARE_INSTANCE);

    FtlCompositeElementType ROOT_TAG = new FtlCompositeElementType("FtlRootTag") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlXmlRootTag(node);
        }
    };
    FtlCompositeElementType INTERPOLATION = new FtlCompositeElementType("Interpolation") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlInterpolation(node);
        }
    };

    FtlCompositeElementType NUMBER_LITERAL = new FtlQualifierType("NumberLiteral") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            // No constant value is supplied for numbers; only the type is inferred from the text.
            return new FtlLiteralExpression(node) {
                @Override
                public FtlType getType() {
                    String text = getText();
                    // Text with a dot or a lowercase "e" is typed double and anything else int, so
                    // "3.5" and "1e3" are double and "42" is int.
                    return FtlPsiType.wrap(text.contains(".") || text.contains("e") ? PsiType.DOUBLE : PsiType.INT);
                }
            };
        }
    };
    FtlCompositeElementType BOOLEAN_LITERAL = new FtlQualifierType("BooleanLiteral") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlLiteralExpression(node) {
                @Override
                public Object getConstantValue() {
                    // Boolean.valueOf yields true only for text equal to "true" ignoring case; any
                    // other text gives false.
                    return Boolean.valueOf(getText());
                }

                @Override
                public FtlType getType() {
                    return FtlPsiType.wrap(PsiType.BOOLEAN);
                }
            };
        }
    };
    /**
     * No PSI override, so these nodes get whatever the base element type creates, as do
     * KEY_VALUE_PAIR and ATTRIBUTE_NAME.
     */
    FtlCompositeElementType FORMAT_LITERAL = new FtlQualifierType("FormatLiteral");
    FtlCompositeElementType KEY_VALUE_PAIR = new FtlCompositeElementType("KeyValuePair");

    FtlCompositeElementType RANGE_EXPRESSION = new FtlQualifierType("RangeExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlRangeExpression(node);
        }
    };

    FtlCompositeElementType UNARY_EXPRESSION = new FtlQualifierType("UnaryExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlUnaryExpression(node);
        }
    };
    /**
     * Created as a plain FtlCompositeElementType rather than an FtlQualifierType, unlike the other
     * expression kinds here.
     */
    FtlCompositeElementType BINARY_EXPRESSION = new FtlCompositeElementType("BinaryExpression") {
        @Override
        public FtlCompositeElement createPsiElement(ASTNode node) {
            return new FtlBinaryExpression(node);
        }
    };

    FtlCompositeElementType STRING_LITERAL = new FtlQualifierType("StringLiteral") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlStringLiteral(node);
        }
    };
    FtlCompositeElementType SEQUENCE_LITERAL = new FtlQualifierType("SequenceLiteral") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlSequenceLiteral(node);
        }
    };
    FtlCompositeElementType HASH_LITERAL = new FtlQualifierType("HashLiteral") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlHashLiteral(node);
        }
    };
    FtlCompositeElementType PARENTHESIZED_EXPRESSION = new FtlQualifierType("ParenthesizedExpression") {
        @Override
        public AbstractFtlExpression createPsiElement(ASTNode node) {
            // A parenthesized expression takes the type of its inner expression at index 0. It
            // reports no constant value, so `(1)` is not treated as a constant.
            return new AbstractFtlExpression(node) {
                @Override
                public FtlType getType() {
                    return getExpressionType(0);
                }

                @Override
                public Object getConstantValue() {
                    return null;
                }
            };
        }
    };

    FtlCompositeElementType REFERENCE_EXPRESSION = new FtlQualifierType("ReferenceExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlReferenceExpression(node);
        }
    };
    FtlCompositeElementType INDEX_EXPRESSION = new FtlQualifierType("IndexExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlIndexExpression(node);
        }
    };
    FtlCompositeElementType BUILT_IN_EXPRESSION = new FtlQualifierType("BuiltInExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlBuiltIn(node);
        }
    };
    FtlCompositeElementType DEFAULT_VALUE_EXPRESSION = new FtlQualifierType("DefautValueExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            // The type comes only from the first operand, the checked expression, and not from the
            // fallback value. getConstantValue is inherited from AbstractFtlExpression.
            return new AbstractFtlExpression(node) {
                @Override
                public FtlType getType() {
                    return getExpressionType(0);
                }
            };
        }
    };
    FtlCompositeElementType EXISTS_EXPRESSION = new FtlQualifierType("ExistsExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlExistsExpression(node);
        }
    };

    FtlCompositeElementType METHOD_CALL_EXPRESSION = new FtlQualifierType("MethodCallExpression") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlMethodCallExpression(node);
        }
    };

    /**
     * Argument lists and named parameter lists share FtlArgumentList; the boolean flag is true for
     * the former and false for the latter.
     */
    FtlCompositeElementType ARGUMENT_LIST = new FtlCompositeElementType("ArgumentList") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlArgumentList(node, true);
        }
    };
    FtlCompositeElementType NAMED_PARAMETER_LIST = new FtlCompositeElementType("NamedParameterList") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlArgumentList(node, false);
        }
    };
    FtlCompositeElementType ATTRIBUTE_NAME = new FtlCompositeElementType("AttributeName");
    FtlCompositeElementType NAME_VALUE_PAIR = new FtlCompositeElementType("NameValuePair") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlNameValuePair(node);
        }
    };
    FtlCompositeElementType PARAMETER_DECLARATION = new FtlCompositeElementType("ParameterDeclaration") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlParameterDeclaration(node);
        }
    };
    FtlCompositeElementType ASSIGNMENT_NAMESPACE = new FtlCompositeElementType("AssignmentNamespace") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlAssignmentNamespace(node);
        }
    };

    /**
     * User-defined directive calls become FtlMacro elements.
     */
    FtlCompositeElementType USER_DIRECTIVE = new FtlCompositeElementType("UserDirective") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlMacro(node);
        }
    };

    /**
     * Loop variables declared on a user directive become FtlMacroLoopVariable elements.
     */
    FtlCompositeElementType LOOP_VARIABLE = new FtlCompositeElementType("LoopVariable") {
        @Override
        public PsiElement createPsiElement(ASTNode node) {
            return new FtlMacroLoopVariable(node);
        }
    };

}
