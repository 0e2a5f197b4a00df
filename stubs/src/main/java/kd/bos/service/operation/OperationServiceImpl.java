package kd.bos.service.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.Orm;

/** Stand-in for the host's operation runner; save is the operation the code invokes. */
public class OperationServiceImpl {
    public OperationResult localInvokeOperation(String operateKey, DynamicObject[] objects, OperateOption option) {
        if ("save".equals(operateKey)) {
            return Orm.save(objects);
        }
        OperationResult result = new OperationResult();
        result.setSuccess(false);
        result.setMessage("No such operation: " + operateKey);
        return result;
    }
}
