/*
 * Holds a login result from MCApi.startlogin: code 1 with the session's account, user id and token
 * on success, or -1 with all three null, so the code must be checked first.
 */
package com.weldatra.open;

public class GPUserResult {
    private final int mErrCode;
    private final String account;
    private final String accountNo;// 用户id
    private final String token;

    public GPUserResult(int errCode, String account, String accountNo, String token) {
        this.mErrCode = errCode;
        this.account = account;
        this.accountNo = accountNo;
        this.token = token;
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }
}
