package net.velvarex.hr.constants;

public class ConfigConstants {

    /**
     * The trailing slash is required; relative paths like wallet/getUserWalletInfo.dox resolve
     * under /m/. The system property hr.baseUrl points it at another server.
     */
    public static final String BASE_URL = System.getProperty("hr.baseUrl", "https://prd.hr-api.example/m/");

    /**
     * The article server's page address; a document's id is appended to it. The system property
     * hr.articleUrl points it at another server.
     */
    public static final String ARTICLE_URL = System.getProperty("hr.articleUrl", "http://articles.example/articledetail/");

    /**
     * 默认 Log 标签
     */
    public static final String DEFAULT_LOG_TAG = "hrapp";
    /**
     * 是否调试模式
     */
    public static final boolean DEBUG = true;

}
