/*
 * Holds the request addresses used by the app's network calls as string constants, which Java
 * makes public, static and final because they are declared in an interface. All but SHORT_URL are
 * relative paths with no leading slash, grouped by a first segment such as agency/,
 * projectmanage/, admin/, info/, address/ or flxValSet/, while SHORT_URL is a complete absolute
 * address. ThreedRequest and ShortURLThreedReq hand their interfaceName unchanged to
 * HttpClientUtil, so any joining of a relative path with a host happens there, not here. Several
 * constants carry identical paths, for example SELECT_CITY and SELECT_ALLCITYBYPROVINCE,
 * SELECT_PROVINCE and SELECT_ALLPROVINCE, and CUSTOMER_FILING and CUSTOMER_INFO_APP, so editing
 * one leaves its twin at the old endpoint.
 */
package com.gardarel.vip.agency.util;

/**
 * 所有请求接口名称
 */
public interface IInterfaceName {
	/**
	 * 短网址接口
	 */
	String SHORT_URL = "http://api.t.sina.com.cn/short_url/shorten.json";

	/**
	 * 获取图形验证码
	 */
	String GET_IMAGE_VERIFYCODE = "agency/getImageVerifyCode";

	/**
	 * 发送图形验证码
	 */
	String SEND_PHONEVERIFYCODE_BYIMGCODE = "agency/agentInfo/sendPhoneVerifyCodeByImgCode";

	/**
	 * 注册接口
	 */
	String REGISTER = "agency/member/insertMember";
	/**
	 * 注册检测手机验证机
	 */
	String CHECKPHONECODE = "agency/agentInfo/checkPhoneCode";
	/**
	 * 老用户注册
	 */
	String OLD_USER_REG_STRING = "admin/oldUserReg";

	/**
	 * 获取验证码接口
	 */
	String SEND_PHONE_VALIDATE = "agency/agentInfo/sendPhoneValidate";

	/**
	 * 登录接口
	 */
	String LOGIN = "agency/member/loginByTelehone";
	/**
	 * 修改个人信息
	 */
	String UPDATE_MEMBER = "agency/member/updateMember";
	/**
	 * 获取个人信息
	 */
	String GETAGENCYINFO = "agency/member/getAgencyInfo";
	/**
	 * 发送新的推荐成功信息
	 */
	String SEND_NEW_APPOINTMENT = "agency/member/sendNewAppointment";
	/**
	 * 更新经济人拥有权
	 */
	String CUPDATE_BDSPECIALIST = "agency/member/updateBdspecialist";
	/**
	 * 获得经济人信息
	 */
	String AGENT_INFO = "agency/agentInfo/selectAgentInfo";
	/**
	 * 更新经济人信息
	 */
	String SAVE_PROFILE = "agency/agentInfo/insertOrUpdateAgentInfo";
	/**
	 * 上传头像
	 */
	String UPLOAD_IMAGE = "agency/agentInfo/uploadImage";
	/**
	 * 买房信息
	 */
	String BUY_HOUSE_INFO = "agency/agentInfo/insertOrUpdateBuyHouseInfo";
	/**
	 * 待报备列表
	 */
	String SELECT_FILED_PROJECTLIST = "agency/project/selectFiledProjectList";

	/**
	 * 查询协议
	 */
	String SELECT_AGREEMENT = "agency/agreement/selectAgreement";

	/**
	 * 待报备的项目(详情)
	 */
	String SELECT_FILING_PROJECT_LIST = "agency/project/selectFilingProjectList";

	/**
	 * 字典查询
	 */
	String AGENCY_FLEX_VALUE = "agency/flxValSet/selectFlexValues";
	/**
	 * 字典值详情查询
	 */
	String SELECT_FILEXVALUEINFO = "agency/flxValSet/selectFlexValueInfo";

	/**
	 * 新增项目推荐
	 */
	String INSERT_PROJECT_RECOMMEND = "agency/customer/insertProjectRecommend";
	/**
	 * 新增银行账户信息
	 */
	String INSET_BANKACCOUNTINFO = "agency/bankAccount/insetBankAccountInfo";

