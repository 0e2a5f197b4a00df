/**
 * Stand-in runner's form commands: open forms and drive them as a user would, printing after each command
 * what changed on the screen (the view's recorded lines and the model values that changed).
 * open <formId> [k=v ...] | edit <formId> <pk> [k=v ...] | set <field> <value|null> [row] | click <key>
 * | item <itemKey> [toolbar] | op <operateKey> | rows <entry> <i...> | rowclick <entry> <row>
 * | node <nodeId> [tree] | f7 <field> [useOrgId] | go <n> | back | show | org <id> (the user's current org)
 */
package kd.bos.runner;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.alibaba.fastjson.JSON;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.TreeView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;

public class FormCommands {
    private static FormView current;

    public static FormView current() {
        return current;
    }

    public static void setCurrent(FormView view) {
        current = view;
    }

    public static boolean run(String cmd, List<String> args, PrintStream out) {
        FormView view = current;
        Map<String, String> before = view == null ? null : view.getModel().snapshot();
        switch (cmd) {
            case "open":
            case "edit":
                BillShowParameter p = new BillShowParameter();
                p.setFormId(args.get(0));
                int from = 1;
                if ("edit".equals(cmd)) {
                    p.setBillStatus(BillOperationStatus.EDIT);
                    p.setPkId(Long.valueOf(args.get(1)));
                    from = 2;
                }
                for (String kv : args.subList(from, args.size())) {
                    int eq = kv.indexOf('=');
                    p.setCustomParam(kv.substring(0, eq), kv.substring(eq + 1));
                }
                current = null;
                current = FormView.create(p).open();
                break;
            case "org":
                kd.bos.context.RequestContext.get().setOrgId(Long.parseLong(args.get(0)));
                out.println("org " + args.get(0));
                return true;
            case "go":
                current = view.openShown(Integer.parseInt(args.get(0)));
                break;
            case "back":
                current = view.getParent();
                break;
            case "set":
                view.edit(args.get(0), "null".equals(args.get(1)) ? null : args.get(1), args.size() > 2 ? Integer.parseInt(args.get(2)) : 0);
                break;
            case "click":
                view.click(args.get(0));
                break;
            case "item":
                view.itemClick(args.get(0), args.size() > 1 ? args.get(1) : null);
                break;
            case "op":
                view.invokeOperation(args.get(0));
                break;
            case "rows":
                view.selectRows(args.get(0), args.subList(1, args.size()).stream().mapToInt(Integer::parseInt).toArray());
                break;
            case "rowclick":
                view.rowClick(args.get(0), Integer.parseInt(args.get(1)));
                break;
            case "node":
                String tree = args.size() > 1 ? args.get(1) : "treeview";
                if (view == null || !(view.getControls().get(tree) instanceof TreeView)) {
                    return false;
                }
                view.nodeClick(tree, args.get(0));
                break;
            case "f7":
                view.showF7(args.get(0), args.size() > 1 ? Long.parseLong(args.get(1)) : 0L);
                break;
            case "show":
                if (!args.isEmpty()) {
                    return false;
                }
                show(view, out);
                return true;
            default:
                return false;
        }
        print(current, current == view ? before : null, out);
        return true;
    }

    /** Prints the view's recorded lines and the values that differ from before (all values when before is null). */
    public static void print(FormView view, Map<String, String> before, PrintStream out) {
        if (view == null) {
            return;
        }
        if (before == null) {
            out.println("form " + view.getEntityId() + " " + view.getPageId());
        }
        view.drainLog().forEach(line -> out.println("  " + line));
        view.getModel().snapshot().forEach((k, v) -> {
            if (before == null || !Objects.equals(before.get(k), v)) {
                out.println("  value " + k + " = " + v);
            }
        });
    }

    /** Prints everything the form shows. */
    public static void show(FormView view, PrintStream out) {
        out.println("form " + view.getEntityId() + " " + view.getPageId() + " changed=" + view.getModel().isDataChanged());
        view.getModel().snapshot().forEach((k, v) -> out.println("  value " + k + " = " + v));
        out.println("  enabled " + view.getEnabled());
        out.println("  visible " + view.getVisible());
        for (Control c : view.getControls().values()) {
            if (c instanceof Label && ((Label) c).getText() != null) {
                out.println("  label " + c.getKey() + " = " + ((Label) c).getText());
            } else if (c instanceof ComboEdit) {
                out.println("  combo " + c.getKey() + " " + ((ComboEdit) c).getComboItems());
            } else if (c instanceof BasedataEdit && !((BasedataEdit) c).getQFilters().isEmpty()) {
                out.println("  f7filter " + c.getKey() + " " + ((BasedataEdit) c).getQFilters());
            } else if (c instanceof EntryGrid && !((EntryGrid) c).getColumnProperties().isEmpty()) {
                out.println("  columns " + c.getKey() + " " + ((EntryGrid) c).getColumnProperties());
            }
        }
        out.println("  metadata " + JSON.toJSONString(view.getControlMetadata()));
        out.println("  cache " + view.getCache());
        view.getNotifications().forEach(n -> out.println("  " + n));
        for (int i = 0; i < view.getShownForms().size(); i++) {
            out.println("  form " + (i + 1) + ": " + view.getShownForms().get(i).getFormId() + " " + JSON.toJSONString(view.getShownForms().get(i).getCustomParams()));
        }
        view.drainLog();
    }
}
