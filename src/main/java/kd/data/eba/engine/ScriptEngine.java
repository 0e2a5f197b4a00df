/*
 * Runs formula scripts through the kscript interpreter and walks parsed scripts to collect the
 * identifiers and property expressions they reference. getEngine hands out a lazily created shared
 * instance, while each thread keeps its own Interpreter in a ThreadLocal, set up once and reused
 * by runScript until clear drops it. The string form of extractVariables lexes and parses a
 * script, then feeds each top-level statement to a recursive statement walker, which hands
 * expressions to an expression walker; both add into one shared set. Formula and parse failures
 * are rethrown as KDBizException carrying the original message.
 */
package kd.data.eba.engine;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.exception.KDBizException;
import kd.bos.formula.platform.api.BaseFormulaFunctions;
import kd.bos.formula.platform.engine.FormulaEngine;
import kd.bos.formula.platform.engine.RunFormulaException;
import kd.bos.kscript.dom.expr.ArrayIndexerExpr;
import kd.bos.kscript.dom.expr.BinaryOpExpr;
import kd.bos.kscript.dom.expr.CodeExpr;
import kd.bos.kscript.dom.expr.ConditionExpr;
import kd.bos.kscript.dom.expr.IdentifierExpr;
import kd.bos.kscript.dom.expr.LambdaExpr;
import kd.bos.kscript.dom.expr.MethodInvokeExpr;
import kd.bos.kscript.dom.expr.ObjectCreateExpr;
import kd.bos.kscript.dom.expr.PropertyExpr;
import kd.bos.kscript.dom.expr.UnaryExpr;
import kd.bos.kscript.dom.stmt.BlockStmt;
import kd.bos.kscript.dom.stmt.CaseItem;
import kd.bos.kscript.dom.stmt.CodeStmt;
import kd.bos.kscript.dom.stmt.DoStmt;
import kd.bos.kscript.dom.stmt.ExprListStmt;
import kd.bos.kscript.dom.stmt.ExprStmt;
import kd.bos.kscript.dom.stmt.ForStmt;
import kd.bos.kscript.dom.stmt.IfStmt;
import kd.bos.kscript.dom.stmt.ReturnStmt;
import kd.bos.kscript.dom.stmt.SwitchStmt;
import kd.bos.kscript.dom.stmt.VarDeclItem;
import kd.bos.kscript.dom.stmt.VarDeclStmt;
import kd.bos.kscript.dom.stmt.WhileStmt;
import kd.bos.kscript.parser.KScriptParser;
import kd.bos.kscript.parser.Lexer;
import kd.bos.kscript.parser.TokenList;
import kd.bos.kscript.runtime.Interpreter;

public class ScriptEngine {

    /**
     * Created by the first getEngine call that finds it null, then returned to later callers.
     */
    private static ScriptEngine engine;
    /**
     * One interpreter per thread; clear must run on the same thread to drop that thread's copy.
     */
    private static ThreadLocal<Interpreter> interpreterThreadLocal = new ThreadLocal<>();

    //构造函数私有化
    private ScriptEngine() {
    }

    public static ScriptEngine getEngine() {
        if (null == engine) {
            engine = new ScriptEngine();
        }
        return engine;
    }

    /**
     * 获取线程共享引擎
     * @return
     */
    private Interpreter getInterpreter() {
        // The first call on a thread builds and configures the interpreter; later calls on that
        // thread return the stored one with its setup intact.
        Interpreter interpreter = interpreterThreadLocal.get();
        if (null == interpreter) {
            // The default function providers are cleared before BaseFormulaFunctions is added, so
            // this interpreter resolves functions from that one provider.
            interpreter = new Interpreter();
            //干掉公式关联函数
            interpreter.funcProviderList.clear();
            //解析器加载公式
            interpreter.addFunctionProvider(new BaseFormulaFunctions());
            interpreter.setForBot(true);
            // Storing it here is what lets later calls on this thread skip the setup.
            interpreterThreadLocal.set(interpreter);
        }

        return interpreter;
    }

    /**
     * After this, the next runScript on the thread builds and configures a fresh interpreter.
     */
    public void clear() {
        interpreterThreadLocal.remove();
    }

    /**
     * 运行script
     * @param script
     * @param ctx
     * @return
     */
    public Object runScript(String script, Map ctx) {
        // ctx supplies the variable values the script reads; the same thread-bound interpreter
        // serves every run on this thread.
        Interpreter interpreter = getInterpreter();
        try {
            return FormulaEngine.runFormula(interpreter, script, ctx);
        } catch (RunFormulaException e) {
            // Only RunFormulaException is converted, and only its message is carried into the new
            // exception.
            throw new KDBizException(e.getMessage());
        }
    }

