/*
 * Defines the string keys and numeric codes used in statistics reporting, grouped by purpose into
 * nested interfaces. The groups cover general event names, ad-flow event names, ad event property
 * keys, page and platform keys, fields of a cached event, storage keys, install-reminder
 * properties and states, and ad statistic type codes. Nothing here holds mutable state or runs
 * logic beyond field initialization. Each string field gets its value from a call to ib.a when its
 * declaring interface is initialized, while the type codes are plain int literals.
 */
package com.telmeno.core.statistics;

import unnamed.ib;

/**
 * Interface fields are implicitly public, static and final, and member interfaces are implicitly
 * public and static, so everything below is shared read-only across the program. A class
 * implementing this interface inherits LOG_TAG and the member type names, but still reaches the
 * nested fields through names such as EventName_AD.AD_CLICK.
 */
public interface IStatisticsConstant {
    /**
     * The value comes from a method call rather than a literal, so this is not a compile-time
     * constant. It cannot be a switch case label or an annotation value, and it is read at run
     * time instead of being copied into calling classes.
     */
    String LOG_TAG = ib.a("");

    /**
     * AD_CLICK and AD_CONFIG_REQUEST also exist in EventName_AD. Each pair is two separate fields,
     * and nothing in this file makes their values equal or different, so callers pick the group by
     * qualifying the name.
     */
    interface EventName {
        String SA_LAUNCH = ib.a("");
        String SA_SHOW = ib.a("");
        String SA_HIDE = ib.a("");
        String SA_CLICK = ib.a("");
        String AD_SHOW = ib.a("");
        String AD_CLICK = ib.a("");
        String AD_REQUEST = ib.a("");
        String REQUEST_AD_CONFIG = ib.a("");
        String AD_LOAD_ERROR = ib.a("");
        String GAME_EVENT = ib.a("");
        String GAME_EVENT_PLAY_EVENT = ib.a("");
        String POP_SHOW = ib.a("");
        String AD_INSTALL_REMINDER = ib.a("");
        String WIDGET_EVENT = ib.a("");
        String ACTIVITY_SHOW = ib.a("");
        String APP_START = ib.a("");
        String DOWNLOAD_START = ib.a("");
        String DOWNLOAD_FINISH = ib.a("");
        String INSTALL_FINISH = ib.a("");
        String SDK_HEARTBEAT = ib.a("");
        String AD_CONFIG_REQUEST = ib.a("");
        String ACTIVITY_HEART_BEAT = ib.a("");
        String COMMON_ERROR_EVENT = ib.a("");
    }

    /**
     * Reading any one of these fields initializes the whole EventName_AD interface, which runs
     * every ib.a call in this block once. It does not initialize the other groups.
     */
    interface EventName_AD{
        String MUSTANG_AD_START=ib.a("");//广告流程开始
        String AD_CONFIG_REQUEST=ib.a("");
        String AD_UNIT_REQUEST=ib.a("");
        String AD_SOURCE_REQUEST=ib.a("");
        String AD_IMPRESSION=ib.a("");
        String AD_IMPRESSION_ERROR=ib.a("");
        String AD_CLICK=ib.a("");
        String INSTALL_SUCCESS=ib.a("");
        String AD_REWARDED=ib.a("");//广告领奖事件
        String AD_CLICK_REWARDED=ib.a("");//激励视频广告触发奖励事件
        String AD_REWARDED_CLOSE=ib.a("");//激励视频广告关闭事件
        String AD_CLOSE=ib.a("");//广告关闭事件
        String MUSTANG_DOWNLOAD_START=ib.a("");//广告download_start事件
        String MUSTANG_DOWNLOAD_FINISH=ib.a("");//广告download_finish事件
        String MUSTANG_INSTALL_START=ib.a("");//广告install_start事件
        String MUSTANG_INSTALL_FINISH=ib.a("");//广告install_finish事件
        String MUSTANG_AD_LIMIT=ib.a("");//广告展示频控
        String MUSTANG_AD_CACHE_LIMIT=ib.a("");//广告缓存频控
        String M_PREPARE=ib.a("");//广告缓存准备
        String M_SHOW=ib.a("");//广告缓存展示
        String M_GET=ib.a("");//广告缓存获取
        String MUSTANG_AD_NOTICE=ib.a("");
        String MUSTANG_AD_CACHE_EVENT=ib.a("");
        String M_SHOW_START=ib.a("");
        String BID_RESULT_POSTBACK=ib.a("");
    }

