package kd.qmc.qcbd.common.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DataEntityState;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.plugin.IFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.qmc.qcbd.common.enums.ErrorTypeEnum;
import kd.qmc.qcbd.common.errorcode.QmcBaseErrorCode;
import kd.qmc.qcbd.common.errorcode.QmcErrorCodeUtils;

/**
 * @Description 表单控件操作类
 */
public class ControlUtil {

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private ControlUtil() {
    }

    /**
     * @param fv               表单
     * @param dm               dataModel
     * @param dataEntity 表单数据源（可为null）
     * @param propertyName      属性名
     * @param oldObject          老值
     * @Description 不弹出校验 恢复老值
     */
    public static void setOldValue(IFormView fv, IDataModel dm, DynamicObject dataEntity, String propertyName, Object oldObject) {
        // The old value is written while both the model and the row object are in init mode, so
        // the restore raises no field change event. The view is then refreshed explicitly, for the
        // whole field. When dataEntity is null nothing is written and only the refresh
        // happens.
        dm.beginInit();
        if (dataEntity != null) {
            dataEntity.beginInit();
            dataEntity.set(propertyName, oldObject);
            dataEntity.endInit();
        }
        dm.endInit();
        fv.updateView(propertyName);
    }

    /**
     * @param fv               表单
     * @param dm               dataModel
     * @param dataEntity 表单数据源（可为null）
     * @param propertyName      属性名
     * @param oldObject         老值
     * @param row               行号
     */
    public static void setOldValue(IFormView fv, IDataModel dm, DynamicObject dataEntity, String propertyName, Object oldObject, int row) {
        // Same restore as the overload above, but only the given entry row of the field is
        // refreshed.
        dm.beginInit();
        if (dataEntity != null) {
            dataEntity.beginInit();
            dataEntity.set(propertyName, oldObject);
            dataEntity.endInit();
        }
        dm.endInit();
        fv.updateView(propertyName, row);
    }

    /**
     * @Description 弹出信息并恢复老值
     * @param fv
     * @param dm
     * @param dataEntity
     * @param propertyName
     * @param oldObject
     * @param row
     * @param errStr
     */
    public static void setOldValueTip(IFormView fv, IDataModel dm, DynamicObject dataEntity, String propertyName, Object oldObject, int row, String errStr) {
        // The page cache entry per field and row works as a toggle. A first call stores errStr and
        // shows the tip. The next call for the same field and row finds the entry, removes it and
        // stays silent, so the tip appears at most every other call.
        String cacheKey = StringQMCUtil.getCaheKey("errormessage", propertyName, String.valueOf(row));
        IPageCache pc = fv.getPageCache();
        String cacheVal = pc.get(cacheKey);
        if (StringUtils.isNotBlank(cacheVal)) {
            pc.remove(cacheKey);
        } else {
            pc.put(cacheKey, errStr);
        }
        dm.beginInit();
        if (dataEntity != null) {
            dataEntity.beginInit();
            dataEntity.set(propertyName, oldObject);
            dataEntity.endInit();
        }
        dm.endInit();
        fv.updateView(propertyName, row);
        // This decision uses the value read before the toggle, so the tip shows only when no entry
        // existed.
        if (StringUtils.isBlank(cacheVal)) {
            fv.showTipNotification(errStr);
        }
    }

    /**
     * @Description 设置必填(有问题不要用)
     * @param fv 表单
     * @param controlName 控件名
     * @param tip 提示
     * @param isMustInput true必填 false非必填
     */
    @Deprecated
    public static void setControlMustInput(IFormView fv, String controlName, String tip, boolean isMustInput) {
        // A control name that resolves to no control leaves the form unchanged.
        FieldEdit fieldEdit = fv.getControl(controlName);
        if (fieldEdit == null) {
            return;
        }

        Map<String, Object> itemMap = new HashMap<>();
        Map<String, Object> ctlMap = new HashMap<>();
        //必录
        fieldEdit.setMustInput(isMustInput);
        if (tip != null) {
            itemMap.put("emptytip", tip); //值
        }
        // The item map is sent even when tip is null; it is then empty and carries no emptytip.
        ctlMap.put("item", itemMap); //键
        fv.updateControlMetadata(controlName, ctlMap);
    }

