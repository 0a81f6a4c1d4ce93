/*
 * Read-only bean for the latest release: version number as text, its description and its download
 * address, all strings.
 */
package com.bm.bmcustom.model;

/**
 * 最新版本信息：androidEdition 为版本号（整数）
 */
public class AppConfig {
    private String androidEdition;
    private String androidExplain;
    private String androidUrl;

    public String getAndroidEdition() {
        return androidEdition;
    }

    public String getAndroidExplain() {
        return androidExplain;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }
}
