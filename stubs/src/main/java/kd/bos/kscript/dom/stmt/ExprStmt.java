/** Stand-in for the host script DOM node ExprStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import kd.bos.kscript.dom.expr.CodeExpr;

public class ExprStmt extends CodeStmt {
    public final CodeExpr expr;

    public ExprStmt(CodeExpr expr) {
        this.expr = expr;
    }
}