    /**
     * @Description 设置控件必填、非必填、提示
     * @param fv 表单
     * @param controlName 控件名称
     * @param tip 提示信息
     * @param isMustInput 必填
     */
    public static void setCtrlMustInput(IFormView fv, String controlName, String tip, boolean isMustInput){
        FieldEdit fieldEdit = fv.getControl(controlName);
        if (fieldEdit == null) {
            return;
        }
        // The control's property must be a FieldProp, or the cast throws. The required flag is set
        // on both the control and its property, and the tip goes out under item.emptytip.
        FieldProp fieldProp = (FieldProp) fieldEdit.getProperty();
        Map<String, String> itemMap = new HashMap<>(16);
        Map<String, Object> ctlMap = new HashMap<>(16);
        // 设置控件必填
        fieldEdit.setMustInput(isMustInput);
        // 设置字段属性必填
        fieldProp.setMustInput(isMustInput);
        if (tip != null){
            // 必录输入提示
            itemMap.put("emptytip", tip);
        }
        ctlMap.put("item", itemMap);
        fv.updateControlMetadata(controlName, ctlMap);
    }

    /**
     * Opens formId modally, passing the tree node as a JSON string under customParmsName. On close
     * the result returns to plugin under callbackKey.
     */
    public static void showEntityFieldForm(TreeNode entityNode, String formId, String customParmsName,
                                           String callbackKey, IFormView fv, IFormPlugin plugin){
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId(formId);
        String nodesJson = SerializationUtils.toJsonString(entityNode);
        showParameter.getCustomParams().put(customParmsName, nodesJson);
        showParameter.setCloseCallBack(new CloseCallBack(plugin, callbackKey));
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        fv.showForm(showParameter);
    }

    /**
     * @Description 获取单据实体类型
     * @param entity
     * @return kd.bos.entity.MainEntityType
     */
    public static MainEntityType getMainEntityType(DynamicObject entity){
        if(entity != null){
            Object billentityPkValue = entity.getPkValue();
            // The string form of the entity's primary key value is used as the metadata lookup
            // key. A null entity gives null.
            return MetadataServiceHelper.getDataEntityType(billentityPkValue.toString());
        }
        return null;
    }

    /**
     * @Description 创建FormShowParaMeter
     * @param formID
     * @param showType
     * @param customParameters
     * @param closeCallBack
     * @return kd.bos.form.FormShowParameter
     */
    public static FormShowParameter createFormShowParameter(String formID, ShowType showType, Map<String, Object> customParameters, CloseCallBack closeCallBack){
        // Returns null when formID is blank or showType is null, so callers must check the result.
        // Optional arguments are applied only when non-null; otherwise the parameter keeps its
        // defaults.
        if(StringUtils.isNotBlank(formID) && showType != null) {
            FormShowParameter formShowParameter = new FormShowParameter();
            formShowParameter.setFormId(formID);
            // 设置页面样式
            OpenStyle openStyle = formShowParameter.getOpenStyle();
            if(openStyle != null) {
                openStyle.setShowType(showType);
            }
            // 设置打开页面带出参数
            if(customParameters != null) {
                formShowParameter.setCustomParams(customParameters);
            }
            if(closeCallBack != null) {
                formShowParameter.setCloseCallBack(closeCallBack);
            }
            return formShowParameter;
        }
        return null;
    }

