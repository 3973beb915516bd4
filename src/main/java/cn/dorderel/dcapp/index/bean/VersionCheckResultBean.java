/*
 * A version check reply: the base code and message, with the newest release as data.
 */
package cn.dorderel.dcapp.index.bean;

public class VersionCheckResultBean extends BaseResponse {
    private VersionCheckBean data;

    public VersionCheckBean getData() {
        return data;
    }
}
