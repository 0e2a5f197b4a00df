/** Stand-in for the host script DOM node UnaryExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

public class UnaryExpr extends CodeExpr {
    public final CodeExpr expr;

    public UnaryExpr(String text, CodeExpr expr) {
        super(text);
        this.expr = expr;
    }
}