	/**
	 * 保存账户
	 */
	String SAVE_ACCOUNT = "agency/account/saveAccount";
	/**
	 * 服务规则
	 */
	String SERVICE_RULE = "agency/account/selectCooperationAgreement";
	/**
	 * 校验用户验证码
	 */
	String CHECK_VERIFY_CODE = "agency/rePhone/checkVerifyCodeForUser";
	/**
	 * 修改手机号码（通过密码）
	 */
	String UPDATE_MOBILE_BY_PWD = "agency/rePhone/updateMobileByPswd";
	/**
	 * 修改手机号码通过（手机号）
	 */
	String UPDATE_MOBILE_BY_MOB = "agency/rePhone/updateMobileByMob";
	/**
	 * 填写报备经纪人电话，微信推送时查询经纪人所属公司代理商
	 */
	String SELECT_PROJECT_RECOMMENDLIST = "agency/filingProject/selectProjectRecommendList";

	/**
	 * 资金账户
	 */
	String SELECT_ACCOUNT_STATUS = "agency/bankAccount/selectAccountStatus";
	/**
	 * 添加账户信息
	 */
	String INSERT_BANK_ACCOUNT = "agency/bankAccount/insertBankAccount";
	/**
	 * 根据银行卡查询银行信息
	 */
	String SELECT_BANK_BY_CARD = "agency/bankAccount/selectBankByCard";
	/**
	 * 选择用户银行卡列表
	 */
	String SELECT_USERBANKCARDBYUSERID = "agency/bankAccount/selectUserBankCardByUserId";
	/**
	 * 解除银行卡与账户绑定
	 */
	String UNBIND_BANK_CARD = "agency/bankAccount/unbindBankCard";
	/**
	 * 身份认证
	 */
	String INSERT_INDENTITY = "agency/bankAccount/insertIdentity";
	/**
	 * 根据银行账户查询银行卡
	 */
	String SELECT_BANK_INFO = "agency/bankAccount/selectBankCardInfo";
	/**
	 * 修改用户身份绑定信息
	 */
	String UPDATE_BANKACCOUNTINFO = "agency/bankAccount/updateBankAccountInfo";
	/**
	 * 查询用户身份绑定信息
	 */
	String SELECT_IDENTITY_INFO = "agency/bankAccount/selectIdentityInfo";
	/**
	 * 绑定银行卡
	 */
	String INSERT_BANK_CARD = "agency/bankAccount/insertBankCard";
	/**
	 * 根据省份查询城市列表
	 */
	String SELECT_ALLCITYBYPROVINCE = "agency/bankAccount/selectAllCityByProvince";
	/**
	 * (省)列表
	 */
	String SELECT_ALLPROVINCE = "agency/bankAccount/selectAllProvince";
	/**
	 * 根据省份查询城市列表
	 */
	String SELECT_CITY = "agency/bankAccount/selectAllCityByProvince";
	/**
	 * (省)列表
	 */
	String SELECT_PROVINCE = "agency/bankAccount/selectAllProvince";

	// ===================================收益=============================================================
	/**
	 * 预览提现单
	 */
	String EXTRACTCASH_PREVIEWEXTRACTCASH = "agency/extractcash/previewExtractCash";
	/**
	 * 生成提现单
	 */
	String EXTRACTCASH_ADDEXTRACTCASH = "agency/extractcash/addExtractCash";
	/**
	 * 提现规则
	 */
	String WITHDRAWAL_RULE = "agency/extractCash/selectExtractCashRule";
	/**
	 * 提现对账总额
	 */
	String EXTRACTCASH_CASHTOTALAMOUNT = "agency/extractcash/calculationMonthExtractCashTotalAmount";
	/**
	 * 收益对账信息
	 */
	String SELECT_INCOMEACCOUNTDETAIL = "agency/income/selectIncomeAccountDetal";
	/**
	 * 查询收益对账单
	 */
	String SELECT_INCOMELETTERDETAILLIST = "agency/income/selectIncomeLetterDetailList";
	/**
	 * 查询单月收益对账单详情
	 */
	String SELECT_INCOMELETTERDERAILLIST = "agency/income/selectIncomeLetterDetailList";
	/**
	 * 查询单月收益对账单总额
	 */
	String SELECT_INCOMELETTERDERAILTOTAL = "agency/income/selectIncomeLetterDetailTotal";

	/**
	 * 提现确认信息
	 */
	String SELECT_ACCOUNTCONFRIM = "agency/extractcash/selectExtractCashList";
	/**
	 * 提现反馈
	 */
	String SELECT_CASHFEEDBACK = "agency/extractcash/updateFxtractCashFeedBack";
	/**
	 * 提现完成
	 */
	String SELECT_FXTRACTCASH = "agency/extractcash/confirmFxtractCash";

