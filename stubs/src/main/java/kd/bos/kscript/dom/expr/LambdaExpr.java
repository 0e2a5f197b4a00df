/** Stand-in for the host script DOM node LambdaExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

import java.util.List;

public class LambdaExpr extends CodeExpr {
    public final List<CodeExpr> paramList;
    public final CodeExpr expr;

    public LambdaExpr(String text, List<CodeExpr> paramList, CodeExpr expr) {
        super(text);
        this.paramList = paramList;
        this.expr = expr;
    }
}
