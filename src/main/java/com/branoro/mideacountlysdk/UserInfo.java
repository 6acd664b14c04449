/*
 * Carries the user's account, department, post, role, department number and name as plain settable
 * fields. It stores them and checks none.
 */
package com.branoro.mideacountlysdk;

/**
 * The logged-in user whose fields Countly adds to the events it sends.
 */
public class UserInfo {
    /**
     * Every field starts null and stays null until its setter is called.
     */
    private String account;
    private String dept;
    private String post;
    private String role;
    private String deptNumber;
    private String name;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDeptNumber() {
        return deptNumber;
    }

    public void setDeptNumber(String deptNumber) {
        this.deptNumber = deptNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
