/*
 * Robolectric tests that check the platform's helpers one at a time against the application
 * context. They cover SDK config lookup, which adapters the handler picks, how role and login data
 * reach the stats map, drawable selectors, preference storage and the session token.
 * PlatformConfig, PlatformHandler and PlatformData are singletons, and some tests set JVM system
 * properties. Each test therefore overwrites or clears the state it reads, for example
 * data.clear() before feeding data or a new config string before the next lookup.
 */
package com.mellerel.bcore.platform;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;

import com.mellerel.bcore.platform.internal.PlatformConfig;
import com.mellerel.bcore.platform.internal.PlatformConst;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.constant.RoundCorner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import demo.channel.DemoChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Application context from Robolectric, used for resources, display metrics and shared
     * preferences.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Config keys are SDK ids, and each value holds a jar_name and an sdk_type.
     */
    @Test
    public void configLooksUpSdksByJarNameAndType() {
        PlatformConfig config = PlatformConfig.getInstance();
        // sdk_type is a JSON string in one entry and a JSON number in the other, and the lookup by
        // "2" below expects the number form to match as well.
        config.parse("{\"11\": {\"jar_name\": \"a.Login\", \"sdk_type\": \"1\"}, \"12\": {\"jar_name\": \"b.Pay\", \"sdk_type\": 2}}");
        assertEquals("12", config.getSdkIdByName("b.Pay"));
        // An unknown or empty name gives a null id, but getMapByName and getMapBySdkType return an
        // empty map rather than null.
        assertNull(config.getSdkIdByName("c.None"));
        assertNull(config.getSdkIdByName(""));
        assertEquals("1", config.getMapByName("a.Login").get("sdk_type"));
        assertTrue(config.getMapByName("c.None").isEmpty());
        assertEquals("b.Pay", config.getMapBySdkType("2").get("jar_name"));
        assertTrue(config.getMapBySdkType("0").isEmpty());
    }

    /**
     * Each attachBaseContext call replaces the config, so the three blocks here check three
     * separate setups.
     */
    @Test
    public void handlerMakesTheLoginAndPayAdaptersTheConfigNames() {
        PlatformHandler handler = PlatformHandler.getInstance();
        // The login entry names a class that does not exist, yet its id is still expected as the
        // login id, while the type 2 DemoChannel serves the share function.
        handler.attachBaseContext(ctx, "{\"21\": {\"jar_name\": \"x.Missing\", \"sdk_type\": \"1\"},"
                + " \"22\": {\"jar_name\": \"demo.channel.DemoChannel\", \"sdk_type\": \"2\"}}");
        assertEquals("21", handler.getLoginSdkId());
        assertTrue(handler.getFuncClass("share") instanceof DemoChannel);
        // With DemoChannel only in the type 2 slot, hasForum is expected to answer false.
        assertFalse(handler.hasForum(null));
        handler.attachBaseContext(ctx, "{\"23\": {\"jar_name\": \"demo.channel.DemoChannel\", \"sdk_type\": \"0\"},"
                + " \"21\": {\"jar_name\": \"x.Missing\", \"sdk_type\": \"1\"}}");
        // With a type 0 entry present, the login id is "23" rather than the type 1 entry "21", and
        // DemoChannel in that slot makes hasForum true.
        assertEquals("23", handler.getLoginSdkId());
        assertTrue(handler.hasForum(null));
        // An empty config clears the adapters that were attached earlier: the login id falls back
        // to "" and no function class is found.
        handler.attachBaseContext(ctx, "{}");
        assertEquals("", handler.getLoginSdkId());
        assertNull(handler.getFuncClass("share"));
    }

    @Test
    public void roleDataFeedsTheStatsData() {
        // The conf id set here is expected in the stats map under os_config_id.
        System.setProperty("osdk_conf_id", "88");
        PlatformData data = PlatformData.getInstance();
        // PlatformData is a singleton, so role data left by other tests is cleared first.
        data.clear();
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("role_id", "r1");
        // level and vip_grade are Integers here, and the stats map is expected to hold their
        // string forms, "5" and "3".
        role.put("level", 5);
        role.put("server_id", "s1");
        role.put("vip_grade", 3);
        data.updateRoleData(role);
        // A null update must leave the role that was stored just before unchanged.
        data.updateRoleData(null);
        Map<String, String> stats = data.getStatsData();
        assertEquals("r1", stats.get("role_id"));
        assertEquals("5", stats.get("role_level"));
        assertEquals("s1", stats.get("server_id"));
        assertEquals("3", stats.get("vip_grade"));
        // No login has happened, so account is expected to be empty and op_id to be its default,
        // "0".
        assertEquals("", stats.get("account"));
        assertEquals("88", stats.get("os_config_id"));
        assertEquals("0", stats.get("op_id"));
    }

    @Test
    public void loginDataTakesTheAccountFromTheBase64Ticket() {
        PlatformData data = PlatformData.getInstance();
        data.clear();
        // Input that is not JSON, and a ticket that does not decode, must both be ignored without
        // throwing, which leaves the account id null.
        data.updateLoginData("not json");
        data.updateLoginData("{\"data\": \"d\", \"osdk_ticket\": \"!!\"}");
        assertNull(data.getGameData().getAccountId());
        // The ticket is NO_WRAP Base64 of a JSON object, and the account id is expected to come
        // from user_id, not osdk_user_id.
        String ticket = Base64.encodeToString("{\"user_id\": \"u7\", \"osdk_user_id\": \"o7\"}".getBytes(), Base64.NO_WRAP);
        data.updateLoginData("{\"data\": \"d\", \"osdk_ticket\": \"" + ticket + "\"}");
        assertEquals("u7", data.getGameData().getAccountId());
    }

    /**
     * Each state set checks which child drawable the selector picks, by identity or by
     * ColorDrawable color.
     */
    @Test
    public void selectorsOverRoundCorners() {
        RoundCorner normal = new RoundCorner(ctx, 0xFFF9A11B);
        RoundCorner pressed = new RoundCorner(ctx, 0xFFFF680F);
        StateListDrawable selector = DrawableUtils.newSelector(normal, pressed);
        selector.setState(new int[]{android.R.attr.state_pressed});
        assertSame(pressed, selector.getCurrent());
        selector.setState(new int[]{android.R.attr.state_enabled});
        assertSame(normal, selector.getCurrent());

        // -1 as the pressed color means no pressed drawable, so the pressed state falls back to
        // the normal one.
        selector = DrawableUtils.newSelector(normal, -1);
        selector.setState(new int[]{android.R.attr.state_pressed});
        assertSame(normal, selector.getCurrent());
        // 0xFF000000 is opaque black, which is -16777216 as an int and not -1, so it does get a
        // ColorDrawable for the pressed state.
        selector = DrawableUtils.newSelector(normal, 0xFF000000);
        selector.setState(new int[]{android.R.attr.state_pressed});
        assertEquals(0xFF000000, ((ColorDrawable) selector.getCurrent()).getColor());

        RoundCorner unable = new RoundCorner(ctx, 0xFFCCCCCC);
        // In the four-argument form, a state set without state_enabled picks the last argument,
        // the disabled drawable.
        selector = DrawableUtils.newSelector(normal, pressed, null, unable);
        selector.setState(new int[]{android.R.attr.state_enabled});
        assertSame(normal, selector.getCurrent());
        selector.setState(new int[]{});
        assertSame(unable, selector.getCurrent());
        // The color form uses -1 for the two middle states it skips, just as the two-argument form
        // does.
        selector = DrawableUtils.newSelector(0xFF111111, -1, -1, 0xFF222222);
        selector.setState(new int[]{android.R.attr.state_enabled});
        assertEquals(0xFF111111, ((ColorDrawable) selector.getCurrent()).getColor());
        selector.setState(new int[]{});
        assertEquals(0xFF222222, ((ColorDrawable) selector.getCurrent()).getColor());

        // The context-based overload builds the enabled drawable as a RoundCorner.
        selector = DrawableUtils.newSelector(ctx, "", 4, 2, 0xFF79BD9A);
        selector.setState(new int[]{android.R.attr.state_enabled});
        assertTrue(selector.getCurrent() instanceof RoundCorner);
    }

    /**
     * A missing key reads as "", -1, -1L or false depending on type, and the three-argument form
     * works on a separately named preference file.
     */
    @Test
    public void preferencesKeepValuesWithDefaults() {
        assertEquals("", PreferenceTools.getString(ctx, "k"));
        assertEquals(-1, PreferenceTools.getInt(ctx, "k"));
        assertEquals(-1L, PreferenceTools.getLong(ctx, "k"));
        assertFalse(PreferenceTools.getBoolean(ctx, "k"));
        PreferenceTools.saveString(ctx, "s", "v");
        PreferenceTools.saveInt(ctx, "i", 7);
        PreferenceTools.saveLong(ctx, "l", 8L);
        PreferenceTools.saveBoolean(ctx, "b", true);
        assertEquals("v", PreferenceTools.getString(ctx, "s"));
        assertEquals(7, PreferenceTools.getInt(ctx, "i"));
        assertEquals(8L, PreferenceTools.getLong(ctx, "l"));
        assertTrue(PreferenceTools.getBoolean(ctx, "b"));
        PreferenceTools.saveString(ctx, "other", "s", "w");
        assertEquals("w", PreferenceTools.getString(ctx, "other", "s"));
        PreferenceTools.removeString(ctx, "other", "s");
        assertEquals("", PreferenceTools.getString(ctx, "other", "s"));
        // clear(ctx) empties the default preference file that the two-argument calls use.
        PreferenceTools.clear(ctx);
        assertEquals("", PreferenceTools.getString(ctx, "s"));
    }

    /**
     * The token is Base64 of four "&"-separated fields: the RSA-encrypted session, the conf id,
     * the channel id and the current time in seconds.
     */
    @Test
    public void tokenIsTheSessionRsaEncryptedInBlocksWithConfigChannelAndTime() throws Exception {
        System.setProperty("osdk_conf_id", "88");
        System.setProperty("channel_id", "5");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key gives 256-byte RSA blocks, and PKCS#1 v1.5 padding allows at most 256 -
        // 11 = 245 plaintext bytes per block.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // PUBLIC_KEY is a mutable static, so the original is saved here and restored in finally
        // for later tests.
        String publicKey = PlatformConst.PUBLIC_KEY;
        PlatformConst.PUBLIC_KEY = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            StringBuilder session = new StringBuilder();
            // 300 ASCII characters are 300 bytes, more than the 245 one block can take, so two
            // blocks are needed: 2 × 256 = 512 bytes.
            for (int i = 0; i < 300; i++) {
                session.append((char) ('a' + i % 26));
            }
            String[] parts = new String(Base64.decode(PlatformHttp.generateToken(session.toString()), Base64.DEFAULT)).split("&");
            assertEquals("88", parts[1]);
            assertEquals("5", parts[2]);
            // The timestamp is in seconds and must be within a minute of now.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(parts[3])) < 60);
            byte[] encrypted = Base64.decode(parts[0], Base64.DEFAULT);
            assertEquals(512, encrypted.length);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            // Each 256-byte block decrypts on its own, and the test fixes only that the two pieces
            // join back into the session, not where the split falls.
            String first = new String(cipher.doFinal(encrypted, 0, 256));
            // The cipher is initialised again before the second block.
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            assertEquals(session.toString(), first + new String(cipher.doFinal(encrypted, 256, 256)));
        } finally {
            PlatformConst.PUBLIC_KEY = publicKey;
            System.clearProperty("channel_id");
        }
    }
}
