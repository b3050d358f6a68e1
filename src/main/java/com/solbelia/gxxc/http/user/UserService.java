/*
 * Wraps the user account requests: profile read and update, identity verification, image upload,
 * bill paging, billing rules, error reports and token refresh. Each method builds one OkGo request
 * tagged with this instance, most of them with the shared headers from UserPrefs. On success it
 * forwards the parsed data to a callback, and some methods also write it back to UserPrefs. Bill
 * paging keeps its state here in offset, hasMore and the accumulated bills list.
 */
package com.solbelia.gxxc.http.user;

import android.text.TextUtils;

import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.callback2.JsonCallback;
import com.solbelia.gxxc.http.bean.Bill;
import com.solbelia.gxxc.http.bean.BillRule;
import com.solbelia.gxxc.http.bean.Img;
import com.solbelia.gxxc.http.bean.LoginInfo;
import com.solbelia.gxxc.http.bean.LzyResponse;
import com.solbelia.gxxc.http.bean.PageData;
import com.solbelia.gxxc.http.bean.User;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UserService {


    /**
     * Number of bills already received, sent as offset, so paging counts items rather than pages.
     */
    private int offset = 0;
    /**
     * Requested bill page size; public, so callers may change it between loads.
     */
    public int pageSize = 12;

    public void loadUserInfo(final UserCallback callback) {
        // The uin from UserPrefs is appended to the path, so it must be set before calling.
        OkGo.get("http://203.0.113.10:8088/userInfo/" + UserPrefs.getUin())
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .execute(new JsonCallback<LzyResponse<User>>(callback) {


                    @Override
                    public void onSuccess(LzyResponse<User> response, Call call, Response httpResponse) {
                        // The callback runs before UserPrefs.saveUser, so anything it reads from
                        // UserPrefs predates this save.
                        callback.onUserLoaded(response.data);
                        UserPrefs.saveUser(response.data);
                    }
                });
    }

    /**
     * Sends only the non-empty fields; for example, a null portrait with a name set sends just the
     * name key.
     */
    public void updateUserInfo(String portrait, String name, String gender, final ProfileCallback callback) {
        PutRequest putRequest = OkGo.put("http://203.0.113.10:8088/userInfo/" + UserPrefs.getUin())
                .tag(this)
                .headers(UserPrefs.getHttpHeaders());
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(portrait)) {
                jsonObject.put("portrait", portrait);
            }
            if (!TextUtils.isEmpty(name)) {
                jsonObject.put("name", name);
            }
            if (!TextUtils.isEmpty(gender)) {
                jsonObject.put("gender", gender);
            }
        } catch (Exception e) {
            // Keys here are constants, so put is not expected to throw; if it did, the request
            // would still go out with the fields added so far.
            e.printStackTrace();
        }
        // The body is the JSON text under the text/json media type, built by hand rather than
        // through upJson as in the other JSON requests.
        putRequest.requestBody(RequestBody.create(MediaType.parse("text/json"), jsonObject.toString()))
                .execute(new JsonCallback<LzyResponse<String>>(callback) {


                    @Override
                    public void onSuccess(LzyResponse<String> response, Call call, Response httpResponse) {
                        callback.onUserInfoUpdated();
                    }

                });
    }

    // 实名认证
    public void verifyIdentity(String realName, String identity, final UserCallback callback) {
        // Both fields are put without the emptiness checks that updateUserInfo applies.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("realName", realName);
            jsonObject.put("identity", identity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("http://203.0.113.10:8088/identity")
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<String>>(callback) {

                    @Override
                    public void onSuccess(LzyResponse<String> response, Call call, Response httpResponse) {
                        callback.onAuthenticated();
                    }
                });
    }

    /**
     * Each path becomes a form part named file, typed image/jpeg; the list must hold at least one
     * path, since OkHttp refuses to build a multipart body with no parts.
     */
    public void uploadImages(ArrayList<String> selectedPhotos, final ProfileCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < selectedPhotos.size(); i++) {//对文件进行遍历
            File file = new File(selectedPhotos.get(i));
            //生成上传的文件
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            //给上传的文件设置tag，这里的tag为上传的文件的名称
            builder.addFormDataPart("file", new File(selectedPhotos.get(i)).getName(), fileBody).build();
        }
        OkGo.post("http://203.0.113.10:8088/images")
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .requestBody(builder.build())
                .execute(new JsonCallback<LzyResponse<Img>>(callback) {


                    @Override
                    public void onSuccess(LzyResponse<Img> response, Call call, Response httpResponse) {
                        // Only the single URL in the reply is reported and stored as the avatar,
                        // however many files were sent.
                        callback.onImageUploaded(response.data.getUrl());
                        UserPrefs.setAvatar(response.data.getUrl());
                    }

                });
    }

    /**
     * Set after each successful page by comparing the server's total with the bills held so far.
     */
    public boolean hasMore;
    /**
     * All bills loaded since the last fresh load, in arrival order.
     */
    public ArrayList<Bill> bills = new ArrayList<>();

    /**
     * A fresh load clears the list and offset; a load-more reuses the offset left by earlier
     * successes, so a failure leaves nothing to roll back.
     */
    public void loadBills(boolean loadMore, final BillCallback callback) {
        if (!loadMore) {
            bills.clear();
            offset = 0;
        }
        OkGo.get("http://203.0.113.10:8088/bills")
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .params("uin", UserPrefs.getUin())
                .params("offset", offset)
                .params("size", pageSize)
                .execute(new JsonCallback<LzyResponse<PageData<ArrayList<Bill>>>>(callback) {


                    @Override
                    public void onSuccess(LzyResponse<PageData<ArrayList<Bill>>> response, Call call, Response httpResponse) {
                        // Advancing by the count actually received keeps offset exact on a short
                        // page: pages of 12 then 5 give offset 17.
                        offset += response.data.items.size();
                        bills.addAll(response.data.items);
                        // With total 17 after pages of 12 and 5, bills holds 17, so hasMore
                        // becomes false.
                        hasMore = response.data.total > bills.size();
                        // Passes only the new page; the full list stays in bills.
                        callback.onBillsLoaded(response.data.items);
                    }
                });
    }

    // 加载计费规则
    public void loadBillRule(final BillCallback callback) {
        // Sent without the shared headers, unlike most requests here.
        OkGo.get("http://203.0.113.10:8088/billRule")
                .tag(this)
                .execute(new JsonCallback<LzyResponse<BillRule>>(callback) {


                    @Override
                    public void onSuccess(LzyResponse<BillRule> response, Call call, Response httpResponse) {
                        // Integer division truncates: a price of 250 becomes 2, and a duration of
                        // 90 becomes 1.
                        int price = response.data.getPrice() / 100;
                        int duration = response.data.getDuration() / 60;
                        // The scaled values are stored, the same ones the callback receives.
                        UserPrefs.setWashPrice(price);
                        UserPrefs.setWashDuration(duration);
                        callback.onBillRule(price, duration);
                    }

                });
    }

    // 意见反馈
    public void reportError(boolean isOrder, int orderId, String deviceId, String otherError,
                            String imgs, int errorId, final ReportCallback callback) {
        // Exactly one target is sent, order_id when isOrder and device_id otherwise, and the type
        // query in the URL follows the same choice.
        JSONObject jsonObject = new JSONObject();
        try {
            if (isOrder) {
                jsonObject.put("order_id", orderId);
            } else {
                jsonObject.put("device_id", deviceId);
            }
            jsonObject.put("error_type", errorId);
            // imgs goes as the caller's single string; description is left out when otherError is
            // null or empty.
            jsonObject.put("imgs", imgs);
            if (!TextUtils.isEmpty(otherError)) {
                jsonObject.put("description", otherError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post(isOrder ? "http://203.0.113.10:8088/report?type=order" : "http://203.0.113.10:8088/report?type=device")
                .tag(this)
                .headers(UserPrefs.getHttpHeaders())
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<String>>(callback) {

                    @Override
                    public void onSuccess(LzyResponse<String> response, Call call, Response httpResponse) {
                        callback.onReportSubmitted();
                    }
                });
    }


    /**
     * Sends the stored token as a bearer header in place of the shared headers.
     */
    public void refreshToken(final UserCallback callback) {
        OkGo.get("http://203.0.113.10:8088/refreshToken")
                .tag(this)
                .headers("Accept-Language", "zh-CN,zh;q=0.9")
                .headers("Authorization", "Bearer " + UserPrefs.getToken())
                .execute(new JsonCallback<LzyResponse<LoginInfo>>(callback) {


                    @Override
                    public void onSuccess(LzyResponse<LoginInfo> response, Call call, Response httpResponse) {
                        // On success only UserPrefs changes: the new uin and token, plus a login
                        // time.
                        UserPrefs.setUin(response.data.getUin());
                        UserPrefs.setToken(response.data.getToken());
                        // The login time is the device clock in milliseconds when the reply
                        // arrives.
                        UserPrefs.setLoginTime(System.currentTimeMillis());
                    }

                });
    }

}
