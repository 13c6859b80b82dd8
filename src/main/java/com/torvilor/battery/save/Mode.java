/*
 * Holds one power-saving mode and converts it between a SQLite cursor row, ContentValues for the
 * mode table, and JSON. The mode's list of Action objects is kept as a JSON array string, both in
 * the actions column and under the "actions" JSON key; parseActions and toActionsJson are the two
 * halves of that conversion. Name and summary loaded from a cursor come from string resources
 * picked by the type number, not from the stored columns. findAction lets the managers and
 * detectors fetch an action by its type number and cast it to its concrete class.
 */
package com.torvilor.battery.save;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.save.action.Action;

import ikey.ayukyo.shengdian.R;

import com.base.init.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are mutable and every field starts at its Java default, so a Mode from new Mode() has
 * type 0, id 0, a null name and a null actions list until a loader or setter fills them.
 */
public class Mode {
	
	/**
	 * 模式ID
	 */
	private int id;
	
	/**
	 * 模式名称
	 */
	private String name;
	
	/**
	 * 模式摘要
	 */
	private String summary;
	
	/**
	 * 模式类型<br>
	 * 0:普通模式<br>
	 * 1:通用模式<br>
	 * 2:智能模式<br>
	 * 3:超级模式<br>
	 * 4:高级模式
	 */
	private int type;
	
	/**
	 * 模式动作集
	 * @see {@link Action}
	 */
	private List actions;
	
	/**
	 * 是否可删除<br>
	 * true: 可删除 <br>false:不可删除
	 */
	private boolean deleteable;
	
	/**
	 * 是否可编辑<br>
	 * true:可编辑<br>false:不可编辑
	 */
	private boolean editable;
	
	/**
	 * 创建时间 
	 */
	private long createTime;
	
	
	/**
	 * Column indexes follow the column order of the mode table in ModeTable (0 _id, 3 type, 4
	 * actions, 5 deleteable, 6 editable, 7 create_time), so the cursor must select every column in
	 * that order; columns 1 and 2 are never read.
	 */
	public static Mode fromCursor(Cursor cursor){
		Mode model = new Mode();
		// Name and summary come from string resources for the type; for a type outside 0 to 4 both
		// stay null.
		String[] titles = model.getTitleSummary(cursor.getInt(3));
		//设置模式ID
		model.setModeId(cursor.getInt(0));
		model.setName(titles[0]);
		model.setSummary(titles[1]);
		model.setType(cursor.getInt(3));
		String actionsStr = cursor.getString(4);
		// An empty or null actions column leaves actions null rather than an empty list, so
		// getActions() returns null and findAction returns null for every type.
		if (!TextUtils.isEmpty(actionsStr)){
			model.setActions(parseActions(actionsStr));
		}
		// Flags are stored as integers and only the value 1 counts as true.
		model.setDeleteable(cursor.getInt(5) == 1 ? true : false);
		model.setEditable(cursor.getInt(6) == 1 ? true : false);
		model.setCreateTime(cursor.getLong(7));

		// Side effect: loading a type 4 mode writes its id into Settings2.advancedModeId on every load.
		if(model.getType() == 4){
			Settings2.advancedModeId = model.getModeId();
		}
		
		return model;
	}
	
	/**
	 * No _id is put, so inserting these values lets SQLite assign the integer primary key; the
	 * other keys match the mode table column names.
	 */
	public ContentValues toContentValues(){
		ContentValues v = new ContentValues();
		v.put("name", getName());
		v.put("summary", getSummary());
		v.put("type", getType());
		JSONArray actions = toActionsJson();
		// toActionsJson never returns null, so the column always gets a value, "[]" when the mode
		// has no actions.
		if (actions != null){
			v.put("actions", actions.toString());
		}
		v.put("deleteable", isDeleteable());
		v.put("editable", isEditable());
		v.put("create_time", getCreateTime());
		return v;
	}
	
