package com.zjrb.passport.bean;

/** Stand-in for the sign-in service's answer to "is it known" (see PassportClient). */
public class CheckResult {
    private final boolean exist;

    public CheckResult(boolean exist) {
        this.exist = exist;
    }

    public boolean isExist() {
        return exist;
    }
}
