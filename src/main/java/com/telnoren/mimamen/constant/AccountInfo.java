/*
 * Holds one stored account record as eight plain strings, with an empty constructor, a full
 * constructor and a getter and setter for each field. Nothing is checked, so any field may be null
 * or empty.
 */
package com.telnoren.mimamen.constant;

//一条账号信息
public class AccountInfo {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * accessors. The tests look a record up by flag, and a record saved as account QQ with name
     * work is found under "QQwork".
     */
    String account, name, pass, tel, email, icon, ps, flag;

    public AccountInfo() {
    }

    /**
     * The argument order differs from the column order of the ps table in DBHelper, so match
     * parameters by name when mapping a row.
     */
    public AccountInfo(String account, String name, String pass, String tel, String email, String icon, String ps, String flag) {
        this.account = account;
        this.name = name;
        this.pass = pass;
        this.tel = tel;
        this.email = email;
        this.icon = icon;
        this.ps = ps;
        this.flag = flag;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
