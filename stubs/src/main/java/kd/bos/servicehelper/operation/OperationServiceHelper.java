package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.service.operation.OperationServiceImpl;

/** Stand-in for the host's operation service: runs an operation (save) on objects of an entity. */
public class OperationServiceHelper {
    public static OperationResult executeOperate(String operateKey, String entity, DynamicObject[] objects, OperateOption option) {
        return new OperationServiceImpl().localInvokeOperation(operateKey, objects, option);
    }
}
