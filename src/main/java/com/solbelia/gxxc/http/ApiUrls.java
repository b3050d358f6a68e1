/*
 * Endpoint addresses, each built once by joining a path to BASE_URL, apart from DOWNLOAD_PAGE,
 * which has its own host. HttpHelper passes every URL through BasicApplication.serverUrl before
 * requesting it.
 */
package com.solbelia.gxxc.http;

public class ApiUrls {
    public static final String BASE_URL = "http://203.0.113.20:8088/";

    public static final String REGISTER = BASE_URL+"ureg";
    public static final String LOGIN = BASE_URL+"login";
    public static final String REFRESH_TOKEN = BASE_URL+"refreshToken";
    /**
     * The trailing slash means a value appended by the caller becomes a further path segment.
     * USER_INFO_DETAIL holds the same string.
     */
    public static final String USER_INFO = BASE_URL+"userInfo/";
    /**
     * This URL already carries a query, so any extra parameters must be joined with '&' rather
     * than '?'. The same applies to REPORT_ORDER and REPORT_DEVICE.
     */
    public static final String NEARBY_DEVICES = BASE_URL+"devices?type=around";
    public static final String USER_INFO_DETAIL = BASE_URL+"userInfo/";
    public static final String IMAGES = BASE_URL+"images";
    public static final String BILLS = BASE_URL+"bills";
    public static final String ADVERTISEMENT = BASE_URL+"advert";
    public static final String UPLOAD_FAULT_IMAGE = BASE_URL+"upFaultImage";
    public static final String ORDERS = BASE_URL+"orders";
    public static final String DEVICES = BASE_URL+"devices";
    public static final String REPORT_ORDER = BASE_URL+"report?type=order";
    public static final String REPORT_DEVICE = BASE_URL+"report?type=device";
    public static final String BILL_RULE = BASE_URL+"billRule";
    /**
     * The trailing slash expects an identifier to be appended as the last path segment.
     */
    public static final String RECHARGE_CHECK = BASE_URL+"recharge/check/";
    public static final String RECHARGE_ALI = BASE_URL+"recharge/ali";
    public static final String RECHARGE_WECHAT = BASE_URL+"recharge/wechat";
    public static final String TIMESTAMP = BASE_URL+"getTimeStamp";
    public static final String SMS_CODE = BASE_URL + "getSmsCodeNew";
    public static final String LOGOUT = BASE_URL + "loginOut";
    public static final String USER_ORDER = BASE_URL+"userOrder";
    public static final String AGENT_EXIT_CHANGE = BASE_URL+"agent_0221/agentExitChange";
    public static final String AGENT_ACTIVE = BASE_URL+"agentActive";
    public static final String APP_SOFT_VERSION = BASE_URL+"getAppSoftVersion";

    public static final String DOWNLOAD_PAGE = "http://download.example:8088/app_download.html";


    //消息相关
    public static final String SYSTEM_MESSAGE = BASE_URL+"systemMessage";

    public static final String USER_DEVICE_INFO = BASE_URL +"userDeviceInfo";

}
