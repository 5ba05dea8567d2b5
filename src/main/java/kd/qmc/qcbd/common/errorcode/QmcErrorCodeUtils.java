package kd.qmc.qcbd.common.errorcode;

import kd.bos.form.IFormView;

/**
 * @Description 错误信息展示工具类
 */
public class QmcErrorCodeUtils {

    private QmcErrorCodeUtils() {
    }

    /**
     * @Description 以提示通知展示错误信息
     * @param view 表单
     * @param message 错误信息
     */
    public static void showMessge(IFormView view, String message) {
        view.showTipNotification(message);
    }
}
