/*
 * Acts as one shared body for account and student-profile requests. Each builder method fills only
 * the fields its request uses, and Gson writes them under the @SerializedName keys. Values set by
 * earlier calls remain on the object, so reusing an instance also sends those values, while a
 * fresh instance carries only what one method set. With Gson's default settings null objects are
 * left out of the output, but int fields such as student_id, school_id, avatar_id and state_id are
 * always written, as 0 if never set. Fields no builder touches, such as token, token_expiry,
 * refresh_token and detail, hold decoded or setter values.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Register {
    @SerializedName(value = "first_name")
    private String first_name;

    @SerializedName(value = "last_name")
    private String last_name;

    /**
     * Lets callers create an empty instance and then call one builder method. Gson can also use it
     * when decoding.
     */
    public Register(){}
    /**
     * account_id is a boxed Integer, so it stays null when the key is absent, and getAccountId can
     * return null.
     */
    @SerializedName(value = "account_id")
    private Integer account_id;

    @SerializedName(value = "max_profile_limit")
    public int max_profile_limit;

    @SerializedName(value = "id")
    private Integer id;

    @SerializedName(value = "student_id")
    private int student_id;

    public int getStudentId() {
        return student_id;
    }

    /**
     * Despite the getter-style name, this overload takes a value, assigns student_id and returns
     * nothing.
     */
    public void getStudentId(int student_id) {
        this.student_id = student_id;
    }

    @SerializedName(value = "token")
    private String token;

    @SerializedName(value = "token_expiry")
    private String tokenExpiry;

    @SerializedName(value = "refresh_token")
    private String refresh_token;

    /**
     * Fills country code, phone, password, otp and device_id together, then builds device_data.
     * device_id is copied both to the top level and into device_data.
     */
    public void setUserdata(String countryCode, String phone_no, String password, String otp,
                            String device_id, String deviceModel, String manufacturer,
                            String androidVersion, int sdkVersion, int screen_width, int screen_height,
                            String app_version, String connection_type, String device_type) {
        this.countryCode = countryCode;
        this.phone_no = phone_no;
        this.otp = otp;
        this.device_id = device_id;
        this.password = password;
        // A new DeviceInfo is made on each call, so no device values from an earlier call remain
        // in device_data.
        deviceData = new DeviceInfo();
        deviceData.deviceModel = deviceModel;
        deviceData.manufacturer = manufacturer;
        deviceData.androidVersion = androidVersion;
        deviceData.sdkVersion = sdkVersion;
        deviceData.device_id = device_id;
        deviceData.screen_width = screen_width;
        deviceData.screen_height= screen_height;
        deviceData.app_version = app_version;
        deviceData.connection_type = connection_type;
        deviceData.device_type = device_type;

    }
    @SerializedName(value = "data")
    public String data;
    /**
     * Stores the given string under "data" exactly as passed; no encoding happens in this method.
     */
    public void secure_data(String data){
        this.data =data;
    }

    @SerializedName(value = "country_code")
    public String countryCode;

    @SerializedName(value = "phone_number")
    public String phone_no;

    @SerializedName(value = "device_name")
    private String device_name;

    @SerializedName(value = "otp_type")
    public String otp_type;

    @SerializedName(value = "otp")
    public String otp;

    @SerializedName(value = "password")
    public String password;
    @SerializedName(value = "device_id")
    public String device_id;
    @SerializedName(value = "device_data")

    public DeviceInfo deviceData;
    /**
     * Same fields as setUserdata minus otp. An otp set by an earlier call on this object stays and
     * is serialized too.
     */
    public void login(String countryCode, String phone_no, String password, String device_id,
                      String deviceModel, String manufacturer, String androidVersion,
                      int sdkVersion, int screen_width, int screen_height,String app_version, String connection_type,
                      String device_type) {
        this.countryCode = countryCode;
        this.phone_no = phone_no;
        this.password = password;
        this.device_id = device_id;
       deviceData = new DeviceInfo();
        deviceData.deviceModel = deviceModel;
        deviceData.manufacturer = manufacturer;
        deviceData.androidVersion = androidVersion;
        deviceData.sdkVersion = sdkVersion;
        deviceData.device_id = device_id;
        deviceData.screen_width = screen_width;
        deviceData.screen_height= screen_height;
        deviceData.app_version = app_version;
        deviceData.connection_type = connection_type;
        deviceData.device_type = device_type;

    }
    /**
     * Same fields as setUserdata minus password. Any earlier password stays on the object.
     */
    public void verify_login_otp(String countryCode, String phone_no, String otp, String device_id,
                                 String deviceModel, String manufacturer, String androidVersion,
                                 int sdkVersion, int screen_width, int screen_height,String app_version, String connection_type,
                                 String device_type) {
        this.countryCode = countryCode;
        this.phone_no = phone_no;
        this.otp = otp;
        this.device_id = device_id;
        deviceData = new DeviceInfo();
        deviceData.deviceModel = deviceModel;
        deviceData.manufacturer = manufacturer;
        deviceData.androidVersion = androidVersion;
        deviceData.sdkVersion = sdkVersion;
        deviceData.device_id = device_id;
        deviceData.screen_width = screen_width;
        deviceData.screen_height= screen_height;
        deviceData.app_version = app_version;
        deviceData.connection_type = connection_type;
        deviceData.device_type = device_type;

    }
    /**
     * Sets only device_name and leaves the device_data object untouched.
     */
    public void registerDevice(String name){
        this.device_name = name;
    }
    /**
     * Sets country code, phone and otp_type without device data.
     */
    public void requestOTP(String country_code,String phone_no,String otp_type){
        this.countryCode=country_code;
        this.phone_no=phone_no;
        this.otp_type=otp_type;
    }


    /**
     * Sets country code, phone, the new password and the otp without device data.
     */
    public void reset_password(String country_code,String phone_no,String password,String otp){
        this.countryCode=country_code;
        this.phone_no=phone_no;
        this.password = password;
        this.otp = otp;
    }


    @SerializedName(value = "school_id")
    public int school_id;

    @SerializedName(value = "fcm_token")
    public String fcm_token;

    @SerializedName(value = "avatar_id")
    private int avatar_id;

    /**
     * "class" is a Java keyword, so the field takes another name. This int is written under
     * "class", and it is separate from the String class_ read under "class_". No getter exposes
     * class_no.
     */
    @SerializedName(value = "class")
    private int class_no;

    @SerializedName(value = "board")
    private String board;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @SerializedName(value = "detail")
    private String detail;
    /**
     * Sets names, board, class, avatar and fcm_token. school_id keeps whatever value it already
     * had, which is 0 on a new instance.
     */
    public void add_student_account(String first_name, String last_name, String board, int class_no, int avatar_id,String fcm_token){
        this.first_name = first_name;
        this.last_name = last_name;
        this.board = board;
        this.class_no = class_no;
        this.avatar_id = avatar_id;
        this.fcm_token = fcm_token;
    }

    /**
     * Also sets school_id but not fcm_token, so any earlier fcm_token remains.
     */
    public void update_student_account(String first_name, String last_name, String board, int class_no, int avatar_id,int school_id){
        this.first_name = first_name;
        this.last_name = last_name;
        this.board = board;
        this.class_no = class_no;
        this.avatar_id = avatar_id;
        this.school_id = school_id;
    }
    //update_student_without_school
    public void update_student_without_school(String first_name, String last_name, String board, int class_no, int avatar_id){
        // Leaves school_id and fcm_token as they were, so on a new instance school_id is still
        // written as 0.
        this.class_no = class_no;
        this.first_name = first_name;
        this.last_name = last_name;
        this.board = board;
        this.avatar_id = avatar_id;
    }

    public Integer getAccountId() {
        return account_id;
    }

    public int getAvatarId() {
        return avatar_id;
    }

    public int getSchoolId() {
        return school_id;
    }

    public String getBoard() {
        return board;
    }

    /**
     * Returns the String from "class_", not the class_no value sent under "class".
     */
    public String getClass_() {
        return class_;
    }

    @SerializedName(value = "class_")
    private String class_;

    public String getFirstName() {
        return first_name;
    }

    public String getLastName() {
        return last_name;
    }

    public int getMax_profile_limit() {
        return max_profile_limit;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getName() {
        return name;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getToken() {
        return token;
    }

    public String getTokenExpiry() {
        return tokenExpiry;
    }

    /**
     * The Integer id is unboxed here, so calling this before id is decoded or set throws
     * NullPointerException.
     */
    public int get_id() {
        return id;
    }

    public void setAccountId(Integer account_id) {
        this.account_id = account_id;
    }

    public void setAvatarId(int avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setSchoolId(int school_id) {
        this.school_id = school_id;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public void setMax_profile_limit(int max_profile_limit) {
        this.max_profile_limit = max_profile_limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpiry(String tokenExpiry) {
        this.tokenExpiry = tokenExpiry;
    }

    public void set_id(int id) {
        this.id = id;
    }

    /**
     * The state, district and block fields also have public access, so code can read or write them
     * without these setters.
     */
    public void setStateId(int state_id) {
        this.state_id = state_id;
    }

    public void setStateName(String state_name) {
        this.state_name = state_name;
    }

    public void setDistrictId(int district_id) {
        this.district_id = district_id;
    }

    public void setDistrictName(String district_name) {
        this.district_name = district_name;
    }

    public void setBlockId(int block_id) {
        this.block_id = block_id;
    }

    public void setBlockName(String block_name) {
        this.block_name = block_name;
    }

    /**
     * The location ids are ints and default to 0, which is written out when no value was set.
     */
    @SerializedName(value = "state_id")
    public int state_id;

    @SerializedName(value = "block_id")
    public int block_id;

    @SerializedName(value = "block_name")
    public String block_name;

    public int getStateId() {
        return state_id;
    }

    public String getStateName() {
        return state_name;
    }

    public int getDistrictId() {
        return district_id;
    }

    public String getDistrictName() {
        return district_name;
    }

    public int getBlockId() {
        return block_id;
    }

    public String getBlockName() {
        return block_name;
    }

    @SerializedName(value = "state_name")
    public String state_name;
    @SerializedName(value = "district_id")
    public int district_id;

    @SerializedName(value = "district_name")
    public String district_name;





    /**
     * Held under "name" and kept separate from first_name and last_name, which getFirstName and
     * getLastName return.
     */
    @SerializedName(value = "name")
    public String name;


}
