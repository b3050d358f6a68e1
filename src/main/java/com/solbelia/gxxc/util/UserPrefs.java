/*
 * Stores the signed-in user's session, account and device-link settings in one private
 * SharedPreferences file. Each setter writes through one shared static editor and commits
 * synchronously, and each getter returns a fixed default when its key is absent. Objects, namely
 * the user, the default address and the list of position records, are stored as Base64 text of
 * Java serialization; deserialize turns absent or unreadable values into null. Login state is the
 * presence of a non-empty token, and getHttpHeaders reads that token on every call, so setting or
 * clearing it affects the next request built.
 */
package com.solbelia.gxxc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.solbelia.gxxc.BasicApplication;
import com.solbelia.gxxc.http.bean.Address;
import com.solbelia.gxxc.http.bean.LoginInfo;
import com.solbelia.gxxc.http.bean.PositionRecord;
import com.solbelia.gxxc.http.bean.User;
import com.lzy.okgo.model.HttpHeaders;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 用户设置（配置/偏好）
 */
public class UserPrefs {

    /**
     * Changing this name starts from an empty store, because values saved earlier stay in the old
     * file.
     */
    public static final String PREFS_NAME = "userInfo";

    public static final String KEY_FIRST_RUN = "isFirstRun";
    public static final String KEY_CITY = "city";
    public static final String KEY_PLATFORM_ID = "platform_id";//平台id
    public static final String KEY_SESSION_KEY = "sessionkey";
    public static final String KEY_UIN = "uin"; //用户的id
    public static final String KEY_ACCOUNT_ID = "account_id";//用户的账户id
    public static final String KEY_DEVICE_ID = "device_id";//爱车设备的id
    public static final String KEY_MOBILE = "mobile";//手机号码
    public static final String KEY_USER_BALANCE = "user_balance"; // 用户账户余额
    public static final String KEY_USER_CASH_MONEY = "userCashMoney"; // 用户可以提现的余额
    public static final String KEY_IDENTITY_STATUS = "identityStatus"; // 用户身份认证的状态
    public static final String KEY_UNLOCK_TIME = "unlock_time"; // 爱车开锁时间
    public static final String KEY_LOCK_TIME = "lock_time"; // 爱车锁闭时间
    public static final String KEY_USER_OPERATION = "user_operation"; // 用户可操作的类型
    public static final String KEY_AVATAR = "avatar"; // 用户头像
    public static final String KEY_NICKNAME = "nickname"; // 用户昵称
    public static final String KEY_ORDER_ID = "order_id"; // 订单id
    public static final String KEY_ORDER_FEE = "order_fee"; // 订单结算费用
    public static final String KEY_POSITION_RECORD = "position_record"; // 定位记录
    public static final String KEY_HOME_IS_ACTIVE = "home_is_active"; // 首页地图是否活动中
    public static final String KEY_FREE_OF_DEPOSIT = "free_of_deposit"; // 是否免押金
    public static final String KEY_DEFAULT_ADDRESS = "saveDefaultAddress"; // 默认地址
    public static final String KEY_TOKEN = "token"; //  token
    public static final String KEY_USER = "user"; // 用户
    public static final String KEY_LOGIN_TIME = "login_time"; //登录时间（毫秒）
    public static final String KEY_WASH_PRICE = "wash_price";//爱车洗车价格
    public static final String KEY_WASH_DURATION = "wash_duration";//爱车洗车时长
    public static final String KEY_IP_ADDRESS = "ip_address";//连接爱车的ip地址
    public static final String KEY_PORT= "port";//连接爱车的端口号
    public static final String KEY_DEV_MAC = "dev_mac";//连接的设备的mac地址

    /**
     * Initialised when the class loads, so BasicApplication.getContext() must already return a
     * context before any member of this class is first used; otherwise class initialisation fails.
     */
    private static SharedPreferences prefs = BasicApplication.getContext().getApplicationContext()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    /**
     * One editor is shared by every method, so puts staged by one call are written by whichever
     * commit runs next, including another method's.
     */
    private static SharedPreferences.Editor editor = prefs.edit();

    /**
     * Enforced in addPositionRecord by dropping the oldest entry.
     */
    private static final int MAX_POSITION_RECORDS = 15; // 最多只保存15个定位记录

