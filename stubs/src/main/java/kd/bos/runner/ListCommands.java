/**
 * Stand-in runner's list commands: open a list (a page, or a picker with a use org) and drive it as a user
 * would, printing the view's recorded lines after each. Tree node clicks (node), operations (op), shown
 * forms (go) and show are the form commands'.
 * list <entityId> [lookup] [useorg=<id>] | filter <field> [value...] | select <row...> | link <field> <pk>
 * | treebtn <key>
 */
package kd.bos.runner;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.ListView;

public class ListCommands {
    public static boolean run(String cmd, List<String> args, PrintStream out) {
        if ("list".equals(cmd)) {
            ListShowParameter p = new ListShowParameter();
            p.setBillFormId(args.get(0));
            for (String a : args.subList(1, args.size())) {
                if ("lookup".equals(a)) {
                    p.setLookUp(true);
                } else if (a.startsWith("useorg=")) {
                    p.setUseOrgId(Long.parseLong(a.substring(7)));
                }
            }
            FormView view = FormView.create(p).open();
            FormCommands.setCurrent(view);
            FormCommands.print(view, null, out);
            return true;
        }
        if (!List.of("filter", "select", "link", "treebtn").contains(cmd) || !(FormCommands.current() instanceof ListView)) {
            return false;
        }
        ListView view = (ListView) FormCommands.current();
        switch (cmd) {
            case "filter":
                view.filter(args.get(0), new ArrayList<>(args.subList(1, args.size())));
                break;
            case "select":
                view.select(args.stream().mapToInt(Integer::parseInt).toArray());
                break;
            case "link":
                view.linkClick(args.get(0), Long.valueOf(args.get(1)));
                break;
            default:
                view.treeButton(args.get(0));
        }
        FormCommands.print(view, view.getModel().snapshot(), out);
        return true;
    }
}
