/** Stand-in for the host script DOM node MethodInvokeExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

import java.util.List;

public class MethodInvokeExpr extends CodeExpr {
    public final CodeExpr owner;
    public final List<CodeExpr> paramList;

    public MethodInvokeExpr(String text, CodeExpr owner, List<CodeExpr> paramList) {
        super(text);
        this.owner = owner;
        this.paramList = paramList;
    }
}
