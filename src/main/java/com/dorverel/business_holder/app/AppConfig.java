package com.dorverel.business_holder.app;

/**
 * 应用配置
 */
public class AppConfig {

	/* 商家品牌，启动界面从AndroidManifest.xml的元数据读出 */
	public static String BUSINESS_BRAND;
}
