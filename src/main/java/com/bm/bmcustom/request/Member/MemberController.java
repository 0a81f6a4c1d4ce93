/*
 * Builds and sends the member-module HTTP requests: address list, add, edit, delete and default;
 * collections; points; third-party login; unread notice count; sign-out; invite code; support
 * phone; and app version. Each method follows one pattern. It puts key-prefixed parameter values
 * into a TreeMap, passes that map to Md5Encrypt.result to get a sign, then builds a HashMap body
 * of raw values plus time and sign. It logs the sign and hands the URL, a per-method label, the
 * body and the caller's listener to OKHttpRequest.RequestPost. The shared instance holds no other
 * state.
 */
package com.bm.bmcustom.request.Member;

import android.content.Context;
import android.util.Log;

import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.request.OKHttpRequest;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.Md5Encrypt;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 会员模块接口
 */

public class MemberController implements MemberInterface {
    /**
     * Shared instance, null until the first getInstance call; the class declares no other fields,
     * so callers share no per-request state through it.
     */
    public static MemberController instance = null;

    /**
     * Returns the single shared controller, creating it on first use.
     */
    public static MemberController getInstance(){
        // Once the instance exists, this unlocked check returns it without taking the class lock.
        if(instance==null){
            synchronized (MemberController.class){
                // Re-checked inside the lock so two threads that both saw null in the outer check
                // do not each create an instance.
                if(instance==null){
                    instance = new MemberController();
                }
            }
        }
        return instance;
    }
    @Override
    public void AddressList(Context context,String userid, RequestResultListener listener) {
        // Endpoint path is appended to URLConfig.BASEADDRESS; every method here uses a Shop/ path
        // except GetNotificationsCount.
        String url = URLConfig.BASEADDRESS+"Shop/AddressList";// 用户地址列表
        TreeMap<String, String> maps = new TreeMap<>();
        // The signing map stores each value prefixed with its own key, so userid "42" goes in as
        // "userid42"; the TreeMap keeps keys in String order whatever the insertion order.
        maps.put("userid", "userid" + userid);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        // time is sent in the body but not added to the signing map; it is read from
        // URLConfig.CurrentTime when this line runs.
        map.put("time", URLConfig.CurrentTime);
        // The body carries the raw value; string concatenation turns a null userid into the text
        // "null" here and into "useridnull" in the signing map, instead of throwing.
        map.put("userid", ""+userid);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        // The label string differs for each of the thirteen methods in this class and is passed to
        // RequestPost alongside the listener.
        OKHttpRequest.RequestPost(context, url, "MEMBER_ADDRESS", map, listener);

    }

    /**
     * Same pattern with one signed field, the address id.
     */
    @Override
    public void SetAddress(Context context,String id, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/SetAddress";// 设置用户默认地址
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", "id" + id);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("id", "" + id);
        map.put("sign",newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_SET_ADDRESS", map, listener);
    }

    @Override
    public void MyCollection(Context context,String userid,int page, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/MyCollection"; // 个人中心我的收藏
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("userid", "userid" + userid);
        // The int page is signed as key plus number, so page 3 becomes "page3", while the body
        // below sends "3".
        maps.put("page", "page" + page);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("userid", ""+userid);
        map.put("page", "" + page);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_MY_COLLECT", map, listener);

    }

    @Override
    public void DelAddress(Context context,String id, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/DelAddress"; // 删除用户收货地址
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", "id" + id);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("id", ""+id);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_DEL_ADDRESS", map, listener);



    }

    /**
     * Signs five fields; in TreeMap order they are contactname, contacttel, detail, id,
     * schoolname.
     */
    @Override
    public void EditAddress(Context context,String id,String schoolname,String detail,String contactname,String contacttel, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/EditAddress"; // 修改用户收货地址
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", "id" + id);
        maps.put("schoolname", "schoolname" + schoolname);
        maps.put("detail", "detail" + detail);
        maps.put("contactname", "contactname" + contactname);
        maps.put("contacttel", "contacttel" + contacttel);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("id", "" + id);
        map.put("schoolname", "" + schoolname);
        map.put("detail", "" + detail);
        map.put("contactname", "" + contactname);
        map.put("contacttel", "" + contacttel);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_EDIT_ADDRESS", map, listener);
    }

