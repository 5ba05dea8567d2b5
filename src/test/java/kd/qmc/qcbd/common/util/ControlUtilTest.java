/*
 * Exercises ControlUtil against an in-memory bill whose header has id, billno, billstatus and qty,
 * and whose entryentity rows each own a subentryentity collection. DataModel and FormView record
 * the refreshed field keys, tips, shown forms, control metadata and change events, so each test
 * asserts exactly what a call touched. JUnit creates a new instance per test method, so bill,
 * model and view start empty every time. Rows exist only where a test calls addRow.
 */
package kd.qmc.qcbd.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class ControlUtilTest {

    /**
     * Held as a field so tests can read its must-input flag and its ordinal in the change state.
     */
    private final FieldProp qty = new FieldProp("qty", "数量");
    private final DynamicObjectType subRow = new DynamicObjectType("subentryentity").addProperty("remark");
    private final DynamicObjectType entryRow = new DynamicObjectType("entryentity").addProperty("seq")
            .addProperty("material").addProperty("price").addEntry("subentryentity", subRow);
    private final MainEntityType billType = new MainEntityType("qcp_inspbill");
    private final DynamicObject bill = new DynamicObject(billType);
    private final DataModel model = new DataModel(bill);
    private final FormView view = new FormView();
    private final IFormPlugin plugin = new IFormPlugin() {
    };

    {
        // Field initializers run first, so bill and model already exist when billType gains these
        // properties and its entry.
        billType.addPrimaryKey("id").addProperty("billno").addProperty("billstatus").addProperty(qty).addEntry("entryentity", entryRow);
    }

    private DynamicObject addRow(Object material) {
        DynamicObject row = new DynamicObject(entryRow);
        // Sequence numbers are one-based: the first row gets 1 because the count is still 0.
        row.set("seq", model.getEntryRowCount("entryentity") + 1);
        row.set("material", material);
        // Two sub rows per entry row give sub indexes 0 and 1 for the sub-entry tests.
        row.getDynamicObjectCollection("subentryentity").add(new DynamicObject(subRow));
        row.getDynamicObjectCollection("subentryentity").add(new DynamicObject(subRow));
        bill.getDynamicObjectCollection("entryentity").add(row);
        return row;
    }

    @Test
    void setOldValuePutsValueBackAndRefreshes() {
        // Header form: no row index, so the refreshed key is the bare field name.
        ControlUtil.setOldValue(view, model, bill, "qty", 5);
        DynamicObject row = addRow(null);
        ControlUtil.setOldValue(view, model, row, "price", 8, 0);
        // A null target still refreshes billno at row 2 but changes no value.
        ControlUtil.setOldValue(view, model, null, "billno", "x", 2);
        assertEquals(5, bill.get("qty"));
        assertEquals(8, row.get("price"));
        assertNull(bill.get("billno"));
        // Putting the old value back must not leave qty marked as a business change.
        assertFalse(bill.getDataEntityState().isBizChanged(qty.getOrdinal()));
        assertEquals(List.of("qty", "price[0]", "billno[2]"), view.getUpdatedKeys());
        // No change events means the values were set without firing property change handling.
        assertTrue(model.getChangeEvents().isEmpty());
    }

    @Test
    void setOldValueTipShowsEveryOtherTimePerFieldAndRow() {
        // Trace for qty at row 0: the first call shows its tip, the next stays silent, and the
        // later again call shows once more; other fields or rows keep their own alternation.
        ControlUtil.setOldValueTip(view, model, bill, "qty", 1, 0, "数量不能修改");
        ControlUtil.setOldValueTip(view, model, bill, "qty", 1, 0, "数量不能修改");
        assertEquals(List.of("数量不能修改"), view.getTips());
        ControlUtil.setOldValueTip(view, model, bill, "qty", 1, 1, "第2行");
        ControlUtil.setOldValueTip(view, model, bill, "billno", "a", 0, "单号");
        ControlUtil.setOldValueTip(view, model, bill, "qty", 1, 0, "again");
        assertEquals(List.of("数量不能修改", "第2行", "单号", "again"), view.getTips());
        // Every call writes the old value back, tip or not.
        assertEquals(1, bill.get("qty"));
    }

    @Test
    void setCtrlMustInputMarksControlPropertyAndTip() {
        FieldEdit edit = new FieldEdit(qty);
        view.addControl("qty", edit);
        ControlUtil.setCtrlMustInput(view, "qty", "请输入数量", true);
        // Both the edit control and its field property take the flag.
        assertTrue(edit.isMustInput());
        assertTrue(qty.isMustInput());
        // The empty-input tip is stored in the control's metadata under item and emptytip.
        assertEquals(Map.of("item", Map.of("emptytip", "请输入数量")), view.getControlMetadata().get("qty"));
        ControlUtil.setCtrlMustInput(view, "qty", null, false);
        assertFalse(qty.isMustInput());
        // Turning the flag off with a null tip leaves an empty item map rather than removing the
        // entry.
        assertEquals(Map.of("item", Map.of()), view.getControlMetadata().get("qty"));
        ControlUtil.setControlMustInput(view, "qty", "tip", true);
        assertTrue(edit.isMustInput());
        ControlUtil.setCtrlMustInput(view, "nosuch", "tip", true);
        ControlUtil.setControlMustInput(view, "nosuch", "tip", true);
        // An unknown control key neither throws nor adds metadata.
        assertEquals(Set.of("qty"), view.getControlMetadata().keySet());
    }

    @Test
    void showParametersCarryWhatWasGiven() {
        Map<String, Object> params = Map.of("org", 1L);
        CloseCallBack callBack = new CloseCallBack(plugin, "back");
        FormShowParameter form = ControlUtil.createFormShowParameter("qcbd_form", ShowType.Modal, params, callBack);
        assertEquals("qcbd_form", form.getFormId());
        assertEquals(ShowType.Modal, form.getOpenStyle().getShowType());
        // Custom params and callback are passed through as the same objects, not copies.
        assertSame(params, form.getCustomParams());
        assertSame(callBack, form.getCloseCallBack());
        // A blank form id or a null show type yields null instead of a parameter.
        assertNull(ControlUtil.createFormShowParameter(" ", ShowType.Modal, params, callBack));
        assertNull(ControlUtil.createFormShowParameter("qcbd_form", null, params, callBack));
        BillShowParameter bill = ControlUtil.createBillShowParameter("100", "qcp_inspbill", ShowType.NonModal, OperationStatus.EDIT, params, null);
        assertEquals("100", bill.getPkId());
        assertEquals(OperationStatus.EDIT, bill.getStatus());
        assertEquals(ShowType.NonModal, bill.getOpenStyle().getShowType());
        assertNull(bill.getCloseCallBack());
        // An empty primary key is left unset instead of stored as an empty string.
        assertNull(ControlUtil.createBillShowParameter("", "qcp_inspbill", ShowType.Modal, null, null, null).getPkId());
        // A null form id yields no parameter.
        assertNull(ControlUtil.createBillShowParameter("1", null, ShowType.Modal, null, null, null));
        FormShowParameter shown = ControlUtil.getFormShowParameter("qcbd_form", params, "key", view, null, ShowType.Modal);
        // With no plugin given, a close callback is still built from the action key.
        assertEquals("key", shown.getCloseCallBack().getActionId());
        assertNull(ControlUtil.getFormShowParameter("", params, "key", view, plugin, ShowType.Modal));
    }

    @Test
    void showFormAndEntityFieldForm() {
        // Nothing is shown for an empty form id.
        ControlUtil.showForm("", Map.of(), "key", view, plugin, ShowType.Modal);
        assertTrue(view.getShownForms().isEmpty());
        ControlUtil.showForm("qcbd_form", Map.of("a", 1), "key", view, null, ShowType.NonModal);
        FormShowParameter form = view.getShownForms().get(0);
        assertEquals(Map.of("a", 1), form.getCustomParams());
        // With a null plugin the shown form has no close callback.
        assertNull(form.getCloseCallBack());
        TreeNode root = new TreeNode("1", "检验单");
        root.getChildren().add(new TreeNode("2", "数量"));
        ControlUtil.showEntityFieldForm(root, "qcbd_fields", "nodes", "picked", view, plugin);
        FormShowParameter fields = view.getShownForms().get(1);
        // The tree reaches the form as JSON under the given param name, each node with id, text
        // and a children array that is empty for leaves.
        assertEquals("{\"id\":\"1\",\"text\":\"检验单\",\"children\":[{\"id\":\"2\",\"text\":\"数量\",\"children\":[]}]}",
                fields.getCustomParams().get("nodes"));
        // The field picker opens modal, with the plugin and action key as its close callback.
        assertEquals(ShowType.Modal, fields.getOpenStyle().getShowType());
        assertSame(plugin, fields.getCloseCallBack().getPlugin());
        assertEquals("picked", fields.getCloseCallBack().getActionId());
    }

    @Test
    void getMainEntityTypeBySavedNumber() {
        BusinessDataServiceHelper.save(bill);
        DynamicObject entityObject = new DynamicObject(new DynamicObjectType("bos_entityobject").addPrimaryKey("id"));
        entityObject.set("id", "qcp_inspbill");
        // After bill is saved, the entity object's id, the entity number, resolves to the same
        // billType instance.
        assertSame(billType, ControlUtil.getMainEntityType(entityObject));
        // Null input gives null.
        assertNull(ControlUtil.getMainEntityType(null));
    }

    @Test
    void deleteEmptyRowsKeepsFilledOnes() {
        DynamicObject material = new DynamicObject(new DynamicObjectType("bd_material").addPrimaryKey("id"));
        addRow(null);
        DynamicObject kept = addRow(material);
        addRow(null);
        DynamicObject last = addRow(material);
        // Rows: null, material, null, material; only the two with a material survive, in order.
        ControlUtil.deleteEmptyRows(model, "entryentity", "material");
        assertEquals(List.of(kept, last), model.getEntryEntity("entryentity"));
        last.set("material", null);
        // Clearing the last row's material makes it empty, so a second pass drops it too.
        ControlUtil.deleteEmptyRows(model, "entryentity", "material");
        assertEquals(List.of(kept), model.getEntryEntity("entryentity"));
    }

    @Test
    void unitCheckLimitsToMaterialUnits() {
        DynamicObjectType unitType = new DynamicObjectType("bd_measureunits").addPrimaryKey("id");
        DynamicObjectType materialType = new DynamicObjectType("bd_material").addPrimaryKey("id").addProperty("baseunit");
        DynamicObjectType multiType = new DynamicObjectType("bd_multimeasureunit").addPrimaryKey("id")
                .addProperty("materialid").addProperty("measureunitid");
        DynamicObject[] units = new DynamicObject[3];
        for (int i = 0; i < 3; i++) {
            units[i] = new DynamicObject(unitType);
            units[i].set("id", 100L + i);
        }
        DynamicObject material = new DynamicObject(materialType);
        material.set("id", 7001L);
        material.set("baseunit", units[0]);
        DynamicObject other = new DynamicObject(materialType);
        other.set("id", 7002L);
        for (int i = 0; i < 3; i++) {
            DynamicObject multi = new DynamicObject(multiType);
            multi.set("id", 9000L + i);
            // Multi-unit rows: units 101 and 102 belong to material, unit 100 to other.
            multi.set("materialid", i < 2 ? material : other);
            multi.set("measureunitid", units[i == 2 ? 0 : i + 1]);
            BusinessDataServiceHelper.save(multi);
        }
        ListShowParameter list = new ListShowParameter();
        BeforeF7SelectEvent event = new BeforeF7SelectEvent(list);
        ControlUtil.unitCheck(event, view, material);
        QFilter filter = list.getListFilterParameter().getFilter();
        // The filter lists material's own multi-units first, then its base unit 100; the row
        // belonging to other is left out.
        assertEquals("id in [101, 102, 100]", filter.getProperty() + " " + filter.getCP() + " " + filter.getValue());
        assertFalse(event.isCancel());
        BeforeF7SelectEvent noMaterial = new BeforeF7SelectEvent(new ListShowParameter());
        ControlUtil.unitCheck(noMaterial, view, null);
        // Without a material the selection is cancelled and a prompt is shown.
        assertTrue(noMaterial.isCancel());
        assertEquals(List.of("请选择物料信息。"), view.getTips());
    }

    @Test
    void setIgnoreBizChangedClearsNamedHeaderFields() {
        bill.set("billno", "A1");
        bill.set("qty", 3);
        ControlUtil.setIgnoreBizChanged(model, Set.of("billno"));
        // Only named header fields lose their changed mark; qty keeps it.
        assertFalse(bill.getDataEntityState().isBizChanged(billType.getProperty("billno").getOrdinal()));
        assertTrue(bill.getDataEntityState().isBizChanged(qty.getOrdinal()));
    }

    @Test
    void dataChangePermitRefusesSubmittedAndAuditedBills() {
        bill.set("qty", 4);
        for (String status : new String[]{"B", "C"}) {
            bill.set("billstatus", status);
            // Status B and C both refuse the change and refresh the field at row -1.
            assertFalse(ControlUtil.dataChangePermit(model, view, new FieldEdit(qty), -1));
        }
        // Still at status C; a plain property has no caption, so the tip starts with its name
        // billno, while the FieldEdit tips use the caption of qty.
        assertFalse(ControlUtil.dataChangePermit(model, view, billType.getProperty("billno"), -1));
        assertEquals(List.of("数量当前状态不允许修改。", "数量当前状态不允许修改。", "billno当前状态不允许修改。"), view.getTips());
        assertEquals(List.of("qty[-1]", "qty[-1]", "billno[-1]"), view.getUpdatedKeys());
        // Refusing writes no value back; qty stays 4.
        assertEquals(4, bill.get("qty"));
        bill.set("billstatus", "A");
        assertTrue(ControlUtil.dataChangePermit(model, view, new FieldEdit(qty), -1));
        // Status A allows the change and adds no tip.
        assertEquals(3, view.getTips().size());
    }

    @Test
    void setValueWithoutPropchangeInThreeForms() {
        addRow(null);
        DynamicObject row = addRow(null);
        ControlUtil.setValueWithoutPropchange(model, view, "billno", "A1");
        ControlUtil.setValueWithoutPropchange(model, view, "price", 9, 1);
        // Sub-entry form: sub row 0 under entry row 1; the refreshed key lists the entry row
        // first, as remark[1][0].
        ControlUtil.setValueWithoutPropchange(model, view, "remark", "ok", 0, 1);
        assertEquals("A1", bill.get("billno"));
        assertEquals(9, row.get("price"));
        assertEquals("ok", row.getDynamicObjectCollection("subentryentity").get(0).get("remark"));
        assertEquals(List.of("billno", "price[1]", "remark[1][0]"), view.getUpdatedKeys());
        // None of the three forms fires a change event.
        assertTrue(model.getChangeEvents().isEmpty());
    }

    @Test
    void afterF7InputValueBecomesSelectedPk() {
        AfterF7SelectEvent event = new AfterF7SelectEvent(List.of(7L, 8L));
        ControlUtil.setAfterF7InputPk(event);
        // Only the first input value, 7, becomes the selected primary key.
        assertEquals(1, event.getListSelectedRowCollection().size());
        assertEquals(7L, event.getListSelectedRowCollection().get(0).getPrimaryKeyValue());
        AfterF7SelectEvent empty = new AfterF7SelectEvent(List.of());
        ControlUtil.setAfterF7InputPk(empty);
        // No input values leave the selection collection unset.
        assertNull(empty.getListSelectedRowCollection());
    }

    @Test
    void listSelectedModeReachesCustomParams() {
        ListShowParameter list = new ListShowParameter();
        ControlUtil.setListSelectedMode(list, true);
        // The mode reaches the list as custom param ismergerows.
        assertEquals(true, list.getCustomParams().get("ismergerows"));
    }

    @Test
    void previousAndNextStopAtFirstAndLastRow() {
        BeforeDoOperationEventArgs empty = new BeforeDoOperationEventArgs();
        ControlUtil.preEntryBeforeDoOpr(empty, model, view, "entryentity");
        ControlUtil.nextEntryBeforeDoOpr(empty, model, view, "entryentity");
        // With no rows neither operation is cancelled and no tip is shown.
        assertFalse(empty.isCancel());
        addRow(null);
        addRow(null);
        addRow(null);
        Map<Integer, String> expected = new HashMap<>();
        for (int row = 0; row < 3; row++) {
            model.setEntryCurrentRowIndex("entryentity", row);
            BeforeDoOperationEventArgs pre = new BeforeDoOperationEventArgs();
            BeforeDoOperationEventArgs next = new BeforeDoOperationEventArgs();
            ControlUtil.preEntryBeforeDoOpr(pre, model, view, "entryentity");
            ControlUtil.nextEntryBeforeDoOpr(next, model, view, "entryentity");
            expected.put(row, pre.isCancel() + "," + next.isCancel());
        }
        // Previous is refused only at row 0 and next only at the last row, 2.
        assertEquals(Map.of(0, "true,false", 1, "false,false", 2, "false,true"), expected);
        // One tip per refusal, using the first-row and last-row messages.
        assertEquals(List.of("已经是第一行了。", "已经是最后一行了。"), view.getTips());
    }
}