    /**
     * @Description 创建BillShowParameter
     * @param pkId 单据ID
     * @param formID form_id
     * @param showType 页面样式
     * @param operationStatus 操作状态（新增/编辑/...）
     * @param customParameters 传递参数
     * @param closeCallBack 回调
     * @return kd.bos.bill.BillShowParameter
     */
    public static BillShowParameter createBillShowParameter(String pkId, String formID, ShowType showType, OperationStatus operationStatus, Map<String, Object> customParameters, CloseCallBack closeCallBack) {
        if(StringUtils.isNotBlank(formID) && showType != null){
            BillShowParameter billShowParameter = new BillShowParameter();
            billShowParameter.setFormId(formID);
            OpenStyle openStyle = billShowParameter.getOpenStyle();
            if(openStyle != null){
                openStyle.setShowType(showType);
            }
            // A blank pkId is not set, so the bill opens without a primary key. The status is
            // likewise left at its default when operationStatus is null.
            if(StringUtils.isNotBlank(pkId)) {
                billShowParameter.setPkId(pkId);
            }
            if(operationStatus != null){
               billShowParameter.setStatus(operationStatus);
            }
            if(customParameters != null) {
                billShowParameter.setCustomParams(customParameters);
            }
            if(closeCallBack != null) {
                billShowParameter.setCloseCallBack(closeCallBack);
            }
            return billShowParameter;
        }
        return null;
    }

    /**
     * @Description 打开表单
     * @param formId Form.Id
     * @param customParams 页面参数
     * @param callbackKey 回调标识
     * @param fv IFormView
     * @param plugin IFormPlugin
     * @param showType ShowType
     */
    public static void showForm(String formId, Map<String, Object> customParams, String callbackKey,
                                IFormView fv, IFormPlugin plugin, ShowType showType) {
        // A blank formId shows nothing. customParams is passed on as given, and a close callback
        // is attached only when plugin is non-null.
        if (StringUtils.isBlank(formId)) {
            return;
        }
        FormShowParameter formshow = new FormShowParameter();
        formshow.setFormId(formId);
        formshow.setCustomParams(customParams);
        if(plugin!=null) {
            formshow.setCloseCallBack(new CloseCallBack(plugin, callbackKey));
        }
        formshow.getOpenStyle().setShowType(showType);
        fv.showForm(formshow);
    }

    /**
     * @Description 获取formShowParameter
     * @param formId Form.Id
     * @param customParams 页面参数
     * @param callbackKey 回调标识
     * @param fv IFormView
     * @param plugin IFormPlugin
     * @param showType ShowType
     */
    public static FormShowParameter getFormShowParameter(String formId, Map<String, Object> customParams,String callbackKey,
                                                      IFormView fv, IFormPlugin plugin, ShowType showType) {
        // Unlike showForm, the close callback is always attached here, even when plugin is null.
        FormShowParameter formshow = new FormShowParameter();
        if (StringUtils.isBlank(formId)) {
            return null;
        }
        formshow.setFormId(formId);
        formshow.setCustomParams(customParams);
        formshow.setCloseCallBack(new CloseCallBack(plugin, callbackKey));
        formshow.getOpenStyle().setShowType(showType);
        return formshow;
    }

    /**
     * @Description 根据id 删除空行
     * @param dataModel datamodel
     * @param entryKey 分录key
     * @param keyId id
     */
    public static void deleteEmptyRows(IDataModel dataModel, String entryKey, String keyId) {
        // A row counts as empty when its keyId field is null. Its index is seq minus one, which
        // assumes seq runs 1, 2, 3 without gaps. Example: rows with seq 1 and 3 empty delete
        // indexes 0 and 2. With no empty rows an empty array is passed.
        DynamicObjectCollection entrys =dataModel.getEntryEntity(entryKey);
        List<Integer> rows =entrys.stream().filter(
                o -> Objects.isNull(o.getDynamicObject(keyId)))
                .map(o -> o.getInt("seq")-1).collect(Collectors.toList());
        int[]  rowsArray = new int[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            rowsArray[i] = rows.get(i);
        }
        dataModel.deleteEntryRows(entryKey,rowsArray);
    }

