/*
 * Plain holder for one promoted app, filled field by field; every field is null until set, and the
 * icon link has a setter but no getter.
 */
package application.master.videojodnewalaapp.com.SplashExit.modal;

/**
 * One promoted app: its name, its link and its icon's link.
 */
public class AppList {
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
