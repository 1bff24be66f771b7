/*
 * Turns numeric result codes from the server into messages to show the user. Each code is an int
 * constant, and getErrorMsgByCode combines a code with the server's own message text. Some codes
 * ignore that text, some add it after a fixed prefix, and some return it alone.
 */
package com.melmevia.constant;

public class ResultCodeConstants {

    /**
     * 1-成功
     */
    public static final int return_code_1 = 1;

    /**
     * 101-系统错误
     */
    public static final int return_code_101 = 101;
    /**
     * 102-服务暂停
     */
    public static final int return_code_102 = 102;

    /**
     * 103-操作超时
     */
    public static final int return_code_103 = 103;
    /**
     * 104-非法请求
     */
    public static final int return_code_104 = 104;
    /**
     * 105-该请求需要携带用户认证信息（如token等，如果没有携带，应该要求携带有效信息）
     */
    public static final int return_code_105 = 105;
    /**
     * 106-用户认证信息用户aopsID不可为空
     */
    public static final int return_code_106 = 106;
    /**
     * 107-不合法的用户ID
     */
    public static final int return_code_107 = 107;
    /**
     * 108-用户授权不可为空
     */

    public static final int return_code_108 = 108;
    /**
     * 109-用户授权超期
     */
    public static final int return_code_109 = 109;
    /**
     * 110-请求参数错误(空白或不符合数据格式（验证码，手机号码，邮箱，日期，时间，数字）等)
     */
    public static final int return_code_110 = 110;
    /**
     * 111-未知异常
     */
    public static final int return_code_111 = 111;
    /**
     * 112-业务异常(返回具体的自定义错误信息）
     */
    public static final int return_code_112 = 112;
    /**
     * 113-请求的客户端版本号为空
     */
    public static final int return_code_113 = 113;
    /**
     * 114-当前有新版本，需要更新才能使用
     */
    public static final int return_code_114 = 114;

    /**
     * 115-Token为空
     */
    public static final int return_code_115 = 115;


    /**
     * 116-Token有错
     */
    public static final int return_code_116 = 116;




    /**
     * 201-手机号已经被其他人注册
     */
    public static final int return_code_201 = 201;
    /**
     * 202-注册密码设置错误
     */
    public static final int return_code_202 = 202;
    /**
     * 203-手机号码格式错误
     */
    public static final int return_code_203 = 203;
    /**
     * 204-动态验证码错误
     */
    public static final int return_code_204 = 204;
    /**
     * 205-用户名或密码错误
     */
    public static final int return_code_205 = 205;
    /**
     * 206-手机号码没有注册
     */
    public static final int return_code_206 = 206;
    /**
     * 207-原密码错误
     */
    public static final int return_code_207 = 207;


    /**
     * 208-直接展示接口返回的错误描述
     */
    public static final int return_code_208 = 208;

    /**
     * 209-用户已经退出登陆
     */
    public static final int return_code_209 = 209;


    /**
     * 210-用户已经在其他设备登陆
     */
    public static final int return_code_210 = 210;

    /**
     * Generic failure: getErrorMsgByCode puts errorMsg after the prefix 操作失败:.
     */
    public static final int return_code_999 = 999;

    /**
     * No fixed text: getErrorMsgByCode returns errorMsg unchanged, as it does for 208 and for
     * unknown codes.
     */
    public static final int return_code_800 = 800;

    /**
     * Builds the message in one switch. Each case appends either fixed text, a prefix plus
     * errorMsg (101, 111, 112, 999), or errorMsg alone (208, 800 and any unlisted code). For
     * example, code 112 with "余额不足" gives "业务异常:余额不足", and code 300 gives just the errorMsg. A
     * null errorMsg comes out as the text "null", through string concatenation or
     * StringBuilder.append.
     */
    public static String getErrorMsgByCode(int returncode, String errorMsg) {
        StringBuilder sb = new StringBuilder();
        // Case labels must be compile-time constants, which these static final ints are. A new
        // code needs both a constant and a case here, or it falls to default.
        switch (returncode) {
            case return_code_1:
                sb.append("操作成功");
                break;
            // Keeps the server text after the prefix; for example, errorMsg "db" gives "系统错误:db".
            case return_code_101:
                sb.append("系统错误:" + errorMsg);
                break;
            case return_code_102:
                sb.append("服务暂停");
                break;
            case return_code_103:
                sb.append("操作超时");
                break;
            case return_code_104:
                sb.append("非法请求");
                break;
            case return_code_105:
                sb.append("该请求需要携带用户认证信息");
                break;
            case return_code_106:
                sb.append("用户认证信息用户aopsID不可为空");
                break;
            case return_code_107:
                sb.append("不合法的用户ID");
                break;
            case return_code_108:
                sb.append("用户授权不可为空");
                break;
            case return_code_109:
                sb.append("用户授权超期");
                break;
            case return_code_110:
                sb.append("请求参数错误");
                break;
            // 111 and 112 also keep errorMsg, each after its own prefix.
            case return_code_111:
                sb.append("未知异常:" + errorMsg);
                break;
            case return_code_112:
                sb.append("业务异常:" + errorMsg);
                break;
            case return_code_113:
                sb.append("请求的客户端版本号为空");
                break;
            case return_code_114:
                sb.append("当前有新版本，需要更新才能使用");
                break;
            case return_code_115:
                sb.append("Token为空");
                break;
            case return_code_116:
                sb.append("Token有错");
                break;
            case return_code_201:
                sb.append("手机号已经被其他人注册");
                break;
            case return_code_202:
                sb.append("注册密码设置错误");
                break;
            case return_code_203:
                sb.append("手机号码格式错误");
                break;
            case return_code_204:
                sb.append("动态验证码错误");
                break;
            case return_code_205:
                sb.append("用户名或密码错误");
                break;
            case return_code_206:
                sb.append("手机号码没有注册");
                break;
            case return_code_207:
                sb.append("原密码错误");
                break;
            // Shows the server's description word for word, with nothing added.
            case return_code_208:
                sb.append(errorMsg);
                break;
            case return_code_209:
                sb.append("用户已经退出登陆");
                break;
            case return_code_210:
                sb.append("用户已经在其他设备登陆");
                break;
            case return_code_999:
                sb.append("操作失败:" + errorMsg);
                break;
            case return_code_800:
                sb.append(errorMsg);
                break;
            // Unlisted codes fall back to errorMsg alone, so a null errorMsg comes out as "null".
            default:
                sb.append(errorMsg);
                break;
        }
        return sb.toString();
    }

}