	/**
	 * Missing keys fall back to the opt defaults (0, empty string, false). If the text is not
	 * valid JSON, the stack trace is printed and a Mode with default fields is returned instead of
	 * null. Unlike fromCursor, this keeps the stored name and summary and does not touch
	 * Settings2.
	 */
	public static Mode fromJson(String json){
		Mode model = new Mode();
		try {
			JSONObject object = new JSONObject(json);
			model.setModeId(object.optInt("id"));
			model.setName(object.optString("name"));
			model.setSummary(object.optString("summary"));
			model.setType(object.optInt("type"));
			JSONArray actions = object.optJSONArray("actions");
			if (actions != null){
				// The array is turned back into text so it goes through the same parseActions path
				// as the cursor column.
				model.setActions(parseActions(actions.toString()));
			}
			model.setDeleteable(object.optBoolean("deleteable"));
			model.setEditable(object.optBoolean("editable"));
			model.setCreateTime(object.optLong("create_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return model;
	}
	
	/**
	 * Each element is cast to Action, so the list must hold only Action objects.
	 */
	private final JSONArray toActionsJson(){
		JSONArray array = new JSONArray();
		if (actions != null){
			for(Object item : actions){
				Action action = (Action) item;
				array.put(action.toJson());
			}
			return array;
		}
		return array;
	}
	
	/**
	 * Returns an empty list for empty text or for text that is not a JSON array, printing the
	 * stack trace in the latter case.
	 */
	private static final List parseActions(String json){
		List actions = new ArrayList();
		if (!TextUtils.isEmpty(json)){
			try {
				JSONArray array = new JSONArray(json);
				for(int i = 0; i < array.length(); i++){
					actions.add(Action.fromJson(array.optJSONObject(i).toString()));
				}
				return actions;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return actions;
	}
	
	/**
	 * Uses only the argument and the application context, not this instance's fields. Example: 4
	 * gives the advanced title and summary, while 7 gives an array of two nulls.
	 */
	public String[] getTitleSummary(int mode){
		String[] ret = new String[2];
		switch (mode) {
		case 0:
			ret[0] = AppContext.getContext().getString(R.string.normal_title);
			ret[1] = AppContext.getContext().getString(R.string.normal_summary);
			break;
		case 1:
			ret[0] = AppContext.getContext().getString(R.string.general_title);
			ret[1] = AppContext.getContext().getString(R.string.general_summary);
			break;
		case 2:
			ret[0] = AppContext.getContext().getString(R.string.intelligent_title);
			ret[1] = AppContext.getContext().getString(R.string.intelligent_summary);
			break;
		case 3:
			ret[0] = AppContext.getContext().getString(R.string.super_title);
			ret[1] = AppContext.getContext().getString(R.string.super_summary);
			break;
		case 4:
			ret[0] = AppContext.getContext().getString(R.string.advanced_title);
			ret[1] = AppContext.getContext().getString(R.string.advanced_summary);
			break;
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * Writes the same keys fromJson reads, plus id, so toJson followed by fromJson keeps every
	 * field. A JSONException is printed and the partly filled object is returned.
	 */
	public JSONObject toJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("id", getModeId());
			object.put("name", getName());
			object.put("summary", getSummary());
			object.put("type", getType());
			object.put("actions", toActionsJson());
			object.put("deleteable", isDeleteable());
			object.put("editable", isEditable());
			object.put("create_time", getCreateTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 设置模式ID
	 * @param modeId
	 */
	public void setModeId(int modeId) {
		this.id = modeId;
	}

	/**
	 * 设置模式名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 设置模式摘要
	 * @param summary
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	/**
	 * 设置模式类型<br>
	 * 0:普通模式<br>
	 * 1:通用模式<br>
	 * 2:智能模式<br>
	 * 3:超级模式<br>
	 * 4:高级模式
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 添加模式动作
	 * @param action
	 */
	public void addAction(Action action){
		// The list is created on first use, and an action already in the list by equals is not
		// added again.
		if (actions == null){
			actions = new ArrayList();
		}
		if (!actions.contains(action)){
			actions.add(action);
		}
	}
	
	/**
	 * 清空Actions;
	 */
	public void clearActions(){
		// Does nothing when the list was never created.
		if (actions != null){
			actions.clear();
		}
	}
	
	/**
	 * 设置模式动作集
	 * @param actions
	 */
	public void setActions(List actions) {
		// Stores the given list itself, so later changes the caller makes to that list show up in
		// this mode.
		this.actions = actions;
	}

	/**
	 * 设置模式是否可删除<br>
	 * true: 可删除<br>false: 不可删除
	 * @param deleteable
	 */
	public void setDeleteable(boolean deleteable) {
		this.deleteable = deleteable;
	}
	
	/**
	 * 设置模式是否可编辑<br>
	 * true: 可编辑<br>false: 不可编辑
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 获取模式ID
	 * @return
	 */
	public int getModeId() {
		return id;
	}

	/**
	 * 获取模式名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取模式摘要
	 * @return
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * 获取模式动作集
	 * @return
	 */
	public List getActions() {
		return actions;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * 获取模式类型<br>
	 * 0:普通模式<br>
	 * 1:通用模式<br>
	 * 2:智能模式<br>
	 * 3:超级模式<br>
	 * 4:高级模式
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * 判断模式是否可删除<br>
	 * true: 可删除<br>false: 不可删除
	 * @return
	 */
	public boolean isDeleteable() {
		return deleteable;
	}
	
	/**
	 * 判断模式是否可编辑<br>
	 * true: 可编辑<br>false: 不可编辑
	 * @return
	 */
	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * 获取模式的某一个动作
	 * @param type
	 * @return
	 */
	public Action findAction(int type){
		// Returns the first action whose getType equals the argument, or null if none matches or
		// there are no actions. Callers in this package ask for 1, 4, 8 and 32 and cast the result
		// to ScreenAction, SmartAction, NightAction and ScheduleAction.
		if (actions != null){
			for(Object item : actions){
				Action action = (Action) item;
				if (action.getType() == type){
					return action;
				}
			}
			
			return null;
		}
		return null;
	}
}