    /**
     * 单位控制
     * @param e
     * @param view
     * @param material
     */
    public static void unitCheck(BeforeF7SelectEvent e, IFormView view, DynamicObject material) {
        // The F7 must open a list, or the cast throws. Without a material the tip is shown and the
        // selection is cancelled.
        ListShowParameter showParameter = (ListShowParameter) e.getFormShowParameter();
        if(material==null){
            view.showTipNotification(ResManager.loadKDString("请选择物料信息。", "ControlUtil_0", "qmc-qcbd-common", new Object[0]));
            e.setCancel(true);
        }else {
            // 获取基本单位
            DynamicObject baseunit = material.getDynamicObject("baseunit");

            // 其他单位
            QFilter qFilter = new QFilter("materialid", "=", material.getPkValue());
            // The allowed units are the material's entries in bd_multimeasureunit plus its base
            // unit. Example: extra units 101 and 102 with base unit 100 give id in [101, 102,
            // 100]. The material must carry a baseunit value.
            DynamicObjectCollection dynamicObjects = QueryServiceHelper.query("bd_multimeasureunit", "measureunitid", new QFilter[]{qFilter});
            List<Long> unitIds = dynamicObjects.stream().map(o -> o.getLong("measureunitid")).collect(Collectors.toList());
            unitIds.add(baseunit.getLong("id"));
            qFilter = new QFilter("id", "in", unitIds);
            showParameter.getListFilterParameter().setFilter(qFilter);
        }
    }

    /**
     * @Description: 忽略变更属性
     * @param datamodel
     * @param fieldSet
     * @return void
     */
    public static void setIgnoreBizChanged(IDataModel datamodel, Set<String> fieldSet){
        // 主单据
        DynamicObject doMain = datamodel.getDataEntity();
        // Only properties of the header entity type are cleared; entry rows keep their flags. Each
        // name in fieldSet is looked up by ordinal on that type.
        DynamicObjectType dotMain = doMain.getDynamicObjectType();
        for(String field : fieldSet) {
            DynamicProperty dpTmp = dotMain.getProperty(field);
            int propOrdinal = dpTmp.getOrdinal();
            DataEntityState desMain = doMain.getDataEntityState();
            desMain.setBizChanged(propOrdinal,false);
        }
    }

    /**
     *数据变更权限
     * @param model
     * @param view
     * @param fieldObj 字段控制对象 可传FieldEdit or IDataProperty
     * @param index 行号 （传-1 默认不为分录）
     * @return boolean 没有变更权限为false 有变更权限为true
     */
    public static boolean dataChangePermit(IDataModel model,IFormView view, Object fieldObj, int index) {
        // 单据状态为B或C时不允许修改字段
        boolean permit = true;
        // Only statuses B and C block the change. In that case the model's current value at index
        // is written back over itself, the field is refreshed, and the tip shows the field's
        // display name. fieldObj of any other type leaves fieldKey empty.
        Object billStatus = model.getValue("billstatus");
        if ("B".equals(billStatus)
                || "C".equals(billStatus)) {
            String fieldKey = "";
            String fieldName = "";
            if(fieldObj instanceof FieldEdit) {
                FieldEdit fieldEdit = (FieldEdit) fieldObj;
                fieldKey = fieldEdit.getFieldKey();
                fieldName = fieldEdit.getProperty().getDisplayName().getLocaleValue();
            } else if (fieldObj instanceof IDataEntityProperty){
                IDataEntityProperty property = (IDataEntityProperty) fieldObj;
                fieldKey = property.getName();
                fieldName = property.getDisplayName().getLocaleValue();
            }
            Object oldValue = model.getValue(fieldKey, index);
            model.setValue(fieldKey, oldValue, index);
            view.updateView(fieldKey, index);
            view.showTipNotification(String.format(ResManager.loadKDString("%s当前状态不允许修改。", "ControlUtil_1", "qmc-qcbd-common", new Object[0]), fieldName));
            permit = false;
        }
        return permit;
    }

    /**
     *设置字段值，但不触发字段变更事件
     * @param dataModel
     * @param gridView
     * @param prop
     * @param propValue
     */
    public static void setValueWithoutPropchange(IDataModel dataModel,IFormView gridView,String prop,Object propValue){
        // Init mode keeps setValue from raising the field change event, so the view is refreshed
        // explicitly afterwards.
        dataModel.beginInit();
        dataModel.setValue(prop, propValue);
        dataModel.endInit();
        gridView.updateView(prop);
    }

