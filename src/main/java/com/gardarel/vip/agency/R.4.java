package com.gardarel.vip.agency;

public final class R {

    /**
     * <p>Declaration of all the resources for string resources
     */
    public static final class string {
    	public static final int help=2131296469;
    	public static final int version_update=2131296470;
    	public static final int more=2131296468;
    	public static final int finish = 2131296256;
    	public static final int my_income=2131296458;
    	public static final int my_info=2131296459;
    	public static final int my_shere=2131296460;
    	public static final int my_edit_passwd=2131296462;
    	public static final int my_message=2131296463;
    	public static final int my_team=2131296464;
    	public static final int my_complain=2131296465;
    	public static final int my_more=2131296466;
    	public static final int system_setting=2131296467;
    	public static final int login=2131296408;
    	public static final int register=2131296403;
    	public static final int my_welcome=2131296479;
    	public static final int my_login=2131296480;
    	public static final int my_register=2131296481;
    	public static final int my_status_unreported=2131296482;
    	public static final int my_status_reported=2131296483;
    	public static final int my_status_appoint_mented=2131296484;
    	public static final int my_status_ordered=2131296485;
    	public static final int my_status_settlemented=2131296486;
    	public static final int yunzg_title=2131296487;

		public static final int donot_agree_passwd = 2131296765;
		public static final int douban = 2131296297;
		public static final int drive = 2131296686;
		public static final int dropbox = 2131296307;
		public static final int dynamic_detail = 2131296636;
		public static final int edit = 2131296566;
		public static final int email = 2131296292;
		public static final int emptydata = 2131296327;
		public static final int evernote = 2131296299;
		public static final int exit = 2131296475;
		public static final int expand_log=2131296582;
		public static final int experience = 2131296335;
		public static final int extract_confrim_tips = 2131296801;
		public static final int extract_confrim_title1 = 2131296797;
		public static final int extract_confrim_title2 = 2131296798;
		public static final int extract_confrim_title3 = 2131296799;
		public static final int extract_confrim_title4 = 2131296800;
		public static final int extract_money = 2131296794;
		public static final int extract_money_hint = 2131296795;
		public static final int extract_no_money = 2131296806;
		public static final int extract_tips = 2131296796;
		public static final int extract_valid_button = 2131296387;
		public static final int facebook = 2131296288;
		public static final int feed_back_failure = 2131296803;
		public static final int feed_back_successful = 2131296802;
		public static final int filing = 2131296553;
		public static final int filling_alert=2131296457;
		public static final int follow_up=2131296567;
		public static final int find_passwd = 2131296473;
		public static final int find_passwd_setting = 2131296474;
		public static final int flickr = 2131296305;

	    public static final int drop_down_list_header_default_text = 2131296342;
		public static final int drop_down_list_header_pull_text = 2131296343;
		public static final int drop_down_list_header_release_text = 2131296344;
		public static final int drop_down_list_header_loading_text = 2131296345;
		public static final int drop_down_list_footer_default_text = 2131296346;
		public static final int drop_down_list_footer_loading_text = 2131296347;
		public static final int drop_down_list_footer_no_more_text = 2131296348;

		public static final int download_complete = 2131296332;
		public static final int download_update =2131296334;
		public static final int evalaution_now=2131296596;
		public static final int google_plus_client_inavailable = 2131296274;
		public static final int googleplus = 2131296301;
		public static final int gender=2131296709;
		public static final int get_integral=2131296752;
		public static final int forward_to_surprise=2131296751;
		public static final int happy_integral=2131296749;

		public static final int greening_rate=2131296672;

		public static final int group_remark=2131296696;
		public static final int group_title=2131296697;
		public static final int group_phone=2131296695;
		public static final int group_favorable_detail=2131296698;
		public static final int group_apply_flow=2131296699;
		public static final int group_show_house=2131296700;

		public static final int foursquare = 2131296302;
		public static final int filling_type_1=2131296606;
		public static final int filling_type_2=2131296607;
		public static final int filling_house_title=2131296605;
		public static final int hint_input_project=2131296608;
		public static final int genders = 2131296712;
		public static final int gender_select=2131296713;

		public static final int go_complaint=2131296564;
		public static final int go_evaluation=2131296563;
		public static final int hint_apply_name=2131296618;
		public static final int hint_apply_mobile=2131296620;
		public static final int hint_apply_room_num=2131296619;
		public static final int hint_apply_date=2131296621;
		public static final int hint_apply_relation=2131296622;
		public static final int hint_apply_desc=2131296623;
		public static final int history_commission_rule=2131296639;
		public static final int now_commission_rule=2131296640;
		public static final int history_rule=2131296641;