    /**
     * Several keys here share a simple name with fields in other groups: AD_TYPE with PlatformType
     * and InstallReminderProperties, and SESSION_ID with CACHE_KEY. These are distinct fields,
     * told apart only by the interface that qualifies them.
     */
    interface PROPERTIES_AD {
        String CONTENT_ID = ib.a("");
        String ADPOS_ID = ib.a("");
        String V_ADPOS_ID = ib.a("");
        String V_ADPOS_NAME = ib.a("");
        String ADPOS_DB_ID = ib.a("");
        String ADPOS_NAME = ib.a("");
        String SOURCE_ID = ib.a("");
        String PLACEMENT_ID = ib.a("");
        String MEDIATION = ib.a("");
        String MEDIATION_ID= ib.a("");
        String UNIT_REQUEST_NUM= ib.a("");
        String UNIT_REQUEST_TYPE= ib.a("");
        String BEST_WAITING= ib.a("");
        String STG_ID= ib.a("");//广告组 ID
        String STG_NAME= ib.a("");//广告组 NAME
        String CROWD_PACK_ID= ib.a("");//广告组 PACK_ID
        String AD_MODULE= ib.a("");//广告所在业务模块
        String AD_MODULE_NAME= ib.a("");//广告所在业务模块 名字
        String STG_TYPE= ib.a("");//队列类型
        String IMPRESSION_TYPE= ib.a("");//触发方式
        String IMPRESSION_ORDER = ib.a("");
        String ADVERTISER= ib.a("");//联盟广告主名称
        String AD_ECPM_NUMBER= ib.a("");//渠道 ECPM 广告收入
        String AD_ECPM_NUMBER_REVEAL= ib.a("");//上传竞价ecpm
        String AD_TYPE= ib.a("");//广告类型
        String AD_TYPE_NAME= ib.a("");
        String AD_STYLE= ib.a("");//样式
        String AD_MODE= ib.a("");//模式
        String PRIORITY= ib.a(""); //优先级
        String WEIGHT= ib.a("");//权重
        String FILL_COUNT= ib.a("");//填充数
        String TAKE= ib.a("");//耗时
        String PRICE_TAKE= ib.a("");//同价追投 耗时
        String MATERIAL_TAKE= ib.a("");//素材回调 耗时
        String IMPRESS_GET_TAKE= ib.a("");//曝光 耗时
        String IS_FILL = ib.a("");  //是否填充
        String IS_INSTALL= ib.a("");//是否安装
        String IS_SUCCESS= ib.a("");//本次是否成功
        String START_REQUEST_TIME= ib.a("");//请求开始时间
        String FINISH_REQUEST_TIME= ib.a("");//请求结束时间
        String CONFIG_RESULT_CODE= ib.a("");//配置请求结果码
        String CONFIG_RESULT_MESSAGE= ib.a("");//配置请求结果描述
        String RESULT_CODE= ib.a("");//错误码
        String RESULT_INFO= ib.a(""); //错误信息
        String HEADLINE= ib.a("");//广告标题
        String SUMMARY= ib.a("");//广告简介
        String ICON_URL= ib.a("");//ICON_URL图标
        String BANNER_URL= ib.a("");//广告图片
        String ADER_ID= ib.a("");//广告商 ID
        String APP_DEVELOPER_NAME= ib.a("");//APP 开发者名字
        String APP_NAME= ib.a("");//APP 名字
        String APP_PACKAGE_NAME= ib.a("");//APP 包名
        String REFIECTION_ABNORMAL_CLASS_NAME= ib.a("");//异常反射类名

