/**
 * Stand-in for the host script parser: parses the script with Rhino's parser (as a function body, so a
 * top-level return is allowed) and builds the kd.bos.kscript.dom statements and expressions from its tree.
 */
package kd.bos.kscript.parser;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Node;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.*;

import kd.bos.kscript.dom.expr.*;
import kd.bos.kscript.dom.stmt.*;

public class KScriptParser {
    public List<CodeStmt> stmtList = new ArrayList<>();
    private final String script;

    public KScriptParser(TokenList tokens) {
        this.script = tokens.lexer.script;
    }

    public void parse() {
        AstRoot root = new Parser().parse("function kscript() {\n" + script + "\n}", "script", 0);
        stmtList = stmts(((FunctionNode) root.getFirstChild()).getBody());
    }

    private List<CodeStmt> stmts(AstNode node) {
        List<CodeStmt> list = new ArrayList<>();
        if (node == null) {
            return list;
        }
        if (node instanceof Block || node instanceof Scope) {
            for (Node child : node) {
                list.add(stmt((AstNode) child));
            }
        } else {
            list.add(stmt(node));
        }
        return list;
    }

    private CodeStmt stmt(AstNode n) {
        if (n instanceof ExpressionStatement) {
            AstNode e = ((ExpressionStatement) n).getExpression();
            if (e.getType() == Token.COMMA) {
                List<CodeExpr> exprs = new ArrayList<>();
                for (; e.getType() == Token.COMMA; e = ((InfixExpression) e).getLeft()) {
                    exprs.add(0, expr(((InfixExpression) e).getRight()));
                }
                exprs.add(0, expr(e));
                return new ExprListStmt(exprs);
            }
            return new ExprStmt(expr(e));
        } else if (n instanceof VariableDeclaration) {
            List<VarDeclItem> items = new ArrayList<>();
            for (VariableInitializer v : ((VariableDeclaration) n).getVariables()) {
                items.add(new VarDeclItem(expr(v.getInitializer())));
            }
            return new VarDeclStmt(items);
        } else if (n instanceof ReturnStatement) {
            return new ReturnStmt(expr(((ReturnStatement) n).getReturnValue()));
        } else if (n instanceof IfStatement) {
            IfStatement s = (IfStatement) n;
            List<IfStmt> elseIfs = new ArrayList<>();
            AstNode elsePart = s.getElsePart();
            for (; elsePart instanceof IfStatement; elsePart = ((IfStatement) elsePart).getElsePart()) {
                IfStatement e = (IfStatement) elsePart;
                elseIfs.add(new IfStmt(expr(e.getCondition()), stmts(e.getThenPart()), null, null));
            }
            return new IfStmt(expr(s.getCondition()), stmts(s.getThenPart()), elseIfs, stmts(elsePart));
        } else if (n instanceof WhileLoop) {
            return new WhileStmt(expr(((WhileLoop) n).getCondition()), stmts(((WhileLoop) n).getBody()));
        } else if (n instanceof DoLoop) {
            return new DoStmt(expr(((DoLoop) n).getCondition()), stmts(((DoLoop) n).getBody()));
        } else if (n instanceof ForInLoop) {
            ForInLoop f = (ForInLoop) n;
            return new ForStmt(null, expr(f.getIteratedObject()), null, stmts(f.getBody()));
        } else if (n instanceof ForLoop) {
            ForLoop f = (ForLoop) n;
            AstNode init = f.getInitializer();
            CodeStmt initStmt = init instanceof VariableDeclaration ? stmt(init) : new ExprStmt(expr(init));
            return new ForStmt(initStmt, expr(f.getCondition()), new ExprStmt(expr(f.getIncrement())), stmts(f.getBody()));
        } else if (n instanceof SwitchStatement) {
            SwitchStatement s = (SwitchStatement) n;
            List<CaseItem> cases = new ArrayList<>();
            CaseItem defaultCase = null;
            for (SwitchCase c : s.getCases()) {
                List<CodeStmt> body = new ArrayList<>();
                if (c.getStatements() != null) {
                    c.getStatements().forEach(st -> body.add(stmt(st)));
                }
                if (c.isDefault()) {
                    defaultCase = new CaseItem(body);
                } else {
                    cases.add(new CaseItem(body));
                }
            }
            return new SwitchStmt(expr(s.getExpression()), cases, defaultCase);
        } else if (n instanceof Block || n instanceof Scope) {
            return new BlockStmt(stmts(n));
        }
        return null;
    }

    private List<CodeExpr> exprs(List<? extends AstNode> nodes) {
        List<CodeExpr> list = new ArrayList<>();
        nodes.forEach(node -> list.add(expr(node)));
        return list;
    }

    private List<CodeExpr> values(ObjectLiteral o) {
        List<CodeExpr> list = new ArrayList<>();
        o.getElements().forEach(p -> list.add(p instanceof ObjectProperty ? expr(((ObjectProperty) p).getValue()) : null));
        return list;
    }

    private CodeExpr expr(AstNode n) {
        if (n == null || n instanceof EmptyExpression) {
            return null;
        }
        String text = n.toSource();
        if (n instanceof ParenthesizedExpression) {
            return expr(((ParenthesizedExpression) n).getExpression());
        } else if (n instanceof Name) {
            return new IdentifierExpr(((Name) n).getIdentifier());
        } else if (n instanceof PropertyGet) {
            PropertyGet p = (PropertyGet) n;
            return new PropertyExpr(expr(p.getTarget()), p.getProperty().getIdentifier());
        } else if (n instanceof ElementGet) {
            return new ArrayIndexerExpr(text, expr(((ElementGet) n).getTarget()), expr(((ElementGet) n).getElement()));
        } else if (n instanceof NewExpression) {
            NewExpression e = (NewExpression) n;
            return new ObjectCreateExpr(text, exprs(e.getArguments()), e.getInitializer() == null ? null : values(e.getInitializer()));
        } else if (n instanceof FunctionCall) {
            FunctionCall c = (FunctionCall) n;
            CodeExpr owner = c.getTarget() instanceof PropertyGet ? expr(((PropertyGet) c.getTarget()).getTarget()) : null;
            return new MethodInvokeExpr(text, owner, exprs(c.getArguments()));
        } else if (n instanceof InfixExpression) {
            InfixExpression e = (InfixExpression) n;
            return new BinaryOpExpr(text, expr(e.getLeft()), expr(e.getRight()));
        } else if (n instanceof UnaryExpression) {
            return new UnaryExpr(text, expr(((UnaryExpression) n).getOperand()));
        } else if (n instanceof UpdateExpression) {
            return new UnaryExpr(text, expr(((UpdateExpression) n).getOperand()));
        } else if (n instanceof ConditionalExpression) {
            ConditionalExpression c = (ConditionalExpression) n;
            return new ConditionExpr(text, expr(c.getTestExpression()), expr(c.getTrueExpression()), expr(c.getFalseExpression()));
        } else if (n instanceof ArrayLiteral) {
            return new ObjectCreateExpr(text, null, exprs(((ArrayLiteral) n).getElements()));
        } else if (n instanceof ObjectLiteral) {
            return new ObjectCreateExpr(text, null, values((ObjectLiteral) n));
        } else if (n instanceof FunctionNode) {
            FunctionNode f = (FunctionNode) n;
            AstNode body = f.getBody();
            AstNode last = body != null && body.getLastChild() instanceof ReturnStatement ? ((ReturnStatement) body.getLastChild()).getReturnValue() : null;
            return new LambdaExpr(text, exprs(f.getParams()), expr(last));
        }
        return new CodeExpr(text);
    }
}