		public static final int hosue_service_title=2131296661;
		public static final int hot=2131296658;
		public static final int instagram_client_inavailable = 2131296277;
		public static final int instagram = 2131296309;
		public static final int house_limit=2131296361;
		public static final int house_groupbuy=2131296360;
		public static final int house_top_area=2131296356;
		public static final int house_top_type=2131296357;
		public static final int house_top_price=2131296358;
		public static final int house_top_sort=2131296359;
		public static final int house_commission=2131296363;
		public static final int house_dynamic_more=2131296626;
		public static final int house_client=2131296362;
		public static final int house_detail_title=2131296664;
		public static final int house_dynamic=2131296642;
		public static final int house_dynamic_list=2131296635;
		public static final int house_dynamic_title=2131296663;
		public static final int house_features=2131296643;
		public static final int house_instro_title=2131296678;
		public static final int house_map=2131296654;
		public static final int house_more_detail=2131296665;
		public static final int house_no_service=2131296662;
		public static final int house_price_format=2131296651;
		public static final int house_price_pending_status=2131296652;
		public static final int house_purchase=2131296724;
		public static final int house_service_fromat=2131296660;
		public static final int house_title=2131296634;
		public static final int house_type=2131296655;
		public static final int houses=2131296690;
		public static final int idcard=2131296417;
		public static final int in_integral=2131296754;
		public static final int infomation_dynamic=2131296627;
		public static final int index_guize=2131296632;

		public static final int index_shouyi=2131296631;
		public static final int index_tuijian=2131296630;
		public static final int index_share=2131296633;
		public static final int income_prog=2131296580;
		public static final int id_card_num=2131296519;
		public static final int i_get_money=2131296512;
		public static final int intent_area=2131296442;
		public static final int intent_city=2131296441;
		public static final int intent_house=2131296443;
		public static final int intent_price=2131296446;
		public static final int intent_property=2131296439;
		public static final int intent_type=2131296440;
		public static final int iput_bank_name_open=2131296525;
		public static final int iput_mobile=2131296735;
		public static final int input_account_person_name=2131296518;
		public static final int input_affirm_passwd=2131296549;
		public static final int input_bank_card_num=2131296527;
		public static final int input_date=2131296729;
		public static final int input_house_name=2131296369;
		public static final int input_id_card_num=2131296520;
		public static final int input_new_passwd=2131296547;
		public static final int input_new_password=2131296761;
		public static final int input_now_passwd=2131296545;
		public static final int input_old_password=2131296759;
		public static final int input_order=2131296565;
		public static final int input_tuijianma=2131296744;
		public static final int input_verification_code=2131296738;
		public static final int inputs_new_password=2131296763;
		public static final int image_content=2131296433;

		public static final int kaixin = 2131296291;
		public static final int kakaotalk_client_inavailable = 2131296280;
		public static final int kakaostory_client_inavailable = 2131296281;
		public static final int kexuantian=2131296454;
		public static final int kakaotalk = 2131296313;
		public static final int kakaostory = 2131296314;
		public static final int key_appointment=2131296609;
		public static final int key_complain_order=2131296611;
		public static final int key_order=2131296610;

		public static final int mail = 2131296720;
		public static final int main_house_type=2131296644;
		public static final int make_integral=2131296753;

		public static final int menu_toolbar_home = 2131296337;
		public static final int menu_toolbar_houses = 2131296338;
		public static final int menu_toolbar_customer = 2131296339;
		public static final int menu_toolbar_my = 2131296340;
		public static final int menu_toolbar_my_bao = 2131296341;

		public static final int modify = 2131296718;
		public static final int modify_mobile = 2131296576;
		public static final int modify_password = 2131296714;
		public static final int metro = 2131296687;
		public static final int mobile = 2131296708;
		public static final int mobible_num = 2131296412;
		public static final int mobible_yanzm = 2131296413;
		public static final int mendian_query_fail=2131296429;
		public static final int mingdao = 2131296312;
		public static final int multi_share = 2131296260;
		public static final int map=2131296681;

		public static final int man=2131296731;

		public static final int layoutHelp = 2131296541;
		public static final int layoutMyAdvise = 2131296542;
		public static final int layoutRecommendedrules = 2131296539;
		public static final int layoutRecommendedrules_new = 2131296540;

