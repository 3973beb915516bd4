package cn.dorderel.dcapp.index.bean;

/**
 * The newest release: version is its version code; force 1 means the update is required.
 */
public class VersionCheckBean {
    private Integer version;
    private String versionName;
    private String title;
    private String content;
    private String url;
    private Integer force;

    public Integer getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public Integer getForce() {
        return force;
    }
}