    /**
     * Signs seven fields, in key order city, contactname, contacttel, detail, location,
     * schoolname, userid, and sends the same seven raw values plus time and sign.
     */
    @Override
    public void AddAddress(Context context,String userid,String schoolname,String detail,String contactname,String contacttel,String city,String location, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/AddAddress";  //增加用户收货地址
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("userid", "userid" + userid);
        maps.put("schoolname", "schoolname" + schoolname);
        maps.put("detail", "detail" + detail);
        maps.put("contactname", "contactname" + contactname);
        maps.put("contacttel", "contacttel" + contacttel);
        maps.put("city", "city" + city);
        maps.put("location", "location" + location);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("userid", ""+userid);
        map.put("schoolname", ""+schoolname);
        map.put("detail", ""+detail);
        map.put("contactname", ""+contactname);
        map.put("contacttel", ""+contacttel);
        map.put("city", ""+city);
        map.put("location", ""+location);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_ADD_ADDRESS", map, listener);
    }

    /**
     * Same fields as MyCollection, sent to a different endpoint with a different label.
     */
    @Override
    public void MyPoint(Context context,String userid,int page, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/MyPoint"; // 个人中心我的积分
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("userid", "userid" + userid);
        maps.put("page", "page" + page);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        // page is put before userid here, unlike MyCollection; the HashMap body and the TreeMap
        // signing order do not depend on insertion order, so this changes neither the body nor the
        // sign input.
        map.put("page", ""+page);
        map.put("userid", ""+userid);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_MY_POINT", map, listener);
    }

    /**
     * Signs six fields, in key order avatar, bindid, bindtype, nickname, oauth_name, oauth_openid;
     * each null argument is sent as the text "null".
     */
    @Override
    public void UserOauthLogin(Context context,String oauth_name,String oauth_openid,String nickname,String avatar,String bindtype,String bindid, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/UserOauthLogin"; // 第三方登录
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("oauth_name", "oauth_name" + oauth_name);
        maps.put("oauth_openid", "oauth_openid" + oauth_openid);
        maps.put("nickname", "nickname" + nickname);
        maps.put("avatar", "avatar" + avatar);
        maps.put("bindtype", "bindtype" + bindtype);
        maps.put("bindid", "bindid" + bindid);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("oauth_name", ""+oauth_name);
        map.put("oauth_openid", ""+oauth_openid);
        map.put("nickname", "" + nickname);
        map.put("avatar", "" + avatar);
        map.put("bindtype", "" + bindtype);
        map.put("bindid", "" + bindid);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_THIRD_LOGIN", map, listener);
    }

    @Override
    public void GetNotificationsCount(Context context,String id,String type, RequestResultListener listener) {
        // The only endpoint in this class under the Common/ path rather than Shop/.
        String url = URLConfig.BASEADDRESS+"Common/GetNotificationsCount"; // 查看未读消息
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", "id" + id);
        maps.put("type", "type" + type);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("id", ""+id);
        map.put("type", ""+type);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_MESSAGE", map, listener);
    }

    /**
     * One signed field, id, with the same body shape as SetAddress and DelAddress.
     */
    @Override
    public void SignOutUser(Context context,String id, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/SignOutUser"; // 退出登录
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", "id" + id);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("id", ""+id);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_LOGOUT", map, listener);
    }
    /**
     * Signs id and code; in key order code comes before id.
     */
    @Override
    public void SubmitCode(Context context,String id,String code, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/SubmitCode"; // 邀请码
        TreeMap<String, String> maps = new TreeMap<>();
        maps.put("id", "id" + id);
        maps.put("code", "code" + code);
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("id", ""+id);
        map.put("code", ""+code);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_INVITE", map, listener);
    }

    @Override
    public void GetTel(Context context, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/GetTel"; // 客服电话
        // No parameters, so the signing map stays empty and the body carries only time and sign.
        TreeMap<String, String> maps = new TreeMap<>();
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_KEFU", map, listener);
    }

    /**
     * Same empty-parameter shape as GetTel, differing only in endpoint and label.
     */
    @Override
    public void GetUpdateUser(Context context, RequestResultListener listener) {
        String url = URLConfig.BASEADDRESS+"Shop/GetUpdateUser"; // 获取APP版本号
        TreeMap<String, String> maps = new TreeMap<>();
        String newSign = Md5Encrypt.result(maps);
        HashMap<String, String> map = new HashMap<>();
        map.put("time", URLConfig.CurrentTime);
        map.put("sign", newSign);
        Log.d("sign",newSign);
        OKHttpRequest.RequestPost(context, url, "MEMBER_UPDATE", map, listener);
    }

}
