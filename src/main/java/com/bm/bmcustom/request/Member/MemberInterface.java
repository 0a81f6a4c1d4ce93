package com.bm.bmcustom.request.Member;

import android.content.Context;

import com.bm.bmcustom.request.RequestResultListener;

/**
 * 会员模块接口
 */

public interface MemberInterface {
    /**
     * 用户地址列表
     */
    void AddressList(Context context,String userid, RequestResultListener listener);

    /**
     * 设置用户默认地址
     */
    void SetAddress(Context context,String id, RequestResultListener listener);

    /**
     * 个人中心我的收藏
     */
    void MyCollection(Context context,String userid,int page, RequestResultListener listener);

    /**
     * 删除用户收货地址
     */
    void DelAddress(Context context,String id, RequestResultListener listener);

    /**
     * 修改用户收货地址
     */
    void EditAddress(Context context,String id,String schoolname,String detail,String contactname,String contacttel, RequestResultListener listener);

    /**
     * 增加用户收货地址
     */
    void AddAddress(Context context,String userid,String schoolname,String detail,String contactname,String contacttel,String city,String location, RequestResultListener listener);

    /**
     * 个人中心我的积分
     */
    void MyPoint(Context context,String userid,int page, RequestResultListener listener);

    /**
     * 第三方登录
     */
    void UserOauthLogin(Context context,String oauth_name,String oauth_openid,String nickname,String avatar,String bindtype,String bindid, RequestResultListener listener);

    /**
     * 查看未读消息
     */
    void GetNotificationsCount(Context context,String id,String type, RequestResultListener listener);
    /**
     * 退出登录
     */
    void SignOutUser(Context context,String id, RequestResultListener listener);

    /**
     * 邀请码
     */
    void SubmitCode(Context context,String id,String code, RequestResultListener listener);
    /**
     * 客服电话
     */
    void GetTel(Context context, RequestResultListener listener);
    /**
     * 获取APP版本号
     */
    void GetUpdateUser(Context context, RequestResultListener listener);
}
