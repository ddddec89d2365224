/*
 * Defines the labels, request codes and icon-backed Menu entries for the app's function bars, and
 * groups them by screen type. getMenuList picks a group by ORDER, SYNCDATA or SCANFUN and returns
 * a new list that holds the shared static Menu objects.
 */
package com.zalmeno.download.util;

import com.zalmeno.download.R;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.model.Menu;

/**菜单栏功能
 */
public class MenuUtil {

	/**
	 * Each label is paired with the code on the next line; these codes overlap the group constants
	 * below, since 1 is both INTENT_CODE_NEW_ORDER and ORDER, and 10 is both
	 * INTENT_CODE_SAVE_ORDER and REQUEST_TO_SEARCH_GOODS.
	 */
	public static final String NAME_SYNC_DATA = "开始下载";
	public static final int INTENT_CODE_SYNC_DATA = 20;
	public static final String NAME_INCREMENT_SYNC = "新品更新";
	public static final int INTENT_CODE_INCREMENT_SYNC = 21;
	public static final String NAME_PANDIAN_BATCHNO = "盘点批次";
	public static final int INTENT_CODE_INCREMENT_BATCHNO = 22;
	public static final String NAME_NEW_ORDER = "新增单据";
	public static final int INTENT_CODE_NEW_ORDER = 1;
	public static final String NAME_SEARCH_ORDER = "查询单据";
	public static final int INTENT_CODE_SEARCH_ORDER = 2;
	public static final String NAME_SEND = "发送";
	public static final int INTENT_CODE_SEND = 3;
	public static final String NAME_QRCODE = "二维码";
	public static final int INTENT_CODE_QRCODE = 4;

	public static final String NAME_SAVE_ORDER = "保存";
	public static final int INTENT_CODE_SAVE_ORDER = 10;

	public static final String NAME_SCAN_RECORD_BROWSE = "查看明细";
	public static final int INTENT_SCAN_BROWSE_RECORD = 30;

	public static final String NAME_SCAN_UPDATE_PRICE = "修改价格";
	public static final int INTENT_SCAN_UPDATE_PRICE = 31;

	public static final String NAME_SCAN_UPDATE_PRODUCE_TIME = "修改生产日期";
	public static final int INTENT_SCAN_UPDATE_PRODUCE_TIME = 32;

	public static final String NAME_SCAN_UPDATE_VALID_TIME = "修改失效日期";
	public static final int INTENT_SCAN_UPDATE_VALID_TIME = 33;

	public static final String NAME_SCAN_FINISH_BILL = "完成返回";
	public static final int INTENT_SCAN_FINISH_BILL = 34;
	/**
	 * These four labels have no code or Menu of their own here.
	 */
	public static final String NAME_EDIT = "编辑";
	public static final String NAME_EDIT_ALL = "编辑所有";
	public static final String NAME_ADD_TO = "添加至";
	public static final String NAME_DELETE = "删除";
	
	/**
	 * These fields are static but not final, so reassigning one changes what every later
	 * getMenuList call returns; each Menu takes a label, an icon resource and a code from above.
	 */
	public static Menu FSB_NEW_ORDER = new Menu(NAME_NEW_ORDER, R.mipmap.new_order, INTENT_CODE_NEW_ORDER);
	public static Menu FSB_SEARCH_ORDER = new Menu(NAME_SEARCH_ORDER, R.mipmap.search_light, INTENT_CODE_SEARCH_ORDER);
	public static Menu FSB_SAVE_ORDER = new Menu(NAME_SAVE_ORDER, R.mipmap.save_order, INTENT_CODE_SAVE_ORDER);
	public static Menu FSB_SYNC_DATA = new Menu(NAME_SYNC_DATA,R.mipmap.sync,INTENT_CODE_SYNC_DATA);
	public static Menu FSB_INCREMENT_SYNC = new Menu(NAME_INCREMENT_SYNC,R.mipmap.update,INTENT_CODE_INCREMENT_SYNC);
	public static Menu FSB_PANDIAN_BATCHNO = new Menu(NAME_PANDIAN_BATCHNO,R.mipmap.pd,INTENT_CODE_INCREMENT_BATCHNO);


	public static Menu FSB_SCAN_FINISH_BILL = new Menu(NAME_SCAN_FINISH_BILL,R.mipmap.return_back,INTENT_SCAN_FINISH_BILL);
	/**
	 * This entry carries the browse label and code 30.
	 */
	public static Menu FSB_SCAN_RECORD_SAVE = new Menu(NAME_SCAN_RECORD_BROWSE,R.mipmap.browse_bills,INTENT_SCAN_BROWSE_RECORD);
	public static Menu FSB_SCAN_UPDATE_PRICE = new Menu(NAME_SCAN_UPDATE_PRICE,R.mipmap.update_price,INTENT_SCAN_UPDATE_PRICE);
	/**
	 * The batch, produce-date and valid-date entries all reuse the same pd icon.
	 */
	public static Menu FSB_SCAN_UPDATE_PRODUCE_TIME = new Menu(NAME_SCAN_UPDATE_PRODUCE_TIME,R.mipmap.pd,INTENT_SCAN_UPDATE_PRODUCE_TIME);
	public static Menu FSB_SCAN_UPDATE_VALID_TIME = new Menu(NAME_SCAN_UPDATE_VALID_TIME,R.mipmap.pd,INTENT_SCAN_UPDATE_VALID_TIME);

	/**
	 * Group selectors for getMenuList; REQUEST_TO_SEARCH_GOODS is not one of them.
	 */
	public static final int ORDER = 1;
	public static final int SYNCDATA = 2;
	public static final int SCANFUN = 3;
	public static final int REQUEST_TO_SEARCH_GOODS = 10;

	public static List<Menu> getMenuList(int type) {
		List<Menu> menuList = new ArrayList<>();

		// Any other type matches no case and yields an empty list; for example
		// getMenuList(SYNCDATA) gives three entries with codes 20, 21 and 22, in that order.
		switch (type) {

			case ORDER: {
				menuList.add(FSB_NEW_ORDER);
				menuList.add(FSB_SEARCH_ORDER);
				menuList.add(FSB_SAVE_ORDER);
			}break;

			case SYNCDATA: {
				menuList.add(FSB_SYNC_DATA);
				menuList.add(FSB_INCREMENT_SYNC);
				menuList.add(FSB_PANDIAN_BATCHNO);
			}break;
			// The order here differs from the declaration order: finish, price, browse, produce
			// date, valid date.
			case SCANFUN:{
				menuList.add(FSB_SCAN_FINISH_BILL);
				menuList.add(FSB_SCAN_UPDATE_PRICE);
				menuList.add(FSB_SCAN_RECORD_SAVE);
				menuList.add(FSB_SCAN_UPDATE_PRODUCE_TIME);
				menuList.add(FSB_SCAN_UPDATE_VALID_TIME);
			}break;
		}

		return menuList;
	}
	 
}
