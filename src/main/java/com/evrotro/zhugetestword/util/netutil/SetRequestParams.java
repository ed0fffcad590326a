/*
 * Builds an xUtils request whose body carries a single "data" field: a JSON object with five
 * sections filled by the add*Params methods, plus at most one optional attachment. The constructor
 * fills the request section with the platform, the app version and the device id. Callers then add
 * key-value pairs, may call upload, and must call commit last, because no body parameters are
 * added to the request before commit serialises the JSON.
 */
package com.evrotro.zhugetestword.util.netutil;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evrotro.zhugetestword.util.otherutil.AppUtil;
import com.evrotro.zhugetestword.util.otherutil.StringUtils;

import java.io.File;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

/**
 * <desc> 相关说明：
 *
 *       1、传输版本号
 *       2、传输平台号 ：  传 1
 *       3、设备唯一标识
 *
 *       传输键值对的说明
 *       RequestParams -- > 请求参数 ，总是由  version, platform, deviceId, imei 组成，客户端可根据需要自定义参数
 *       Info          -- > 信息参数或配置参数
 *       User          -- > 用户资料参数
 *       Adv           -- > 广告参数
 *       Start         -- > 传递启动条件参数
 **/
public class SetRequestParams extends RequestParams
{
    private static final String TAG = "SetRequestParams";

    private JSONObject requestJson = null;
    private JSONObject userJson = null;
    private JSONObject infoJson = null;
    private JSONObject advJson = null;
    private JSONObject startJson = null;

    /**
     * Only one attachment is kept, so a later upload call replaces the key and value of the
     * earlier one.
     */
    private String uploadKey = null;
    private Object uploadValue = null;

    /**
     * Both deviceId and imei come from AppUtil.getDeviceId, and platform is always the string "1".
     */
    public SetRequestParams(Context context, String URL)
    {
        super(URL);
        requestJson = new JSONObject();
        requestJson.put("platform","1");
        requestJson.put("version", AppUtil.getAppVersionName(context));
        requestJson.put("deviceId", AppUtil.getDeviceId(context));
        requestJson.put("imei", AppUtil.getDeviceId(context));
        userJson = new JSONObject();
        infoJson = new JSONObject();
        advJson = new JSONObject();
        startJson = new JSONObject();
    }

    /**
     * 向请求参数列表添加键值对
     */
    public void addRequestParams(String key, Object value)
    {
        // An empty key or a null value is dropped silently. A repeated key overwrites the earlier
        // value, as with any JSONObject put, so it can replace the seeded platform, version or
        // device id.
        if (StringUtils.isEmpty(key) || value == null)
            return;
        requestJson.put(key, value);
    }

    /**
     * 向用户资料列表添加键值对
     */
    public void addUserParams(String key, Object value)
    {
        if (StringUtils.isEmpty(key) || value == null)
            return;
        userJson.put(key, value);
    }

    /**
     * 向信息参数列表添加键值对
     */
    public void addInfoParams(String key, Object value)
    {
        if (StringUtils.isEmpty(key) || value == null)
            return;
        infoJson.put(key, value);
    }

    /**
     * 向广告参数列表添加键值对
     */
    public void addAdvParams(String key, Object value)
    {
        if (StringUtils.isEmpty(key) || value == null)
            return;
        advJson.put(key, value);
    }

    /**
     * 向启动参数列表添加键值对
     */
    public void addStartParams(String key, Object value)
    {
        if (StringUtils.isEmpty(key) || value == null)
            return;
        startJson.put(key, value);
    }

    /**
     * 向请求中添加附加数据（文件），如：图片
     */
    public void upload(String key, Object value)
    {
        uploadKey = key;
        uploadValue = value;
    }

    /**
     * 提交请求到服务器
     */
    public void commit()
    {
        JSONObject json = new JSONObject();
        // Every section is written even when it is empty, so the data JSON always has these five
        // top-level keys.
        json.put("RequestParams", requestJson);
        json.put("Info", infoJson);
        json.put("User", userJson);
        json.put("Adv", advJson);
        json.put("Start", startJson);
        String dataJson = json.toString();
        addBodyParameter("data", dataJson);
        // The attachment is handled by its runtime type. A JSONArray (the org.json class imported
        // here) is added as a plain parameter. A String is treated as a file path. A File is sent
        // as it is. Any other object is sent as image/jpeg content, named from the current time in
        // milliseconds followed by ".jpg".
        if (!StringUtils.isEmpty(uploadKey) && uploadValue != null)
        {
            if (uploadValue instanceof JSONArray)
            {
                addParameter(uploadKey, uploadValue);
            }
            else if (uploadValue instanceof String)
            {
                addBodyParameter(uploadKey, new File((String)uploadValue));
            }
            else if (uploadValue instanceof File)
            {
                addBodyParameter(uploadKey, (File)uploadValue);
            }
            else
            {
                addBodyParameter(uploadKey, uploadValue, "image/jpeg", System.currentTimeMillis()+".jpg");
            }
        }
    }
}