    /**
     * 强制转换成int
     * @param obj
     * @param defaultVal
     * @return
     * @throws ClassCastException
     */
    public int getIntValue(Object obj, int defaultVal) throws ClassCastException {
        // Only an Integer is unboxed: getIntValue(7, 0) gives 7, while 7L, 7.0 or null give the
        // default 0.
        if (obj instanceof Integer) {
            return (int) obj;
        } else {
            return defaultVal;
        }
    }

    /**
     * 提取变量
     * @param script
     * @return
     */
    public Set<String> extractVariables(String script) {
        // A set, so a name used several times, as in "a + a * b", is recorded once, giving {a, b}.
        Set<String> vars = new HashSet<>();

        try {
            Lexer lexer = new Lexer(script);//script为带脚本的字符串
            TokenList tokList = new TokenList(lexer);
            KScriptParser parser = new KScriptParser(tokList);
            // The parse fills stmtList with the top-level statements walked below.
            parser.parse();

            for (Object stmtItem : parser.stmtList) {
                extractVariables((CodeStmt) stmtItem, vars);
            }
        } catch (Exception e) {
			// Any exception from lexing, parsing or the casts in the walkers surfaces here as a
			// KDBizException.
			throw new KDBizException(e.getMessage());
        }
        return vars;
    }

    /**
     * 语句的解析
     * @param stmt
     * @param vars
     */
    public void extractVariables(CodeStmt stmt, Set<String> vars) {
        // The null check lets callers pass optional children, such as a missing return value or
        // loop part, without testing them first.
        if (null == stmt)
            return;
        // Statement kinds not matched by any branch add nothing.
        if (stmt instanceof ExprStmt) {
            extractVariables(((ExprStmt) stmt).expr, vars);
        } else if (stmt instanceof BlockStmt) {
            if (null != ((BlockStmt) stmt).stmtList) {
                for (Object stmtItem : ((BlockStmt) stmt).stmtList) {
                    extractVariables((CodeStmt) stmtItem, vars);
                }
            }
        } else if (stmt instanceof DoStmt) {
            // A do loop contributes both its test and its body.
            extractVariables(((DoStmt) stmt).testExpr, vars);
            if (null != ((DoStmt) stmt).stmtList) {
                for (Object stmtItem : ((DoStmt) stmt).stmtList) {
                    extractVariables((CodeStmt) stmtItem, vars);
                }
            }
        } else if (stmt instanceof ExprListStmt) {
            if (null != ((ExprListStmt) stmt).exprList) {
                for (Object paramExpr : ((ExprListStmt) stmt).exprList) {
                    extractVariables((CodeExpr) paramExpr, vars);
                }
            }
        } else if (stmt instanceof ForStmt) {
            // Test, initializer and increment are all walked before the loop body.
            extractVariables(((ForStmt) stmt).testExpr, vars);
            extractVariables(((ForStmt) stmt).initStmt, vars);
            extractVariables(((ForStmt)stmt).incrementStmt, vars);
            if (null != ((ForStmt) stmt).stmtList) {
                for (Object stmtItem : ((ForStmt) stmt).stmtList) {
                    extractVariables((CodeStmt)stmtItem, vars);
                }
            }
        } else if (stmt instanceof IfStmt) {
            extractVariables(((IfStmt) stmt).testExpr, vars);
            if (null != ((IfStmt) stmt).trueStmtList) {
                for (Object stmtItem : ((IfStmt) stmt).trueStmtList) {
                    extractVariables((CodeStmt)stmtItem, vars);
                }
            }
            // Else-if entries are cast to CodeStmt and walked like any other statement.
            if (null != ((IfStmt)stmt).elseIfList) {
                for (Object stmtItem : ((IfStmt)stmt).elseIfList) {
                    extractVariables((CodeStmt)stmtItem, vars);
                }
            }
            if (null != ((IfStmt)stmt).elseStmtList) {
                for (Object stmtItem : ((IfStmt)stmt).elseStmtList) {
                    extractVariables((CodeStmt)stmtItem, vars);
                }
            }
        } else if (stmt instanceof ReturnStmt) {
            extractVariables(((ReturnStmt)stmt).expr, vars);
        } else if (stmt instanceof SwitchStmt) {
            // Only the switch test and the statements under each case and the default are walked;
            // the values in the case labels are not.
            extractVariables(((SwitchStmt)stmt).testExpr, vars);
            if (null != ((SwitchStmt) stmt).caseItemList) {
                for (Object stmtItem : ((SwitchStmt) stmt).caseItemList) {
                    CaseItem caseItem = (CaseItem)stmtItem;
                    if (null != caseItem.stmtList) {
                        for (Object caseItemStmt : caseItem.stmtList) {
                            extractVariables((CodeStmt)caseItemStmt, vars);
                        }
                    }
                }
            }
            if (null != ((SwitchStmt) stmt).defaultCaseItem) {
                if (null != ((SwitchStmt) stmt).defaultCaseItem.stmtList) {
                    for (Object caseItemStmt : ((SwitchStmt) stmt).defaultCaseItem.stmtList) {
                        extractVariables((CodeStmt)caseItemStmt, vars);
                    }
                }
            }
        } else if (stmt instanceof VarDeclStmt) {
            // Only initializers are walked, so "var a = b + c" adds b and c but not a.
            if (null != ((VarDeclStmt) stmt).varDeclList) {
                for (Object item : ((VarDeclStmt) stmt).varDeclList) {
                    extractVariables(((VarDeclItem) item).initExpr, vars);
                }
            }
        } else if (stmt instanceof WhileStmt) {
            extractVariables(((WhileStmt) stmt).testExpr, vars);
            if (null != ((WhileStmt) stmt).stmtList) {
                for (Object stmtItem : ((WhileStmt) stmt).stmtList) {
                    extractVariables((CodeStmt)stmtItem, vars);
                }
            }
        }
    }

