package cn.dorderel.dcapp.index.fragments.common.bean;

/**
 * The session a request is made under.
 */
public class BaseRequestParams {
    private String userId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
