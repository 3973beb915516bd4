/*
 * Holds the phone and code sent with a login request. It offers setters only.
 */
package cn.dorderel.dcapp.index.activities.login.bean;

public class LoginRequest {
    private String phone;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