        String PROMOTION_PRD_ECPM= ib.a("");
        String SESSION_ID= ib.a("");
        String REQ_SESSION_ID= ib.a("");//广告组（对接多广告请求）ID
        String SOURCE_SESSION_ID= ib.a("");//单广告请求 ID
        String AD_POS_TYPE= ib.a("");
        String AD_EVENT_INSERTION_TIME= ib.a("");//事件入库时间
        /**
         * The CACHE_ and CURRENT_ keys come in matching pairs for placement ID, source ID, eCPM
         * and priority. One event can therefore carry both sets side by side under different keys.
         */
        String CACHE_PLACEMENT_ID= ib.a("");//缓存原广告组 ID
        String CACHE_SOURCE_ID= ib.a("");//缓存原广告单元 ID
        String CACHE_PLACEMENT_ECPM= ib.a("");//缓存原广告单价
        String CACHE_PLACEMENT_PRIORITY= ib.a("");//缓存原广告组优先级
        String CURRENT_PLACEMENT_ID= ib.a("");//当前广告组 ID
        String CURRENT_SOURCE_ID= ib.a("");//当前广告单元 ID
        String CURRENT_PLACEMENT_ECPM= ib.a("");//当前广告组单价
        String CURRENT_PLACEMENT_PRIORITY= ib.a("");//当前广告组优先级
        String CACHE_TAKE= ib.a("");//使用缓存耗时
        String ERROR_TYPE = ib.a("");//错误类型
        String AD_SDK_VERSION_NAME = ib.a("");//广告sdk版本名

        String ADPOOL_ADPOS_ID = ib.a("");//广告位位置ID
        String AD_SDK_VERSION_CODE = ib.a("");//广告sdk版本code

        String AD_POS_TYPE_NAME = ib.a("");//广告类型名称
        String TODAY_IMP_TIMES = ib.a("");//今日展示次数
        String TOTAL_IMP_TIMES = ib.a("");//累计展示次数
        String SHOW_LIMIT = ib.a("");//最大显示次数
        String ECPM_LIMIT = ib.a("");//展示ecpm下限
        String LIMIT_TYPE = ib.a("");//广告展示限制类型

        String CACHE_LIMIT_TYPE = ib.a("");//缓存广告展示限制类型
        String PROJECT_ID = ib.a("");//应用的projectID
        String IS_SUB_PACKAGE = ib.a("");//是否分包
        String IP = ib.a("");
        String ALIYUN_LOCATION = ib.a("");//地址信息

        String MUSTANG_LOAD_MODE = ib.a("");//加载方式
        String AD_SCENE = ib.a("");//广告场景
        String IS_CACHE = ib.a("");//是否缓存
        String CSJ_REQUEST_ID = ib.a("");//穿山甲广告请求id
        String PLACEMENT_REQUEST_ID = ib.a("");//广告组级别请求标识码
        String FILL_TYPE = ib.a("");//填充方式
        String FILL_ADPOS = ib.a("");//填充广告位
        String IS_SHARE = ib.a("");//是否共享
        String SHARE_ECPM = ib.a("");//广告共享价格
        String IS_NOTICE = ib.a("");//是否通告
        String CACHE_EVENT_TYPE = ib.a("");//广告缓存事件类型
        String CACHE_EVENT_INFO = ib.a("");//广告缓存事件详情
        String CACHE_EVENT_CACHE_KEY = ib.a("");//广告缓存事件缓存唯一编码
        String AD_WORKER_HASH_CODE = ib.a("");//广告worker唯一标识
        String CACHE_POOL_STATUS = ib.a("");//广告缓存池状态

        /**
         * LIMIT_STG, LIMIT_SOURCE_ID and LIMIT_PLACEMENT are three separate keys. A limit record
         * can name the group, the source and the placement independently.
         */
        String LIMIT_STG = ib.a("");// 限制的广告组
        String LIMIT_SOURCE_ID = ib.a("");
        String LIMIT_PLACEMENT = ib.a("");
        String IS_LOCAL_STG = ib.a("");  // 是否是本地端直投
        String FROM_ID = ib.a("");//来自ID
        String M_SESSION_ID = ib.a("");
        String PRELOAD_TYPE = ib.a("");//预加载类型
        String PRE_TAKE = ib.a("");//预加载耗时
        String UNIT_TAKE = ib.a("");//单次广告请求耗时
        String STG_FEED = ib.a("");//广告组对象
        String GET_FEED = ib.a("");//广告单元对象
        String FILL_FEED=ib.a("");//填充广告对象
        String BID_RESULT=ib.a("");  // 广告委托竞价结果
        String PRICE_POSTBACK = ib.a("");  // 竞价结果具体上报
        String CHECK_SHOW_WITH_VIEW=ib.a("");//展示是否有效
        String CHECK_CLICK_SAME_POSITION=ib.a("");//点击是否有效
        String CHECK_IS_VPN=ib.a("");//是否vpn
        String CHECK_IS_USBDEBUG=ib.a("");//是否usb调试
        String CHECK_IS_DEVSETTING=ib.a("");//是否开发者模式
        String CHECK_SAME_RESOURCE=ib.a("");
    }

