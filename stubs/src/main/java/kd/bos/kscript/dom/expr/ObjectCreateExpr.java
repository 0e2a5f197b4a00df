/** Stand-in for the host script DOM node ObjectCreateExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

import java.util.List;

public class ObjectCreateExpr extends CodeExpr {
    public final List<CodeExpr> paramList, initExprList;

    public ObjectCreateExpr(String text, List<CodeExpr> paramList, List<CodeExpr> initExprList) {
        super(text);
        this.paramList = paramList;
        this.initExprList = initExprList;
    }
}