		public static final int line_client_inavailable = 2131296279;
		public static final int line = 2131296315;
		public static final int linkedin = 2131296300;
		public static final int list_friends = 2131296264;
		public static final int loading = 2131296329;
		public static final int last_update_time = 2131296331;

		public static final int login_account=2131296407;
		public static final int login_dialog_desc=2131296531;
		public static final int login_fail = 2131296405;
		public static final int login_forget_passwd = 2131296410;

		public static final int level=2131296707;

		public static final int mingdao_share_content = 2131296321;

		public static final int mybank_name=2131296511;
		public static final int my_aount_title=2131296493;

		public static final int my_earn_title=2131296507;
		public static final int my_account_balance=2131296513;

		public static final int my_customer=2131296376;
		public static final int my_message_title=2131296775;
		public static final int my_message_detail=2131296776;
		public static final int my_msg_unread=2131296777;
		public static final int my_msg_read=2131296778;

		public static final int my_profile_title=2131296715;
		public static final int my_profile_name=2131296722;
		public static final int my_integral=2131296711;
		public static final int my_tuijian=2131296710;

		//顾客跟进
		public static final int follow_up_title=2131296569;

		public static final int notice=2131296701;
		public static final int notice_detail=2131296702;
		public static final int nickname=2131296706;

		public static final int new_mobile=2131296733;
		public static final int new_passwd=2131296546;
		public static final int new_password=2131296760;
		public static final int new_groupbuy = 2131296628;
		public static final int no_data=2131296364;
		public static final int no_network = 2131296349;
		public static final int no_more_data=2131296365;
		public static final int no_match_condition=2131296366;
		public static final int no_house_dynamic=2131296653;
		public static final int no_customer_add=2131296456;
		public static final int note=2131296502;
		public static final int not_update=2131296333;
		public static final int no_accept=2131296504;
		public static final int name=2131296448;
		public static final int new_message=2131296477;
		public static final int negative_button = 2131296782;
		public static final int neteasemicroblog = 2131296296;
		public static final int network_discon = 2131296784;
		public static final int network_mobile = 2131296786;
		public static final int network_wifi = 2131296785;

		public static final int now_passwd=2131296544;

		public static final int number_integral=2131296755;
		public static final int open_date=2131296669;

		public static final int other_already=2131296556;

		public static final int overseas_Real_estate = 2131296351;
		public static final int order_log=2131296578;
		public static final int order_recall=2131296649;
		public static final int old_password=2131296758;
		public static final int online_advisory=2131296648;
		public static final int other_applying=2131296555;
		public static final int op_failure = 2131296805;
		public static final int op_successful = 2131296804;

		public static final int passwd=2131296414;
		public static final int property_fee=2131296674;
		public static final int pinterest_client_inavailable = 2131296276;
		public static final int pinterest = 2131296304;
		public static final int presale_permit=2131296677;
		public static final int predict_handing_date=2131296670;
		public static final int positive_button = 2131296781;
		public static final int pull_to_refresh = 2131296266;
		public static final int press_again = 2131296330;
		public static final int pay_datail=2131296497;
		public static final int project_features=2131296667;
		public static final int plese_login = 2131296409;
		public static final int passwd_confirm=2131296552;
		public static final int passwd_six=2131296551;

		public static final int plot_ratio=2131296671;
		public static final int purchase_date=2131296767;
		public static final int purchase_room_num=2131296768;
		public static final int purchase_project=2131296766;
		public static final int proprietor_name=2131296769;
		public static final int profile_title=2131296716;
		public static final int pocket = 2131296318;
		public static final int person_sign=2131296723;
		public static final int phone=2131296450;

		public static final int qq_client_inavailable = 2131296275;
		public static final int qq = 2131296303;
		public static final int qzone = 2131296284;
		public static final int questionnaire_integral=2131296750;