    /**
     * GAME_EVENT here is a separate field from EventName.GAME_EVENT, and AD_TYPE and AD_PLACEMENT
     * are separate from their namesakes in InstallReminderProperties.
     */
    interface PlatformType {
        String SA_PAGE = ib.a("");
        String EVENT_DURATION = ib.a("");
        String CK_MODULE = ib.a("");
        String CONTENTID=ib.a("");
        String AD_TYPE = ib.a("");
        String AD_PLACEMENT = ib.a("");
        String AD_SOURCE = ib.a("");
        String GAME_SOURCE = ib.a("");
        String GAME_LIST = ib.a("");
        String GAME_LIST_PLAY = ib.a("");
        String GAME_DURATION = ib.a("");
        String PLAY_GAME = ib.a("");
        String GAME_EVENT = ib.a("");
        String GAME_ID = ib.a("");
        String PLAY_GAME_FROM = ib.a("");
        String WINDOW_NAME = ib.a("");
    }

    /**
     * SESSION_ID here is a separate field from PROPERTIES_AD.SESSION_ID. Cached event fields and
     * ad property keys are therefore distinct names in code even where their simple names match.
     */
    interface CACHE_KEY {
        //统计事件需要缓存字段
        String EVENT_NAME = ib.a("");//事件名称
        String SESSION_ID = ib.a("");
        String GROUP_SESSION_ID = ib.a("");
        String EVENT_SESSION_ID = ib.a("");
        String EVENT_INIT_TIME = ib.a("");  // 事件开始时间
        String PARAMS = ib.a("");
        String OFFSET = ib.a("");
        String SENSOR_LIST = ib.a("");
    }

    /**
     * STAT_PACKAGE_UPLOAD_TIME and STAT_PACKAGE_GET_TIME are two separate keys. The upload time
     * and the fetch time are stored apart from each other and from STAT_PACKAGE_DATA.
     */
    interface MMKV_KEY {
        //缓存key定义
        String STAT_PACKAGE_UPLOAD_TIME = ib.a("");//上报打包的时间
        String STAT_PACKAGE_GET_TIME = ib.a("");//上次获取的时间
        String STAT_PACKAGE_DATA = ib.a("");
    }

    interface InstallReminderProperties {
        String INSTALL_STATE=ib.a("");
        String AD_TYPE=ib.a("");
        String AD_PLACEMENT=ib.a("");
        String AD_RESOURCE_ID=ib.a("");
        String AD_RESOURCE=ib.a("");
    }

    /**
     * These four state strings are initialized through ib.a like every other string here, so they
     * cannot be switch case labels. Code comparing a state against them has to use equals or an if
     * chain.
     */
    interface InstallReminderState {

        String REMIND_INSTALL=ib.a("");
        String THIRD_INSTALL=ib.a("");
        String INSTALLED_BY_REMINDER=ib.a("");
        String INSTALLED_BY_CSJ=ib.a("");
    }

    /**
     * Unlike the string groups, these are int literals and therefore compile-time constants. The
     * compiler copies them into each class that uses them, so changing a number takes effect there
     * only after that class is recompiled.
     */
    interface AdStatisticType {
        /**
         * The codes run from 0 to 5 with no gaps or repeats, so each statistic type maps to
         * exactly one number. For example, a stored code of 4 reads back as DOWNLOAD, and a stored
         * code of 1 reads back as CLICK.
         */
        int SHOW = 0;
        int CLICK = 1;
        int INSTALL = 2;
        int VIDEO = 3;
        int DOWNLOAD = 4;
        /**
         * PRE_DOWNLOAD (5) and DOWNLOAD (4) are different codes, so a pre-download is counted
         * apart from a download.
         */
        int PRE_DOWNLOAD = 5;
    }
}
