// Part of the stand-in for the kd.bos platform: the view of an open form, as a plug-in sees it.
package kd.bos.form;

import java.util.Map;

public interface IFormView {

    <T> T getControl(String key);

    void updateView(String key);

    void updateView(String key, int row);

    void updateView(String key, int row, int parentRow);

    IPageCache getPageCache();

    void showTipNotification(String message);

    void updateControlMetadata(String key, Map<String, Object> metadata);

    void showForm(FormShowParameter parameter);
}
