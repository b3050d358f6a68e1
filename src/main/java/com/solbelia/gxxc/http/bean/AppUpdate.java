package com.solbelia.gxxc.http.bean;

import java.io.Serializable;

/**
 * 版本更新: appVersion is the version code of the newest app as a string, downLoadUrl where it is downloaded.
 */
public class AppUpdate implements Serializable {

    private String appVersion;

    private String downLoadUrl;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
