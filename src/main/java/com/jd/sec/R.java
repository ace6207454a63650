package com.jd.sec;

/**
 * 这个类是自动生成的，不要输改动。
 */
public final class R {
    public static final class id {
        /**
         * jcaptcha 弹窗id
         */
        public static final int popup_window = 2131756056;
        /**
         * 包裹整个jcaptchaWebView的容器
         */
        public static final int captchaMessageContainer = 2131756058;
        /**
         * 验证主体 webview
         */
        public static final int captchaWebView = 2131756057;
        /**
         * 提示文字、操作成功失败的提示
         */
        public static final int captchaMessage = 2131756059;
    }
    public static final class layout {
        /**
         * JCAPTCHA 弹窗布局
         */
        public static final int jcaptcha_popup = 2130968839;
    }
    public static final class string {
        /**
         * 安全组件接口名称
         */
        public static final int app_name_security = 2131296392;
        /**
         * 工具接口名称
         */
        public static final int app_name_utils = 2131296393;
        /**
         * 应用名称
         */
        public static final int app_name = 2131296388;
    }
}
