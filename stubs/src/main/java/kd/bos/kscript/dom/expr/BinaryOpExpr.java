/** Stand-in for the host script DOM node BinaryOpExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

public class BinaryOpExpr extends CodeExpr {
    public final CodeExpr left, right;

    public BinaryOpExpr(String text, CodeExpr left, CodeExpr right) {
        super(text);
        this.left = left;
        this.right = right;
    }
}