	/**
	 * 判断账单是否存在
	 */
	String JUDGE_INCOMEORDER = "agency/income/judgeIncomeOrder";
	/**
	 * 判断这天所有账单
	 */
	String SELECT_INCOMELETTERLIST = "agency/income/selectIncomeLetterList";
	/**
	 * 更新账单状态
	 */
	String UPDATE_INCOMELETTERSTATUS = "agency/income/updateIncomeLetterStatus";

	/**
	 * Path under agency/income, the prefix shared by the income statement and bill constants
	 * around it, such as SELECT_INCOMEACCOUNTDETAIL, JUDGE_INCOMEORDER and
	 * UPDATE_INCOMELETTERSTATUS. None of them is built from a shared base constant, so if that
	 * prefix changes, each string has to be edited separately.
	 */
	String SELECT_ICOMEBYFILING = "agency/income/selectIncomeByFiling";

	// ===================================老带新=============================================================

	/**
	 * 查询老带新详情
	 */
	String SELECT_SELECTMYFRIENDSDETAIL = "agency/agentInfo/selectMyFriendsDetail";
	/**
	 * 删除老带新
	 */
	String DEIETE_MYFRIEND = "agency/agentInfo/deleteMyFriend";
	/**
	 * 查询老带新列表
	 */
	String SELECT_SELECTMYFRIENDS = "agency/agentInfo/selectMyFriends";
	/**
	 * 查询老带新总额
	 */
	String SELECT_MYFRIENDSTOTAL = "agency/agentInfo/selectMyFriendsTotal";

	// ===================================客户=============================================================
	String QUERY_CUSTOMER_LIST = "agency/customer/selectFilingOrSaleList";
	/**
	 * 查询客户详情
	 */
	String CUSTOMER_FILING = "agency/customer/selectCustomerDetails";

	// ===================================跟进=============================================================

	/**
	 * 涉及项目列表
	 */
	String SELECT_SALE_CONSUTANT_LIST_BY_PROJECT_IDS = "agency/customer/selectSaleConsultantListByProjectIds";

	/**
	 * 跟进返回
	 */
	String FOLLOWUP = "agency/customer/insterFollowUp";
	/**
	 * 历史跟进接口
	 */
	String HISTORY_FOLLOW = "agency/customer/selectHistoryFollowUpList";

	/**
	 * 新增带看成功接口
	 */
	String ADDAPPOINTMENT = "agency/customer/addAppointment";
	/**
	 * 查询带看列表
	 */
	String APPOINTMENT = "agency/customer/selectAppointmentList";

	// ================================客户详情=============================================================
	/**
	 * 查询评价接口
	 */
	String SELECT_EVALUATION = "agency/customer/selectEvaluation";
	/**
	 * 新增评价接口
	 */
	String INSERT_EVALUATION = "agency/customer/insertEvaluation";
	/**
	 * 查询跟进日志接口
	 */
	String SELECT_BASLOGS = "agency/customer/selectBasLogs";
	/**
	 * 查询团购列表
	 */
	String QUERY_PROJECT_GROUPONVOLIST = "projectmanage/projectGrouponVo/selectProjectGrouponVoList";
	/**
	 * 查询团购信息
	 */
	String QUERY_PROJECT_GROUPONINFO = "projectmanage/projectGrouponVo/selectProjectGrouponVo";
	/**
	 * 查询项目名称
	 */
	String SELECT_PROJECT_INFO = "projectmanage/project/selectProjectInfo";
	/**
	 * 插入报备信息接口
	 */
	String INSERT_FILING = "agency/customer/insertFiling";
	/**
	 * 客户详情（已被报备,待确认）
	 */
	String CUSTOMER_INFO_APP = "agency/customer/selectCustomerDetails";
	/**
	 * 申请详情
	 */
	String SALEAPPLY = "agency/customer/saleApply";
	/**
	 * 查询销售订单列表
	 */
	String SALEORDERLIST = "agency/customer/selectSaleOrderList";
	/**
	 * 新增VIP投诉
	 */
	String INSERT_VIPCOMPLAIN = "agency/customer/insertVipComplain";
	/**
	 * 投诉
	 */
	String COMPLAIN = "agency/customer/insertComplain";
	/**
	 * 投诉列表
	 */
	String COMPLAINLIST = "agency/customer/selectComplainList";
	/**
	 * 未报备、未购买客户详情
	 */
	String CUSTOMER_INFOR_LIST = "agency/customer/customerInfoForList";
	/**
	 * 已购买申请中、已失败、已完成客户详情
	 */
	String SELECTLIST = "agency/customer/selectVipComplainList";
	/**
	 * 编辑客户信息
	 */
	String EDIT_CUSTOMERS = "agency/customer/editCustomers";
	/**
	 * 购买状态(7,8,9,10,11,12,13)的项目名称
	 */
	String SELECT_BPROJECTSALEITEM = "agency/customer/selectBProjectSaleItem";

