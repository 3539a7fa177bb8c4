package com.gardarel.vip.agency.util;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds both constants and non-final static fields. The non-final ones are global, mutable state
 * shared by the whole process.
 */
public class IConstant {

	/* 全局 */

	// 全局城市 名称
	public static String DEFAULT_CITY = "深圳市";
	// 全局城市 名称
	public static final String GLOBAL_CITY_NAME = "cityName";
	// 全局城市 Id
	public static final String GLOBAL_CITY_ID = "cityId";
	// 全局城市 区域
	public static final String GLOBAL_CITY_AREA = "cityArea";
	// 全局屏幕 宽
	public static final String SCREEN_WIDTH = "screenWidth";
	// 全局屏幕 高
	public static final String SCREEN_HEIGHT = "screenHeigh";

	// 会话连接时间
	public static final int CONNECTIONTIMEOUT = 1000 * 10;
	// 请求超时时间
	public static final int REQUESTTIMEOUT = 1000 * 20;

	public static final String appDownloadUrl = "http://wx.service.example/weixin-web/page/app/download-jf.html";

	public static final String hoturl = "http://app.service.example:8888/APPInterface/app/realService/";

	/**
	 * 返回CODE定义
	 */

	public static String responseSuccessCode = "0";
	/**
	 * Response codes are Strings, so compare them with equals and not with ==.
	 */
	public static String responseParamsError = "707";
	public static String responseParamsValidError = "808";

	/**
	 * Only one response at a time can be held here. A later assignment replaces the earlier one
	 * for every reader.
	 */
	public static JSONObject responseJson = null;
	public static JSONArray responseJsonArray = null;
	// 返回码：返回结果为HTML
	public static final int RESPONSEHASJS = 606;
	// 返回码：请求的接口不存在
	public static final int INTERFACEREQUESTERROR = 404;
	public static final int BANK_RESULT_CODE = 1003;
	/**
	 * 临时文件目录
	 */
	public static final String LOADING_TEMP_DIR = Environment.getExternalStorageDirectory() + "/Yunzg";

	public static final String LOADING_PNG_NAME = "loadingjf.png";

	/**
	 * 分享上传文件用到的路径
	 */
	public static final String SHARE_IMG_DIR = Environment.getExternalStorageDirectory() + "/Yunzg/share/";

	/**
	 * This field is not final and can be reassigned at runtime.
	 */
	public static String appName = "vip";

	/* 推送类型 Start */
	// 我的消息
	public static final String PUSH_MY_MESSAGE = "myMessage";
	// 系统消息
	public static final String PUSH_SYS_NOTICE = "sysNotice";

	/* 推送类型 End */

	/* 接口参数常量 Start */

	// 绑定METHOD
	public static final String REQUEST_TYPE = "VA";
	// 加密KEY
	public static final String privateKey = "YOUR_PRIVATE_KEY";

	// 客户端类型
	public static final String TYPE_ANDROID = "Android";

	// 图片宽度
	public static final int PICWIDTH = 500;

	// 首次加载
	public static final String FIRST_REFRESH = "3";
	// 铺页刷新
	public static final String HEAD_REFRESH = "1";
	// 加页刷新
	public static final String BOTTOM_REFRESH = "2";

	/* 接口参数常量 End */

	/* 异步线程请求码 Start */

	// 延迟请求码
	public static final int UPLOADIMGTIMEDELAY = 0;

	/* 异步线程请求码 End */

	/* 异步获取图片消息码 Start */
	// 列表加载图片回传码
	public static final int imgLoadMessageCode = 200;

	/* 异步获取图片消息码 End */

	/* 服务器端端口 Start */

	public static final int IM_SCOCKET_PORT = 3331;

	/* 服务器端端口 End */

	/* 后台登录权限 */
	// 预约带看
	public static final String APPOINTMENT = "appointment";
	// 投诉客户与受理
	public static final String COMPLAINORDER = "complainOrder";
	// 投诉客户与受理
	public static final String COMPLAINRECEIVE = "complainReceive";

	/* 报备 的类型 */
	public static final String FILLING_RECEIVED = "1";
	// 带看 的类型
	public static final String STEP_APPOINTMENT = "带看";
	// 报备 的类型
	public static final String STEP_FILLING = "报备";
	// 认购 的类型
	public static final String STEP_SALEORDER = "认购";

	// 别的经理成交的类型
	public static final String SALEDBYOTHER_Y = "Y";
	// 别的经理成交的类型
	public static final String SALEDBYOTHER_N = "N";
	// 别的经理成交的类型
	public static final String SALEDBYOTHER_DONE = "DONE";

	// 购房客户状态
	public static final String ORDER = "order";
	// 客户详情数据来源 项目
	public static final String DATA_FORM_PROJECT = "project";
	// 客户详情数据来源 经纪人
	public static final String DATA_FORM_AGENCY = "agency";
	// 跳转去大图 1：带看图，2：缩略图
	public static final String GO_HOUSE_PHOTO = "1";
	/**
	 * GO_HOUSE_PHOTO and GO_ZOOM_PHOTO must stay different, because they select which large-image
	 * view to open.
	 */
	public static final String GO_ZOOM_PHOTO = "2";

	/* 图片不同规格的尾部字符串 Start */
	// 验证码图片规格
	public static final String SCALETYPE_SENDVERFICATIONIMG = "?w=180&h=70";
	// 小图规格
	public static final String SCALETYPE_SMALL = "?w=200&h=137";
	// 中图规格
	public static final String SCALETYPE_MIDDlE = "?w=512&h=350";
	// 大图规格
	public static final String SCALETYPE_LARGE = "?w=1024&h=700";

	/* 图片不同规格的尾部字符串 End */
	public static boolean isDebug = false;
	public static final int DEFAULTCODE = 0;
	public static final int ADDPAGECODE = 1;
	public static final int BACKREFRESHCODE = 4;
	/**
	 * CANCELCODE and SHOWBIGIMGCODE share the value 3, so the code alone cannot tell them apart.
	 */
	public static final int CANCELCODE = 3;
	public static final int SHOWBIGIMGCODE = 3;
	public static final int PAGE_ZIZE = 10;
	// 客源分类
	public static final int KIND_CD_0 = 0;
	/**
	 * KIND_CD_0 to KIND_CD_2 are the customer-source categories and must stay distinct.
	 */
	public static final int KIND_CD_1 = 1;
	public static final int KIND_CD_2 = 2;

}
