package org.veltarel.finance.config;

/**
 * 运行时配置
 */
public class AppConfig {

    /**
     * X5 内核是否可用, X5 初始化完成时设置(PreLoadingX5Service); 不可用时文档用系统方式打开
     */
    public static boolean x5Enabled = false;
}
