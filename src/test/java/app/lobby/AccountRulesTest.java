package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account checks: the wallet's balance format, the nickname length, the email login's token and the session bind. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Test
    public void balanceFormatKeepsThreeDecimalsAndRefusesMalformedAnswers() {
        assertEquals("1,234,567.125", AccountWallet.formatBalance("1234567.125"));
        assertEquals("0.0", AccountWallet.formatBalance("0.000"));
        // Leading zeros, a fourth decimal, a sign and amounts above 9e15 are not balances.
        for (String answer : new String[] {"01", "1.2345", "-5", "9000000000000001"}) {
            try {
                AccountWallet.formatBalance(answer);
                fail(answer);
            } catch (IllegalStateException expected) {
                assertEquals("余额响应无效", expected.getMessage());
            }
        }
    }

    @Test
    public void nicknameCountsCharactersNotCodeUnits() {
        // Six emoji are twelve UTF-16 units but six characters; the name is trimmed first.
        assertNull(NicknameEditView.validateNickname(" \uD83D\uDC1F\uD83D\uDC1F\uD83D\uDC1F\uD83D\uDC1F\uD83D\uDC1F\uD83D\uDC1F "));
        assertEquals("昵称最多6个字", NicknameEditView.validateNickname("一二三四五六七"));
        assertEquals("请输入昵称", NicknameEditView.validateNickname("   "));
        assertEquals("昵称不能包含控制字符", NicknameEditView.validateNickname("小\u0007鱼"));
    }

    @Test
    public void emailLoginTokenMustBe43UrlSafeCharacters() throws Exception {
        // An account service that answers the login with the token under test.
        String[] token = {null};
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/api/account/email/login", exchange -> {
            byte[] body;
            try {
                body = new JSONObject().put("token", token[0]).put("expiresAt", System.currentTimeMillis() / 1000.0 + 3600)
                        .put("account", new JSONObject().put("id", "0b6f5d4e-3c2b-4a19-8f7e-6d5c4b3a2f10")
                                .put("username", "ann").put("createdAt", 1.7e9))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        service.start();
        String server = AppHelper.serverUrl;
        AppHelper.serverUrl = "http://127.0.0.1:" + service.getAddress().getPort();
        try {
            String valid = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJ012_-34";
            token[0] = valid;
            new UiAction(new AccountApi(), (Object) "123456", "ann@example.com", "challenge", 2).getValue();
            // One character short, and a character outside A-Z a-z 0-9 _ -.
            for (String bad : new String[] {valid.substring(1), valid.replace('_', '+')}) {
                token[0] = bad;
                try {
                    new UiAction(new AccountApi(), (Object) "123456", "ann@example.com", "challenge", 2).getValue();
                    fail(bad);
                } catch (IllegalStateException expected) {
                    assertEquals("邮箱登录响应无效", expected.getMessage());
                }
            }
        } finally {
            AppHelper.serverUrl = server;
            service.stop(0);
        }
    }

    @Test
    public void staleSessionBindLeavesTheClubLogin() throws Exception {
        // An account service that binds each token to its own account id.
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/api/account/identity/session", exchange -> {
            byte[] body = ("{\"accountId\":\"id-" + exchange.getRequestHeaders().getFirst("Authorization").substring(7) + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        service.start();
        String server = AppHelper.serverUrl;
        String club = AppHelper.clubUrl;
        AppHelper.serverUrl = "http://127.0.0.1:" + service.getAddress().getPort();
        AppHelper.clubUrl = "https://api.game.example/club";
        try {
            long newer = SessionSync.requestedAt + 2;
            SessionSync.requestSession(newer, "new-token", "u1");
            // The older read answers last: it changes nothing.
            SessionSync.requestSession(newer - 1, "old-token", "u1");
            assertEquals("id-new-token", SessionSync.accountId);
            assertEquals("new-token", GameUtils.getDefaultState().bearerToken);
            assertEquals("id-new-token", GameUtils.getDefaultState().currentAccountId);
        } finally {
            AppHelper.serverUrl = server;
            AppHelper.clubUrl = club;
            service.stop(0);
        }
    }
}
