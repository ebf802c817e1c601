package io.fun.groo.plugin.base.code;

/**
 * Error codes the plugin layer reports to the game.
 */
public class ResponseState {
    public enum Sdk {
        INIT_UNKNOWN_PLUGIN(-100, "没有找到可用的插件，初始化失败");

        public final int code;
        public final String msg;

        Sdk(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