    /**
     * 设置字段值，但不触发字段变更事件
     * @param dataModel
     * @param gridView
     * @param prop
     * @param propValue
     * @param rowIndex 设置的行
     */
    public static void setValueWithoutPropchange(IDataModel dataModel,IFormView gridView,String prop,Object propValue ,int rowIndex){
        dataModel.beginInit();
        dataModel.setValue(prop, propValue,rowIndex);
        dataModel.endInit();
        gridView.updateView(prop,rowIndex);
    }

    /**
     * 设置字段值，但不触发字段变更事件
     * @param dataModel
     * @param gridView
     * @param prop
     * @param propValue
     * @param rowIndex 设置的行
     * @param parentRowIndex 父节点行号
     */
    public static void setValueWithoutPropchange(IDataModel dataModel,IFormView gridView,String prop,Object propValue ,int rowIndex, int parentRowIndex){
        dataModel.beginInit();
        dataModel.setValue(prop, propValue,rowIndex,parentRowIndex);
        dataModel.endInit();
        gridView.updateView(prop,rowIndex,parentRowIndex);
    }

    /**
     *用于静默方式转参返回单据时把输入值转成主键
     *分为F7标准控件和非标准F7控件两种方式来返回单据
     *1、标准F7需要使用ListSelectedRowCollection类来传值
     *2、非标准F7返回值需要使用到InputValues
     * @param e
     */
    public static void setAfterF7InputPk(AfterF7SelectEvent e) {
        // Only the first input value becomes the selected primary key; any further ones are
        // ignored. With no input values the event is left untouched.
        if(!e.getInputValues().isEmpty()) {
            ListSelectedRowCollection selectedRowColl = new ListSelectedRowCollection();
            ListSelectedRow selectedRow = new ListSelectedRow();
            // 影射实际数据包
            selectedRow.setPrimaryKeyValue(e.getInputValues().get(0));
            selectedRowColl.add(selectedRow);
            e.setListSelectedRowCollection(selectedRowColl);
        }
    }

    /**
     * 设置基础资料列表选取模式
     * @param showParameter
     * @param isAllSelected 是否合并行
     */
    public static void setListSelectedMode(ListShowParameter showParameter, boolean isAllSelected) {
        // The flag is passed to the list only as the custom parameter ismergerows.
        showParameter.setCustomParam("ismergerows", isAllSelected);
    }
    /**
     * @Description: 单据体上一条跳转
     * @param args 操作事件对象
     * @param model 视图模型的数据
     * @param view IFormView接口
     * @param entryKey 分录单据体
     * @return void
     */
    public static void preEntryBeforeDoOpr(BeforeDoOperationEventArgs args,IDataModel model, IFormView view, String entryKey){
        // Cancels the operation only when the current row is the first one. An empty entry never
        // cancels.
        int row = model.getEntryCurrentRowIndex(entryKey);
        int rowCount = model.getEntryRowCount(entryKey);
        if (rowCount!=0&&row==0){
            QmcErrorCodeUtils.showMessge(view,QmcBaseErrorCode.getErrorInfo(ErrorTypeEnum.Msg_FirstRow));
            args.setCancel(true);
        }
    }

    /**
     * @Description: 单据体下一条跳转
     * @param args 操作事件对象
     * @param model 视图模型的数据
     * @param view IFormView接口
     * @param entryKey 分录单据体
     * @return void
     */
    public static void nextEntryBeforeDoOpr(BeforeDoOperationEventArgs args,IDataModel model, IFormView view, String entryKey){
        // Cancels when the current row is the last one, for example row index 4 of 5 rows. An
        // empty entry never cancels.
        int row = model.getEntryCurrentRowIndex(entryKey);
        int rowCount = model.getEntryRowCount(entryKey);
        if (rowCount!= 0 && row + 1 == rowCount){
            QmcErrorCodeUtils.showMessge(view,QmcBaseErrorCode.getErrorInfo(ErrorTypeEnum.Msg_LastRow));
            args.setCancel(true);
        }
    }

}
