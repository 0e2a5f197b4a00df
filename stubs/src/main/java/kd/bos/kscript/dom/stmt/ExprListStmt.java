/** Stand-in for the host script DOM node ExprListStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

import kd.bos.kscript.dom.expr.CodeExpr;

public class ExprListStmt extends CodeStmt {
    public final List<CodeExpr> exprList;

    public ExprListStmt(List<CodeExpr> exprList) {
        this.exprList = exprList;
    }
}
