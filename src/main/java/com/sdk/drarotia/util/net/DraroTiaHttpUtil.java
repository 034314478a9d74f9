/*
 * Sends form-encoded POST and query-string GET requests to Constant.BASE_URL plus a suffix and
 * returns the response body as text. Both post and get move any Authorization entry out of the
 * caller's map into a request header, which mutates that map. post builds its body through
 * getBody, which sorts the parameters by key, URL-encodes them and appends a sign value that toMD5
 * computes over the joined string plus a key. get sends the parameters in map order without a
 * signature and reads the reply through streamToString. Failures come back as strings rather than
 * exceptions.
 */
package com.sdk.drarotia.util.net;

import android.text.TextUtils;

import com.sdk.douyou.Constant;
import com.sdk.douyou.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class DraroTiaHttpUtil{


    /**
     * This returns the body only for status 200; any other status or any exception returns "".
     */
    public static String post(Map<String,String> map, String url_suffix){
        String url = Constant.BASE_URL + url_suffix;
        String result = "";
        try {
            URL u = new URL(url);
            HttpURLConnection connection= (HttpURLConnection) u.openConnection();

            connection.setRequestMethod("POST");
            //设置读取超时时间
            connection.setReadTimeout(5000);
            //设置连接超时时间
            connection.setConnectTimeout(5000);
            // The entry is removed even when its value is null or empty, so Authorization never
            // reaches the signed body; the header is set only for a non-empty value.
            if(map.containsKey("Authorization")){
                if(map.get("Authorization") != null && !map.get("Authorization").isEmpty()){
                    connection.setRequestProperty("Authorization", map.get("Authorization"));
                }
                LogUtil.debug("Authorization : ***");
                map.remove("Authorization");
            }

            // 设置浏览器的标识
            connection.setRequestProperty("myua", Constant.UA);
            connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");


            //设置该连接允许写入
            connection.setDoOutput(true);
            //设置该连接允许读取
            connection.setDoInput(true);
            //设置不使用缓冲
            connection.setUseCaches(false);
            //建立连接
            connection.connect();

            // The body is built after connect(); the request is not sent until the output stream
            // is written and the response code is read.
            String outStr=getBody(map);

            LogUtil.debug("url ："+url + " -- body : " + outStr);
            //建立输出流，向指向的URL传入参数
            DataOutputStream dos=new DataOutputStream(connection.getOutputStream());
            dos.write(outStr.getBytes());
            dos.flush();
            dos.close();

            //返回的状态码
            int responseCode= connection.getResponseCode();
            // Only exactly 200 is read; a redirect or any other success code is treated as
            // failure.
            if(responseCode==200){//200，访问成功
                //获得输入流
                InputStream is=connection.getInputStream();
                //读取响应
                int len=0;
                byte arr[]=new byte[1024];
                ByteArrayOutputStream baos=new ByteArrayOutputStream();

                while((len= is.read(arr))!=-1){
                    baos.write(arr,0,len);
                }
                //释放资源
                is.close();
                baos.close();
                // Bytes are decoded with the platform default charset.
                result=new String(baos.toByteArray());
                LogUtil.debug(result);
                return result;
            }else{
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * TreeMap orders the keys naturally; null or empty values are appended unencoded, so a null
     * value yields "key=null". For example, {b:"x y", a:""} gives "a=&b=x+y" before signing.
     */
    public static String getBody(Map<String,String> map){
        Map<String, String> sortParams = new TreeMap<String, String>(map);//排序
        StringBuilder builder = new StringBuilder();
        try {
            /** * 按key排序后拼接参数 */
            for (Map.Entry<String, String> sortParam : sortParams.entrySet()) {
                if (TextUtils.isEmpty(sortParam.getValue())) {
                    builder.append(sortParam.getKey() + "=" + sortParam.getValue() + "&");
                    continue;
                }
                // URLEncoder turns a space into + but leaves * as is, so * is replaced with %2A
                // after encoding.
                builder.append(sortParam.getKey() + "=" + URLEncoder.encode(sortParam.getValue(), "UTF-8").replace("*", "%2A") + "&");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The trailing & is dropped before signing and again after appending sign, so "a=1&b=2"
        // becomes "a=1&b=2&sign=" plus 32 hex digits; an empty map makes substring(0, -1) throw,
        // so at least one entry is required.
        builder.append("sign="+toMD5(builder.toString().substring(0, builder.toString().length() - 1)) + "&");
        return builder.toString().substring(0, builder.toString().length()-1);
    }

    /**
     * The caller's map loses its Authorization entry here, before the request is built.
     */
    public static String get(Map<String,String> map, String url_suffix){
        String BearerJwt = "";
        if(map.containsKey("Authorization")){
            if(map.get("Authorization") != null && !map.get("Authorization").isEmpty()){
                BearerJwt = map.get("Authorization");
            }
            LogUtil.debug("Authorization : ***");
            map.remove("Authorization");
        }
        try {

            // 请求的url   urlencode 参数值，使中文和特殊符合不乱码
            String url = Constant.BASE_URL + url_suffix;
            StringBuilder param = new StringBuilder();
            int i = 0;
            // The order follows the map's own iteration order, and no sign is added; a null value
            // makes URLEncoder.encode throw, which ends in the catch below.
            for (String key : map.keySet()) {
                if (i > 0) {
                    param.append("&");
                }
                param.append(String.format("%s=%s", key, URLEncoder.encode(map.get(key), "utf-8")));
                i++;
            }
            url = url + "?" + param.toString();

            // 拼接完的url
            LogUtil.debug(url);
            HttpURLConnection connection = null;

            // 连接资源
            URL postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();
            //设置连接超时时间
            connection.setConnectTimeout(5000);
            //设置读取超时时间
            connection.setReadTimeout(5000);
            // 使用缓存
            connection.setUseCaches(true);
            // 注意，此方法必须放在connect方法前，参数必须大写
            connection.setRequestMethod("GET");
            // 设置heard头
            if(!BearerJwt.isEmpty()){
                connection.setRequestProperty("Authorization", BearerJwt);
            }
            // 设置浏览器的标识
            connection.setRequestProperty("myua", Constant.UA);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Connection", "Keep-Alive");

            connection.connect();

            // Non-200 returns "", and any exception returns a fixed message string instead.
            if (connection.getResponseCode() == 200) {
                return streamToString(connection.getInputStream());
            }else{
                connection.disconnect();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "系统异常";
        }

    }

    /**
     * 流转字符串
     * @param inputStream
     * @return
     */
    public static String streamToString(InputStream inputStream) {
        // Reads the whole stream in 1 KB chunks, closes it and decodes with the default charset;
        // on an exception it returns null.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // 读取响应
            int len = 0;
            byte arr[] = new byte[1024];

            while ((len = inputStream.read(arr)) != -1) {
                baos.write(arr, 0, len);
            }
            baos.close();
            inputStream.close();
            byte[] data = baos.toByteArray(); //网页的二进制数据
            return new String(data);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String toMD5(String string) {
        String MD5String="";
        // The secret key is appended after "&key=" only for hashing and is never sent.
        String newData = string + "&key=" + Constant.BaleKey;
        try {

            // 指定一种摘要算法
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 要计算摘要的数据转成一个byte[]数组
            md.update(newData.getBytes());
            // 计算摘要
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer("");

            // 逐字节拼装
            for (int i = 0; i < digest.length; i++) {
                int c = digest[i];
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example, -1
                // becomes 255, which gives "ff".
                if (c < 0) {
                    c += 256;
                }
                // Each byte is padded to two hex digits, so 10 becomes "0a" and the digest is
                // always 32 lowercase characters.
                if (c < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(c));
            }
            // 转化为16进制的字符串
            MD5String = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // This returns "" if the MD5 algorithm is unavailable.
        return MD5String;
    }

}
