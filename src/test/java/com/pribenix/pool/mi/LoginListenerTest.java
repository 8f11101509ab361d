/*
 * Calls the login result handler directly with result codes. Only a success reaches the game
 * script, with the account fields quoted and escaped; the other codes are only logged.
 */
package com.pribenix.pool.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginListenerTest {

    @Test
    public void successSendsTheAccountToTheScriptWithSessionAndNicknameEscaped() throws Exception {
        // The second field holds a quote and a backslash, and the third a newline and a carriage
        // return. The expected script shows each one backslash-escaped inside single quotes, so
        // the values cannot break out of the script string.
        LoginListener.getInstance().finishLoginProcess(0, new MiAccountInfo(42, "it's\\", "a\nb\r"));

        assertEquals(Arrays.asList("window.LoginLogic.XiaoMiLoginCallback('42', 'it\\'s\\\\', 'a\\nb\\r')"),
                TestSupport.scripts());
    }

    @Test
    public void cancelFailureInProgressAndOtherCodesAreOnlyLogged() throws Exception {
        for (int code : new int[] {-12, -102, -18006, 7}) {
            // The account is null for every non-zero code, so these branches must not read it.
            LoginListener.getInstance().finishLoginProcess(code, null);
        }

        assertEquals(Arrays.asList("取消登录", "登录失败", "登录操作正在进行", "登陆错误，返回码：7"),
                TestSupport.logs("LoginListener"));
        assertTrue(TestSupport.scripts().stream().noneMatch(script -> script.contains("LoginLogic")));
    }
}
