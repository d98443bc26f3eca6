package tsou.lib.base;

/**
 * 可访问服务器接口的Activity，TsouViewActivity 的父类
 */
public class TsouProtocolActivity extends TsouActivity {
}
