/*
 * Turns an error type into its localized message text, loaded from the qmc-qcbd-common resources
 * by a per-constant key.
 */
package kd.qmc.qcbd.common.errorcode;

import kd.bos.dataentity.resource.ResManager;
import kd.qmc.qcbd.common.enums.ErrorTypeEnum;

/**
 * @Description 质量管理基础错误信息
 */
public class QmcBaseErrorCode {

    private QmcBaseErrorCode() {
    }

    /**
     * @Description 获取错误类型对应的提示信息
     * @param errorType 错误类型
     * @return java.lang.String
     */
    public static String getErrorInfo(ErrorTypeEnum errorType) {
        // Exhaustive over both constants with no default: a new constant will not compile until it
        // gets a case, and a null argument throws.
        return switch (errorType) {
            case Msg_FirstRow -> ResManager.loadKDString("已经是第一行了。", "QmcBaseErrorCode_0", "qmc-qcbd-common", new Object[0]);
            case Msg_LastRow -> ResManager.loadKDString("已经是最后一行了。", "QmcBaseErrorCode_1", "qmc-qcbd-common", new Object[0]);
        };
    }
}