    /**
     * 表达式的解析
     * @param expr
     * @param vars
     */
    public void extractVariables(CodeExpr expr, Set<String> vars) {
        //表达式解析基于语法树
        if (null == expr)
            return;

        // The whole property expression is added as its toString text and is not split into its
        // parts.
        if (expr instanceof PropertyExpr) {
            vars.add(expr.toString());
        } else if (expr instanceof IdentifierExpr) {
            vars.add(expr.toString());
        } else if (expr instanceof BinaryOpExpr) {
            // Both operands are walked, so "x + y * 2" adds x and y; literals match no branch and
            // add nothing.
            extractVariables(((BinaryOpExpr)expr).left, vars);
            extractVariables(((BinaryOpExpr)expr).right, vars);
        } else if (expr instanceof ArrayIndexerExpr) {
            // Both the indexed target and the index expression are walked.
            extractVariables(((ArrayIndexerExpr)expr).targetObjExpr, vars);
            extractVariables(((ArrayIndexerExpr)expr).indexExpr, vars);
        } else if (expr instanceof ConditionExpr) {
            // The test and both branches of a conditional are walked.
            extractVariables(((ConditionExpr)expr).testExpr, vars);
            extractVariables(((ConditionExpr)expr).trueExpr, vars);
            extractVariables(((ConditionExpr)expr).falseExpr, vars);
        } else if (expr instanceof LambdaExpr) {
            // Lambda parameters go through the same dispatch as other expressions, so identifier
            // parameters end up in the set too.
            if (null != ((LambdaExpr)expr).paramList) {
                for (Object paramExpr : ((LambdaExpr)expr).paramList) {
                    extractVariables((CodeExpr)paramExpr, vars);
                }
            }
            extractVariables(((LambdaExpr)expr).expr, vars);
        } else if (expr instanceof MethodInvokeExpr) {
            //方法调用
            extractVariables(((MethodInvokeExpr)expr).owner, vars);
            // Arguments are walked after the owner; nothing is added for the method name itself,
            // and a null owner is skipped by the null check.
            if (null != ((MethodInvokeExpr)expr).paramList) {
                for (Object paramExpr : ((MethodInvokeExpr)expr).paramList) {
                    extractVariables((CodeExpr)paramExpr, vars);
                }
            }
        } else if (expr instanceof ObjectCreateExpr) {
            //新建对象
            if (null != ((ObjectCreateExpr)expr).initExprList) {
                // Both the initializer list and the constructor arguments of a new object are
                // walked.
                for (Object paramExpr : ((ObjectCreateExpr)expr).initExprList) {
                    extractVariables((CodeExpr)paramExpr, vars);
                }
            }
            if (null != ((ObjectCreateExpr)expr).paramList) {
                for (Object paramExpr : ((ObjectCreateExpr)expr).paramList) {
                    extractVariables((CodeExpr)paramExpr, vars);
                }
            }
        } else if (expr instanceof UnaryExpr) {
            // A unary operator contributes whatever its single operand does.
            extractVariables(((UnaryExpr)(expr)).expr,vars);
        }
    }
}
