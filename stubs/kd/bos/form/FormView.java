// Part of the stand-in for the kd.bos platform: a plain form view that keeps what it was told.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormView implements IFormView {

    private final Map<String, Object> controls = new HashMap<>();
    private final Map<String, String> cache = new HashMap<>();
    private final List<String> updatedKeys = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final Map<String, Map<String, Object>> controlMetadata = new HashMap<>();
    private final IPageCache pageCache = new IPageCache() {
        @Override
        public String get(String key) {
            return cache.get(key);
        }

        @Override
        public void put(String key, String value) {
            cache.put(key, value);
        }

        @Override
        public void remove(String key) {
            cache.remove(key);
        }
    };

    /** Caller's side: places a control on the form. */
    public void addControl(String key, Object control) {
        controls.put(key, control);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public void updateView(String key) {
        // Only records the key; nothing is redrawn, unlike the platform's view, which refreshes
        // the control on the page.
        updatedKeys.add(key);
    }

    @Override
    public void updateView(String key, int row) {
        updatedKeys.add(key + "[" + row + "]");
    }

    @Override
    public void updateView(String key, int row, int parentRow) {
        updatedKeys.add(key + "[" + parentRow + "][" + row + "]");
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.put(key, metadata);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        // Only keeps the parameter for getShownForms(); no form opens, unlike the platform, which
        // displays the requested form.
        shownForms.add(parameter);
    }

    /** Caller's side: the refreshed fields, as "key", "key[row]" or "key[parentRow][row]". */
    public List<String> getUpdatedKeys() {
        return updatedKeys;
    }

    public List<String> getTips() {
        return tips;
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public Map<String, Map<String, Object>> getControlMetadata() {
        return controlMetadata;
    }
}
