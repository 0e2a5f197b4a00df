/** Stand-in for the host script DOM node ConditionExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

public class ConditionExpr extends CodeExpr {
    public final CodeExpr testExpr, trueExpr, falseExpr;

    public ConditionExpr(String text, CodeExpr testExpr, CodeExpr trueExpr, CodeExpr falseExpr) {
        super(text);
        this.testExpr = testExpr;
        this.trueExpr = trueExpr;
        this.falseExpr = falseExpr;
    }
}