		public static final int renren = 2131296290;
		public static final int register_username=2131296391;
		public static final int register_next=2131296402;
		public static final int register_nickname_title=2131296382;
		public static final int register_fail = 2131296404;
		public static final int register_free=2131296401;
		public static final int register_desc_one=2131296397;
		public static final int register_desc_two=2131296398;
		public static final int register_invite_code_title=2131296383;
		public static final int register_men_code=2131296395;
		public static final int register_men_desc=2131296396;
		public static final int register_passwd_confirm_hit=2131296394;
		public static final int register_passwd_hit=2131296393;
		public static final int register_mobile_number=2131296385;
		public static final int register_mobile_number_title=2131296378;
		public static final int register_mobile_verify_title = 2131296379;
		public static final int register_store=2131296400;
		public static final int register_vetify=2131296384;
		public static final int register_vetify_code=2131296386;
		public static final int register_setting_pwd_title = 2131296380;
		public static final int register_email=2131296388;
		public static final int register_name=2131296389;
		public static final int register_nickname=2131296392;
		public static final int register_confirm_pwd_title=2131296381;
		public static final int register_invite_code=2131296390;
		public static final int register_service_number=2131296399;
		public static final int register_old=2131296406;
		public static final int recommende_drules=2131296728;
		public static final int rec_other_house=2131296561;
		public static final int rec_related=2131296579;
		public static final int recommend=2131296647;
		public static final int reture=2131296528;
		public static final int report=2131296557;
		public static final int report_record=2131296571;
		public static final int report_step_filing=2131296573;
		public static final int report_step_appontment=2131296574;
		public static final int report_step_sale_order=2131296575;
		public static final int report_title=2131296568;

		public static final int report_hint_text=2131296705;
		public static final int retrue_password= 2131296762;
		public static final int retrue_to_account=2131296510;
		public static final int remark=2131296444;
		public static final int remark_house_customer=2131296445;
		public static final int remark_house=2131296650;
		public static final int remark_track = 2131296554;
		public static final int retrue_modify=2131296764;
		public static final int room_num=2131296673;

	    public static final int release_to_refresh = 2131296267;
		public static final int refreshing = 2131296268;
		public static final int set_new_mobile=2131296734;
		public static final int save_profile=2131296726;
		public static final int submit=2131296704;
		public static final int share_failed = 2131296265;
		public static final int share_completed = 2131296261;
		public static final int share_canceled = 2131296262;
		public static final int share_to = 2131296258;
		public static final int share_to_mingdao = 2131296322;
	  	public static final int share_to_qq = 2131296320;
		public static final int share_to_qzone = 2131296319;
		public static final int share_to_qzone_default = 2131296323;

		public static final int shake2share = 2131296269;
		public static final int shopping=2131296683;
		public static final int share=2131296259;
		public static final int sinaweibo = 2131296282;
		public static final int stay_account_earn=2131296508;
		public static final int school=2131296689;
		public static final int shortmessage=2131296293;
		public static final int show_more=2131296645;
		public static final int save=2131296451;
		public static final int save_fail=2131296453;
		public static final int sohumicroblog = 2131296294;
		public static final int sohusuishenkan = 2131296295;
		public static final int search=2131296367;
		public static final int search_no_null=2131296371;
		public static final int sale_phone=2131296680;
		public static final int service_manager=2131296583;
		public static final int secret=2131296730;
		public static final int see_evaluation=2131296562;
		public static final int sharing = 2131296257;
		public static final int select_one_plat_at_least = 2131296263;
		public static final int subscription_reocrd=2131296572;
		public static final int select_bank=2131296771;
		public static final int send_verification_code=2131296736;
		public static final int service_attitude=2131296594;
		public static final int share_yinvite=2131296530;
		public static final int share_invite=2131296529;
		public static final int sys_hint_sound=2131296536;
		public static final int sys_new_message=2131296535;
		public static final int sys_shake_sound=2131296537;

		public static final int tbc_earnings=2131296494;
		public static final int title_datail=2131296498;
		public static final int txt_experience = 2131296336;
		public static final int tencentweibo = 2131296283;
		public static final int tumblr = 2131296306;
		public static final int track_info=2131296558;
		public static final int tip = 2131296328;
		public static final int time = 2131296501;

		public static final int tipinfo = 2131296326;
		public static final int twitter = 2131296289;
		public static final int tenement_type = 2131296666;
		public static final int tuijianma=2131296742;
		public static final int tuijianma_title=2131296743;
		public static final int tenement_company = 2131296675;
		public static final int tuijian=2131296452;
		public static final int tuijian_integral=2131296748;

		public static final int unexpand_log=2131296581;
		public static final int username = 2131296411;
		public static final int use_back_desc=2131296543;
		public static final int use_integral=2131296746;
		public static final int use_login_button = 2131296324;
		public static final int useway_integral=2131296756;

		public static final int vkontakte = 2131296308;

		public static final int verification_code=2131296737;
		public static final int verify_code=2131296423;
		public static final int verify_mendian=2131296428;
		public static final int verify_passwd=2131296421;
		public static final int verify_real_name=2131296425;
		public static final int verify_username=2131296420;
		public static final int verify_mobile=2131296422;
		public static final int verify_email=2131296424;
		public static final int verify_bank_account=2131296427;
		public static final int verify_idcard=2131296426;
		public static final int visit_record=2131296570;
		public static final int validation_modify_remind=2131296741;
		public static final int verify_report_content = 2131296703;

