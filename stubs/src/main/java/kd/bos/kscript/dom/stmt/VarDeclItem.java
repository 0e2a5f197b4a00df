/** Stand-in for the host script DOM node VarDeclItem, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import kd.bos.kscript.dom.expr.CodeExpr;

public class VarDeclItem {
    public final CodeExpr initExpr;

    public VarDeclItem(CodeExpr initExpr) {
        this.initExpr = initExpr;
    }
}