    /**
     * 获取请求头
     */
    public static HttpHeaders getHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Accept-Language", "zh-CN,zh;q=0.9");
        // Without a token the header is "Bearer " followed by nothing.
        headers.put("Authorization", "Bearer " + getToken());
        return headers;
    }


    /**
     * 保存登录信息
     */
    public static void saveLoginInfo(LoginInfo loginInfo) {
        // A null login is ignored; otherwise all fields below are written in one commit. The port
        // IP goes under KEY_IP_ADDRESS, the type under KEY_USER_OPERATION and the image path under
        // KEY_AVATAR. The balance is stored as given, while saveUser writes the same key divided
        // by 100.
        if (loginInfo != null) {
            editor.putString(KEY_SESSION_KEY, loginInfo.getSessionKey());
            editor.putString(KEY_PORT, loginInfo.getPort());
            editor.putString(KEY_IP_ADDRESS, loginInfo.getPortIp());
            editor.putInt(KEY_UIN, loginInfo.getUin());
            editor.putFloat(KEY_USER_BALANCE, loginInfo.getUserBalance());
            editor.putFloat(KEY_USER_CASH_MONEY, loginInfo.getUserCashMoney());
            // Stored as text, and getIdentityStatus parses it as an int, so the value must be
            // numeric.
            editor.putString(KEY_IDENTITY_STATUS, loginInfo.getIdentityStatus());
            editor.putInt(KEY_USER_OPERATION, loginInfo.getType());
            editor.putString(KEY_AVATAR, loginInfo.getImgPath());
            editor.putString(KEY_NICKNAME, loginInfo.getUserName());
            editor.putString(KEY_TOKEN,loginInfo.getToken());
            editor.commit();
        }
    }

    /**
     * 清除登录信息
     */
    public static boolean clearLoginInfo() {
        // Only the token and uin are reset. The empty token makes isLoggedIn false and leaves the
        // Authorization header empty after "Bearer ", while balance, nickname, avatar, session
        // key, login time and the saved user remain. The result is always true.
        editor.putString(KEY_TOKEN, ""); // 首先清除token
        editor.putInt(KEY_UIN,0);
        editor.commit();
        return true;
    }

    /**
     * 设置登录时间
     */
    public static void setLoginTime(long timeMillis) {
        editor.putLong(KEY_LOGIN_TIME, timeMillis);
        editor.commit();
    }

    /**
     * 获取登录时间，没有登陆则为0
     */
    public static long getLoginTime() {
        return prefs.getLong(KEY_LOGIN_TIME, 0);
    }

    /**
     * 是否已经登录，即是否存有token
     */
    public static boolean isLoggedIn() {
        // A missing key and an empty string both count as logged out.
        String token = prefs.getString(KEY_TOKEN, "");
        return !TextUtils.isEmpty(token);
    }

    /**
     * 获取UIN，如果用户未登录，则为0
     */
    public static int getUin() {
        return prefs.getInt(KEY_UIN, 0);
    }

    public static void setUin(int uin) {
        editor.putInt(KEY_UIN, uin);
        editor.commit();
    }

    /**
     * 获取洗车价格
     */
    public static int getWashPrice() {
        return prefs.getInt(KEY_WASH_PRICE, 0);
    }

    public static void setWashPrice(int washPrice) {
        editor.putInt(KEY_WASH_PRICE,washPrice);
        editor.commit();
    }

    /**
     * 获取洗车时长
     */
    public static int getWashDuration() {
        return prefs.getInt(KEY_WASH_DURATION, 0);
    }

    public static void setWashDuration(int washDuration) {
        editor.putInt(KEY_WASH_DURATION,washDuration);
        editor.commit();
    }

    /**
     * 获取sessionKey
     */
    public static String getSessionKey() {
        // Returns "1" when no session key was saved.
        return prefs.getString(KEY_SESSION_KEY, "1");
    }

    public static void setSessionKey(String sessionKey) {
        editor.putString(KEY_SESSION_KEY,sessionKey);
        editor.commit();
    }

    /**
     * 获取连接爱车的ip地址
     */
    public static String getIpAddress() {
        return prefs.getString(KEY_IP_ADDRESS, "");
    }

    public static void setIpAddress(String ip) {
        editor.putString(KEY_IP_ADDRESS, ip);
        editor.commit();
    }

    /**
     * 获取本机连接爱车的端口号
     */
    public static String getPort() {
        // Kept as text, and "0000" is returned when nothing was saved.
        return prefs.getString(KEY_PORT, "0000");
    }

    public static void setPort(String port) {
        editor.putString(KEY_PORT, port);
        editor.commit();
    }

    /**
     * 获取设备ID,这里指爱车的ID
     */
    public static String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(String deviceId) {
        editor.putString(KEY_DEVICE_ID, deviceId);
        editor.commit();
    }

    /**
     * 是否首次运行
     */
    public static boolean isFirstRun() {
        // Reads true until setFirstRun(false) is committed.
        return prefs.getBoolean(KEY_FIRST_RUN, true);
    }

    /**
     * 设置是否首次运行
     */
    public static void setFirstRun(boolean isFirstRun) {
        editor.putBoolean(KEY_FIRST_RUN, isFirstRun);
        editor.commit();
    }

    /**
     * 保存用户当前位置所在的城市
     */
    public static void setCity(String city) {
        editor.putString(KEY_CITY, city);
        editor.commit();
    }

    /**
     * 获取用户当前位置所在的城市
     */
    public static String getCity() {
        return prefs.getString(KEY_CITY, "");
    }

    /**
     * 设置平台id
     */
    public static void setPlatformId(String platformId) {
        editor.putString(KEY_PLATFORM_ID, platformId);
        editor.commit();
    }

    /**
     * 获取平台id
     */
    public static String getPlatformId() {
        return prefs.getString(KEY_PLATFORM_ID, "0221");
    }

    /**
     * 设置用户手机号码
     */
    public static void setMobile(String mobile) {
        editor.putString(KEY_MOBILE, mobile);
        editor.commit();
    }

    /**
     * 获取用户手机号码
     */
    public static String getMobile() {
        return prefs.getString(KEY_MOBILE, "00000000000");
    }

    /**
     * 设置连接的设备的mac
     */
    public static void setDevMac(String devMac) {
        editor.putString(KEY_DEV_MAC,devMac);
        editor.commit();
    }

    /**
     * 获取连接的设备的mac
     */
    public static String getDevMac() {
        return prefs.getString(KEY_DEV_MAC, "");
    }

    /**
     * 获取爱车的开锁时间
     */
    public static long getUnlockTime() {
        return prefs.getLong(KEY_UNLOCK_TIME, 0);
    }

    public static void setUnlockTime(long unlockTime) {
        editor.putLong(KEY_UNLOCK_TIME, unlockTime);
        editor.commit();
    }

    /**
     * 设置用户的实名认证状态
     */
    public static void setIdentityStatus(int status) {
        // Written as text because saveLoginInfo stores this key as a string; an int stored here
        // would make getString in getIdentityStatus throw ClassCastException.
        editor.putString(KEY_IDENTITY_STATUS, String.valueOf(status));
        editor.commit();
    }

    /**
     * 获取用户的实名认证状态
     */
    public static int getIdentityStatus() {
        // Parses the stored text, so "2" gives 2; a non-numeric value throws NumberFormatException
        // to the caller.
        return Integer.parseInt(prefs.getString(KEY_IDENTITY_STATUS, "0"));
    }

    /**
     * 设置用户余额
     */
    public static void setUserBalance(float balance) {
        editor.putFloat(KEY_USER_BALANCE, balance);
        editor.commit();
    }

    /**
     * 获取用户余额
     */
    public static float getUserBalance() {
        return prefs.getFloat(KEY_USER_BALANCE, 0.0f);
    }

    /**
     * 设置用户可以提现的余额
     */
    public static void setUserCashMoney(float userCashMoney) {
        editor.putFloat(KEY_USER_CASH_MONEY, userCashMoney);
        editor.commit();
    }

    /**
     * 获取用户可以提现的余额
     */
    public static float getUserCashMoney() {
        return prefs.getFloat(KEY_USER_CASH_MONEY, 0.0f);
    }

    /**
     * 设置用户可操作的项
     */
    public static void setUserOperation(int operation) {
        editor.putInt(KEY_USER_OPERATION, operation);
        editor.commit();
    }

    /**
     * 获取用户可操作的项
     */
    public static int getUserOperation() {
        return prefs.getInt(KEY_USER_OPERATION, 0);
    }

    /**
     * 设置用户头像
     */
    public static void setAvatar(String avatar) {
        editor.putString(KEY_AVATAR, avatar);
        editor.commit();
    }

    /**
     * 获取用户头像
     */
    public static String getAvatar() {
        return prefs.getString(KEY_AVATAR, "");
    }

    /**
     * 设置用户昵称
     */
    public static void setNickname(String nickname) {
        editor.putString(KEY_NICKNAME, nickname);
        editor.commit();
    }

    /**
     * 获取用户昵称
     */
    public static String getNickname() {
        return prefs.getString(KEY_NICKNAME, "");
    }

    /**
     * 设置订单id
     */
    public static void setOrderId(String id) {
        editor.putString(KEY_ORDER_ID, id);
        editor.commit();
    }

    /**
     * 获取订单id
     */
    public static String getOrderId() {
        return prefs.getString(KEY_ORDER_ID, "");
    }

    /**
     * 设置订单结算费用
     */
    public static void setOrderFee(int fee) {
        editor.putInt(KEY_ORDER_FEE, fee);
        editor.commit();
    }

    /**
     * 获取订单结算费用
     */
    public static int getOrderFee() {
        return prefs.getInt(KEY_ORDER_FEE, 0);
    }

    /**
     * 设置首页地图是否活动中
     */
    public static void setHomeActive(boolean active) {
        editor.putBoolean(KEY_HOME_IS_ACTIVE, active);
        editor.commit();
    }

    /**
     * 首页地图是否活动中
     */
    public static boolean isHomeActive() {
        // Returns true when the flag was never set.
        return prefs.getBoolean(KEY_HOME_IS_ACTIVE, true);
    }

    /**
     * 设置是否是免押金
     */
    public static void setFreeOfDeposit(int freeOfDeposit) {
        editor.putInt(KEY_FREE_OF_DEPOSIT, freeOfDeposit);
        editor.commit();
    }

    /**
     * 获取是否是免押金
     */
    public static int getFreeOfDeposit() {
        return prefs.getInt(KEY_FREE_OF_DEPOSIT, 0);
    }

    /**
     * 保存默认地址
     */
    public static void saveDefaultAddress(Address address) {
        // If the address is not serializable, serialize returns null, and putString with null
        // removes the key, so the previously saved default address is gone.
        editor.putString(KEY_DEFAULT_ADDRESS, serialize(address));
        editor.commit();
    }

    /**
     * 获取默认地址
     */
    public static Address getDefaultAddress() {
        // Returns null when nothing is stored or the data cannot be read; a stored object of
        // another class throws ClassCastException.
        return (Address) deserialize(prefs.getString(KEY_DEFAULT_ADDRESS, ""));
    }

    public static void setToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    /**
     * 获得token
     */
    public static String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    /**
     * 保存用户所有的相关信息
     */
    public static void saveUser(User user) {
        editor.putString(KEY_USER, serialize(user));
        // The balance is stored divided by 100, so a balance of 1250 becomes 12.5, overwriting
        // what saveLoginInfo wrote. The user must not be null, since getBalance is called on it.
        editor.putFloat(KEY_USER_BALANCE, user.getBalance() / 100f);
        editor.commit();
    }

    /**
     * 获取当前用户
     */
    public static User getUser() {
        return (User) deserialize(prefs.getString(KEY_USER, ""));
    }

    /**
     * 将传入的对象序列化为base64字符串
     */
    private static String serialize(Object obj) {
        // Base64.DEFAULT inserts line breaks, which decoding with DEFAULT accepts, so the text
        // round-trips through deserialize.
        String serStr = null;
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(obj);
            // 将字节流编码成base64的字符串
            serStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            baos.close();
        } catch (IOException e) {
            // On an IOException, null is returned.
            e.printStackTrace();
        }
        return serStr;
    }

    /**
     * 将base64字符串反序列化成对象
     */
    private static Object deserialize(String base64) {
        // An empty string decodes to no bytes, ObjectInputStream then fails on the missing header,
        // and null is returned; a null base64 throws before the try.
        byte[] bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        Object obj = null;
        // 一次性读入字节数组
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try {
            // Corrupt data, a missing class, or a serializable class changed incompatibly since
            // saving all end here and yield null, which callers treat like an absent value.
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 插入定位记录到序列化的List集合中
     */
    public static void addPositionRecord(PositionRecord positionRecord) {
        // A missing, cleared or unreadable list comes back null and is replaced by a new list
        // holding only this record.
        ArrayList<PositionRecord> positionRecords = (ArrayList<PositionRecord>) deserialize(prefs.getString(KEY_POSITION_RECORD, ""));
        if (positionRecords != null) {
            // Eviction runs before the duplicate check. With 15 records stored, adding one already
            // present drops the oldest and, unless that oldest was the duplicate, adds nothing,
            // leaving 14. Records stay oldest first, with the newest at the end.
            if (positionRecords.size() == MAX_POSITION_RECORDS) {
                positionRecords.remove(0);
            }
            // Whether a record is a duplicate depends on PositionRecord.equals.
            if (!positionRecords.contains(positionRecord)) {
                positionRecords.add(positionRecord);
            }
        } else {
            positionRecords = new ArrayList<>();
            positionRecords.add(positionRecord);
        }
        editor.putString(KEY_POSITION_RECORD, serialize(positionRecords));
        editor.commit();
    }

    /**
     * 获取定位位置的集合
     */
    public static ArrayList<PositionRecord> getPositionRecords() {
        // Returns null when nothing has been saved, or after clearPositionRecords.
        return (ArrayList<PositionRecord>) deserialize(prefs.getString(KEY_POSITION_RECORD, ""));
    }

    /**
     * 清空所有的定位位置记录
     */
    public static void clearPositionRecords() {
        // Writes "" instead of removing the key. deserialize turns "" into null, so
        // getPositionRecords returns null and the next add starts a new list.
        editor.putString(KEY_POSITION_RECORD, "");
        editor.commit();
    }

}