	/**
	 * 报备详情查询客户状态统计接口
	 */
	String STATIS_CUSTOMERDETAIL_STATE = "agency/customer/selectSaleCounts";

	/**
	 * 客户统计
	 */
	String STATIS_CUSTOMER_STATE = "agency/customer/selectSaleCounts";
	/**
	 * 客户详情
	 */
	String CUSTOMER_INFO_FOR_LIST = "agency/customer/customerInfoForList";
	/**
	 * 查询项目合作规则及地图
	 */
	String SELECT_COOPERATIONRULESANDMAP = "projectmanage/project/selectProjectCooperationRulesAndMap";
	/**
	 * 查询楼层
	 */
	String SELECT_THUMB_TYPE = "projectmanage/thumbLayoutVo/selectThumbVoTypeList";
	/**
	 * 查询项目布局
	 */
	String SELECT_PROJECT_LAYOUT = "projectmanage/projectLayoutVo/selectProjectLayout";
	/**
	 * 查询主项目布局
	 */
	String SELECT_PROJECT_MAIN_LAYOUT = "projectmanage/projectLayoutVo/selectMainProjectLayout";
	/**
	 * 统计面板查询
	 */
	String SELECT_STATISTICS = "projectmanage/thumbLayoutVo/selectProjectLayoutStatisticsReport";
	/**
	 * 查询项目地址接口
	 */
	String SELECT_ADDRESS = "projectmanage/address/selectOnlineAddressForVipApp";
	/**
	 * 查询项目销售信息
	 */
	String SELECT_SALEINFO = "projectmanage/project/selectSaleInfo";
	/**
	 * 查询楼栋信息接口
	 */
	String SELECT_THUMBLIST = "projectmanage/thumbVo/selectThumbVoList";
	/**
	 * 查询楼盘动态列表
	 */
	String SELECT_PRIJECT_DYNAMIC_LIST = "projectmanage/project/selectProjectDynamicList";
	/**
	 * 查询楼盘动态详情
	 */
	String SELECT_PRIJECT_DYNAMIC_DETAIL = "projectmanage/project/selectProjectDynamicDetail";
	/**
	 * 查询首页信息
	 */
	String QUERY_PRJECT_LIST = "projectmanage/project/selectProjectList";

	/**
	 * 选择区域
	 */
	String QUERY_AREA_BY_CITY = "agency/address/selectAreaListByCityId";

	/**
	 * Unlike QUERY_AREA_BY_CITY just above, which sits under agency/address, this path has no
	 * agency/ or projectmanage/ segment and starts directly at address/. QUERY_MAIN_INFORMATION
	 * (info/) and QUERY_FLEX_VALUES (flxValSet/) follow the same pattern. The flex value lookup
	 * therefore exists in three forms, flxValSet/, agency/flxValSet/ and projectmanage/flxValSet/,
	 * and picking the wrong constant sends the request to a different module.
	 */
	String QUERY_ADDRESS = "address/selectAddress";

	/**
	 * 查询团购信息
	 */
	String SELECT_PRIJECT_GROUPON_LIST = "projectmanage/project/selectProjectGrouponList";
	/**
	 * 查询主要信息
	 */
	String QUERY_MAIN_INFORMATION = "info/queryInfo";

	/**
	 * 查询详情
	 */
	String SELECT_PROJECT_MORE_DETAIL = "projectmanage/project/selectProjectMoreDetail";

	/**
	 * 查询字典表
	 */
	String QUERY_FLEX_VALUES = "flxValSet/selectFlexValues";
	/**
	 * 查询字典表
	 */
	String PROJECT_FLEX_VALUE = "projectmanage/flxValSet/selectFlexValues";

