/** Stand-in for the host script DOM node ReturnStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import kd.bos.kscript.dom.expr.CodeExpr;

public class ReturnStmt extends CodeStmt {
    public final CodeExpr expr;

    public ReturnStmt(CodeExpr expr) {
        this.expr = expr;
    }
}
