package wendu.dsbridge.data;

/**
 * The signed-in user, as the login returns it and as web pages read it through the bridge.
 */
public class UserInfo {
    /**
     * Only password has a setter. The other fields are filled by field-based mapping such as Gson,
     * so their names are the JSON keys.
     */
    private String userId;
    private String realName;
    private String sex;
    private String userCode;
    private String deptId;
    private String deptName;
    private String readerNumber;
    private String account;
    private String password;
    private String userType;
    private String roles;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }
}
