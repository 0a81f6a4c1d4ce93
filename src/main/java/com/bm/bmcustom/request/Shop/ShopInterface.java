package com.bm.bmcustom.request.Shop;

import android.content.Context;

import com.bm.bmcustom.request.RequestResultListener;

/**
 * Request calls of the shop module. Every method takes the Context first and the
 * RequestResultListener last. All methods are void, so results reach the caller only through that
 * listener.
 */
public interface ShopInterface
{
    /**
     * 获取广告列表
     *
     * @param context
     * @param listener
     */
    void GetAdvertisementList(
            final Context context,
            final RequestResultListener listener) ;
    /**
     * 获取随车店铺首页
     *
     * @param context
     * @param listener
     */
    void GetShopList(
            final Context context,
            final String area,
            final int page,
            final String city,
            final String location,
            final String school,
            final RequestResultListener listener) ;
    /**
     * 商品分类列表（左边）
     *
     * @param context
     * @param listener
     */
    void MyCommodityTypeList(
            final Context context,
            final String shopid,
            final RequestResultListener listener) ;
    /**
     * 获取分类商品列表
     *
     * @param context
     * @param listener
     */
    void GetTypeCommodityList(
            final Context context,
            final String shopid,
            final String typeid,
            final int page,
            final RequestResultListener listener) ;
    /**
     * 立即购买
     *
     * @param context
     * @param listener
     */
    void DirectBuyOrders(
            final Context context,
            final String commodityids,
            final String userid,
            final String shopid,
            final RequestResultListener listener) ;
    /**
     * 提交订单
     *
     * @param context
     * @param listener
     */
    void SubmitOrders(
            final Context context,
            final String commodityids,
            final String userid,
            final String addressid,
            final String note,
            final String area,
            final RequestResultListener listener) ;
    /**
     * 获取校区
     *
     * @param context
     * @param listener
     */
    void GetSchools(
            final Context context,
            final String location,
            final int page,
            final RequestResultListener listener) ;
    /**
     * 删除订单
     *
     * @param context
     * @param listener
     */
    void DelOrders(
            final Context context,
            final String id,
            final RequestResultListener listener) ;
    /**
     * 取消订单
     *
     * @param context
     * @param listener
     */
    void CancelOrders(
            final Context context,
            final String id,
            final RequestResultListener listener) ;
    /**
     * 获取店铺详情
     *
     * @param context
     * @param listener
     */
    void GetShopDetail(
            final Context context,
            final String shopid,
            final String userid,
            final RequestResultListener listener) ;
    /**
     * 收藏店铺
     *
     * @param context
     * @param listener
     */
    void CollectionShop(
            final Context context,
            final String shopid,
            final String userid,
            final RequestResultListener listener) ;
    /**
     * 取消收藏
     *
     * @param context
     * @param listener
     */
    void CancelCollectionShop(
            final Context context,
            final String shopid,
            final String userid,
            final RequestResultListener listener) ;
    /**
     * 订单列表
     *
     * @param context
     * @param listener
     */
    void GetOrdersList(
            final Context context,
            final String userid,
            final int page,
            final RequestResultListener listener) ;
    /**
     * 订单详情
     *
     * @param context
     * @param listener
     */
    void OrdersDetail(
            final Context context,
            final String id,
            final String userid,
            final RequestResultListener listener) ;
    /**
     * 创建订单签名
     *
     * @param context
     * @param listener
     */
    void CreatSign(
            final Context context,
            final String orderid,
            final RequestResultListener listener) ;
    /**
     * 获取非随车店铺列表
     *
     * @param context
     * @param listener
     */
    void GetSuperList(
            final Context context,
            final String area,
            final int page,
            final int type,
            final String city,
            final String location,
            final String school,
            final RequestResultListener listener) ;
    /**
     * 搜索商品列表
     *
     * @param context
     * @param listener
     */
    void SearchCommodityList(
            final Context context,
            final String area,
            final int page,
            final String city,
            final String commodityname,
            final RequestResultListener listener) ;
    /**
     * 完成订单（已完成）
     *
     * @param context
     * @param listener
     */
    void FinishOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener) ;
    /**
     * 获取消息列表
     *
     * @param context
     * @param listener
     */
    void GetNotifications(
            final Context context,
            final String id,
            final String type,
            final int page,
            final RequestResultListener listener) ;
    /**
     * 申请退款
     *
     * @param context
     * @param listener
     */
    void BackOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener) ;
    /**
     * 支付订单
     *
     * @param context
     * @param listener
     */
    void PayOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener) ;
    /**
     * 提醒商家
     *
     * @param context
     * @param listener
     */
    void ReminderOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener) ;
    /**
     * 微信支付
     *
     * @param context
     * @param listener
     */
    void CreatWechatOrderRequest(
            final Context context,
            final String orderid,
            final RequestResultListener listener) ;
    /**
     * 获取所有学校
     *
     * @param context
     * @param listener
     */
    void GetAllSchools(
            final Context context,
            final String location,
            final String city,
            final RequestResultListener listener) ;
    /**
     * 搜索学校
     *
     * @param context
     * @param listener
     */
    void SelectSchools(
            final Context context,
            final String key,
            final int page,
            final RequestResultListener listener) ;
    /**
     * 选择地址
     *
     * @param context
     * @param listener
     */
    void SetSelectAddress(
            final Context context,
            final String schoolname,
            final String city,
            final String location,
            final String userid,
            final RequestResultListener listener) ;
    /**
     * 获取最近一次选择的收货地址
     *
     * @param context
     * @param listener
     */
    void GetOnceAddress(
            final Context context,
            final String userid,
            final String city,
            final RequestResultListener listener) ;
}
