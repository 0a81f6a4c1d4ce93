/*
 * Builds and sends the signed POST requests for the shop, order, school, address and notification
 * endpoints, with one public method per endpoint, all reached through a lazily created shared
 * instance. Every method follows the same steps. It joins URLConfig.BASEADDRESS with an endpoint
 * path, then copies its arguments into a TreeMap as key-prefixed strings and hashes that map with
 * Md5Encrypt.result to get the sign. Finally it puts the raw arguments, URLConfig.CurrentTime and
 * the sign into a HashMap that OKHttpRequest.RequestPost posts. The methods return nothing and
 * keep no state between calls; the caller's listener is handed to RequestPost together with a tag
 * string that differs for each of the 27 methods.
 */
package com.bm.bmcustom.request.Shop;

import android.content.Context;
import android.util.Log;

import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.request.OKHttpRequest;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.Md5Encrypt;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Implements ShopInterface; its methods read no instance fields, so the single shared object only
 * serves as a common entry point for callers.
 */
public class ShopController implements ShopInterface {
    /**
     * Holds the lazily built shared instance; it stays null until the first getInstance call
     * creates it.
     */
    public static ShopController instance = null;

    /**
     * Double-checked lazy creation: the unlocked test skips the lock once the instance exists, and
     * the second test under the class lock stops a thread that waited on the lock from building a
     * second object.
     */
    public static ShopController getInstance() {
        if (instance == null) {
            synchronized (ShopController.class) {
                if (instance == null) {
                    instance = new ShopController();
                }
            }
        }
        return instance;
    }
    /**
     * 获取广告列表
     *
     * @param context
     * @param listener
     */
    public void GetAdvertisementList(
            final Context context,
            final RequestResultListener listener)
    {
        // This endpoint takes no parameters, so the map that gets signed stays empty and the
        // posted body carries only time and sign.
        final String url = URLConfig.BASEADDRESS + "Shop/GetAdvertisementList";

        String sign = null;

        // The TreeMap keeps its keys in ascending string order, so Md5Encrypt.result walks the
        // entries in the same order whatever order they were put in.
        TreeMap<String, String> maps = new TreeMap<String, String>();

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        // time is read from the shared URLConfig.CurrentTime field at the moment of the call and
        // goes only into the posted map, never into the map that was signed.
        map.put("time", URLConfig.CurrentTime);

        map.put("sign", sign);

        // Writes the computed sign to the Android debug log under the tag "sign"; every method in
        // this class logs the same way just before posting.
        Log.d("sign", sign);

        // The fourth argument is the body built above; "SHOP_ADVERTISEMENT" is the tag that goes
        // to RequestPost with the listener and is used by no other method here.
        OKHttpRequest.RequestPost(context, url, "SHOP_ADVERTISEMENT", map, listener);
    }
    /**
     * 获取随车店铺首页
     *
     * @param context
     * @param listener
     */
    public void GetShopList(
            final Context context,
            final String area,
            final int page,
            final String city,
            final String location,
            final String school,
            final RequestResultListener listener)
    {
        // Paged list request; page is sent as a number together with the area, city, location and
        // school strings.
        final String url = URLConfig.BASEADDRESS + "Shop/GetShopList";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // Each signed value is the key name followed by the argument, so area "5" gives "area5"
        // and page 2 gives "page2"; a null String argument becomes "areanull" through Java string
        // concatenation.
        maps.put("area", "area" + area);
        maps.put("page", "page" + page);
        maps.put("city", "city" + city);
        maps.put("location", "location" + location);
        maps.put("school", "school" + school);

        // The sign is computed before the posted map exists, so it covers only these five prefixed
        // entries and not time.
        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        // The posted values are the raw arguments without the key prefix; appending "" turns a
        // null argument into the text "null" and the int page into its decimal digits, for example
        // 2 into "2".
        map.put("area", area + "");
        map.put("page", page + "");
        map.put("city", city + "");
        // A HashMap keeps no insertion order, so the order of these puts, which differs from the
        // signed map, has no effect on the body handed to RequestPost.
        map.put("school", school + "");
        map.put("location", location + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_CARLIST" is passed to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_CARLIST", map, listener);
    }
    /**
     * 商品分类列表（左边）
     *
     * @param context
     * @param listener
     */
    public void MyCommodityTypeList(
            final Context context,
            final String shopid,
            final RequestResultListener listener)
    {
        // Unlike most methods in this class, this one posts under the Commodity/ path rather than
        // Shop/.
        final String url = URLConfig.BASEADDRESS + "Commodity/MyCommodityTypeList";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // A shop id of "7" is signed as "shopid7" and posted as "7".
        maps.put("shopid", "shopid" + shopid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("shopid", shopid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_LEFT" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_LEFT", map, listener);
    }
    /**
     * 获取分类商品列表
     *
     * @param context
     * @param listener
     */
    public void GetTypeCommodityList(
            final Context context,
            final String shopid,
            final String typeid,
            final int page,
            final RequestResultListener listener)
    {
        // Needs the shop, the category within it and a page number; all three are signed and
        // posted.
        final String url = URLConfig.BASEADDRESS + "Shop/GetTypeCommodityList";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("shopid", "shopid" + shopid);
        maps.put("typeid", "typeid" + typeid);
        // page is an int that gets no range check here, so 0 or a negative value is signed as, for
        // example, "page0" and posted as "0".
        maps.put("page", "page" + page);

        // The TreeMap iterates page, shopid, typeid in that order, which is key order rather than
        // put order.
        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("shopid", shopid + "");

        map.put("typeid", typeid + "");

        map.put("page", page + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_RIGHT" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_RIGHT", map, listener);
    }
    /**
     * 立即购买
     *
     * @param context
     * @param listener
     */
    public void DirectBuyOrders(
            final Context context,
            final String commodityids,
            final String userid,
            final String shopid,
            final RequestResultListener listener)
    {
        // Direct purchase request carrying the chosen commodities, the buyer and the shop.
        final String url = URLConfig.BASEADDRESS + "Shop/DirectBuyOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("shopid", "shopid" + shopid);
        maps.put("userid", "userid" + userid);
        // commodityids is passed through as one string; the same text goes into both maps, with
        // the key prefix only in the signed one.
        maps.put("commodityids", "commodityids" + commodityids);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("shopid", shopid + "");

        map.put("userid", userid + "");

        map.put("commodityids", commodityids + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_BUY_NOW" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_BUY_NOW", map, listener);
    }
    /**
     * 提交订单
     *
     * @param context
     * @param listener
     */
    public void SubmitOrders(
            final Context context,
            final String commodityids,
            final String userid,
            final String addressid,
            final String note,
            final String area,
            final RequestResultListener listener)
    {
        // Order submission with five string arguments, each signed with its key prefix and posted
        // raw.
        final String url = URLConfig.BASEADDRESS + "Shop/SubmitOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("addressid", "addressid" + addressid);
        maps.put("userid", "userid" + userid);
        // note is free text that gets no length or content check here; a null note is signed as
        // "notenull" and posted as "null".
        maps.put("note", "note" + note);
        maps.put("commodityids", "commodityids" + commodityids);
        maps.put("area", "area" + area);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("addressid", addressid + "");

        map.put("userid", userid + "");

        map.put("note", note + "");

        map.put("commodityids", commodityids + "");

        map.put("area", area + "");

        map.put("sign", sign);

        Log.d("sign", sign);
        // BCL.e receives the whole posted map, including time and sign, after Log.d has logged the
        // sign on its own; no other method in this class makes this extra call.
        BCL.e(map);
        // The tag "SHOP_COMMIT" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_COMMIT", map, listener);
    }
    /**
     * 获取校区
     *
     * @param context
     * @param listener
     */
    public void GetSchools(
            final Context context,
            final String location,
            final int page,
            final RequestResultListener listener)
    {
        // Paged school lookup by location.
        final String url = URLConfig.BASEADDRESS + "Shop/GetSchools";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // location "x" with page 1 is signed as "locationx" and "page1".
        maps.put("location", "location" + location);
        maps.put("page", "page" + page);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("location", location + "");

        map.put("page", page + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_SCHOOL" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_SCHOOL", map, listener);
    }
    /**
     * 删除订单
     *
     * @param context
     * @param listener
     */
    public void DelOrders(
            final Context context,
            final String id,
            final RequestResultListener listener)
    {
        // The method's id argument is an order id.
        final String url = URLConfig.BASEADDRESS + "Shop/DelOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // The id argument travels under the key orderid in both the signed and the posted map, so
        // id "9" is signed as "orderid9".
        maps.put("orderid", "orderid" + id);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", id + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_DELETE_ORDER" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_DELETE_ORDER", map, listener);
    }
    /**
     * 取消订单
     *
     * @param context
     * @param listener
     */
    public void CancelOrders(
            final Context context,
            final String id,
            final RequestResultListener listener)
    {
        // Same request shape as DelOrders, a single orderid, but with a different path and tag.
        final String url = URLConfig.BASEADDRESS + "Shop/CancelOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // As in DelOrders, the id parameter is renamed to the key orderid.
        maps.put("orderid", "orderid" + id);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", id + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_CANCEL_ORDER" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_CANCEL_ORDER", map, listener);
    }
    /**
     * 获取店铺详情
     *
     * @param context
     * @param listener
     */
    public void GetShopDetail(
            final Context context,
            final String shopid,
            final String userid,
            final RequestResultListener listener)
    {
        // Sends both the shop and the user id.
        final String url = URLConfig.BASEADDRESS + "Shop/GetShopDetail";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // With shopid "3" and userid "8", the TreeMap holds shopid3 then userid8, since "shopid"
        // sorts before "userid".
        maps.put("shopid", "shopid" + shopid);
        maps.put("userid", "userid" + userid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("shopid", shopid + "");

        map.put("userid", userid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_DETAILS" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_DETAILS", map, listener);
    }
    /**
     * 收藏店铺
     *
     * @param context
     * @param listener
     */
    public void CollectionShop(
            final Context context,
            final String shopid,
            final String userid,
            final RequestResultListener listener)
    {
        // Takes the same two arguments and builds the same signed shape as GetShopDetail; only the
        // path and tag differ.
        final String url = URLConfig.BASEADDRESS + "Shop/CollectionShop";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("shopid", "shopid" + shopid);
        maps.put("userid", "userid" + userid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("shopid", shopid + "");

        map.put("userid", userid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_COLLECT" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_COLLECT", map, listener);
    }
    /**
     * 取消收藏
     *
     * @param context
     * @param listener
     */
    public void CancelCollectionShop(
            final Context context,
            final String shopid,
            final String userid,
            final RequestResultListener listener)
    {
        // Mirrors CollectionShop field for field, posting to the cancel path with its own tag.
        final String url = URLConfig.BASEADDRESS + "Shop/CancelCollectionShop";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("shopid", "shopid" + shopid);
        maps.put("userid", "userid" + userid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("shopid", shopid + "");

        map.put("userid", userid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_DISCOLLECT" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_DISCOLLECT", map, listener);
    }
    /**
     * 订单列表
     *
     * @param context
     * @param listener
     */
    public void GetOrdersList(
            final Context context,
            final String userid,
            final int page,
            final RequestResultListener listener)
    {
        // Paged order list for one user.
        final String url = URLConfig.BASEADDRESS + "Shop/GetOrdersList";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("userid", "userid" + userid);
        // page is signed with its prefix, for example "page3" for page 3, and posted as "3".
        maps.put("page", "page" + page);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("userid", userid + "");

        map.put("page", page + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_ORDER_LIST" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_ORDER_LIST", map, listener);
    }
    /**
     * 订单详情
     *
     * @param context
     * @param listener
     */
    public void OrdersDetail(
            final Context context,
            final String id,
            final String userid,
            final RequestResultListener listener)
    {
        // Takes an order id and a user id.
        final String url = URLConfig.BASEADDRESS + "Shop/OrdersDetail";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("userid", "userid" + userid);
        // Here the order id goes under the key id rather than orderid as in DelOrders; in key
        // order "id" comes before "userid".
        maps.put("id", "id" + id);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("userid", userid + "");

        map.put("id", id + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_ORDER_DETAILS" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_ORDER_DETAILS", map, listener);
    }
    /**
     * 创建订单签名
     *
     * @param context
     * @param listener
     */
    public void CreatSign(
            final Context context,
            final String orderid,
            final RequestResultListener listener)
    {
        // The path is Shop/CreatOrderRequest, which differs from the method name; the only
        // argument is the order id.
        final String url = URLConfig.BASEADDRESS + "Shop/CreatOrderRequest";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("orderid", "orderid" + orderid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", orderid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_CREATE_SIGN" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_CREATE_SIGN", map, listener);
    }
    /**
     * 获取非随车店铺列表
     *
     * @param context
     * @param listener
     */
    public void GetSuperList(
            final Context context,
            final String area,
            final int page,
            final int type,
            final String city,
            final String location,
            final String school,
            final RequestResultListener listener)
    {
        // Takes the same arguments as GetShopList plus an int type, for six signed and posted
        // values in all.
        final String url = URLConfig.BASEADDRESS + "Shop/GetSuperList";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("area", "area" + area);
        maps.put("page", "page" + page);
        // type is an int, so type 3 is signed as "type3" and posted as "3"; no range check is made
        // here.
        maps.put("type", "type" + type);
        maps.put("city", "city" + city);
        maps.put("location", "location" + location);
        maps.put("school", "school" + school);

        // The TreeMap iterates area, city, location, page, school, type, in ascending key order.
        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("area", area + "");

        map.put("page", page + "");

        map.put("type", type + "");

        map.put("city", city + "");

        map.put("location", location + "");

        map.put("school", school + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_SUPER_LIST" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_SUPER_LIST", map, listener);
    }
    /**
     * 搜索商品列表
     *
     * @param context
     * @param listener
     */
    public void SearchCommodityList(
            final Context context,
            final String area,
            final int page,
            final String city,
            final String commodityname,
            final RequestResultListener listener)
    {
        // Paged commodity search scoped by area and city.
        final String url = URLConfig.BASEADDRESS + "Shop/SearchCommodityList";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("area", "area" + area);
        maps.put("page", "page" + page);
        maps.put("city", "city" + city);
        // The search text is signed as "commodityname" followed by the text, and it is posted
        // unchanged; an empty text leaves only the key name in the signed value.
        maps.put("commodityname", "commodityname" + commodityname);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("area", area + "");

        map.put("page", page + "");

        map.put("city", city + "");

        map.put("commodityname", commodityname + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_SEARCH_GOOD" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_SEARCH_GOOD", map, listener);
    }
    /**
     * 完成订单（已完成）
     *
     * @param context
     * @param listener
     */
    public void FinishOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener)
    {
        // A single orderid request, built the same way as PayOrders and BackOrders.
        final String url = URLConfig.BASEADDRESS + "Shop/FinishOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("orderid", "orderid" + orderid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", orderid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_COMPLETE_ORDER" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_COMPLETE_ORDER", map, listener);
    }
    /**
     * 获取消息列表
     *
     * @param context
     * @param listener
     */
    public void GetNotifications(
            final Context context,
            final String id,
            final String type,
            final int page,
            final RequestResultListener listener)
    {
        // This endpoint sits under the Common/ path rather than Shop/.
        final String url = URLConfig.BASEADDRESS + "Common/GetNotifications";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("id", "id" + id);
        // Here type is a String, unlike the int type of GetSuperList, so a null type is signed as
        // "typenull".
        maps.put("type", "type" + type);
        maps.put("page", "page" + page);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("id", id + "");

        map.put("type", type + "");

        map.put("page", page + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_MESSAGE_LIST" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_MESSAGE_LIST", map, listener);
    }
    /**
     * 申请退款
     *
     * @param context
     * @param listener
     */
    public void BackOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener)
    {
        // A single orderid request; only the path and tag separate it from the other order
        // actions.
        final String url = URLConfig.BASEADDRESS + "Shop/BackOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("orderid", "orderid" + orderid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", orderid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_BACK_ORDER" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_BACK_ORDER", map, listener);
    }
    /**
     * 支付订单
     *
     * @param context
     * @param listener
     */
    public void PayOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener)
    {
        // A single orderid request, signed as "orderid" followed by the id.
        final String url = URLConfig.BASEADDRESS + "Shop/PayOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("orderid", "orderid" + orderid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", orderid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_PAYORDER" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_PAYORDER", map, listener);
    }
    /**
     * 提醒商家
     *
     * @param context
     * @param listener
     */
    public void ReminderOrders(
            final Context context,
            final String orderid,
            final RequestResultListener listener)
    {
        // A single orderid request to the reminder path.
        final String url = URLConfig.BASEADDRESS + "Shop/ReminderOrders";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("orderid", "orderid" + orderid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", orderid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_REMIDER_ORDER" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_REMIDER_ORDER", map, listener);
    }
    /**
     * 微信支付
     *
     * @param context
     * @param listener
     */
    public void CreatWechatOrderRequest(
            final Context context,
            final String orderid,
            final RequestResultListener listener)
    {
        // A single orderid request to Shop/CreatWechatOrderRequest, separate from the CreatSign
        // path.
        final String url = URLConfig.BASEADDRESS + "Shop/CreatWechatOrderRequest";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("orderid", "orderid" + orderid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("orderid", orderid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_WX_PAY" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_WX_PAY", map, listener);
    }
    /**
     * 获取所有学校
     *
     * @param context
     * @param listener
     */
    public void GetAllSchools(
            final Context context,
            final String location,
            final String city,
            final RequestResultListener listener)
    {
        // School list by location and city, with no page argument, unlike GetSchools.
        final String url = URLConfig.BASEADDRESS + "Shop/GetAllSchools";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("location", "location" + location);
        maps.put("city", "city" + city);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("location", location + "");

        map.put("city", city + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_GET_ALL_SCHOOL" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_GET_ALL_SCHOOL", map, listener);
    }
    /**
     * 搜索学校
     *
     * @param context
     * @param listener
     */
    public void SelectSchools(
            final Context context,
            final String key,
            final int page,
            final RequestResultListener listener)
    {
        // Paged school search by a free-text key.
        final String url = URLConfig.BASEADDRESS + "Shop/SelectSchools";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // The parameter named key is both the map key and the value suffix, so "abc" is signed as
        // "keyabc".
        maps.put("key", "key" + key);
        maps.put("page", "page" + page);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("key", key + "");

        map.put("page", page + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_SEARCH_SCHOOL" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_SEARCH_SCHOOL", map, listener);
    }
    /**
     * 选择地址
     *
     * @param context
     * @param listener
     */
    public void SetSelectAddress(
            final Context context,
            final String schoolname,
            final String city,
            final String location,
            final String userid,
            final RequestResultListener listener)
    {
        // Sends four strings; the school is identified by its name here rather than by an id.
        final String url = URLConfig.BASEADDRESS + "Shop/SetSelectAddress";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        // In key order the signed map iterates city, location, schoolname, userid.
        maps.put("schoolname", "schoolname" + schoolname);
        maps.put("city", "city" + city);
        maps.put("location", "location" + location);
        maps.put("userid", "userid" + userid);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("schoolname", schoolname + "");

        map.put("city", city + "");

        map.put("location", location + "");

        map.put("userid", userid + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_SET_SELECT_ADDRESS" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_SET_SELECT_ADDRESS", map, listener);
    }
    /**
     * 获取最近一次选择的收货地址
     *
     * @param context
     * @param listener
     */
    public void GetOnceAddress(
            final Context context,
            final String userid,
            final String city,
            final RequestResultListener listener)
    {
        // Takes the user id and city, the same city string that SetSelectAddress sends.
        final String url = URLConfig.BASEADDRESS + "Shop/GetOnceAddress";

        String sign = null;

        TreeMap<String, String> maps = new TreeMap<String, String>();

        maps.put("userid", "userid" + userid);
        maps.put("city", "city" + city);

        sign = Md5Encrypt.result(maps);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("time", URLConfig.CurrentTime);

        map.put("userid", userid + "");

        map.put("city", city + "");

        map.put("sign", sign);

        Log.d("sign", sign);

        // The tag "SHOP_GET_ONE_ADDRESS" goes to RequestPost with the listener.
        OKHttpRequest.RequestPost(context, url, "SHOP_GET_ONE_ADDRESS", map, listener);
    }
}
