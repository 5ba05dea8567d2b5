package kd.qmc.qcbd.common.enums;

/**
 * @Description 错误类型
 */
public enum ErrorTypeEnum {
    /**
     * 已经是第一行
     */
    Msg_FirstRow,
    /**
     * 已经是最后一行
     */
    Msg_LastRow
}
