/*
 * A login reply: the base code and message, plus a data part that carries the user id and token.
 */
package cn.dorderel.dcapp.index.activities.login.bean;

import cn.dorderel.dcapp.index.bean.BaseResponse;

public class LoginResponse extends BaseResponse {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData {
        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