	/**
	 * 查询资讯
	 */
	String SELECT_INFORMATION_LIST = "agency/information/selectInformationList";
	/**
	 * 查询资讯详情
	 */
	String SELECT_INFORMATION_BY_ID = "agency/information/selectInformationById";
	/**
	 * 查询新项目推荐列表
	 */
	String SELECT_NEW_PROJECT_RECOMMEND_LIST = "projectmanage/frontProject/selectNewProjectRecommendList";

	/**
	 * 查询项目动态WEB
	 */
	String SELECT_PROJECTVONEWSCONTAINSCONTENT = "projectmanage/project/selectProjectVoNewsContainsContent";

	/**
	 * 查询活动
	 */
	String SELECT_ACTIVITE_LIST = "agency/information/selectActiviteList";

	/**
	 * 检查VIP报备规则
	 */
	String SELECT_VIPCORULESFORVERSIONHISORY = "agency/filingProject/selectVipCoRulesForVersionHistory";

	/**
	 * Same path as SELECT_CONFIG_NEW further down. The two are independent literals, so they reach
	 * one endpoint now but would point to different endpoints if only one were edited.
	 */
	String SELECT_CONFIG = "agency/sysConfig/selectConfig";

	/**
	 * The only constant under agency/store in this interface. The path has no placeholder, so a
	 * store code has to travel in the request parameter map rather than in the address.
	 */
	String SELECT_STORE_BY_CODE = "agency/store/selectStoreByCode";

	/**
	 * 检查最大年份版本
	 */
	String SELECT_VIPCORULESFORVERSIONHISTORYBYVIPVERSIONID = "agency/filingProject/selectVipCoRulesForVersionHistoryByVipVersionId";

	/**
	 * 获取消息列表
	 */
	String MESSAGE_LIST = "agency/message/selectMessageList";

	/**
	 * 获取消息详情
	 */
	String MESSAGE_DETAIL = "agency/message/selectMessage";

	/**
	 * 获取新闻通知未读数量
	 */
	String GETNOREADMESSAGENUM = "agency/message/getNoReadMessageNum";

	/**
	 * 跳转到信息订阅设置界面
	 */
	String ToMessageSubscribe = "agency/message/toMessageSubscribe";

	/**
	 * 查询平台协议
	 */
	String SELECT_AGREEMENT_BYTITLE = "agency/agreement/selectAgreementByTitle";

	/**
	 * 查询VIP合作协议
	 */
	String SELECT_ACCHELP = "agency/agreement/selectAppHelp";

	/**
	 * 上传图片到私有云
	 */
	String UPLOAD_ID_IMAGE = "agency/common/uploadPrivateImage";

	/**
	 * OCR识别身份证
	 */
	String OCT_INDENTITY = "agency/account/faceAndBackIdCardOcr";
	/**
	 * 开户页面查询银行开户支行或省份
	 */
	String SELECT_BANK = "agency/bank/selectBankByName";

	/**
	 * 先查询当前登录代理商的所属公司的代理商信息
	 */
	String SELECT_MY_AGENCY_INFO = "agency/permissions/selectMyAgencyInfo";

	/**
	 * app升级使用
	 */
	String SELECT_APP_VERSION_VO_LIST = "agency/appVersionVo/selectAppVersionVoList";

	/**
	 * app启动页信息
	 */
	String SELECT_APP_LODING_VOLIST = "agency/appLodingVo/selectAppLodingVoList";
	/**
	 * 除版本外的app其他信息
	 */
	String SELECT_APP_ABOUT_US_VO_LIST = "agency/appAboutUsVo/selectAppAboutUsVoList";

	/**
	 * 签署服务规则
	 */
	String SIGN_SERVICE_RULE = "agency/account/signCooperationAgreement";

	/**
	 * 验证管理员
	 */
	String VALIDATION_ADMIN = "agency/admin/validationAdmin";

	/**
	 * 修改管理员账号
	 */
	String UPDATE_ADMIN_CONFIREM = "agency/admin/updateAdminConfirem";
	/**
	 * 修改管理员密码
	 */
	String UPDATE_ADMINWDD = "agency/admin/updateAdminpwd";
	
	/**
	 * 查询新配置表
	 */
	String SELECT_CONFIG_NEW = "agency/sysConfig/selectConfig";

	/**
	 * 新增支持
	 */
	String INSERT_SUPPORT = "agency/support/insertSupport";

}
