/*
 * Holds the server addresses the app requests from, with small helpers that join a base with an id
 * or a path. The final constants are fixed. The non-final statics, such as BUSINESS_INTERFACE_ID
 * and URL_UPDATE, can be reassigned at run time and are read when RequestUtils and LocalDataUtils
 * use them.
 */
package com.dorverel.business_holder.http;

public class UrlAddress {

    /**
     * Base for merchant data. fullUrlBusinessData adds "/s/<id>/all" to it.
     */
    public final static String BUSINESS_URL = "http://beijing.deals.example";

    public final static String URL_BASE_PIC = "http://d1.dealsimg.example";
    
    public final static String URL_BASE_COMMENT = "http://www.deals.example/s";

    // 商户id
    public static String BUSINESS_INTERFACE_ID = "15242";
    
    /*基础url地址*/
    public final static String TEST_URL = "http://10.12.7.33:8092/mcht";
     

    /* wap 详情页地址前缀 */
    public static String URL_WAP_GOOD_DETAIL = "http://m.deals.example/shop-1";

    public static String URL_WAP_AROUND_GROUP_DETAIL = "http://m.deals.example/detail.php";
    
    /* 应用程序更新接口 */
    public static String URL_UPDATE = "http://www.deals.example/s/app";

    public static String TEST_URL_WAP_GOOD_DETAIL = "http://m.deals.example/detail.php";

    public static String TEST_URL_WAP_BUSINESS_DETAIL = "http://m216.deals.example/shop.php";
    
    public static String TEST_URL_BASE_COMMENT="http://10.12.7.33:8093/s";
    
    public static String fullUrlBusinessData(String param) {
        StringBuffer sb = new StringBuffer();
        // fullUrlBusinessData("15242") returns BUSINESS_URL + "/s/15242/all", with no query
        // string.
        sb.append(BUSINESS_URL).append("/s").append("/").append(param).append("/").append("all");
        return sb.toString();
    }
    
    public static String fullUrlPic(String url) {
        StringBuffer sb = new StringBuffer();
        // fullUrlPic("a/b.jpg") returns URL_BASE_PIC + "/a/b.jpg". A path that already starts with
        // "/" ends up with a double slash.
        sb.append(URL_BASE_PIC).append("/").append(url);
        return sb.toString();
    }

    public static String fullWapGoodDetail(String goodId) {
        // fullWapGoodDetail("88") returns URL_WAP_GOOD_DETAIL + "/88.html".
        return URL_WAP_GOOD_DETAIL + "/" + goodId + ".html";
    }

    public static String fullWapAroundGroupDetail(String goodId) {
        // The prefix ends in detail.php, so "88" gives a result ending in "detail.php/88.html".
        return URL_WAP_AROUND_GROUP_DETAIL + "/" + goodId + ".html";
    }

}