		public static final int weixin_num=2131296719;
		public static final int weibo_oauth_regiseter = 2131296270;
		public static final int weibo_upload_content = 2131296272;
		public static final int website = 2131296271;
		public static final int walking = 2131296685;

		public static final int wechat = 2131296285;
		public static final int wechat_client_inavailable = 2131296273;
		public static final int wechatmoments = 2131296286;
		public static final int wechatfavorite = 2131296287;
		public static final int wan_price=2131296447;
		public static final int whatsapp = 2131296317;

		public static final int why_noaccept=2131296503;
		public static final int why_complaint=2131296589;
		public static final int why_evalaution=2131296597;
		public static final int why_appeal=2131296496;

		public static final int woman = 2131296732;

		public static final int youdao = 2131296298;
		public static final int yixin = 2131296310;
		public static final int yixin_client_inavailable = 2131296278;
		public static final int yixinmoments = 2131296311;
		public static final int yuntou_integral=2131296747;

		public static final int zero = 2131296476;
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int CommonDialog = 2131361840;
        public static final int alert_dialog = 2131361839;
        public static final int animBottom = 2131361798;
        public static final int bdmap_tab_bottom = 2131361808;
        public static final int btnOrangStyle = 2131361823;
        public static final int btnRedStyle = 2131361822;
        public static final int btnStyle = 2131361803;
        public static final int cus_h_spilt = 2131361844;
        public static final int custom_checkbox = 2131361800;
        public static final int dialog_fullscreen = 2131361842;
        public static final int drop_down_list_footer_font_style = 2131361797;
        public static final int drop_down_list_footer_progress_bar_style = 2131361794;
        public static final int drop_down_list_header_font_style = 2131361795;
        public static final int drop_down_list_header_progress_bar_style = 2131361793;
        public static final int drop_down_list_header_second_font_style = 2131361796;
        public static final int edtCustomerStyle = 2131361809;
        public static final int edtCustomerStylePhone = 2131361810;
        public static final int edtMyProfileStyle = 2131361837;
        public static final int edtStyle = 2131361801;
        public static final int edtStyleRegister = 2131361821;
        public static final int h_spilt = 2131361835;
        public static final int house_lindar = 2131361843;
        public static final int imgMyStyle = 2131361807;
        public static final int imgStyle = 2131361804;
        public static final int imgStyleRegister = 2131361824;
        public static final int imgbtnStyle = 2131361805;
        public static final int linearCustomerStyle = 2131361818;
        public static final int linearStyleHouseHead = 2131361828;
        public static final int loading_dialog = 2131361834;
        public static final int main_tab_bottom = 2131361806;
        public static final int message_tab = 2131361841;
        public static final int pageStyle = 2131361820;
        public static final int popup_anim = 2131361836;
        public static final int relStyleRegister = 2131361825;
        public static final int titlebar = 2131361819;
        public static final int titlebarLine = 2131361833;
        public static final int txt24px = 2131361847;
        public static final int txt26px = 2131361848;
        public static final int txt28px = 2131361846;
        public static final int txt34px = 2131361845;
        public static final int txtCustomerStyle = 2131361813;
        public static final int txtMoreStyle = 2131361814;
        public static final int txtMyStatusStyle = 2131361812;
        public static final int txtMyStatusTopStyle = 2131361811;
        public static final int txtMyStyle = 2131361802;
        public static final int txtPayStyle = 2131361816;
        public static final int txtStyle = 2131361799;
        public static final int txtStyleHouseTop = 2131361827;
        public static final int txtStyleRegister = 2131361826;
        public static final int txtSystemSettingStyle = 2131361817;
        public static final int txteMyStyle = 2131361815;
        public static final int v_spilt = 2131361838;
        public static final int viewBlank = 2131361831;
        public static final int viewCutlineHorizontal = 2131361830;
        public static final int viewCutlineVertical = 2131361829;
        public static final int viewPitch = 2131361832;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
        public static final int drop_down_list_attr_isDropDownStyle = 0;
        public static final int drop_down_list_attr_isOnBottomStyle = 1;
        public static final int[] CircleImageView = {2130771971, 2130771972};
        public static final int[] drop_down_list_attr = {2130771968, 2130771969, 2130771970};
    }

    public static final class xml {
        public static final int provider_paths = 2131034112;
        public static final int versioncheck_file_paths = 2131034113;
    }
}
