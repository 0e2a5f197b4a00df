/** Stand-in for the host's SaveAndNew operation: save, then a fresh new record. */
package kd.bos.entity.operate;

import kd.bos.form.operate.FormOperate;

public class SaveAndNew extends FormOperate {
    public SaveAndNew(String operateKey) {
        super(operateKey);
    }
}
